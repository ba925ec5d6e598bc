/*
 * Most methods are a single PreferenceStore read or write under one key, each with its own default
 * (0, empty string, null, false, true or 240), and several are aliases of another getter. The two
 * counters live only in memory and restart with each class load. The clock helpers add a stored
 * millisecond offset to the system time, and reportTime turns the result into seconds.
 */
package cn.jiguang.c.state;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.core.CoreConfig;

import java.util.concurrent.atomic.AtomicLong;

/**
 * The core's persistent configuration and identity, kept in PreferenceStore.
 * The identity (uid, user id, sid, credential, registration id) is what registering with the push
 * server yields; each getter returns its "not registered" value until then.
 * Getters without a Context read through CoreConfig.context.
 */
public final class ConfigStore {

    /**
     * Getters without a Context read through CoreConfig.context, so they depend on it having been
     * set.
     */
    private static final String KEY_UID = "uid";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_SID = "sid";
    private static final String KEY_CREDENTIAL = "credential";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final String KEY_SERVER_ADDRESS = "server_address";
    /**
     * Written by setPending and read by both isDisabled overloads.
     */
    private static final String KEY_DISABLED = "disabled";
    private static final String KEY_HEARTBEAT_SECONDS = "heartbeat_seconds";
    private static final String KEY_STATUS_CODE = "status_code";
    private static final String KEY_REPORT_ENABLED = "report_enabled";
    /**
     * Milliseconds, added to System.currentTimeMillis in currentTimeMillis.
     */
    private static final String KEY_TIME_OFFSET = "time_offset";
    private static final String KEY_IMEI = "imei";
    private static final String KEY_ANDROID_ID = "android_id";
    private static final String KEY_MAC = "mac";
    private static final String KEY_UDID = "udid";
    private static final String KEY_STORED_DEVICE_ID = "stored_device_id";
    /**
     * Separate from stored_device_id; clearDeviceId touches only this key.
     */
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_ID_CHECK_DISABLED = "id_check_disabled";

    /**
     * Used when no heartbeat_seconds is stored, so getHeartbeatSeconds and getAlarmInterval both
     * return 240 then.
     */
    private static final int DEFAULT_HEARTBEAT_SECONDS = 240;

    /**
     * incrementAndGet makes each value unique across threads; the first getSequence after the
     * class loads returns 1.
     */
    private static final AtomicLong sequence = new AtomicLong();
    /**
     * Independent of sequence: after two requests and one heartbeat, the next values are 3 and 2.
     */
    private static final AtomicLong heartbeatSequence = new AtomicLong();

    private ConfigStore() {
    }

    /**
     * 0 when nothing is stored, which canReport takes as not registered.
     */
    public static long getUid() {
        return PreferenceStore.getLong(CoreConfig.context, KEY_UID, 0L);
    }

    public static long getUserId() {
        return PreferenceStore.getLong(CoreConfig.context, KEY_USER_ID, 0L);
    }

    public static int getSid() {
        return PreferenceStore.getInt(CoreConfig.context, KEY_SID, 0);
    }

    /**
     * Same stored value as getSid.
     */
    public static int getSessionNumber() {
        return getSid();
    }

    // Each request frame gets the next number.
    public static long getSequence() {
        return sequence.incrementAndGet();
    }

    // Each heartbeat frame gets the next number.
    public static long getHeartbeatSequence() {
        return heartbeatSequence.incrementAndGet();
    }

    public static String getCredential() {
        // Empty string, not null, when nothing is stored.
        return PreferenceStore.getString(CoreConfig.context, KEY_CREDENTIAL, "");
    }

    public static String getRegistrationId(Context context) {
        return PreferenceStore.getString(context, KEY_REGISTRATION_ID, "");
    }

    public static String getAppKey() {
        // Not persisted; read straight from CoreConfig.
        return CoreConfig.appKey;
    }

    public static String getServerAddress() {
        return PreferenceStore.getString(CoreConfig.context, KEY_SERVER_ADDRESS, "");
    }

    public static boolean isDisabled(Context context) {
        return PreferenceStore.getBoolean(context, KEY_DISABLED, false);
    }

    public static boolean isDisabled() {
        return isDisabled(CoreConfig.context);
    }

    // A pending stop disables connecting until the next start clears it.
    public static void setPending(Context context, boolean pending) {
        // Shares the key isDisabled reads: after setPending(context, true), isDisabled(context)
        // returns true until a false is written.
        PreferenceStore.putBoolean(context, KEY_DISABLED, pending);
    }

