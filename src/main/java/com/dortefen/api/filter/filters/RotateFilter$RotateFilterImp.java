package com.dortefen.api.filter.filters;

import com.dortefen.api.filter.BaseFilter;
import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.api.filter.WImage;

public class RotateFilter$RotateFilterImp extends BaseFilter {
    int degree;

    protected RotateFilter$RotateFilterImp(BaseFilterDes mFilter, int fragmentShaderID, int degree) {
        super(mFilter, fragmentShaderID);
        this.degree = degree;
        // CPU filter: the rotation is applied to the image data, not in a GL program.
        mIsGPU = false;
    }

    @Override
    public WImage ApplyFilter(WImage ImageSrc) {
        // The same WImage object is returned, carrying the rotation.
        ImageSrc.nativeRotate(degree);
        return ImageSrc;
    }
}
