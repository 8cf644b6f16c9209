/*
 * Maps each channel through an input range and then a gamma curve.
 */
package com.dortefen.peipei.common.view.component.gpuimagefilter;

/**
 * 色阶：输入范围[min, max]拉伸到0..1，再做gamma校正（mid为gamma，大于1提亮中间调）。默认min 0、mid 1、max 1，即不变。
 */
public class GPUImageLevelsFilter extends GPUImageFilter {

    private float mMin = 0f;
    private float mMid = 1f;
    private float mMax = 1f;

    public GPUImageLevelsFilter() {
    }

    /**
     * 三个颜色通道使用同样的输入范围和gamma
     */
    public void setMin(float min, float mid, float max) {
        mMin = min;
        mMid = mid;
        mMax = max;
    }

    @Override
    protected void apply(float[] rgb) {
        float range = mMax - mMin;
        for (int i = 0; i < 3; i++) {
            // Example with min 0.2 and max 0.8: 0.5 maps to 0.5. An empty or inverted range acts
            // as a threshold, giving 1 at or above max and 0 below it.
            float v = range <= 0f ? (rgb[i] >= mMax ? 1f : 0f) : Math.min(Math.max(rgb[i] - mMin, 0f) / range, 1f);
            // Example with mid 2: 0.5 becomes 0.5 to the power 0.5, about 0.707.
            rgb[i] = (float) Math.pow(v, 1.0 / mMid);
        }
    }
}
