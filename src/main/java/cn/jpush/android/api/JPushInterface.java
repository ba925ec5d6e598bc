package cn.jpush.android.api;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import cn.jiguang.c.state.ConfigStore;

import java.util.ArrayList;
import java.util.List;

/**
 * What the app calls of the push SDK.
 * Loads only ConfigStore and PreferenceStore (whose string table decodes even when blank); none of the
 * SDK classes whose static string table throws when blank is touched by these two calls.
 */
public final class JPushInterface {

    // The runtime permissions the SDK's device-id code uses: the IMEI (TelephonyManager) and the
    // id file it keeps on external storage.
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * The Activity gets this code back in onRequestPermissionsResult for this request.
     */
    private static final int REQUEST_CODE = 0x5055;

    private JPushInterface() {
    }

    // Asks for the permissions not yet granted; only an Activity can ask, so any other context does nothing.
    public static void requestPermission(Context context) {
        // Application and Service contexts return here without asking anything.
        if (!(context instanceof Activity)) {
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            // Only missing permissions are requested, so when everything is already granted no
            // dialog appears.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            // The result reaches the Activity later, and nothing here waits for it.
            ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    // The registration id the SDK stored when it registered with the push server; "" if it never did.
    public static String getRegistrationID(Context context) {
        String id = ConfigStore.getRegistrationId(context);
        // Null is mapped to an empty string, so callers never get null.
        return id == null ? "" : id;
    }
}
