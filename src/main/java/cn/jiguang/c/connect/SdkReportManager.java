/*
 * Reports per-SDK keys to the server over the core connection and tracks which reports are still
 * awaiting a reply. The singleton probes the classpath once for four SDKs, and those results
 * decide both the status bit flags it builds and whether the connection may stop. reportAllSdks
 * compares each SDK's key in PrefsStore with the copy last committed to MultiSpHelper, sends a
 * binary packet for each one that differs, and records the packet's sequence in pendingKeys. The
 * success callback commits the key so it is not sent again; the failure and removal callbacks only
 * drop the pending entry, so those keys are sent again on the next reportAllSdks.
 */
package cn.jiguang.c.connect;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.api.MultiSpHelper;
import cn.jiguang.api.SdkType;
import cn.jiguang.api.utils.OutputDataUtil;
import cn.jiguang.c.state.ConfigStore;
import cn.jiguang.c.startup.ConnectionManager;
import cn.jiguang.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK 上报管理器（单例）
 *
 * <p>负责上报 SDK 信息到服务端，管理上报状态标志位。
 * 类型映射：1=JPush, 2=JMessage, 4=JAnalytics, 5=JShare
 */
public final class SdkReportManager {

    /**
     * Created lazily under lock by getInstance; every method below works on this one shared
     * instance.
     */
    private static SdkReportManager instance;
    /**
     * Filled by the static initializer with 29 entries; the methods use them as log tags, log
     * message parts, class names for the probes, a preference-name prefix and the two report-mode
     * values.
     */
    private static final String[] stringTable;
    /**
     * Assigned only at the end of the static initializer, so getInstance relies on class
     * initialization having finished.
     */
    private static Object lock;

    private boolean jmessageEnabled;  // JMessage 状态标志
    private boolean pushEnabled;      // Push 状态标志
    private boolean janalyticsEnabled;
    private boolean jshareEnabled;
    /**
     * Keys are the sequence numbers written into sent packets; a second put with the same sequence
     * replaces the first SDK name, because HashMap keeps one value per key.
     */
    private Map<Long, String> pendingKeys;  //  requestId -> sdkName

    /**
     * The false defaults are replaced at once by the class probes, so each flag reflects the
     * classpath when the singleton was first built and is never checked again.
     */
    private SdkReportManager() {
        this.jmessageEnabled = false;
        this.pushEnabled = false;
        this.janalyticsEnabled = false;
        this.jshareEnabled = false;
        this.pendingKeys = new HashMap();
        this.pushEnabled = hasPushClass();
        this.jmessageEnabled = hasJMessageClass();
        this.janalyticsEnabled = hasJAnalyticsClass();
        this.jshareEnabled = hasJShareClass();
    }

    /**
    * 获取单例实例
    */
    public static SdkReportManager getInstance() {
        // Creation happens inside the lock, so concurrent first callers share one instance and the
        // class probes run once.
        Object obj = lock;
        synchronized (obj) {
            if (instance == null) {
                instance = new SdkReportManager();
            }
        }
        return instance;
    }

    /**
    * 获取尚未上报的 key
    *
    * @param context Context
    * @param sdkType SDK 类型
    * @return 与已上报记录不同的 key，否则返回空字符串
    */
    private static String loadSavedKey(Context context, String sdkType) {
        // Returns the PrefsStore key only while it is non-empty and differs from the copy
        // committed under the prefixed name. Example: cached "abc" and committed "" gives "abc";
        // once onReportSuccess commits "abc", the result becomes "". An empty cached key also
        // gives "".
        PrefsStore.getInstance();
        String cachedKey = PrefsStore.getString(sdkType, "");
        String spKey = MultiSpHelper.getString(context,
            new StringBuilder().append(stringTable[3]).append(sdkType).toString(), "");

        if (!TextUtils.isEmpty(cachedKey) && !cachedKey.equals(spKey)) {
            return cachedKey;
        }

        Logger.verbose(stringTable[5],
            new StringBuilder().append(stringTable[21]).append(sdkType).append(stringTable[20]).append(
                TextUtils.isEmpty(cachedKey) ? stringTable[22] : cachedKey).toString());
        return "";
    }

