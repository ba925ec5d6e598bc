package cn.jpush.android.action;

import android.content.Context;

import cn.jpush.android.util.Logger;

/**
 * Told when an action request of the push module got no reply in time.
 */
final class TimeoutHandler {

    private static final String TAG = TimeoutHandler.class.getSimpleName();
    private static TimeoutHandler instance;
    private final Context context;

    private TimeoutHandler(Context context) {
        this.context = context;
    }

    static synchronized TimeoutHandler getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the singleton holds no Activity. The first
            // caller's context is used for good.
            instance = new TimeoutHandler(context.getApplicationContext());
        }
        return instance;
    }

    // Nothing in the module waits on the request: the timeout is logged.
    void onTimeout(long rid) {
        Logger.warn(TAG, "action request " + rid + " timed out (" + context.getPackageName() + ")");
    }
}
