/*
 * Seeds one job seeker and a company with three jobs, logs in, and checks that saving a salary and
 * a city in the job settings narrows the cards on the job tab. The settings screen and its two
 * pickers are separate Robolectric activities. Each one is built from the intent the previous one
 * recorded, and pick feeds the results back by hand. The cards are polled through positions, which
 * reads the job titles from the card adapter.
 */
package com.dortefen.peipei.job.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;

import com.dortefen.peipei.R;
import com.dortefen.peipei.Stage;
import com.dortefen.peipei.common.view.activity.CityActionSheetActivity;
import com.dortefen.peipei.common.view.component.swipeable.view.CardContainer;
import com.dortefen.peipei.job.model.MatchJobItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.Backend;

/**
 * The job settings from the 找工作 tab: a salary and a city picked and saved (K5); the city is looked up (U3, U4) and
 * becomes the job location, and the job cards follow.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchJobSettingActivityTest {

    private Backend backend;
    private long me;

    @Before
    public void setUp() throws Exception {
        backend = Stage.start().backend();
        // This is the device location. With it and no saved settings, the first poll expects only
        // 服务员, the one job in city 1.
        System.setProperty("baidu.location", "39.9147,116.4108");
        me = backend.addProfile(backend.addAccount("13800000001", "secret").userId).uid;
        Backend.Company shop = backend.addCompany(backend.addProfile(backend.addAccount("13800000006", "secret").userId).uid, "优选商贸");
        // The two jobs in city 2 differ only in salary, so the saved salary is what keeps 销售代表 and
        // drops 前台.
        job(shop, "服务员", "1", "101", 3);
        job(shop, "前台", "2", "201", 3);
        job(shop, "销售代表", "2", "201", 5);
        Stage.login("13800000001", "secret");
    }

    @After
    public void tearDown() throws Exception {
        Stage.stop();
        System.clearProperty("baidu.location");
    }

    /**
     * Sets the job's city and salary on the stored job object and places it at the backend's
     * coordinates for its district.
     */
    private void job(Backend.Company company, String title, String city, String district, int salary) {
        Backend.Job job = backend.addJob(company, title, "13001");
        job.cityId = city;
        job.districtId = district;
        job.lat = backend.place(district).lat;
        job.lon = backend.place(district).lon;
        job.salary = salary;
    }

    @Test
    public void aSavedSalaryAndCityLeadTheCards() throws Exception {
        final JobMainInterfaceActivity main = Robolectric.buildActivity(JobMainInterfaceActivity.class).setup().get();
        ((TabHost) main.findViewById(R.id.zp_main_interface_tab)).setCurrentTab(1);
        // A one-slot array lets the anonymous predicates keep the container found in the first
        // poll and reuse it in the second.
        final CardContainer[] cards = new CardContainer[1];
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                cards[0] = (CardContainer) main.findViewById(R.id.card_view_job);
                return "[服务员]".equals(positions(cards[0]).toString());
            }
        }, 10000));

        // The settings button sits inside the job tab's own layout.
        main.findViewById(R.id.zp_main_interface_tab2).findViewById(R.id.setting_btn).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        MatchJobSettingActivity setting = Robolectric.buildActivity(MatchJobSettingActivity.class, open).setup().get();
        pick(setting, R.id.match_job_expected_salary_layout, JobCompanyHyActivity.class, "5000-8000元");
        pick(setting, R.id.match_job_expected_work_city_layout, CityActionSheetActivity.class, "上海");
        setting.findViewById(R.id.job_set_save).performClick();

        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "[销售代表]".equals(positions(cards[0]).toString());
            }
        }, 10000));
        // 5000-8000元 is stored as salary 5 and 上海 as city 2, the same values the seeded 销售代表
        // carries.
        assertEquals("5", backend.jobIntention(me).salary);
        assertEquals("2", backend.jobIntention(me).city);
    }

    /** Opens a picker from the settings screen, taps the row with the text, and hands its answer back. */
    private static void pick(Activity setting, int entry, Class<? extends Activity> picker, final String row) throws Exception {
        setting.findViewById(entry).performClick();
        Intent open = shadowOf(setting).getNextStartedActivity();
        final Activity sheet = Robolectric.buildActivity(picker, open).setup().get();
        Stage.clickRow(Stage.sheet(), row);
        // Runs what the row click posted, so the picker has finished and set its result before
        // that result is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sheet.isFinishing());
        // Robolectric does not pass results between activities built on their own, so the picker's
        // code and intent are delivered to the settings screen here.
        shadowOf(setting).receiveResult(open, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
    }

    private static List<String> positions(CardContainer cards) {
        List<String> names = new ArrayList<String>();
        // A null container or adapter yields an empty list, so polling can start before the job
        // tab has built its cards.
        for (int i = 0; cards != null && cards.getAdapter() != null && i < cards.getAdapter().getCount(); i++) {
            names.add(((MatchJobItem) cards.getAdapter().getItem(i)).getPosition());
        }
        return names;
    }
}
