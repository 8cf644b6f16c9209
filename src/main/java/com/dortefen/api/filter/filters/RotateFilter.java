/*
 * Rotates the image by a stored degree value without a shader. The degree is parceled after the
 * base fields, and newFilter builds a RotateFilterImp that calls the image's native rotate and
 * returns the same image object.
 */
package com.dortefen.api.filter.filters;

import android.os.Parcel;

import com.dortefen.api.filter.BaseFilter;
import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.api.filter.WImage;

public class RotateFilter extends BaseFilterDes {
    int degree;

    public RotateFilter(int degree) {
        super("RotateFilter", 0, 0);
        this.degree = degree;
    }

    public RotateFilter(Parcel in) {
        super(in);
        degree = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(degree);
    }

    @Override
    public BaseFilter newFilter() {
        return new RotateFilter.RotateFilterImp(this, 0, degree);
    }

    public static class RotateFilterImp extends BaseFilter {
        int degree;

        protected RotateFilterImp(BaseFilterDes mFilter, int fragmentShaderID, int degree) {
            super(mFilter, fragmentShaderID);
            this.degree = degree;
            // Marks this filter as not running on the GPU.
            mIsGPU = false;
        }

        @Override
        public WImage ApplyFilter(WImage ImageSrc) {
            // Rotation is applied to ImageSrc itself, so the returned object is the input object.
            ImageSrc.nativeRotate(degree);
            return ImageSrc;
        }
    }
}
