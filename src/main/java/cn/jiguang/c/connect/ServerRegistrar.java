package cn.jiguang.c.connect;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import cn.jiguang.c.startup.PrefsStore;
import cn.jiguang.c.state.PreferenceStore;

/**
 * Keeps the connection's mode (START while registered with the server, STOP after a stop or a
 * disconnect, DEFAULT before either) and posts the connection's timed messages.
 */
public final class ServerRegistrar {

    // Key under which the session id travels in a posted message. MessageHandler reads it back under
    // its own key, from its hidden string table, which is not known here.
    private static final String KEY_SESSION_ID = "session_id";
    private static final String KEY_MODE = "connection_mode";

    /**
     * Volatile: set on one thread and read by isReady on others. Each process starts at DEFAULT
     * until applyConnectionMode runs.
     */
    private static volatile PrefsStore mode = PrefsStore.DEFAULT;

    private ServerRegistrar() {
    }

    public static void applyConnectionMode(Context context, PrefsStore connectionMode) {
        mode = connectionMode;
        // Persisted by constant name, so renaming a PrefsStore constant changes the stored value.
        PreferenceStore.putString(context, KEY_MODE, connectionMode.name());
    }

    // Registered and started: no reconnect is needed.
    public static boolean isReady() {
        return mode == PrefsStore.START;
    }

    // Sends the message with the session id in its data.
    public static void sendWithTimestamp(Message message, long sessionId) {
        // Message.getData creates an empty bundle when the message has none, so putLong always has
        // one.
        Bundle data = message.getData();
        data.putLong(KEY_SESSION_ID, sessionId);
        message.setData(data);
        message.sendToTarget();
    }
}
