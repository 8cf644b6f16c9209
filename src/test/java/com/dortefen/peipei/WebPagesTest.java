package com.dortefen.peipei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TabHost;

import com.dortefen.peipei.common.view.activity.OperationsActivity;
import com.dortefen.peipei.job.activity.JobMainInterfaceActivity;
import com.dortefen.peipei.job.activity.TongchengRecruitActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import stubs.server.Backend;

/**
 * The web pages that the app opens for a logged-in user load their page from the stand-in (Robolectric's web view
 * fetches nothing, so Stage.page fetches what the web view was told to load, with the headers it was given).
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    private Backend backend;
    private Backend.Account account;

    @Before
    public void setUp() throws Exception {
        backend = Stage.start().backend();
        account = backend.addAccount("13800138000", "secret");
        Stage.saveAccount("13800138000", "secret");
    }

    @After
    public void tearDown() throws Exception {
        Stage.stop();
    }

    @Test
    public void recruitResumeAndApplicationPagesLoadForTheUser() throws Exception {
        // Stage.launch returns the intent that the launch screen started, so the main screen is
        // built with the extras it was given.
        final Activity home = Robolectric.buildActivity(JobMainInterfaceActivity.class, Stage.launch()).setup().get();
        TabHost tabs = (TabHost) home.findViewById(R.id.zp_main_interface_tab);
        tabs.setCurrentTab(1); // the tab 找工作, its job page
        // Polls for up to 5 seconds until the job page's view can be found, because the tap on it
        // below needs it.
        Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return home.findViewById(R.id.search_job_tab_layout) != null;
            }
        }, 5000);
        home.findViewById(R.id.search_job_tab_layout).performClick();
        home.findViewById(R.id.tongcheng_bt).performClick();
        assertLoadsForTheUser(home, "同城速聘");
        tabs.setCurrentTab(3); // the tab 我
        // Runs the work queued on the main looper so the tab's views are shown before isShown is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // no advertisement: the tab offers 分享 and no 赚话费
        assertTrue(home.findViewById(R.id.setting_share_btn).isShown() && !home.findViewById(R.id.phone_money_btn).isShown());
        home.findViewById(R.id.my_resume).performClick();
        assertLoadsForTheUser(home, "我的简历");
        home.findViewById(R.id.my_send_record).performClick();
        assertLoadsForTheUser(home, "投递记录");
    }

    @Test
    public void settingsAdvertisementOpensItsOperationsPage() throws Exception {
        Backend.Advertisement ad = new Backend.Advertisement();
        ad.industryId = "4";
        ad.type = "4";
        ad.url = "http://home.example/activity/spring";
        ad.textTip = "春季招聘会";
        backend.advertisements.add(ad);
        Activity home = Robolectric.buildActivity(JobMainInterfaceActivity.class, Stage.launch()).setup().get();
        ((TabHost) home.findViewById(R.id.zp_main_interface_tab)).setCurrentTab(3); // the tab 我
        shadowOf(Looper.getMainLooper()).idle();
        // With an advertisement served, the buttons are the reverse of the first test: 赚话费 is
        // shown and 分享 is hidden.
        assertTrue(home.findViewById(R.id.phone_money_btn).isShown() && !home.findViewById(R.id.setting_share_btn).isShown());
        home.findViewById(R.id.setting_operation).performClick();

        // The tap on setting_operation must have started OperationsActivity, and its intent is
        // reused to build that screen.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(OperationsActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(OperationsActivity.class, intent).setup().get();
        String page = Stage.page(screen, R.id.common_operations_web_view);
        assertTrue(page, page.contains("<h1>春季招聘会</h1>") && page.contains(forTheUser()));
    }

    @Test
    public void onlyTheRecruitPagesHostMayCloseItsView() throws Exception {
        // The screen is built without an intent and without a launch, because this test only
        // checks the host rule and needs no login.
        Activity screen = Robolectric.buildActivity(TongchengRecruitActivity.class).setup().get();
        WebView web = (WebView) screen.findViewById(R.id.tongcheng_webview);
        // The pushed history entry becomes the web view's current page, and that page's host is
        // what the close command is judged by.
        shadowOf(web).pushEntryToHistory("http://elsewhere.example/page"); // a link followed to another host
        closeView(web);
        assertFalse(screen.isFinishing());
        // With the recruit.example page now current, the same command must finish the screen.
        shadowOf(web).pushEntryToHistory("http://recruit.example/apprpo");
        closeView(web);
        assertTrue(screen.isFinishing());
    }

    private static void closeView(WebView web) throws Exception {
        // Plays the page's part: it fetches the object registered as "app" and calls executeCmd
        // with the JSON a page would send. It then idles the main looper so any finish the command
        // queues has run before the caller checks isFinishing.
        Object js = shadowOf(web).getJavascriptInterface("app");
        Method executeCmd = js.getClass().getMethod("executeCmd", String.class);
        executeCmd.setAccessible(true); // the object is an anonymous class of RichWebView's package
        executeCmd.invoke(js, "{\"sessionId\":\"s1\",\"cmd\":\"bb_finishView\",\"args\":[]}");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The recruit screen that the main screen opened last shows the title and loads its page for the user. */
    private void assertLoadsForTheUser(Activity home, String title) throws Exception {
        // Each call takes one started intent from the main screen's shadow. In the first test
        // every tap is followed by its own call, so each recruit screen is built from the intent
        // its tap started.
        Activity screen = Robolectric.buildActivity(TongchengRecruitActivity.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
        assertEquals(title, Stage.text(screen, R.id.head_bar_text_view));
        String page = Stage.page(screen, R.id.tongcheng_webview);
        // The page must carry the title as its h1 heading and the user line, so a page fetched
        // without the user's identity fails here.
        assertTrue(page, page.contains("<h1>" + title + "</h1>") && page.contains(forTheUser()));
    }

    private String forTheUser() {
        return "用户：13800138000（" + account.userId + "）";
    }
}
