/*
 * Checks the daily local push end to end under Robolectric. The test logs in, takes the main
 * screen through pause and stop, picks the IMPushService start out of the app's started services
 * and runs that service. It then looks for the alarm whose saved intent targets
 * IMNotificationService and checks its trigger time. Robolectric never fires alarms by itself, so
 * the test runs IMNotificationService with the alarm's saved intent and checks that the
 * notification's open intent leads to LaunchActivity.
 */
package com.dortefen.peipei.common.impush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dortefen.peipei.Stage;
import com.dortefen.peipei.common.login.activity.LaunchActivity;
import com.dortefen.peipei.job.activity.JobMainInterfaceActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The daily local push: scheduled when the app goes to the background, its notification opens the launch screen. */
@RunWith(RobolectricTestRunner.class)
public class IMPushServiceTest {

    @After
    public void tearDown() throws Exception {
        Stage.stop();
    }

    @Test
    public void goingToTheBackgroundSchedulesTheDailyPushWhoseNotificationOpensTheLaunchScreen() throws Exception {
        Stage.start().backend().addAccount("13800138000", "secret");
        Stage.login("13800138000", "secret");
        Application app = RuntimeEnvironment.getApplication();
        // Stopping the screen is the step that sends the app to the background and is expected to
        // start IMPushService.
        Robolectric.buildActivity(JobMainInterfaceActivity.class).setup().pause().stop();

        // Other services may have been started earlier, for example during login, so starts are
        // taken off the list until IMPushService's. If there is none, getNextStartedService
        // returns null and the loop ends the test with a NullPointerException.
        Intent started = shadowOf(app).getNextStartedService();
        while (!IMPushService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(IMPushService.class, started).create().startCommand(0, 1);
        ShadowAlarmManager.ScheduledAlarm alarm = null;
        // Alarms with no operation or no component are skipped, and the last alarm aimed at
        // IMNotificationService wins. If there is none, alarm stays null and the next assertion
        // throws.
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getScheduledAlarms()) {
            Intent target = a.operation == null ? null : shadowOf(a.operation).getSavedIntent();
            if (target != null && target.getComponent() != null
                    && IMNotificationService.class.getName().equals(target.getComponent().getClassName())) {
                alarm = a;
            }
        }
        // The trigger time must equal what IMPushUtils computes for the app right now, and it must
        // lie in the future.
        assertEquals(IMPushUtils.getScheduleTime(app), alarm.triggerAtTime);
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());

        // the alarm goes off while the app is in the background
        Robolectric.buildService(IMNotificationService.class, shadowOf(alarm.operation).getSavedIntent()).create()
                .startCommand(0, 2);
        // Looks the notification up by the id 99 that IMNotificationService posts it under.
        Notification push = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(99);
        Intent open = shadowOf(push.contentIntent).getSavedIntent();
        assertEquals(LaunchActivity.class.getName(), open.getComponent().getClassName());
        // The launch intent has to carry the FROM_LOCAL_PUSH flag so the launch screen can tell it
        // was opened from the push.
        assertTrue(open.getBooleanExtra(IMPushUtils.FROM_LOCAL_PUSH, false));
    }
}
