package cn.jpush.android.data;

/**
 * A push message: its text, and how it is to be delivered (as a notification or to the app only).
 */
public class PushMessage extends PushData {

    public String title;
    public String message;
    public String extras;
    // Created on the device (a local notification) rather than received.
    public boolean isLocal;
    public boolean showNotification;
    // 4: no notification for this message.
    public int notificationType;
    // Show the notification now, instead of passing the message to the app.
    public boolean showImmediately;

    /**
     * Only the id, title and delivery flags are logged; the message text and extras never appear
     * in logs.
     */
    @Override
    public String toString() {
        return "PushMessage[msgId=" + msgId + ", title=" + title + ", local=" + isLocal
                + ", notification=" + showNotification + "/" + notificationType + "]";
    }
}
