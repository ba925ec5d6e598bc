/*
 * Static helpers read and write int, long, String and boolean values in one SharedPreferences file
 * named by strings[3], opened in MODE_MULTI_PROCESS. Each accessor first rejects a null context,
 * then calls initPrefs to open or refresh the shared static prefs field, and only then reads or
 * writes. Writes go through an editor and apply, so they take effect in memory at once and reach
 * disk in the background. Getters return the caller's default both when the key is absent and when
 * the context is null.
 */
package cn.jiguang.c.state;

import android.content.Context;
import android.content.SharedPreferences;

import cn.jiguang.core.CoreConfig;
import cn.jiguang.util.Logger;

public final class PreferenceStore {

    /**
     * Shared by all calls and threads; it holds the preferences opened from whichever context
     * initPrefs last used.
     */
    private static SharedPreferences prefs = null;

    public static void putInt(Context context, String key, int value) {
        if (checkContext(context)) {
            initPrefs(context);
            SharedPreferences.Editor ed = prefs.edit();
            ed.putInt(key, value);
            // apply returns nothing, so a failed disk write is never reported to the caller.
            ed.apply();
        } else {
            // A null context skips the write; checkContext and this line both log, giving two
            // warnings.
            Logger.warn(strings[1], strings[0]);
        }
    }

    public static void putLong(Context context, String key, long value) {
        if (checkContext(context)) {
            initPrefs(context);
            SharedPreferences.Editor ed = prefs.edit();
            ed.putLong(key, value);
            ed.apply();
        } else {
            Logger.warn(strings[1], strings[0]);
        }
    }

    public static void putString(Context context, String key, String value) {
        if (checkContext(context)) {
            initPrefs(context);
            SharedPreferences.Editor ed = prefs.edit();
            ed.putString(key, value);
            ed.apply();
        } else {
            Logger.warn(strings[1], strings[0]);
        }
    }

    public static void putBoolean(Context context, String key, boolean value) {
        if (checkContext(context)) {
            initPrefs(context);
            SharedPreferences.Editor ed = prefs.edit();
            ed.putBoolean(key, value);
            ed.apply();
        } else {
            Logger.warn(strings[1], strings[0]);
        }
    }

    /**
     * Logs through warnAlways, and each caller then adds its own warn on the false path.
     */
    private static boolean checkContext(Context context) {
        if (context == null) {
            Logger.warnAlways(strings[1], strings[2]);
            return false;
        }
        return true;
    }

    public static int getInt(Context context, String key, int defaultValue) {
        if (checkContext(context)) {
            initPrefs(context);
            return prefs.getInt(key, defaultValue);
        }
        Logger.warn(strings[1], strings[0]);
        // Returned unchanged when the context is null, so callers cannot tell a missing context
        // from a missing key.
        return defaultValue;
    }

    public static long getLong(Context context, String key, long defaultValue) {
        if (checkContext(context)) {
            initPrefs(context);
            return prefs.getLong(key, defaultValue);
        }
        Logger.warn(strings[1], strings[0]);
        return defaultValue;
    }

    public static String getString(Context context, String key, String defaultValue) {
        if (checkContext(context)) {
            initPrefs(context);
            return prefs.getString(key, defaultValue);
        }
        Logger.warn(strings[1], strings[0]);
        return defaultValue;
    }

    // Opens the preferences on first use, and reopens them whenever CoreConfig.MpSpDev is unset.
    private static void initPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(strings[3], Context.MODE_MULTI_PROCESS);
        } else if (CoreConfig.MpSpDev == null) {
            // With MODE_MULTI_PROCESS, a repeated getSharedPreferences call checks the file for
            // changes written by other processes.
            prefs = context.getSharedPreferences(strings[3], Context.MODE_MULTI_PROCESS);
        }
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        if (checkContext(context)) {
            initPrefs(context);
            // Reads from the in-memory copy, which already includes values written by apply in
            // this process.
            return prefs.getBoolean(key, defaultValue);
        }
        Logger.warn(strings[1], strings[0]);
        return defaultValue;
    }

    private static final String[] strings;

    static {
        String tmp[] = {"", "", "", ""};
        for (int i = 0; i < tmp.length; i++) {
            tmp[i] = decode(tmp[i]);
        }
        strings = tmp;
    }

    // Each character is XORed with a key value chosen by its position modulo 5.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ keyAt(i));
        }
        return new String(chars).intern();
    }

    /**
     * Example: position 9 gives 9 % 5 = 4, the default branch, so the key is 60.
     */
    private static int keyAt(int position) {
        switch (position % 5) {
            case 0:
                return 79;
            case 1:
                return 115;
            case 2:
                return 57;
            case 3:
                return 65;
            default:
                return 60;
        }
    }
}
