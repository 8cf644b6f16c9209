/*
 * Builds a boss account with an icon, a company with an address, two jobs in city "1" and one boss
 * state on a Stage backend, then opens NotFriendUserInfoActivity for that uid. It waits until both
 * jobs are inflated into the job list, then checks the company name, the first job's name and
 * salary, and the count and content of the states. Finally it taps the first job and the company
 * name and inspects each started intent.
 */
package com.dortefen.peipei.common.view.activity;

import static com.dortefen.peipei.Stage.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortefen.peipei.R;
import com.dortefen.peipei.Stage;
import com.dortefen.peipei.job.activity.JobDetailActivity;
import com.dortefen.peipei.job.activity.StaticWebViewActivity;
import com.dortefen.peipei.job.model.JobNearListData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubs.server.Backend;

/** A boss's page, as the boss circle opens it: the company, its jobs and the boss's states; a job and the company page open. */
@RunWith(RobolectricTestRunner.class)
public class NotFriendUserInfoActivityTest {

    @After
    public void tearDown() throws Exception {
        Stage.stop();
    }

    @Test
    public void showsTheCompanyWithItsJobsAndStatesAndOpensThem() throws Exception {
        Backend backend = Stage.start().backend();
        Stage.login(backend, "13800138000", "小配");
        // The new account's id becomes the "uid" extra the page loads by.
        long boss = backend.addAccount("13800138005", "secret").userId;
        // The icon is stored under /p1/big/, and its URL is kept in the boss's profile.
        backend.addProfile(boss).icons.add(Backend.pictureUrl(backend.storePicture("/p1/big/", Backend.jpeg("#3f51b5"))));
        Backend.Company company = backend.addCompany(boss, "北京优选商贸有限公司");
        company.address = "北京市朝阳区建国门外大街1号";
        Backend.Job seller = backend.addJob(company, "销售代表", "13001");
        seller.cityId = "1";
        // The stored salary value 5 is rendered on the page as the range "5000-8000元/月", as
        // asserted below.
        seller.salary = 5;
        backend.addJob(company, "仓库管理员", "15102").cityId = "1";
        backend.addBossState(boss, "招聘店员");
        final NotFriendUserInfoActivity page = Robolectric.buildActivity(NotFriendUserInfoActivity.class,
                new Intent().putExtra("uid", boss).putExtra("name", "刘经理")).setup().get();

        final ViewGroup jobs = (ViewGroup) page.findViewById(R.id.boss_job_list);
        // Job rows are added asynchronously, so the check waits up to 10000 ms for exactly two.
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return jobs.getChildCount() == 2;
            }
        }, 10000));
        assertEquals("北京优选商贸有限公司", text(page, R.id.boss_company_name));
        assertEquals("销售代表", ((TextView) jobs.getChildAt(0).findViewById(R.id.boss_company_having_job_name)).getText().toString());
        assertEquals("5000-8000元/月", ((TextView) jobs.getChildAt(0).findViewById(R.id.boss_company_having_job_salary)).getText()
                .toString());
        // The one stored state shows as the count "(1)".
        assertEquals("(1)", text(page, R.id.boss_dynamic_num));
        assertEquals("招聘店员", text(page, R.id.job_circle_content_txt));

        jobs.getChildAt(0).performClick();
        Intent job = shadowOf(page).getNextStartedActivity();
        assertEquals(JobDetailActivity.class.getName(), job.getComponent().getClassName());
        // The job detail screen receives a JobNearListData whose info id is the seller job's
        // infoId as a string.
        assertEquals(String.valueOf(seller.infoId), ((JobNearListData) job.getSerializableExtra("params")).getInfoID());
        page.findViewById(R.id.boss_company_name).performClick();
        Intent companyPage = shadowOf(page).getNextStartedActivity();
        assertEquals(StaticWebViewActivity.class.getName(), companyPage.getComponent().getClassName());
        // The scheme is stripped from the company page URL. The rest must be a key of the stub's
        // web pages whose page holds the company name.
        assertEquals("北京优选商贸有限公司", backend.webPages.get(
                companyPage.getStringExtra(StaticWebViewActivity.WEBVIEW_URL).replaceFirst("^http://", "")));
    }
}
