/*
 * Fetches an image over HTTP on a new background thread and decodes it into a Bitmap. It then
 * posts exactly one result to the callback on the main thread: the bitmap on success, otherwise a
 * reason string.
 */
package com.dortefen.peipei.proguard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载分享配图：在后台线程取回并解码，在主线程把图（或失败原因）交给回调。
 */
public class ImageDownloader {

    /** 下载结果 */
    public interface Callback {
        void onDownloaded(Bitmap bitmap);

        void onFailed(String reason);
    }

    public void download(final String url, Context context, final Callback callback) {
        // Created on the caller's thread but bound to the main looper, so the callback runs on the
        // UI thread whichever thread called download.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                String reason = null;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    // Both timeouts are 15 seconds; a stalled server lands in the catch branch,
                    // with the exception message as the reason.
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    // Only a 200 response is decoded; any other status leaves bitmap null and
                    // falls to the failure branch below, e.g. a 404 gives a reason ending in 404.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream in = conn.getInputStream();
                        try {
                            bitmap = BitmapFactory.decodeStream(in);
                        } finally {
                            in.close();
                        }
                    }
                    // Also catches a 200 whose body BitmapFactory cannot decode; the reason then
                    // carries 200.
                    if (bitmap == null) {
                        reason = "图片下载失败：" + conn.getResponseCode();
                    }
                } catch (Exception e) {
                    reason = "图片下载失败：" + e.getMessage();
                } finally {
                    if (conn != null) {
                        // Disconnect runs on success, failure and exception alike.
                        conn.disconnect();
                    }
                }
                // Copied into final locals so the anonymous Runnable can capture them.
                final Bitmap result = bitmap;
                final String failure = reason;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callback.onDownloaded(result);
                        } else {
                            callback.onFailed(failure);
                        }
                    }
                });
            }
        }).start();
    }
}
