/*
 * One eagerly created, stateless instance forwards each long or string read and write straight to
 * PreferenceStore. It adds no prefix, so these keys share one namespace with other PreferenceStore
 * users such as ConfigStore.
 */
package cn.jiguang.analytics.storage;

import android.content.Context;

import cn.jiguang.c.state.PreferenceStore;

/**
 * The analytics module's preferences (page session times and sign), kept in the core's PreferenceStore.
 */
public final class AnalyticsPrefs {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final AnalyticsPrefs instance = new AnalyticsPrefs();

    private AnalyticsPrefs() {
    }

    public static AnalyticsPrefs getInstance() {
        return instance;
    }

    public void putLong(Context context, String key, long value) {
        PreferenceStore.putLong(context, key, value);
    }

    public long getLong(Context context, String key, long defaultValue) {
        return PreferenceStore.getLong(context, key, defaultValue);
    }

    public void putString(Context context, String key, String value) {
        PreferenceStore.putString(context, key, value);
    }

    public String getString(Context context, String key, String defaultValue) {
        return PreferenceStore.getString(context, key, defaultValue);
    }
}
