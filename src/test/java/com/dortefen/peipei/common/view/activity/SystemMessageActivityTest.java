/*
 * Drives one system-message scenario end to end under Robolectric. Stage starts the backend and
 * logs an account in, the IM channel delivers a notice addressed to the logged-in uid, and only
 * then is the list activity built and polled until its adapter holds the row. Tapping that row
 * records an intent, which is fed straight into the detail activity so its WebView content can be
 * checked. Stage.stop in tearDown resets the shared stage after the test.
 */
package com.dortefen.peipei.common.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortefen.peipei.R;
import com.dortefen.peipei.Stage;
import com.dortefen.peipei.common.model.bean.user.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubs.server.Backend;

/** A system message that the IM stand-in sends shows in the system message list and, tapped, in its detail. */
@RunWith(RobolectricTestRunner.class)
public class SystemMessageActivityTest {

    @After
    public void tearDown() throws Exception {
        Stage.stop();
    }

    @Test
    public void aSystemMessageThatArrivedShowsInTheListAndItsDetail() throws Exception {
        Stage.start().backend().addAccount("13800138000", "secret");
        Stage.login("13800138000", "secret");
        // The recipient is read from the User singleton, so the notice has to be built after
        // Stage.login has filled in the uid.
        Backend.Notice notice = new Backend.Notice(User.getInstance().getUid(), 1, "系统升级通知");
        notice.body = "今晚十点系统升级，暂停服务一小时。";
        Stage.im().send(notice);

        SystemMessageActivity messages = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        final ListView list = (ListView) messages.findViewById(R.id.common_system_message_list);
        // The list loads asynchronously, so the test fails unless idleUntil reports that the
        // adapter reached exactly one row within its 10000 limit.
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 1;
            }
        }, 10000));
        // Asking the adapter for position 0 with a null convertView builds the row without
        // depending on whether the ListView has laid out any children.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("系统升级通知", ((TextView) row.findViewById(R.id.common_system_message_item_content)).getText().toString());

        list.performItemClick(row, 0, 0);
        // Robolectric does not launch the started activity; the recorded intent is handed to
        // buildActivity so the detail screen gets the same extras.
        Intent next = shadowOf(messages).getNextStartedActivity();
        SystemMessageDetailActivity detail = Robolectric.buildActivity(SystemMessageDetailActivity.class, next).setup().get();
        // The detail page is read from the shadow's last loadDataWithBaseURL call, so both the
        // title and the body must appear in that HTML.
        String page = shadowOf((WebView) detail.findViewById(R.id.system_message_web_view)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("系统升级通知") && page.contains("今晚十点系统升级，暂停服务一小时。"));
    }
}
