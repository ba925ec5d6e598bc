/*
 * Turns local and received pushes into PushMessage objects and routes them. Messages flagged
 * showImmediately become a system notification whose tap opens PushActivity with the message as an
 * extra; all others go to PushUtils.dispatchMessage.
 */
package cn.jpush.android.action;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jpush.android.api.ApiConstants;
import cn.jpush.android.data.PushMessage;
import cn.jpush.android.storage.PushUtils;
import cn.jpush.android.ui.PushActivity;

/**
 * Builds push messages and delivers them: as a notification (opening PushActivity) or to the app.
 */
public final class MessageFactory {

    private static final String CHANNEL_ID = "push";

    private MessageFactory() {
    }

    // A local notification the app scheduled.
    public static PushMessage create(Context context, String msgId, String content, String extras, String title) {
        // Null or empty content gives null, so callers must check before dispatching.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        PushMessage message = new PushMessage();
        message.msgId = msgId;
        message.message = content;
        message.extras = extras;
        // A null or empty title falls back to the app's label.
        message.title = TextUtils.isEmpty(title) ? appLabel(context) : title;
        message.showNotification = true;
        return message;
    }

    // A local notification is shown at once.
    public static void dispatch(Context context, PushMessage message) {
        // Setting this flag before handleMessage is what routes the message to showNotification
        // instead of PushUtils.
        message.showImmediately = true;
        handleMessage(context, message);
    }

    // A received message: the body is its text; the two head lines were checked by the caller.
    public static PushMessage createMessage(Context context, String body, String line1, String line2, String msgId) {
        // line1 and line2 are not read here: only body and msgId reach the message, and the title
        // is always the app label.
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        PushMessage message = new PushMessage();
        message.msgId = msgId;
        message.message = body;
        message.title = appLabel(context);
        message.showNotification = true;
        return message;
    }

    public static void handleMessage(Context context, PushMessage message) {
        // Only showImmediately picks the route; showNotification is set by both factories but is
        // not consulted here.
        if (message.showImmediately) {
            showNotification(context, message);
        } else {
            PushUtils.dispatchMessage(context, message);
        }
    }

    public static void showDebugInfo(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    private static void showNotification(Context context, PushMessage message) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        Notification.Builder builder;
        // API 26 and later require a channel. Creating it on every call is allowed: an existing
        // channel keeps its importance and can only have its name updated.
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, appLabel(context),
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent open = new Intent(context, PushActivity.class);
        open.putExtra(ApiConstants.EXTRA_MESSAGE, message);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The msgId hash is both the PendingIntent request code and the notification id. A
        // repeated msgId therefore replaces the earlier notification and, with
        // FLAG_UPDATE_CURRENT, its extras; a null msgId always uses 0.
        int id = message.msgId == null ? 0 : message.msgId.hashCode();
        PendingIntent pending = PendingIntent.getActivity(context, id, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // An icon of 0 means the app declares none, so the system info icon stands in, because a
        // notification needs a small icon.
        int icon = context.getApplicationInfo().icon;
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.ic_dialog_info)
                .setContentTitle(message.title)
                .setContentText(message.message)
                .setContentIntent(pending)
                .setAutoCancel(true);
        nm.notify(id, builder.build());
    }

    private static String appLabel(Context context) {
        // loadLabel falls back to the package name when the app sets no label.
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
