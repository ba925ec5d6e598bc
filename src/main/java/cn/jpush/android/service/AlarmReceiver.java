package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jiguang.c.startup.ConnectionManager;

/**
 * Receives the repeating keep-alive alarm and asks the connection for a heartbeat
 * (or a connect, when there is no session).
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectionManager manager = ConnectionManager.getInstance();
        // init runs before handleHeartbeat, as the alarm can fire before PushService.onCreate has
        // initialised the manager.
        manager.init(context);
        Bundle extras = intent.getExtras();
        // Never passes null: an alarm without extras gets an empty Bundle.
        manager.handleHeartbeat(extras != null ? extras : new Bundle());
    }
}
