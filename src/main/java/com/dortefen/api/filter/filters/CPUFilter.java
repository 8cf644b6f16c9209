package com.dortefen.api.filter.filters;

import com.dortefen.api.filter.BaseFilter;
import com.dortefen.api.filter.BaseFilterDes;

/** A filter that works on the image's pixels on the CPU, with no shader. */
public class CPUFilter extends BaseFilter {
    public CPUFilter(BaseFilterDes filter) {
        super(filter, 0);
        mIsGPU = false;
    }
}
