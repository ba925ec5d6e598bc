/*
 * Reads the channel from CoreConfig and compares it with the last channel stored under
 * reported_channel. When the channel changed or the call is forced, it builds a channel record,
 * submits it to ReportCache and stores the channel as reported.
 */
package cn.jiguang.analytics.channel;

import android.content.Context;

import cn.jiguang.c.connect.ReportCache;
import cn.jiguang.c.state.ConfigStore;
import cn.jiguang.c.state.PreferenceStore;
import cn.jiguang.core.CoreConfig;
import cn.jiguang.log.Logger;
import cn.jiguang.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the app's distribution channel: when it changed since the last report, or when forced.
 */
public final class ChannelController {

    private static final String TAG = ChannelController.class.getSimpleName();
    private static final String KEY_REPORTED_CHANNEL = "reported_channel";

    private ChannelController() {
    }

    public static void report(Context context, boolean force) {
        String channel = CoreConfig.channel;
        if (StringUtils.isEmpty(channel)) {
            Logger.debug(TAG, "no channel to report");
            return;
        }
        // A missing stored value never equals the non-empty channel, so the first call always
        // reports.
        if (!force && channel.equals(PreferenceStore.getString(context, KEY_REPORTED_CHANNEL, null))) {
            return;
        }
        JSONObject record = new JSONObject();
        try {
            record.put("type", "channel");
            record.put("channel", channel);
            record.put("time", ConfigStore.reportTime());
        } catch (JSONException e) {
            return;
        }
        ReportCache.submitRecord(context, record);
        // Written only after submitRecord; the JSONException return skips both steps, so the next
        // call tries again.
        PreferenceStore.putString(context, KEY_REPORTED_CHANNEL, channel);
    }
}
