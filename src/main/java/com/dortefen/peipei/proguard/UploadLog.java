/*
 * Thin wrappers over android.util.Log for the upload code, plus readString, which TransferAgent
 * uses to turn a reply body into text.
 */
package com.dortefen.peipei.proguard;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 视频上传库的日志，以及把应答读成文本。
 */
public class UploadLog {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    /** 读完整个流，按 UTF-8 转成文本 */
    public static String readString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Stops at the first read that returns 0 or -1. The caller closes the stream.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        // The bytes are decoded only after all of them are read, so a multi-byte character split
        // across two chunks stays whole.
        return out.toString("UTF-8");
    }
}
