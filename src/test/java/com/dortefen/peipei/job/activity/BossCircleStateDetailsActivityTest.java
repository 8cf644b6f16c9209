/*
 * Opens a boss's state details screen for a state that has one picture and one comment, then
 * exercises each action against the backend. setUp logs in as a plain user and creates a boss with
 * a company and a job phone. It adds the state and waits until the single comment is drawn. Each
 * test taps a control, polls the screen until it changes and then checks what the backend stored.
 * The send and comments helpers share the comment input, the send button and the comment
 * container. The last test checks that an open picture viewer fragment survives recreating the
 * activity.
 */
package com.dortefen.peipei.job.activity;

import static com.dortefen.peipei.Stage.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortefen.peipei.R;
import com.dortefen.peipei.Stage;
import com.dortefen.peipei.common.view.component.CircleLocalImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import stubs.server.Backend;

/** A boss-circle state, as the assessments list opens it: a praise, a comment and a reply, a call, a report. */
@RunWith(RobolectricTestRunner.class)
public class BossCircleStateDetailsActivityTest {

    private Backend backend;
    private long me;
    private long other;
    private Backend.BossState state;
    /**
     * Kept so a test can recreate the activity; screen is the first instance.
     */
    private ActivityController<BossCircleStateDetailsActivity> controller;
    private BossCircleStateDetailsActivity screen;

    @Before
    public void setUp() throws Exception {
        backend = Stage.start().backend();
        me = Stage.login(backend, "13800138000", "小配").userId;
        long boss = backend.addAccount("13800138005", "secret").userId;
        backend.addProfile(boss).name = "刘经理";
        // This job's phone number is the one the call test expects to be dialled.
        backend.addJob(backend.addCompany(boss, "优选商贸"), "销售代表", "13001").phone = "13800138005";
        other = backend.addAccount("13800138001", "secret").userId;
        backend.addProfile(other).name = "小美";
        state = backend.addBossState(boss, "招聘店员");
        state.pictures.add(backend.storePicture("/p1/big/", Backend.jpeg("#ffc107")));
        state.comments.add(new Backend.Comment(other, 0, "工资多少？", System.currentTimeMillis()));
        controller = Robolectric.buildActivity(BossCircleStateDetailsActivity.class,
                new Intent().putExtra("stateid", String.valueOf(state.id))).setup();
        screen = controller.get();
        // Every test starts after the one seeded comment is on screen, so counts below start from
        // 1.
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return comments().getChildCount() == 1;
            }
        }, 10000));
    }

    @After
    public void tearDown() throws Exception {
        Stage.stop();
    }

    @Test
    public void aPraiseIsStored() throws Exception {
        screen.findViewById(R.id.job_circle_praise_state_layout).performClick();

        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The praise count goes from empty or 0 to "1" once the backend accepts the
                // praise.
                return "1".equals(text(screen, R.id.job_circle_praise_state_num));
            }
        }, 10000));
        assertEquals(me, state.praises.get(0).from);
    }

    @Test
    public void aCommentAndAReplyAreStored() throws Exception {
        // Opens the comment input before typing.
        screen.findViewById(R.id.job_circle_comment_state_layout).performClick();
        send("还招人吗？");
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return state.comments.size() == 2; // stored before the reply is sent
            }
        }, 10000));
        // Tapping the other user's comment (the first child) turns the next send into a reply to
        // that user.
        comments().getChildAt(0).performClick();
        send("三千起");

        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return comments().getChildCount() == 3;
            }
        }, 10000));
        // A comment made from the state itself has replyUid 0; the reply carries the replied-to
        // user's id.
        assertEquals(0, state.comments.get(1).replyUid);
        assertEquals("三千起", state.comments.get(2).text);
        assertEquals(other, state.comments.get(2).replyUid);
    }

    @Test
    public void aCommentOnAStateThatIsGoneShowsTheServersMessage() throws Exception {
        // Deleting the state makes the backend reject the comment, so the server's error text
        // should appear.
        backend.bossStates.remove(state.id);
        screen.findViewById(R.id.job_circle_comment_state_layout).performClick();
        send("还招人吗？");

        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return Stage.shows(screen.getWindow().getDecorView(), "该动态已被删除");
            }
        }, 10000));
        // The rejected comment adds no view; only the seeded one remains.
        assertEquals(1, comments().getChildCount());
    }

    @Test
    public void aCallIsRecordedAndDials() throws Exception {
        screen.findViewById(R.id.job_circle_phone_state_layout).performClick();
        // Dialling needs confirmation in a dialog; the test waits for the dialog, then presses its
        // positive button.
        Stage.awaitDialogWith(R.id.im_alert_positive).findViewById(R.id.im_alert_positive).performClick();

        // The dial intent uses the job's phone number as a tel: URI.
        assertEquals("tel:13800138005", shadowOf(screen).getNextStartedActivity().getData().toString());
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "1".equals(text(screen, R.id.job_circle_phone_state_num));
            }
        }, 10000));
        // The call is also recorded on the backend under the caller's id.
        assertEquals(me, state.calls.get(0).from);
    }

    @Test
    public void reportsTheState() throws Exception {
        // The title bar's right button opens the report screen.
        screen.onRightBtnClick(null);
        final BossCircleReportStateActivity report = Robolectric.buildActivity(BossCircleReportStateActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        final ListView reasons = (ListView) report.findViewById(R.id.job_report_state_list);
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Reasons load asynchronously; there are five of them.
                return reasons.getAdapter().getCount() == 5;
            }
        }, 10000));
        // Choosing list position 1 yields reason id 2 in the stored report, as the final assertion
        // checks.
        reasons.performItemClick(null, 1, 0);
        report.findViewById(R.id.job_report_state_button).performClick();

        // Submitting finishes the report screen; the report is read only after that.
        Stage.awaitFinished(report);
        Backend.Report made = backend.reports.get(0);
        assertEquals("state:" + state.id + ":2", made.kind + ":" + made.targetId + ":" + made.reasonId);
    }

    @Test
    public void theOpenPictureViewerIsRestoredWhenTheScreenIsRecreated() throws Exception {
        final GridView pictures = (GridView) screen.findViewById(R.id.custom_pic_grid);
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return pictures.getAdapter().getCount() == 1;
            }
        }, 10000));
        pictures.performItemClick(null, 0, 0);
        // Lets the viewer's fragment transaction run before the activity is recreated.
        shadowOf(Looper.getMainLooper()).idle();

        controller.recreate();

        boolean viewer = false;
        // Looks through the new activity's fragments for the viewer that the fragment manager
        // restored.
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            viewer |= fragment instanceof CircleLocalImageView;
        }
        assertTrue(viewer);
    }

    /**
     * Types the text and presses send; whether it becomes a comment or a reply depends on what was
     * tapped before.
     */
    private void send(String text) {
        ((TextView) screen.findViewById(R.id.circle_chat_message_input_edit_text)).setText(text);
        screen.findViewById(R.id.state_detial_show_reply_button).performClick();
    }

    private ViewGroup comments() {
        return (ViewGroup) screen.findViewById(R.id.state_detial_comment_layout);
    }
}
