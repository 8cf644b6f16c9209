/*
 * Drives the main screen through Robolectric against the stub backend that Stage starts. Each test
 * logs in or saves an account, builds JobMainInterfaceActivity, then polls with Stage.idleUntil
 * until the backend or the user singleton reaches the expected state. The push target is static
 * state, set either by the launch flow or directly through setMiPushKey, and it is read when a
 * main screen is created; tearDown empties it so a target cannot carry into the next test. The
 * helpers clicked and opened turn a push click into the intent it starts, and a main screen into
 * the first screen it opens.
 */
package com.dortefen.peipei.job.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;

import com.dortefen.peipei.R;
import com.dortefen.peipei.Stage;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.view.activity.OperationsActivity;
import com.dortefen.peipei.common.view.activity.SystemMessageActivity;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubs.server.Backend;

/**
 * The main screen after a login: a first login makes the user's profile and lands on 配配; a location fix is uploaded;
 * a Xiaomi push message that opens the app is routed to the screen or tab its target names.
 */
@RunWith(RobolectricTestRunner.class)
public class JobMainInterfaceActivityTest {

    private Backend backend;
    private long uid;

    @Before
    public void setUp() throws Exception {
        backend = Stage.start().backend();
        // The location fix the app gets comes from this property. Its coordinates are the ones the
        // second test expects to reach the backend, and its place text holds the city that the
        // welcome toast names.
        System.setProperty("baidu.location", "31.2323,121.4757,上海市黄浦区人民广场");
        uid = backend.addAccount("13800000001", "secret").userId;
    }

    @After
    public void tearDown() throws Exception {
        JobMainInterfaceActivity.setMiPushKey("", "");
        Stage.stop();
        System.clearProperty("baidu.location");
    }

    @Test
    public void aFirstLoginMakesTheProfileAndLandsOnThePeipeiTab() throws Exception {
        Stage.login("13800000001", "secret");

        JobMainInterfaceActivity main = Robolectric.buildActivity(JobMainInterfaceActivity.class).setup().get();

        // No profile exists yet for the new account, so the main screen has to create it. The poll
        // waits up to ten seconds for both the backend profile and the initialised local user.
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return backend.profile(uid) != null && User.getInstance().isInit();
            }
        }, 10000));
        // Index 2 is the 配配 tab that a first login lands on.
        assertEquals(2, ((TabHost) main.findViewById(R.id.zp_main_interface_tab)).getCurrentTab());
    }

    @Test
    public void aLocationFixIsUploadedAndTheLocatedCityWelcomes() throws Exception {
        // A profile is made beforehand, so this is not a first login. The test keeps the backend's
        // profile object and polls its fields as the app's upload changes them.
        final Backend.Profile me = backend.addProfile(uid);
        Stage.login("13800000001", "secret");

        Robolectric.buildActivity(JobMainInterfaceActivity.class).setup();

        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return me.located;
            }
        }, 10000));
        assertEquals(31.2323, me.lat, 1e-6);
        assertEquals(121.4757, me.lon, 1e-6);
        // Only the start of the toast is compared, because its tail goes on to count the users
        // nearby.
        assertTrue(Stage.awaitToast().startsWith("欢迎来到上海，周围有"));
    }

    @Test
    public void aPushMessageOpensWhatItsTargetNames() throws Exception {
        Stage.saveAccount("13800000001", "secret");
        // the push SDK's click hands the message to the launch screen, whose login hands its target to the main screen
        Intent main = Stage.launch(clicked("{\"target\":\"sys\"}"));
        // A target of sys routes to the system message screen.
        assertEquals(SystemMessageActivity.class.getName(), opened(main));

        Object[][] screens = {{JobMainInterfaceActivity.TARGET_FRIEND_DYNAMIC, FriendDynamicActivity.class},
            {JobMainInterfaceActivity.PEI_HELPER, PeiHelperActivity.class},
            {JobMainInterfaceActivity.SINGLE_LIKE, SingleLikeActivity.class}};
        // Each route sets the static target directly and reuses the same launch intent. Because
        // opened builds a fresh main screen each time, each check reads only the target just set.
        for (Object[] route : screens) {
            JobMainInterfaceActivity.setMiPushKey((String) route[0], "");
            assertEquals(((Class<?>) route[1]).getName(), opened(main));
        }
        // Tab targets start no other screen; they pick the main screen's current tab. The circle
        // comment target lands on the job tab rather than a tab of its own.
        String[][] tabs = {{JobMainInterfaceActivity.TARGET_MESSAGE, "message"}, {JobMainInterfaceActivity.TARGET_PEIPEI_JOB, "job"},
            {JobMainInterfaceActivity.TARGET_PEIPEI_FRIEND, "match"}, {JobMainInterfaceActivity.TARGET_CIRCLE_COMMENT, "job"}};
        for (String[] route : tabs) {
            JobMainInterfaceActivity.setMiPushKey(route[0], "");
            JobMainInterfaceActivity screen = Robolectric.buildActivity(JobMainInterfaceActivity.class, main).setup().get();
            assertEquals(route[1], ((TabHost) screen.findViewById(R.id.zp_main_interface_tab)).getCurrentTabTag());
        }
        // a web page, clicked when the app is not running
        Stage.freshProcess();
        main = Stage.launch(clicked("{\"url\":\"http://home.example/\"}"));
        JobMainInterfaceActivity screen = Robolectric.buildActivity(JobMainInterfaceActivity.class, main).setup().get();
        // The url is handed unchanged to OperationsActivity under LINK_URL.
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(OperationsActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://home.example/", page.getStringExtra(OperationsActivity.LINK_URL));
    }

    @Test
    public void aPushTargetOpensOnce() throws Exception {
        Stage.login("13800000001", "secret");
        JobMainInterfaceActivity.setMiPushKey(JobMainInterfaceActivity.PEI_HELPER, "");
        // The first screen made after the target is set starts the helper.
        JobMainInterfaceActivity first = Robolectric.buildActivity(JobMainInterfaceActivity.class).setup().get();
        assertEquals(PeiHelperActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        // the main screen made again (e.g. the device turned) opens the helper no more
        JobMainInterfaceActivity again = Robolectric.buildActivity(JobMainInterfaceActivity.class).setup().get();
        // The first screen used up the target, so making the screen again starts nothing.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /** What the app starts when the user clicks a Xiaomi push notification that carried the content. */
    private static Intent clicked(String content) {
        // The push client's click posts work to the main looper. Idling runs that work, so the
        // started activity is recorded before it is read from the application's shadow.
        MiPushClient.clickNotification(RuntimeEnvironment.getApplication(), content);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The screen that the main screen opens first. */
    private static String opened(Intent main) {
        JobMainInterfaceActivity screen = Robolectric.buildActivity(JobMainInterfaceActivity.class, main).setup().get();
        // If the screen starts nothing, this throws a NullPointerException, which fails the
        // calling test.
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }
}
