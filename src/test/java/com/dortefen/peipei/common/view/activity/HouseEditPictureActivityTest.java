/*
 * Runs the picture editor activity in Robolectric against a BackendServer stub, with user 10001
 * signed in. Each test builds the editor from an intent with a picture path and request code
 * 10000, taps complete and reads the result code and picture path through the shadow. In the
 * village step, HouseVillageTagActivity is built from the intent the editor started, and its
 * result is handed back by hand. tearDown stops the server and clears the location system
 * property, so no position carries over to the next test.
 */
package com.dortefen.peipei.common.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.dortefen.bangbang.uicomponents.pictureediter.CropImageView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.Stage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import stubs.server.Backend;
import stubs.server.BackendServer;

/**
 * The picture editor of a dynamic's photo: a sticker is put on the picture, the village tag is picked on the village
 * screen (the village where the user is located, offered first), and the tagged picture is saved and handed back.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseEditPictureActivityTest {

    @After
    public void tearDown() {
        BackendServer.stopRunning();
        System.clearProperty("baidu.location");
    }

    @Test
    public void tagsAPictureWithTheVillagePicked() throws Exception {
        Backend backend = BackendServer.start().backend();
        Stage.signIn(backend, 10001L);
        // circle returns the id of the level-3 place named 王府井. The village lies about 0.0003
        // degrees from the position set next, so it is the one offered as located.
        backend.addVillage("金鱼胡同小区", HouseVillageTagActivityTest.circle(backend, "王府井"), 39.9150, 116.4110);
        Stage.locate(39.9147, 116.4108);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        Files.write(photo.toPath(), Backend.jpeg("#3366CC"));
        Intent intent = new Intent().putExtra("picPath", photo.getPath()).putExtra("requestCode", 10000);
        final HouseEditPictureActivity editor = Robolectric.buildActivity(HouseEditPictureActivity.class, intent).setup().get();
        View root = editor.getWindow().getDecorView();

        ((View) root.findViewWithTag(R.drawable.label_niub)).findViewById(R.id.edit_picture_tags_item_image).performClick();
        // Moving to the next step brings up the row that carries the location icon tag.
        editor.findViewById(R.id.edit_picture_next_butt).performClick();
        ((View) root.findViewWithTag(R.drawable.location_icon)).performClick();
        // The village screen is built from the intent the editor started, so it gets whatever
        // extras the editor passed.
        Intent toVillages = shadowOf(editor).getNextStartedActivity();
        final HouseVillageTagActivity villages = Robolectric.buildActivity(HouseVillageTagActivity.class, toVillages).setup().get();
        // The located village arrives asynchronously, so the check polls for up to 5000 ms before
        // the row is clicked.
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return Stage.shows(villages.findViewById(R.id.position_village), "金鱼胡同小区");
            }
        }, 5000));
        villages.findViewById(R.id.position_village).performClick();
        // The flag shows that the pick came from the located row, not from a search.
        assertTrue(shadowOf(villages).getResultIntent().getBooleanExtra("isPositionMyVillage", false));
        // Hands the village screen's own result to the editor, and the editor then shows the
        // village name on the picture.
        shadowOf(editor).receiveResult(toVillages, shadowOf(villages).getResultCode(), shadowOf(villages).getResultIntent());
        assertTrue(Stage.shows(root, "金鱼胡同小区"));

        // Saving ends the activity once the file is written. The result carries the saved file's
        // path under "pic_path", and that file must decode to a bitmap of non-zero width.
        editor.findViewById(R.id.edit_picture_complete_butt).performClick();
        Stage.awaitFinished(editor);
        assertEquals(HouseEditPictureActivity.DYNAMIC_EDIT_LABEL_RESULT_CODE, shadowOf(editor).getResultCode());
        String saved = shadowOf(editor).getResultIntent().getStringExtra("pic_path");
        assertTrue(BitmapFactory.decodeFile(saved).getWidth() > 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void savesThePictureAsItWasWhenCompleteWasTapped() throws Exception {
        Stage.signIn(BackendServer.start().backend(), 10001L);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        Files.write(photo.toPath(), Backend.jpeg("#FF0000"));
        Intent intent = new Intent().putExtra("picPath", photo.getPath()).putExtra("requestCode", 10000);
        final HouseEditPictureActivity editor = Robolectric.buildActivity(HouseEditPictureActivity.class, intent).setup().get();
        final CropImageView picture = (CropImageView) editor.findViewById(R.id.edit_picture_image);
        // The photo loads into the crop view's first child asynchronously. Completing before it
        // arrives would save no picture.
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((ImageView) picture.getChildAt(0)).getDrawable() != null;
            }
        }, 5000));

        editor.findViewById(R.id.edit_picture_complete_butt).performClick();
        Bitmap blue = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        // If the save drew what the view holds after the tap, the middle of the saved picture
        // would be blue.
        picture.setImageBitmap(blue); // the screen changes right after the tap
        Stage.awaitFinished(editor);
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(editor).getResultIntent().getStringExtra("pic_path"));
        int middle = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        // The middle pixel must still be red. The bounds (red above 200, blue below 60) allow for
        // JPEG compression drift from pure red.
        assertTrue(Color.red(middle) > 200 && Color.blue(middle) < 60);
    }

    @Test
    public void tellsWhenThePictureCannotBeWritten() throws Exception {
        Stage.signIn(BackendServer.start().backend(), 10001L);
        File folder = new File(Environment.getExternalStorageDirectory(), "58bangbang/images");
        // Clears any earlier entry at that path, so the write below can place a plain file there.
        Files.deleteIfExists(folder.toPath());
        folder.getParentFile().mkdirs();
        Files.write(folder.toPath(), new byte[0]); // a file where the pictures' folder goes: storage cannot be written
        // No "picPath" is given here; only the request code.
        final HouseEditPictureActivity editor = Robolectric.buildActivity(HouseEditPictureActivity.class,
                new Intent().putExtra("requestCode", 10000)).setup().get();

        editor.findViewById(R.id.edit_picture_complete_butt).performClick();
        // The failure message is looked for anywhere in the window, for up to 5000 ms.
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return Stage.shows(editor.getWindow().getDecorView(), editor.getString(R.string.fail_common_error));
            }
        }, 5000));
        // On a failed save the editor stays open instead of returning a result.
        assertFalse(editor.isFinishing());
    }
}
