package com.dortefen.peipei.common.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dortefen.peipei.App;
import com.dortefen.peipei.Stage;
import com.dortefen.peipei.common.login.proxy.HttpLoginProxy;
import com.dortefen.peipei.common.login.proxy.LaunchProxy;
import com.dortefen.peipei.common.model.IMCommonDaoMgr;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.model.ModelManager;
import com.dortefen.peipei.common.utils.AndroidUtil;
import com.dortefen.peipei.common.utils.SharedPreferencesUtil;
import com.dortefen.peipei.job.activity.JobMainInterfaceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.Backend;

/** The start as the user meets it: LaunchActivity under the real App, against the backend and IM stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Stage.start().backend();
    }

    @After
    public void tearDown() throws Exception {
        Stage.stop();
    }

    @Test
    public void withoutSavedAccountTheLaunchLoadsItsConfigAndOpensLogin() throws Exception {
        // Stage.launch runs the launch screen and returns the intent it started next.
        Intent next = Stage.launch();

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // the question packs and the topic stickers of the server's resource versions arrive
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                List<?> stickers = (List<?>) SharedPreferencesUtil.getObject(LaunchProxy.TOPIC_ITEM_MESSAGE);
                return IMCommonDaoMgr.getInstance().getmChatTrueWordsDao().count() == 2
                        && IMCommonDaoMgr.getInstance().getmChatSecretWordsDao().count() == 1
                        && stickers != null && stickers.size() == 1;
            }
        }, 10000));
        assertEquals("你最喜欢的工作是什么？", IMCommonDaoMgr.getInstance().getmChatTrueWordsDao().loadAll().get(0).getIssue());
    }

    @Test
    public void savedAccountLogsInThroughPassportAndImAndOpensTheJobMainScreen() throws Exception {
        Backend.Account account = backend.addAccount("13800138000", "secret");
        // Saving the account as the login history is what makes the launch log in by itself.
        Stage.saveAccount("13800138000", "secret");

        Intent next = Stage.launch();

        assertEquals(JobMainInterfaceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(account.userId, User.getInstance().getUid());
        // The main model must have been registered under the key "MainModel.class" by the time the
        // main screen is opened.
        assertNotNull(ModelManager.getInstance().getModel("MainModel.class"));
        // the IM server took the passport's PPU
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return User.getInstance().isOnline();
            }
        }, 10000));
    }

    @Test
    public void reportedDeviceGetsTheLoginScreenWithTheReason() throws Exception {
        backend.addAccount("13800138000", "secret");
        Stage.saveAccount("13800138000", "secret");
        backend.reportedDevices.put(AndroidUtil.getDeviceId(RuntimeEnvironment.getApplication()), "该设备已被举报");

        Intent next = Stage.launch();

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("该设备已被举报", next.getStringExtra("illegalMessage"));
        // Besides opening login, the refusal must also turn auto-login off in the saved history,
        // or the next start would try again.
        assertEquals(Boolean.FALSE, new HttpLoginProxy(null, RuntimeEnvironment.getApplication()).getHistoryUserInfo().getIsautologin());
    }

    @Test
    public void secondLaunchWhileTheFirstIsUpFinishesAtOnce() {
        // setup leaves the first launch screen resumed and up, which is the state the second
        // create must detect.
        Robolectric.buildActivity(LaunchActivity.class).setup();

        LaunchActivity second = Robolectric.buildActivity(LaunchActivity.class).create().get();

        assertTrue(second.isFinishing());
    }

    @Test
    public void launchAfterTheFirstIsClosedShowsAgain() {
        // The first screen goes through pause, stop and destroy, so a later launch screen must not
        // count it as still up.
        Robolectric.buildActivity(LaunchActivity.class).setup().pause().stop().destroy();

        LaunchActivity again = Robolectric.buildActivity(LaunchActivity.class).create().get();

        assertFalse(again.isFinishing());
    }

    @Test
    public void processRestartedIntoAnotherScreenGoesBackToTheLauncher() {
        // Clearing App.isLive makes it look as if the process restarted straight into another
        // screen. LoginActivity then has to start the launcher and kill the process, and
        // ShadowProcess records that kill.
        App.isLive = false;

        Activity login = Robolectric.buildActivity(LoginActivity.class).create().get();

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