    /**
    * 保存上报记录到缓存并发送上报包
    *
    * @param sdkType   SDK 类型标识
    * @param typeCode  类型码（1=JPush, 2=JMessage, 4=JAnalytics, 5=JShare）
    * @param key       上报的 SDK Key
    */
    private void saveReportRecord(short typeCode, String key, String sdkType) {
        Logger.debug(stringTable[5],
            new StringBuilder().append(stringTable[18]).append(sdkType).append(stringTable[19]).append(
                typeCode).append(stringTable[17]).append(key).toString());

        // The sequence read here is stored in pendingKeys and later matched against the id given
        // to the callbacks.
        long sequence = ConfigStore.getSequence();
        int sid = ConfigStore.getSid();
        long uid = ConfigStore.getUid();

        // Bytes written before the key: 2 length, 1, 1, 8 uid, 4 sid, 8 sequence, 1 type, 1, which
        // is 26 in total, followed by the key bytes with their length. typeCode goes out as one
        // byte, which holds the values 1 to 5 passed in.
        OutputDataUtil output = new OutputDataUtil(20480);
        // Placeholder that is overwritten below with the total packet length, so it must stay the
        // first field written.
        output.writeU16(0);      // 预留空间
        output.writeU8(0);
        output.writeU8(26);
        output.writeU64(uid);
        output.writeU32(sid);
        output.writeU64(sequence);
        output.writeU8(typeCode);
        output.writeU8(1);
        // getBytes uses the platform default charset, so a non-ASCII key changes the byte count on
        // different devices.
        output.writeByteArrayincludeLength(key.getBytes());

        // The length is only known after every field is written; writing it back at offset 0 makes
        // the first two bytes the size of the whole packet.
        int len = output.current();
        output.writeU16At(len, 0);

        byte[] reportData = output.toByteArray();
        ConnectionManager.getInstance();
        // Sending does not mark the key as reported. Until a success callback commits it, a later
        // reportAllSdks will send it again.
        ConnectionManager.sendPacket(reportData,  SdkType.JCORE.name(),  0);

        // 记录请求对应的 SDK，等待上报回调时持久化
        pendingKeys.put(sequence,  sdkType);
    }

    /**
    * 检查配置中的禁用标志是否未设置
    */
    public static boolean isNotDisabled() {
        // True unless ConfigStore reports the disabled flag.
        return !ConfigStore.isDisabled();
    }

    /**
    * 检查 JPush 是否可用
    */
    private static boolean hasPushClass() {
        boolean available;
        // Class.forName on a table-held class name detects whether the SDK is linked in; only
        // ClassNotFoundException is caught.
        try {
            Class.forName(stringTable[27]);
            available = true;
        } catch (ClassNotFoundException e) {
            Logger.verbose(stringTable[5],
                new StringBuilder().append(stringTable[28]).append(e.getMessage()).toString());
            available = false;
        }
        // Runs after both paths, so the probe result is logged whether or not the class was found.
        Logger.verbose(stringTable[5],
            new StringBuilder().append(stringTable[28]).append(available).toString());
        return available;
    }

    /**
    * 检查 JMessage 是否可用
    */
    private static boolean hasJMessageClass() {
        // Same probe pattern as hasPushClass, using a different class name from the table.
        boolean available;
        try {
            Class.forName(stringTable[24]);
            available = true;
        } catch (ClassNotFoundException e) {
            Logger.verbose(stringTable[5],
                new StringBuilder().append(stringTable[23]).append(e.getMessage()).toString());
            available = false;
        }
        Logger.verbose(stringTable[5],
            new StringBuilder().append(stringTable[23]).append(available).toString());
        return available;
    }

    /**
    * 检查 JAnalytics 是否可用
    */
    private static boolean hasJAnalyticsClass() {
        // Same probe pattern as hasPushClass, using a different class name from the table.
        boolean available;
        try {
            Class.forName(stringTable[12]);
            available = true;
        } catch (ClassNotFoundException e) {
            Logger.verbose(stringTable[5],
                new StringBuilder().append(stringTable[11]).append(e.getMessage()).toString());
            available = false;
        }
        Logger.verbose(stringTable[5],
            new StringBuilder().append(stringTable[11]).append(available).toString());
        return available;
    }

    /**
    * 检查 JShare 是否可用
    */
    private static boolean hasJShareClass() {
        // Same probe pattern as hasPushClass, using a different class name from the table.
        boolean available;
        try {
            Class.forName(stringTable[25]);
            available = true;
        } catch (ClassNotFoundException e) {
            Logger.verbose(stringTable[5],
                new StringBuilder().append(stringTable[26]).append(e.getMessage()).toString());
            available = false;
        }
        Logger.verbose(stringTable[5],
            new StringBuilder().append(stringTable[26]).append(available).toString());
        return available;
    }

