/*
 * Checks sharing to Weibo through WBCallBack, once for a web page and once for a picture, both
 * with the same picture URL. A plain Activity launches the share screen, and the test waits until
 * that screen starts its outgoing request. That request intent is then handed back to the screen
 * as a new intent. The share must then be reported as WEIBO STATE_COMPLETED and the screen must be
 * finishing.
 */
package com.dortefen.client.share.platform.wb;

import static com.dortefen.client.share.platform.ShareTests.lastState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dortefen.client.share.core.info.ShareInfo;
import com.dortefen.client.share.platform.ShareTests;
import com.dortefen.peipei.Stage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import stubs.server.BackendServer;

/**
 * Sharing to Weibo through the Weibo SDK stand-in: a web page and a picture, each with a downloaded picture; Weibo's
 * answer comes back as a new intent to the share screen, which reports the share done.
 */
@RunWith(RobolectricTestRunner.class)
public class WBCallBackTest {

    private Activity caller;

    @Before
    public void setUp() throws Exception {
        ShareTests.start();
        caller = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void tearDown() {
        BackendServer.stopRunning();
    }

    @Test
    public void webPageAndPictureToWeibo() throws Exception {
        // Both shares use the same caller, and each share() call consumes the caller's next
        // started intent, so the second call gets its own launch.
        share(ShareTests.web("周末招聘会", "周六上午九点", "http://share.example/dynamic", ShareTests.PICTURE_URL));
        share(ShareTests.picture(ShareTests.PICTURE_URL));
    }

    private void share(ShareInfo info) throws Exception {
        // launchShare starts WBCallBack from the caller, and getNextStartedActivity pops that
        // intent so the share screen can be built from it.
        WBCallBack.launchShare(info, caller);
        ActivityController<WBCallBack> controller = Robolectric.buildActivity(WBCallBack.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        final WBCallBack share = controller.get();
        // Idles the main looper for up to 5 seconds until the share screen starts an activity;
        // peek leaves that intent queued for the next step.
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(share).peekNextStartedActivity() != null;
            }
        }, 5000));
        // The screen's own outgoing intent is delivered back through newIntent as the answer,
        // after which lastState and isFinishing are checked.
        controller.newIntent(shadowOf(share).getNextStartedActivity());
        assertEquals("WEIBO STATE_COMPLETED", lastState());
        assertTrue(share.isFinishing());
    }
}
