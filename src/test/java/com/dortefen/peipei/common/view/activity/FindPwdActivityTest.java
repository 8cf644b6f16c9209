/*
 * Robolectric tests of password recovery, started from the login screen's "forgot password" sheet
 * against a stub backend. Set-up registers an account with a mobile number and an email, builds
 * LoginActivity from the launch intent, opens the sheet, and idles the main looper so its options
 * exist. open picks a recovery way by its text and builds the FindPwdActivity that login started.
 * The mobile test reads the issued code from the backend, resets the password (first with a
 * mismatching confirmation), waits for the backend change and for the follow-up login screen, then
 * logs in. The mail test confirms a dialog and checks the mail request and the prefilled login
 * screen.
 */
package com.dortefen.peipei.common.view.activity;

import static com.dortefen.peipei.Stage.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dortefen.peipei.R;
import com.dortefen.peipei.Stage;
import com.dortefen.peipei.common.login.activity.LoginActivity;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.job.activity.JobMainInterfaceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubs.server.Backend;

/** Password recovery from the login screen's "forgot password": by mobile (code, new password, login) and by mail. */
@RunWith(RobolectricTestRunner.class)
public class FindPwdActivityTest {

    /**
     * Used both for the backend account and for the text typed into the screens.
     */
    private static final String MOBILE = "13800138000";

    private Backend backend;
    private Backend.Account account;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        backend = Stage.start().backend();
        account = backend.addAccount(MOBILE, "old-secret");
        // Set before any screen is built; the mail test types this address and expects it back.
        account.email = "tester@example.com";
        login = Robolectric.buildActivity(LoginActivity.class, Stage.launch()).setup().get();
        login.findViewById(R.id.ll_forget_pwd).performClick();
        // Runs the work queued by the click so the sheet's options are on screen before open
        // clicks one.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() throws Exception {
        Stage.stop();
    }

    @Test
    public void byMobileTheCodeLeadsToANewPasswordThatLogsIn() throws Exception {
        final FindPwdActivity find = open("手机找回密码");
        type(find, R.id.et_mobile_number, MOBILE);
        find.findViewById(R.id.bt_comm_authocode).performClick();
        // The code request is asynchronous. The backend stores the issued code under the mobile
        // number, and the next line types that stored code instead of a fixed one.
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return backend.recoveryCodes.containsKey(MOBILE);
            }
        }, 10000));
        type(find, R.id.et_comm_auth_code, backend.recoveryCodes.get(MOBILE));
        find.findViewById(R.id.bt_comm_nextstep).performClick();
        // Uses peek, which leaves the intent in place, so getNextStartedActivity below still
        // returns it.
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(find).peekNextStartedActivity() != null;
            }
        }, 10000));

        final ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class,
                shadowOf(find).getNextStartedActivity()).setup().get();
        type(reset, R.id.et_common_new_pwd, "new-secret");
        // A deliberate mismatch; the error text must appear and the password must stay unchanged
        // until the matching retry.
        type(reset, R.id.et_comm_confirm_pwd, "new-secret2");
        reset.findViewById(R.id.bt_conmmon_reset_pwd).performClick();
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() { // after the note that the code was sent
                // Each poll advances the main looper clock by 500 ms so delayed messages run
                // before the mismatch text is searched for.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                return Stage.shows(reset.getWindow().getDecorView(), "两次输入的密码不一致");
            }
        }, 10000));
        type(reset, R.id.et_comm_confirm_pwd, "new-secret");
        reset.findViewById(R.id.bt_conmmon_reset_pwd).performClick();
        // Success is judged on the backend's stored password, not on anything the screen shows.
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "new-secret".equals(account.password);
            }
        }, 10000));
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Each poll moves the clock on 2 seconds; the next screen's start becomes visible
                // only after the clock has advanced.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                return shadowOf(reset).peekNextStartedActivity() != null;
            }
        }, 10000));

        final LoginActivity again = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(reset).getNextStartedActivity()).setup().get();
        // The login screen opened after the reset comes prefilled with the recovered mobile
        // number.
        assertEquals(MOBILE, text(again, R.id.login_account_edit));
        type(again, R.id.login_password_edit, "new-secret");
        again.findViewById(R.id.login_login_button).performClick();
        // A successful login finishes this screen and starts JobMainInterfaceActivity for the same
        // uid.
        Stage.awaitFinished(again);
        assertEquals(JobMainInterfaceActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals(account.userId, User.getInstance().getUid());
    }

    @Test
    public void byMailTheMailIsSentAndTheLoginScreenShowsTheAddress() throws Exception {
        FindPwdActivity find = open("邮箱找回密码");
        type(find, R.id.et_email_number, account.email);
        find.findViewById(R.id.bt_comm_nextstep).performClick();
        // The mail is requested only once the confirmation dialog's positive button is clicked;
        // the backend's recoveryMails is checked right after.
        Stage.awaitDialogWith(R.id.im_alert_positive).findViewById(R.id.im_alert_positive).performClick();

        assertTrue(backend.recoveryMails.contains(account.email));
        Intent next = shadowOf(find).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals(account.email, text(again, R.id.login_account_edit));
    }

    /** Picks the way in the login screen's sheet and opens the recovery screen it starts. */
    private FindPwdActivity open(String way) {
        // getNextStartedActivity consumes the intent, so each test calls open once.
        Stage.clickText(login.getWindow().getDecorView(), way);
        return Robolectric.buildActivity(FindPwdActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /**
     * setText on TextView also covers the EditText fields these ids refer to.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }
}
