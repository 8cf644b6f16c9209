/*
 * Seeds users with a sex, an age and a position, then checks the match settings screen in three
 * ways. Changing the sex, distance and age range reloads the 配配 cards; turning the visible toggle
 * off clears the profile's visible flag in the backend; and the job tab swaps the shown layout.
 * The settings screen is built from the intent the main screen started and driven with clicks, a
 * progress value and a touch drag. It is then closed with back so its result can be handed to the
 * main screen, and cards are compared by the names of user cards only.
 */
package com.dortefen.peipei.job.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TabHost;

import com.dortefen.peipei.R;
import com.dortefen.peipei.Stage;
import com.dortefen.peipei.common.view.component.swipeable.view.CardContainer;
import com.dortefen.peipei.job.model.MatchUserItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.Backend;

/**
 * The match settings of the 配配 tab: a changed sex, age range and distance reload the cards with that filter; the user's
 * own card turned off (G8).
 */
@RunWith(RobolectricTestRunner.class)
public class MatchSettingActivityTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Stage.start().backend();
        // The device location is the same point as the logged-in user's own profile, so distances
        // are measured from there.
        System.setProperty("baidu.location", "39.9147,116.4108");
        user("13800000001", "小配", "1", 28, 39.9147, 116.4108);
        Stage.login("13800000001", "secret");
    }

    @After
    public void tearDown() throws Exception {
        Stage.stop();
        System.clearProperty("baidu.location");
    }

    private void user(String phone, String name, String sex, int age, double lat, double lon) {
        Backend.Profile p = backend.addProfile(backend.addAccount(phone, "secret").userId);
        p.name = name;
        p.sex = sex;
        Calendar born = Calendar.getInstance();
        born.add(Calendar.YEAR, -age);
        // Going one extra day back keeps the birthday just past, so the user has surely reached
        // the given age whatever time the age is computed.
        born.add(Calendar.DAY_OF_YEAR, -1);
        p.birthday = born.getTimeInMillis();
        // Each user gets a stored picture as an icon and is marked as located at the given point.
        p.icons.add(Backend.pictureUrl(backend.storePicture("/p1/big/", Backend.jpeg("#9c27b0"))));
        p.located = true;
        p.lat = lat;
        p.lon = lon;
    }

    @Test
    public void aChangedSexAgeAndDistanceReloadTheCards() throws Exception {
        // Every other user fails one filter except 林晓雨. 陈思 is too old for the narrowed age range,
        // 王芳 lies beyond the distance limit, and 赵磊 has sex 1, while picking 女 keeps sex 0.
        user("13800000002", "林晓雨", "0", 25, 39.9180, 116.4150);
        user("13800000003", "陈思", "0", 46, 39.9180, 116.4150);
        user("13800000004", "王芳", "0", 25, 40.0800, 116.4150); // about 18 km away
        user("13800000005", "赵磊", "1", 25, 39.9180, 116.4150);
        final JobMainInterfaceActivity main = Robolectric.buildActivity(JobMainInterfaceActivity.class).setup().get();
        ((TabHost) main.findViewById(R.id.zp_main_interface_tab)).setCurrentTab(2);
        final CardContainer cards = (CardContainer) main.findViewById(R.id.card_view_user);
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // All four seeded users must be in the deck before the settings change, so the
                // later single name comes from the filter and not from a partial load.
                return cards.getAdapter() != null && cards.getAdapter().getCount() >= 4;
            }
        }, 10000));

        main.findViewById(R.id.setting_button).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        MatchSettingActivity setting = Robolectric.buildActivity(MatchSettingActivity.class, open).setup().get();
        setting.findViewById(R.id.gender_layout).performClick();
        // The gender row opens a chooser, and the looper must run before its 女 text can be found.
        shadowOf(Looper.getMainLooper()).idle();
        Stage.clickText(setting.getWindow().getDecorView(), "女");
        ((SeekBar) setting.findViewById(R.id.distance_seekbar)).setProgress(9); // 10 km
        View ages = setting.findViewById(R.id.age_seek_bar);
        // The drag starts two pixels inside the right padding, where the upper thumb sits at the
        // full range, and ends at half the width.
        drag(ages, ages.getWidth() - ages.getPaddingRight() - 2, ages.getWidth() / 2); // the upper end to the middle
        // Back finishes the screen with its result. The result is then delivered to the main
        // screen by hand, because the two activities were built separately.
        setting.onBackPressed();
        shadowOf(main).receiveResult(open, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());

        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "[林晓雨]".equals(names(cards).toString());
            }
        }, 10000));
    }

    @Test
    public void turningTheOwnCardOffIsStored() throws Exception {
        MatchSettingActivity setting = Robolectric.buildActivity(MatchSettingActivity.class,
                new Intent().putExtra("table", 1)).setup().get();

        setting.findViewById(R.id.match_visible_tb).performClick();
        // The toggle asks for confirmation, and 关闭 confirms it. The backend profile is then polled
        // until its visible flag is cleared.
        Stage.clickText(Stage.awaitDialogWith(R.id.im_alert_negative).getWindow().getDecorView(), "关闭");

        final Backend.Profile me = backend.profile(backend.accounts.get("13800000001").userId);
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !me.visible;
            }
        }, 5000));
    }

    @Test
    public void theJobTabShowsTheJobSettings() throws Exception {
        MatchSettingActivity setting = Robolectric.buildActivity(MatchSettingActivity.class,
                new Intent().putExtra("table", 1)).setup().get();

        setting.findViewById(R.id.match_job_tab_layout).performClick();

        assertEquals(View.VISIBLE, setting.findViewById(R.id.setting_job_layout).getVisibility());
        assertEquals(View.GONE, setting.findViewById(R.id.setting_friend_layout).getVisibility());
    }

    /**
     * A press, a move and a release at the view's vertical middle, 50 ms apart, make up the drag.
     */
    private static void drag(View view, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, y, 0));
    }

    private static List<String> names(CardContainer cards) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; cards.getAdapter() != null && i < cards.getAdapter().getCount(); i++) {
            MatchUserItem item = (MatchUserItem) cards.getAdapter().getItem(i);
            // Only type 0 items count as user cards; items of any other type in the deck are left
            // out of the names.
            if (item.getType() == 0) {
                names.add(item.getName());
            }
        }
        return names;
    }
}
