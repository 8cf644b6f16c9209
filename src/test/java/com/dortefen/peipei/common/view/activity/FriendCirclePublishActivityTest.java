/*
 * Drives the friend-circle publish activity in Robolectric against a stub backend that Stage
 * starts before each test and stops after it. setUp opens the page for topic "21" with text
 * already typed. Each test adds media, taps the head bar's right button and polls the backend's
 * dynamics until a post arrives. Other activities the page starts (permission screen, album
 * selector, video recorder) are answered by hand with receiveResult, in the order the page starts
 * them. Two tests recreate the activity through the controller and check that a preview dialog
 * fragment comes back with its content.
 */
package com.dortefen.peipei.common.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dortefen.peipei.R;
import com.dortefen.peipei.Stage;
import com.dortefen.peipei.common.utils.permission.AndroidMPermissionUtil;
import com.dortefen.peipei.common.view.component.CarPublishSelectView;
import com.dortefen.peipei.job.adapter.MediaLocalImagePager;
import com.dortefen.peipei.proguard.PicturePreviewDialog;
import com.dortefen.video.WBVideoUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import stubs.server.Backend;

/**
 * Publishing to the friend circle from a topic's page: pictures from the album (after the permission screen), paged
 * through and one deleted in the preview, posted with the text under the topic; and a recorded video, uploaded through
 * the video upload service and posted with its cover.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendCirclePublishActivityTest {

    /**
     * Shared by setUp and the tests: the tests read posted dynamics from it, and its topic name
     * appears in the confirmation message.
     */
    private Backend backend;
    private Backend.Account me;
    /**
     * Kept so a test can call recreate and then reach the new instance through get, while screen
     * still points at the first one.
     */
    private ActivityController<FriendCirclePublishActivity> controller;
    private FriendCirclePublishActivity screen;

    @Before
    public void setUp() throws Exception {
        backend = Stage.start().backend();
        me = Stage.login(backend, "13800138000", "小配");
        backend.addTopic("21", "上班路上");
        // The "TOPIC_ID" extra is what the picture test later finds as the post's topicId, "21".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendCirclePublishActivity.class)
                .putExtra("TOPIC_ID", "21").putExtra("FROM_PAGE_TYPE", "3");
        // setup runs the activity through create, start and resume, so views can be found and
        // clicked at once.
        controller = Robolectric.buildActivity(FriendCirclePublishActivity.class, intent).setup();
        screen = controller.get();
        ((EditText) screen.findViewById(R.id.circle_of_friend_text)).setText("下班啦");
    }

    @After
    public void tearDown() throws Exception {
        Stage.stop();
    }

    @Test
    public void publishesPicturesUnderTheTopicAfterDeletingOneInThePreview() throws Exception {
        CarPublishSelectView pictures = (CarPublishSelectView) screen.findViewById(R.id.select_picture_view);
        // Tapping add and then the album choice starts the permission screen first, not the
        // selector. grantPermissions takes that intent from the started-activity queue, so the
        // selector is the next one after it.
        pictures.findViewById(R.id.add_picture).performClick();
        Stage.clickText(screen.getWindow().getDecorView().getRootView(), "从相册选择");
        grantPermissions();
        // Three real JPEG files with distinct colours give three distinct paths. Only these paths
        // travel back to the page.
        ArrayList<String> chosen = new ArrayList<String>();
        for (String colour : new String[] {"#ff0000", "#00ff00", "#0000ff"}) {
            File file = File.createTempFile("album", ".jpg");
            Files.write(file.toPath(), Backend.jpeg(colour));
            chosen.add(file.getPath());
        }
        Intent selector = shadowOf(screen).getNextStartedActivity();
        assertEquals(SelectPictureActivity.class.getName(), selector.getComponent().getClassName());
        // The chosen paths go back under "dataList". The shadow delivers the result to the page
        // straight away, so the count can be checked on the next line.
        shadowOf(screen).receiveResult(selector, 51201, new Intent().putExtra("dataList", chosen));
        assertEquals(3, pictures.getPictureData().size());

        // Opens the preview on the second picture (index 1). Idling the main looper lets the
        // dialog fragment be added before it is looked up by tag.
        pictures.onClickItem(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment preview = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("PictureDeleteDialog");
        Dialog dialog = preview.getDialog();
        ViewPager pager = (ViewPager) dialog.findViewById(R.id.job_circle_image_pager_viewpager);
        assertEquals(1, pager.getCurrentItem());
        // The title is position plus one over count: index 2 of 3 pictures reads "3 / 3".
        pager.setCurrentItem(2);
        assertEquals("3 / 3", title(dialog));
        // Delete asks in a separate alert, so the latest dialog is the confirmation, not the
        // preview. After the third picture is removed, 2 remain and the pager stays on the last,
        // which reads "2 / 2".
        dialog.findViewById(R.id.image_pager_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.im_alert_positive).performClick();
        assertEquals("2 / 2", title(dialog));
        // Leaving the preview hands the reduced list back to the select view. After idling, it
        // must equal the first two paths, in their order.
        dialog.findViewById(R.id.head_bar_left_button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(chosen.subList(0, 2), pictures.getPictureData());

        // Publishing runs off the main thread, so the check polls the backend for up to 20000 ms
        // instead of asserting at once.
        screen.findViewById(R.id.head_bar_right_button).performClick();
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !backend.dynamics.isEmpty();
            }
        }, 20000));
        Backend.Dynamic posted = backend.dynamicList().get(0);
        assertEquals(me.userId, posted.uid);
        assertEquals("下班啦", posted.text);
        assertEquals("21", posted.topicId);
        assertEquals(1, posted.morePictures.size());
        // Waits for the alert that carries a message view. The message text is passed as the
        // assertion's message, so a failure shows what was actually written.
        TextView message = (TextView) Stage.awaitDialogWith(R.id.im_alert_message).findViewById(R.id.im_alert_message);
        assertTrue(message.getText().toString(), message.getText().toString().startsWith("有1人发布了关于#上班路上#的动态"));
    }

    @Test
    public void publishesARecordedVideo() throws Exception {
        recordVideo("a recorded clip");

        screen.findViewById(R.id.head_bar_right_button).performClick();
        // on the phone's mobile network the page asks first
        Stage.awaitDialogWith(R.id.im_alert_positive).findViewById(R.id.im_alert_positive).performClick();
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !backend.dynamics.isEmpty();
            }
        }, 20000));
        Backend.Dynamic posted = backend.dynamicList().get(0);
        assertEquals("下班啦", posted.text);
        // The video field must be an address on the upload service. The URL is passed as the
        // failure message.
        assertTrue(posted.video, posted.video.startsWith("http://video.upload.example/"));
        // Reading the posted address back returns exactly the bytes recordVideo wrote, which shows
        // the file itself was uploaded.
        InputStream served = new URL(posted.video).openStream();
        assertEquals("a recorded clip", new String(served.readAllBytes(), "UTF-8"));
        served.close();
        // After a video is posted, the page closes itself.
        Stage.awaitFinished(screen);
    }

    @Test
    public void aRemovedVideoIsNotPublished() throws Exception {
        // Empty content is enough here, because only the presence of a video matters.
        recordVideo("");
        screen.findViewById(R.id.pic_delete).performClick();

        screen.findViewById(R.id.head_bar_right_button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Neither the mobile-network question nor any other dialog was shown, so with the video
        // removed the publish tap stops before asking anything.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theVideoPreviewIsRestoredWhenThePageIsRecreated() throws Exception {
        File video = recordVideo("");
        // Tapping the media area opens the preview dialog fragment for the recorded video.
        screen.findViewById(R.id.select_picture_layout).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        controller.recreate();

        // After recreate, the fragment manager of the new instance restores the fragment under the
        // same tag.
        DialogFragment preview = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("PicturePreviewDialog");
        assertTrue(preview instanceof PicturePreviewDialog);
        MediaLocalImagePager pager = (MediaLocalImagePager) ((ViewGroup) preview.getDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file://" + video.getPath(), pager.getMediaList().get(0).getVideoPath());
    }

    @Test
    public void thePicturePreviewKeepsItsPicturesWhenThePageIsRecreated() throws Exception {
        ArrayList<String> chosen = new ArrayList<String>();
        for (String colour : new String[] {"#ff0000", "#00ff00"}) {
            File file = File.createTempFile("album", ".jpg");
            Files.write(file.toPath(), Backend.jpeg(colour));
            chosen.add(file.getPath());
        }
        CarPublishSelectView pictures = (CarPublishSelectView) screen.findViewById(R.id.select_picture_view);
        // Adds the paths straight to the view and skips the album flow.
        pictures.addPictureData(chosen, true);
        // Preview opened on index 1 of 2, so the restored title must still read "2 / 2".
        pictures.onClickItem(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        controller.recreate();

        Dialog dialog = ((DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("PictureDeleteDialog")).getDialog();
        assertEquals("2 / 2", title(dialog));
    }

    /** Records a video with the given bytes and a cover frame through the recorder that the page opens; its file. */
    private File recordVideo(String content) throws Exception {
        // Calling the permission callback directly skips the permission screen, and the page then
        // starts the recorder.
        screen.onAllPermissionGranted(2);
        Intent recorder = shadowOf(screen).getNextStartedActivity();
        File video = File.createTempFile("clip", ".mp4");
        Files.write(video.toPath(), content.getBytes("UTF-8"));
        // Registers a 64x64 frame at 2000L * 1000 = 2,000,000 microseconds (2 s) for this path, so
        // a frame lookup at that time finds a bitmap for the cover.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 2000L * 1000, Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
        // The recorder's answer carries the file path under the key the page reads.
        shadowOf(screen).receiveResult(recorder, 11, new Intent().putExtra(WBVideoUtils.FileNameArg, video.getPath()));
        return video;
    }

    /** The permission screen that the page opened grants what it asks, and its answer goes back to the page. */
    private void grantPermissions() {
        // The permissions the page asked for travel in the intent under "PEIPEI_PERMISSION_KEY".
        // They are granted on the application first, so the permission activity finds them
        // granted.
        Intent asked = shadowOf(screen).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.getStringArrayExtra("PEIPEI_PERMISSION_KEY"));
        // The real permission activity is built from the page's own intent, so the result code and
        // intent handed back are the ones it produces itself.
        Activity permission = Robolectric.buildActivity(AndroidMPermissionUtil.class, asked).setup().get();
        shadowOf(screen).receiveResult(asked, shadowOf(permission).getResultCode(), shadowOf(permission).getResultIntent());
    }

    /**
     * Reads the preview's head bar text, which has the form "position / count".
     */
    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.head_bar_text_view)).getText().toString();
    }
}
