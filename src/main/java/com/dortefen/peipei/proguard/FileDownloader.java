/*
 * Runs the size check and the FileProcessor on a new background thread. It then posts the outcome
 * to the main looper, so the Callback's onReady or onFailed runs on the UI thread.
 */
package com.dortefen.peipei.proguard;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * 准备要分享的文件：在后台用 FileProcessor 处理（超过大小限制的不分享），结果在主线程交给回调。
 */
public class FileDownloader {

    /** 可分享文件的大小上限 */
    public static class Options {
        /**
         * 20 × 1024 × 1024 = 20,971,520 bytes; the L suffix makes the product a long.
         */
        public long maxSize = 20L * 1024 * 1024;
    }

    public interface Callback {
        void onReady(File file);

        void onFailed();
    }

    public static Options defaultOptions() {
        return new Options();
    }

    public static void start(final File file, final Options options, final FileProcessor processor, final Callback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // An oversized file skips processing and ends in onFailed. A missing file reports
                // length 0, so it passes the size check and the processor decides.
                final File result = file.length() > options.maxSize ? null : processor.process(file);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callback.onReady(result);
                        } else {
                            callback.onFailed();
                        }
                    }
                });
            }
        }).start();
    }
}
