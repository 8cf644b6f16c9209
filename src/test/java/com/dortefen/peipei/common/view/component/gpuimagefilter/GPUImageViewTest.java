/*
 * Runs the beautify filter chain over a two-pixel bitmap and checks the output. The saturation,
 * levels and contrast filters are grouped in that order on a GPUImageView, rendered, and read back
 * through the bitmap callback. The coloured pixel must come out with a wider red-blue gap than it
 * went in with, and the grey pixel must stay neutral but get brighter.
 */
package com.dortefen.peipei.common.view.component.gpuimagefilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedList;
import java.util.List;

/** The photo editor's beautify chain (saturation, levels, contrast) really changes the picture's pixels. */
@RunWith(RobolectricTestRunner.class)
public class GPUImageViewTest {

    @Test
    public void beautifyMakesColoursStrongerAndGreyBrighter() {
        Bitmap photo = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        photo.setPixel(0, 0, Color.rgb(200, 120, 80));
        photo.setPixel(1, 0, Color.rgb(128, 128, 128));

        // the same filters, in the same order, as PhotoEditActivity.beautifyPhoto
        GPUImageSaturationFilter saturation = new GPUImageSaturationFilter(1.0f);
        saturation.setSaturation(1.4f);
        GPUImageLevelsFilter levels = new GPUImageLevelsFilter();
        // The middle argument of setMin is raised above 1, while the other two stay at 0 and 1.
        levels.setMin(0.0f, 1.2f, 1.0f);
        GPUImageContrastFilter contrast = new GPUImageContrastFilter();
        contrast.setContrast(1.2f);
        List<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();
        filters.add(saturation);
        filters.add(levels);
        filters.add(contrast);

        GPUImageView view = new GPUImageView(RuntimeEnvironment.getApplication());
        view.setImage(photo);
        photo.recycle(); // the editor recycles its bitmaps; the view keeps its own copy
        view.setFilter(new GPUImageFilterGroup(filters));
        view.requestRender();
        // The callback stores its bitmap in a one-element array, and out[0] is read right
        // afterwards, so the test expects the callback to have run by then.
        final Bitmap[] out = new Bitmap[1];
        view.getFilteredBitmap(new GPUImageView.OnBitmapFiltedListener() {
            @Override
            public void onBitmapFilted(Bitmap bitmap) {
                out[0] = bitmap;
            }
        });

        int coloured = out[0].getPixel(0, 0);
        // The input gap is 200 - 80 = 120, and stronger saturation must push red and blue further
        // apart than that.
        assertTrue(Color.red(coloured) - Color.blue(coloured) > 200 - 80);
        int grey = out[0].getPixel(1, 0);
        // The grey input of 128, 128, 128 must keep equal channels and come out above 128.
        assertEquals(Color.red(grey), Color.green(grey));
        assertEquals(Color.red(grey), Color.blue(grey));
        assertTrue(Color.red(grey) > 128);
    }
}
