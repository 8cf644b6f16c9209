/*
 * Robolectric tests that seed the stub backend with accounts and roses, log in, and open the rose
 * home screen from the intent the main screen's click records. They check its rest line, its sent
 * and received tabs, its teaching page, its failure text when the server is down, and its paging
 * on pull-up. Screens fill from server replies asynchronously, so every check polls through
 * Stage.idleUntil. rows and rowShows build those polling conditions, and list digs the AdapterView
 * out of a tab's view tree; tearDown stops the stage after each test.
 */
package com.dortefen.peipei.job.activity;

import static com.dortefen.peipei.Stage.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TabHost;

import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.Stage;
import com.dortefen.peipei.common.model.bean.user.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubs.server.Backend;
import stubs.server.BackendServer;

/** My roses (RoseHomeActivity, from the 我 tab): the roses left, those sent and received, the page that teaches sending. */
@RunWith(RobolectricTestRunner.class)
public class RoseHomeActivityTest {

    @After
    public void tearDown() throws Exception {
        // Runs after every test, failed ones included, so the stage a test started is stopped
        // before the next one begins.
        Stage.stop();
    }

    @Test
    public void showsTheRosesLeftSentAndReceivedAndTheTeachingPage() throws Exception {
        Backend backend = Stage.start().backend();
        long me = backend.addAccount("13800138000", "peipei123").userId;
        long her = backend.addAccount("13800138001", "peipei123").userId;
        backend.addProfile(her).name = "林晓雨";
        // These roses have no recipient; the rest text checked below counts two of kind "1" and
        // one of kind "2", one fewer than given because the rose two lines down is set as sent.
        backend.giveRose(me, "1", "0");
        backend.giveRose(me, "1", "0");
        backend.giveRose(me, "2", "0");
        // Setting to records this rose as sent to the second account, which is the row the sent
        // tab is expected to show; the next line gives a received rose the other way round.
        backend.giveRose(me, "2", "0").to = her;
        backend.giveRose(her, "3", "0").to = me;
        Stage.login("13800138000", "peipei123");
        Activity main = Robolectric.buildActivity(JobMainInterfaceActivity.class).setup().get();
        ((TabHost) main.findViewById(R.id.zp_main_interface_tab)).setCurrentTab(3);
        // Idling the main looper lets the tab switch build its page before its rose_home view is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rose_home).performClick();
        // The screen is built from the intent the click recorded, so it gets whatever extras the
        // main screen put on it.
        final Activity home = Robolectric.buildActivity(RoseHomeActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();

        // The rest line fills only after a server reply, so it is polled for up to ten seconds;
        // the expected text keeps its trailing space.
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(home, R.id.rose_rest).equals("剩余：一朵玫瑰2个 九朵玫瑰1个 ");
            }
        }, 10000));
        TabHost tabs = (TabHost) home.findViewById(R.id.rose_home_tabhost);
        // Each tab is made current before its list is searched, because rowShows only looks inside
        // the view of the tab it is given.
        tabs.setCurrentTab(0);
        assertTrue(rowShows(home, R.id.rose_send_tab, "九朵玫瑰"));
        tabs.setCurrentTab(1);
        assertTrue(rowShows(home, R.id.rose_receive_tab, "九十九朵玫瑰"));

        home.findViewById(R.id.teach_btn).performClick();
        Intent teach = shadowOf(home).getNextStartedActivity();
        assertEquals(StaticWebViewActivity.class.getName(), teach.getComponent().getClassName());
        String page = Stage.page(Robolectric.buildActivity(StaticWebViewActivity.class, teach).setup().get(), R.id.static_webview);
        // Passing the page as the assertion message prints its HTML whenever either condition
        // fails.
        assertTrue(page, page.contains("<h1>送玫瑰攻略</h1>") && !page.contains("用户")); // without the user's session
    }

    @Test
    public void aSentHistoryThatCannotLoadSaysSo() throws Exception {
        // The intent is taken while the server still runs, because the login inside the helper
        // needs it; stopping the server before the screen is built makes the sent history's first
        // load fail.
        Intent open = roseHomeOfAMan(Stage.start().backend(), 0);
        BackendServer.stopRunning();
        final Activity home = Robolectric.buildActivity(RoseHomeActivity.class, open).setup().get();

        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return Stage.shows(home.getWindow().getDecorView(), "信息加载失败");
            }
        }, 20000));
    }

    @Test
    public void pullingUpTheSentHistoryShowsItsNextPage() throws Exception {
        // With sixteen sent roses the first load is expected to show fifteen rows, and the
        // sixteenth only after a pull-up.
        Activity home = Robolectric.buildActivity(RoseHomeActivity.class, roseHomeOfAMan(Stage.start().backend(), 16)).setup().get();
        final IMListView sent = ((PullToRefreshListView) home.findViewById(R.id.rose_send_list)).getRefreshableView();
        assertTrue(Stage.idleUntil(rows(sent, 15), 10000));
        // Scrolls to the last row and idles, so the pull-up starts from the bottom of the list.
        sent.setSelection(sent.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();

        Stage.pullUp((PullToRefreshListView) home.findViewById(R.id.rose_send_list));

        assertTrue(Stage.idleUntil(rows(sent, 16), 10000));
    }

    /** Logs in a man who has sent that many roses (a man's 我的玫瑰 opens on 送出的) and taps 我的玫瑰 on the 我 tab. */
    private static Intent roseHomeOfAMan(Backend backend, int sent) throws Exception {
        long me = backend.addAccount("13800138000", "peipei123").userId;
        backend.addProfile(me).sex = "1";
        // Each rose goes to a fresh account; adding ten to the counter keeps every suffix two
        // digits long for up to ninety roses, so no two numbers clash.
        for (int i = 0; i < sent; i++) {
            backend.giveRose(me, "1", "0").to = backend.addAccount("139000000" + (10 + i), "secret").userId;
        }
        Stage.login("13800138000", "peipei123");
        Activity main = Robolectric.buildActivity(JobMainInterfaceActivity.class).setup().get();
        // Waits until the login's profile reply has stored sex "1" locally, since the screen's
        // opening tab depends on it.
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "1".equals(UserInfo.getUserSex());
            }
        }, 10000));
        ((TabHost) main.findViewById(R.id.zp_main_interface_tab)).setCurrentTab(3);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rose_home).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Counts data rows only: header views are included in getCount, so they are subtracted; for
     * example, 16 items plus 1 header give 17 - 1 = 16.
     */
    private static Callable<Boolean> rows(final IMListView list, final int count) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() - list.getHeaderViewsCount() == count;
            }
        };
    }

    /** Idles until the history list in the tab has a row that shows the text, from 林晓雨. */
    private static boolean rowShows(final Activity home, final int tab, final String text) throws Exception {
        return Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                AdapterView<?> list = list(home.findViewById(tab));
                // The guard re-checks list and adapter, so a tab that is not yet inflated, or a
                // list without an adapter, just yields false and the poll tries again.
                for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                    // A null convertView makes the adapter inflate a fresh row, so rows that are
                    // off screen are checked too.
                    View row = list.getAdapter().getView(i, null, list);
                    // Both texts must appear in the same row, so the match ties the rose kind to
                    // the other account.
                    if (Stage.shows(row, text) && Stage.shows(row, "林晓雨")) {
                        return true;
                    }
                }
                return false;
            }
        }, 10000);
    }

    /**
     * Depth-first search that returns the first AdapterView found; it returns null when the view
     * neither is one nor holds one.
     */
    private static AdapterView<?> list(View view) {
        if (view instanceof AdapterView) {
            return (AdapterView<?>) view;
        }
        // For a leaf view the instanceof test in the guard ends the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            AdapterView<?> found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
