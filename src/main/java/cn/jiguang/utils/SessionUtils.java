package cn.jiguang.utils;

import android.content.Context;

import cn.jiguang.c.startup.ConnectionManager;

/**
 * The id of the current push session, as text (0 when there is no session).
 */
public final class SessionUtils {

    private SessionUtils() {
    }

    public static String getSessionId(Context context) {
        // The numeric id as decimal text. The context is not used.
        return String.valueOf(ConnectionManager.getSessionId());
    }
}
