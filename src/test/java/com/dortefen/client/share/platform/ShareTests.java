package com.dortefen.client.share.platform;

import com.dortefen.client.share.core.info.PicInfo;
import com.dortefen.client.share.core.info.ShareInfo;
import com.dortefen.client.share.core.info.WebInfo;
import com.dortefen.peipei.proguard.ShareStateLogger;

import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;

import stubs.server.Backend;
import stubs.server.BackendServer;

/** What the share callbacks' tests share: a picture that the backend serves, share infos, the states reported. */
public final class ShareTests {

    /** A picture that the stand-in's picture hosts serve, at this URL once started. */
    public static String PICTURE_URL;

    private ShareTests() {
    }

    public static BackendServer start() throws Exception {
        BackendServer server = BackendServer.start();
        PICTURE_URL = Backend.pictureUrl(server.backend().storePicture("/p1/big/", Backend.jpeg("#3366cc")));
        return server;
    }

    /** A web page as the share library's callers fill it. */
    public static WebInfo web(String title, String description, String actionUrl, String imageUrl) throws Exception {
        WebInfo web = new WebInfo();
        set(web, "title", title);
        set(web, "description", description);
        set(web, "actionUrl", actionUrl);
        set(web, "imageUrl", imageUrl);
        return web;
    }

    public static ShareInfo picture(String imageUrl) {
        PicInfo picture = new PicInfo();
        picture.setImageUrl(imageUrl);
        return picture;
    }

    /** The last state the share library reported, "" when none. */
    public static String lastState() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(ShareStateLogger.TAG);
        return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
    }

    private static void set(Object target, String field, Object value) throws Exception {
        Field f = target.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }
}
