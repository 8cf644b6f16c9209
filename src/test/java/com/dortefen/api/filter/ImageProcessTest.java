package com.dortefen.api.filter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** The image filter worker: a picture file and a chosen filter in, the filtered picture out through the callback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageProcessTest {

    @Test
    public void aCurveFilterTonesThePictureAndComesBackThroughTheCallback() throws Exception {
        // 1003, the film filter: its GL context is set up and released, its curve "0,30 255,235" runs on the CPU
        Object[] result = process(1003);

        assertEquals(0, result[1]);
        Bitmap filtered = (Bitmap) result[0];
        assertEquals(40, filtered.getWidth());
        assertEquals(Color.rgb(132, 81, 55), filtered.getPixel(20, 15));
    }

    @Test
    public void theFlashEffectLightsThePictureAndComesBackThroughTheCallback() throws Exception {
        Object[] result = process(2001);

        assertEquals(0, result[1]);
        Bitmap filtered = (Bitmap) result[0];
        assertEquals(40, filtered.getWidth());
        // the raw flash light (grey 0x60) screen-blended over each channel
        assertEquals(Color.rgb(176, 136, 116), filtered.getPixel(20, 15));
    }

    @Test
    public void aPictureWhoseNameHasASpaceIsRead() throws Exception {
        Object[] result = process(picture("my picture.png"), 1003);

        assertEquals(40, ((Bitmap) result[0]).getWidth());
    }

    @Test
    public void anEffectOnAMissingPictureAnswersWithNoBitmap() throws Exception {
        File missing = new File(RuntimeEnvironment.getApplication().getFilesDir(), "missing.png");
        Object[] result = process(Uri.fromFile(missing), 2001);

        assertEquals(null, result[0]);
        assertEquals(0, result[1]);
    }

    private Object[] process(int filterID) throws Exception {
        return process(picture("picture.png"), filterID);
    }

    /** A 40x30 picture in one colour, written to the app's files under the name. */
    private Uri picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(128, 64, 32));
        FileOutputStream out = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return Uri.fromFile(file);
    }

    /** Hands the picture to the worker with the filter id; the callback's bitmap and state. */
    private Object[] process(Uri uri, int filterID) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final BlockingQueue<Object[]> results = new ArrayBlockingQueue<Object[]>(1);

        ImageProcess process = new ImageProcess(app);
        ImageProcess.ImageProcessRequest request = new ImageProcess.ImageProcessRequest();
        request.uri = uri;
        request.filterID = filterID;
        request.imageProcessCallback = new ImageProcess.ImageProcessCallback() {
            public void onImageProcess(Bitmap finishBmp, int state) {
                results.add(new Object[] {finishBmp, state});
            }
        };
        process.process(request);
        Object[] result = results.poll(10, TimeUnit.SECONDS);
        process.finish();
        return result;
    }
}
