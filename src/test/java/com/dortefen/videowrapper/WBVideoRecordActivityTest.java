/*
 * Drives the recording screen under Robolectric, where hold presses the record button, runs the
 * main looper's clock on and releases it, so each call records one clip of that length. The test
 * records 2 s, then 2 s more, deletes the last clip and records 1.5 s, then checks the joined file
 * handed to the editor.
 */
package com.dortefen.videowrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.dortefen.recorder.controller.ProgressView;
import com.dortefen.recorder.controller.VideoRecordSize;
import com.dortefen.recorder.util.MP4ParserUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The recording screen: clips are recorded while the button is held, and past the shortest length joined for the editor. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WBVideoRecordActivityTest {

    @Test
    public void clipsPastTheShortestLengthAreJoinedAndHandedToTheEditor() throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are looked up.
        WBVideoRecordActivity activity = Robolectric.buildActivity(WBVideoRecordActivity.class).setup().get();
        View record = activity.findViewById(R.id.record_btn);
        View next = activity.findViewById(R.id.next);
        View delete = activity.findViewById(R.id.backoff);
        ProgressView progress = (ProgressView) activity.findViewById(R.id.progress);

        hold(record, 2000);
        assertTrue(delete.isEnabled());
        // 2000 ms alone stays below the minimum.
        assertFalse(progress.hasReachedMinDuration());
        next.performClick(); // under the shortest length (3 s) nothing opens
        assertNull(shadowOf(activity).getNextStartedActivity());

        hold(record, 2000);
        // The two clips now total 4000 ms, past the minimum.
        assertTrue(progress.hasReachedMinDuration());
        delete.performClick(); // marks the last clip
        delete.performClick(); // deletes it
        // Removing the second clip brings the total back to 2000 ms.
        assertFalse(progress.hasReachedMinDuration());

        hold(record, 1500);
        next.performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(WBVideoEditorActivity.class.getName(), editor.getComponent().getClassName());
        // The kept 2000 ms clip plus the new 1500 ms one give 3500 ms, which shows the deleted
        // clip is not in the joined file.
        assertEquals(3500, MP4ParserUtil.getDuration(editor.getStringExtra("arg_filename")));
        assertEquals(480, ((VideoRecordSize) editor.getSerializableExtra("record_size")).height);
    }

    /** Holds the button down while the clock runs on. */
    private static void hold(View button, long millis) {
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Runs the main looper's clock on by millis, so the recording's timed tasks run as if the
        // button were held that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }
}
