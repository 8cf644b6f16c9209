/*
 * Robolectric tests of the resume form against a stub backend. A helper opens each field's picker
 * as a real activity from the intent the form started, clicks its rows and hands the picker's
 * result code and intent back to the form. One test saves a resume with an album photo and checks
 * every stored field. One reaches the form from a job without a resume, checks the name check, and
 * expects a delivery. One adds a photo through the camera.
 */
package com.dortefen.peipei.job.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.dortefen.peipei.R;
import com.dortefen.peipei.Stage;
import com.dortefen.peipei.common.view.component.CarPublishSelectView;
import com.dortefen.peipei.job.model.JobNearListData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import stubs.server.Backend;

/**
 * The resume form (JobCreateResumeActivity) filled through its pickers: sex, birth year and salary
 * (JobCompanyHyActivity), hometown (CityActionSheetActivity), the area sought (DistrictActionSheetActivity, the
 * districts and business circles of the user's city), the work sought (WorkTypeActionSheetActivity) and a photo from
 * the album, uploaded; saved, and delivered when it was opened from a job.
 */
@RunWith(RobolectricTestRunner.class)
public class JobCreateResumeActivityTest {

    /**
     * Backend of the current test, created in setUp and read by the assertions.
     */
    private Backend backend;
    /**
     * User id of the logged-in account whose resumes are checked.
     */
    private long uid;
    /** The picker last opened, as the form started it. */
    private Intent started;

    /**
     * Creates an account whose profile has a location at fixed coordinates, then logs it in
     * through the login flow, before each test.
     */
    @Before
    public void setUp() throws Exception {
        backend = Stage.start().backend();
        uid = backend.addAccount("13800138000", "peipei123").userId;
        Backend.Profile me = backend.addProfile(uid);
        me.located = true;
        me.lat = 39.9147;
        me.lon = 116.4108;
        Stage.login("13800138000", "peipei123");
    }

    @After
    public void tearDown() throws Exception {
        Stage.stop();
    }

    @Test
    public void theFormFromTheJobListIsSavedWithItsPhoto() throws Exception {
        // as the job list opens it once the server allows another resume
        final Activity form = Robolectric.buildActivity(JobCreateResumeActivity.class, new Intent().putExtra("type", 2))
                .setup().get();
        fill(form);
        // Two rows, category then position: 销售 then 销售代表, stored later as cateId 13001.
        pick(form, R.id.people_expected_position, "销售", "销售代表");
        form.findViewById(R.id.add_picture).performClick();
        Stage.clickText(form.getWindow().getDecorView(), "从相册选择");
        started = shadowOf(form).getNextStartedActivity();
        ArrayList<String> photos = new ArrayList<String>();
        photos.add(photo().getPath());
        // Answers the album picker with a data intent whose dataList holds the one file path
        // written by photo().
        shadowOf(form).receiveResult(started, 51201, new Intent().putExtra("dataList", photos));

        form.findViewById(R.id.create_resume_apply).performClick();
        // Waits for the form to close before reading the backend, since saving goes through the
        // server.
        Stage.awaitFinished(form);
        Backend.Resume resume = backend.resumesOf(uid).get(0);
        assertEquals("王小明", resume.name);
        assertEquals("1", resume.sex);
        // The pickers hand back codes, not labels: 男 is stored as sex 1, 上海 as hometown 2,
        // 5000-8000元 as salary 5 and 国贸 as area 10301.
        assertEquals("1993-01-01", resume.birthday);
        assertEquals("2", resume.hometown);
        assertEquals("13912345678", resume.mobile);
        assertEquals("5", resume.salary);
        assertEquals("13001", resume.cateId);
        assertEquals("10301", resume.areaId);
        assertEquals(1, resume.photos.size());
        // The uploaded photo is kept under /bidding/big/, and the backend must hold a picture at
        // that path.
        assertTrue(resume.photos.get(0).startsWith("/bidding/big/"));
        assertNotNull(backend.picture(resume.photos.get(0)));
    }

