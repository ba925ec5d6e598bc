/*
 * Forwards four levels to cn.jiguang.log.Logger with tag and message unchanged, so output reaches
 * android.util.Log at the same priority; this logger takes no Throwable.
 */
package cn.jiguang.logging;

/**
 * Logger used by the connection's message pump; writes through cn.jiguang.log.Logger.
 */
public final class Logger {

    private Logger() {
    }

    public static void debug(String tag, String msg) {
        cn.jiguang.log.Logger.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        cn.jiguang.log.Logger.info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        cn.jiguang.log.Logger.warn(tag, msg);
    }

    public static void error(String tag, String msg) {
        cn.jiguang.log.Logger.error(tag, msg);
    }
}
