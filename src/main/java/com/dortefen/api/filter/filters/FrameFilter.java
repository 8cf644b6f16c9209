package com.dortefen.api.filter.filters;

import android.graphics.Bitmap;
import android.os.Parcel;

import com.dortefen.api.filter.BaseFilter;
import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.api.filter.GLSLRender;
import com.dortefen.api.filter.WImage;

/**
 * Descriptor for a frame filter: frameBitmap is a raw resource id of a nine-patch image drawn
 * around the source image.
 */
public class FrameFilter extends BaseFilterDes {
    int frameBitmap;

    /**
     * 创建滤镜。
     *
     * @param Name        滤镜名称。
     * @param frameBitmap 边框图。
     */
    public FrameFilter(String Name, int frameBitmap) {
        super(Name, GLSLRender.FILTER_SHADER_NONE, 0);
        this.frameBitmap = frameBitmap;
    }

    public FrameFilter(Parcel in) {
        super(in);
        frameBitmap = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Base fields are written first and frameBitmap last. The Parcel constructor must read
        // them back in the same order.
        super.writeToParcel(out, flags);
        out.writeInt(frameBitmap);
    }

    @Override
    public BaseFilter newFilter() {
        return new FrameFilter$FrameImpFilter(this, frameBitmap);
    }

    /**
     * paddings holds left, top, right and bottom, in that order.
     */
    static native WImage nativeProcess(WImage wImage, Bitmap bitmap, int[] xDivs, int[] yDivs, int[] paddings);
}
