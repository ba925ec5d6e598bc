package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.action.PushAction;

/**
 * Receives the broadcasts of the push module (notification clicks, connectivity, messages for the
 * app) and hands each to the push module.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every broadcast goes through a new PushAction, always with 0L as the second argument.
        new PushAction().handleMessage(context, 0L, intent);
    }
}
