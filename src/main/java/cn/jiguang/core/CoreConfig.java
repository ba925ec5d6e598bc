package cn.jiguang.core;

import android.content.Context;

import cn.jiguang.api.SdkType;

/**
 * Process-wide settings of the core, filled in as the SDK starts.
 */
public final class CoreConfig {

    // Application context, set when the SDK's service starts.
    public static Context context;
    // Tag of the messages the core handles itself; others go to the module they name.
    public static String tag = SdkType.JCORE.name();
    /**
     * Set at startup along with the other fields; nothing in this class gives it a value.
     */
    public static String channel;
    // When null, PreferenceStore reopens its preferences on every use (other processes may have written).
    public static Object MpSpDev;
    public static boolean serviceInAppProcess;
    public static String appKey;
    /**
     * Starts as an empty string rather than null.
     */
    public static String tagPrefix = "";

    /**
     * Holds only static fields and is never instantiated.
     */
    private CoreConfig() {
    }
}
