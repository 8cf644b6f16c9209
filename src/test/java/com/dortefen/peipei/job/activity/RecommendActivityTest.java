/*
 * Checks the recommendation carousel against a stubbed backend and a fixed device location set
 * through the baidu.location system property. setUp creates the logged-in account plus one account
 * per entry of NAMES, each with a stored picture and placed farther north, and then builds
 * RecommendActivity. Each test waits until the names in the carousel adapter match an expected
 * list. One test presses the head bar's right button for the next batch; the other taps the
 * carousel centre and checks that the backend links both users as fate friends. tearDown stops
 * Stage and clears the property.
 */
package com.dortefen.peipei.job.activity;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;

import com.dortefen.bangbang.uicomponents.carousel.Carousel;
import com.dortefen.peipei.R;
import com.dortefen.peipei.Stage;
import com.dortefen.peipei.common.view.activity.ChatActivity;
import com.dortefen.peipei.job.model.RecommendData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.Backend;

/** The recommendations (from the conversation list): four nearby users, the next four on 换一批, a fate friend added by a tap. */
@RunWith(RobolectricTestRunner.class)
public class RecommendActivityTest {

    /**
     * Order matters: NAMES[i] is placed i + 1 hundred metres away, so this is also the
     * nearest-first order the carousel is expected to show.
     */
    private static final String[] NAMES = {"林晓雨", "陈思", "王芳", "赵磊", "周琳", "吴敏"};

    private Backend backend;
    private long me;
    private RecommendActivity recommend;

    @Before
    public void setUp() throws Exception {
        backend = Stage.start().backend();
        // Set before the activity is built so it sees this position, which equals the base
        // coordinates used by user().
        System.setProperty("baidu.location", "39.9147,116.4108");
        // The logged-in user gets distance 0, the device's own spot; the expected lists hold only
        // NAMES, so this user must not appear as a card.
        me = user("13800000001", "小配", 0).uid;
        for (int i = 0; i < NAMES.length; i++) {
            // Each phone is the fixed prefix plus i, so NAMES[0] gets the number ending in 10 that
            // the tap test looks up as the chosen user.
            user("1380000001" + i, NAMES[i], i + 1);
        }
        Stage.login("13800000001", "secret");
        recommend = Robolectric.buildActivity(RecommendActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        Stage.stop();
        // Cleared here so the location does not carry into other test classes.
        System.clearProperty("baidu.location");
    }

    /** A user the given number of hundred metres north of the device. */
    private Backend.Profile user(String phone, String name, int away) {
        Backend.Profile p = backend.addProfile(backend.addAccount(phone, "secret").userId);
        p.name = name;
        p.icons.add(Backend.pictureUrl(backend.storePicture("/p1/big/", Backend.jpeg("#3f51b5"))));
        p.located = true;
        // One degree of latitude is about 111 km, so 0.0009 degrees is about 100 m; away = 3 puts
        // the user about 300 m north at the same longitude.
        p.lat = 39.9147 + away * 0.0009;
        p.lon = 116.4108;
        return p;
    }

    @Test
    public void theNearestFourThenTheNextOnChange() throws Exception {
        // With six users, the first batch is the four nearest.
        shows("[林晓雨, 陈思, 王芳, 赵磊]");

        recommend.findViewById(R.id.head_bar_right_button).performClick();

        // The next batch holds only the remaining two of the six.
        shows("[周琳, 吴敏]");
    }

    @Test
    public void aTappedCardBecomesAFateFriendAndOpensTheChat() throws Exception {
        shows("[林晓雨, 陈思, 王芳, 赵磊]");
        View cards = recommend.findViewById(R.id.recommend_carousel);
        long now = SystemClock.uptimeMillis();
        cards.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, cards.getWidth() / 2f, cards.getHeight() / 2f, 0));
        // A DOWN then an UP at the centre, 50 ms apart, forms a tap; the chosen user is then
        // expected to be NAMES[0], the nearest.
        cards.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, cards.getWidth() / 2f, cards.getHeight() / 2f, 0));

        // The fate-friend links are checked only after a ChatActivity has been opened from the
        // recommend screen.
        Stage.open(recommend, ChatActivity.class);
        long chosen = backend.accounts.get("13800000010").userId;
        assertTrue(backend.fateFriends.get(me).contains(chosen));
        // The link is checked both ways, so fateFriends must hold an entry for each of the two
        // users.
        assertTrue(backend.fateFriends.get(chosen).contains(me));
    }

    private void shows(final String names) throws Exception {
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Compares List.toString, so both the order and the bracket-and-comma format must
                // match.
                return names.equals(names().toString());
            }
        }, 10000));
    }

    private List<String> names() {
        List<String> names = new ArrayList<String>();
        Adapter cards = ((Carousel) recommend.findViewById(R.id.recommend_carousel)).getAdapter();
        // The adapter is null until the carousel gets one; then an empty list results, and its
        // "[]" never equals an expected string.
        for (int i = 0; cards != null && i < cards.getCount(); i++) {
            names.add(((RecommendData) cards.getItem(i)).getName());
        }
        return names;
    }
}
