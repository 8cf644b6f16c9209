/*
 * Runs the dynamic screens against the stub backend with native graphics, so bitmaps hold real
 * pixels. The publishing test walks through the gallery, picture selection, the photo editor, the
 * tag editor and the district search. It reaches each screen from its parent with Stage.open and
 * returns to the parent with Stage.back, then decodes the picture the backend received to check
 * the turn and the district pin. The delete test goes from the list to a detail and back. Two more
 * tests drive the tag editor alone through tipScreen: one checks what it saves when complete is
 * tapped, the other what it shows when storage cannot be written.
 */
package com.dortefen.peipei.job.activity;

import static com.dortefen.peipei.Stage.back;
import static com.dortefen.peipei.Stage.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.pictureediter.IconBubbleView;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshGridView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.Stage;
import com.dortefen.peipei.common.model.imservice.IMLocaltionService;
import com.dortefen.peipei.common.model.vo.DistrictVo;
import com.dortefen.peipei.common.utils.SharedPreferencesUtil;
import com.dortefen.peipei.common.view.activity.DistrictTagListActivity;
import com.dortefen.peipei.common.view.activity.ImageAddTipActivity;
import com.dortefen.peipei.common.view.activity.PhotoEditActivity;
import com.dortefen.peipei.common.view.activity.SelectPictureActivity;
import com.dortefen.peipei.common.view.component.CropImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import stubs.server.Backend;

