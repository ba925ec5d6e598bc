/*
 * Looks up android.os.SystemProperties by reflection on each call and invokes its static get. Any
 * failure gives the supplied default, and the context is unused.
 */
package cn.jiguang.utils;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Reads Android system properties (android.os.SystemProperties, which the public API hides).
 */
final class PropertyUtils {

    private PropertyUtils() {
    }

    static String get(Context context, String key, String defaultValue) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Returns an empty string when the property is unset or the lookup fails.
     */
    static String get(Context context, String key) {
        return get(context, key, "");
    }
}
