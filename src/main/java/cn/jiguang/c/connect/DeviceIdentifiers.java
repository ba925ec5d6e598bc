package cn.jiguang.c.connect;

import android.content.Context;

import cn.jiguang.c.state.ConfigStore;
import cn.jiguang.utils.DeviceInfo;

/**
 * The device's ids as the connection reports them.
 */
public final class DeviceIdentifiers {

    private DeviceIdentifiers() {
    }

    // The device's UDID (IMEI, ANDROID_ID, MAC hash or a persisted id, in that order).
    public static String getDeviceId(Context context) {
        return DeviceInfo.getUdid(context);
    }

    // The id generated and stored for the device when the UDID sources were missing.
    public static String getSecondaryId(Context context) {
        // Read with null as the default, for a device that never had an id stored.
        return ConfigStore.getStoredDeviceId(context);
    }
}
