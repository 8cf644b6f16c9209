/*
 * Opens MMSCallBack through shareToMms for a web page and for a picture, using a backend that
 * serves a picture. A web page with a downloaded or resource picture must start a messaging intent
 * whose body joins the page's title, description and link. The picture must travel as a readable
 * content URI, and a result of RESULT_OK is then logged as completed. A PicInfo alone is logged as
 * failed, and both outcomes end by finishing the activity.
 */
package com.dortefen.client.share.platform.mm;

import static com.dortefen.client.share.platform.ShareTests.lastState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.dortefen.client.share.core.info.ShareInfo;
import com.dortefen.client.share.platform.ShareTests;
import com.dortefen.peipei.Stage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import stubs.server.BackendServer;

/** Sharing by message: a web page goes to the messaging app with its picture; a picture alone is refused. */
@RunWith(RobolectricTestRunner.class)
public class MMSCallBackTest {

    @Before
    public void setUp() throws Exception {
        // Starts the backend and sets ShareTests.PICTURE_URL, which the web-page and picture tests
        // share.
        ShareTests.start();
        // FileProvider keeps the folders of the first app that it served; each test's app has its own.
        Field folders = FileProvider.class.getDeclaredField("sCache");
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
    }

    @After
    public void tearDown() {
        // Stops the backend that ShareTests.start launched, so the next test can start its own.
        BackendServer.stopRunning();
    }

    @Test
    public void webPageGoesToMessagingWithItsPicture() throws Exception {
        final MMSCallBack share = open(ShareTests.web("周末招聘会", "周六上午九点", "http://share.example/dynamic",
                ShareTests.PICTURE_URL));
        // The picture is fetched from the backend before the messaging intent is started. The test
        // polls up to 5000 ms for the intent to appear.
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(share).peekNextStartedActivity() != null;
            }
        }, 5000));
        Intent message = shadowOf(share).getNextStartedActivity();
        // The message body is the title, the description and the action URL, joined by single
        // spaces.
        assertEquals("周末招聘会 周六上午九点 http://share.example/dynamic", message.getStringExtra("sms_body"));
        assertTheMessagingAppCanReadThePicture(share, message);

        // Feeding RESULT_OK back for the message intent is what makes the share log its completed
        // state and finish.
        shadowOf(share).receiveResult(message, Activity.RESULT_OK, null);
        assertEquals("MMS STATE_COMPLETED", lastState());
        assertTrue(share.isFinishing());
    }

    @Test
    public void resourcePictureIsAttached() throws Exception {
        MMSCallBack share = open(ShareTests.web("周末招聘会", "周六上午九点", "http://share.example/dynamic",
                String.valueOf(com.dortefen.peipei.R.drawable.app_icon)));
        // There is no wait here. The test expects the intent to have started already during setup
        // when the picture is a resource.
        Intent message = shadowOf(share).getNextStartedActivity();
        assertTheMessagingAppCanReadThePicture(share, message);
    }

    @Test
    public void pictureIsRefused() throws Exception {
        MMSCallBack share = open(ShareTests.picture(ShareTests.PICTURE_URL));
        // The failed state names the refused info type, PicInfo.
        assertEquals("MMS STATE_FAILED 短信不支持 PicInfo", lastState());
        assertTrue(share.isFinishing());
    }

    /** The picture goes as a content link that the intent grants reading, as another app needs it. */
    private static void assertTheMessagingAppCanReadThePicture(Context context, Intent message) throws Exception {
        Uri picture = message.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", picture.getScheme());
        // The read grant lets the receiving app open the content URI without holding its own
        // permission for it.
        assertTrue((message.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading one byte proves the URI resolves to actual picture data.
        assertTrue(context.getContentResolver().openInputStream(picture).read() != -1);
    }

    private static MMSCallBack open(ShareInfo info) {
        Activity caller = Robolectric.setupActivity(Activity.class);
        MMSCallBack.shareToMms(info, caller);
        // MMSCallBack is built from the intent that shareToMms started from the caller, so it sees
        // exactly what a real launch would pass.
        return Robolectric.buildActivity(MMSCallBack.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }
}