/**
 * The user's dynamics (from the 我 tab): publishing a picture chosen from the gallery, turned in the photo editor, with
 * a topic sticker and a district, uploaded and listed; deleting one from its detail. Real graphics, as the edits are
 * checked in the uploaded picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyDynamicActivityTest {

    private Backend backend;
    private Backend.Account me;

    @Before
    public void setUp() throws Exception {
        System.setProperty("baidu.location", "39.9088,116.4590");
        backend = Stage.start().backend();
        Stage.launch(); // the start's sticker pack and location, which the tag editor uses
        me = Stage.login(backend, "13800138000", "小配");
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("baidu.location");
        Stage.stop();
    }

    @Test
    public void publishesAnEditedPictureWithTopicAndDistrict() throws Exception {
        // the gallery holds one picture: red on the left, blue on the right
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // Blue fills the picture, then the left half, 100 of the 200 pixels, is painted red.
        picture.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(picture).drawRect(0, 0, 100, 100, red);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        Stage.gallery(jpeg.toByteArray());
        // Publishing needs the topic stickers stored and a location known. Both come from the
        // launch in setUp and may arrive later, so the test waits for them.
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return SharedPreferencesUtil.getObject("topic_item_message") != null
                        && IMLocaltionService.getInstance().getmLastLocationInfo() != null;
            }
        }, 10000));

        final MyDynamicActivity mine = Robolectric.buildActivity(MyDynamicActivity.class).setup().get();
        mine.findViewById(R.id.dynamic_take_photos).performClick();
        Stage.clickText(mine.getWindow().getDecorView(), "从相册选择");
        final SelectPictureActivity select = open(mine, SelectPictureActivity.class);
        final GridView grid = (GridView) select.findViewById(R.id.select_picture_grid);
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter().getCount() == 1;
            }
        }, 10000));
        // The grid item's view is made from the adapter and clicked directly, which selects the
        // only picture; onRightBtnClick then confirms the selection.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.select_picture_grid_item_normal).performClick();
        select.onRightBtnClick(null);
        back(select, mine);

        // the editor: the crop that it opens with, then the picture turned
        final PhotoEditActivity edit = open(mine, PhotoEditActivity.class);
        // The editor's buttons are used only once the crop view holds an image.
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((CropImageView) edit.findViewById(R.id.photo)).getImage() != null;
            }
        }, 10000));
        // Accepts the opening crop, turns the picture, then goes on to the tag editor.
        edit.findViewById(R.id.action_complete_butt).performClick();
        edit.findViewById(R.id.overturn_butt).performClick();
        edit.findViewById(R.id.goon_butt).performClick();
        final ImageAddTipActivity tips = open(edit, ImageAddTipActivity.class);

        // the topic sticker, then the district bubble
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                ViewGroup image = (ViewGroup) tips.findViewById(R.id.edit_picture_image);
                // The first child of the image layout is the picture itself; the test waits for
                // its drawable before touching the stickers.
                return ((ImageView) image.getChildAt(0)).getDrawable() != null;
            }
        }, 10000));
        // If no sticker item has been laid out, find fails with the id instead of a null pointer.
        find(tips.getWindow().getDecorView(), R.id.edit_picture_tags_item_image).performClick();
        tips.findViewById(R.id.edit_picture_next_butt).performClick();
        // Tapping the district bubble opens the district list.
        tap(bubble((ViewGroup) tips.findViewById(R.id.edit_picture_image)));
        final DistrictTagListActivity districts = open(tips, DistrictTagListActivity.class);
        districts.findViewById(R.id.district_search_before_header).performClick();
        final ListView found = (ListView) districts.findViewById(R.id.district_search_list);
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                ((TextView) districts.findViewById(R.id.district_search_edit)).setText("国贸");
                return found.getAdapter().getCount() == 1 && ((DistrictVo) found.getAdapter().getItem(0)).districtid != null;
            }
        }, 10000));
        // Picks the single result.
        found.performItemClick(null, 0, 0);
        back(districts, tips);
        tips.findViewById(R.id.edit_picture_complete_butt).performClick();
        // Complete saves the edited picture before the screen finishes, so the test waits for the
        // finish. Back then returns the tag editor's result to the photo editor, and the photo
        // editor's result to the list.
        Stage.awaitFinished(tips);
        back(tips, edit);
        back(edit, mine);

        // Both the upload and the list reload are waited for, with a longer limit than elsewhere.
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shown(mine) == 1;
            }
        }, 20000));
        // Only one dynamic exists in the backend, so the first value is the published one.
        Backend.Dynamic published = backend.dynamics.values().iterator().next();
        assertEquals("11", published.topicId);
        assertEquals("国贸", backend.placeName(published.districtId));
        // turned: red above blue; the district's bubble in the picture
        byte[] uploaded = backend.picture(published.picture.replaceFirst("^http://[^/]+", ""));
        Bitmap sent = BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length);
        // Samples the middle column at a quarter and at three fifths of the height; after the turn
        // the red half is on top and blue is below.
        int top = sent.getPixel(sent.getWidth() / 2, sent.getHeight() / 4);
        int bottom = sent.getPixel(sent.getWidth() / 2, sent.getHeight() * 3 / 5);
        // Thresholds, rather than exact values, allow for JPEG compression.
        assertTrue(Color.red(top) > 200 && Color.blue(top) < 60);
        assertTrue(Color.blue(bottom) > 200 && Color.red(bottom) < 60);
        View pin = bubble((ViewGroup) tips.findViewById(R.id.edit_picture_image)).findViewById(R.id.icon_bubble_icon);
        // The pin's centre is its offset inside the bubble plus the bubble's offset in the image
        // layout. The uploaded picture is read at those coordinates, on the assumption that the
        // picture shares the layout's pixel grid.
        int at = sent.getPixel(((View) pin.getParent()).getLeft() + pin.getLeft() + pin.getWidth() / 2,
                ((View) pin.getParent()).getTop() + pin.getTop() + pin.getHeight() / 2);
        assertTrue(Color.green(at) > Color.red(at) && Color.green(at) > Color.blue(at)); // its green pin
        // A dialog is expected after publishing; the test checks only that it shows.
        assertTrue(Stage.awaitDialogWith(R.id.im_alert_title).isShowing());
    }

    @Test
    public void deletesADynamicFromItsDetail() throws Exception {
        // One dynamic is already stored for the user, so the list starts with a single entry.
        backend.addDynamic(me.userId, Backend.pictureUrl(backend.storePicture("/userauth/pp/", Backend.jpeg("#ff0000"))));
        final MyDynamicActivity mine = Robolectric.buildActivity(MyDynamicActivity.class).setup().get();
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shown(mine) == 1;
            }
        }, 10000));
        // Items are clicked on the grid inside the pull-to-refresh wrapper.
        GridView grid = ((PullToRefreshGridView) mine.findViewById(R.id.my_dynamic_gv)).getRefreshableView();
        grid.performItemClick(null, 0, 0);
        final DynamicDetailActivity detail = open(mine, DynamicDetailActivity.class);
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // A non-empty time shows the detail has loaded, so its delete button acts on a
                // loaded dynamic.
                return ((TextView) detail.findViewById(R.id.dynamic_detail_time)).getText().length() > 0;
            }
        }, 10000));
        detail.onRightBtnClick(null);
        // Confirms the delete in the alert.
        Stage.awaitDialogWith(R.id.im_alert_positive).findViewById(R.id.im_alert_positive).performClick();
        Stage.awaitFinished(detail);
        back(detail, mine);

        // The backend is checked right after the detail finishes. The list is then polled until it
        // shows the empty text and no items.
        assertTrue(backend.dynamics.isEmpty());
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return mine.findViewById(R.id.no_dynamic_text).getVisibility() == View.VISIBLE && shown(mine) == 0;
            }
        }, 10000));
    }

    @Test
    public void savesThePictureAsItWasWhenCompleteWasTapped() throws Exception {
        ImageAddTipActivity tips = tipScreen();
        ImageView picture = (ImageView) ((ViewGroup) tips.findViewById(R.id.edit_picture_image)).getChildAt(0);
        tips.findViewById(R.id.edit_picture_complete_butt).performClick();
        picture.setImageDrawable(new ColorDrawable(Color.BLUE)); // the screen changes right after the tap
        Stage.awaitFinished(tips);
        // The saved file's path comes back in the result intent under pic_path.
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(tips).getResultIntent().getStringExtra("pic_path"));
        int middle = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        // The middle of the saved picture must still be red, so the save uses the picture as it
        // was at the tap, not the blue swapped in afterwards.
        assertTrue(Color.red(middle) > 200 && Color.blue(middle) < 60);
    }

    @Test
    public void tellsWhenThePictureCannotBeWritten() throws Exception {
        final ImageAddTipActivity tips = tipScreen();
        File folder = new File(Environment.getExternalStorageDirectory(), "58bangbang/images");
        // Removes an empty folder or a file at that path, so a plain file can take its place.
        Files.deleteIfExists(folder.toPath());
        Files.write(folder.toPath(), new byte[0]); // a file where the pictures' folder goes: storage cannot be written
        tips.findViewById(R.id.edit_picture_complete_butt).performClick();
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The common error text must appear among the screen's views.
                return Stage.shows(tips.getWindow().getDecorView(), tips.getString(R.string.fail_common_error));
            }
        }, 10000));
        // The screen stays open after the failure.
        assertFalse(tips.isFinishing());
    }

    /** The tag editor opened from the photo editor on a red picture, the picture shown. */
    private static ImageAddTipActivity tipScreen() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        Files.write(photo.toPath(), Backend.jpeg("#ff0000"));
        // The tag editor is opened with the picture path and a request code as its extras.
        Intent intent = new Intent().putExtra("picPath", photo.getPath()).putExtra("requestCode", 10000);
        final ImageAddTipActivity tips = Robolectric.buildActivity(ImageAddTipActivity.class, intent).setup().get();
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                ViewGroup image = (ViewGroup) tips.findViewById(R.id.edit_picture_image);
                return ((ImageView) image.getChildAt(0)).getDrawable() != null;
            }
        }, 10000));
        return tips;
    }

    /** How many dynamics the user's list shows. */
    private static int shown(MyDynamicActivity mine) {
        // This assumes the grid already has an adapter.
        return ((PullToRefreshGridView) mine.findViewById(R.id.my_dynamic_gv)).getRefreshableView().getAdapter().getCount();
    }

    private static View find(View view, int id) {
        View found = view.findViewById(id);
        if (found == null) {
            throw new AssertionError("no view " + id);
        }
        return found;
    }

    private static View bubble(ViewGroup image) {
        // Returns the first IconBubbleView among the image layout's children, and fails the test
        // if there is none.
        for (int i = 0; i < image.getChildCount(); i++) {
            if (image.getChildAt(i) instanceof IconBubbleView) {
                return image.getChildAt(i);
            }
        }
        throw new AssertionError("no bubble");
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Down and up come at the view's own origin with no time between them, so the view sees a
        // tap, not a long press or a move.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }
}
