/*
 * Uploads one file to a remote path in a signed bucket of the upload service over HTTP, or looks
 * up the file at that path. It uses the signature and bucket that UploadConfig holds for the file
 * type. Each start call runs on its own thread: open builds the URL, the file is streamed (upload
 * only), and answer parses the JSON reply. Progress, success and failure are all posted to the
 * main thread through the shared main handler. The volatile cancelled flag, which cancel may set
 * from any thread, stops the copy loop and makes answer return without a callback.
 */
package com.dortefen.peipei.proguard;

import android.os.Handler;
import android.os.Looper;

import com.tencent.upload.Const;
import com.tencent.upload.task.Dentry;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 与腾讯上传服务的一次传输：把文件传到已签名的桶里的远程路径（或查询那里的文件），带 UploadConfig 里这类文件
 * 的签名。在后台线程进行，进度和结果在主线程交给监听。
 */
public class TransferAgent {

    private static final String TAG = "VideoUploader_TransferAgent";

    /** 上传的进度和结果 */
    public interface UploadCallback {
        void onProgress(long upSize, long totalSize);

        void onSuccess(Dentry dentry);

        void onFailure(int status, String message);
    }

    /** 查询的结果 */
    public interface QueryCallback {
        void onSuccess(Dentry dentry);

        void onFailure(int status, String message);
    }

    private final Const.FileType fileType;
    private final String remotePath;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;

    /**
     * @param persistenceId 断点续传的任务号（这一版不续传，为 null）
     */
    public TransferAgent(String persistenceId, Const.FileType fileType, String remotePath) {
        this.fileType = fileType;
        this.remotePath = remotePath;
    }

    /** 上传文件 */
    public void start(final File file, final UploadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This check runs on the worker thread, so a missing file is also reported through
                // a posted onFailure. If UploadStatus.init never ran, the message is
                // UploadStatus's fallback text.
                if (file == null || !file.isFile()) {
                    fail(callback, null, UploadStatus.NO_FILE, UploadStatus.getInstance().getMessage(UploadStatus.NO_FILE));
                    return;
                }
                try {
                    final long total = file.length();
                    HttpURLConnection conn = open("");
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    // Streams the body without buffering it in memory. The bytes written must add
                    // up to total.
                    conn.setFixedLengthStreamingMode(total);
                    conn.setRequestProperty("Content-Type", "application/octet-stream");
                    OutputStream out = conn.getOutputStream();
                    InputStream in = new FileInputStream(file);
                    try {
                        byte[] buffer = new byte[64 * 1024];
                        long sent = 0;
                        int n;
                        // cancelled is checked before each read. A read that returns 0 or -1 ends
                        // the copy.
                        while (!cancelled && (n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                            sent += n;
                            // Each posted runnable captures its own count. For a 153600-byte file
                            // whose reads fill the 64 KB buffer, the reports are 65536, 131072 and
                            // 153600, each out of 153600.
                            final long up = sent;
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onProgress(up, total);
                                }
                            });
                        }
                    } finally {
                        in.close();
                        out.close();
                    }
                    answer(conn, callback, null);
                } catch (Exception e) {
                    UploadLog.error(TAG, "upload:" + e);
                    fail(callback, null, UploadStatus.NETWORK_ERROR, String.valueOf(e.getMessage()));
                }
            }
        }).start();
    }

    /** 查询远程路径上的文件 */
    public void start(File file, final QueryCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The query sends no body and uses the default GET, with op=stat appended to
                    // the URL. The file argument is not read.
                    answer(open("?op=stat"), null, callback);
                } catch (Exception e) {
                    UploadLog.error(TAG, "query:" + e);
                    fail(null, callback, UploadStatus.NETWORK_ERROR, String.valueOf(e.getMessage()));
                }
            }
        }).start();
    }

    /**
     * Only sets the flag. The copy loop stops at its next check, and answer returns without a
     * callback if it starts after this point.
     */
    public void cancel() {
        cancelled = true;
    }

    private HttpURLConnection open(String query) throws Exception {
        // For bucket b and remote path /v/a.mp4, the URL is UPLOAD_URL + APP_ID + "/b/v/a.mp4".
        String url = UploadConfig.UPLOAD_URL + UploadConfig.APP_ID + "/" + UploadConfig.getBucket(fileType) + remotePath;
        HttpURLConnection conn = (HttpURLConnection) new URL(url + query).openConnection();
        if (UploadConfig.getSign(fileType) != null) {
            conn.setRequestProperty("Authorization", UploadConfig.getSign(fileType));
        }
        // Allows 15 s to connect and 60 s for each read. A timeout throws, and the caller's catch
        // reports NETWORK_ERROR.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(60000);
        return conn;
    }

    /** 读腾讯服务的应答 {code, message, data}：code 为 0 时 data 即文件信息 */
    private void answer(HttpURLConnection conn, UploadCallback upload, QueryCallback query) throws Exception {
        if (cancelled) {
            conn.disconnect();
            return;
        }
        int http;
        String text;
        InputStream in = null;
        try {
            // Codes below 400 read the normal stream and all others the error stream. A null
            // stream gives empty text.
            http = conn.getResponseCode();
            in = http < 400 ? conn.getInputStream() : conn.getErrorStream();
            text = in == null ? "" : UploadLog.readString(in);
        } finally {
            if (in != null) {
                in.close();
            }
            conn.disconnect();
        }
        // Replies that are not JSON, empty ones included, become {code: -status}. For example, a
        // 502 HTML page gives code -502 and fails below, with the raw text as the message.
        JSONObject json = text.startsWith("{") ? new JSONObject(text) : new JSONObject().put("code", -http);
        // A missing code counts as -1, so only an explicit 0 succeeds.
        if (json.optInt("code", -1) != 0) {
            fail(upload, query, UploadStatus.RESPONSE_ERROR, json.optString("message", text));
            return;
        }
        // Throws if data is absent, and the caller's catch then reports the failure as
        // NETWORK_ERROR.
        JSONObject data = json.getJSONObject("data");
        final Dentry dentry = new Dentry();
        dentry.name = data.optString("name");
        dentry.path = data.optString("path");
        dentry.sha = data.optString("sha");
        dentry.attribute = data.optString("biz_attr");
        dentry.accessUrl = data.optString("access_url");
        dentry.fileSize = data.optLong("filesize");
        dentry.fileLength = data.optLong("filelen");
        dentry.createTime = data.optLong("ctime");
        dentry.modifyTime = data.optLong("mtime");
        main.post(new Runnable() {
            @Override
            public void run() {
                if (upload != null) {
                    upload.onSuccess(dentry);
                } else {
                    query.onSuccess(dentry);
                }
            }
        });
    }

    /**
     * Every caller in this class passes one callback and null for the other. The non-null callback
     * receives the result on the main thread.
     */
    private void fail(final UploadCallback upload, final QueryCallback query, final int status, final String message) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (upload != null) {
                    upload.onFailure(status, message);
                } else {
                    query.onFailure(status, message);
                }
            }
        });
    }
}
