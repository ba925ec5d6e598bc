/*
 * Keeps one push connection alive for the process: it starts a session on a worker executor, sends
 * heartbeats, counts heartbeat failures and schedules reconnects with exponential backoff. Timing
 * runs through a MessageHandler on its own HandlerThread, which receives delayed message codes
 * posted here (1004, 1005, 1006, 1011, 1022, 1032); static hooks such as onConnected,
 * onDisconnected, onHeartbeatAck and onHeartbeatTimeout take the manager and update its counters.
 * The static connected flag and PushSession's static sessionId are read together: a nonzero id
 * while connected is false counts as an active, not yet connected session. init must run before
 * any instance method that touches context or handler.
 */
package cn.jiguang.c.startup;

import android.app.Service;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import cn.jiguang.analytics.report.ReportTrigger;
import cn.jiguang.api.JResponse;
import cn.jiguang.api.utils.OutputDataUtil;
import cn.jiguang.core.connect.ConnectCleaner;
import cn.jiguang.c.connect.MessageDispatcher;
import cn.jiguang.c.connect.SdkReportManager;
import cn.jiguang.c.connect.ServerRegistrar;
import cn.jiguang.core.protocol.packet.ResponseData;
import cn.jiguang.core.protocol.packet.codec.PacketEncoder;
import cn.jiguang.c.state.ConfigStore;
import cn.jiguang.stats.TaskExecutor;
import cn.jiguang.log.Logger;
import cn.jiguang.service.Protocol;
import cn.jiguang.utils.DeviceInfo;
import cn.jiguang.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class ConnectionManager {

    /**
     * Monitor for getInstance; it is created only at the end of the static initializer, together
     * with the string table.
     */
    private static Object lock;
    private static ConnectionManager instance;
    /**
     * Set true only in onConnected and false in onDisconnected, stop and class initialization;
     * read by heartbeat, reconnect and connect decisions.
     */
    static boolean connected;
    /**
     * connect refuses to start a session while this holds 102.
     */
    private int state;
    private int type;
    /**
     * Held weakly so the manager does not keep the Service from being collected; startSafely and
     * destroy call stopSelf on it only if it is still reachable.
     */
    private WeakReference<Service> serviceRef;

    /**
     * Wall-clock millis of the last heartbeat ack for the current session; sendHeartbeat skips
     * non-forced heartbeats within 30 s of it.
     */
    long lastActiveTime;

    /**
     * Current session runnable, replaced by each connect that gets past its guards; cancelled on
     * shutdown, heartbeat give-up and stop.
     */
    PushSession task;
    /**
     * Single-thread executor created fresh for each session; any previous one is shut down first
     * so only one session thread runs.
     */
    ExecutorService executor;
    Context context;
    MessageHandler handler;
    private HandlerThread handlerThread;
    private boolean initialized = false;
    /**
     * Exponent of the reconnect backoff; raised once per disconnect and reset to 0 on connect and
     * stop.
     */
    int retryCount = 0;
    /**
     * Heartbeat timeouts since the last ack or connect; hasTooManyFailures is true once it exceeds
     * 1.
     */
    int failCount = 0;

    private ConnectionManager() {
    }

    /**
     * Creates the instance lazily under lock; the returned field is read after the lock is
     * released, which is fine because it never changes back to null.
     */
    public static ConnectionManager getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new ConnectionManager();
            }
        }
        return instance;
    }

    /**
     * Resets both counters, switches to START mode, schedules the first heartbeat (1005) 15 s
     * later and message 1032 after 2 s, then reports state 1 to listeners.
     */
    static void onConnected(ConnectionManager manager, long sessionId) {
        Logger.debug(strings[1], strings[53] + sessionId);
        connected = true;
        manager.retryCount = 0;
        manager.failCount = 0;
        ServerRegistrar.applyConnectionMode(manager.context.getApplicationContext(), PrefsStore.START);
        manager.handler.sendEmptyMessageDelayed(1005, 15000L);
        DataCache.getInstance().onConnected();
        manager.handler.sendEmptyMessageDelayed(1032, 2000L);
        ReportTrigger.onConnected(manager.context);
        MessageDispatcher.reset();
        MessageDispatcher.notifyConnectionState(manager.context, sessionId, 1);
    }

    /**
     * Only logs; reconnect scheduling for a failed attempt is left to other paths.
     */
    static void onConnectFailed(ConnectionManager manager, long sessionId, int code) {
        Logger.debug(strings[1], strings[15] + sessionId + strings[16] + code);
    }

    /**
     * Lets package code reach the private shutdownExecutor with an explicit executor.
     */
    static void shutdownExecutorFor(ConnectionManager manager, ExecutorService executor) {
        manager.shutdownExecutor(executor);
    }

    /**
     * Builds and sends one heartbeat packet, or logs why it did not; force bypasses only the
     * 30-second throttle, not the busy or connected checks.
     */
    static void sendHeartbeat(ConnectionManager manager, boolean force) {
        String tag;
        String message;
        // Unless forced, no heartbeat is sent within 30 seconds of the last acknowledged one.
        if (!force && System.currentTimeMillis() - manager.lastActiveTime < 30000L) {
            tag = strings[1];
            message = strings[51];
        } else {
            Logger.debug(strings[1], strings[50]);
            manager.handler.removeMessages(1005);
            // No heartbeat while a session operation holds the busy flag or before the connection
            // is up.
            if (!PushSession.busy.get() && connected) {
                Long userId = ConfigStore.getUserId();
                int sessionNumber = ConfigStore.getSessionNumber();
                long sequence = ConfigStore.getHeartbeatSequence();
                Logger.warn(strings[1], strings[52] + sequence + strings[48]);
                // Unboxes the stored id; a null id would throw NullPointerException at this point.
                long userIdValue = userId;
                OutputDataUtil util = new OutputDataUtil(20480);
                // Packet layout: a 2-byte length placeholder at offset 0, two single bytes (4 and
                // 2), the 8-byte user id, a 4-byte session number, the 8-byte sequence and a
                // trailing byte 1, for 2+1+1+8+4+8+1 = 25 bytes.
                util.writeU16(0);
                util.writeU8(4);
                util.writeU8(2);
                util.writeU64(userIdValue);
                util.writeU32(sessionNumber);
                util.writeU64(sequence);
                util.writeU8(1);
                // Back-patches offset 0 with the final length, so for the layout above it holds
                // 25.
                util.writeU16At(util.current(), 0);
                // When encoding fails nothing is sent, but the timeout below is still armed, so
                // the miss is counted as a heartbeat timeout.
                byte[] packet = PacketEncoder.encode(util.toByteArray(), 1);
                if (packet != null) {
                    Protocol.SendData(PushSession.sessionId.get(), packet, 3);
                } else {
                    Logger.error(strings[1], strings[49]);
                }
                // Arms a single 10-second ack timeout (1022); onHeartbeatAck removes it when the
                // matching ack arrives.
                if (!manager.handler.hasMessages(1022)) {
                    manager.handler.sendEmptyMessageDelayed(1022, 10000L);
                }
                return;
            }
            tag = strings[1];
            message = strings[47];
        }
        Logger.verbose(tag, message);
    }

    public static void setProperty(String key, Object value) {
        DataCache.getInstance().setProperty(key, value);
    }

    /**
     * Cancels the running session first so its thread can exit, then shuts the executor down
     * gracefully, forces it after 100 ms and waits another 100 ms, blocking the caller for at most
     * about 200 ms; a null executor returns at once.
     */
    private void shutdownExecutor(ExecutorService executor) {
        String[] strArr = strings;
        Logger.verbose(strArr[1], strArr[14]);
        if (executor == null) {
            return;
        }
        PushSession pushSession = this.task;
        if (pushSession != null) {
            pushSession.cancel();
        }
        executor.shutdown();
        try {
            if (!executor.awaitTermination(100L, TimeUnit.MILLISECONDS)) {
                executor.shutdownNow();
                if (!executor.awaitTermination(100L, TimeUnit.MILLISECONDS)) {
                    String[] strArr2 = strings;
                    Logger.verbose(strArr2[1], strArr2[13]);
                }
            }
        } catch (InterruptedException e) {
            executor.shutdownNow();
            String[] strArr4 = strings;
            Logger.verbose(strArr4[1], strArr4[12]);
            // Restores the interrupt flag swallowed by awaitTermination so callers up the stack
            // still see it.
            Thread.currentThread().interrupt();
        }
        String[] strArr3 = strings;
        Logger.verbose(strArr3[1], strArr3[11]);
    }

    /**
     * Queues outbound data in DataCache, which was attached to the handler in init and sends it
     * when a connection is available.
     */
    public static void sendPacket(byte[] data, String key, int replyCode) {
        DataCache.getInstance().push(data, key, replyCode);
    }

    /**
     * Marks the connection down; when no session id is set and the SDK is disabled it returns
     * without notifying or reconnecting. Otherwise it notifies state -1, switches to STOP, tears
     * down the executor and schedules a reconnect if the network is up. retryCount rises after
     * scheduling, so the first reconnect after a disconnect uses the previous count: from 0 the
     * delay is 3000 ms and retryCount becomes 1.
     */
    static void onDisconnected(ConnectionManager manager, long sessionId) {
        Logger.debug(strings[1], strings[44] + sessionId);
        connected = false;
        DataCache.getInstance().onDisconnected();
        if (PushSession.sessionId.get() == 0L && ConfigStore.isDisabled(manager.context)) {
            Logger.warn(strings[1], strings[45]);
            return;
        }
        MessageDispatcher.reset();
        MessageDispatcher.notifyConnectionState(manager.context, sessionId, -1);
        manager.failCount = 0;
        ServerRegistrar.applyConnectionMode(manager.context.getApplicationContext(), PrefsStore.STOP);
        manager.shutdownExecutor(manager.executor);
        if (DeviceInfo.isNetworkConnected(manager.context.getApplicationContext())) {
            manager.scheduleReconnect();
        }
        manager.retryCount++;
    }

    /**
     * Runs when a heartbeat ack timed out. Each call raises failCount; a session that exists but
     * is not yet connected gets a heartbeat retry in 10 s, a connected session with failCount 1
     * gets one in 5 s, and from the second consecutive timeout the session is cancelled and a
     * reconnect scheduled. Example: first timeout gives failCount 1 and a retry in 5 s, second
     * gives 2 and a reconnect.
     */
    static void onHeartbeatTimeout(ConnectionManager manager) {
        if (!SdkReportManager.getInstance().isAnySdkEnabled()) {
            Logger.verbose(strings[1], strings[33]);
            return;
        }
        manager.failCount++;
        Logger.debug(strings[1], strings[36] + manager.failCount);
        Logger.trace(strings[1], strings[32]);
        if (hasActiveSession()) {
            Logger.debug(strings[1], strings[35]);
            manager.handler.sendEmptyMessageDelayed(1005, 10000L);
            return;
        }
        if (connected && !manager.hasTooManyFailures()) {
            Logger.debug(strings[1], strings[34]);
            manager.handler.sendEmptyMessageDelayed(1005, 5000L);
            return;
        }
        PushSession pushSession = manager.task;
        if (pushSession != null) {
            pushSession.cancel();
        }
        manager.scheduleReconnect();
    }

    /**
     * Acks for any session but the current one are ignored, so a late ack from a replaced session
     * cannot clear the new session's timeout.
     */
    static void onHeartbeatAck(ConnectionManager manager, long sessionId) {
        Logger.debug(strings[1], strings[20] + sessionId);
        if (sessionId != PushSession.sessionId.get()) {
            Logger.warn(strings[1], strings[21]);
            return;
        }
        if (manager.handler.hasMessages(1022)) {
            manager.handler.removeMessages(1022);
        }
        // Both the throttle timestamp and failCount reset only on a matching ack; listeners then
        // get state 19.
        manager.lastActiveTime = System.currentTimeMillis();
        manager.failCount = 0;
        MessageDispatcher.reset();
        MessageDispatcher.notifyConnectionState(manager.context, sessionId, 19);
    }

    /**
     * False after one timeout and true from the second on, giving a single heartbeat retry before
     * reconnecting.
     */
    final boolean hasTooManyFailures() {
        return this.failCount > 1;
    }

    public static boolean isConnected() {
        return connected;
    }

    public static long getSessionId() {
        return PushSession.sessionId.get();
    }

    /**
     * True while a session id exists but onConnected has not yet set connected; callers skip new
     * attempts in this window.
     */
    static boolean hasActiveSession() {
        return PushSession.sessionId.get() != 0 && !connected;
    }

    /**
     * Posts one delayed reconnect (1011), only while the network is up and ServerRegistrar is not
     * ready. Delay is 3000 * 2^retryCount ms capped at half the heartbeat interval: retryCount 3
     * gives 24000 ms, and with a 240 s heartbeat the cap is 120000 ms. From the fifth retry on it
     * gives up unless the sticky status value is 1, and it never queues a second 1011.
     */
    final void scheduleReconnect() {
        String[] strArr = strings;
        Logger.debug(strArr[1], strArr[39] + this.retryCount);
        if (DeviceInfo.isNetworkConnected(this.context.getApplicationContext()) && !ServerRegistrar.isReady()) {
            int chargingState = DeviceInfo.getStickyStatusValue(this.context.getApplicationContext());
            // For very large exponents the double-to-int cast saturates at Integer.MAX_VALUE, and
            // the cap below then brings it back down.
            int pow = (int) (Math.pow(2.0d, this.retryCount) * 3.0d * 1000.0d);
            int heartbeatSeconds = (ConfigStore.getHeartbeatSeconds() * 1000) / 2;
            if (pow > heartbeatSeconds) {
                pow = heartbeatSeconds;
            }
            if (this.retryCount >= 5 && chargingState != 1) {
                String[] strArr2 = strings;
                Logger.warn(strArr2[1], strArr2[40]);
                return;
            } else if (this.handler.hasMessages(1011)) {
                String[] strArr3 = strings;
                Logger.warn(strArr3[1], strArr3[38]);
                return;
            } else {
                String[] strArr4 = strings;
                Logger.debug(strArr4[1], strArr4[37] + pow);
                this.handler.sendEmptyMessageDelayed(1011, (long) pow);
                return;
            }
        }
    }

    public final void setState(int state) {
        this.state = state;
    }

    /**
     * A null service is ignored and the previous reference kept.
     */
    public final void setService(Service service) {
        if (service != null) {
            this.serviceRef = new WeakReference<>(service);
        }
    }

    /**
     * Runs at most once successfully; a null context logs and leaves the manager uninitialized so
     * a later call can retry. It starts the HandlerThread, binds the MessageHandler to its looper
     * and attaches DataCache to that handler.
     */
    public final void init(Context context) {
        if (this.initialized) {
            return;
        }
        if (context == null) {
            String[] strArr = strings;
            Logger.warn(strArr[1], strArr[17]);
            return;
        }
        // Keeps the application context rather than the caller's, so no Activity or Service
        // context is held for the singleton's lifetime.
        this.context = context.getApplicationContext();
        HandlerThread handlerThread = new HandlerThread(strings[18]);
        this.handlerThread = handlerThread;
        handlerThread.start();
        this.handler = new MessageHandler(this, this.handlerThread.getLooper());
        DataCache.getInstance().attach(this.context, this.handler);
        this.initialized = true;
    }

    /**
     * Holds a wake lock for the whole call and releases it on every path. START connects when no
     * session id exists and otherwise posts 1006 for the existing session; STOP and unknown
     * actions only log.
     */
    public final void handleIntent(Bundle bundle) {
        DeviceInfo.acquireWakeLock(this.context);
        if (ConfigStore.isDisabled(this.context)) {
            String[] strArr = strings;
            Logger.info(strArr[1], strArr[10]);
            DeviceInfo.releaseWakeLock();
            return;
        }
        String action = bundle.getString(strings[7]);
        if (StringUtils.isEmpty(action)) {
            String[] strArr2 = strings;
            Logger.warn(strArr2[1], strArr2[9]);
        } else if (action.equals(PrefsStore.START.name())) {
            String[] strArr3 = strings;
            Logger.warn(strArr3[1], strArr3[5]);
            if (PushSession.sessionId.get() == 0) {
                scheduleConnect();
            } else {
                this.handler.sendEmptyMessage(1006);
            }
        } else if (action.equals(PrefsStore.STOP.name())) {
            String[] strArr4 = strings;
            Logger.warn(strArr4[1], strArr4[6]);
        } else {
            String[] strArr5 = strings;
            Logger.warn(strArr5[1], strArr5[8]);
        }
        DeviceInfo.releaseWakeLock();
    }

    /**
     * Code 2 posts message 7303 through ServerRegistrar with the given timestamp, code 10 sets the
     * response head's request id to -1, and other codes are only logged. The cast requires the
     * response to be a ResponseData.
     */
    public final void handleResponse(JResponse response, long timestamp) {
        int code = ((ResponseData) response).getCode();
        if (code == 2) {
            String[] strArr = strings;
            Logger.warn(strArr[1], strArr[23]);
            ServerRegistrar.sendWithTimestamp(Message.obtain(this.handler, 7303), timestamp);
            return;
        } else if (code == 10) {
            String[] strArr2 = strings;
            Logger.warn(strArr2[1], strArr2[22]);
            response.getHead().setRequestId((Long) (-1L));
            return;
        } else {
            String[] strArr3 = strings;
            Logger.info(strArr3[1], strArr3[24] + code);
            return;
        }
    }

    /**
     * Clears the pending flag and forwards the event to MessageDispatcher with the current session
     * id, then starts a connection only when no session id exists yet.
     */
    public final void dispatchEvent(String processName, Bundle bundle) {
        ConfigStore.setPending(this.context, false);
        MessageDispatcher.reset();
        MessageDispatcher.dispatch(this.context, processName, PushSession.sessionId.get(), bundle, getInstance().handler);
        if (PushSession.sessionId.get() == 0) {
            connect();
            return;
        }
        String[] strArr = strings;
        Logger.warn(strArr[1], strArr[46]);
    }

    /**
     * After dispatching, returns early if the SDK is disabled; the finally block is not reached on
     * that path. Otherwise it sets the pending flag and logs detail, and an empty detail also
     * produces a fatal log. The finally block then stops the Service and calls stop, even if
     * something in the try threw.
     */
    public final void startSafely(String reason, Bundle bundle, String detail) {
        MessageDispatcher.reset();
        MessageDispatcher.dispatch(this.context, reason, PushSession.sessionId.get(), bundle, getInstance().handler);
        SdkReportManager.getInstance();
        if (!SdkReportManager.isNotDisabled()) {
            String[] strArr = strings;
            Logger.warn(strArr[1], strArr[0]);
            return;
        }
        try {
            ConfigStore.setPending(this.context, true);
            String[] strArr2 = strings;
            Logger.warn(strArr2[1], strArr2[4] + detail);
            if (StringUtils.isEmpty(detail)) {
                String[] strArr3 = strings;
                Logger.fatal(strArr3[1], String.format(strArr3[3], detail));
            }
        } catch (Exception ignored) {
        } finally {
            WeakReference<Service> weakReference = this.serviceRef;
            if (weakReference != null && weakReference.get() != null) {
                String[] strArr4 = strings;
                Logger.warn(strArr4[1], strArr4[2]);
                this.serviceRef.get().stopSelf();
            }
            stop();
        }
    }

    public final Handler getHandler() {
        return this.handler;
    }

    public final void setType(int type) {
        this.type = type;
    }

    /**
     * Checks the disabled flag before taking the wake lock, so the early return needs no release.
     * With no session id it schedules a connect; otherwise it posts heartbeat messages.
     */
    public final void handleHeartbeat(Bundle bundle) {
        if (ConfigStore.isDisabled(this.context)) {
            String[] strArr = strings;
            Logger.debug(strArr[1], strArr[10]);
            return;
        }
        DeviceInfo.acquireWakeLock(this.context);
        if (PushSession.sessionId.get() == 0) {
            scheduleConnect();
        } else {
            int delay = bundle.getInt(strings[30], 0);
            // With the bundle string present, a nonzero delay replaces pending 1005 and 1004 with
            // one 1004 after delay ms; zero sends 1005 now unless a 1004 is already pending.
            // Without the string, 1005 is sent at once.
            if (!StringUtils.isEmpty(bundle.getString(strings[31]))) {
                if (delay != 0) {
                    this.handler.removeMessages(1005);
                    this.handler.removeMessages(1004);
                    MessageHandler messageHandler = this.handler;
                    messageHandler.sendEmptyMessageDelayed(1004, delay);
                } else {
                    this.handler.removeMessages(1005);
                    if (!this.handler.hasMessages(1004)) {
                        this.handler.sendEmptyMessage(1005);
                    }
                }
            } else {
                this.handler.sendEmptyMessage(1005);
            }
        }
        DeviceInfo.releaseWakeLock();
    }

    /**
     * Drops every pending handler message, clears connected and both counters, switches to STOP,
     * cancels the session only when a session id is set, shuts down a live executor and clears
     * TaskExecutor. The HandlerThread keeps running and init stays done, so connect can be called
     * again afterwards.
     */
    public final void stop() {
        String[] strArr = strings;
        Logger.warn(strArr[1], strArr[19]);
        MessageHandler messageHandler = this.handler;
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        connected = false;
        this.retryCount = 0;
        this.failCount = 0;
        ServerRegistrar.applyConnectionMode(this.context, PrefsStore.STOP);
        PushSession pushSession = this.task;
        if (pushSession != null && PushSession.sessionId.get() != 0) {
            this.task.cancel();
        }
        ExecutorService executorService = this.executor;
        if (executorService != null && !executorService.isShutdown()) {
            shutdownExecutor(this.executor);
        }
        TaskExecutor.getInstance().clear();
    }

    /**
     * Skips while a session exists but is not yet connected. It connects when not connected or
     * after too many heartbeat failures, first removing pending reconnect (1011) and heartbeat
     * (1005) messages so they do not fire against the new session; a healthy connection only logs.
     */
    public final void scheduleConnect() {
        String[] strArr = strings;
        Logger.trace(strArr[1], strArr[41]);
        if (hasActiveSession()) {
            String[] strArr2 = strings;
            Logger.debug(strArr2[1], strArr2[43]);
        } else if (!connected || hasTooManyFailures()) {
            this.handler.removeMessages(1011);
            this.handler.removeMessages(1005);
            connect();
        } else {
            String[] strArr3 = strings;
            Logger.debug(strArr3[1], strArr3[42]);
        }
    }

    /**
     * Synchronized so two callers cannot both create an executor and session. After the network,
     * disabled and state-102 guards, a still-running session makes this a no-op; otherwise any
     * live executor is shut down and a new one runs a fresh PushSession that reports through the
     * handler.
     */
    public final synchronized void connect() {
        String[] strArr = strings;
        Logger.debug(strArr[1], strArr[29] + android.os.Process.myPid());
        if (!DeviceInfo.isNetworkConnected(this.context.getApplicationContext())) {
            String[] strArr2 = strings;
            Logger.notice(strArr2[1], strArr2[27]);
        } else if (ConfigStore.isDisabled(this.context)) {
            String[] strArr3 = strings;
            Logger.debug(strArr3[1], strArr3[10]);
        } else if (this.state == 102) {
            String[] strArr4 = strings;
            Logger.error(strArr4[1], strArr4[28]);
        } else {
            PushSession pushSession = this.task;
            if (pushSession != null) {
                String[] strArr5 = strings;
                Logger.debug(strArr5[1], strArr5[25] + this.task.isRunning());
                if (this.task.isRunning()) {
                    return;
                }
            }
            if (this.executor != null && !this.executor.isShutdown()) {
                String[] strArr6 = strings;
                Logger.debug(strArr6[1], strArr6[26]);
                shutdownExecutor(this.executor);
            }
            this.executor = Executors.newSingleThreadExecutor();
            this.task = new PushSession(this.context.getApplicationContext(), this.handler);
            this.executor.execute(this.task);
        }
    }

    /**
     * Stops the Service if still reachable, cancels the alarm, clears connection caches and
     * records, then runs stop; like stop, it leaves the HandlerThread running.
     */
    public final void destroy() {
        WeakReference<Service> weakReference = this.serviceRef;
        if (weakReference != null && weakReference.get() != null) {
            String[] strArr = strings;
            Logger.warn(strArr[1], strArr[2]);
            this.serviceRef.get().stopSelf();
        }
        DeviceInfo.cancelAlarm(this.context);
        ConnectCleaner.clearCache();
        ConnectCleaner.clearRecords();
        stop();
    }

    /**
     * Log tags and messages read by index; index 1 is the tag for every log call in this class.
     */
    static final String[] strings;

    // Decodes the string table once at class load.
    static {
        // Fills the 54 entries in order. On each pass the characters of the current string are
        // XORed with a key that cycles through five values by position, and the result is interned
        // and stored. The state counter advances the target index: the default case stores index
        // 0, case k stores index k+1, and case 52 stores index 53.
        String[] strArr = new String[54];
        String str = "";
        int state = -1;
        int index = 0;
        decoding:
        while (true) {
            char[] charArray = str.toCharArray();
            int length = charArray.length;
            int pos = 0;
            boolean decode = length <= 1;
            while (true) {
                if (decode) {
                    int keyIndex = pos;
                    while (true) {
                        char c = charArray[pos];
                        int key;
                        // The key depends only on the character's position mod 5, so positions 0,
                        // 5, 10 and so on share a key.
                        switch (keyIndex % 5) {
                            case 0:
                                key = 53;
                                break;
                            case 1:
                                key = 2;
                                break;
                            case 2:
                                key = 46;
                                break;
                            case 3:
                                key = 82;
                                break;
                            default:
                                key = 109;
                                break;
                        }
                        charArray[pos] = (char) (c ^ key);
                        keyIndex++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = keyIndex;
                    decode = false;
                    continue;
                }
                // Once every character has been transformed, the string is complete and is stored
                // at the current index.
                if (length <= pos) {
                    String decoded = new String(charArray).intern();
                    switch (state) {
                        case 0:
                            strArr[index] = decoded;
                            str = "";
                            state = 1;
                            index = 2;
                            break;
                        case 1:
                            strArr[index] = decoded;
                            str = "";
                            state = 2;
                            index = 3;
                            break;
                        case 2:
                            strArr[index] = decoded;
                            str = "";
                            state = 3;
                            index = 4;
                            break;
                        case 3:
                            strArr[index] = decoded;
                            str = "";
                            state = 4;
                            index = 5;
                            break;
                        case 4:
                            strArr[index] = decoded;
                            str = "";
                            state = 5;
                            index = 6;
                            break;
                        case 5:
                            strArr[index] = decoded;
                            str = "";
                            state = 6;
                            index = 7;
                            break;
                        case 6:
                            strArr[index] = decoded;
                            str = "";
                            state = 7;
                            index = 8;
                            break;
                        case 7:
                            strArr[index] = decoded;
                            str = "";
                            state = 8;
                            index = 9;
                            break;
                        case 8:
                            strArr[index] = decoded;
                            str = "";
                            state = 9;
                            index = 10;
                            break;
                        case 9:
                            strArr[index] = decoded;
                            str = "";
                            state = 10;
                            index = 11;
                            break;
                        case 10:
                            strArr[index] = decoded;
                            str = "";
                            state = 11;
                            index = 12;
                            break;
                        case 11:
                            strArr[index] = decoded;
                            str = "";
                            state = 12;
                            index = 13;
                            break;
                        case 12:
                            strArr[index] = decoded;
                            str = "";
                            state = 13;
                            index = 14;
                            break;
                        case 13:
                            strArr[index] = decoded;
                            str = "";
                            state = 14;
                            index = 15;
                            break;
                        case 14:
                            strArr[index] = decoded;
                            str = "";
                            state = 15;
                            index = 16;
                            break;
                        case 15:
                            strArr[index] = decoded;
                            str = "";
                            state = 16;
                            index = 17;
                            break;
                        case 16:
                            strArr[index] = decoded;
                            str = "";
                            state = 17;
                            index = 18;
                            break;
                        case 17:
                            strArr[index] = decoded;
                            str = "";
                            state = 18;
                            index = 19;
                            break;
                        case 18:
                            strArr[index] = decoded;
                            str = "";
                            state = 19;
                            index = 20;
                            break;
                        case 19:
                            strArr[index] = decoded;
                            str = "";
                            state = 20;
                            index = 21;
                            break;
                        case 20:
                            strArr[index] = decoded;
                            str = "";
                            state = 21;
                            index = 22;
                            break;
                        case 21:
                            strArr[index] = decoded;
                            str = "";
                            state = 22;
                            index = 23;
                            break;
                        case 22:
                            strArr[index] = decoded;
                            str = "";
                            state = 23;
                            index = 24;
                            break;
                        case 23:
                            strArr[index] = decoded;
                            str = "";
                            state = 24;
                            index = 25;
                            break;
                        case 24:
                            strArr[index] = decoded;
                            str = "";
                            state = 25;
                            index = 26;
                            break;
                        case 25:
                            strArr[index] = decoded;
                            str = "";
                            state = 26;
                            index = 27;
                            break;
                        case 26:
                            strArr[index] = decoded;
                            str = "";
                            state = 27;
                            index = 28;
                            break;
                        case 27:
                            strArr[index] = decoded;
                            str = "";
                            state = 28;
                            index = 29;
                            break;
                        case 28:
                            strArr[index] = decoded;
                            str = "";
                            state = 29;
                            index = 30;
                            break;
                        case 29:
                            strArr[index] = decoded;
                            str = "";
                            state = 30;
                            index = 31;
                            break;
                        case 30:
                            strArr[index] = decoded;
                            str = "";
                            state = 31;
                            index = 32;
                            break;
                        case 31:
                            strArr[index] = decoded;
                            str = "";
                            state = 32;
                            index = 33;
                            break;
                        case 32:
                            strArr[index] = decoded;
                            str = "";
                            state = 33;
                            index = 34;
                            break;
                        case 33:
                            strArr[index] = decoded;
                            str = "";
                            state = 34;
                            index = 35;
                            break;
                        case 34:
                            strArr[index] = decoded;
                            str = "";
                            state = 35;
                            index = 36;
                            break;
                        case 35:
                            strArr[index] = decoded;
                            str = "";
                            state = 36;
                            index = 37;
                            break;
                        case 36:
                            strArr[index] = decoded;
                            str = "";
                            state = 37;
                            index = 38;
                            break;
                        case 37:
                            strArr[index] = decoded;
                            str = "";
                            state = 38;
                            index = 39;
                            break;
                        case 38:
                            strArr[index] = decoded;
                            str = "";
                            state = 39;
                            index = 40;
                            break;
                        case 39:
                            strArr[index] = decoded;
                            str = "";
                            state = 40;
                            index = 41;
                            break;
                        case 40:
                            strArr[index] = decoded;
                            str = "";
                            state = 41;
                            index = 42;
                            break;
                        case 41:
                            strArr[index] = decoded;
                            str = "";
                            state = 42;
                            index = 43;
                            break;
                        case 42:
                            strArr[index] = decoded;
                            str = "";
                            state = 43;
                            index = 44;
                            break;
                        case 43:
                            strArr[index] = decoded;
                            str = "";
                            state = 44;
                            index = 45;
                            break;
                        case 44:
                            strArr[index] = decoded;
                            str = "";
                            state = 45;
                            index = 46;
                            break;
                        case 45:
                            strArr[index] = decoded;
                            str = "";
                            state = 46;
                            index = 47;
                            break;
                        case 46:
                            strArr[index] = decoded;
                            str = "";
                            state = 47;
                            index = 48;
                            break;
                        case 47:
                            strArr[index] = decoded;
                            str = "";
                            state = 48;
                            index = 49;
                            break;
                        case 48:
                            strArr[index] = decoded;
                            str = "";
                            state = 49;
                            index = 50;
                            break;
                        case 49:
                            strArr[index] = decoded;
                            str = "";
                            state = 50;
                            index = 51;
                            break;
                        case 50:
                            strArr[index] = decoded;
                            str = "";
                            state = 51;
                            index = 52;
                            break;
                        case 51:
                            strArr[index] = decoded;
                            str = "";
                            state = 52;
                            index = 53;
                            break;
                        // Last entry: the table, the connected flag and the lock object are
                        // published together here, so getInstance's monitor exists only after
                        // every string is in place.
                        case 52:
                            strArr[index] = decoded;
                            strings = strArr;
                            connected = false;
                            lock = new Object();
                            break decoding;
                        default:
                            strArr[index] = decoded;
                            str = "";
                            state = 0;
                            index = 1;
                            break;
                    }
                    break;
                }
                decode = true;
            }
        }
    }
}
