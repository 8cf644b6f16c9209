package com.dortefen.api.filter;

import android.net.Uri;

/**
 * uri must not be null. filter is overwritten by the worker, and a non-zero flipY flips the image.
 */
public class ImageProcess$ImageProcessRequest
    {
        public Uri uri;
        public int                   filterID = -1;
        BaseFilterDes                filter;
        int orientation     ;
        int flipY          = 0;
        int camera         ;
        public ImageProcess$ImageProcessCallback imageProcessCallback;
    }
