/*
 * Forwards each call unchanged to the method of the same name on cn.jiguang.log.Logger, so level
 * filtering and output are decided entirely there.
 */
package cn.jpush.android.storage;

/**
 * Logger of the push module's storage, http and message handling; writes through cn.jiguang.log.Logger.
 */
public final class Logger {

    private Logger() {
    }

    public static void verbose(String tag, String msg) {
        cn.jiguang.log.Logger.verbose(tag, msg);
    }

    public static void verbose(String tag, String msg, Throwable tr) {
        cn.jiguang.log.Logger.verbose(tag, msg, tr);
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

    /**
     * This is the one method whose name differs from its target: the throwable is logged at error
     * level through the three-argument error.
     */
    public static void logException(String tag, String msg, Throwable tr) {
        cn.jiguang.log.Logger.error(tag, msg, tr);
    }
}
