package cn.jiguang.core.connect;

import cn.jiguang.c.startup.DataCache;

/**
 * Empties what the connection keeps when the core is destroyed.
 */
public final class ConnectCleaner {

    private ConnectCleaner() {
    }

    // Drops the frames waiting to be sent.
    public static void clearCache() {
        // Both methods act on the one shared DataCache instance, so every user of it is affected.
        DataCache.getInstance().clearQueue();
    }

    // Drops the requests waiting for a reply.
    public static void clearRecords() {
        DataCache.getInstance().clearRecords();
    }
}
