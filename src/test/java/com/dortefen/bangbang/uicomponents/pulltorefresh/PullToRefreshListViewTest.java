/*
 * Drags a three-item PullToRefreshListView down from its top with touch events and checks the
 * refresh cycle. onRefresh is called once while the header is shown, and the list stays
 * refreshing. After onRefreshComplete and a second of looper time, it stops refreshing and its
 * scroll is back to 0.
 */
package com.dortefen.bangbang.uicomponents.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dortefen.bangbang.uicomponents.IMListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** Pulling the list down from its top, as in the chat screen, calls onRefresh until the refresh is completed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshListViewTest {

    /**
     * Counts the onRefresh calls, so the test can tell that one pull gives exactly one refresh.
     */
    private int refreshes;

    @Test
    public void pullDownCallsOnRefreshAndCompleteEndsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshListView list = new PullToRefreshListView(activity);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                Arrays.asList("甲", "乙", "丙")));
        // Only a pull from the list's start triggers a refresh in this mode.
        list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<IMListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<IMListView> refreshView) {
                refreshes++;
                // The header must already be showing by the time onRefresh runs.
                assertTrue(refreshView.isHeaderShown());
            }
        });
        activity.setContentView(list, new ViewGroup.LayoutParams(480, 800));
        shadowOf(Looper.getMainLooper()).idle();

        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 200, 100, 0));
        // Eight moves from y=150 to y=500 drag 400 px down from the touch at y=100.
        for (int y = 150; y <= 500; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, 200, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 600, MotionEvent.ACTION_UP, 200, 500, 0));

        assertEquals(1, refreshes);
        // The list keeps refreshing until onRefreshComplete is called.
        assertTrue(list.isRefreshing());

        list.onRefreshComplete();
        // One second of looper time lets the header scroll back. That is why getScrollY reads 0
        // afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertFalse(list.isRefreshing());
        assertEquals(0, list.getScrollY());
    }
}
