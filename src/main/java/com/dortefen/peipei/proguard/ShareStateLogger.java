/*
 * Writes share and authorization state changes to the Android log at info level under one tag.
 * Each public method fixes the platform name and passes the state, plus an optional reason, to a
 * single formatter.
 */
package com.dortefen.peipei.proguard;

import android.util.Log;

/**
 * 分享库的分享与授权状态报告：每个平台的每次状态变化（STATE_SHARING、STATE_COMPLETED、STATE_FAILED、
 * STATE_OAUTH_* ...）连同原因写进日志，标签 ShareState。
 */
public class ShareStateLogger {

    public static final String TAG = "ShareState";

    public static void setMmsState(String state) {
        report("MMS", state, null);
    }

    public static void setMmsStateWithReason(String state, String reason) {
        report("MMS", state, reason);
    }

    public static void setQQState(String state) {
        report("QQ", state, null);
    }

    public static void setQZoneState(String state) {
        report("QZONE", state, null);
    }

    public static void setQZoneStateWithReason(String state, String reason) {
        report("QZONE", state, reason);
    }

    /**
     * QQ authorization reports under its own name, QQ_OAUTH, separate from QQ shares.
     */
    public static void setOAuthState(String state) {
        report("QQ_OAUTH", state, null);
    }

    /** 微博分享状态 */
    public static void logState(String state) {
        report("WEIBO", state, null);
    }

    public static void logState(String state, String reason) {
        report("WEIBO", state, reason);
    }

    /** 微博授权状态 */
    public static void logInfo(String state) {
        report("WEIBO_OAUTH", state, null);
    }

    public static void logInfo(String state, String reason) {
        report("WEIBO_OAUTH", state, reason);
    }

    private static void report(String platform, String state, String reason) {
        // The line is the platform, state and reason separated by spaces, such as "QQ
        // STATE_COMPLETED" or, with a reason r, "QZONE STATE_FAILED r". Without a reason, the
        // state ends the line.
        Log.i(TAG, platform + " " + state + (reason == null ? "" : " " + reason));
    }
}
