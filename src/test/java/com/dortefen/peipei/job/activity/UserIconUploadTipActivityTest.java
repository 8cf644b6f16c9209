/*
 * A Robolectric test that signs a user in against the stub server, opens the icon upload tip and
 * clicks its 知道了 text. It checks that the main screen was started and that the tip is finishing;
 * tearDown stops the server.
 */
package com.dortefen.peipei.job.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dortefen.peipei.R;
import com.dortefen.peipei.Stage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.BackendServer;

/** The tip to upload a head icon: its 知道了 button opens the main screen and closes the tip. */
@RunWith(RobolectricTestRunner.class)
public class UserIconUploadTipActivityTest {

    @After
    public void tearDown() {
        BackendServer.stopRunning();
    }

    @Test
    public void knownOpensTheMainScreen() throws Exception {
        Stage.signIn(BackendServer.start().backend(), 10001L);
        UserIconUploadTipActivity screen = Robolectric.buildActivity(UserIconUploadTipActivity.class).setup().get();

        // The text is looked up inside the tip's container view, not in the whole window.
        Stage.clickText(screen.findViewById(R.id.activity_user_icon_uploade_tip_container), "知道了");
        assertEquals(JobMainInterfaceActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // isFinishing turns true as soon as finish() is called, before the activity is destroyed.
        assertTrue(screen.isFinishing());
    }
}
