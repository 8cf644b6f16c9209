package com.dortefen.peipei.proguard;

import android.os.Handler;
import android.os.Message;

import com.dortefen.peipei.App;
import com.dortefen.peipei.common.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 动态视频的本地缓存：网络视频下载到缓存目录（按地址的 MD5 命名），下载的开始、进度、成功、失败发给为该地址登记的
 * Handler（what 为 MSG_*，obj 为地址，arg1 为进度）；本地视频（file:// 或路径）直接可播。
 */
public class VideoPathUtil {

    public static final int MSG_START = 1;
    public static final int MSG_PROGRESS = 2;
    public static final int MSG_SUCCESS = 3;
    public static final int MSG_FAIL = 4;

    /**
     * Handlers for each address; a copy-on-write list lets send walk it while a handler is added
     * or removed.
     */
    private static final Map<String, List<Handler>> HANDLERS = new ConcurrentHashMap<String, List<Handler>>();
    /**
     * Addresses with a download in flight; only the key matters, and the download thread removes
     * it when it ends.
     */
    private static final Map<String, Boolean> DOWNLOADING = new ConcurrentHashMap<String, Boolean>();

    /**
     * The same address always gives the same file name, which is how isCached, getCachedPath and
     * download find one shared file.
     */
    private static File cacheFile(String url) {
        return new File(new File(App.getAppContext().getCacheDir(), "video"), FileUtil.getMD5(url.getBytes()) + ".mp4");
    }

    /** 本地视频的文件路径，网络地址为 null */
    private static String localPath(String path) {
        if (path == null || path.startsWith("http://") || path.startsWith("https://")) {
            return null;
        }
        return path.startsWith("file://") ? path.substring("file://".length()) : path;
    }

    public static boolean isCached(String url) {
        // A null address is never cached; getCachedPath has no null check, so it needs a non-null
        // address.
        return url != null && cacheFile(url).isFile();
    }

    public static boolean isVideoCached(String url) {
        return isCached(url);
    }

    public static String getCachedPath(String url) {
        return cacheFile(url).getPath();
    }

    /** 不用下载就能播：已存在的本地视频，或已缓存的网络视频 */
    public static boolean isAvailable(String path) {
        String local = localPath(path);
        // For a local path the file itself must exist; for a remote address the cached copy must.
        return local != null ? new File(local).isFile() : isCached(path);
    }

    public static String getPlayPath(String path) {
        String local = localPath(path);
        // For a remote address this returns the cache path even before anything is downloaded, so
        // check isAvailable first.
        return local != null ? local : getCachedPath(path);
    }

    /** 录制中视频的工作目录 */
    public static String getRecordPath() {
        File dir = new File(App.getAppContext().getCacheDir(), "record");
        // The result of mkdirs is not checked, because the folder may already exist.
        dir.mkdirs();
        return dir.getPath();
    }

    public static void addHandler(String url, Handler handler) {
        List<Handler> list = HANDLERS.get(url);
        if (list == null) {
            list = new CopyOnWriteArrayList<Handler>();
            HANDLERS.put(url, list);
        }
        // Adding the same handler twice for one address registers it once, so it gets each message
        // once.
        if (!list.contains(handler)) {
            list.add(handler);
        }
    }

    public static void removeHandler(String url, Handler handler) {
        // The list stays in the map even when it becomes empty; later addHandler calls reuse it.
        List<Handler> list = HANDLERS.get(url);
        if (list != null) {
            list.remove(handler);
        }
    }

    /** 下载网络视频到缓存；已缓存或正在下载的不再下载 */
    public static void download(final String url) {
        // Returns at once if the file is already cached or this address is being downloaded, so a
        // second call made during a download does nothing.
        if (isCached(url) || DOWNLOADING.containsKey(url)) {
            return;
        }
        DOWNLOADING.put(url, true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                send(url, MSG_START, 0);
                File file = cacheFile(url);
                // Bytes go to a .part file that is renamed only after the whole stream is read, so
                // isCached never sees a half-written file.
                File part = new File(file.getPath() + ".part");
                HttpURLConnection conn = null;
                try {
                    file.getParentFile().mkdirs();
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    // getContentLength is -1 when the server sends no length; progress then stays
                    // 0 until success.
                    long total = conn.getContentLength();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(part);
                    try {
                        byte[] buffer = new byte[64 * 1024];
                        long done = 0;
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                            done += n;
                            // Progress is a percentage. For example, 3,276,800 of 13,107,200 bytes
                            // gives 25. It is sent after every read, so handlers may get many
                            // messages with the same value.
                            send(url, MSG_PROGRESS, total > 0 ? (int) (done * 100 / total) : 0);
                        }
                    } finally {
                        in.close();
                        out.close();
                    }
                    // A failed rename is reported as MSG_FAIL, with arg1 still 100.
                    send(url, part.renameTo(file) ? MSG_SUCCESS : MSG_FAIL, 100);
                } catch (Exception e) {
                    // On any error the partial file is deleted and handlers get MSG_FAIL with 0.
                    part.delete();
                    send(url, MSG_FAIL, 0);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    // Cleared in finally, so after a failure the same address can be downloaded
                    // again.
                    DOWNLOADING.remove(url);
                }
            }
        }).start();
    }

    /**
     * Each message has what, arg1 as the progress, arg2 as 0 and obj as the address. With no
     * handler registered nothing is sent, and a handler added later misses earlier messages.
     */
    private static void send(String url, int what, int progress) {
        List<Handler> list = HANDLERS.get(url);
        if (list != null) {
            for (Handler handler : list) {
                Message.obtain(handler, what, progress, 0, url).sendToTarget();
            }
        }
    }
}