    /**
    * 上报所有尚未上报的 SDK Key
    */
    public final void reportAllSdks(Context context) {
        // A null context is logged and nothing is sent.
        if (context == null) {
            Logger.warn(stringTable[5], stringTable[6]);
            return;
        }

        // 加载各 SDK 尚未上报的 key
        String pushKey = loadSavedKey(context, SdkType.JPUSH.name());
        String jmessageKey = loadSavedKey(context, SdkType.JMESSAGE.name());
        String janalyticsKey = loadSavedKey(context, SdkType.JANALYTICS.name());
        String jshareKey = loadSavedKey(context, SdkType.JSHARE.name());

        // Type codes sent: push 1, message 2, analytics 4, share 5; an empty result from
        // loadSavedKey means nothing is sent for that SDK.
        if (!TextUtils.isEmpty(pushKey)) {
            saveReportRecord((short) 1, pushKey, SdkType.JPUSH.name());
        }
        if (!TextUtils.isEmpty(jmessageKey)) {
            saveReportRecord((short) 2, jmessageKey, SdkType.JMESSAGE.name());
        }
        if (!TextUtils.isEmpty(janalyticsKey)) {
            saveReportRecord((short) 4, janalyticsKey, SdkType.JANALYTICS.name());
        }
        if (!TextUtils.isEmpty(jshareKey)) {
            saveReportRecord((short) 5, jshareKey, SdkType.JSHARE.name());
        }
    }

    /**
    * 上报成功回调：持久化已上报的 key
    *
    * @param context   Context
    * @param uid       请求 ID
    */
    public final void onReportSuccess(Context context, long uid) {
        // The id is the packet sequence, and the value removed is the SDK type name, not the key
        // itself.
        String key = pendingKeys.remove(uid);
        if (!TextUtils.isEmpty(key)) {
            Logger.debug(stringTable[5],
                new StringBuilder().append(stringTable[1]).append(uid).append(stringTable[4]).append(key).toString());

            // 保存 key 到 SharedPreferences
            PrefsStore.getInstance();
            // Looks up the current key for that SDK and commits it under the prefixed name, after
            // which loadSavedKey returns "" for it.
            String cached = PrefsStore.getString(key, "");

            // If the cached key is now empty, nothing is committed and the SDK stays reported as
            // before.
            if (!TextUtils.isEmpty(cached)) {
                MultiSpHelper.commitString(context,
                    new StringBuilder().append(stringTable[3]).append(key).toString(), cached);
            } else {
                Logger.debug(stringTable[5],
                    new StringBuilder().append(stringTable[0]).append(key).toString());
            }
        } else {
            Logger.debug(stringTable[5],
                new StringBuilder().append(stringTable[2]).append(uid).toString());
        }

        // 无需继续上报时停止连接
        if (!needsReport(context)) {
            ConnectionManager.getInstance().stop();
        }
    }

    public final void onReportFailure(Context context, long uid, int errorCode) {
        // The entry is dropped but no key is committed, so this SDK is sent again on the next
        // reportAllSdks.
        String key = pendingKeys.remove(uid);
        if (!TextUtils.isEmpty(key)) {
            Logger.debug(stringTable[5],
                new StringBuilder().append(stringTable[15]).append(uid).append(stringTable[4]).append(key).append(stringTable[16]).append(errorCode).toString());

            PrefsStore.getInstance();
            String cached = PrefsStore.getString(key, "");
            if (TextUtils.isEmpty(cached)) {
                Logger.debug(stringTable[5],
                    new StringBuilder().append(stringTable[13]).append(key).toString());
            }
        } else {
            Logger.debug(stringTable[5],
                new StringBuilder().append(stringTable[14]).append(uid).toString());
        }

        Map pending = pendingKeys;
        // The connection stops only when no replies are pending and neither the push nor the
        // message SDK is present.
        if ((pending == null || pending.isEmpty()) && !jmessageEnabled && !pushEnabled) {
            ConnectionManager.getInstance().stop();
        }
    }

    public final String getReportMode() {
        // Chooses between two table strings based only on whether the message SDK class was found.
        return jmessageEnabled ? stringTable[9] : stringTable[8];
    }

    /**
    * 移除请求对应的待上报项
    */
    public final void onReportRemoved(Context context, long uid) {
        Logger.debug(stringTable[5],
            new StringBuilder().append(stringTable[7]).append(uid).toString());

        // Drops the pending entry without committing, which has the same effect on later reports
        // as a failure.
        pendingKeys.remove(uid);

        Map pending = pendingKeys;
        if ((pending == null || pending.isEmpty()) && !jmessageEnabled && !pushEnabled) {
            ConnectionManager.getInstance().stop();
        }
    }

