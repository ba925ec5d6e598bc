/*
 * MessageDispatcher asks isSupportedCMD with each inbound frame's command and gives the frame to
 * dispatchMessage of the first module that answers true.
 */
package cn.jiguang.api;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;

import java.nio.ByteBuffer;

/**
 * The contract through which an SDK module (push, ...) plugs into the core connection.
 */
public interface JAction {

    String getSdkVersion();

    boolean isSupportedCMD(int cmd);

    void onActionRun(Context context, long rid, Bundle params, Object callback);

    long dispatchMessage(Context context, long rid, int cmd, Object head, ByteBuffer body);

    void dispatchTimeOutMessage(Context context, long sid, long rid, int cmd);

    IBinder getBinderByType(String binderType);

    void handleMessage(Context context, long msgId, Object message);

    /**
     * MessageDispatcher passes the session id as eventTime.
     */
    void onEvent(Context context, long eventTime, int type);
}
