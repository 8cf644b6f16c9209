/*
 * Drives the nearby-user cards of the main screen against Stage's stub backend, with the device's
 * location property and the logged-in user both at one point. Each test adds profiles at chosen
 * coordinates, then openTab builds a fresh main activity, switches tabs and waits for the card
 * adapter. swipe and the detail steps act on the top card and poll the backend or the views for
 * the outcome. Because openTab rebuilds main, a second call sees only what the backend still
 * offers, which is how the left-swipe test checks that a card stays gone.
 */
package com.dortefen.peipei.job.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TabHost;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.pulltorefresh.CustomPullToRefreshScrollView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.Stage;
import com.dortefen.peipei.common.view.component.swipeable.view.CardContainer;
import com.dortefen.peipei.job.activity.JobMainInterfaceActivity;
import com.dortefen.peipei.job.activity.MatchFriendDetailActivity;
import com.dortefen.peipei.job.activity.MatchUserSuccessActivity;
import com.dortefen.peipei.job.model.MatchUserItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.Backend;

/** The 配配 tab of the main screen: the cards of nearby users, a right and a left swipe on them, a card's detail. */
@RunWith(RobolectricTestRunner.class)
public class MatchFriendFragmentTest {

    private Backend backend;
    /**
     * The logged-in user, made in setUp at the same coordinates as the location property.
     */
    private Backend.Profile me;
    /**
     * Reassigned by every openTab, so after a second call it names the newer activity.
     */
    private JobMainInterfaceActivity main;

    @Before
    public void setUp() throws Exception {
        backend = Stage.start().backend();
        // A JVM-wide system property at the same point as me; tearDown clears it so it does not
        // carry into the next test.
        System.setProperty("baidu.location", "39.9147,116.4108");
        me = user("13800000001", "小配", "1", 39.9147, 116.4108);
        Stage.login("13800000001", "secret");
    }

    @After
    public void tearDown() throws Exception {
        Stage.stop();
        System.clearProperty("baidu.location");
    }

    /** An account with a profile, a picture and coordinates. */
    Backend.Profile user(String phone, String name, String sex, double lat, double lon) {
        // Each account gets the password "secret", the one setUp logs in with.
        Backend.Profile p = backend.addProfile(backend.addAccount(phone, "secret").userId);
        p.name = name;
        p.sex = sex;
        p.birthday = 725846400000L; // 1993
        p.icons.add(Backend.pictureUrl(backend.storePicture("/p1/big/", Backend.jpeg("#e91e63"))));
        // Marks the profile as having a position; the coordinates are set next.
        p.located = true;
        p.lat = lat;
        p.lon = lon;
        return p;
    }

    @Test
    public void theTabShowsTheUsersWithinThirtyKilometresNearestFirst() throws Exception {
        // From 39.9147,116.4108, 林晓雨 is about 0.5 km away (0.0033° north ≈ 0.37 km, 0.0042° east ≈
        // 0.36 km) and 陈思 about 4.2 km (≈ 2.1 km and ≈ 3.7 km), while Shanghai is over 1,000 km
        // off. Only two users fall within 30 km, and they are added in an order unlike the
        // expected one.
        user("13800000003", "陈思", "0", 39.9336, 116.4541);
        user("13800000004", "远方", "0", 31.2317, 121.4846); // Shanghai
        user("13800000002", "林晓雨", "0", 39.9180, 116.4150);

        CardContainer cards = openTab();

        assertEquals("[林晓雨, 陈思]", names(cards.getAdapter()).toString());
    }

    @Test
    public void rightSwipeOnAUserWhoLikedBackIsAMatch() throws Exception {
        final Backend.Profile her = user("13800000002", "林晓雨", "0", 39.9180, 116.4150);
        // Her like of me already exists, so my right swipe completes the pair.
        backend.likes.add(new Backend.Like(her.uid, me.uid, System.currentTimeMillis()));
        CardContainer cards = openTab();

        final Intent[] success = new Intent[1];
        swipe(cards, R.id.like_btn, new Callable<Boolean>() {
            public Boolean call() {
                // Each poll takes one started intent; intents for other activities are consumed
                // and skipped until the success screen shows up.
                success[0] = shadowOf(main).getNextStartedActivity();
                return success[0] != null && MatchUserSuccessActivity.class.getName().equals(success[0].getComponent().getClassName());
            }
        });

        assertEquals("林晓雨", ((MatchUserItem) success[0].getParcelableExtra("item_data")).getName());
        // Friendship is checked both ways.
        assertTrue(backend.areFriends(me.uid, her.uid) && backend.areFriends(her.uid, me.uid));
    }

    @Test
    public void leftSwipeDropsTheCardForGood() throws Exception {
        final Backend.Profile her = user("13800000002", "林晓雨", "0", 39.9180, 116.4150);
        user("13800000003", "陈思", "0", 39.9336, 116.4541);
        CardContainer cards = openTab();

        swipe(cards, R.id.ignore_btn, new Callable<Boolean>() {
            public Boolean call() {
                // Polls until the backend records the dislike, so it is stored before main is
                // rebuilt.
                return backend.dislikes(me.uid, her.uid);
            }
        });

        // A new main activity loads the cards again; the ignored user must not come back, which
        // leaves only the other nearby user.
        CardContainer again = openTab();
        assertEquals("[陈思]", names(again.getAdapter()).toString());
    }

