package cn.jiguang.c.connect;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.jiguang.api.JAction;
import cn.jiguang.api.SdkType;
import cn.jpush.android.action.PushAction;
import cn.jiguang.log.Logger;

import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes the core's events, bundles and inbound frames to the SDK modules plugged in as JActions,
 * by module name (SdkType).
 */
public final class MessageDispatcher {

    private static final String TAG = MessageDispatcher.class.getSimpleName();
    private static final MessageDispatcher instance = new MessageDispatcher();
    /**
     * Insertion-ordered, so modules are asked in the order they were added. Every access locks on
     * this map.
     */
    private static final Map<String, JAction> actions = new LinkedHashMap<>();

    private MessageDispatcher() {
    }

    public static MessageDispatcher getInstance() {
        return instance;
    }

    // Sets the table back to the modules present in this build: the push module.
    public static void reset() {
        // Until reset runs the table is empty, and every dispatch finds no module.
        synchronized (actions) {
            actions.clear();
            actions.put(SdkType.JPUSH.name(), new PushAction());
        }
    }

    /**
     * Callers loop over this copy outside the lock, so a module callback can re-enter this class
     * without a deadlock or ConcurrentModificationException.
     */
    private static JAction[] snapshot() {
        synchronized (actions) {
            return actions.values().toArray(new JAction[0]);
        }
    }

    // state: 1 connected, -1 disconnected, 19 heartbeat acknowledged.
    public static void notifyConnectionState(Context context, long sessionId, int state) {
        for (JAction action : snapshot()) {
            action.onEvent(context, sessionId, state);
        }
    }

    // Runs every module with the bundle the core was started or stopped with.
    public static void dispatch(Context context, String reason, long sessionId, Bundle bundle, Handler handler) {
        Logger.debug(TAG, "run modules: " + reason);
        for (JAction action : snapshot()) {
            action.onActionRun(context, sessionId, bundle, handler);
        }
    }

    // Hands a bundle tagged for a module to that module.
    public void dispatch(Context context, String tag, Bundle bundle) {
        JAction action;
        synchronized (actions) {
            action = actions.get(tag);
        }
        if (action == null) {
            Logger.warn(TAG, "no module for tag " + tag);
            return;
        }
        // 0L as the message id: bundles carry no request id.
        action.handleMessage(context, 0L, bundle);
    }

    // Hands an inbound frame to the module that supports its command; false when none does.
    public boolean dispatchResponse(Context context, long rid, int cmd, Object head, ByteBuffer body) {
        // Only the first module, in table order, that supports cmd gets the frame. The others
        // never see it.
        for (JAction action : snapshot()) {
            if (action.isSupportedCMD(cmd)) {
                action.dispatchMessage(context, rid, cmd, head, body);
                return true;
            }
        }
        return false;
    }

    public String getSdkVersion(String sdkName, String defaultValue) {
        JAction action;
        synchronized (actions) {
            action = actions.get(sdkName);
        }
        return action == null ? defaultValue : action.getSdkVersion();
    }

    // Adds the version of each module to a report, under the module's name.
    public void addReportInfo(JSONObject report) throws JSONException {
        // Unlike the dispatch methods, this calls getSdkVersion while holding the lock.
        synchronized (actions) {
            for (Map.Entry<String, JAction> entry : actions.entrySet()) {
                // Overwrites any key of the same name already in the report.
                report.put(entry.getKey(), entry.getValue().getSdkVersion());
            }
        }
    }
}
