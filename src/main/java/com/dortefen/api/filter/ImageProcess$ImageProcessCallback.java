package com.dortefen.api.filter;

import android.graphics.Bitmap;

public interface ImageProcess$ImageProcessCallback
    {
        /**
         * Called on the worker thread. finishBmp may be null, and run() passes state 0.
         */
        public void onImageProcess(Bitmap finishBmp,int state);
    }