    public static int getHeartbeatSeconds() {
        return PreferenceStore.getInt(CoreConfig.context, KEY_HEARTBEAT_SECONDS, DEFAULT_HEARTBEAT_SECONDS);
    }

    // The keep-alive alarm repeats at the heartbeat interval (seconds).
    public static int getAlarmInterval() {
        return getHeartbeatSeconds();
    }

    public static int getStatusCode() {
        // 0 when no status has been stored.
        return PreferenceStore.getInt(CoreConfig.context, KEY_STATUS_CODE, 0);
    }

    public static boolean isReportEnabled() {
        // Defaults to true, unlike the other flags here.
        return PreferenceStore.getBoolean(CoreConfig.context, KEY_REPORT_ENABLED, true);
    }

    // Reports go out only when enabled and registered.
    public static boolean canReport() {
        // Example: with nothing stored this is true && (0 != 0), so false.
        return isReportEnabled() && getUid() != 0L;
    }

    // The time in milliseconds, corrected by the offset to the server's clock.
    public static long currentTimeMillis() {
        // Example: an offset of 1500 and a system time of 1000000 give 1001500; a negative offset
        // moves the clock back.
        return System.currentTimeMillis() + PreferenceStore.getLong(CoreConfig.context, KEY_TIME_OFFSET, 0L);
    }

    public static long getReportTime() {
        // Milliseconds, unlike reportTime.
        return currentTimeMillis();
    }

    // The report time in seconds.
    public static long reportTime() {
        // Integer division truncates: 1001500 ms becomes 1001 s.
        return currentTimeMillis() / 1000L;
    }

    public static String getImei() {
        return PreferenceStore.getString(CoreConfig.context, KEY_IMEI, null);
    }

    public static String getStoredImei() {
        // Alias of getImei under the same key.
        return getImei();
    }

    public static void setImei(String imei) {
        PreferenceStore.putString(CoreConfig.context, KEY_IMEI, imei);
    }

    public static void setAndroidId(String androidId) {
        PreferenceStore.putString(CoreConfig.context, KEY_ANDROID_ID, androidId);
    }

    public static void setMacAddress(String mac) {
        PreferenceStore.putString(CoreConfig.context, KEY_MAC, mac);
    }

    public static boolean matchesAndroidIdAndMac(String androidId, String mac) {
        // TextUtils.equals counts two nulls as equal, so null arguments match when nothing has
        // been stored.
        return TextUtils.equals(androidId, PreferenceStore.getString(CoreConfig.context, KEY_ANDROID_ID, null))
                && TextUtils.equals(mac, PreferenceStore.getString(CoreConfig.context, KEY_MAC, null));
    }

    public static boolean matchesImeiAndAndroidId(String imei, String androidId) {
        // Reads the same android_id key as matchesAndroidIdAndMac.
        return TextUtils.equals(imei, getImei())
                && TextUtils.equals(androidId, PreferenceStore.getString(CoreConfig.context, KEY_ANDROID_ID, null));
    }

    public static boolean isIdCheckDisabled() {
        return PreferenceStore.getBoolean(CoreConfig.context, KEY_ID_CHECK_DISABLED, false);
    }

    public static String getUdid(Context context) {
        // null when nothing is stored.
        return PreferenceStore.getString(context, KEY_UDID, null);
    }

    public static void setUdid(Context context, String udid) {
        PreferenceStore.putString(context, KEY_UDID, udid);
    }

    public static String getStoredDeviceId(Context context) {
        // null until setStoredDeviceId writes a value.
        return PreferenceStore.getString(context, KEY_STORED_DEVICE_ID, null);
    }

    public static void setStoredDeviceId(Context context, String deviceId) {
        PreferenceStore.putString(context, KEY_STORED_DEVICE_ID, deviceId);
    }

    public static String getDeviceId() {
        return PreferenceStore.getString(CoreConfig.context, KEY_DEVICE_ID, null);
    }

    public static void setDeviceId(String deviceId) {
        PreferenceStore.putString(CoreConfig.context, KEY_DEVICE_ID, deviceId);
    }

    public static void clearDeviceId() {
        // Clears by writing null rather than removing the key.
        PreferenceStore.putString(CoreConfig.context, KEY_DEVICE_ID, null);
    }

    // Broadcasts the core sends carry its tag.
    public static String getBroadcastTag() {
        return CoreConfig.tag;
    }
}
