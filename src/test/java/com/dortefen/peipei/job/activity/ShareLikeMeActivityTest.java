package com.dortefen.peipei.job.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dortefen.peipei.R;
import com.dortefen.peipei.Stage;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.bean.user.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubs.server.BackendServer;

/**
 * "Who likes me": the share button's panel hands the share to the platform picked; by SMS it is the page's link. (The
 * poster that WeChat, QQ and Weibo get is drawn from pictures that Fresco's image pipeline loads, which needs Fresco's
 * native memory chunk library, not to be had on the JVM.)
 */
@RunWith(RobolectricTestRunner.class)
public class ShareLikeMeActivityTest {

    @After
    public void tearDown() {
        BackendServer.stopRunning();
    }

    @Test
    public void sharesTheLinkBySms() throws Exception {
        Stage.signIn(BackendServer.start().backend(), 10001L);
        UserInfo me = new UserInfo();
        me.uid = "10001";
        me.sex = "1";
        me.icon = "";
        User.getInstance().setUserInfo(me);
        Intent intent = new Intent().putExtra("likeMeNum", 3);
        ShareLikeMeActivity screen = Robolectric.buildActivity(ShareLikeMeActivity.class, intent).setup().get();
        screen.findViewById(R.id.like_me_share_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Stage.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "短信");
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null && Stage.shows(ShadowToast.getLatestToast().getView(), "分享成功");
            }
        }, 5000));
    }
}
