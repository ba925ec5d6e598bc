package cn.jiguang.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import cn.jiguang.c.startup.ConnectionManager;
import cn.jiguang.c.state.ConfigStore;
import cn.jiguang.core.CoreConfig;

/**
 * What the core offers the SDK modules: the registered identity, sending a frame, the debug mode.
 */
public final class JCoreInterface {

    private JCoreInterface() {
    }

    /**
     * 0 until the device has registered with the server.
     */
    public static long getUid() {
        return ConfigStore.getUid();
    }

    public static int getSid() {
        return ConfigStore.getSid();
    }

    // Sends a module's frame over the core connection, keyed by the module's name.
    public static void sendData(String sdkName, String sdkVersion, int cmd, byte[] data) {
        // sdkVersion is not sent: the frame travels with the module name and command only.
        ConnectionManager.sendPacket(data, sdkName, cmd);
    }

    // Debug mode follows the app's debuggable flag.
    public static boolean getDebugMode() {
        Context context = CoreConfig.context;
        // Before the core has a context, debug mode is off.
        if (context == null) {
            return false;
        }
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
