/*
 * Fills an IMWheelView with six month names through the app's adapter, lays it out, and drags it
 * up by 2.3 items slowly enough that it does not fling. After release, the wheel must settle on
 * item 2 and report that item in onScrollingFinished. getCurrentItem must agree with the reported
 * item.
 */
package com.dortefen.bangbang.uicomponents.wheelview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.dortefen.bangbang.uicomponents.wheelview.listener.IOnWheelScrollListener;
import com.dortefen.peipei.common.view.adapter.IMWheelViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** A wheel filled the way the app's pickers fill it: dragged up, it settles on an item and reports it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMWheelViewTest {

    /**
     * -1 is a value no item has, so it marks that onScrollingFinished has not yet been called.
     */
    private int stoppedOn = -1;

    @Test
    public void dragStopsOnAnItemAndReportsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IMWheelView wheel = new IMWheelView(activity);
        wheel.setViewAdapter(new IMWheelViewAdapter(activity, Arrays.asList("一月", "二月", "三月", "四月", "五月", "六月")));
        wheel.addScrollingListener(new IOnWheelScrollListener() {
            @Override
            public void onScrollingStarted(IMWheelView w) {
            }

            @Override
            public void onScrollingFinished(IMWheelView w) {
                stoppedOn = w.getCurrentItem();
            }
        });
        activity.setContentView(wheel, new ViewGroup.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT));
        shadowOf(Looper.getMainLooper()).idle();
        // The item height is taken as a fifth of the wheel's laid-out height, so the test assumes
        // five items are visible.
        int itemHeight = wheel.getHeight() / 5;

        // Slow drag upwards by 2.3 items, then release without a fling.
        float y = wheel.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 150, y, 0));
        // Five moves 200 ms apart, each 0.46 item further up. Together they make the 2.3 items at
        // a pace too slow to fling.
        for (int i = 1; i <= 5; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(down, down + 200 * i, MotionEvent.ACTION_MOVE, 150,
                    y - 2.3f * itemHeight * i / 5, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down + 2000, MotionEvent.ACTION_UP, 150,
                y - 2.3f * itemHeight, 0));
        // Three seconds of looper time let the wheel finish settling and fire onScrollingFinished.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);

        // From item 0, a drag of 2.3 items settles on the nearer item, 2, which is "三月".
        assertEquals(2, stoppedOn);
        assertEquals(2, wheel.getCurrentItem());
    }
}
