/*
 * Stateless static helpers: one reads whether the app's notifications are enabled, one broadcasts
 * a message to the app's own package, and one checks whether external storage is mounted.
 */
package cn.jpush.android.storage;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.NotificationManagerCompat;

import cn.jpush.android.api.ApiConstants;
import cn.jpush.android.data.PushMessage;

/**
 * Delivery helpers of the push module.
 */
public final class PushUtils {

    private PushUtils() {
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    // A message for the app only (no notification): broadcast to the app's package.
    public static void dispatchMessage(Context context, PushMessage message) {
        Intent intent = new Intent(ApiConstants.ACTION_MESSAGE_RECEIVED);
        // Both the category and the package are the app's package, so only receivers in this app
        // that declare that category get the broadcast.
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        // Fields are copied as they are, so a null field becomes a null extra.
        intent.putExtra(ApiConstants.EXTRA_MSG_ID, message.msgId);
        intent.putExtra(ApiConstants.EXTRA_TITLE, message.title);
        intent.putExtra(ApiConstants.EXTRA_MESSAGE, message.message);
        intent.putExtra(ApiConstants.EXTRA_EXTRAS, message.extras);
        context.sendBroadcast(intent);
    }

    public static boolean isExternalStorageAvailable() {
        // Only MEDIA_MOUNTED counts; a read-only mount returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
