/*
 * Checks the helper-message flow from delivery to detail page. A backend account is created and
 * logged in through Stage, and a notice addressed to the logged-in uid is sent through the IM
 * stub. The test waits for that notice to be stored before it builds PeiHelperActivity, then reads
 * the first data row of the pull-to-refresh list. Clicking the row's look button records an
 * intent, and PeiHelperDetailActivity is built from it by hand to check the loaded URL, the share
 * icon and the rendered page.
 */
package com.dortefen.peipei.job.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.Stage;
import com.dortefen.peipei.common.model.IMUserDaoMgr;
import com.dortefen.peipei.common.model.bean.user.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubs.server.Backend;

/** A helper (配配小助手) message that the IM stand-in sends shows in the helper list and opens its page. */
@RunWith(RobolectricTestRunner.class)
public class PeiHelperActivityTest {

    @After
    public void tearDown() throws Exception {
        // Pairs with the Stage.start call at the top of the test, so the staged backend and IM do
        // not outlive it.
        Stage.stop();
    }

    @Test
    public void aHelperMessageShowsAndOpensItsPage() throws Exception {
        // The new account's userId is kept because the rendered page at the end must show it
        // beside the phone number.
        long me = Stage.start().backend().addAccount("13800138000", "secret").userId;
        Stage.login("13800138000", "secret");
        // The uid is read from User.getInstance() after login, so the login above must run first;
        // the title given here is what both the row and the detail's SHARE_TITLE extra are
        // compared against.
        Backend.Notice notice = new Backend.Notice(User.getInstance().getUid(), 3, "本周热门职位");
        notice.body = "王府井附近的餐饮岗位正在招人。";
        notice.url = "http://home.example/";
        // This flag is what the detail page is later expected to show as a visible share icon.
        notice.share = true;
        Stage.im().send(notice);

        // the list reads the stored helper messages when it opens
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Exactly one stored message is required, so a duplicate delivery would keep this
                // wait from ever succeeding.
                return IMUserDaoMgr.getInstance().getmSystemMsgDao().count() == 1;
            }
        }, 10000));
        PeiHelperActivity helper = Robolectric.buildActivity(PeiHelperActivity.class).setup().get();
        // The list sits inside a PullToRefreshListView; its inner ListView's adapter also counts
        // header and footer views, which count() removes.
        final ListView list = ((PullToRefreshListView) helper.findViewById(R.id.pei_helper_listview)).getRefreshableView();
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return count(list) > 0;
            }
        }, 10000));
        // The wait above only proves at least one row, so this pins it to exactly one.
        assertEquals(1, count(list));
        // Position getHeaderViewsCount() is the first data row; with one header view, for example,
        // the data row is at adapter position 1.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("本周热门职位", ((TextView) row.findViewById(R.id.pei_helper_ls_item_title)).getText().toString());
        assertEquals(notice.body, ((TextView) row.findViewById(R.id.pei_helper_ls_item_text)).getText().toString());

        row.findViewById(R.id.pei_helper_ls_item_look).performClick();
        // Under Robolectric the click only records the started intent, so the detail activity is
        // built from it on the next lines.
        Intent page = shadowOf(helper).getNextStartedActivity();
        assertEquals("本周热门职位", page.getStringExtra(PeiHelperDetailActivity.SHARE_TITLE));
        PeiHelperDetailActivity detail = Robolectric.buildActivity(PeiHelperDetailActivity.class, page).setup().get();
        assertEquals("http://home.example/", shadowOf(detail.mWebview.getOrignalWebView()).getLastLoadedUrl());
        assertEquals(View.VISIBLE, detail.shareIcon.getVisibility());
        String html = Stage.page(detail, R.id.static_webview);
        // The html is passed as the failure message so a mismatch prints the whole page.
        assertTrue(html, html.contains("<h1>配配首页</h1>") && html.contains("用户：13800138000（" + me + "）"));
    }

    private static int count(ListView list) {
        // Counts data rows only; an adapter of 3 items with one header and one footer gives 1.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