    @Test
    public void aCardOpensItsUserWithTheDynamics() throws Exception {
        Backend.Profile her = user("13800000002", "林晓雨", "0", 39.9180, 116.4150);
        backend.addDynamic(her.uid, Backend.pictureUrl(backend.storePicture("/userauth/pp/", Backend.jpeg("#ff0000"))));
        backend.addDynamic(her.uid, Backend.pictureUrl(backend.storePicture("/userauth/pp/", Backend.jpeg("#00ff00"))));
        CardContainer cards = openTab();

        cards.getSelectedView().findViewById(R.id.image).performClick();
        final MatchFriendDetailActivity detail = Stage.open(main, MatchFriendDetailActivity.class);
        // The half second lets delayed work on the main looper run before polling begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                GridView dynamics = (GridView) detail.findViewById(R.id.user_info_dynamic);
                return dynamics.getAdapter() != null && dynamics.getAdapter().getCount() == 2;
            }
        }, 10000));
        assertEquals("林晓雨", ((TextView) detail.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void pullingUpTheDetailShowsTheNextPageOfDynamics() throws Exception {
        Backend.Profile her = user("13800000002", "林晓雨", "0", 39.9180, 116.4150);
        // Seven dynamics: the first load is expected to show six, and the pull-up the seventh.
        for (int i = 0; i < 7; i++) {
            backend.addDynamic(her.uid, Backend.pictureUrl(backend.storePicture("/userauth/pp/", Backend.jpeg("#ff0000"))));
        }
        CardContainer cards = openTab();
        cards.getSelectedView().findViewById(R.id.image).performClick();
        final MatchFriendDetailActivity detail = Stage.open(main, MatchFriendDetailActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(Stage.idleUntil(dynamics(detail, 6), 10000));

        pullUp((CustomPullToRefreshScrollView) detail.findViewById(R.id.scrollView));

        assertTrue(Stage.idleUntil(dynamics(detail, 7), 10000));
    }

    /** A finger dragging the detail's content up at its end: the pull view takes the drag over from the content it holds. */
    private static void pullUp(CustomPullToRefreshScrollView pull) {
        long down = SystemClock.uptimeMillis();
        // The gesture follows ViewGroup dispatch: the down and each move go to
        // onInterceptTouchEvent until it returns true, and after that moves go to onTouchEvent; if
        // onTouchEvent returns false, the next move is offered to onInterceptTouchEvent again.
        pull.onInterceptTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 400, 0));
        boolean dragging = false;
        // Eight moves from y 350 to 0 in steps of 50, at 50 to 400 ms after the down, so the
        // finger travels 400 px up over 0.4 s.
        for (int y = 350; y >= 0; y -= 50) {
            MotionEvent move = MotionEvent.obtain(down, down + 400 - y, MotionEvent.ACTION_MOVE, 10, y, 0);
            dragging = dragging ? pull.onTouchEvent(move) : pull.onInterceptTouchEvent(move);
        }
        // The release at y 0 and 400 ms goes to onTouchEvent whatever the intercept state.
        pull.onTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_UP, 10, 0, 0));
    }

    private static Callable<Boolean> dynamics(final MatchFriendDetailActivity detail, final int count) {
        return new Callable<Boolean>() {
            public Boolean call() {
                GridView dynamics = (GridView) detail.findViewById(R.id.user_info_dynamic);
                return dynamics.getAdapter() != null && dynamics.getAdapter().getCount() == count;
            }
        };
    }

    /** Opens the main screen (a first start lands on the 配配 tab) and waits for its cards. */
    private CardContainer openTab() throws Exception {
        main = Robolectric.buildActivity(JobMainInterfaceActivity.class).setup().get();
        // the tab bar (Robolectric's TabHost keeps no indicator views to tap)
        ((TabHost) main.findViewById(R.id.zp_main_interface_tab)).setCurrentTab(2);
        final CardContainer[] cards = new CardContainer[1];
        // Cards load after the tab switch; the container is kept in a one-element array the
        // callable can write to, and an empty adapter keeps the wait going.
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                cards[0] = (CardContainer) main.findViewById(R.id.card_view_user);
                return cards[0] != null && cards[0].getAdapter() != null && cards[0].getAdapter().getCount() > 0;
            }
        }, 10000));
        return cards[0];
    }

    /** Presses the like or ignore button of the top card, lets it fly off, and idles until the condition holds. */
    private static void swipe(CardContainer cards, int button, Callable<Boolean> until) throws Exception {
        cards.getSelectedView().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(Stage.idleUntil(until, 5000));
    }

    private static List<String> names(ListAdapter adapter) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            MatchUserItem item = (MatchUserItem) adapter.getItem(i);
            // Only items of type 0 count; items of any other type in the adapter are left out of
            // the names.
            if (item.getType() == 0) {
                names.add(item.getName());
            }
        }
        return names;
    }
}
