package cn.jpush.android;

import android.content.Context;

import cn.jiguang.api.SdkType;

/**
 * The push module's entry check and its fixed facts: name, version, and the category of the
 * broadcasts it sends (the app's package).
 */
public final class PushGuard {

    public static final String SDK_NAME = SdkType.JPUSH.name();
    // Version of this build of the push module (the original's is not in the tree).
    public static final String SDK_VERSION = "1.0.0";
    /**
     * Null until isAvailable first succeeds.
     */
    public static String CATEGORY;
    public static Context appContext;

    private PushGuard() {
    }

    // The module works once it knows the app's context; the first call with a context sets it up.
    public static synchronized boolean isAvailable(Context context) {
        // Only the first non-null context counts and later ones are ignored. While no context has
        // been given, the module stays unavailable.
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
            CATEGORY = appContext.getPackageName();
        }
        return appContext != null;
    }
}
