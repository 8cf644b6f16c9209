/*
 * Robolectric tests that sign a user in against the stub server and set that user's info directly.
 * Each test then opens the share screen with a like count, clicks the share button, picks a
 * platform in the dialog it shows and waits for the success toast. The QQ test also reads the
 * screen's composed poster bitmap by reflection, then checks its size and the colour at the centre
 * of the round picture. tearDown stops the server each test started.
 */
package com.dortefen.peipei.job.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubs.server.Backend;
import stubs.server.BackendServer;

/**
 * "Who likes me": the share button's panel hands the share to the platform picked; by SMS it is the page's link, to
 * QQ (as to WeChat and Weibo) the poster drawn from the pictures that Fresco loads. Real graphics, as the poster's
 * pixels are checked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareLikeMeActivityTest {

    @After
    public void tearDown() {
        // Runs after every test, failed ones included, so no server is left running for the next
        // one.
        BackendServer.stopRunning();
    }

    @Test
    public void sharesTheLinkBySms() throws Exception {
        Stage.signIn(BackendServer.start().backend(), 10001L);
        UserInfo me = new UserInfo();
        me.uid = "10001";
        me.sex = "1";
        me.icon = "";
        // The signed-in user's info is put on the User singleton before the screen is built.
        User.getInstance().setUserInfo(me);
        Intent intent = new Intent().putExtra("likeMeNum", 3);
        ShareLikeMeActivity screen = Robolectric.buildActivity(ShareLikeMeActivity.class, intent).setup().get();
        screen.findViewById(R.id.like_me_share_button).performClick();
        // Idling lets the dialog opened by the click show before ShadowDialog.getLatestDialog
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Stage.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "短信");
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null && Stage.shows(ShadowToast.getLatestToast().getView(), "分享成功");
            }
        }, 5000));
    }

    @Test
    public void sharesThePosterToQq() throws Exception {
        Backend backend = BackendServer.start().backend();
        Stage.signIn(backend, 10001L);
        UserInfo me = new UserInfo();
        me.uid = "10001";
        me.sex = "0";
        // The icon is a green JPEG stored on the stub server, so the poster's round picture has a
        // known colour.
        me.icon = Backend.pictureUrl(backend.storePicture("/p1/big/", Backend.jpeg("#00ff00")));
        User.getInstance().setUserInfo(me);
        ShareLikeMeActivity screen = Robolectric.buildActivity(ShareLikeMeActivity.class,
                new Intent().putExtra("likeMeNum", 2)).setup().get();
        screen.findViewById(R.id.like_me_share_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Stage.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "QQ好友");
        // The wait is ten seconds, twice the SMS test's, because this share builds a poster from
        // loaded pictures first.
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null && Stage.shows(ShadowToast.getLatestToast().getView(), "分享成功");
            }
        }, 10000));
        // Reads the private field imageComposer and then its mShareBmp by reflection, so renaming
        // either field breaks this line.
        Bitmap poster = (Bitmap) field(field(screen, "imageComposer"), "mShareBmp");
        assertEquals(748, poster.getWidth());
        assertEquals(1375, poster.getHeight());
        // the middle of the round picture: the user's green one (JPEG, so nearly pure)
        int pixel = poster.getPixel(374, 363);
        // The thresholds allow for JPEG error: green must stay above 250 while red and blue
        // together stay under 10.
        assertTrue(Color.green(pixel) > 250 && Color.red(pixel) + Color.blue(pixel) < 10);
    }

    /**
     * getDeclaredField searches only the owner's own class and not its superclasses, so a field
     * declared higher up throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
