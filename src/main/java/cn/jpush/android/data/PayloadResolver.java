package cn.jpush.android.data;

import android.content.Context;
import android.net.Uri;

/**
 * Turns the data part of a notification-click intent back into the text it was built from.
 */
public final class PayloadResolver {

    private PayloadResolver() {
    }

    /**
     * context is unused; the text is only percent-decoded, e.g. %20 becomes a space.
     */
    public static String resolve(Context context, String data) {
        return Uri.decode(data);
    }
}
