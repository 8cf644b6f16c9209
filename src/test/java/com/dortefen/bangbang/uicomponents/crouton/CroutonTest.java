/*
 * Shows two Croutons in a row on one activity and watches the activity's content view. The first
 * appears at once as a visible text view, while the second is held back. Advancing the main looper
 * by 3.1 s removes the first and brings in the second. Another 3.1 s removes the second as well.
 */
package com.dortefen.bangbang.uicomponents.crouton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** A Crouton shows its text over the activity, then goes; a second one waits for the first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CroutonTest {

    @Test
    public void showsInTurnAndGoes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);

        Crouton.makeText(activity, "网络连接失败", Style.ALERT).show();
        // Shown while the first is still up, so it is queued behind the first instead of being
        // added now.
        Crouton.makeText(activity, "已保存", Style.CONFIRM).show();
        TextView first = find(content, "网络连接失败");
        assertNotNull(first);
        assertEquals(View.VISIBLE, first.getVisibility());
        assertNull(find(content, "已保存"));

        // The looper's clock is moved on by 3.1 s. That is enough time for the first to be removed
        // and the queued one to be added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertNull(find(content, "网络连接失败"));
        assertNotNull(find(content, "已保存"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertNull(find(content, "已保存"));
    }

    private static TextView find(ViewGroup group, String text) {
        // Looks only at the direct children of the content view, where the Crouton's text views
        // are expected to be added.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return (TextView) child;
            }
        }
        return null;
    }
}
