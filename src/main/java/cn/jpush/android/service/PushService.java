package cn.jpush.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import cn.jiguang.api.SdkType;
import cn.jiguang.c.startup.ConnectionManager;
import cn.jiguang.c.state.PreferenceStore;
import cn.jiguang.core.CoreConfig;
import cn.jiguang.utils.DeviceInfo;
import cn.jiguang.utils.StringUtils;
import cn.jpush.android.util.Logger;

/**
 * The SDK's service: it runs the core connection (ConnectionManager) and the push module's part of it.
 * The push module registers its key with the core (read back by SdkReportManager, which reports it),
 * and applies the settings it is sent in bundles (push stopped or resumed).
 */
public class PushService extends Service {

    private static final String TAG = PushService.class.getSimpleName();

    // The binder handed to bound clients (created by PushAction).
    public static IBinder binder;

    private static PushService instance;

    // The running service; before the system has created it, an instance bound to the app's context.
    public static synchronized PushService getInstance(Context context) {
        if (instance == null) {
            instance = new PushService();
            instance.attachBaseContext(context.getApplicationContext());
        }
        return instance;
    }

    // A bundle the core routed to the push module: the module's settings it carries are applied.
    public static void handleBundle(Bundle bundle) {
        Context context = CoreConfig.context;
        // bundle must not be null. Only bundles carrying push_stopped change anything; with no
        // context yet (service not created) the value is dropped, not stored.
        if (context == null || !bundle.containsKey(ServiceInterface.KEY_PUSH_STOPPED)) {
            Logger.debug(TAG, "bundle without push settings: " + bundle);
            return;
        }
        PreferenceStore.putBoolean(context, ServiceInterface.KEY_PUSH_STOPPED,
                bundle.getBoolean(ServiceInterface.KEY_PUSH_STOPPED));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Same lock as getInstance, so the assignment cannot interleave with its check-and-create.
        synchronized (PushService.class) {
            instance = this;
        }
        // Set before the manager starts, since handleBundle reads it.
        CoreConfig.context = getApplicationContext();
        ConnectionManager manager = ConnectionManager.getInstance();
        manager.init(this);
        manager.setService(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent != null ? intent.getExtras() : null;
        ConnectionManager.getInstance().handleIntent(extras != null ? extras : new Bundle());
        // After the system kills the service, it recreates it and may call this with a null
        // intent, handled above.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null until assigned; a bind before then gets no binder.
        return binder;
    }

    @Override
    public void onDestroy() {
        // The connection is stopped before the instance is cleared.
        ConnectionManager.getInstance().stop();
        synchronized (PushService.class) {
            instance = null;
        }
        super.onDestroy();
    }

    // The core runs the push module with the bundle it was started with: apply it, register the module's key.
    public void runAction(Bundle params, Handler callback) {
        if (params != null) {
            handleBundle(params);
        }
        registerKey();
    }

    // The connection is alive (heartbeat acknowledged): make sure the module's key is registered.
    public void handleEvent() {
        registerKey();
    }

    /**
     * Stored under the name of SdkType.JPUSH, where SdkReportManager reads it. An empty key stores
     * nothing and leaves any earlier value.
     */
    private void registerKey() {
        String appKey = DeviceInfo.getAppKey(this);
        if (StringUtils.isEmpty(appKey)) {
            Logger.warn(TAG, "no app key");
            return;
        }
        PreferenceStore.putString(this, SdkType.JPUSH.name(), appKey);
    }
}
