package com.dortefen.api.filter.filters;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.api.filter.FilterManager;
import com.dortefen.api.filter.WImage;
import com.dortefen.api.filter.common.NinePatchCodec;
import com.dortefen.api.filter.common.NinePatchCodec$NinePatch;
import com.dortefen.api.filter.common.SimpleUtil;

import java.io.IOException;
import java.io.InputStream;

public class FrameFilter$FrameImpFilter extends CPUFilter {
    int frameBitmap;

    protected FrameFilter$FrameImpFilter(BaseFilterDes Filter, int frameBitmap) {
        super(Filter);
        this.frameBitmap = frameBitmap;
    }

    @Override
    public WImage ApplyFilter(WImage ImageSrc) {
        // The raw resource is opened twice. The first stream is consumed while the nine-patch
        // chunk is read, so the pixels need a fresh stream.
        InputStream inputStream = FilterManager.main_Context.getResources()
                .openRawResource(frameBitmap);
        NinePatchCodec$NinePatch nine;
        try {
            nine = NinePatchCodec.decodeNinePatch(inputStream);
        } catch (IOException e) {

            e.printStackTrace();
            // If the chunk cannot be decoded, the image is returned unchanged and no frame is
            // drawn.
            return ImageSrc;
        }
        SimpleUtil.closeSilently(inputStream);
        inputStream = FilterManager.main_Context.getResources()
                .openRawResource(frameBitmap);
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        SimpleUtil.closeSilently(inputStream);
        // The nine-patch stretch divisions and paddings go with the decoded bitmap, so the frame
        // scales to the image size.
        ImageSrc = FrameFilter.nativeProcess(ImageSrc, bitmap, nine.xDivs, nine.yDivs, new int[] { nine.padLeft,
                nine.padTop, nine.padRight, nine.padBottom });
        return ImageSrc;
    }
}
