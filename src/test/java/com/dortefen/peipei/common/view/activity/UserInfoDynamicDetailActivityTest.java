/*
 * Builds UserInfoDynamicDetailActivity for a post by another seeded account and waits until the
 * author's name appears, which shows that the detail has loaded. It then taps the like button,
 * polls until the likers container holds one child, and checks that the backend recorded the like
 * as coming from the logged-in user. Both waits use Stage.idleUntil with a 10000 limit.
 */
package com.dortefen.peipei.common.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortefen.peipei.R;
import com.dortefen.peipei.Stage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubs.server.Backend;

/** Someone's dynamic, as a dynamics list opens it: shown with its author; a like is stored and the user joins its likers. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoDynamicDetailActivityTest {

    @After
    public void tearDown() throws Exception {
        Stage.stop();
    }

    @Test
    public void showsTheDynamicAndALikeJoinsItsLikers() throws Exception {
        Backend backend = Stage.start().backend();
        // The logged-in id is kept so it can be compared with the sender of the stored like.
        final long me = Stage.login(backend, "13800138000", "小配").userId;
        long author = backend.addAccount("13800138001", "secret").userId;
        backend.addProfile(author).name = "小美";
        final Backend.Dynamic dynamic = backend.addDynamic(author,
                Backend.pictureUrl(backend.storePicture("/userauth/pp/", Backend.jpeg("#ff0000"))));
        // The dynamic id goes in as a string extra under DYNAMIC_ID.
        final UserInfoDynamicDetailActivity screen = Robolectric.buildActivity(UserInfoDynamicDetailActivity.class,
                new Intent().putExtra("DYNAMIC_ID", String.valueOf(dynamic.id))).setup().get();
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "小美".equals(((TextView) screen.findViewById(R.id.user_info_name)).getText().toString());
            }
        }, 10000));

        // The like reaches the backend asynchronously, so the likers row count is polled rather
        // than asserted at once.
        screen.findViewById(R.id.say_good_iv).performClick();
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((ViewGroup) screen.findViewById(R.id.dynamic_detail_list_ll)).getChildCount() == 1;
            }
        }, 10000));
        // The check reads the backend's own Dynamic object: the first entry in its likes must come
        // from the logged-in user.
        assertEquals(me, dynamic.likes.get(0).from);
    }
}
