/*
 * Checks the video editor end to end with a real MP4 written by VideoProcessor. The first test
 * encodes a clip of one colour, picks the second effect and exports. It then reads the output's
 * first frame back with mp4parser, compares its centre pixel with the effect's curve, and waits
 * for the gallery copy and its media-scanner broadcast. The second test deletes the clip before
 * export and checks the failure toast, that picking an effect afterwards raises no further toast,
 * and that back still finishes the editor. The framework's plain Application is used in place of
 * the app's own.
 */
package com.dortefen.videowrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.dortefen.peipei.Stage;
import com.dortefen.recorder.controller.VideoRecordSize;
import com.dortefen.recorder.effect.VideoProcessor;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.util.Matrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The video editor: the chosen effect goes into the video it writes, which is also saved to the gallery. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WBVideoEditorActivityTest {

    @Test
    public void theChosenEffectGoesIntoTheSavedVideo() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage, for the gallery
        final Application app = RuntimeEnvironment.getApplication();
        // a second of an orange picture, as the recorder writes a clip
        Bitmap picture = Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(200, 100, 50));
        // Twenty identical JPEG frames, each with a duration of 50, 1000 in total.
        List<ByteBuffer> frames = new ArrayList<ByteBuffer>();
        long[] durations = new long[20];
        for (int i = 0; i < durations.length; i++) {
            frames.add(VideoProcessor.jpeg(picture));
        }
        Arrays.fill(durations, 50);
        String recorded = new File(app.getFilesDir(), "recorded.mp4").getPath();
        VideoProcessor.writeMovie(recorded, frames, durations, 1000, 480, 480, Matrix.ROTATE_0);
        // The clip path goes in arg_filename, the same key under which the result intent names the
        // edited file.
        Intent intent = new Intent(app, WBVideoEditorActivity.class).putExtra("arg_filename", recorded)
                .putExtra("record_size", new VideoRecordSize());
        final WBVideoEditorActivity editor = Robolectric.buildActivity(WBVideoEditorActivity.class, intent).setup().get();

        ListView effects = (ListView) editor.findViewById(R.id.filter_bar);
        // Row 1 of the effect bar is the second effect, checked by its label before it is clicked.
        TextView faded = (TextView) effects.getAdapter().getView(1, null, effects);
        assertEquals("淡雅", faded.getText().toString());
        effects.performItemClick(faded, 1, 1);
        editor.findViewById(R.id.next).performClick();

        Stage.awaitFinished(editor);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        final File edited = new File(shadowOf(editor).getResultIntent().getStringExtra("arg_filename"));
        // The first sample of the first track is one encoded frame, decoded below as a JPEG like
        // the frames written above.
        ByteBuffer first = MovieCreator.build(edited.getPath()).getTracks().get(0).getSamples().get(0).asByteBuffer();
        byte[] jpeg = new byte[first.remaining()];
        first.get(jpeg);
        // The centre of the 480 by 480 frame.
        int pixel = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getPixel(240, 240);
        // the faded curve 0,30 255,235 on each channel
        assertNear(190, Color.red(pixel));
        assertNear(110, Color.green(pixel));
        assertNear(70, Color.blue(pixel));
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The gallery copy keeps the edited file's name under DCIM/Camera on the mounted
                // external storage.
                if (!new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                        "Camera/" + edited.getName()).exists()) {
                    return false;
                }
                // the copy in the gallery is handed to the media scanner
                for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                    if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(sent.getAction())
                            && sent.getData().getPath().endsWith("/Camera/" + edited.getName())) {
                        return true;
                    }
                }
                return false;
            }
        }, 5000));
    }

    private static void assertNear(int expected, int actual) {
        // Passes within 4 either way, inclusive; the failure message shows both values.
        assertTrue(expected + " ~ " + actual, Math.abs(expected - actual) <= 4);
    }

    @Test
    public void aFailedExportLetsTheUserGoOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String recorded = new File(app.getFilesDir(), "recorded.mp4").getPath();
        // A single black frame with a duration of 1000 is enough to build the editor.
        VideoProcessor.writeMovie(recorded, Arrays.asList(VideoProcessor.jpeg(Bitmap.createBitmap(480, 480,
                Bitmap.Config.ARGB_8888))), new long[] {1000}, 1000, 480, 480, Matrix.ROTATE_0);
        Intent intent = new Intent(app, WBVideoEditorActivity.class).putExtra("arg_filename", recorded)
                .putExtra("record_size", new VideoRecordSize());
        WBVideoEditorActivity editor = Robolectric.buildActivity(WBVideoEditorActivity.class, intent).setup().get();
        new File(recorded).delete(); // the clip is gone when the export reads it

        editor.findViewById(R.id.next).performClick();
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "视频生成失败".equals(ShadowToast.getTextOfLatestToast());
            }
        }, 5000));
        ListView effects = (ListView) editor.findViewById(R.id.filter_bar);
        effects.performItemClick(effects.getAdapter().getView(1, null, effects), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount()); // a new effect is no failure
        editor.onBackPressed();
        // Back still closes the editor after the failed export.
        assertTrue(editor.isFinishing());
    }
}
