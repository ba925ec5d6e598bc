/*
 * Static facade over android.util.Log with no level filter, buffering or tag prefix, so every call
 * writes at once. The method chosen only picks the Android priority and whether a Throwable's
 * stack trace is appended, and several names share one priority.
 */
package cn.jiguang.log;

import android.util.Log;

/**
 * The SDK's logger: every level writes to android.util.Log.
 * notice/trace/dump/publicError and the *Internal forms map onto the nearest Log level.
 */
public final class Logger {

    private Logger() {
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void verbose(String tag, String msg, Throwable tr) {
        Log.v(tag, msg, tr);
    }

    /**
     * trace and dump log at VERBOSE priority, the same as verbose.
     */
    public static void trace(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void dump(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        Log.d(tag, msg, tr);
    }

    /**
     * Logs at DEBUG priority, not ERROR, and appends the throwable's stack trace.
     */
    public static void debugError(String tag, String msg, Throwable tr) {
        Log.d(tag, msg, tr);
    }

    public static void debugInternal(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debugInternal(String tag, String msg, Throwable tr) {
        Log.d(tag, msg, tr);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void infoInternal(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * notice is an INFO-priority alias of info.
     */
    public static void notice(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public static void warnInternal(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static void errorInternal(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    /**
     * publicError and fatal both log at ERROR priority.
     */
    public static void publicError(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * fatal uses Log.e rather than Log.wtf, so the only effect is the log line.
     */
    public static void fatal(String tag, String msg) {
        Log.e(tag, msg);
    }
}
