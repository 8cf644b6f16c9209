/*
 * Exercises the report screen from three entry points: match details, a chat with a friend, and a
 * dynamic's detail. Each time, ReportActivity is built from the intent the entry screen started,
 * and a reason is tapped through the report helper. setUp starts Stage, logs in one user and
 * creates a second, named user as the report target. The tests read backend.reports to check
 * reporter, kind, target and reason. The first test then repeats the report from the same intent
 * and expects a refusal, with the screen left open and still only one report stored.
 */
package com.dortefen.peipei.job.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dortefen.peipei.R;
import com.dortefen.peipei.Stage;
import com.dortefen.peipei.common.view.activity.ChatActivity;
import com.dortefen.peipei.job.model.MatchUserItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import stubs.server.Backend;

/** Reports: a user from the match details and from the chat, a dynamic from its detail; the same report made again is refused. */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    private Backend backend;
    private long me;
    private long other;

    @Before
    public void setUp() throws Exception {
        backend = Stage.start().backend();
        // This Stage.login overload takes the backend, a phone and a nickname and returns the
        // account; its userId is the expected reporter.
        me = Stage.login(backend, "13800138000", "小配").userId;
        other = backend.addAccount("13800138001", "secret").userId;
        // The target needs a named profile, which the dynamic-detail test waits to see on screen.
        backend.addProfile(other).name = "小美";
    }

    @After
    public void tearDown() throws Exception {
        Stage.stop();
    }

    @Test
    public void reportsAUserFromTheMatchDetailsOnceOnly() throws Exception {
        MatchUserItem card = new MatchUserItem();
        card.setUid(String.valueOf(other));
        card.setName("小美");
        card.setIconArray(new ArrayList<String>(Arrays.asList(Backend.pictureUrl(backend.storePicture("/p1/big/", Backend.jpeg("#e91e63"))))));
        // The details screen is built with the card as item_data, beside image_width and image_y
        // extras.
        MatchFriendDetailActivity details = Robolectric.buildActivity(MatchFriendDetailActivity.class, new Intent()
                .putExtra("image_width", 300).putExtra("image_y", 100).putExtra("item_data", card)).setup().get();
        // onRightBtnClick is called directly with a null view; the intent it starts is the one
        // that opens the report screen.
        details.onRightBtnClick(null);
        Intent report = shadowOf(details).getNextStartedActivity();
        ReportActivity screen = report(report, R.id.report_type2);

        Stage.awaitFinished(screen);
        // The result code tells the caller that the report succeeded.
        assertEquals(ReportActivity.ACTIVITY_FINISH_REPORT_SUCCESS, shadowOf(screen).getResultCode());
        Backend.Report made = backend.reports.get(0);
        // Reporter, kind, target and reason are joined into one string so a mismatch shows all
        // four; reporter 5 and target 6 would give "5 user:6:2", the 2 coming from report_type2.
        assertEquals(me + " user:" + other + ":2", made.reporter + " " + made.kind + ":" + made.targetId + ":" + made.reasonId);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // the first screen's 举报成功 goes
        // The same started intent is reused, so the second report has the same target with reason
        // 3; it is still expected to be refused, so a different reason does not make it a new
        // report.
        final ReportActivity again = report(report, R.id.report_type3);
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return Stage.shows(again.getWindow().getDecorView(), "举报失败");
            }
        }, 10000));
        // A refused report leaves the screen open and stores nothing, so the list still holds one
        // entry.
        assertFalse(again.isFinishing());
        assertEquals(1, backend.reports.size());
    }

    @Test
    public void reportsAFriendFromTheChat() throws Exception {
        // The two users are made friends before the chat opens, and the test then waits for the
        // resume button to become visible.
        backend.makeFriends(me, other);
        final ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("TOUID", other).putExtra("NICKNAME", "小美")).setup().get();
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return chat.findViewById(R.id.goto_resume_view_button).getVisibility() == View.VISIBLE;
            }
        }, 10000));
        chat.findViewById(R.id.goto_resume_view_button).performClick();
        // After the resume button is tapped, the 举报 entry is found by its text in the chat's whole
        // decor view.
        Stage.clickText(chat.getWindow().getDecorView(), "举报");
        ReportActivity screen = report(shadowOf(chat).getNextStartedActivity(), R.id.report_type4);

        Stage.awaitFinished(screen);
        Backend.Report made = backend.reports.get(0);
        assertEquals("user:" + other + ":4", made.kind + ":" + made.targetId + ":" + made.reasonId);
    }

    @Test
    public void reportsADynamicFromItsDetail() throws Exception {
        Backend.Dynamic dynamic = backend.addDynamic(other, Backend.pictureUrl(backend.storePicture("/userauth/pp/", Backend.jpeg("#ff0000"))));
        // The detail screen gets only the dynamic's id under friend_dynamic and loads the rest
        // itself.
        final FriendDynamicDetailActivity detail = Robolectric.buildActivity(FriendDynamicDetailActivity.class,
                new Intent().putExtra("friend_dynamic", dynamic.id)).setup().get();
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Waiting for the author's name ensures the dynamic has loaded before the right
                // button is pressed.
                return "小美".equals(((TextView) detail.findViewById(R.id.friend_name)).getText().toString());
            }
        }, 10000));
        detail.onRightBtnClick(null);
        ReportActivity screen = report(shadowOf(detail).getNextStartedActivity(), R.id.report_type1);

        Stage.awaitFinished(screen);
        Backend.Report made = backend.reports.get(0);
        // Kind dynamic with the dynamic's own id as target, and reason 1 from report_type1.
        assertEquals("dynamic:" + dynamic.id + ":1", made.kind + ":" + made.targetId + ":" + made.reasonId);
    }

    /** Opens the report screen as it was started, and taps a reason. */
    private static ReportActivity report(Intent started, int reason) {
        // No test presses any further button, so the reason tap alone is what sends the report.
        ReportActivity screen = Robolectric.buildActivity(ReportActivity.class, started).setup().get();
        screen.findViewById(reason).performClick();
        return screen;
    }
}
