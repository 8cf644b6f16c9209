package com.dortefen.bangbang.uicomponents.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/** Display options of the image loader for the library's picture lists. */
public class ImageLoaderUtils {

    /** Network pictures: kept in memory and on disk. */
    public static DisplayImageOptions getDefaultOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /** Local pictures of the album folders: small, turned by their EXIF data, memory only. */
    public static DisplayImageOptions getAllImagesOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /** Grid of pictures chosen for a post: local files, memory only, turned by their EXIF data. */
    public static DisplayImageOptions getCarPublishPicGridListOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
