/*
 * Robolectric tests of the job detail screen against a stub backend. setUp seeds a boss, a company
 * and a fully described job, logs in a separate visitor, and opens the detail with the params the
 * near list passes. It waits until the title shows. The tests check the displayed sections, the
 * visit count, the map, chat and call actions, the footprint the boss sees after the visitor
 * chats, and that applying delivers the visitor's one resume only once.
 */
package com.dortefen.peipei.job.activity;

import static com.dortefen.peipei.Stage.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.Stage;
import com.dortefen.peipei.common.login.proxy.SocketLogoutProxy;
import com.dortefen.peipei.common.model.IMUserDaoMgr;
import com.dortefen.peipei.common.view.activity.ChatActivity;
import com.dortefen.peipei.common.view.activity.MapPointActivity;
import com.dortefen.peipei.job.model.JobNearListData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubs.server.Backend;

/** A job of the near list opened (JobDetailActivity): its sections, its map point, its boss, applying with a resume. */
@RunWith(RobolectricTestRunner.class)
public class JobDetailActivityTest {

    /**
     * Backend, boss, job and open detail screen are set up once per test and shared by its
     * assertions.
     */
    private Backend backend;
    private Backend.Account boss;
    private Backend.Job job;
    private Activity detail;

    @Before
    public void setUp() throws Exception {
        backend = Stage.start().backend();
        boss = backend.addAccount("13800138005", "peipei123");
        backend.addProfile(boss.userId).name = "刘经理";
        Backend.Company company = backend.addCompany(boss.userId, "北京优选商贸有限公司");
        company.size = "100-499人";
        company.description = "日用百货的零售连锁";
        company.address = "北京市朝阳区建国门外大街1号";
        job = backend.addJob(company, "销售代表", "13001");
        // City, district and circle ids placing the job in Beijing's 国贸, the same circle id as in
        // the resume tests.
        job.cityId = "1";
        job.districtId = "103";
        job.circleId = "10301";
        job.lat = 39.9088;
        job.lon = 116.4590;
        job.address = company.address;
        // Salary code 5, shown on the screen as 5000-8000元.
        job.salary = 5;
        job.welfares.add("1");
        job.highlights.add("底薪加提成");
        job.description = "负责门店商品销售";
        job.phone = "13800138005";
        // The visitor account, distinct from the boss, is the one logged in, so the visit and the
        // chat come from someone other than the publisher.
        backend.addAccount("13800138000", "peipei123");
        Stage.login("13800138000", "peipei123");
        // as the near list puts a row of K1
        JobNearListData params = new JobNearListData();
        params.setInfoID(String.valueOf(job.infoId));
        params.setPagetype("detail");
        params.setList_name("xiaoshou0");
        params.setLocal_name("beijing");
        params.setGTID("gt" + job.infoId);
        params.setPGTID("pgt" + job.infoId);
        detail = Robolectric.buildActivity(JobDetailActivity.class, new Intent().putExtra("params", params)).setup().get();
        // Waits for the title so every test starts with the detail loaded.
        Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "销售代表".equals(text(detail, R.id.title));
            }
        }, 10000);
    }

    @After
    public void tearDown() throws Exception {
        Stage.stop();
    }

    @Test
    public void showsTheSectionsTheMapPointAndTheBoss() throws Exception {
        assertEquals("5000-8000元", text(detail, R.id.price));
        assertEquals("北京优选商贸有限公司", text(detail, R.id.company_name));
        assertEquals("100-499人", text(detail, R.id.scale));
        assertEquals("负责门店商品销售", text(detail, R.id.position_desc));
        assertEquals("北京市朝阳区建国门外大街1号", text(detail, R.id.address));
        assertEquals(1, ((android.widget.GridView) detail.findViewById(R.id.highlight_gv)).getAdapter().getCount());
        // the visit put the user in the job's talent pool
        assertEquals(1, backend.visitors(job.infoId));

        detail.findViewById(R.id.address).performClick();
        Intent map = shadowOf(detail).getNextStartedActivity();
        // The map intent is built into MapPointActivity to check what that screen shows from the
        // extras the detail set.
        Activity point = Robolectric.buildActivity(MapPointActivity.class, map).setup().get();
        assertEquals("北京市朝阳区建国门外大街1号", ((TextView) point.findViewById(R.id.map_point_address)).getText().toString());
        // Coordinates are doubles, compared with a 1e-6 tolerance.
        assertEquals(39.9088, map.getDoubleExtra("latitude", 0), 1e-6);

        detail.findViewById(R.id.voice).performClick();
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(boss.userId, chat.getLongExtra("TOUID", 0));
        assertEquals("刘经理", chat.getStringExtra("NICKNAME"));

        detail.findViewById(R.id.phone).performClick();
        // Waits for the confirm dialog; in this dialog the im_alert_negative button is the one
        // that dials.
        Dialog call = Stage.awaitDialogWith(R.id.im_alert_negative);
        assertEquals("是否拨打电话？\n13800138005", ((TextView) call.findViewById(R.id.im_alert_title)).getText().toString());
        call.findViewById(R.id.im_alert_negative).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        // Action and data are joined into one string so that a single assertion checks both.
        assertEquals(Intent.ACTION_CALL + " tel:13800138005", dial.getAction() + " " + dial.getData());
    }

    @Test
    public void theVisitShowsAsAFootprintInTheBossChatWithTheVisitor() throws Exception {
        // the visitor asks about the job: the chat beside whose messages the boss's app shows footprints
        detail.findViewById(R.id.voice).performClick();
        Robolectric.buildActivity(ChatActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
        Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return backend.chatMessages.size() == 1;
            }
        }, 10000);
        // Logs the visitor out and starts a fresh process before logging in as the boss, so the
        // footprint must come from the server and not from local state.
        new SocketLogoutProxy().logout();
        Stage.freshProcess();
        Stage.login("13800138005", "peipei123");
        // The boss's footprint table should receive exactly one entry, for the visitor's visit.
        Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return IMUserDaoMgr.getInstance().getmClientFootprintDao().count() == 1;
            }
        }, 10000);

        // Opens the boss's chat with the visitor, using the visitor's id and phone as the
        // nickname.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("TOUID",
                backend.accounts.get("13800138000").userId).putExtra("NICKNAME", "13800138000")).setup().get();
        final ListView list = ((PullToRefreshListView) chat.findViewById(R.id.common_chat_message_list)).getRefreshableView();
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Builds each row's view and looks for one showing both the job title and 快速应答,
                // meaning the footprint is shown in the chat.
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    View row = list.getAdapter().getView(i, null, list);
                    if (Stage.shows(row, "销售代表") && Stage.shows(row, "快速应答")) {
                        return true;
                    }
                }
                return false;
            }
        }, 10000));
    }

    @Test
    public void applyingDeliversTheOneResumeOnce() throws Exception {
        // The visitor now has exactly one resume, so applying can deliver it directly without
        // opening the form.
        final Backend.Resume resume = backend.addResume(backend.accounts.get("13800138000").userId);
        resume.name = "小配";

        detail.findViewById(R.id.apply_position).performClick();
        assertEquals("简历投递成功", Stage.awaitToast());
        assertEquals(resume.resumeId, backend.deliveries.get(0).resumeId);
        assertEquals(job.infoId, backend.deliveries.get(0).infoId);

        // Clears the first toast so that the second awaitToast sees only the answer to the
        // repeated apply.
        ShadowToast.reset();
        detail.findViewById(R.id.apply_position).performClick();
        assertEquals("您已投递过该职位", Stage.awaitToast());
        // The repeated apply is refused, and the delivery count stays at one.
        assertEquals(1, backend.deliveries.size());
    }
}
