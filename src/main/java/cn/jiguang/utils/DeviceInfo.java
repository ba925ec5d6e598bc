/*
 * Gathers device and app facts for a push client and keeps a device identifier stable across
 * restarts. The identifier is read from, or written back to, ConfigStore, the system settings
 * table and a file on external storage. It also checks that the manifest declares the needed
 * service, receivers and permissions, schedules and cancels the repeating alarm, holds a wake
 * lock, posts a fallback notification and sends tagged broadcasts. obtainDeviceId tries each store
 * in turn and copies a found or new id into the others; checkIdChanged compares fresh hardware
 * values with stored ones and calls resetDeviceId to blank every store. All text constants come
 * from the strings table filled by the static block, and the shared mutable state is idSource,
 * pushReceiver, wakeLockStart and the requiredPermissions list.
 */
package cn.jiguang.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;

import cn.jiguang.core.CoreConfig;
import cn.jiguang.c.connect.SdkReportManager;
import cn.jiguang.core.runtime.SdkController;
import cn.jiguang.core.runtime.WakeLockManager;
import cn.jiguang.c.state.ConfigStore;
import cn.jiguang.log.Logger;
import cn.jpush.android.service.AlarmReceiver;
import cn.jpush.android.service.PushReceiver;
import cn.jpush.android.service.PushService;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.security.auth.x500.X500Principal;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DeviceInfo {
    /**
     * Records which store gave the last id returned by obtainDeviceId, as one less than the
     * matching IdSource constant; it holds 1 from class load until obtainDeviceId first sets it.
     */
    public static int idSource;
    /**
     * Permissions that checkPushEnvironment requires; a missing one makes it return false, and the
     * package-specific permission is appended to this list during that check.
     */
    private static final ArrayList<String> requiredPermissions;
    /**
     * Permissions that checkPushEnvironment only warns about when they are not granted; their
     * absence never changes its result.
     */
    private static final ArrayList<String> optionalPermissions;
    /**
     * Also only warned about, with an extra suffix on the message; it holds the same entry that
     * getMacHash and getMacAddress2 check before reading the Wi-Fi address.
     */
    private static final ArrayList<String> weakPermissions;
    /**
     * Created lazily by registerPushReceiver and reused, so every runtime filter is registered
     * against one receiver instance.
     */
    private static PushReceiver pushReceiver;
    /**
     * Time in milliseconds when acquireWakeLock last acquired the lock, and 0 otherwise;
     * releaseWakeLock subtracts it to log how long the lock was held, then zeroes it.
     */
    private static long wakeLockStart;

    /**
     * Three substrings that verifySignature requires to appear together in a certificate subject
     * name.
     */
    private static final String[] markers;
    /**
     * The exact subject that verifySignature compares whole against each signing certificate
     * before it tries the marker test.
     */
    private static final X500Principal signerPrincipal;
    /**
     * isValidDeviceId rejects any id that equals or starts with one of these four entries.
     */
    private static List<String> excludedPrefixes;
    /**
     * Decoded constants, looked up by position throughout the class, so an entry's index must
     * never move; inserting or removing an encoded entry shifts every later lookup.
     */
    private static final String[] strings;

    // every literal is stored encoded and decoded once when the class loads
    static {
        // Holds 141 entries, indices 0 to 140, which matches the highest index read anywhere in
        // the class (strings[140] for the signer name).
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                ""
        };
        // Slot i of strings receives the decoding of encoded[i]; stringToChars runs before
        // decryptChars, so any single-character entry gets its extra mask first.
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decryptChars(stringToChars(encoded[i]));
        }
        // Default id source until obtainDeviceId picks a store.
        idSource = 1;

        // Filled before any id check can run, because isValidDeviceId reads this list while the
        // class is in use.
        excludedPrefixes = new ArrayList<>();
        excludedPrefixes.add(decryptChars(stringToChars("")));
        excludedPrefixes.add(decryptChars(stringToChars("")));
        excludedPrefixes.add(decryptChars(stringToChars("")));
        excludedPrefixes.add(decryptChars(stringToChars("")));

        // X500Principal throws IllegalArgumentException for a malformed name, and here that would
        // abort class initialisation and make every later use of DeviceInfo fail.
        signerPrincipal = new X500Principal(strings[140]);

        markers = new String[]{
                decryptChars(stringToChars("")),
                decryptChars(stringToChars("")),
                decryptChars(stringToChars(""))
        };

        // Zero means that no acquisition has been timed yet.
        wakeLockStart = 0L;

        requiredPermissions = new ArrayList<>();
        requiredPermissions.add(decryptChars(stringToChars("")));
        requiredPermissions.add(decryptChars(stringToChars("")));
        requiredPermissions.add(decryptChars(stringToChars("")));

        optionalPermissions = new ArrayList<>();
        optionalPermissions.add(decryptChars(stringToChars("")));
        optionalPermissions.add(decryptChars(stringToChars("")));

        weakPermissions = new ArrayList<>();
        weakPermissions.add(decryptChars(stringToChars("")));
        weakPermissions.add(decryptChars(stringToChars("")));
        weakPermissions.add(decryptChars(stringToChars("")));
        // Reuses strings[1] instead of decoding it again, so this depends on the table loop above
        // having already run.
        weakPermissions.add(strings[1]);
    }

    /**
     * Static initialisers run in source order, and this field sits after the static block, so
     * strings is already filled when TAG copies strings[3].
     */
    private static final String TAG = strings[3];

    public static int toUnsigned(byte b) {
        // Masks off sign extension; for example the byte -1 becomes 255, which lets
        // Integer.toHexString give "ff" instead of "ffffffff".
        return b & 0xff;
    }

    /**
     * Returns width and height run together with no separator; for example a 1080 by 1920 display
     * gives "10801920", and a null metrics object gives strings[0].
     */
    public static String getScreenSpec(Context context) {
        String screenSpec = "";
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (dm == null)
            return DeviceInfo.strings[0];
        screenSpec = dm.widthPixels + "" + dm.heightPixels;
        String res = screenSpec;
        return res;
    }

    /**
     * Builds one line of OS version, model, a system property, device name, app key and the given
     * imei, each followed by the strings[40] separator, then an install-location flag and the
     * screen spec. Empty fields are replaced by a single space so that the field count never
     * changes.
     */
    public static String buildDeviceInfo(Context context, String imei) {
        String res = null;
        // Release and SDK level are joined with no separator; for example release "9" with SDK 28
        // gives "928".
        String version = Build.VERSION.RELEASE + "" + Integer.toString(Build.VERSION.SDK_INT);
        String model = Build.MODEL;
        String propertyValue = PropertyUtils.get(context, DeviceInfo.strings[45], DeviceInfo.strings[44]);
        String device = Build.DEVICE;
        // A blank value would leave two separators side by side; the single-space placeholder
        // keeps every position present.
        if (TextUtils.isEmpty(model))
            model = " ";
        if (TextUtils.isEmpty(device))
            device = " ";
        if (TextUtils.isEmpty(propertyValue))
            propertyValue = " ";
        String appkey = ConfigStore.getAppKey();
        if ((StringUtils.isEmpty(appkey)))
            appkey = " ";
        StringBuilder sb = new StringBuilder();
        sb.append(version).append(DeviceInfo.strings[40]).append(model).append(DeviceInfo.strings[40]).append(propertyValue)
                .append(DeviceInfo.strings[40]).append(device).append(DeviceInfo.strings[40]).append(appkey).append(DeviceInfo.strings[40])
                .append(imei).append(DeviceInfo.strings[40]);
        res = sb.toString();
        String sourceDir = context.getApplicationInfo().sourceDir;
        // Defaults to 0, so a missing source directory and an unrecognised prefix report the same
        // value as the strings[46] prefix; only the log output differs.
        int sourceFlag = 0;
        if ((StringUtils.isEmpty(sourceDir))) {
            Logger.warnInternal(DeviceInfo.strings[3], DeviceInfo.strings[41]);
        } else {
            Logger.debug(DeviceInfo.strings[3], DeviceInfo.strings[42] + sourceDir);
            String flaggedPrefix = DeviceInfo.strings[47];

            String plainPrefix = DeviceInfo.strings[46];

            // The strings[47] prefix is tested first, and only that prefix yields 1.
            if (sourceDir.startsWith(flaggedPrefix)) {
                sourceFlag = 1;
            }
            else if (sourceDir.startsWith(plainPrefix)) {
                sourceFlag = 0;
            } else {
                Logger.debugInternal(DeviceInfo.strings[3], DeviceInfo.strings[43]);
            }
        }
        sb = new StringBuilder();
        // Appends the flag straight after the last separator, then one more separator and the
        // screen spec, so the result does not end with a separator.
        sb.append(res).append(sourceFlag).append(DeviceInfo.strings[40]).append(getScreenSpec(context));
        return sb.toString();
    }

    public static String hashToHex(String pin) {
        String ret = "";
        try {
            MessageDigest md = MessageDigest.getInstance(DeviceInfo.strings[5]);
            char[] chars = pin.toCharArray();
            byte[] bytes = new byte[chars.length];
            for (int i = 0; i < chars.length; i++)
                bytes[i] = (byte) chars[i];
            byte[] digest = md.digest(bytes);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                int v = toUnsigned(digest[i]);
                if (v < 16)
                    hexString.append("");
                hexString.append(Integer.toHexString(v));
            }
            ret = hexString.toString();
        } catch (Exception ex) {
            Logger.debug(DeviceInfo.strings[3], DeviceInfo.strings[4]);
        }
        return ret;
    }

    /**
     * Same digest and hex conversion as hashToHex, but it takes the caller's bytes unchanged.
     */
    public static String hashBytesToHex(byte[] data) {
        String ret = "";
        try {
            MessageDigest md = MessageDigest.getInstance(DeviceInfo.strings[5]);
            byte[] digest = md.digest(data);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                int v = toUnsigned(digest[i]);
                if (v < 16)
                    hexString.append("");
                hexString.append(Integer.toHexString(v));
            }
            ret = hexString.toString();
        } catch (Exception ex) {
            Logger.debug(DeviceInfo.strings[3], DeviceInfo.strings[4]);
        }
        return ret;
    }

    /**
     * Returns null for null or empty content, or if any put throws; otherwise the object holds
     * content, action and the current uid from ConfigStore under keys strings[110], strings[20]
     * and strings[109].
     */
    public static JSONObject buildJsonObject(String action, String content) {
        JSONObject obj = null;
        if ((content == null) || (content.length() == 0))
            return obj;
        obj = new JSONObject();
        try {
            obj.put(DeviceInfo.strings[110], content);
            obj.put(DeviceInfo.strings[20], action);
            obj.put(DeviceInfo.strings[109], ConfigStore.getUid());
        } catch (Exception ex) {
            Logger.warnInternal(DeviceInfo.strings[3], ex.getMessage());
            return null;
        }
        return obj;
    }

    /**
     * Same layout as buildJsonObject but stores a JSON array; an array with zero elements also
     * returns null.
     */
    public static JSONObject buildJsonObjectArray(String action, JSONArray content) {
        JSONObject obj = null;
        if ((content == null) || (content.length() == 0))
            return obj;
        obj = new JSONObject();
        try {
            obj.put(DeviceInfo.strings[110], content);
            obj.put(DeviceInfo.strings[20], action);
            obj.put(DeviceInfo.strings[109], ConfigStore.getUid());
        } catch (Exception ex) {
            Logger.warnInternal(DeviceInfo.strings[3], ex.getMessage());
            return null;
        }
        return obj;
    }

    /**
     * Only a storage state equal to strings[38] counts as mounted; any other state is logged and
     * gives false.
     */
    private static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        if (state.equals(DeviceInfo.strings[38])) {
            return true;
        }
        Logger.debug(DeviceInfo.strings[3], DeviceInfo.strings[39]);
        return false;
    }

    /**
     * Returns the external storage root with strings[138] appended, or null when the lookup
     * throws; the ArrayIndexOutOfBoundsException branch also leaves sdPath null.
     */
    private static String getStorageDirPath() {
        String sdPath = null;
        try {
            sdPath = Environment.getExternalStorageDirectory().getPath();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (Exception e) {
            sdPath = null;
        }
        // Only a non-empty root gets the suffix, so callers see either a full directory path or
        // null.
        if (!StringUtils.isEmpty(sdPath)) {
            sdPath = sdPath + strings[138];
        }

        return sdPath;
    }

    /**
     * Id file path is the directory from getStorageDirPath plus strings[37]; null when there is no
     * directory.
     */
    private static String getIdFilePath() {
        String dirPath = getStorageDirPath();
        if (dirPath == null) {
            return null;
        }

        return dirPath + strings[37];
    }

    /**
     * Replaces the id file on external storage with the given id and returns the id on success.
     * Each failing step returns null: no directory, no file path, a blocked delete, failed
     * creation or a failed write.
     */
    private static String saveIdToStorage(String id) {
        String dirPath = getStorageDirPath();
        if (StringUtils.isEmpty(dirPath)) {
            Logger.warnInternal(TAG, DeviceInfo.strings[59]);
            return null;
        }

        File dir = new File(dirPath);
        if (!dir.exists()) {
            try {
                // mkdir creates only the last directory level, so a missing parent leaves dir
                // absent and the later createNewFile fails.
                dir.mkdir();
            } catch (Exception e) {
                Logger.debugInternal(TAG, DeviceInfo.strings[56], e);
            }
        }

        String filePath = getIdFilePath();
        if (StringUtils.isEmpty(filePath)) {
            Logger.error(TAG, DeviceInfo.strings[52]);
            return null;
        }

        // Same path that getIdFilePath builds, rebuilt from dirPath.
        File configFile = new File(dirPath + DeviceInfo.strings[37]);
        if (configFile.exists()) {
            try {
                // Deleting before creating ensures the file holds only the new id, not leftover
                // bytes from a longer earlier id.
                configFile.delete();
            } catch (SecurityException e) {
                return null;
            }
        }

        try {
            configFile.createNewFile();
        } catch (IOException e1) {
            Logger.debugInternal(TAG, DeviceInfo.strings[57], e1);
            return null;
        }

        FileOutputStream os = null;
        try {
            os = new FileOutputStream(configFile);
            // getBytes uses the platform default charset; readIdFromStorage reads the file back
            // through ZipUtils.readLines.
            os.write(id.getBytes());
            os.flush();
            Logger.debugInternal(TAG, DeviceInfo.strings[60]);
            return id;
        } catch (IOException e) {
            Logger.debugInternal(TAG, DeviceInfo.strings[58], e);
            return null;
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Returns the first line of the id file, or null when the path is missing, the file does not
     * exist, the file is empty or reading throws.
     */
    private static String readIdFromStorage() {
        String filePath = getIdFilePath();
        if (StringUtils.isEmpty(filePath)) {
            Logger.error(TAG, DeviceInfo.strings[52]);
            return null;
        }

        File idFile = new File(filePath);
        if (idFile.exists()) {
            try {
                ArrayList<String> lines = ZipUtils.readLines(new FileInputStream(idFile));
                if (lines.size() > 0) {
                    String idString = (String) lines.get(0);
                    Logger.debugInternal(TAG, DeviceInfo.strings[51] + idString);
                    return idString;
                }
            } catch (Exception localException) {
            }
        }

        return null;
    }

    /**
     * Writes the id file only when storage is mounted and strings[35] is granted; from API 23 on,
     * strings[32] must also be granted. In every other case it returns null without writing.
     */
    private static String persistIdToSettingsFile(Context context, String id) {
        if (isExternalStorageMounted() && hasPermission(context, strings[35])) {
            if (Build.VERSION.SDK_INT < 23) {
                return saveIdToStorage(id);
            }
            if ((hasPermission(context, strings[35])) && (hasPermission(context, strings[32]))) {
                return saveIdToStorage(id);
            }
        }

        return null;
    }

    /**
     * Returns the caller's id unchanged when strings[88] is not granted or the read throws;
     * otherwise it returns the settings value for key strings[115], which may be null.
     */
    private static String readSettingsId(Context context, String id) {
        if (hasPermission(context, DeviceInfo.strings[88])) {
            try {
                id = android.provider.Settings.System.getString(context.getContentResolver(), DeviceInfo.strings[115]);
            } catch (Exception e) {
                Logger.warnInternal(DeviceInfo.strings[3], DeviceInfo.strings[114]);
            }
        }
        return id;
    }

    /**
     * Returns id only when putString reports success; a missing permission, a false result or an
     * exception all give null.
     */
    private static String writeSettingsId(Context context, String id) {
        if (hasPermission(context, DeviceInfo.strings[88])) {
            try {
                if (android.provider.Settings.System.putString(context.getContentResolver(), DeviceInfo.strings[115], id)) {
                    return id;
                } else {
                    return null;
                }
            } catch (Exception e) {
                Logger.warnInternal(DeviceInfo.strings[3], DeviceInfo.strings[124]);
            }
        }
        return null;
    }

    /**
     * Any exception gives an empty string; otherwise the returned value is whatever the secure
     * settings lookup for strings[7] gives, which can be null.
     */
    public static String getAndroidId(Context context) {
        String android_id = null;
        try {
            android_id = Settings.Secure.getString(context.getContentResolver(), strings[7]);
        } catch (SecurityException e) {
            android_id = "";
        } catch (Exception e) {
            android_id = "";
        }

        return android_id;
    }

    /**
     * Reads from the telephony service only when strings[55] is granted; otherwise, or if the call
     * throws, the caller's fallback is returned. A null from the device replaces the fallback.
     */
    public static String getImei(Context context, String imei) {
        try {
            if (hasPermission(context, strings[55])) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(strings[54]);
                imei = tm.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }

    /**
     * Same permission gate and fallback rule as getImei, applied to the subscriber id.
     */
    public static String getImsi(Context context, String imsi) {
        try {
            if (hasPermission(context, strings[55])) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(strings[54]);
                imsi = tm.getSubscriberId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imsi;
    }

    /**
     * Same permission gate and fallback rule as getImei, applied to the SIM serial number.
     */
    public static String getSimSerial(Context context, String simId) {
        try {
            if (hasPermission(context, strings[55])) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(strings[54]);

                simId = tm.getSimSerialNumber();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return simId;
    }

    /**
     * Before API 23 it reads the Wi-Fi connection's address when strings[1] is granted, returning
     * mac when the address is empty or the call throws. Without that permission it falls through
     * and returns mac unchanged. From API 23 the argument is dropped and the result is the
     * command's trimmed first line, or an empty string.
     */
    public static String getMacAddress2(Context context, String mac) {
        if (Build.VERSION.SDK_INT < 23) {
            if (hasPermission(context, strings[1])) {
                try {
                    WifiManager wifi = (WifiManager) context.getSystemService(strings[112]);
                    WifiInfo info = wifi.getConnectionInfo();
                    String address = info.getMacAddress();
                    if (StringUtils.isEmpty(address)) {
                        address = mac;
                    }
                    return address;
                } catch (Exception e) {
                    Logger.debugInternal(strings[3], "", e);
                }
                return mac;
            }

        } else {
            // from API 23 on the address is read from a command's first output line
            mac = "";
            InputStreamReader ir = null;
            LineNumberReader input = null;
            try {
                // Runs the strings[111] command and reads only its first line; the process is not
                // waited on.
                java.lang.Process p = Runtime.getRuntime().exec(strings[111]);
                ir = new InputStreamReader(p.getInputStream());
                input = new LineNumberReader(ir);
                String firstLine = input.readLine();
                if (!TextUtils.isEmpty(firstLine)) {
                    mac = firstLine.trim();
                    Logger.debug(strings[3], strings[113] + mac);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (ir != null) {
                    try {
                        ir.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return mac;
    }

    /**
     * Valid means non-empty, at least 10 characters long, and neither equal to nor starting with
     * any excluded prefix; for example a 9-character id is rejected before the prefix loop runs.
     */
    private static boolean isValidDeviceId(String uuidStr) {
        boolean valid = false;
        if (!(StringUtils.isEmpty(uuidStr))) {
            if (uuidStr.length() >= 10) {
                valid = true;
                for (int i = 0; i < excludedPrefixes.size(); i++) {
                    String invalidId = (String) excludedPrefixes.get(i);
                    if ((uuidStr.equals(invalidId)) || (uuidStr.startsWith(invalidId))) {
                        valid = false;
                        break;
                    }
                }
            }
        }
        return valid;
    }

    /**
     * Reuses the cached udid while it still passes isValidDeviceId; otherwise it resolves a new
     * one and caches it, so the fallback chain runs only when the cache is missing or invalid.
     */
    public static String getUdid(Context context) {
        String udid = ConfigStore.getUdid(context);
        if (!StringUtils.isEmpty(udid) && isValidDeviceId(udid)) {
            return udid;
        }
        // The stored value is written even if it is the single-space placeholder from
        // resolveDeviceId, so the next call rejects it and resolves again.
        String resolved = resolveDeviceId(context);
        ConfigStore.setUdid(context, resolved);
        return resolved;
    }

    /**
     * Takes the first candidate that passes isValidDeviceId, in this order: IMEI, Android ID, a
     * hash of the MAC address, then the persisted id. The persisted id is returned without
     * validation, and null becomes a single space; if any step throws, getPersistedId is called
     * again for the result.
     */
    private static String resolveDeviceId(Context context) {
        String uuidStr = null;
        try {
            uuidStr = getImei(context, "");
            if (isValidDeviceId(uuidStr)) {
                return uuidStr;
            }

            uuidStr = getAndroidId(context);
            if (!(StringUtils.isEmpty(uuidStr)) && isValidDeviceId(uuidStr)) {
                // The comparison is case-insensitive; an Android ID that matches strings[139] is
                // discarded and the chain moves on to the MAC hash.
                if (strings[139].equals(uuidStr.toLowerCase(Locale.getDefault()))) {
                    uuidStr = null;
                } else {
                    return uuidStr;
                }
            }

            uuidStr = getMacHash(context);
            if (!(StringUtils.isEmpty(uuidStr)) && isValidDeviceId(uuidStr)) {
                return uuidStr;
            }

            uuidStr = getPersistedId(context);
            if (uuidStr == null) {
                uuidStr = " ";
            }

            return uuidStr;
        } catch (Exception ex) {
            Logger.debugInternal(strings[3], "", ex);
        }
        return getPersistedId(context);
    }

    /**
     * Checks the private preferences value first, then the id cached in ConfigStore, then the
     * storage file. Whenever storage is unmounted, or from API 23 either storage permission is
     * missing, it falls back to an id created in preferences.
     */
    private static String getPersistedId(Context context) {
        Logger.debug(TAG, DeviceInfo.strings[34]);
        SharedPreferences settings = context.getSharedPreferences(strings[31], Context.MODE_PRIVATE);
        String deviceId = settings.getString(strings[33], null);
        if (!(StringUtils.isEmpty(deviceId))) {
            return deviceId;
        }

        if (!isExternalStorageMounted()) {
            return getOrCreatePrefsId(context);
        }

        String sp_device_id = ConfigStore.getStoredDeviceId(context);
        // Before API 23 an empty cached id always leads to generateFileId, even without storage
        // permissions; that method then still returns a fresh id, only without writing it to disk.
        if (TextUtils.isEmpty(sp_device_id)) {
            if (Build.VERSION.SDK_INT >= 23) {
                if ((!hasPermission(context, strings[35])) || (!hasPermission(context, strings[32]))) {
                    return getOrCreatePrefsId(context);
                }

            }
        } else {
            return sp_device_id;
        }

        return generateFileId(context);
    }

    /**
     * Reuses the first line of the file at the storage directory plus strings[105] when it exists,
     * caching it in ConfigStore. Otherwise it generates an id, caches it and tries to write it
     * there. The id is returned even when the file cannot be created or written.
     */
    private static String generateFileId(Context context) {
        String sp_key = strings[105];

        String cfgFilePath = getStorageDirPath();
        if (cfgFilePath != null) {
            cfgFilePath = cfgFilePath + sp_key;
        } else {
            cfgFilePath = null;
        }

        File cfgFile = null;
        if (!StringUtils.isEmpty(cfgFilePath)) {
            cfgFile = new File(cfgFilePath);
        }

        try {
            if ((cfgFile != null) && (cfgFile.exists())) {
                ArrayList<String> lines = ZipUtils.readLines(new FileInputStream(cfgFile));
                // An existing but empty file falls through to generation, and the write below then
                // truncates and refills it.
                if (lines.size() > 0) {
                    String id = (String) lines.get(0);
                    ConfigStore.setStoredDeviceId(context, id);
                    Logger.debugInternal(TAG, DeviceInfo.strings[106] + id);
                    return id;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // nameUUIDFromBytes gives a name-based UUID from the decimal text of the current time, so
        // the same millisecond always yields the same id before StringUtils.formatId reshapes it.
        String nameUUIDFromBytes = UUID.nameUUIDFromBytes((System.currentTimeMillis() + "").getBytes()).toString();
        nameUUIDFromBytes = StringUtils.formatId(nameUUIDFromBytes);
        // The id is cached in ConfigStore before the file write, so a failed write still leaves
        // getPersistedId a value to reuse next time.
        ConfigStore.setStoredDeviceId(context, nameUUIDFromBytes);

        FileOutputStream os = null;
        try {
            if (cfgFile != null) {
                // createNewFile returns false without throwing when the file already exists, and
                // the write below then overwrites it.
                cfgFile.createNewFile();
            } else {
                Logger.warnInternal(TAG, DeviceInfo.strings[108]);
                return nameUUIDFromBytes;
            }
        } catch (IOException e1) {
            Logger.debugInternal(TAG, DeviceInfo.strings[57], e1);
            return nameUUIDFromBytes;
        }

        try {
            os = new FileOutputStream(cfgFile);
            os.write(nameUUIDFromBytes.getBytes());
            os.flush();
            Logger.debugInternal(TAG, DeviceInfo.strings[107]);
        } catch (IOException e) {
            Logger.debugInternal(TAG, DeviceInfo.strings[104], e);
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
            }
        }
        return nameUUIDFromBytes;
    }

    /**
     * The random UUID is created only once, when key strings[33] is absent; commit writes it
     * synchronously so that later calls read the same value.
     */
    private static String getOrCreatePrefsId(Context context) {
        SharedPreferences settings = context.getSharedPreferences(strings[31], Context.MODE_PRIVATE);
        String deviceId = settings.getString(strings[33], null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(strings[33], deviceId);
            editor.commit();
        }
        return deviceId;
    }

    /**
     * Tries, in order, the id in ConfigStore, the system settings table, then the external storage
     * file, and generates a new id if all are empty. Each hit is copied back into the other
     * stores, and idSource records which step succeeded.
     */
    public static String obtainDeviceId(Context context) {
        String appDefId = ConfigStore.getDeviceId();
        String storedId = null;
        String androidId = null;
        String imei = "";
        String mac = "";
        if (!(StringUtils.isEmpty(appDefId))) {
            idSource = IdSource.CONFIG - 1;
            return appDefId;
        }

        // appDefId is empty at this point, so without the settings permission the empty value
        // comes back and the lookup falls through to storage.
        String systemId = readSettingsId(context, appDefId);
        if (!(StringUtils.isEmpty(systemId))) {
            idSource = IdSource.SETTINGS - 1;
            persistIdToSettingsFile(context, systemId);
            ConfigStore.setDeviceId(systemId);
            return systemId;
        }

        boolean isExistSdDevice = isExternalStorageMounted();
        if (!isExistSdDevice) {
            Logger.warnInternal(TAG, DeviceInfo.strings[66]);
        } else if (hasPermission(context, DeviceInfo.strings[35])
                && (Build.VERSION.SDK_INT < 23
                || (hasPermission(context, DeviceInfo.strings[35]) && hasPermission(context, DeviceInfo.strings[32])))) {
            storedId = readIdFromStorage();
        }
        if ((!(StringUtils.isEmpty(storedId)))) {
            idSource = IdSource.STORAGE - 1;
            writeSettingsId(context, storedId);
            ConfigStore.setDeviceId(storedId);
            return storedId;
        }

        // The IMEI is used only before API 23; from API 23 on it stays an empty string in the
        // combined input.
        if (Build.VERSION.SDK_INT < 23) {
            imei = getImei(context, storedId);
        }
        androidId = getAndroidId(context);
        mac = getMacAddress2(context, mac);
        // The random UUID makes every generated id different, even on the same device with
        // identical hardware values.
        String uuid = UUID.randomUUID().toString();
        appDefId = imei + androidId + mac + uuid;
        // The id is the hex digest of the joined values; if hashing fails and yields an empty
        // string, the raw UUID is used instead.
        appDefId = hashToHex(appDefId);
        if (StringUtils.isEmpty(appDefId)) {
            appDefId = uuid;
        }
        ConfigStore.setDeviceId(appDefId);

        idSource = IdSource.GENERATED - 1;
        writeSettingsId(context, appDefId);
        persistIdToSettingsFile(context, appDefId);

        return appDefId;
    }

    /**
     * Copies a known id into the settings table, the storage file and ConfigStore; a null or empty
     * id is ignored.
     */
    public static void persistDeviceId(Context context, String deviceId) {
        if (!(StringUtils.isEmpty(deviceId))) {
            writeSettingsId(context, deviceId);
            persistIdToSettingsFile(context, deviceId);
            ConfigStore.setDeviceId(deviceId);
        }
    }

    /**
     * Builds the same PendingIntent as scheduleAlarm (same receiver, request code 0, no flags), so
     * cancel matches and removes the alarm set there.
     */
    public static void cancelAlarm(Context context) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
        try {
            AlarmManager am = (AlarmManager) context.getSystemService(strings[28]);
            am.cancel(sender);
        } catch (Exception e) {
            Logger.warn(TAG, DeviceInfo.strings[29]);
            e.printStackTrace();
        }
    }

    public static void scheduleAlarm(Context context) {
        Logger.debug(TAG, DeviceInfo.strings[61]);

        // ConfigStore gives the interval in seconds; for example 290 becomes 290000 ms, and the
        // first alarm fires that long after the current time.
        long interval = ConfigStore.getAlarmInterval() * 1000;
        long firstTime = System.currentTimeMillis() + interval;
        Logger.debugInternal(TAG, DeviceInfo.strings[63] + interval + DeviceInfo.strings[62]);
        Intent intent = new Intent(context, AlarmReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(strings[28]);
        // Alarm type 0 is RTC_WAKEUP, so the alarm wakes the device and uses wall-clock time.
        am.setInexactRepeating(0, firstTime, interval, sender);
    }

    /**
     * The intent names the class explicitly, so a non-empty result means the package manager
     * resolves that exact service component.
     */
    private static boolean isServiceDeclared(Context context, Class<?> serviceClass) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(context, serviceClass);

        List<ResolveInfo> list = pm.queryIntentServices(intent, 0);

        if (!(list.isEmpty())) {
            return true;
        }
        return false;
    }

    public static boolean isPushServiceDeclared(Context context) {
        boolean is_declared = isServiceDeclared(context, PushService.class);
        return is_declared;
    }

    /**
     * Resolves through the package manager, so a receiver registered only at runtime with
     * registerReceiver is not found here.
     */
    private static boolean isReceiverRegistered(Context context, Class<?> receiverClass) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(context, receiverClass);

        List<ResolveInfo> list = pm.queryBroadcastReceivers(intent, 0);
        if (!(list.isEmpty())) {
            return true;
        }
        return false;
    }

    /**
     * Looks for a receiver in this package whose class name matches exactly, among those that
     * answer intentAction.
     */
    private static boolean hasReceiverForAction(Context context, String className, String intentAction) {
        boolean has = false;
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(intentAction);
        intent.setPackage(context.getPackageName());

        List<ResolveInfo> list = pm.queryBroadcastReceivers(intent, 0);
        for (ResolveInfo info : list) {
            ActivityInfo activityInfo = info.activityInfo;
            if (activityInfo != null) {
                if (activityInfo.name.equals(className)) {
                    has = true;
                    break;
                }
            }
        }

        return has;
    }

    public static boolean isAlarmReceiverDeclared(Context context) {
        return isReceiverRegistered(context, AlarmReceiver.class);
    }

    /**
     * With push or messaging enabled it checks, in order: the service, its process, the push
     * receiver, a service for strings[94], the alarm receiver, the package-specific permission,
     * the required permissions and, before API 23, two more. The first failure returns false.
     * Optional and weak permissions are only logged, and only when no earlier return happens.
     */
    public static boolean checkPushEnvironment(Context context) {
        Logger.info(TAG, DeviceInfo.strings[92]);
        boolean result = false;
        if ((SdkReportManager.getInstance().isJMessageEnabled()) || (SdkReportManager.getInstance().isPushEnabled())) {
            String serviceName = PushService.class.getCanonicalName();
            boolean isDeclared = isServiceDeclared(context, PushService.class);
            if (!isDeclared) {
                Logger.error(TAG, DeviceInfo.strings[97] + serviceName);
            } else {
                result = true;
            }
            if (!result) {
                return result;
            }

            // Stores in CoreConfig.serviceInAppProcess whether the service runs in the app's
            // process, for later use by other code.
            if (isServiceInCurrentProcess(context, PushService.class.getCanonicalName())) {
                Logger.verbose(TAG, DeviceInfo.strings[85]);
                CoreConfig.serviceInAppProcess = true;
            } else {
                Logger.verbose(TAG, DeviceInfo.strings[90]);
                CoreConfig.serviceInAppProcess = false;
            }

            isDeclared = isReceiverRegistered(context, PushReceiver.class);
            if (!(isDeclared)) {
                Logger.error(TAG, DeviceInfo.strings[87] + PushReceiver.class.getCanonicalName());
                // A receiver missing from the manifest is registered at runtime instead; the check
                // fails only if that registration throws.
                boolean b = registerPushReceiver(context);
                if (!b) {
                    return false;
                }
            }

            // The outcome of this check is only logged and never changes the result.
            boolean has_action = hasReceiverForAction(context, PushReceiver.class.getCanonicalName(), DeviceInfo.strings[86]);
            if (has_action) {
                Logger.infoInternal(TAG, DeviceInfo.strings[98]);
            }

            String cls = DeviceInfo.strings[94];
            Intent ti = new Intent(cls);
            // An implicit query across all installed packages; at least one service must answer
            // strings[94].
            List<ResolveInfo> services = context.getPackageManager().queryIntentServices(ti, 0);
            if (services.isEmpty()) {
                Logger.error(TAG, DeviceInfo.strings[91]);
                return false;
            }

            isDeclared = isReceiverRegistered(context, AlarmReceiver.class);
            if (!(isDeclared)) {
                Logger.error(TAG, DeviceInfo.strings[87] + AlarmReceiver.class.getCanonicalName());
                return false;
            }

            // The permission name is the package name followed by strings[96]; it must be defined
            // on the device before it is checked as granted.
            String requiredPermission = context.getPackageName() + DeviceInfo.strings[96];
            boolean defined = isPermissionDefined(context, requiredPermission);
            if (!(defined)) {
                Logger.error(TAG, DeviceInfo.strings[82] + requiredPermission);
                return false;
            }

            // Appended on every call that reaches here, so repeated calls add the same name again;
            // a repeat is checked again with the same outcome.
            requiredPermissions.add(requiredPermission);
            for (String permission : requiredPermissions) {
                if (!(hasPermission(context.getApplicationContext(), permission))) {
                    Logger.error(TAG, DeviceInfo.strings[84] + permission);
                    return false;
                }
            }

            // Before API 23 two more permissions, strings[35] and strings[88], are required as
            // well.
            if (Build.VERSION.SDK_INT < 23) {
                if (!(hasPermission(context.getApplicationContext(), DeviceInfo.strings[35]))) {
                    Logger.error(TAG, DeviceInfo.strings[89]);
                    return false;
                }

                if (!(hasPermission(context.getApplicationContext(), DeviceInfo.strings[88]))) {
                    Logger.error(TAG, DeviceInfo.strings[95]);
                    return false;
                }

            }

        } else {
            result = true;
        }


        for (String permission : optionalPermissions) {
            if (!(hasPermission(context.getApplicationContext(), permission))) {
                Logger.warn(TAG, DeviceInfo.strings[83] + permission);
            }
        }

        for (String permission : weakPermissions) {
            if (!(hasPermission(context.getApplicationContext(), permission))) {
                Logger.warn(TAG, DeviceInfo.strings[83] + permission + DeviceInfo.strings[93]);
            }
        }

        return result;
    }

    /**
     * Throws IllegalArgumentException for a null context or an empty name; flag 128 is
     * GET_META_DATA. Returns true only when the permission is defined on the device.
     */
    private static boolean isPermissionDefined(Context context, String permission) {
        if ((context == null) || (TextUtils.isEmpty(permission))) {
            throw new IllegalArgumentException(strings[6]);
        }

        PackageManager pm = context.getPackageManager();
        try {
            pm.getPermissionInfo(permission, 128);

            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * The IllegalArgumentException is caught by its own catch block, so a null context or an empty
     * name just gives false and a printed stack trace.
     */
    public static boolean hasPermission(Context context, String permission) {
        try {
            if ((context == null) || (TextUtils.isEmpty(permission)))
                throw new IllegalArgumentException(strings[6]);
            if (context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED)
                return true;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Registers the shared receiver for five filters; two of them also need data scheme
     * strings[10]. Returns false if any step throws, and registrations made before that step
     * remain in place.
     */
    private static boolean registerPushReceiver(Context context) {
        Logger.debugInternal(TAG, DeviceInfo.strings[15]);
        try {
            if (pushReceiver == null) {
                pushReceiver = new PushReceiver();
            }
            IntentFilter firstFilter = new IntentFilter(DeviceInfo.strings[13]);
            context.registerReceiver(pushReceiver, firstFilter);
            IntentFilter secondFilter = new IntentFilter(DeviceInfo.strings[14]);
            context.registerReceiver(pushReceiver, secondFilter);

            IntentFilter schemeFilter = new IntentFilter(DeviceInfo.strings[11]);
            schemeFilter.addDataScheme(DeviceInfo.strings[10]);
            IntentFilter otherSchemeFilter = new IntentFilter(DeviceInfo.strings[12]);
            otherSchemeFilter.addDataScheme(DeviceInfo.strings[10]);
            IntentFilter categoryFilter = new IntentFilter(DeviceInfo.strings[8]);
            // Priority 1000 and the package category apply only to the strings[8] filter.
            categoryFilter.setPriority(1000);
            categoryFilter.addCategory(context.getPackageName());
            context.registerReceiver(pushReceiver, schemeFilter);
            context.registerReceiver(pushReceiver, otherSchemeFilter);
            context.registerReceiver(pushReceiver, categoryFilter);

            return true;
        } catch (Exception e) {
            Logger.infoInternal(TAG, DeviceInfo.strings[9] + e.getMessage());
        }
        return false;
    }

    /**
     * Returns true when the service's declared process name contains the package name; for
     * example, package "a.b" with process "a.b:x" also counts. A null process name raises
     * NullPointerException, which is caught and gives false.
     */
    private static boolean isServiceInCurrentProcess(Context context, String name) {
        boolean isType = false;
        PackageManager pm = context.getPackageManager();
        ComponentName componentName = new ComponentName(context.getPackageName(), name);
        try {
            ServiceInfo serviceInfo = pm.getServiceInfo(componentName, 128);
            Logger.verbose(TAG, DeviceInfo.strings[65] + serviceInfo.processName);
            if (serviceInfo.processName.contains(context.getPackageName() + "")) {
                isType = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NullPointerException e1) {
            Logger.verbose(TAG, DeviceInfo.strings[64] + name);
        }

        return isType;
    }

    /**
     * Prefers CoreConfig.appKey; when that is empty it reads manifest meta-data key strings[123],
     * and the result can still be null.
     */
    public static String getAppKey(Context context) {
        String appKey = CoreConfig.appKey;
        if (StringUtils.isEmpty(appKey)) {
            PackageManager pm = context.getPackageManager();
            try {
                ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), 128);
                if ((appInfo != null) && (appInfo.metaData != null)) {
                    appKey = appInfo.metaData.getString(strings[123]);
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return appKey;
    }

    /**
     * The version must have at least three numeric parts split on strings[36]; fewer parts throw
     * ArrayIndexOutOfBoundsException. Parts 1, 2 and 3 give 65536 + 512 + 3 = 66051.
     */
    public static int versionToCode(String version) {
        String[] arrays = version.split(strings[36]);

        // Each part gets 8 bits, so a middle or last part above 255 spills into the next higher
        // field.
        int code = (Integer.parseInt(arrays[0]) << 16) + (Integer.parseInt(arrays[1]) << 8) + Integer.parseInt(arrays[2]);

        return code;
    }

    /**
     * Returns the first non-loopback IPv4 address in enumeration order, or an empty string when
     * there is none or the lookup throws.
     */
    public static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception e) {
            Logger.warn(TAG, strings[67]);
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Joins the type name and subtype with no separator; for example "MOBILE" and "LTE" give
     * "MOBILELTE". strings[79] is returned when there is no active network, no type name or an
     * exception.
     */
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(strings[53]);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null)
                return strings[79];
            String type = info.getTypeName();
            String extraInfo = info.getSubtypeName();
            if (type == null)
                type = strings[79];
            else if (!(StringUtils.isEmpty(extraInfo)))
                type = type + "" + extraInfo;

            return type;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strings[79];
    }

    /**
     * Counts only an active network that reports connected; any exception gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(strings[53]);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if ((info != null) && (info.isConnected()))
                isConnected = true;
        } catch (Exception e) {
            e.printStackTrace(); }
        return isConnected;
    }

    /**
     * Registering a null receiver returns the last sticky broadcast for strings[49] without
     * subscribing to future ones. A null context, a missing intent or a thrown exception all give
     * -1.
     */
    public static int getStickyStatusValue(Context context) {
        if (context == null) {
            return -1;
        }
        IntentFilter filter = new IntentFilter(strings[49]);
        Intent intent = null;
        try {
            intent = context.registerReceiver(null, filter);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (intent == null) {
            return -1;
        }
        int status = intent.getIntExtra(strings[48], -1);
        // the value is only reported while the status extra is 2 or 5
        if (status != 2 && status != 5) {
            return -1;
        }
        // The strings[50] extra is read only after the status check above, and -1 is returned when
        // that extra is missing.
        return intent.getIntExtra(strings[50], -1);
    }

    /**
     * Concatenates, with no separator, the trimmed tail of every line of file strings[81] that
     * contains strings[80]. Returns an empty string when the file does not exist or reading
     * throws.
     */
    public static String readProcInfo() {
        StringBuffer sb = new StringBuffer();

        File procCpuFile = new File(strings[81]);
        if (procCpuFile.exists()) {
            String str = null;
            BufferedReader in = null;
            try {
                in = new BufferedReader(new FileReader(new File(strings[81])));

                while ((str = in.readLine()) != null) {
                    if (str.contains(strings[80])) {
                        int targetIndex = str.indexOf("");
                        // Skips a line when the search index is at or past its last character, so
                        // an empty tail is never appended.
                        if ((targetIndex >= 0) && (targetIndex < str.length() - 1)) {
                            String processorInfo = str.substring(targetIndex + 1).trim();
                            sb.append(processorInfo);
                        }
                    }
                }

                in.close();
            }
            catch (IOException localIOException) {
            }
        }

        return sb.toString();
    }

    /**
     * Divides pixels by density on each axis and combines the two with Pythagoras to get inches.
     * For example, 1080 px at 400 dpi is 2.7 in and 1920 px at 400 dpi is 4.8 in, so sqrt(7.29 +
     * 23.04) is about 5.51.
     */
    public static double getScreenDiagonal(Context context) {
        Point screenSize = new Point();
        if (context instanceof Activity) {
            Activity act = (Activity) context;
            Display display = act.getWindowManager().getDefaultDisplay();
            // For an Activity, API 17 and later report the real size, which includes system bars;
            // older levels report the usable area.
            if (Build.VERSION.SDK_INT >= 17)
                display.getRealSize(screenSize);
            else if (Build.VERSION.SDK_INT >= 13)
                display.getSize(screenSize);
            else {
                screenSize.x = display.getWidth();
                screenSize.y = display.getHeight();
            }

            Logger.debug(TAG, DeviceInfo.strings[75] + screenSize.x + DeviceInfo.strings[70] + screenSize.y);
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Logger.debug(TAG, DeviceInfo.strings[74] + metrics.xdpi + DeviceInfo.strings[73] + metrics.ydpi);

        double widthMetrics = 0.0D;
        // Always computed from metrics first, then replaced by the display-size figures when the
        // context is an Activity.
        widthMetrics = Math.pow(metrics.widthPixels / metrics.xdpi, 2.0D) + Math.pow(metrics.heightPixels / metrics.ydpi, 2.0D);
        if ((context instanceof Activity)) {
            widthMetrics = Math.pow(screenSize.x / metrics.xdpi, 2.0D) + Math.pow(screenSize.y / metrics.ydpi, 2.0D);
        } else {
            Logger.debug(TAG, DeviceInfo.strings[76] + metrics.widthPixels + DeviceInfo.strings[71] + metrics.heightPixels);
        }

        double diagonal = Math.sqrt(widthMetrics);
        Logger.debug(TAG, DeviceInfo.strings[72] + diagonal);
        return diagonal;
    }

    /**
     * Returns false only when property strings[118] equals strings[117], strings[119] is
     * non-empty, and strings[116] starts with strings[120]; every other combination counts as
     * true.
     */
    public static boolean isSafeEnvironment(Context context) {
        boolean isSafe = true;
        String value = PropertyUtils.get(context, DeviceInfo.strings[118]);
        Logger.debug(TAG, DeviceInfo.strings[122] + value);
        String pairedValue = PropertyUtils.get(context, DeviceInfo.strings[119]);

        if ((!TextUtils.isEmpty(value)) && (DeviceInfo.strings[117].equals(value)) && (!TextUtils.isEmpty(pairedValue))) {
            String prefixedValue = PropertyUtils.get(context, DeviceInfo.strings[116]);
            if ((!TextUtils.isEmpty(prefixedValue)) && (prefixedValue.startsWith(DeviceInfo.strings[120]))) {
                isSafe = false;
                Logger.warn(TAG, DeviceInfo.strings[121]);
            }
        }

        return isSafe;
    }

    /**
     * Requires strings[1] before reading the address. Returns the hex digest of the address joined
     * with Build.MODEL, or null when the permission is missing or the address is empty.
     */
    private static String getMacHash(Context context) {
        String mac_hash = null;
        if (!hasPermission(context, strings[1])) {
            return null;
        }

        try {
            String address = getMacAddress2(context, "");

            if ((address != null) && (!(address.equals("")))) {
                Logger.debugInternal(strings[3], strings[2] + address);
                mac_hash = hashToHex(address + Build.MODEL);
                return mac_hash;
            }
            return null;
        } catch (Exception e) {
            Logger.debugInternal(strings[3], "", e);
        }
        return mac_hash;
    }

    public static void acquireWakeLock(Context context) {
        try {
            PowerManager pm = (PowerManager) context.getSystemService(DeviceInfo.strings[136]);
            // Level 1 is PARTIAL_WAKE_LOCK, which keeps the CPU running while the screen may turn
            // off; the tag is CoreConfig.tagPrefix plus strings[133].
            PowerManager.WakeLock wakeLock = pm.newWakeLock(1, CoreConfig.tagPrefix + DeviceInfo.strings[133]);

            // With reference counting off, one release frees the lock no matter how many times
            // acquire was called.
            wakeLock.setReferenceCounted(false);
            // Stored in WakeLockManager so that releaseWakeLock can find this same lock later.
            WakeLockManager.getInstance().setWakeLock(wakeLock);

            if (WakeLockManager.getInstance().getWakeLock().isHeld()) {
                Logger.verbose(TAG, DeviceInfo.strings[132]);
            } else {
                WakeLockManager.getInstance().getWakeLock().acquire();
                wakeLockStart = System.currentTimeMillis();
                Logger.verbose(TAG, DeviceInfo.strings[137]);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Logger.debug(TAG, DeviceInfo.strings[135]);
        } catch (Exception p) {
            p.printStackTrace();
            Logger.debug(TAG, DeviceInfo.strings[134]);
        }
    }

    /**
     * Releases the lock held in WakeLockManager, if any, and logs the milliseconds since
     * wakeLockStart; a lock that is not held is only logged.
     */
    public static void releaseWakeLock() {
        try {
            PowerManager.WakeLock wakeLock = WakeLockManager.getInstance().getWakeLock();
            if (wakeLock != null)
                if (wakeLock.isHeld())
                    try {
                        wakeLock.release();
                        long lifetime = System.currentTimeMillis() - wakeLockStart;
                        wakeLockStart = 0L;

                        Logger.verbose(TAG, DeviceInfo.strings[100] + lifetime);
                    } catch (RuntimeException e) {
                        Logger.debug(TAG, DeviceInfo.strings[103], e);
                    }
                else
                    Logger.verbose(TAG, DeviceInfo.strings[102]);
        }
        catch (IllegalStateException e) {
            e.printStackTrace();
            Logger.debug(TAG, DeviceInfo.strings[99]);
        } catch (Exception q) {
            q.printStackTrace();
            Logger.debug(TAG, DeviceInfo.strings[101]);
        }
    }

    /**
     * Works only for an app whose signature passes verifySignature. When PushReceiver is not
     * declared, the content is shown by a ToastThread. Otherwise it posts a notification whose tap
     * broadcasts strings[19] to PushReceiver with the content.
     */
    public static void notifyPush(Context context, String content, int notifyId) {
        if (!(verifySignature(context))) {
            Logger.verbose(TAG, DeviceInfo.strings[27]);
            return;
        }

        boolean isReceiver = isReceiverRegistered(context, PushReceiver.class);
        if (!isReceiver) {
            ToastThread thread = new ToastThread(context, content);
            WeakReference toastRef = new WeakReference(thread);
            if (toastRef.get() != null) {
                ((Thread) toastRef.get()).start();
            }
            return;
        }

        Logger.debug(TAG, DeviceInfo.strings[18]);
        Intent pushIntent = new Intent(context, PushReceiver.class);
        pushIntent.setAction(DeviceInfo.strings[19]);
        pushIntent.putExtra(DeviceInfo.strings[17], true);
        pushIntent.putExtra(DeviceInfo.strings[23], content);
        pushIntent.putExtra(DeviceInfo.strings[20], -1);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each call replaces
        // its extras, and older notifications then deliver the newest content when tapped.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, pushIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager nm = (NotificationManager) context.getSystemService(strings[21]);
        String tickerText = content;

        int icon = 0;
        try {
            icon = context.getPackageManager().getApplicationInfo(context.getApplicationContext().getPackageName(), 0).icon;
        } catch (Exception e) {
            Logger.errorInternal(TAG, DeviceInfo.strings[24], e);
            // If the app icon cannot be read, a platform share icon is used instead.
            icon = android.R.drawable.ic_menu_share;
        }

        String contentTitle = DeviceInfo.strings[25];
        String contentText = DeviceInfo.strings[22];
        long when = System.currentTimeMillis();
        Notification builder = null;
        if (Build.VERSION.SDK_INT >= 11) {
            Notification.Builder notification = new Notification.Builder(context.getApplicationContext()).setContentTitle(contentTitle).setContentText(contentText)
                    .setContentIntent(pendingIntent).setSmallIcon(icon).setTicker(tickerText).setWhen(when);
            builder = notification.getNotification();
            // 34 is 0x22, which combines FLAG_ONGOING_EVENT (0x02) and FLAG_NO_CLEAR (0x20), so
            // the user cannot swipe the notification away.
            builder.flags = 34;
        } else {
            builder = new Notification(icon, tickerText, when);
            builder.flags = 34;
            try {
                // Below API 11 the content fields are set by calling method strings[16] of class
                // strings[26] through reflection; if that fails, the bare notification is still
                // posted.
                Method notify = Class.forName(DeviceInfo.strings[26]).getDeclaredMethod(DeviceInfo.strings[16], Context.class, CharSequence.class, CharSequence.class, PendingIntent.class);
                notify.invoke(builder, context, contentTitle, contentText, pendingIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (builder != null) {
            // The id is the content's hashCode, so posting identical content again replaces the
            // earlier notification instead of adding a new one.
            nm.notify(tickerText.hashCode(), builder);
        }
    }

    /**
     * Adds ConfigStore's broadcast tag under key strings[69] to the caller's bundle (changing it)
     * and sends the action with the app's package as category, so only filters that list that
     * category receive it.
     */
    public static void sendBroadcastBundle(Context context, String action, Bundle bundle) {
        if (bundle == null) {
            Logger.error(TAG, DeviceInfo.strings[68]);
            return;
        }

        Intent intent = new Intent(action);
        bundle.putString(DeviceInfo.strings[69], ConfigStore.getBroadcastTag());
        intent.putExtras(bundle);
        intent.addCategory(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * A null key sends a bundle that carries only the broadcast tag.
     */
    public static void sendBroadcastExtra(Context context, String action, String bundleKey, String bundleValue) {
        Bundle bundle = new Bundle();
        if (bundleKey != null) {
            bundle.putString(bundleKey, bundleValue);
        }
        sendBroadcastBundle(context, action, bundle);
    }

    /**
     * Returns 0 for an empty value, a strings[125] match or no match at all, and 1 or 2 for the
     * other two patterns. The patterns are tried in that order, so the first full match decides
     * the result.
     */
    private static int classifyImei(String imei) {
        if (StringUtils.isEmpty(imei)) {
            Logger.warn(TAG, DeviceInfo.strings[127]);
            return 0;
        }

        String patternForZero = DeviceInfo.strings[125];
        String patternForOne = DeviceInfo.strings[130];
        String patternForTwo = DeviceInfo.strings[129];

        if (Pattern.matches(patternForZero, imei)) {
            Logger.debugInternal(TAG, DeviceInfo.strings[131]);
            return 0;
        }

        if (Pattern.matches(patternForOne, imei)) {
            Logger.debugInternal(TAG, DeviceInfo.strings[128]);
            return 1;
        }

        if (Pattern.matches(patternForTwo, imei)) {
            Logger.debugInternal(TAG, DeviceInfo.strings[126]);
            return 2;
        }

        return 0;
    }

    /**
     * Clears the id in ConfigStore and writes an empty string to the settings table and the
     * storage file before SdkController is told. Each write is skipped silently when its
     * permissions are missing.
     */
    public static void resetDeviceId(Context context) {
        Logger.debug(TAG, DeviceInfo.strings[78]);
        ConfigStore.clearDeviceId();

        writeSettingsId(context, "");
        persistIdToSettingsFile(context, "");

        SdkController.getInstance().onDeviceIdReset(context);
    }

    /**
     * Keeps the current id when a match is found and otherwise calls resetDeviceId. Class 0 on
     * either side, or different IMEIs of the same class, fall back to matching Android ID and MAC;
     * equal IMEIs check IMEI with Android ID. A move between classes 1 and 2 is always accepted.
     */
    public static void checkIdChanged(Context context) {
        if (ConfigStore.isIdCheckDisabled()) {
            return;
        }

        boolean fastDetFlag = false;
        String sim = getImei(context, "");
        String isc = ConfigStore.getStoredImei();
        String and = getAndroidId(context);
        // Empty values become fixed placeholders before the stored-value comparisons.
        if (StringUtils.isEmpty(and)) {
            and = "";
        }
        String mac = getMacAddress2(context, "");
        if (StringUtils.isEmpty(mac)) {
            mac = " ";
        }
        int from_imei = classifyImei(isc);
        int to_imei = classifyImei(sim);

        if ((from_imei == 0) || (to_imei == 0)) {
            fastDetFlag = ConfigStore.matchesAndroidIdAndMac(and, mac);
            if (fastDetFlag) {
                return;
            }
        } else {
            if ((1 == from_imei) && (2 == to_imei)) {
                return;
            }

            if ((2 == from_imei) && (1 == to_imei)) {
                return;
            }

            if (from_imei == to_imei) {
                if (sim.equals(isc)) {
                    boolean shaDetFlag = ConfigStore.matchesImeiAndAndroidId(sim, and);
                    if (shaDetFlag) {
                        return;
                    }

                } else {
                    fastDetFlag = ConfigStore.matchesAndroidIdAndMac(and, mac);
                    if (fastDetFlag) {
                        return;
                    }

                }

            }
        }

        resetDeviceId(context);

    }

    // XORs each character with a five-value repeating key
    private static String decryptChars(char[] ch) {
        for (int i = 0; i < ch.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 70;
                    break;
                case 2:
                    key = 94;
                    break;
                case 3:
                    key = 98;
                    break;
                default:
                    key = 75;
                    break;
            }
            ch[i] = (char) (ch[i] ^ key);
        }
        return new String(ch).intern();
    }

    // a one-character string gets its character masked first; an empty string never returns
    private static char[] stringToChars(String string_0) {
        // An array of two or more characters is returned unchanged.
        char[] ch = string_0.toCharArray();
        int charLen;
        do {
            charLen = ch.length;
            if (charLen >= 2) {
                return ch;
            }
        } while (charLen == 0);
        // A single character is XORed with 0x4b here and then with 92 (0x5c) at index 0 in
        // decryptChars, so its net mask is 0x17.
        ch[0] ^= 0x4b;
        return ch;
    }

    /**
     * Encodes the text with the charset named by strings[77] before hashing, so unlike hashToHex
     * it keeps every byte of multi-byte characters; returns an empty string on failure.
     */
    public static String digestUtf8Hex(String content) {
        String hex = "";
        try {
            MessageDigest md = MessageDigest.getInstance(DeviceInfo.strings[5]);
            byte[] arrayOfByte = content.getBytes(DeviceInfo.strings[77]);
            byte[] digest = md.digest(arrayOfByte);

            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                int num = toUnsigned(digest[i]);
                if (num < 16)
                    hexString.append("");
                hexString.append(Integer.toHexString(num));
            }
            hex = hexString.toString();
        } catch (Exception ex) {
            Logger.debug(DeviceInfo.strings[3], DeviceInfo.strings[4]);
        }
        return hex;
    }

    // accepts the expected signer, or a subject name that holds all three markers
    private static boolean verifySignature(Context context) {
        // Returns false at once when the package's signatures or the strings[30] certificate
        // factory cannot be obtained.
        Signature[] signatures;
        CertificateFactory certFactory;
        try {
            signatures = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures;
            certFactory = CertificateFactory.getInstance(DeviceInfo.strings[30]);
        } catch (Exception e) {
            return false;
        }
        boolean match = false;
        // A certificate that fails to parse ends the loop and returns match, which is false at
        // that point, because a true value would already have broken out.
        try {
            for (int index = 0; index < signatures.length; index++) {
                Signature signature = signatures[index];
                ByteArrayInputStream in = new ByteArrayInputStream(signature.toByteArray());
                X509Certificate cert = (X509Certificate) certFactory.generateCertificate(in);
                match = cert.getSubjectX500Principal().equals(signerPrincipal);
                if (match) {
                    break;
                }
                String s0 = null;
                try {
                    s0 = cert.getSubjectX500Principal().getName();
                } catch (Exception e) {
                }
                if ((s0 != null) && (s0.contains(markers[0])) && (s0.contains(markers[1])) && (s0.contains(markers[2]))) {
                    return true;
                }

            }
        } catch (Exception e) {
        }
        return match;
    }
}