    @Test
    public void fromAJobWithoutResumeTheFormChecksItsFieldsThenSavesAndDelivers() throws Exception {
        Backend.Account boss = backend.addAccount("13800138005", "peipei123");
        Backend.Job job = backend.addJob(backend.addCompany(boss.userId, "优选商贸"), "销售代表", "13001");
        JobNearListData params = new JobNearListData();
        params.setInfoID(String.valueOf(job.infoId));
        params.setPagetype("detail");
        params.setList_name("xiaoshou0");
        final Activity detail = Robolectric.buildActivity(JobDetailActivity.class, new Intent().putExtra("params", params))
                .setup().get();
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return Stage.shows(detail.getWindow().getDecorView(), "销售代表");
            }
        }, 10000));
        detail.findViewById(R.id.apply_position).performClick();
        // Applying with no resume is expected to start the form, which is then built from that
        // intent.
        final Activity form = await(detail, JobCreateResumeActivity.class);

        // the form's own check: nothing is sent without a name
        form.findViewById(R.id.create_resume_apply).performClick();
        assertEquals("请填写姓名", Stage.awaitToast());
        fill(form);
        // Clears the toast seen earlier so that awaitToast returns the toast of this submit.
        ShadowToast.reset();
        form.findViewById(R.id.create_resume_apply).performClick();
        Stage.awaitFinished(form);
        assertEquals("简历投递成功", Stage.awaitToast());
        assertEquals(job.infoId, backend.deliveries.get(0).infoId);
        // The delivery links the job's infoId to the resume the form has just saved.
        assertEquals(backend.resumesOf(uid).get(0).resumeId, backend.deliveries.get(0).resumeId);
        assertEquals("13001", backend.resumesOf(uid).get(0).cateId);
    }

    @Test
    public void aPhotoFromTheCameraIsAdded() throws Exception {
        Activity form = Robolectric.buildActivity(JobCreateResumeActivity.class, new Intent().putExtra("type", 2))
                .setup().get();
        form.findViewById(R.id.add_picture).performClick();
        Stage.clickText(form.getWindow().getDecorView(), "拍照");
        started = shadowOf(form).getNextStartedActivity();
        // The form names the file the camera should write; the test writes a JPEG there itself.
        Uri output = started.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        FileOutputStream out = new FileOutputStream(output.getPath());
        out.write(Backend.jpeg("#3f51b5"));
        out.close();
        // the camera answers with no intent when it wrote the photo where it was asked to
        shadowOf(form).receiveResult(started, Activity.RESULT_OK, null);

        final CarPublishSelectView pictures = (CarPublishSelectView) form.findViewById(R.id.create_resume_select_picture_view);
        // The picture is expected to appear in the select view after the result, with up to 10000
        // ms allowed for processing.
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return pictures.getPictureData().size() == 1;
            }
        }, 10000));
    }

    /** Fills the fields that the form requires, each through its picker. */
    private void fill(Activity form) throws Exception {
        ((TextView) form.findViewById(R.id.people_name)).setText("王小明");
        pick(form, R.id.people_sex, "男");
        pick(form, R.id.people_born_year, "1993");
        pick(form, R.id.people_home_location, "上海");
        ((TextView) form.findViewById(R.id.people_phone_number)).setText("13912345678");
        pick(form, R.id.people_expected_salary, "5000-8000元");
        pick(form, R.id.people_expected_location, "朝阳区", "国贸");
        // The area picker joins its two picks, district and business circle, with a slash.
        assertEquals("朝阳区/国贸", ((TextView) form.findViewById(R.id.people_expected_location)).getText().toString());
    }

    /** Opens the picker of a field, clicks its rows, completes it where it asks to, and hands its answer back. */
    private void pick(Activity form, int field, String... rows) throws Exception {
        form.findViewById(field).performClick();
        // Stored in the field so that callers can read the last started picker, as the album step
        // does.
        started = shadowOf(form).getNextStartedActivity();
        // Builds whatever activity the form's intent names, with that intent, so the picker gets
        // the extras the form set.
        Activity picker = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                .asSubclass(Activity.class), started).setup().get();
        View sheet = Stage.sheet();
        for (String row : rows) {
            Stage.clickRow(sheet, row);
        }
        // Some pickers finish as soon as their rows are clicked; those still open are completed
        // with 完成.
        if (!picker.isFinishing()) {
            Stage.clickText(sheet, "完成");
        }
        // Forwards the picker's own result code and intent to the form, as if the picker had
        // returned.
        shadowOf(form).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Polls for up to 10000 ms until the given activity starts another one. It checks that the
     * started activity is of the expected class, then builds that activity from the intent.
     */
    private static Activity await(final Activity from, Class<? extends Activity> next) throws Exception {
        final Intent[] intent = new Intent[1];
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                intent[0] = shadowOf(from).getNextStartedActivity();
                return intent[0] != null;
            }
        }, 10000));
        assertEquals(next.getName(), intent[0].getComponent().getClassName());
        return Robolectric.buildActivity(next, intent[0]).setup().get();
    }

    private static File photo() throws Exception {
        // Writes a generated JPEG to resume.jpg in the app cache, so the album result has a real
        // file to upload.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "resume.jpg");
        FileOutputStream out = new FileOutputStream(file);
        out.write(Backend.jpeg("#3f51b5"));
        out.close();
        return file;
    }
}
