package com.dortefen.api.filter.filters;

import com.dortefen.api.filter.BaseFilter;
import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.api.filter.GLParam$FloatGLParam;
import com.dortefen.api.filter.GLParam$IntGLParam;

/**
 * Runtime filter for ScissorFilter. The param fields stay null until ScissorFilter.newFilter fills
 * them.
 */
public class ScissorFilter$ScaleFilterFilter extends BaseFilter {
    final ScissorFilter scissorFilter;
    GLParam$IntGLParam mRotate = null;
    GLParam$FloatGLParam xlow = null;
    GLParam$FloatGLParam xhigh = null;
    GLParam$FloatGLParam ylow = null;
    GLParam$FloatGLParam yhigh = null;

    public ScissorFilter$ScaleFilterFilter(ScissorFilter filter, BaseFilterDes mFilter, int fragmentShaderID) {
        super(mFilter, fragmentShaderID);
        scissorFilter = filter;
    }

    /**
     * Only valid on an instance built by ScissorFilter.newFilter. Otherwise the params are null
     * and a NullPointerException is thrown.
     */
    public void updateParam(int rotate, float xlow, float xhigh, float ylow, float yhigh) {
        mRotate.updateParam(rotate);
        this.xlow.updateParam(xlow);
        this.xhigh.updateParam(xhigh);
        this.ylow.updateParam(ylow);
        this.yhigh.updateParam(yhigh);
    }
}
