/*
 * Robolectric tests over a stub backend that setUp seeds with three located profiles and two
 * single likes aimed at the first, then logs in as that first user. They check the like count on
 * the conversation tab and the newest-first order of the like list. They also check a liker's page
 * with its distance, hometown and one dynamic, and that a greeting sent there opens the chat and
 * makes the two friends. The last test sends a later-page request through SingleLikeProxy and
 * reads the answer from a Handler. names waits for the like list and reads the names from its
 * adapter; every check polls through Stage.idleUntil.
 */
package com.dortefen.peipei.job.activity;

import static com.dortefen.peipei.Stage.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TabHost;

import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.Stage;
import com.dortefen.peipei.common.model.bean.user.SingleLikeUserInfo;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.view.activity.ChatActivity;
import com.dortefen.peipei.common.view.activity.UserInfoActivity;
import com.dortefen.peipei.job.proxy.SingleLikeProxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import stubs.server.Backend;

/**
 * Who likes the user: the conversation list counts the single likes and opens their list (H5, H6); a liker's page
 * (UserInfoActivity, N1 with the distance, and the liker's dynamics) and the like given back there (H7).
 */
@RunWith(RobolectricTestRunner.class)
public class SingleLikeActivityTest {

    /**
     * Shared by the tests; the third profile made in setUp is only a second liker and is not kept.
     */
    private Backend backend;
    private Backend.Profile me;
    private Backend.Profile lin;

    @Before
    public void setUp() throws Exception {
        backend = Stage.start().backend();
        // Set to the same coordinates as the logged-in user's profile; tearDown clears it.
        System.setProperty("baidu.location", "39.9147,116.4108");
        me = user("13800000001", "小配", "1", 39.9147, 116.4108);
        lin = user("13800000002", "林晓雨", "0", 39.9336, 116.4541);
        Backend.Profile chen = user("13800000003", "陈思", "0", 39.9180, 116.4150);
        long now = System.currentTimeMillis();
        // chen liked one hour ago and lin two hours ago, so newest-first order puts chen's like
        // before lin's.
        backend.singleLikes.add(new Backend.Like(lin.uid, me.uid, now - 7200000));
        backend.singleLikes.add(new Backend.Like(chen.uid, me.uid, now - 3600000));
        Stage.login("13800000001", "secret");
    }

    @After
    public void tearDown() throws Exception {
        Stage.stop();
        System.clearProperty("baidu.location");
    }

    /**
     * Every profile gets the password secret, the same birthday, the same hometown code and a
     * picture of the same colour; only phone, name, sex and place differ.
     */
    private Backend.Profile user(String phone, String name, String sex, double lat, double lon) {
        Backend.Profile p = backend.addProfile(backend.addAccount(phone, "secret").userId);
        p.name = name;
        p.sex = sex;
        p.birthday = 788918400000L; // 1995
        p.hometown = "201";
        p.icons.add(Backend.pictureUrl(backend.storePicture("/p1/big/", Backend.jpeg("#e91e63"))));
        // located with lat and lon gives each profile a place, from which the liker's page test
        // computes the expected distance.
        p.located = true;
        p.lat = lat;
        p.lon = lon;
        return p;
    }

