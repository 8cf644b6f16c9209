/*
 * Robolectric test of the client log path. It resets the LegoClientLog singleton, starts a stub
 * BackendServer, feeds initParams and writeClientLog, and then drives the recorded service starts
 * by hand through runStartedServices. Assertions read the server's openClientLogs and clientLogs
 * lists and the scheduled alarm.
 */
package com.alnolin.clientlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.util.List;

import stubs.server.BackendServer;

/**
 * The client action log that LaunchActivity starts: what LegoClientLog is handed reaches the log server through the
 * two services, with the parameters of initParams, and a log that could not be sent goes with the next timer tick.
 */
@RunWith(RobolectricTestRunner.class)
public class LegoClientLogTest {

    private Application app;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // LegoClientLog keeps the context of its first caller; each test has a new application.
        Field instance = LegoClientLog.class.getDeclaredField("legoClientLog");
        instance.setAccessible(true);
        instance.set(null, null);
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        BackendServer.stopRunning();
    }

    @Test
    public void startEntryAndActionsReachTheLogServerWithTheLaunchParameters() throws Exception {
        // Distinct values let each assertion show where an argument lands, such as "dev7" as
        // lego_devid and "12" as lego_cityid.
        LegoClientLog.getInstance(app).initParams("app7", "dev7", "1", "ch7", "2.1", "39.9", "116.4", "12", "");
        LegoClientLog.writeClientLog(app, "match", "like", "42");
        runStartedServices();

        List<String> open = server.backend().openClientLogs;
        // The start/connect entry goes to openClientLogs, apart from ordinary entries.
        assertEquals(1, open.size());
        JSONObject start = new JSONObject(open.get(0));
        assertEquals("start", start.getString("actionlog_pagetype"));
        assertEquals("connect", start.getString("actionlog_actiontype"));
        assertEquals("app7", start.getString("lego_appid"));

        List<String> normal = server.backend().clientLogs;
        assertEquals(1, normal.size());
        JSONObject like = new JSONObject(normal.get(0));
        assertEquals("like", like.getString("actionlog_actiontype"));
        // The fourth writeClientLog argument is nested as a JSON string under actionlog_datapool,
        // keyed "param".
        assertEquals("42", new JSONObject(like.getString("actionlog_datapool")).getString("param"));
        assertEquals("dev7", like.getString("lego_devid"));
        assertEquals("12", like.getString("lego_cityid"));

        // initParams also armed the upload timer
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertNotNull(alarms.peekNextScheduledAlarm());
        // The timer repeats every 10000 ms.
        assertEquals(10000L, alarms.peekNextScheduledAlarm().getIntervalMs());
    }

    @Test
    public void entriesThatCouldNotBeSentGoWithTheNextTimerTick() throws Exception {
        // Stopping the server first makes every send in this run fail.
        BackendServer.stopRunning();
        LegoClientLog.getInstance(app).initParams("app7", "dev7", "1", "ch7", "2.1", "39.9", "116.4", "12", "");
        LegoClientLog.writeClientLog(app, "chat", "send", "x");
        runStartedServices();

        server = BackendServer.start();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Firing the alarm by hand acts as the next tick, and its service starts then run against
        // the restarted server.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        runStartedServices();

        assertEquals(1, server.backend().openClientLogs.size());
        // Both the start entry and the chat entry arrive exactly once after the retry.
        assertEquals(1, server.backend().clientLogs.size());
        // "chat", the second writeClientLog argument, is the page type.
        assertTrue(server.backend().clientLogs.get(0).contains("\"actionlog_pagetype\":\"chat\""));
    }

    /** Runs, in order, every service start that the log recorded, including those the services make. */
    private void runStartedServices() {
        Intent intent;
        // Loops until no start is left, so services started by other services also run, in order.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String service = intent.getComponent().getClassName();
            if (service.equals(LegoSendAndWriteService.class.getName())) {
                LegoSendAndWriteService s = Robolectric.buildService(LegoSendAndWriteService.class, intent).create().get();
                // onHandleIntent is called directly on the test thread, so the work finishes
                // synchronously.
                s.onHandleIntent(intent);
                s.onDestroy();
            } else if (service.equals(LegoReportStrategyService.class.getName())) {
                // The other service goes through the normal create, startCommand and destroy
                // lifecycle.
                Robolectric.buildService(LegoReportStrategyService.class, intent).create().startCommand(0, 1).destroy();
            }
        }
    }
}
