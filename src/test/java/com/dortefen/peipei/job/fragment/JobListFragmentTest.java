/*
 * Drives the job search page of the main screen against the stub backend that Stage starts. setUp
 * seeds one company with four jobs at different places and ages, sets a page size of two and one
 * visitor, logs a second account in, places the device in a city and opens the page. Each test
 * acts through views and started intents, builds the screens the page starts from their intents,
 * and feeds their results back with receiveResult. The lists are read back through await, which
 * idles until a row count is reached. jobTitled looks jobs up by title, so assertions can use the
 * backend's ids.
 */
package com.dortefen.peipei.job.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;

import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.Stage;
import com.dortefen.peipei.common.model.imservice.IMLocaltionService;
import com.dortefen.peipei.common.model.vo.LocationInfo;
import com.dortefen.peipei.common.view.activity.CityActionSheetActivity;
import com.dortefen.peipei.job.activity.JobCategoryActivity;
import com.dortefen.peipei.job.activity.JobCreateResumeActivity;
import com.dortefen.peipei.job.activity.JobDetailActivity;
import com.dortefen.peipei.job.activity.JobMainInterfaceActivity;
import com.dortefen.peipei.job.activity.JobNearListActivity;
import com.dortefen.peipei.job.model.JobHotPositionData;
import com.dortefen.peipei.job.model.JobNearListData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.Backend;
import stubs.server.Backend.Job;

