package cn.jiguang.c.startup;

/**
 * A frame of an SDK module: waiting to be sent, or sent and waiting for the reply to its request id.
 */
final class PendingRecord {

    final long rid;
    final byte[] data;
    final String sdkKey;
    final int type;
    /**
     * Milliseconds at construction. A record moved back to the queue keeps its first time.
     */
    final long time;

    /**
     * data, sdkKey and type may be null or 0 when the record only serves to remove a request by
     * rid.
     */
    PendingRecord(long rid, byte[] data, String sdkKey, int type) {
        this.rid = rid;
        this.data = data;
        this.sdkKey = sdkKey;
        this.type = type;
        this.time = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return "PendingRecord[rid=" + rid + ", sdk=" + sdkKey + ", type=" + type + ", bytes="
                + (data == null ? 0 : data.length) + "]";
    }
}
