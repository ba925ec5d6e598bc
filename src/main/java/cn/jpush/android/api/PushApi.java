package cn.jpush.android.api;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.data.PushData;

/**
 * Tells the app about the user's dealings with a push message.
 */
public final class PushApi {

    private PushApi() {
    }

    // The notification of the message was opened.
    public static void notifyMessage(Context context, String msgId) {
        sendOpened(context, msgId, ApiConstants.DEFAULT_CODE);
    }

    // The user acted on the message's page; code says how.
    public static void handleMessage(Context context, PushData data, int code) {
        // data must not be null; only its msgId is reported.
        sendOpened(context, data.msgId, code);
    }

    // Theme of the popup a message page asks for: 1 dark, otherwise light.
    public static int convertType(int type) {
        // Only 1 picks the dark theme; 0, negative or any other value gives light.
        return type == 1 ? AlertDialog.THEME_DEVICE_DEFAULT_DARK : AlertDialog.THEME_DEVICE_DEFAULT_LIGHT;
    }

    /**
     * Category and package are both the app's own, so only receivers inside this app that filter
     * on that category get the broadcast.
     */
    private static void sendOpened(Context context, String msgId, int code) {
        Intent intent = new Intent(ApiConstants.ACTION_NOTIFICATION_OPENED);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra(ApiConstants.EXTRA_MSG_ID, msgId);
        intent.putExtra(ApiConstants.EXTRA_CODE, code);
        context.sendBroadcast(intent);
    }
}