    /**
    * 检查是否需要上报
    */
    public final boolean needsReport(Context context) {
        // The presence of the push or message SDK alone keeps reporting needed, whatever the state
        // of the keys.
        if (jmessageEnabled || pushEnabled) {
            return true;
        }

        boolean hasPendingKey = false;
        // With a null context the error is logged and false is returned.
        if (context == null) {
            Logger.error(stringTable[5], stringTable[10]);
        } else {
            // Checks are short-circuited in order; the first SDK that is present and has an unsent
            // key makes the result true.
            if (janalyticsEnabled && !TextUtils.isEmpty(loadSavedKey(context, SdkType.JANALYTICS.name()))) {
                hasPendingKey = true;
            } else if (jshareEnabled && !TextUtils.isEmpty(loadSavedKey(context, SdkType.JSHARE.name()))) {
                hasPendingKey = true;
            } else if (pushEnabled && !TextUtils.isEmpty(loadSavedKey(context, SdkType.JPUSH.name()))) {
                hasPendingKey = true;
            } else if (jmessageEnabled && !TextUtils.isEmpty(loadSavedKey(context, SdkType.JMESSAGE.name()))) {
                hasPendingKey = true;
            }
        }

        return hasPendingKey;
    }

    /**
    * 构建 SDK 状态标志位（不含 JMessage 状态位）
    */
    public final short getStateFlags() {
        // Bit layout: push 1, analytics 4, share 8. Example: push and share present gives 1|8 = 9.
        // The message SDK sets no bit here.
        short flags = 0;
        if (pushEnabled) {
            flags = (short)(flags | 1);
        }
        if (janalyticsEnabled) {
            flags = (short)(flags | 4);
        }
        if (jshareEnabled) {
            flags = (short)(flags | 8);
        }
        return flags;
    }

    /**
    * 构建 SDK 状态标志位（含 JMessage 状态位）
    */
    public final short getStateFlagsWithNetwork() {
        short flags = 0;
        if (pushEnabled) {
            flags = (short)(flags | 1);
        }
        if (jmessageEnabled) {
            // Bit 64 is added only when the message SDK is present, the status code is negative
            // and the disabled flag is not set. Example: all four present, status -1, not disabled
            // gives 1|64|4|8 = 77.
            if (ConfigStore.getStatusCode() < 0 && !ConfigStore.isDisabled()) {
                flags = (short)(flags | 64);
            }
            flags = (short)(flags | 0);
        }
        if (janalyticsEnabled) {
            flags = (short)(flags | 4);
        }
        if (jshareEnabled) {
            flags = (short)(flags | 8);
        }
        return flags;
    }

    public final boolean isJMessageEnabled() {
        return jmessageEnabled;
    }

    public final boolean isPushEnabled() {
        return pushEnabled;
    }

    public final boolean isAnySdkEnabled() {
        // Only push and message count here; the analytics and share flags do not affect the
        // result.
        return jmessageEnabled || pushEnabled;
    }

