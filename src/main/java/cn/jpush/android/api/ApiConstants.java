package cn.jpush.android.api;

/**
 * Constants of the push module's interface with the app: the broadcasts it sends to the app
 * (category: the app's package) and their extras.
 */
public final class ApiConstants {

    // Code of a payload that names none.
    public static final int DEFAULT_CODE = 0;

    /**
     * The app's receivers match on these exact strings, so changing them stops delivery to
     * existing manifests.
     */
    public static final String ACTION_MESSAGE_RECEIVED = "push.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "push.intent.NOTIFICATION_OPENED";

    public static final String EXTRA_MSG_ID = "msg_id";
    public static final String EXTRA_TITLE = "title";
    /**
     * Also the key under which MessageFactory puts the whole PushMessage for PushActivity.
     */
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_EXTRAS = "extras";
    public static final String EXTRA_CODE = "code";

    private ApiConstants() {
    }
}
