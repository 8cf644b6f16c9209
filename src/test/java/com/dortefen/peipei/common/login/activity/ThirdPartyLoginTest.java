package com.dortefen.peipei.common.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dortefen.peipei.R;
import com.dortefen.peipei.Stage;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.utils.ThirdLoginUtils;
import com.dortefen.peipei.job.activity.JobMainInterfaceActivity;
import com.dortefen.peipei.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubs.server.Backend;

/**
 * QQ, Weibo and WeChat sign-in on the login screen, with the identities that the sign-in stand-ins are given by the
 * system properties signin.qq, signin.sinaweibo and signin.wechat; and the next start of a third-party user.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Stage.start().backend();
    }

    @After
    public void tearDown() throws Exception {
        // These are JVM-wide properties, so they are cleared after each test so that no identity
        // carries over into the next test.
        for (String platform : new String[] {"qq", "sinaweibo", "wechat"}) {
            System.clearProperty("signin." + platform);
        }
        Stage.stop();
    }

    @Test
    public void newQqIdentityIsRegisteredBoundAndLoggedIn() throws Exception {
        // A new open id with no binding has to produce a new account named after the nickname, a
        // binding and a login.
        System.setProperty("signin.qq", "qq-openid-1,小李");
        LoginActivity login = loginScreen();

        login.findViewById(R.id.qqlogin_button).performClick();

        assertOnTheMainScreenFrom(login);
        Backend.Account account = backend.accounts.get("小李");
        assertEquals("小李", backend.thirdPartyBindings.get("1:qq-openid-1"));
        assertEquals(account.userId, User.getInstance().getUid());
        assertEquals("qq-openid-1", User.getInstance().getmThirdUserId());
    }

    @Test
    public void boundWeiboIdentityLogsInToItsAccount() throws Exception {
        Backend.Account account = backend.addAccount("13800138000", "secret");
        // The identity is bound in advance, so signing in must log into that account without
        // registering another one, and the account count stays at 1.
        backend.thirdPartyBindings.put("3:wb-openid-1", account.userName);
        System.setProperty("signin.sinaweibo", "wb-openid-1,微博用户");
        LoginActivity login = loginScreen();

        login.findViewById(R.id.sinalogin).performClick();

        assertOnTheMainScreenFrom(login);
        assertEquals(account.userId, User.getInstance().getUid());
        assertEquals(1, backend.accounts.size());
    }

    @Test
    public void weChatIdentityComesBackThroughWxEntryAndLogsIn() throws Exception {
        System.setProperty("signin.wechat", "wx-openid-1,小王");
        WXEntryActivity entry = weChatAnswer(loginScreen());

        assertOnTheMainScreenFrom(entry);
        assertEquals("小王", backend.thirdPartyBindings.get("2:wx-openid-1"));
        assertEquals(backend.accounts.get("小王").userId, User.getInstance().getUid());
    }

    @Test
    public void withoutAnIdentityTheSignInIsRefused() throws Exception {
        LoginActivity login = loginScreen();

        login.findViewById(R.id.qqlogin_button).performClick();

        // The refusal shows the 授权失败 toast, and no account may be created.
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "授权失败".equals(ShadowToast.getTextOfLatestToast());
            }
        }, 5000));
        assertTrue(backend.accounts.isEmpty());
    }

    @Test
    public void nextStartLogsTheThirdPartyUserInByItself() throws Exception {
        // A third-party account with no password, bound as an earlier QQ login would have left it.
        Backend.Account account = backend.addAccount("小李", null);
        backend.thirdPartyBindings.put("1:qq-openid-1", account.userName);
        // as the earlier QQ login left it
        ThirdLoginUtils.saveLoginUser(RuntimeEnvironment.getApplication(), "qq-openid-1", 1,
                ThirdLoginUtils.getMD5("qq-openid-1"), "小李", "", 4, true, ThirdLoginUtils.getExpiretimeByFlat(1));

        Intent next = Stage.launch();

        assertEquals(JobMainInterfaceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(account.userId, User.getInstance().getUid());
    }

    /** A tap on the WeChat button, and WeChat's answer arriving at WXEntryActivity. */
    private static WXEntryActivity weChatAnswer(LoginActivity login) throws Exception {
        login.findViewById(R.id.weixinlogin).performClick();
        Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        }, 5000);
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
    }

    private static LoginActivity loginScreen() throws Exception {
        return Robolectric.buildActivity(LoginActivity.class, Stage.launch()).setup().get();
    }

    /** The screen finishes into the main screen, and the IM server took the session (SupplementaryProfileActivityTest's too). */
    static void assertOnTheMainScreenFrom(final Activity screen) throws Exception {
        // Both conditions are required together within 15 seconds: the screen is finishing and the
        // IM login has gone online.
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing() && User.getInstance().isOnline();
            }
        }, 15000));
        assertEquals(JobMainInterfaceActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * No signin.wechat identity is set, so WeChat's answer is a refusal.
     */
    @Test
    public void aRefusedWeChatSignInClosesItsEntryScreen() throws Exception {
        WXEntryActivity entry = weChatAnswer(loginScreen());

        // The entry screen must close itself on the refusal, and WXEntryActivity.IS_SHARE must be
        // true afterwards.
        assertTrue(entry.isFinishing());
        assertTrue(WXEntryActivity.IS_SHARE);
    }
}
