/*
 * Seeds a friend with two picture dynamics and a recommended topic, then opens the dynamics
 * screen. The all tab is checked for its topic banner, its newest and hottest grids and liking
 * from the grid. The friends tab is checked for its card stack and for praising the top card.
 * Timestamps and likes are set before the screen is built, because order depends on them: newer
 * comes first by time, and older comes first by likes. Results are read from the adapters and from
 * the backend's like and reader lists.
 */
package com.dortefen.peipei.job.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dortefen.peipei.R;
import com.dortefen.peipei.Stage;
import com.dortefen.peipei.common.view.component.swipeable.view.CardContainer;
import com.dortefen.peipei.job.model.AllDynamicData;
import com.dortefen.peipei.job.model.FriendDynamic;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubs.server.Backend;

/** The dynamics screen of the 消息 tab: the "all" tab's topics, newest and hottest lists and a like; the friends' unread dynamics. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListDynamicActivityTest {

    private Backend backend;
    /**
     * The full account is kept, because tests compare its userId with stored likes and readers.
     */
    private Backend.Account me;
    private Backend.Dynamic older;
    private Backend.Dynamic newer;
    private ConversationListDynamicActivity screen;

    @Before
    public void setUp() throws Exception {
        backend = Stage.start().backend();
        me = Stage.login(backend, "13800138000", "小配");
        long friend = backend.addAccount("13800138001", "secret").userId;
        backend.addProfile(friend).name = "小美";
        backend.makeFriends(me.userId, friend);
        Backend.Topic topic = backend.addTopic("21", "上班路上");
        // Recommended, with a picture, so the topic shows in the banner.
        topic.recommended = true;
        topic.picture = Backend.pictureUrl(backend.storePicture("/p1/big/", Backend.jpeg("#2196f3")));
        older = backend.addDynamic(friend, Backend.pictureUrl(backend.storePicture("/userauth/pp/", Backend.jpeg("#ff0000"))));
        // Pushed 60000 earlier so the second dynamic is strictly newer.
        older.time -= 60000;
        // The friend likes their own older dynamic, so it ranks first among the hottest.
        older.likes.add(new Backend.Like(friend, friend, older.time));
        newer = backend.addDynamic(friend, Backend.pictureUrl(backend.storePicture("/userauth/pp/", Backend.jpeg("#00ff00"))));
        screen = Robolectric.buildActivity(ConversationListDynamicActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        Stage.stop();
    }

    @Test
    public void allTabShowsTopicsNewestAndHottestAndLikesFromTheList() throws Exception {
        final ViewPager banner = (ViewPager) screen.findViewById(R.id.topic_viewpager);
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // One page for the one recommended topic.
                return banner.getAdapter().getCount() == 1;
            }
        }, 10000));
        final GridView newest = DynamicLists.grid(screen, "newest");
        assertEquals(newer.id + "," + older.id, DynamicLists.ids(newest));
        ((TabHost) screen.findViewById(R.id.all_dynamic_tabhost)).setCurrentTab(1);
        assertEquals(older.id + "," + newer.id, DynamicLists.ids(DynamicLists.grid(screen, "hottest")));

        // Row 0 of the newest grid is the newer dynamic, which has no likes yet.
        View row = newest.getAdapter().getView(0, null, newest);
        row.findViewById(R.id.like_count).performClick();
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // getIsThumbUp becomes "1" once the like is accepted.
                return "1".equals(((AllDynamicData) newest.getAdapter().getItem(0)).getIsThumbUp());
            }
        }, 10000));
        assertEquals(me.userId, newer.likes.get(0).from);
        // A fresh row view shows the new like count.
        assertEquals("1", ((TextView) newest.getAdapter().getView(0, null, newest).findViewById(R.id.like_count)).getText().toString());
    }

    @Test
    public void friendsTabShowsTheUnreadDynamicsAndAPraisedOneIsReadAndLiked() throws Exception {
        ((TabHost) screen.findViewById(R.id.dynamic_tabhost)).setCurrentTab(0);
        final CardContainer[] cards = new CardContainer[1];
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                Fragment f = screen.getSupportFragmentManager().findFragmentByTag("friend");
                // The fragment or its view may not exist yet, so each poll returns null until the
                // card stack is in place.
                cards[0] = f == null || f.getView() == null ? null : (CardContainer) f.getView().findViewById(R.id.card_view_user);
                return cards[0] != null && cards[0].getAdapter() != null && cards[0].getSelectedView() != null;
            }
        }, 10000));
        // Both dynamics are unread, newest first.
        assertEquals(2, cards[0].getAdapter().getCount());
        assertEquals(newer.id, ((FriendDynamic) cards[0].getAdapter().getItem(0)).dynamicId);

        // Praising the top card should like it and mark it read.
        cards[0].getSelectedView().findViewById(R.id.praise).performClick();
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return newer.readers.contains(me.userId) && newer.likes.size() == 1;
            }
        }, 10000));
        // Only the praised card is marked read; the older one stays unread.
        assertFalse(older.readers.contains(me.userId));
    }
}
