/*
 * Chains filters so that each one receives the previous filter's clamped output.
 */
package com.dortefen.peipei.common.view.component.gpuimagefilter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滤镜组：按列表顺序依次应用每个滤镜，每一步的结果截断到0..1后再交给下一个滤镜。
 */
public class GPUImageFilterGroup extends GPUImageFilter {

    private final List<GPUImageFilter> mFilters;

    public GPUImageFilterGroup(List<GPUImageFilter> filters) {
        // Copying the list means later changes to the caller's list do not affect the group. A
        // null list gives an empty group, which leaves colors unchanged.
        mFilters = filters == null ? new ArrayList<GPUImageFilter>() : new ArrayList<GPUImageFilter>(filters);
    }

    @Override
    protected void apply(float[] rgb) {
        for (GPUImageFilter filter : mFilters) {
            filter.apply(rgb);
            // Example: a contrast result of 1.1 reaches the next filter as 1.
            rgb[0] = clamp(rgb[0]);
            rgb[1] = clamp(rgb[1]);
            rgb[2] = clamp(rgb[2]);
        }
    }
}
