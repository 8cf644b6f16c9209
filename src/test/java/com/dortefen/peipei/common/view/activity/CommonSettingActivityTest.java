/*
 * Robolectric tests of the signed-in user's settings screen, run against a stub backend that the
 * tests both configure and inspect. Set-up registers an account, saves the same credentials
 * locally, launches the app and waits until the User singleton is online before it builds
 * CommonSettingActivity. Each test reaches a feature through clickRow, which matches a row by its
 * string resource. A test follows a screen's started intent by building the next activity from it,
 * so it checks both the navigation and the screen that results. Tear-down stops the Stage after
 * every test.
 */
package com.dortefen.peipei.common.view.activity;

import static com.dortefen.peipei.Stage.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dortefen.peipei.R;
import com.dortefen.peipei.Stage;
import com.dortefen.peipei.common.login.activity.LoginActivity;
import com.dortefen.peipei.common.login.proxy.HttpLoginProxy;
import com.dortefen.peipei.common.model.bean.common.SettingEntity;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubs.server.Backend;

/** The settings of a logged-in user: logout, the update check, reminders, feedback, about and the user agreement. */
@RunWith(RobolectricTestRunner.class)
public class CommonSettingActivityTest {

    /**
     * Stub server state that tests change before acting (latestVersion) and read afterwards
     * (feedbacks).
     */
    private Backend backend;
    /**
     * The registered account; its userId keys the reminder preferences and the IM session checked
     * after logout.
     */
    private Backend.Account account;
    private CommonSettingActivity settings;

