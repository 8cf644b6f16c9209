package com.dortefen.peipei.job.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TabHost;

import com.dortefen.peipei.R;
import com.dortefen.peipei.Stage;
import com.dortefen.peipei.common.mipush.PushMessage;
import com.dortefen.peipei.common.view.activity.OperationsActivity;
import com.dortefen.peipei.common.view.activity.SystemMessageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A Xiaomi push message that opens the app is routed by the main screen to the screen or tab its target names. */
@RunWith(RobolectricTestRunner.class)
public class JobMainInterfaceActivityTest {

    @After
    public void tearDown() throws Exception {
        JobMainInterfaceActivity.setMiPushKey("", "");
        Stage.stop();
    }

    @Test
    public void aPushMessageOpensWhatItsTargetNames() throws Exception {
        Stage.start().backend().addAccount("13800138000", "secret");
        Stage.saveAccount("13800138000", "secret");
        // the push SDK's click hands the message to the launch screen, whose login hands its target to the main screen
        PushMessage push = new PushMessage();
        push.setTarget(JobMainInterfaceActivity.TARGET_SYS_MESSAGE);
        Intent main = Stage.launch(new Intent().putExtra("pushmessage", push));
        assertEquals(SystemMessageActivity.class.getName(), opened(main));

        Object[][] screens = {{JobMainInterfaceActivity.TARGET_FRIEND_DYNAMIC, FriendDynamicActivity.class},
            {JobMainInterfaceActivity.PEI_HELPER, PeiHelperActivity.class},
            {JobMainInterfaceActivity.SINGLE_LIKE, SingleLikeActivity.class}};
        for (Object[] route : screens) {
            JobMainInterfaceActivity.setMiPushKey((String) route[0], "");
            assertEquals(((Class<?>) route[1]).getName(), opened(main));
        }
        String[][] tabs = {{JobMainInterfaceActivity.TARGET_MESSAGE, "message"}, {JobMainInterfaceActivity.TARGET_PEIPEI_JOB, "job"},
            {JobMainInterfaceActivity.TARGET_PEIPEI_FRIEND, "match"}, {JobMainInterfaceActivity.TARGET_CIRCLE_COMMENT, "job"}};
        for (String[] route : tabs) {
            JobMainInterfaceActivity.setMiPushKey(route[0], "");
            JobMainInterfaceActivity screen = Robolectric.buildActivity(JobMainInterfaceActivity.class, main).setup().get();
            assertEquals(route[1], ((TabHost) screen.findViewById(R.id.zp_main_interface_tab)).getCurrentTabTag());
        }
        // a web page
        JobMainInterfaceActivity.setMiPushKey("", "http://home.example/");
        JobMainInterfaceActivity screen = Robolectric.buildActivity(JobMainInterfaceActivity.class, main).setup().get();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(OperationsActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://home.example/", page.getStringExtra(OperationsActivity.LINK_URL));
    }

    /** The screen that the main screen opens first. */
    private static String opened(Intent main) {
        JobMainInterfaceActivity screen = Robolectric.buildActivity(JobMainInterfaceActivity.class, main).setup().get();
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }
}
