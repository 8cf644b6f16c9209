/*
 * Opens the info tag activity with no extras after logging in on a fresh Stage backend. It polls
 * for up to 10000 ms until the phone field shows the number used to log in, because that number is
 * filled in asynchronously from the stub server.
 */
package com.dortefen.peipei.common.view.activity;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dortefen.peipei.R;
import com.dortefen.peipei.Stage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** A picture's info tag, as the tag editor opens it with nothing filled in: the user's phone comes from the server. */
@RunWith(RobolectricTestRunner.class)
public class HouseInfoTagActivityTest {

    @After
    public void tearDown() throws Exception {
        // Stops the backend started inside the test.
        Stage.stop();
    }

    @Test
    public void offersTheUsersPhone() throws Exception {
        Stage.login(Stage.start().backend(), "13800138000", "小配");
        final HouseInfoTagActivity screen = Robolectric.buildActivity(HouseInfoTagActivity.class).setup().get();

        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "13800138000".equals(((TextView) screen.findViewById(R.id.info_tag_phone_number)).getText().toString());
            }
        }, 10000));
    }
}