    @Test
    public void theConversationListCountsTheLikesAndOpensWhoLikedNewestFirst() throws Exception {
        final JobMainInterfaceActivity main = Robolectric.buildActivity(JobMainInterfaceActivity.class).setup().get();
        ((TabHost) main.findViewById(R.id.zp_main_interface_tab)).setCurrentTab(0);
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return Stage.shows(main.getWindow().getDecorView(), "有2个人喜欢你");
            }
        }, 10000));

        Stage.clickRow(main.getWindow().getDecorView(), "有2个人喜欢你");
        Intent open = shadowOf(main).getNextStartedActivity();
        // The click may start other activities first, so intents are drained until the like list's
        // intent appears; if none matches, getNextStartedActivity returns null and the loop throws
        // a NullPointerException.
        while (!SingleLikeActivity.class.getName().equals(open.getComponent().getClassName())) {
            open = shadowOf(main).getNextStartedActivity();
        }
        SingleLikeActivity likes = Robolectric.buildActivity(SingleLikeActivity.class, open).setup().get();

        // Adapter order: chen's like is one hour newer than lin's.
        assertEquals("[陈思, 林晓雨]", names(likes).toString());
    }

    @Test
    public void aLikersPageShowsTheLiker() throws Exception {
        // One dynamic for the liker, which the grid check below expects as its only item.
        backend.addDynamic(lin.uid, Backend.pictureUrl(backend.storePicture("/userauth/pp/", Backend.jpeg("#ff0000"))));
        final UserInfoActivity page = openLikersPage();
        // Locale.US keeps the decimal separator a dot whatever the default locale is, e.g.
        // "2.5km".
        final String distance = String.format(Locale.US, "%.1fkm", Backend.distanceKm(me.lat, me.lon, lin.lat, lin.lon));

        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                GridView dynamics = (GridView) page.findViewById(R.id.user_info_dynamic);
                return distance.equals(text(page, R.id.distance)) && dynamics.getAdapter() != null
                        && dynamics.getAdapter().getCount() == 1;
            }
        }, 10000));
        assertEquals("林晓雨", text(page, R.id.name));
        assertTrue(Stage.shows(page.getWindow().getDecorView(), page.getString(R.string.hometown) + "黄浦区"));
    }

    @Test
    public void aLikeGivenBackOpensTheChat() throws Exception {
        final UserInfoActivity page = openLikersPage();
        // A non-empty distance marks the page as loaded before the greeting is clicked.
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(page, R.id.distance).length() > 0;
            }
        }, 10000));

        page.findViewById(R.id.say_hello).performClick();

        // Stage.open builds the activity that the page started; the class check confirms it is the
        // chat.
        assertEquals(ChatActivity.class, Stage.open(page, ChatActivity.class).getClass());
        // The greeting is expected to make the two friends on the server as well.
        assertTrue(backend.areFriends(me.uid, lin.uid));
    }

    @Test
    public void aLaterPageHoldsTheLikesBeforeTheGivenTime() throws Exception {
        final List<ProxyEntity> answers = new ArrayList<ProxyEntity>();
        // The handler runs on the main looper, so its messages are delivered only while
        // Stage.idleUntil idles that looper.
        new SingleLikeProxy(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answers.add((ProxyEntity) msg.obj);
            }
        }).getSingleLikeList(backend.singleLikes.get(1).time);
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return answers.size() == 1;
            }
        }, 10000));

        assertEquals(SingleLikeProxy.GET_SINGLE_LIKE_LIST_MORE_SUCCESS, answers.get(0).getAction());
        List<SingleLikeUserInfo> older = (List<SingleLikeUserInfo>) answers.get(0).getData();
        assertEquals(1, older.size());
        assertEquals("林晓雨", older.get(0).getName());
    }

    /** The list of who liked the user, and the page of 林晓雨 tapped in it. */
    private UserInfoActivity openLikersPage() throws Exception {
        SingleLikeActivity likes = Robolectric.buildActivity(SingleLikeActivity.class).setup().get();
        // Called only for its wait, since the click below needs the rows to be in place; the names
        // it returns are discarded.
        names(likes);
        Stage.clickRow(likes.getWindow().getDecorView(), "林晓雨");
        return Stage.open(likes, UserInfoActivity.class);
    }

    private static List<String> names(SingleLikeActivity likes) throws Exception {
        final PullToRefreshListView list = (PullToRefreshListView) likes.findViewById(R.id.single_like_listview);
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for more than one adapter item; the loop below then keeps only
                // SingleLikeUserInfo items and skips any other kind of row.
                return list.getRefreshableView().getAdapter() != null && list.getRefreshableView().getAdapter().getCount() > 1;
            }
        }, 10000));
        List<String> names = new ArrayList<String>();
        ListAdapter adapter = list.getRefreshableView().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof SingleLikeUserInfo) {
                names.add(((SingleLikeUserInfo) adapter.getItem(i)).getName());
            }
        }
        return names;
    }
}
