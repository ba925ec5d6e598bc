/*
 * Gathers crash-report context into a new string map. The four Build fields are always present,
 * and app_version is added only when the package lookup succeeds.
 */
package cn.jiguang.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * The device and app facts sent along with a crash report.
 */
final class MetaInfo {

    private MetaInfo() {
    }

    static Map<String, String> collect(Context context) {
        Map<String, String> meta = new HashMap<>();
        meta.put("model", Build.MODEL);
        meta.put("manufacturer", Build.MANUFACTURER);
        meta.put("os_version", Build.VERSION.RELEASE);
        meta.put("sdk_int", String.valueOf(Build.VERSION.SDK_INT));
        // A failed lookup is swallowed so the map is still returned, just without app_version. A
        // null versionName is stored as null.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            meta.put("app_version", info.versionName);
        } catch (Exception ignored) {
        }
        return meta;
    }
}
