/*
 * Robolectric test that signs in, registers a listener for the open_operations_native_view_notify
 * key, opens the secret-like screen, and taps its chat button. It checks that the screen finishes
 * and that exactly one notification carrying peipei_friend was posted.
 */
package com.dortefen.peipei.job.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortefen.peipei.R;
import com.dortefen.peipei.Stage;
import com.dortefen.peipei.common.model.newnotify.INotify;
import com.dortefen.peipei.common.model.newnotify.NewNotify;
import com.dortefen.peipei.common.model.newnotify.NotifyEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.server.BackendServer;

/** The secret like screen: its chat button closes it and asks for the native view of the peipei friends. */
@RunWith(RobolectricTestRunner.class)
public class HasBeenLikedActivityTest {

    @After
    public void tearDown() {
        // Stops the server that BackendServer.start launched in the test.
        BackendServer.stopRunning();
    }

    @Test
    public void chatClosesAndAsksForTheFriendsView() throws Exception {
        Stage.signIn(BackendServer.start().backend(), 10001L);
        final List<NotifyEntity> posted = new ArrayList<NotifyEntity>();
        // Registered before the click so that the notification the button posts is collected into
        // the list.
        NewNotify.getInstance().register("open_operations_native_view_notify", new INotify() {
            public void notifyCallback(NotifyEntity entity) {
                posted.add(entity);
            }
        });
        HasBeenLikedActivity screen = Robolectric.buildActivity(HasBeenLikedActivity.class).setup().get();

        screen.findViewById(R.id.chat_button).performClick();
        assertTrue(screen.isFinishing());
        // Exactly one notification: more would mean the button posted more than once.
        assertEquals(1, posted.size());
        assertEquals("peipei_friend", posted.get(0).getOtherMarks());
    }
}
