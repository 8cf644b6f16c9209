/*
 * Runs the app twice in one JVM to check that the trace log written in the first run is uploaded
 * at the next start. The first launch idles until the trace file has content. freshProcess then
 * clears static state so the second launch behaves like a new process. Its TraceUploadService
 * intent is run by hand, and the backend must have received the first run's lines with the temp
 * file gone.
 */
package com.dortefen.client.trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dortefen.peipei.Stage;
import com.dortefen.peipei.common.trace.TraceConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

import stubs.server.Backend;

/** The start uploads the trace log that the app wrote before, and the stand-in gets its lines. */
@RunWith(RobolectricTestRunner.class)
public class TraceUploadServiceTest {

    @After
    public void tearDown() throws Exception {
        Stage.stop();
    }

    @Test
    public void theStartUploadsTheTraceLinesOfTheRunBefore() throws Exception {
        Backend backend = Stage.start().backend();
        // The backend gives 600 seconds, and the last assertion expects LOG_UPLOAD_INTERVAL to be
        // 600 * 1000 = 600000 milliseconds.
        backend.traceIntervalSeconds = 600;
        Application app = RuntimeEnvironment.getApplication();
        Stage.launch();
        final File log = new File(TraceConfig.getTraceFilePath(app));
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return log.length() > 0; // the first run's traces, written in the background
            }
        }, 10000));

        // Without clearing the statics, the second launch would see the first launch's singletons
        // and not act as a fresh start.
        Stage.freshProcess();
        Stage.launch();
        Intent upload;
        // Skips services that the launch started for other purposes and keeps the first intent
        // aimed at TraceUploadService.
        do {
            upload = shadowOf(app).getNextStartedService();
        } while (!upload.getComponent().getClassName().equals(TraceUploadService.class.getName()));
        // Robolectric only records started services, so the test builds the intent service and
        // runs handleIntent synchronously.
        Robolectric.buildIntentService(TraceUploadService.class, upload).create().handleIntent();

        // The failure message prints every received line, so a missing key shows what did arrive.
        assertTrue(backend.traceLines.toString(), backend.traceLines.get(0).contains("\"k\":\"pp_installed\""));
        assertFalse(new File(TraceConfig.getTempTraceFilePath(app)).exists());
        assertEquals(600 * 1000, TraceConfig.LOG_UPLOAD_INTERVAL);
    }
}
