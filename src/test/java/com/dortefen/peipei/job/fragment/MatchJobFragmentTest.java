/*
 * Drives the job cards of the main screen against Stage's stub backend. setUp seeds one boss with
 * three jobs in two companies, gives the user job intentions for two categories and logs in.
 * openPage builds main, waits until the user's match settings are stored in shared preferences,
 * then opens the tab and waits for cards. Tests like a job from the card or from the detail screen
 * and check the backend's job likes through liked, or check the alert, label or pager shown.
 * Screens opened from the page are built from the intents main started, and their results are fed
 * back with receiveResult.
 */
package com.dortefen.peipei.job.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TabHost;
import android.widget.TextView;

import com.dortefen.peipei.R;
import com.dortefen.peipei.Stage;
import com.dortefen.peipei.common.model.bean.user.FriendInfo;
import com.dortefen.peipei.common.model.imservice.UserStateService;
import com.dortefen.peipei.common.utils.SharedPreferencesUtil;
import com.dortefen.peipei.common.view.component.swipeable.view.CardContainer;
import com.dortefen.peipei.job.activity.JobMainInterfaceActivity;
import com.dortefen.peipei.job.activity.MatchJobDetailActivity;
import com.dortefen.peipei.job.activity.MatchJobSettingActivity;
import com.dortefen.peipei.job.model.MatchJobItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.Backend;

