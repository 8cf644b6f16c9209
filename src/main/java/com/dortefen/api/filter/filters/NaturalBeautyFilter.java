/*
 * Natural-beauty filter with no preview shader, a dedicated picture shader, and a curves texture
 * resource that is bound as a second input.
 */
package com.dortefen.api.filter.filters;

import android.os.Parcel;

import com.dortefen.api.filter.GLSLRender;
import com.dortefen.peipei.R;

/**
 * 自然滤镜。
 */
public class NaturalBeautyFilter extends TwoShaderFilterDes {

    public NaturalBeautyFilter() {
        super("NaturalBeauty", GLSLRender.FILTER_SHADER_NONE, GLSLRender.FILTER_NATURAL_BEAUTY, R.raw.d1004_m_ziran_curves);
    }

    public NaturalBeautyFilter(Parcel in) {
        super(in);
    }

}
