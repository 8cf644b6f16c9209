/*
 * Routes app logging through one static facade. d, w and e join their varargs into one string,
 * pass it to the debugPostLog hook and then to the matching android.util.Log call, but only while
 * DEBUG is set, and return -1 otherwise. The trace and traceLogger overloads forward a key, a
 * value and up to two extra name/value pairs to the Trace and TraceLogger back ends, and echo them
 * under the TRACE logcat tag. The other methods are aliases of these overloads or forward init and
 * upload calls.
 */
package com.dortefen.peipei.common.utils.log;

import android.content.Context;
import android.util.Log;

import com.dortefen.peipei.common.trace.Trace;
import com.dortefen.peipei.common.trace.logger.TraceLogger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class Logger {

    /**
     * Starts true, so d, w and e write to logcat until setDebug(false); the trace methods ignore
     * this flag.
     */
    private static boolean DEBUG = true;

    public static void setDebug(boolean debug) {
    	DEBUG = debug;
    }

    /**
     * Returns the value of Log.d when enabled; when DEBUG is off it returns -1 and the arguments
     * are never formatted.
     */
    public static int d(String tag, Object... args) {
        if (DEBUG) {
        	String msg = getMsg(args);
        	debugPostLog(tag, msg);
            return Log.d(tag, msg);
        }
        return -1;
    }

    public static int w(String tag, Object... args) {
        if (DEBUG) {
            String msg = getMsg(args);
            debugPostLog(tag, msg);
            return Log.w(tag, msg);
        }
        return -1;
    }

    public static int e(String tag, Object... args) {
        if (DEBUG) {
            String msg = getMsg(args);
            debugPostLog(tag, msg);
            return Log.e(tag, msg);
        }
        return -1;
    }

    public static void debugPostLog(String tag, String msg) {
    }

    /**
     * Appends every argument followed by one space, writes null as the word null and expands a
     * Throwable to its message plus stack trace; for example ("load", 3, null) gives "load 3 null
     * " and no arguments give an empty string.
     */
    private static String getMsg(Object[] args) {
        StringBuffer msg = new StringBuffer();
        for (int i = 0; i < args.length; i++) {
            Object obj = args[i];
            if (obj == null) {
                msg.append("null");
            } else if (obj instanceof Throwable) {
                msg.append(getStackTraceString((Throwable) obj));
            } else {
                msg.append(obj.toString());
            }
            msg.append(" ");
        }
        return msg.toString();
    }

    /**
     * Writes the message and then printStackTrace into a StringWriter; any exception on the way,
     * including one from a null argument, is swallowed and the empty string is returned.
     */
    public static String getStackTraceString(Throwable e) {
        String stackTrace = "";
        try {
            Writer result = new StringWriter();
            PrintWriter printWriter = new PrintWriter(result);
            printWriter.append(e.getMessage());
            e.printStackTrace(printWriter);
            Log.getStackTraceString(e);
            stackTrace = result.toString();
            printWriter.close();
        } catch (Exception e2) {
        }
        return stackTrace;
    }

    public static void init(Context context) {
        Trace.init(context);
    }

    /**
     * Unlike d, these trace overloads log to logcat even when DEBUG is off, and pass null for
     * every extra slot not supplied.
     */
    public static void trace(String key) {
        Trace.trace(key, null, null, null, null, null);
        Log.d("TRACE", "k=" + key);
    }

    public static void trace(String key, String value) {
        Trace.trace(key, value, null, null, null, null);
        Log.d("TRACE", "k=" + key + " v=" + value);
    }

    public static void trace(String key, String value, String extendParam, String extendValue) {
        Trace.trace(key, value, extendParam, extendValue, null, null);
        Log.d("TRACE", "k=" + key + " v=" + value + " exp1=" + extendParam + "exv1" + extendValue);
    }

    public static void trace(String key, String value, String extendParam1, String extendValue1, String extendParam2, String extendValue2) {
        Trace.trace(key, value, extendParam1, extendValue1, extendParam2, extendValue2);
        Log.d("TRACE", "k=" + key + " v=" + value + " exp1=" + extendParam1 + "exv1" + extendValue1 + " exp2=" + extendParam2 + "exv2" + extendValue2);
    }

    public static void track(String key) {
        trace(key);
    }

    public static void trackEvent(String key) {
        trace(key);
    }

    public static void onEvent(String key) {
        trace(key);
    }

    public static void traceParam(String key, String value, String extendParam, String extendValue) {
        trace(key, value, extendParam, extendValue);
    }

    public static void traceWithExtra(String key, String value, String extendParam, String extendValue) {
        trace(key, value, extendParam, extendValue);
    }

    /**
     * The array is flattened with Arrays.toString, so {"a", 1} is sent as the value "[a, 1]" and a
     * null array as "null".
     */
    public static void trace(String key, Object[] values) {
        trace(key, java.util.Arrays.toString(values));
    }

    /**
     * Goes through d, so DEBUG silences it like the level methods.
     */
    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void uploadTraceImmediately() {
        Trace.uploadTraceImmediately();
    }


    public static void initLogger(Context context) {
        TraceLogger.init(context);
    }

    /**
     * Mirrors the trace overloads but feeds the TraceLogger back end, which has its own initLogger
     * and uploadTraceLoggerImmediately calls.
     */
    public static void traceLogger(String key) {
        TraceLogger.trace(key, null, null, null, null, null);
        Log.d("TRACE", "k=" + key);
    }

    public static void traceLogger(String key, String value) {
        TraceLogger.trace(key, value, null, null, null, null);
        Log.d("TRACE", "k=" + key + " v=" + value);
    }

    public static void traceLogger(String key, String value, String extendParam, String extendValue) {
        TraceLogger.trace(key, value, extendParam, extendValue, null, null);
        Log.d("TRACE", "k=" + key + " v=" + value + " exp1=" + extendParam + "exv1" + extendValue);
    }

    public static void traceLogger(String key, String value, String extendParam1, String extendValue1, String extendParam2, String extendValue2) {
        TraceLogger.trace(key, value, extendParam1, extendValue1, extendParam2, extendValue2);
        Log.d("TRACE", "k=" + key + " v=" + value + " exp1=" + extendParam1 + "exv1" + extendValue1 + " exp2=" + extendParam2 + "exv2" + extendValue2);
    }

    public static void uploadTraceLoggerImmediately() {
        TraceLogger.uploadTraceImmediately();
    }
}
