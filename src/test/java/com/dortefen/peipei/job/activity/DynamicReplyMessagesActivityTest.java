/*
 * Robolectric test of the replies screen against a stub backend. It seeds a post of mine and a
 * post of a friend's, each with two timed comments, and waits for the screen's list to settle. It
 * then checks which comments the list keeps and in what order, and that tapping a row starts the
 * post's detail with that post's id. The backend comes from Stage.start and is stopped after the
 * test.
 */
package com.dortefen.peipei.job.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.Stage;
import com.dortefen.peipei.common.view.activity.FriendCircleDetailActivity;
import com.dortefen.peipei.proguard.DynamicReplyItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubs.server.Backend;

/** The replies to my posts: others' comments on my posts and replies to my comments, newest first; one opens my post. */
@RunWith(RobolectricTestRunner.class)
public class DynamicReplyMessagesActivityTest {

    @After
    public void tearDown() throws Exception {
        // Ends what Stage.start began in the test, so each test pairs one start with one stop.
        Stage.stop();
    }

    @Test
    public void listsTheRepliesToMyPosts() throws Exception {
        Backend backend = Stage.start().backend();
        Backend.Account me = Stage.login(backend, "13800138000", "小配");
        long friend = backend.addAccount("13800138001", "secret").userId;
        backend.addProfile(friend).name = "小美";
        Backend.Dynamic mine = backend.addDynamic(me.userId, Backend.pictureUrl(backend.storePicture("/userauth/pp/", Backend.jpeg("#ff0000"))));
        Backend.Dynamic hers = backend.addDynamic(friend, Backend.pictureUrl(backend.storePicture("/userauth/pp/", Backend.jpeg("#00ff00"))));
        long now = System.currentTimeMillis();
        // Timestamps fix the order. The friend's comment on my post is at now-2000 and my reply to
        // her at now-1000; my comment on her post is at now-500 and her reply to me at now. The
        // test expects only the two comments written by the friend: "公司楼下" (now) above "拍得真好"
        // (now-2000).
        mine.comments.add(new Backend.Comment(friend, 0, "拍得真好", now - 2000));
        mine.comments.add(new Backend.Comment(me.userId, friend, "谢谢", now - 1000));
        hers.comments.add(new Backend.Comment(me.userId, 0, "在哪拍的", now - 500));
        hers.comments.add(new Backend.Comment(friend, me.userId, "公司楼下", now));

        DynamicReplyMessagesActivity screen = Robolectric.buildActivity(DynamicReplyMessagesActivity.class).setup().get();
        final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.reply_listview)).getRefreshableView();
        // Header rows come before the data rows in the adapter, so data row k is at adapter
        // position headers + k.
        final int headers = list.getHeaderViewsCount();
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Counts data rows only, taking header and footer rows out of the adapter's total;
                // the wait ends once exactly two remain.
                return list.getAdapter().getCount() - headers - list.getFooterViewsCount() == 2;
            }
        }, 10000));
        // Newest first: position headers holds the reply at now, and headers + 1 holds the comment
        // at now-2000.
        assertEquals("公司楼下", ((DynamicReplyItem) list.getAdapter().getItem(headers)).text);
        assertEquals("拍得真好", ((DynamicReplyItem) list.getAdapter().getItem(headers + 1)).text);

        // Taps the second data row, the friend's comment on my post; no row view is passed.
        list.performItemClick(null, headers + 1, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(FriendCircleDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The post id travels as a string extra, so it is compared with String.valueOf of the
        // numeric id.
        assertEquals(String.valueOf(mine.id), detail.getStringExtra("DYNAMIC_ID_KEY"));
    }
}
