/*
 * Logs in a user whose profile is filled in on a Stage backend, opens PersonalInfoActivity and
 * waits until the name shows. Each test taps one row, walks the editor screens opened from it with
 * Stage.open and returns with Stage.back. It then polls the backend profile and the info screen
 * for the new value. The birthday is picked on a wheel dialog shown in place. A photo goes through
 * album selection, the photo editor and upload. Removal uses a touch on the photo grid and the
 * pager's head bar. showsUntil polls one TextView for up to 10000 ms.
 */
package com.dortefen.peipei.common.view.activity;

import static com.dortefen.peipei.Stage.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.wheelview.IMWheelView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.Stage;
import com.dortefen.peipei.common.view.component.CropImageView;
import com.dortefen.peipei.job.activity.JobCompanyHyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.concurrent.Callable;

import stubs.server.Backend;

/**
 * The user's profile (from the 我 tab): it loads (N1), and each field edited in its screen is saved (N2) and shown:
 * name, sex, hometown (N5), job (N6), industry (N7), birthday; an empty name is refused by the name screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {

    private Backend backend;
    /**
     * The backend's own profile object; tests read saved values straight from it after the screens
     * send them.
     */
    private Backend.Profile me;
    private PersonalInfoActivity info;

    @Before
    public void setUp() throws Exception {
        backend = Stage.start().backend();
        me = backend.addProfile(backend.addAccount("13800000001", "secret").userId);
        me.name = "小配";
        me.sex = "1";
        Calendar born = Calendar.getInstance();
        // Clearing first zeroes the hour, minute, second and millisecond, so the birthday is
        // midnight of 18 June 1993 in the default time zone and shows as "1993/06/18".
        born.clear();
        born.set(1993, Calendar.JUNE, 18);
        me.birthday = born.getTimeInMillis();
        // Codes that theProfileLoads expects to see shown as 东城区, 互联网/IT and 销售代表.
        me.hometown = "101";
        me.business = "1";
        me.job = "13001";
        // Logging in after the profile is filled means the first load already carries these
        // values.
        Stage.login("13800000001", "secret");
        info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        // Tests start only after the profile has loaded.
        showsUntil(R.id.personal_info_name_tv, "小配");
    }

    @After
    public void tearDown() throws Exception {
        Stage.stop();
    }

    @Test
    public void theProfileLoads() throws Exception {
        assertEquals("男", text(info, R.id.personal_info_sex_tv));
        assertEquals("1993/06/18", text(info, R.id.personal_info_age_tv));
        assertEquals("东城区", text(info, R.id.personal_info_hometown_tv));
        assertEquals("销售代表", text(info, R.id.personal_info_position_tv));
        assertEquals("互联网/IT", text(info, R.id.personal_info_business_tv));
    }

    @Test
    public void aNewNameIsSaved() throws Exception {
        info.findViewById(R.id.personal_info_name_rl).performClick();
        NameEditActivity edit = Stage.open(info, NameEditActivity.class);
        ((TextView) edit.findViewById(R.id.name_edit_et)).setText(" 林小配 ");
        edit.findViewById(R.id.head_bar_right_button).performClick();
        Stage.awaitFinished(edit);
        // Returns from the name screen to the info screen, which then shows the saved name.
        Stage.back(edit, info);

        // The padded input " 林小配 " is saved trimmed.
        assertEquals("林小配", me.name);
        showsUntil(R.id.personal_info_name_tv, "林小配");
    }

    @Test
    public void anEmptyNameIsRefusedAndNothingIsSent() throws Exception {
        info.findViewById(R.id.personal_info_name_rl).performClick();
        final NameEditActivity edit = Stage.open(info, NameEditActivity.class);
        ((TextView) edit.findViewById(R.id.name_edit_et)).setText("  ");
        edit.findViewById(R.id.head_bar_right_button).performClick();

        // The hint appears in the name screen's window, the screen stays open and the stored name
        // is unchanged.
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return Stage.shows(edit.getWindow().getDecorView(), edit.getString(R.string.please_input_name));
            }
        }, 5000));
        assertFalse(edit.isFinishing());
        assertEquals("小配", me.name);
    }

    @Test
    public void aNewSexIsSaved() throws Exception {
        info.findViewById(R.id.personal_info_sex_rl).performClick();
        SexEditActivity edit = Stage.open(info, SexEditActivity.class);
        // Choosing a sex saves and closes the screen with no extra confirm; "0" is then shown as
        // 女.
        edit.findViewById(R.id.woman_tv).performClick();
        Stage.awaitFinished(edit);
        Stage.back(edit, info);

        assertEquals("0", me.sex);
        showsUntil(R.id.personal_info_sex_tv, "女");
    }

    @Test
    public void aHometownIsPickedByProvinceCityAndArea() throws Exception {
        info.findViewById(R.id.personal_info_hometown_rl).performClick();
        ProvinceSelectActivity province = Stage.open(info, ProvinceSelectActivity.class);
        Stage.clickRow(province.getWindow().getDecorView(), "广东");
        CitySelectActivity city = Stage.open(province, CitySelectActivity.class);
        Stage.clickRow(city.getWindow().getDecorView(), "深圳");
        AreaSelectActivity area = Stage.open(city, AreaSelectActivity.class);
        Stage.clickRow(area.getWindow().getDecorView(), "南山区");
        // Screens return in the reverse order of opening, area first.
        Stage.back(area, city);
        Stage.back(city, province);
        Stage.back(province, info);

        showsUntil(R.id.personal_info_hometown_tv, "南山区");
        // The hometown stored is the area's id, which the backend resolves to 南山区.
        assertEquals("南山区", backend.placeName(me.hometown));
    }

    @Test
    public void aJobIsPickedByItsTwoLevels() throws Exception {
        info.findViewById(R.id.personal_info_position_rl).performClick();
        FirstLevelPositionActivity first = Stage.open(info, FirstLevelPositionActivity.class);
        Stage.clickRow(first.getWindow().getDecorView(), "餐饮");
        SecondLevelPositionActivity second = Stage.open(first, SecondLevelPositionActivity.class);
        Stage.clickRow(second.getWindow().getDecorView(), "厨师");
        Stage.back(second, first);
        Stage.back(first, info);

        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The code saved for 厨师.
                return "14002".equals(me.job);
            }
        }, 5000));
        showsUntil(R.id.personal_info_position_tv, "厨师");
    }

    @Test
    public void industriesArePickedFromTheList() throws Exception {
        info.findViewById(R.id.personal_info_business_rl).performClick();
        JobCompanyHyActivity industries = Stage.open(info, JobCompanyHyActivity.class);
        // The industry list is a sheet that Stage.sheet finds; the pick counts only after 完成.
        Stage.clickRow(Stage.sheet(), "教育/培训");
        Stage.clickText(Stage.sheet(), "完成");
        Stage.awaitFinished(industries);
        Stage.back(industries, info);

        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The code saved for 教育/培训.
                return "3".equals(me.business);
            }
        }, 5000));
        showsUntil(R.id.personal_info_business_tv, "教育/培训");
    }

    @Test
    public void aBirthdayIsPickedOnTheWheels() throws Exception {
        info.findViewById(R.id.personal_info_birth_rl).performClick();
        Dialog wheels = ShadowDialog.getLatestDialog();
        IMWheelView years = (IMWheelView) wheels.findViewById(R.id.firstDataWheel);
        // The year wheel starts at 1993, so three items back is 1990. Month and day stay as they
        // were, giving "1990/06/18".
        years.setCurrentItem(years.getCurrentItem() - 3);
        wheels.findViewById(R.id.confirm).performClick();

        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                Calendar born = Calendar.getInstance();
                born.setTimeInMillis(me.birthday);
                return born.get(Calendar.YEAR) == 1990;
            }
        }, 5000));
        showsUntil(R.id.personal_info_age_tv, "1990/06/18");
    }

    @Test
    public void februaryOfTheLastYearStartsOnTheFirst() throws Exception {
        info.findViewById(R.id.personal_info_birth_rl).performClick();
        Dialog wheels = ShadowDialog.getLatestDialog();
        IMWheelView years = (IMWheelView) wheels.findViewById(R.id.firstDataWheel);
        // The last year on the wheel, with month index 1 and day index 0, must read "1997/02/01":
        // that year is 1997 and the day wheel starts at 1.
        years.setCurrentItem(years.getViewAdapter().getItemsCount() - 1);
        ((IMWheelView) wheels.findViewById(R.id.secondDataWheel)).setCurrentItem(1);
        ((IMWheelView) wheels.findViewById(R.id.thirdDataWheel)).setCurrentItem(0);
        wheels.findViewById(R.id.confirm).performClick();

        showsUntil(R.id.personal_info_age_tv, "1997/02/01");
    }

    @Test
    public void aPhotoFromTheGalleryIsEditedUploadedAndAdded() throws Exception {
        // Puts exactly one picture in the gallery, so the selection grid is expected to hold one
        // item.
        Stage.gallery(Backend.jpeg("#4caf50"));

        info.findViewById(R.id.add_picture).performClick();
        Stage.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        SelectPictureActivity select = Stage.open(info, SelectPictureActivity.class);
        final GridView grid = (GridView) select.findViewById(R.id.select_picture_grid);
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter().getCount() == 1;
            }
        }, 10000));
        // Checks the only item through its normal-state view, then confirms the selection the way
        // the right button does.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.select_picture_grid_item_normal).performClick();
        select.onRightBtnClick(null);
        Stage.back(select, info);
        // After a picture is chosen, the info screen opens the photo editor with it.
        final PhotoEditActivity edit = Stage.open(info, PhotoEditActivity.class);
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Completing before the image is decoded would leave nothing to upload.
                return ((CropImageView) edit.findViewById(R.id.photo)).getImage() != null;
            }
        }, 10000));
        edit.findViewById(R.id.action_complete_butt).performClick();
        // Completing asks for one more confirmation before the upload.
        edit.findViewById(R.id.goon_butt).performClick();
        Stage.awaitFinished(edit);
        Stage.back(edit, info);

        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The photo counts as added once the profile holds one icon and the empty-state
                // placeholder is no longer visible.
                return me.icons.size() == 1 && info.findViewById(R.id.layout_add_default).getVisibility() != View.VISIBLE;
            }
        }, 10000));
        // With its host removed, the URL is the path under which the backend stored non-empty
        // picture bytes.
        assertTrue(backend.picture(me.icons.get(0).replaceFirst("^http://pic[1-8].imgcdn.example", "")).length > 0);
        assertTrue(me.icons.get(0).matches("http://pic[1-8].imgcdn.example/p1/big/.+\\.jpg"));
    }

    @Test
    public void aTappedPhotoIsRemoved() throws Exception {
        // Two photos are stored, and only the second is expected to remain.
        final String kept = Backend.pictureUrl(backend.storePicture("/p1/big/", Backend.jpeg("#2196f3")));
        me.icons.add(Backend.pictureUrl(backend.storePicture("/p1/big/", Backend.jpeg("#ff9800"))));
        me.icons.add(kept);
        // A fresh instance is built because the one from setUp loaded before these icons existed.
        info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        final GridView grid = (GridView) info.findViewById(R.id.pic_grid);
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getChildCount() >= 2;
            }
        }, 10000));

        // The grid is tapped through real touch events at the centre of its first cell. Child left
        // and top are in the grid's coordinates, and the up comes 50 ms after the down.
        View first = grid.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        float x = first.getLeft() + first.getWidth() / 2f;
        float y = first.getTop() + first.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the posted click so the pager opens on the tapped photo.
        shadowOf(Looper.getMainLooper()).idle();
        // The pager's own head bar has the right button, which removes the photo shown.
        info.findViewById(R.id.circle_image_pager_headbar).findViewById(R.id.head_bar_right_button).performClick();

        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return me.icons.size() == 1 && me.icons.get(0).equals(kept);
            }
        }, 10000));
    }

    private void showsUntil(final int id, final String text) throws Exception {
        // The expected text is the failure message, so a timeout names the value that never
        // appeared.
        assertTrue(text, Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(text(info, id));
            }
        }, 10000));
    }
}
