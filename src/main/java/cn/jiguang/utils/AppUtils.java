package cn.jiguang.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.security.MessageDigest;
import java.util.List;

/**
 * The app's process and user names, and the digest the page statistics sign with.
 */
public final class AppUtils {

    private AppUtils() {
    }

    public static String getProcessName(Context context) {
        // From API 28 the name comes directly. Older versions search the running processes for
        // this pid.
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        // The list may be null or may not include this process; then the method returns null.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    // The name of the Linux user the app runs as.
    public static String getUserName(Context context) {
        // Null when the package manager knows no name for the uid.
        return context.getPackageManager().getNameForUid(Process.myUid());
    }

    // MD5 of the UTF-8 text, as lower-case hex.
    public static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // The mask gives two hex digits per byte, so the result is always 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Null on any failure, including null text.
            return null;
        }
    }
}