    @Before
    public void setUp() throws Exception {
        // The account must exist on the backend before launch. The wait below expects the launch
        // to bring the user online with the credentials saved here, and the test fails if that is
        // not reported within the 10000 limit.
        backend = Stage.start().backend();
        account = backend.addAccount("13800138000", "secret");
        Stage.saveAccount("13800138000", "secret");
        Stage.launch();
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return User.getInstance().isOnline();
            }
        }, 10000));
        // Built only after login so that the screen starts with an online user.
        settings = Robolectric.buildActivity(CommonSettingActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        Stage.stop();
    }

    @Test
    public void logoutEndsTheImSessionAndTheNextStartDoesNotLogIn() throws Exception {
        // The button opens a dialog; the logout entry inside that dialog is then clicked by its
        // visible text.
        settings.findViewById(R.id.mCommSettingBT).performClick();
        Stage.clickText(Stage.awaitDialogWith(android.R.id.content).getWindow().getDecorView(), "退出登录");

        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // The IM session ends asynchronously, so this polls the stub IM server rather than
        // checking once.
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !Stage.im().isOnline(account.userId);
            }
        }, 10000));
        assertFalse(User.getInstance().isOnline());
        // Simulates a restart. The launch must now land on LoginActivity, and the stored history
        // must have auto-login turned off.
        Stage.freshProcess();
        assertEquals(LoginActivity.class.getName(), Stage.launch().getComponent().getClassName());
        assertFalse(new HttpLoginProxy(null, RuntimeEnvironment.getApplication()).getHistoryUserInfo().getIsautologin());
    }

    @Test
    public void updateCheckSaysThereIsNoneThenOffersTheNewerVersion() throws Exception {
        // "1.0" is the version the app reports elsewhere in these tests, so no update is expected
        // and only a toast appears.
        backend.latestVersion = "1.0";
        clickRow(R.string.setting_update_title);
        assertEquals("已是最新版本", Stage.awaitToast());

        // A higher version switches the same row to a dialog whose title carries the new version
        // number.
        backend.latestVersion = "2.1";
        backend.latestVersionContent = "更快的配对";
        clickRow(R.string.setting_update_title);
        TextView title = (TextView) Stage.awaitDialogWith(R.id.im_alert_title).findViewById(R.id.im_alert_title);
        assertEquals("发现新版本 2.1", title.getText().toString());
    }

    @Test
    public void reminderSwitchesAreKeptForTheUser() throws Exception {
        clickRow(R.string.setting_remind_title);
        Activity remind = Robolectric.buildActivity(RemindActivity.class, shadowOf(settings).getNextStartedActivity())
                .setup().get();

        // The current values are read first, so the test holds whatever the defaults are; each
        // click must invert its flag.
        boolean sound = User.getInstance().isSound();
        boolean noDisturb = User.getInstance().isNoDisturb();
        remind.findViewById(R.id.sound_remind_tb).performClick();
        remind.findViewById(R.id.message_no_disturb_tb).performClick();

        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(remind);
        // The keys are the userId with a suffix appended, e.g. userId 7 gives "7remind_sound". The
        // old value is passed as the default, so a key that was never written fails the check.
        assertEquals(!sound, prefs.getBoolean(account.userId + "remind_sound", sound));
        assertEquals(!noDisturb, prefs.getBoolean(account.userId + "remind_nodisturb", noDisturb));
        // The User singleton must change as well as the stored preferences.
        assertEquals(!sound, User.getInstance().isSound());
        assertEquals(!noDisturb, User.getInstance().isNoDisturb());
    }

    @Test
    public void feedbackIsSentWithItsPhoneAndAnEmptyOneIsRefused() throws Exception {
        clickRow(R.string.setting_response_title);
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(settings).getNextStartedActivity())
                .setup().get();
        // A submit with empty fields must move focus to the content field. The later count of
        // exactly one feedback shows that nothing was sent for it.
        feedback.findViewById(R.id.head_bar_right_button).performClick();
        assertTrue(feedback.findViewById(R.id.common_feedback_content).hasFocus());

        ((TextView) feedback.findViewById(R.id.common_feedback_phonenumber)).setText("13900001111");
        ((TextView) feedback.findViewById(R.id.common_feedback_content)).setText("匹配的职位太少了，希望多一些销售岗位");
        feedback.findViewById(R.id.head_bar_right_button).performClick();
        // Sending is asynchronous, so the test waits until the backend has recorded a feedback.
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return backend.feedbacks.size() > 0;
            }
        }, 10000));

        Backend.Feedback sent = backend.feedbacks.get(0);
        assertEquals(1, backend.feedbacks.size());
        // The app appends the version tag to the typed text before sending.
        assertEquals("匹配的职位太少了，希望多一些销售岗位 [版本号:1.0]", sent.text);
        assertEquals("13900001111", sent.phone);
        assertEquals(Long.valueOf(account.userId), sent.userId);
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheUserAgreement() throws Exception {
        clickRow(R.string.setting_about_title);
        Activity about = Robolectric.buildActivity(SettingAboutActivity.class, shadowOf(settings).getNextStartedActivity())
                .setup().get();

        assertEquals("V1.0 Beta", text(about.getWindow().getDecorView(), R.id.about_version));
        about.findViewById(R.id.user_agreement).performClick();
        // The agreement link must start UserAgreementActivity; that intent is then built into a
        // screen to check its header title.
        Intent agreement = shadowOf(about).getNextStartedActivity();
        assertEquals(UserAgreementActivity.class.getName(), agreement.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(UserAgreementActivity.class, agreement).setup().get();
        assertEquals("用户协议", text(shown.getWindow().getDecorView(), R.id.head_bar_text_view));
    }

    /** Clicks the settings row of that title. */
    private void clickRow(int title) {
        // Linear scan over the adapter: the title resource is resolved and compared with each
        // SettingEntity's left title, and the first match is clicked.
        ListView list = (ListView) settings.findViewById(R.id.mCommSettingLV);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (settings.getString(title).equals(((SettingEntity) list.getAdapter().getItem(i)).getLeftTitle())) {
                // Clicks with no view, using position i and id i.
                list.performItemClick(null, i, i);
                return;
            }
        }
        // Reached only when no row matches, so a renamed or missing row fails with its title.
        fail("no row " + settings.getString(title));
    }
}
