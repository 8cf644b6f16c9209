/*
 * Describes a frame filter that keeps a raw resource id for a nine-patch image and draws that
 * frame around a picture on the CPU. The descriptor is parcelable by writing the id after the base
 * fields, and newFilter passes the id to FrameImpFilter. When applied, FrameImpFilter opens the
 * resource twice: once to parse the nine-patch stretch divisions and padding, and once to decode
 * it as a Bitmap. It then hands both to the native nativeProcess call, whose result replaces the
 * source image.
 */
package com.dortefen.api.filter.filters;

import android.graphics.Bitmap;
import android.os.Parcel;

import com.dortefen.api.filter.BaseFilter;
import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.api.filter.GLSLRender;
import com.dortefen.api.filter.WImage;
import android.graphics.BitmapFactory;
import com.dortefen.api.filter.FilterManager;
import com.dortefen.api.filter.common.NinePatchCodec;
import com.dortefen.api.filter.common.SimpleUtil;
import java.io.IOException;
import java.io.InputStream;

public class FrameFilter extends BaseFilterDes {
    /**
     * Raw resource id of the nine-patch frame image, not a loaded bitmap.
     */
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
        // Must be read in the same order writeToParcel writes it, after the base fields.
        frameBitmap = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(frameBitmap);
    }

    @Override
    public BaseFilter newFilter() {
        return new FrameFilter.FrameImpFilter(this, frameBitmap);
    }

    /**
     * Native routine that takes the source image, the frame bitmap, the nine-patch stretch
     * divisions and a four-element padding array ordered left, top, right, bottom.
     */
    static native WImage nativeProcess(WImage wImage, Bitmap bitmap, int[] xDivs, int[] yDivs, int[] paddings);

    public static class FrameImpFilter extends CPUFilter {
        int frameBitmap;

        protected FrameImpFilter(BaseFilterDes Filter, int frameBitmap) {
            super(Filter);
            this.frameBitmap = frameBitmap;
        }

        @Override
        public WImage ApplyFilter(WImage ImageSrc) {
            // The nine-patch decoder consumes this stream, so the resource is reopened below
            // before the bitmap is decoded.
            InputStream inputStream = FilterManager.main_Context.getResources()
                    .openRawResource(frameBitmap);
            NinePatchCodec.NinePatch nine;
            try {
                nine = NinePatchCodec.decodeNinePatch(inputStream);
            } catch (IOException e) {

                e.printStackTrace();
                SimpleUtil.closeSilently(inputStream);
                // If parsing fails, the source image is returned unchanged and no frame is drawn.
                return ImageSrc;
            }
            SimpleUtil.closeSilently(inputStream);
            inputStream = FilterManager.main_Context.getResources()
                    .openRawResource(frameBitmap);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            SimpleUtil.closeSilently(inputStream);
            // Padding is packed in left, top, right, bottom order to match the native parameter.
            ImageSrc = FrameFilter.nativeProcess(ImageSrc, bitmap, nine.xDivs, nine.yDivs, new int[] { nine.padLeft,
                    nine.padTop, nine.padRight, nine.padBottom });
            return ImageSrc;
        }
    }
}
