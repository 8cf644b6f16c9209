/*
 * Pushes each channel toward or away from the pixel's weighted luminance by the saturation factor.
 */
package com.dortefen.peipei.common.view.component.gpuimagefilter;

/**
 * 饱和度：0为灰度图，1为原图，大于1颜色更鲜艳。按亮度(0.2125, 0.7154, 0.0721)在灰度和原色之间插值。
 */
public class GPUImageSaturationFilter extends GPUImageFilter {

    private float mSaturation;

    public GPUImageSaturationFilter(float saturation) {
        mSaturation = saturation;
    }

    public void setSaturation(float saturation) {
        mSaturation = saturation;
    }

    @Override
    protected void apply(float[] rgb) {
        float luminance = rgb[0] * 0.2125f + rgb[1] * 0.7154f + rgb[2] * 0.0721f;
        for (int i = 0; i < 3; i++) {
            // Example with pure red (1,0,0) at saturation 2: luminance is 0.2125, so red becomes
            // 1.7875 and green -0.2125, which are later clamped to 1 and 0.
            rgb[i] = luminance + (rgb[i] - luminance) * mSaturation;
        }
    }
}
