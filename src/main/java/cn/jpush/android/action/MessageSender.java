package cn.jpush.android.action;

import android.content.Context;

import cn.jiguang.c.connect.ReportCache;
import cn.jiguang.c.state.ConfigStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports what became of a push message (delivered, opened, an action in its page) to the server,
 * through the core's report cache.
 */
public final class MessageSender {

    private MessageSender() {
    }

    public static void send(String msgId, int code, Context context) {
        JSONObject record = new JSONObject();
        try {
            record.put("type", "msg_status");
            record.put("msg_id", msgId);
            record.put("result", code);
            record.put("time", ConfigStore.reportTime());
        } catch (JSONException e) {
            return;
        }
        ReportCache.submitRecord(context, record);
    }

    public static void sendActionReport(String msgId, int code, Context context) {
        // Action reports use the same record as status reports; only the code differs.
        send(msgId, code, context);
    }
}
