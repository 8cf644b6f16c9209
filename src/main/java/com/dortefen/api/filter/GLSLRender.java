package com.dortefen.api.filter;

import android.graphics.Bitmap;

/**
 * The shaders by id. Stand-in for the GL renderer: shader rendering is not rebuilt, so reading the rendered pixels
 * back leaves the bitmap as it is (the picture passes through).
 */
public class GLSLRender {
    public static final int FILTER_SHADER_NONE = 0;
    public static final int FILTER_BEAUTY = 1;
    public static final int FILTER_ABAO = 2;
    public static final int FILTER_COLOR_TEMPERATURE = 3;
    public static final int FILTER_VIBRANCE = 4;
    public static final int FILTER_FACEBEAUTY = 5;
    public static final int FILTER_NATURAL_BEAUTY = 6;
    public static final int FILTER_PORTRAIT_BEAUTY = 7;
    public static final int FILTER_PORTRAIT_SKIN_COLOR_SMOOTH = 8;
    public static final int FILTER_SCISSOR = 9;
    public static final int FILTER_SURFACE_BLUR = 10;

    public static void nativeCopyPixelToBitmap(Bitmap bitmap) {
    }
}