/**
 * The job search page of the 找工作 tab (JobListFragment): the near list of the located city nearest first and page by
 * page, the hot list, a city change, and the categories (JobCategoryActivity) opening the list of one category or hot position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class JobListFragmentTest {

    /**
     * Fresh for each test from Stage.start(); tests change its data and limits directly before
     * acting on the page.
     */
    private Backend backend;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        backend = Stage.start().backend();
        // The first account owns the company and the second is the one logged in at the end of
        // setUp, so the user browsing is not the boss of the jobs.
        Backend.Account boss = backend.addAccount("13800138005", "peipei123");
        backend.addAccount("13800138000", "peipei123");
        Backend.Company shop = backend.addCompany(boss.userId, "优选商贸");
        // Four jobs of one company, with ages 5, 2, 30 and 1 hours and a circle each; the expected
        // orders below follow from these, e.g. the near list puts 销售代表 before 厨师 and leaves 店员 out
        // while the city is the located one.
        job(shop, "销售代表", "13001", "10101", 5);
        job(shop, "服务员", "14001", "10301", 2);
        job(shop, "厨师", "14002", "10102", 30);
        job(shop, "店员", "13001", "20101", 1);
        // With two rows per page the first near load shows two of the three jobs in the located
        // city, so the pull-up in the first test has a second page to fetch.
        backend.jobPageSize = 2;
        // Gives 服务员 the only visitor; the hot list expectation below has it first, ahead of the
        // other two jobs in near order.
        backend.addVisitor(jobTitled("服务员").infoId, 1);
        Stage.login("13800138000", "peipei123");
        main = Robolectric.buildActivity(JobMainInterfaceActivity.class).setup().get();
        // Set after the activity is built and before the tab switch and the click that open the
        // search page.
        located("1", "beijing", "北京", 39.9147, 116.4108);
        // the 找工作 tab, its third page
        ((TabHost) main.findViewById(R.id.zp_main_interface_tab)).setCurrentTab(1);
        // The tab's content is not there at once; without this wait findViewById would return null
        // and the click below would throw. The wait's result is not asserted, so a timeout shows
        // up as that NullPointerException.
        Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return main.findViewById(R.id.search_job_tab_layout) != null;
            }
        }, 5000);
        main.findViewById(R.id.search_job_tab_layout).performClick();
    }

    @After
    public void tearDown() throws Exception {
        Stage.stop();
    }

    @Test
    public void nearListPagesNearestFirstHotListAndCityChange() throws Exception {
        PullToRefreshListView near = (PullToRefreshListView) main.findViewById(R.id.near_list);
        assertEquals("[销售代表, 厨师]", await(near, 2));

        Stage.pullUp(near);
        assertEquals("[销售代表, 厨师, 服务员]", await(near, 3));

        main.findViewById(R.id.hot_job_bt).performClick();
        PullToRefreshListView hot = (PullToRefreshListView) main.findViewById(R.id.hot_list);
        assertEquals("[服务员, 销售代表, 厨师]", await(hot, 3));

        // ListView positions count the header rows, so the first job row sits at
        // getHeaderViewsCount(); the click lands on 销售代表, the first near row.
        near.getRefreshableView().performItemClick(null, near.getRefreshableView().getHeaderViewsCount(), 0);
        // getNextStartedActivity takes the intent and removes it, so later calls do not see it
        // again.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(JobDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(String.valueOf(jobTitled("销售代表").infoId),
                ((JobNearListData) detail.getSerializableExtra("params")).getInfoID());

        // a city picked on the page becomes the city set by hand; both lists follow it (CityChangedReceiver)
        main.findViewById(R.id.set_city).performClick();
        // The city sheet is a separate activity built from the intent the page started; its result
        // code and intent are handed back to main by hand with receiveResult.
        Intent pick = shadowOf(main).getNextStartedActivity();
        Activity cities = Robolectric.buildActivity(CityActionSheetActivity.class, pick).setup().get();
        Stage.clickRow(Stage.sheet(), "上海");
        shadowOf(main).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        // Only 店员 lies in the picked city, so each list drops to one row.
        assertEquals("[店员]", await(near, 1));
        assertEquals("[店员]", await(hot, 1));
    }

    @Test
    public void aCategoryOpensTheJobsOfThatCategory() throws Exception {
        main.findViewById(R.id.all_time_job_bt).performClick();
        final Activity categories = Robolectric.buildActivity(JobCategoryActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // 生活服务, its first group 餐饮
        final AdapterView<?> life = (AdapterView<?>) categories.findViewById(R.id.job_life_grid_view);
        // The grid fills after a load, so the click waits for at least one cell; clicking an empty
        // grid would start nothing.
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return life.getAdapter() != null && life.getAdapter().getCount() > 0;
            }
        }, 5000));
        life.performItemClick(null, 0, 0);

        // The list activity is built from whatever the category screen started; the expected rows
        // are the two jobs with category codes 14001 and 14002, nearest first.
        Activity list = Robolectric.buildActivity(JobNearListActivity.class,
                shadowOf(categories).getNextStartedActivity()).setup().get();
        assertEquals("[厨师, 服务员]", await((PullToRefreshListView) list.findViewById(R.id.job_near_list), 2));

        // the hot position 司机 (the third), the jobs of the group 司机 alone
        job(backend.addCompany(backend.addAccount("13800138006", "secret").userId, "顺达物流"), "货车司机", "15201", "10101", 1);
        ((AdapterView<?>) categories.findViewById(R.id.job_hot_grid_view)).performItemClick(null, 2, 0);
        list = Robolectric.buildActivity(JobNearListActivity.class, shadowOf(categories).getNextStartedActivity()).setup().get();
        assertEquals("[货车司机]", await((PullToRefreshListView) list.findViewById(R.id.job_near_list), 1));
    }

    @Test
    public void publishingAResumeOpensTheFormUntilTheLimit() throws Exception {
        // Looked up inside job_scroll_layout, so the button found is the one of that layout's head
        // bar.
        View publish = main.findViewById(R.id.job_scroll_layout).findViewById(R.id.head_bar_right_button);
        publish.performClick();
        final Intent[] form = new Intent[1];
        // The form opens only after a round trip, so the test polls, keeping the intent it finds
        // in a one-element array the anonymous class can write to.
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                form[0] = shadowOf(main).getNextStartedActivity();
                return form[0] != null;
            }
        }, 10000));
        assertEquals(JobCreateResumeActivity.class.getName(), form[0].getComponent().getClassName());
        assertEquals(2, form[0].getIntExtra("type", 0));

        // With a limit of one and one resume already stored, the second click must show the limit
        // message instead of the form.
        backend.maxResumes = 1;
        backend.addResume(backend.accounts.get("13800138000").userId);
        publish.performClick();
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return Stage.shows(main.getWindow().getDecorView(), "最多创建1份简历，您已达到上限");
            }
        }, 10000));
        // The form intent was already taken above, so null shows the second click started no
        // activity.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    /**
     * The place is derived from the circle: the district is the circle's parent, the city the
     * district's parent, and the coordinates are the circle's, so city and distance values agree.
     */
    private void job(Backend.Company company, String title, String cate, String circle, int hoursAgo) {
        Job job = backend.addJob(company, title, cate);
        Backend.Place at = backend.place(circle);
        job.circleId = circle;
        job.districtId = at.parentId;
        job.cityId = backend.place(at.parentId).parentId;
        job.lat = at.lat;
        job.lon = at.lon;
        job.salary = 4;
        // The long factor keeps the product in long arithmetic: 30 hours is 108,000,000 ms, and in
        // int any hoursAgo of 597 or more would overflow.
        job.time = System.currentTimeMillis() - hoursAgo * 3600000L;
    }

    private Job jobTitled(String title) {
        // Returns the first job with that exact title; a missing title fails the test with the
        // title as the message.
        for (Job job : backend.jobList()) {
            if (job.title.equals(title)) {
                return job;
            }
        }
        throw new AssertionError(title);
    }

    /** The device's located city, as the location lookup leaves it. */
    private static void located(String id, String code, String name, double lat, double lon) {
        IMLocaltionService.getInstance().setmLatitude(lat);
        IMLocaltionService.getInstance().setmLongtitude(lon);
        IMLocaltionService.getInstance().setmLastLocationInfo(city(id, code, name, lat, lon));
    }

    private static LocationInfo city(String id, String code, String name, double lat, double lon) {
        LocationInfo info = new LocationInfo();
        info.setCityId(id);
        info.setCityCode(code);
        info.setCityName(name);
        info.setLatitude(lat);
        info.setLongtitude(lon);
        return info;
    }

    /** Idles until the list holds that many rows, and returns their titles. */
    private static String await(final PullToRefreshListView list, final int count) throws Exception {
        // Rows are counted without the header rows. The wait's result is not asserted, so on a
        // timeout the current titles are still returned and the caller's assertEquals shows what
        // the list holds.
        Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                ListView view = list.getRefreshableView();
                return view.getAdapter().getCount() - view.getHeaderViewsCount() == count;
            }
        }, 10000);
        ListAdapter adapter = list.getRefreshableView().getAdapter();
        List<String> titles = new ArrayList<String>();
        // Starts after the headers; every other row is taken as either near or hot data, so a row
        // of any other kind throws ClassCastException.
        for (int i = list.getRefreshableView().getHeaderViewsCount(); i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            titles.add(item instanceof JobNearListData ? ((JobNearListData) item).getTitle()
                    : ((JobHotPositionData) item).getPosition_name());
        }
        // List.toString gives the "[a, b]" form the tests compare with.
        return titles.toString();
    }
}
