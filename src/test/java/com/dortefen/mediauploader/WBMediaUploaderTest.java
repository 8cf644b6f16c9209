package com.dortefen.mediauploader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortefen.peipei.Stage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import stubs.server.Backend;
import stubs.server.BackendServer;

/**
 * A video goes up through the upload library: a media path from the app's server, a sign for a logged-in user, the
 * bytes to the Tencent upload service stand-in, whose access URL then serves them; a query finds the same file.
 */
@RunWith(RobolectricTestRunner.class)
public class WBMediaUploaderTest {

    @After
    public void tearDown() {
        BackendServer.stopRunning();
    }

    @Test
    public void videoIsUploadedAndServed() throws Exception {
        Backend backend = BackendServer.start().backend();
        backend.sessions.put("UID=10001&TK=t1", 10001L);
        File video = File.createTempFile("clip", ".mp4");
        Files.write(video.toPath(), "a recorded clip".getBytes("UTF-8"));

        WBMediaUploader uploader = new WBMediaUploader();
        uploader.init(null, "peipei", "peipei-media", null, "10010001", "secret", "10001", "PPU=\"UID=10001&TK=t1\"",
                RuntimeEnvironment.getApplication());
        final WBMediaUploader.UploadFileInfo[] uploaded = new WBMediaUploader.UploadFileInfo[1];
        uploader.upload(video, WBMediaUploader.WBFileType.Video, new WBMediaUploader.UploadListener() {
            public void onUploadSucceed(WBMediaUploader.UploadFileInfo fileInfo) {
                uploaded[0] = fileInfo;
            }

            public void onUploadProgress(long upSize, long totalSize) {
            }

            public void onUploadFailed(int status, String message) {
                throw new AssertionError(message);
            }
        });
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return uploaded[0] != null;
            }
        }, 5000));
        assertEquals("/video1.mp4", uploaded[0].path);
        InputStream served = new URL(uploaded[0].accessUrl).openStream();
        assertArrayEquals(Files.readAllBytes(video.toPath()), served.readAllBytes());
        served.close();

        final WBMediaUploader.UploadFileInfo[] found = new WBMediaUploader.UploadFileInfo[1];
        uploader.queryInfo(video, WBMediaUploader.WBFileType.Video, new WBMediaUploader.QueryListener() {
            public void onQuerySucceed(WBMediaUploader.UploadFileInfo fileInfo) {
                found[0] = fileInfo;
            }

            public void onQueryFailed(int status, String message) {
                throw new AssertionError(message);
            }
        });
        assertTrue(Stage.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return found[0] != null;
            }
        }, 5000));
        assertEquals(video.length(), found[0].fileSize);
    }
}
