/*
 * Robolectric tests of the friends' dynamics cards and the detail screen a card opens. The first
 * test taps a loaded card and feeds the started intent into the detail screen. It checks the name,
 * likers and like count there, then likes the dynamic and expects a stored like, a read mark and a
 * chat started with the friend. The second test starts with no dynamics, adds one while the cards
 * screen is in the background, and expects it to show once the screen resumes.
 */
package com.dortefen.peipei.job.activity;

import static com.dortefen.peipei.Stage.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dortefen.peipei.R;
import com.dortefen.peipei.Stage;
import com.dortefen.peipei.common.view.activity.ChatActivity;
import com.dortefen.peipei.common.view.component.swipeable.view.CardContainer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import stubs.server.Backend;

/**
 * A friend's dynamic, as the friends' dynamics open it: shown with its author and likers (its "all" opens the likers'
 * list); a like is stored and opens the chat with the friend.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendDynamicDetailActivityTest {

    @After
    public void tearDown() throws Exception {
        // Ends what Stage.start began in each test.
        Stage.stop();
    }

    @Test
    public void showsTheDynamicAndALikeOpensTheChat() throws Exception {
        Backend backend = Stage.start().backend();
        final long me = Stage.login(backend, "13800138000", "小配").userId;
        long friend = backend.addAccount("13800138001", "secret").userId;
        backend.addProfile(friend).name = "小美";
        backend.makeFriends(me, friend);
        final Backend.Dynamic dynamic = backend.addDynamic(friend,
                Backend.pictureUrl(backend.storePicture("/userauth/pp/", Backend.jpeg("#ff0000"))));
        // One like from a third account seeds the count, which is why the screen is expected to
        // show 赞1 and why my own like later lands at index 1.
        dynamic.likes.add(new Backend.Like(backend.addAccount("13800138002", "secret").userId, friend, dynamic.time));
        // the friends' dynamics as the friend_dynamic push opens them: a tap on the card opens its detail
        FriendDynamicActivity cards = Robolectric.buildActivity(FriendDynamicActivity.class).setup().get();
        final CardContainer card = (CardContainer) cards.findViewById(R.id.card_view_user);
        // A selected view appears only once the card adapter has the friend's dynamic to show.
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return card.getSelectedView() != null;
            }
        }, 10000));
        // A down and an up at the same centre point, 50 ms apart, make a tap rather than a swipe,
        // so the card opens its detail instead of being flung.
        long now = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, card.getWidth() / 2, card.getHeight() / 2, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, card.getWidth() / 2, card.getHeight() / 2, 0));
        // The intent the cards screen started becomes the detail screen's launch intent, so the
        // detail sees the same extras the tap produced.
        final FriendDynamicDetailActivity screen = Robolectric.buildActivity(FriendDynamicDetailActivity.class,
                shadowOf(cards).getNextStartedActivity()).setup().get();
        // Waits for both the author's name and the one liker row, since they may arrive
        // separately.
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "小美".equals(text(screen, R.id.friend_name))
                        && ((ViewGroup) screen.findViewById(R.id.dynamic_detail_list_ll)).getChildCount() == 1;
            }
        }, 10000));
        assertEquals("赞1", text(screen, R.id.thumb_count));
        screen.findViewById(R.id.all).performClick();
        Intent likers = shadowOf(screen).getNextStartedActivity();
        assertEquals(DynamicLikeListActivity.class.getName(), likers.getComponent().getClassName());
        assertEquals(String.valueOf(dynamic.id), likers.getStringExtra("dynid"));

        // Liking is expected both to close the screen and to mark the dynamic read by me; the wait
        // covers the server round trip.
        screen.findViewById(R.id.praise).performClick();
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing() && dynamic.readers.contains(me);
            }
        }, 10000));
        // Index 0 is the seeded like, so index 1 is the one just sent.
        assertEquals(me, dynamic.likes.get(1).from);
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(friend, chat.getLongExtra("TOUID", 0));
    }

    /**
     * With no friend dynamic at first, the cards screen shows its no_data view. After a dynamic is
     * added on the server, the lifecycle is run through pause, stop, restart, start and resume, as
     * on returning to the screen. The cards should then get an adapter and replace the empty view.
     */
    @Test
    public void aDynamicPublishedWhileNoneWasShownIsShownOnReturn() throws Exception {
        Backend backend = Stage.start().backend();
        long me = Stage.login(backend, "13800138000", "小配").userId;
        long friend = backend.addAccount("13800138001", "secret").userId;
        backend.addProfile(friend).name = "小美";
        backend.makeFriends(me, friend);
        ActivityController<FriendDynamicActivity> controller = Robolectric.buildActivity(FriendDynamicActivity.class).setup();
        final FriendDynamicActivity cards = controller.get();
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return cards.findViewById(R.id.no_data).getVisibility() == View.VISIBLE;
            }
        }, 10000));

        backend.addDynamic(friend, Backend.pictureUrl(backend.storePicture("/userauth/pp/", Backend.jpeg("#ff0000"))));
        // Drives the same controller back to the foreground instead of building a new activity, so
        // the reload must come from the resume path.
        controller.pause().stop().restart().start().resume();
        final CardContainer card = (CardContainer) cards.findViewById(R.id.card_view_user);
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return card.getAdapter() != null;
            }
        }, 10000));
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(View.GONE, cards.findViewById(R.id.no_data).getVisibility());
    }
}
