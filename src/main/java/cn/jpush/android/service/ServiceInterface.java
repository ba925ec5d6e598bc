package cn.jpush.android.service;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import cn.jiguang.c.state.PreferenceStore;

/**
 * The push module's running conditions.
 */
public final class ServiceInterface {

    static final String KEY_PUSH_STOPPED = "push_stopped";

    private ServiceInterface() {
    }

    // The system restricts the app's background work: only urgent messages are handled.
    public static boolean isServiceLimited(Context context) {
        // isBackgroundRestricted exists only from API 28; older systems are never reported as
        // restricted.
        if (Build.VERSION.SDK_INT < 28) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && am.isBackgroundRestricted();
    }

    // The app stopped push: messages are no longer shown.
    public static boolean isPushStopped(Context context) {
        // False until a bundle has stored push_stopped.
        return PreferenceStore.getBoolean(context, KEY_PUSH_STOPPED, false);
    }
}
