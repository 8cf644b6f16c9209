/*
 * Describes a crop-and-rotate shader filter set by a rotation value and x and y bounds, which
 * default to the full 0 to 1 range with no rotation. newFilter builds a ScaleFilterFilter only
 * once, registers five named GL parameters taken from the descriptor's fields, and caches it, so
 * later calls return the same instance. updateParam then changes those parameters in place instead
 * of creating a new filter.
 */
package com.dortefen.api.filter.filters;

import android.os.Parcel;

import com.dortefen.api.filter.BaseFilter;
import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.api.filter.GLParam;
import com.dortefen.api.filter.GLSLRender;

public class ScissorFilter extends BaseFilterDes {
    private ScissorFilter.ScaleFilterFilter filter;
    private float scale = 1.0f;
    private int rotate = 0;
    private float xlow = 0.0f;
    private float xhigh = 1.0f;
    private float ylow = 0.0f;
    private float yhigh = 1.0f;

    public ScissorFilter(int rotate, float xlow, float xhigh, float ylow, float yhigh) {
        super("ScissorFilter", GLSLRender.FILTER_SCISSOR, 0);
        this.rotate = rotate;
        this.xlow = xlow;
        this.xhigh = xhigh;
        this.ylow = ylow;
        this.yhigh = yhigh;
    }

    public ScissorFilter(Parcel in) {
        super(in);
    }

    @Override
    public BaseFilter newFilter() {
        // Returns the cached instance, so the constructor's values are applied only on the first
        // call; later changes must go through updateParam.
        if (filter != null) {
            return filter;
        }

        filter = new ScissorFilter.ScaleFilterFilter(this, this, fragmentShaderID);
        filter.mRotate = new GLParam.IntGLParam("rotate", rotate);
        filter.addParam(filter.mRotate);
        filter.xlow = new GLParam.FloatGLParam("xlow", xlow);
        filter.addParam(filter.xlow);
        filter.xhigh = new GLParam.FloatGLParam("xhigh", xhigh);
        filter.addParam(filter.xhigh);
        filter.ylow = new GLParam.FloatGLParam("ylow", ylow);
        filter.addParam(filter.ylow);
        filter.yhigh = new GLParam.FloatGLParam("yhigh", yhigh);
        filter.addParam(filter.yhigh);

        return filter;
    }

    public static class ScaleFilterFilter extends BaseFilter {
        /**
         * The owning descriptor, kept alongside the base-class descriptor passed to super.
         */
        final ScissorFilter scissorFilter;
        GLParam.IntGLParam mRotate = null;
        GLParam.FloatGLParam xlow = null;
        GLParam.FloatGLParam xhigh = null;
        GLParam.FloatGLParam ylow = null;
        GLParam.FloatGLParam yhigh = null;

        public ScaleFilterFilter(ScissorFilter filter, BaseFilterDes mFilter, int fragmentShaderID) {
            super(mFilter, fragmentShaderID);
            scissorFilter = filter;
        }

        /**
         * Needs newFilter to have created the parameter objects first; on an instance built any
         * other way these fields are still null.
         */
        public void updateParam(int rotate, float xlow, float xhigh, float ylow, float yhigh) {
            mRotate.updateParam(rotate);
            this.xlow.updateParam(xlow);
            this.xhigh.updateParam(xhigh);
            this.ylow.updateParam(ylow);
            this.yhigh.updateParam(yhigh);
        }
    }
}
