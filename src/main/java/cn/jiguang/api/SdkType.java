package cn.jiguang.api;

/**
 * The SDK modules that share the core connection.
 */
public enum SdkType {
    /**
     * MessageDispatcher keys modules by these names, via name().
     */
    JCORE,
    JPUSH,
    JMESSAGE,
    JANALYTICS,
    JSHARE
}
