package com.dortefen.api.filter.filters;

import android.os.Parcel;

import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.api.filter.GLSLRender;

/** The lens as it is: no filter, the picture passes through. */
public class LensFilter extends BaseFilterDes {
    public LensFilter() {
        super("LensFilter", GLSLRender.FILTER_SHADER_NONE, 0);
    }

    public LensFilter(Parcel in) {
        super(in);
    }
}
