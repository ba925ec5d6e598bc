package cn.jiguang.utils;

/**
 * String helpers of the SDK.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    // An id as the SDK stores it: the UUID's hex digits without separators.
    public static String formatId(String id) {
        if (id == null) {
            return null;
        }
        // Removes every hyphen, so a 36-character UUID text becomes 32 characters.
        return id.replace("-", "");
    }
}
