/*
 * Stretches or compresses each channel linearly around mid-gray.
 */
package com.dortefen.peipei.common.view.component.gpuimagefilter;

/**
 * 对比度：以0.5为中心拉伸（大于1）或压缩（小于1）颜色，默认1.2。
 */
public class GPUImageContrastFilter extends GPUImageFilter {

    private float mContrast = 1.2f;

    public GPUImageContrastFilter() {
    }

    public void setContrast(float contrast) {
        mContrast = contrast;
    }

    @Override
    protected void apply(float[] rgb) {
        for (int i = 0; i < 3; i++) {
            // Example with contrast 1.2: 0.8 becomes 0.86 and 0.2 becomes 0.14. Results can leave
            // 0..1 and are clamped by the group or the view.
            rgb[i] = (rgb[i] - 0.5f) * mContrast + 0.5f;
        }
    }
}
