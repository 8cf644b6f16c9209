/*
 * Base filter whose apply leaves a pixel unchanged; subclasses rewrite the three channels in
 * place.
 */
package com.dortefen.peipei.common.view.component.gpuimagefilter;

/**
 * 滤镜的基类，本身不改变颜色。
 * 没有OpenGL时滤镜直接在像素上计算：apply得到一个像素的r、g、b分量（0..1），就地改写。
 */
public class GPUImageFilter {

    public GPUImageFilter() {
    }

    protected void apply(float[] rgb) {
    }

    /**
     * Used by the group and the view to keep channels within 0..1.
     */
    static float clamp(float v) {
        return v < 0f ? 0f : (v > 1f ? 1f : v);
    }
}