/**
 * The 找工作 tab's first page: the job cards for the user's job settings, a like (the card's button, which opens the
 * 招聘方在线 screen only for a connected boss) and a super-like (the like of the job's detail screen), and the alert once
 * the day's likes are used up.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchJobFragmentTest {

    private Backend backend;
    /**
     * The uid of the logged-in user's profile; liked matches job likes on it.
     */
    private long me;
    /**
     * The 服务员 job; tests like it, relabel its company or change its picture.
     */
    private Backend.Job waiter;
    private JobMainInterfaceActivity main;

    @Before
    public void setUp() throws Exception {
        backend = Stage.start().backend();
        System.setProperty("baidu.location", "39.9147,116.4108");
        me = backend.addProfile(backend.addAccount("13800000001", "secret").userId).uid;
        // The boss is the profile uid of a second account, so the jobs belong to someone other
        // than the user.
        Backend.Company restaurant = backend.addCompany(backend.addProfile(backend.addAccount("13800000006", "secret").userId).uid,
                "老周餐饮");
        // The text the detail test waits for.
        restaurant.description = "王府井的老字号家常菜馆。";
        waiter = job(restaurant, "服务员", "14001", 3);
        job(restaurant, "厨师", "14002", 6);
        // A second company of the same boss with a category outside the intentions, so its job is
        // left out of the cards.
        job(backend.addCompany(restaurant.bossUid, "优选商贸"), "销售代表", "13001", 5);
        // The intentions hold the categories of 服务员 and 厨师, which give the expected cards.
        backend.jobIntention(me).positions.add("14001");
        backend.jobIntention(me).positions.add("14002");
        Stage.login("13800000001", "secret");
    }

    @After
    public void tearDown() throws Exception {
        Stage.stop();
        System.clearProperty("baidu.location");
    }

    /**
     * Every job sits at the point of the location property, with welfare "2" and one stored
     * picture whose path contains /big/.
     */
    private Backend.Job job(Backend.Company company, String title, String cate, int salary) {
        Backend.Job job = backend.addJob(company, title, cate);
        job.cityId = "1";
        job.districtId = "101";
        job.circleId = "10101";
        job.lat = 39.9147;
        job.lon = 116.4108;
        job.salary = salary;
        job.welfares.add("2");
        job.pictures.add(backend.storePicture("/p1/big/", Backend.jpeg("#f44336")));
        return job;
    }

    @Test
    public void theCardsAreTheJobsOfTheSettings() throws Exception {
        CardContainer cards = openPage();

        assertEquals("[服务员, 厨师]", positions(cards.getAdapter()).toString());
    }

    @Test
    public void aSecurePictureLinkIsTheCardPicture() throws Exception {
        // The stored path becomes an absolute https address; the card is expected to show the same
        // address with /big/ changed to /small/.
        String path = waiter.pictures.get(0);
        waiter.pictures.set(0, "https://pic1.imgcdn.example" + path);
        CardContainer cards = openPage();

        assertEquals("https://pic1.imgcdn.example" + path.replace("/big/", "/small/"),
                ((MatchJobItem) cards.getAdapter().getItem(0)).getIconUrl());
    }

    @Test
    public void aLikeIsStoredAndOpensNoOnlineScreenForABossNotConnected() throws Exception {
        CardContainer cards = openPage();
        // the page's query of the bosses' online state is answered before the next one (UserStateService's queue)
        final boolean[] answered = {false};
        // Queries the online state of the user itself and waits for the answer; per the comment
        // above, this means the page's earlier query has been answered too.
        UserStateService.getInstance().queryUserInfo(Arrays.asList(me), new UserStateService.IUserQueryCallback() {
            public void querySucceed(List<FriendInfo> friends) {
                answered[0] = true;
            }

            public void queryError(int errorCode) {
            }
        });
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return answered[0];
            }
        }, 5000));

        cards.getSelectedView().findViewById(R.id.like_btn).performClick();

        // The plain like is stored with superLike false, and since the boss is not connected no
        // activity is started.
        assertTrue(Stage.idleUntil(liked(waiter, false), 5000));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theDetailShowsTheJobAndItsLikeIsASuperLike() throws Exception {
        CardContainer cards = openPage();
        cards.getSelectedView().findViewById(R.id.image).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        final MatchJobDetailActivity detail = Robolectric.buildActivity(MatchJobDetailActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return Stage.shows(detail.getWindow().getDecorView(), "王府井的老字号家常菜馆。");
            }
        }, 5000));
        detail.findViewById(R.id.like_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // The detail's like finishes the screen; its result code goes back to main with no data
        // intent.
        assertTrue(detail.isFinishing());
        shadowOf(main).receiveResult(open, shadowOf(detail).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The like made from the detail is the one stored with superLike true.
        assertTrue(Stage.idleUntil(liked(waiter, true), 5000));
    }

    @Test
    public void theDayAfterTheLastLikeShowsTheLimit() throws Exception {
        // No likes left for the day, so the first like must hit the limit.
        backend.dailyJobLikes = 0;
        CardContainer cards = openPage();

        cards.getSelectedView().findViewById(R.id.like_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Looks through every dialog shown so far for one that is still showing the limit
                // text.
                for (Dialog shown : ShadowDialog.getShownDialogs()) {
                    if (shown.isShowing() && Stage.shows(shown.getWindow().getDecorView(), "今天的简历投递次数已达到上限！")) {
                        return true;
                    }
                }
                return false;
            }
        }, 5000));
        // Checked once, after the alert: no plain like of the job was stored.
        assertFalse(liked(waiter, false).call());
    }

    @Test
    public void theTabKeepsItsThreePagesWhenItsViewIsMadeAgain() throws Exception {
        openPage();
        FragmentManager fragments = main.getSupportFragmentManager();
        Fragment tab = fragments.findFragmentByTag("job");
        // commitNow runs each transaction at once, so the tab's view is destroyed by the detach
        // and made again by the attach before the pager is read.
        fragments.beginTransaction().detach(tab).commitNow();
        fragments.beginTransaction().attach(tab).commitNow();

        assertEquals(3, ((ViewPager) main.findViewById(R.id.id_page_vp)).getAdapter().getCount());
    }

    /** Opens the main screen, waits for the job settings, and opens the 找工作 tab's first page with its cards. */
    private CardContainer openPage() throws Exception {
        main = Robolectric.buildActivity(JobMainInterfaceActivity.class).setup().get();
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The settings are stored per user under a key ending in the uid; the tab is
                // opened only once they exist.
                return SharedPreferencesUtil.getObject("MatchJobSettingVo" + me) != null;
            }
        }, 10000));
        // the tab bar (Robolectric's TabHost keeps no indicator views to tap)
        ((TabHost) main.findViewById(R.id.zp_main_interface_tab)).setCurrentTab(1);
        final CardContainer[] cards = new CardContainer[1];
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                cards[0] = (CardContainer) main.findViewById(R.id.card_view_job);
                return cards[0] != null && cards[0].getAdapter() != null && cards[0].getAdapter().getCount() > 0;
            }
        }, 10000));
        return cards[0];
    }

    private Callable<Boolean> liked(final Backend.Job job, final boolean superLike) {
        return new Callable<Boolean>() {
            public Boolean call() {
                for (Backend.JobLike like : backend.jobLikes) {
                    // A like matches on user, job and the super-like flag, so a plain like does
                    // not satisfy a super-like check, and the other way round.
                    if (like.uid == me && like.infoId == job.infoId && like.superLike == superLike) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    private static List<String> positions(ListAdapter adapter) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Every adapter item is taken as a job card, in adapter order.
            names.add(((MatchJobItem) adapter.getItem(i)).getPosition());
        }
        return names;
    }

    @Test
    public void theDetailShowsTheCompanyLabel() throws Exception {
        // Set on the company before the page loads, so the detail fetched later carries it.
        waiter.company.label = "连锁餐饮";
        CardContainer cards = openPage();
        cards.getSelectedView().findViewById(R.id.image).performClick();
        final MatchJobDetailActivity detail = Robolectric.buildActivity(MatchJobDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                TextView label = (TextView) detail.findViewById(R.id.label);
                return label != null && label.getVisibility() == View.VISIBLE
                        && "连锁餐饮".equals(label.getText().toString());
            }
        }, 5000));
    }

    @Test
    public void savedSettingsRefreshTheCardsAndLikeNone() throws Exception {
        final CardContainer cards = openPage();
        // A new 14001 job of another company, added after the first load, so only a refresh shows
        // it; it is expected last in the cards.
        job(backend.addCompany(backend.addProfile(backend.addAccount("13800000007", "secret").userId).uid, "新店"),
                "传菜员", "14001", 3);
        main.findViewById(R.id.setting_button).performClick();
        ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        final MatchJobSettingActivity settings = Robolectric.buildActivity(MatchJobSettingActivity.class, open.intent).setup().get();
        // Saves without touching any setting.
        settings.findViewById(R.id.job_set_save).performClick();

        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The cards are expected to refresh before main gets the settings' result, since
                // the result is handed over only after this wait.
                return settings.isFinishing() && positions(cards.getAdapter()).toString().equals("[服务员, 厨师, 传菜员]");
            }
        }, 5000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        shadowOf(main).receiveResult(open.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // idleUntil returns false after the full second without the condition, so this holds only
        // if saving the settings stored no super-like of 服务员.
        assertFalse(Stage.idleUntil(liked(waiter, true), 1000));
    }
}
