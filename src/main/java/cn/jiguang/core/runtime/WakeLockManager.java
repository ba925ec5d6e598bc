package cn.jiguang.core.runtime;

import android.os.PowerManager;

/**
 * Holds the wake lock the core takes while it handles an intent or a heartbeat.
 */
public final class WakeLockManager {

    private static final WakeLockManager instance = new WakeLockManager();
    private PowerManager.WakeLock wakeLock;

    private WakeLockManager() {
    }

    public static WakeLockManager getInstance() {
        return instance;
    }

    /**
     * Only stores the reference. Acquiring and releasing the lock is up to the caller.
     */
    public synchronized void setWakeLock(PowerManager.WakeLock wakeLock) {
        this.wakeLock = wakeLock;
    }

    public synchronized PowerManager.WakeLock getWakeLock() {
        // Null until a lock has been set.
        return wakeLock;
    }
}
