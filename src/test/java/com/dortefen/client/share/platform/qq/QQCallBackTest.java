/*
 * Shares a web page and a downloaded picture to QQ, and a web page to Qzone, through QQCallBack.
 * Each share is started from one caller activity, and the MMSCallBack activity is built from the
 * intent the share started. The test then waits for that activity to finish and checks the last
 * state the share library logged.
 */
package com.dortefen.client.share.platform.qq;

import static com.dortefen.client.share.platform.ShareTests.lastState;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dortefen.client.share.platform.ShareTests;
import com.dortefen.peipei.Stage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.BackendServer;

/** Sharing to QQ and Qzone through the QQ SDK stand-in: a web page and a downloaded picture to QQ, a web page to Qzone. */
@RunWith(RobolectricTestRunner.class)
public class QQCallBackTest {

    /**
     * One caller serves a whole test. Each share started from it leaves one intent for open() to
     * consume.
     */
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
    public void webPageAndPictureToQQ() throws Exception {
        QQCallBack.shareToQQ(ShareTests.web("周末招聘会", "周六上午九点", "http://share.example/dynamic",
                ShareTests.PICTURE_URL), caller);
        // The state pairs the target with the outcome, here QQ and completed.
        assertShared(open(), "QQ STATE_COMPLETED");

        QQCallBack.shareToQQ(ShareTests.picture(ShareTests.PICTURE_URL), caller);
        // The second share on the same caller is built from the second started intent, since
        // open() already took the first.
        assertShared(open(), "QQ STATE_COMPLETED");
    }

    @Test
    public void webPageToQzone() throws Exception {
        QQCallBack.shareToQZone(ShareTests.web("周末招聘会", "周六上午九点", "http://share.example/dynamic",
                ShareTests.PICTURE_URL), caller);
        assertShared(open(), "QZONE STATE_COMPLETED");
    }

    private QQCallBack open() {
        // getNextStartedActivity removes the intent it returns, so each call builds the activity
        // for the next share in order.
        return Robolectric.buildActivity(QQCallBack.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    private static void assertShared(final QQCallBack share, String state) throws Exception {
        // The state is checked only after the activity has finished, once the share has reported
        // its outcome.
        Stage.awaitFinished(share);
        assertEquals(state, lastState());
    }
}
