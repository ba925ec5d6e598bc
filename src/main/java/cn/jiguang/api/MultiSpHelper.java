package cn.jiguang.api;

import android.content.Context;

import cn.jiguang.c.state.PreferenceStore;

/**
 * String preferences shared by the SDK's processes, kept in the core's PreferenceStore.
 */
public final class MultiSpHelper {

    private MultiSpHelper() {
    }

    /**
     * Reads the same PreferenceStore that ConfigStore and AnalyticsPrefs use, so keys must not
     * clash with theirs.
     */
    public static String getString(Context context, String key, String defaultValue) {
        return PreferenceStore.getString(context, key, defaultValue);
    }

    public static void commitString(Context context, String key, String value) {
        PreferenceStore.putString(context, key, value);
    }
}
