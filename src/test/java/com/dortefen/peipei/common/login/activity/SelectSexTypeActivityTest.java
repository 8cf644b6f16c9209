package com.dortefen.peipei.common.login.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.dortefen.peipei.R;
import com.dortefen.peipei.Stage;
import com.dortefen.peipei.job.activity.JobMainInterfaceActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.Backend;
import stubs.server.BackendServer;

/**
 * The sex choice of a user without a profile: the profile is made with the sex picked, and the main screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectSexTypeActivityTest {

    @After
    public void tearDown() {
        BackendServer.stopRunning();
    }

    @Test
    public void setsTheSex() throws Exception {
        final Backend backend = BackendServer.start().backend();
        Stage.signIn(backend, 10001L);
        final SelectSexTypeActivity screen = Robolectric.buildActivity(SelectSexTypeActivity.class).setup().get();
        screen.findViewById(R.id.select_sex_type_woman).performClick();
        Stage.awaitFinished(screen);
        // Tapping the woman option is expected to store sex "0".
        assertEquals("0", backend.profile(10001L).sex);
        assertEquals(JobMainInterfaceActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
