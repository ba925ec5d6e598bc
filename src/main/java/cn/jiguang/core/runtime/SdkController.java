package cn.jiguang.core.runtime;

import android.content.Context;

import cn.jiguang.stats.DeviceInfo;

/**
 * Reacts to changes of the device's identity.
 */
public final class SdkController {

    /**
     * Created eagerly. The class holds no state of its own.
     */
    private static final SdkController instance = new SdkController();

    private SdkController() {
    }

    public static SdkController getInstance() {
        return instance;
    }

    // The device id was reset: collect the device's identity again.
    public void onDeviceIdReset(Context context) {
        // Runs on the caller's thread and blocks until collection finishes.
        DeviceInfo.getInstance().collectInfo(context);
    }
}