    /**
    * 静态初始化：解码字符串表
    */
    static {
        // Builds all 29 table entries in order, then publishes stringTable and lock together at
        // the end.
        String[] table = new String[29];
        String key = "";
        // idx starts at -1, so the first pass takes the default branch and fills slot 0. Cases 0
        // to 26 then fill slots 1 to 27, and case 27 fills slot 28 and leaves the loop.
        int idx = -1;
        int sidx = 0;

        decodeAll:
        while (true) {
            char[] chars = key.toCharArray();
            int len = chars.length;
            int pos = 0;
            // The inner loop alternates between a bounds check and changing one character, until
            // pos reaches the length.
            boolean decoded = len <= 1;

            // 逐字符按位置异或解码
            while (true) {
                if (decoded) {
                    char mask = chars[pos];
                    char decodedChar;
                    // Each character is XORed with one of five mask characters, chosen by its
                    // position modulo 5, so the mask sequence repeats every five characters.
                    switch (pos % 5) {
                        case 0:
                            decodedChar = (char)(mask ^ 'P');
                            break;
                        case 1:
                            decodedChar = (char)(mask ^ '?');
                            break;
                        case 2:
                            decodedChar = (char)(mask ^ 'q');
                            break;
                        case 3:
                            decodedChar = (char)(mask ^ 'n');
                            break;
                        default:
                            decodedChar = (char)(mask ^ 'C');
                            break;
                    }
                    chars[pos] = decodedChar;
                    ++pos;
                    decoded = false;
                    continue;
                }

                if (len <= pos) {
                    break;
                }
                decoded = true;
            }

            // Interning makes every table entry the canonical String instance for its text.
            String decodedStr = new String(chars).intern();

            switch(idx) {
                case 0:
                    table[sidx] = decodedStr;

                    key ="";
                    ++sidx;
                    idx = 1;
                    break;
                case 1:
                    table[sidx] = decodedStr;

                    key ="";
                    ++sidx;
                    idx = 2;
                    break;
                case 2:
                    table[sidx] = decodedStr;

                    key ="";
                    ++sidx;
                    idx = 3;
                    break;
                case 3:
                    table[sidx] = decodedStr;

                    key ="";
                    ++sidx;
                    idx = 4;
                    break;
                case 4:
                    table[sidx] = decodedStr;

                    key ="";
                    ++sidx;
                    idx = 5;
                    break;
                case 5:
                    table[sidx] = decodedStr;

                    key ="";
                    ++sidx;
                    idx = 6;
                    break;
                case 6:
                    table[sidx] = decodedStr;

                    key ="";
                    ++sidx;
                    idx = 7;
                    break;
                case 7:
                    table[sidx] = decodedStr;

                    key ="";
                    ++sidx;
                    idx = 8;
                    break;
                case 8:
                    table[sidx] = decodedStr;

                    key ="";
                    ++sidx;
                    idx = 9;
                    break;
                case 9:
                    table[sidx] = decodedStr;

                    key ="";
                    ++sidx;
                    idx = 10;
                    break;
                case 10:
                    table[sidx] = decodedStr;

                    key ="";
                    ++sidx;
                    idx = 11;
                    break;
                case 11:
                    table[sidx] = decodedStr;

                    key ="";
                    ++sidx;
                    idx = 12;
                    break;
                case 12:
                    table[sidx] = decodedStr;

                    key ="";
                    ++sidx;
                    idx = 13;
                    break;
                case 13:
                    table[sidx] = decodedStr;

                    key ="";
                    ++sidx;
                    idx = 14;
                    break;
                case 14:
                    table[sidx] = decodedStr;

                    key ="";
                    ++sidx;
                    idx = 15;
                    break;
                case 15:
                    table[sidx] = decodedStr;

                    key ="";
                    ++sidx;
                    idx = 16;
                    break;
                case 16:
                    table[sidx] = decodedStr;

                    key ="";
                    ++sidx;
                    idx = 17;
                    break;
                case 17:
                    table[sidx] = decodedStr;

                    key ="";
                    ++sidx;
                    idx = 18;
                    break;
                case 18:
                    table[sidx] = decodedStr;

                    key ="";
                    ++sidx;
                    idx = 19;
                    break;
                case 19:
                    table[sidx] = decodedStr;

                    key ="";
                    ++sidx;
                    idx = 20;
                    break;
                case 20:
                    table[sidx] = decodedStr;

                    key ="";
                    ++sidx;
                    idx = 21;
                    break;
                case 21:
                    table[sidx] = decodedStr;

                    key ="";
                    ++sidx;
                    idx = 22;
                    break;
                case 22:
                    table[sidx] = decodedStr;

                    key ="";
                    ++sidx;
                    idx = 23;
                    break;
                case 23:
                    table[sidx] = decodedStr;

                    key ="";
                    ++sidx;
                    idx = 24;
                    break;
                case 24:
                    table[sidx] = decodedStr;

                    key ="";
                    ++sidx;
                    idx = 25;
                    break;
                case 25:
                    table[sidx] = decodedStr;

                    key ="";
                    ++sidx;
                    idx = 26;
                    break;
                case 26:
                    table[sidx] = decodedStr;

                    key ="";
                    ++sidx;
                    idx = 27;
                    break;
                case 27:
                    table[sidx] = decodedStr;

                    // Assigned only after slot 28 is filled, so code that reads stringTable after
                    // class initialization sees the full table.
                    stringTable = table;
                    // lock is created only after the table is complete, so getInstance can only
                    // synchronize on it once initialization has finished.
                    lock = new Object();
                    break decodeAll;
                default:
                    table[sidx] = decodedStr;

                    key ="";
                    ++sidx;
                    idx = 0;
                    break;
            }
        }
    }
}
