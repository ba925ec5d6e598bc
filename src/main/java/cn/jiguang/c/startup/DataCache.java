package cn.jiguang.c.startup;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jiguang.core.protocol.packet.codec.PacketEncoder;
import cn.jiguang.log.Logger;
import cn.jiguang.service.Protocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The connection's outbound side: frames queued while offline, requests waiting for their reply,
 * and the properties the modules set on the connection.
 */
public final class DataCache {

    private static final String TAG = DataCache.class.getSimpleName();
    private static final DataCache instance = new DataCache();

    /**
     * 10 s: the delay before the 7403 timeout message for a sent request.
     */
    private static final long REQUEST_TIMEOUT_MS = 10000L;

    private Handler handler;
    private final Map<String, Object> properties = new HashMap<>();
    private final LinkedList<PendingRecord> queue = new LinkedList<>();
    private final List<PendingRecord> records = new ArrayList<>();

    private DataCache() {
    }

    public static DataCache getInstance() {
        return instance;
    }

    /**
     * Until attach runs, requests are sent without a timeout message.
     */
    void attach(Context context, Handler handler) {
        this.handler = handler;
    }

    synchronized void setProperty(String key, Object value) {
        properties.put(key, value);
    }

    // Sends the frames queued while offline.
    void onConnected() {
        List<PendingRecord> waiting;
        synchronized (this) {
            // Copied and emptied under the lock, then sent outside it. A frame that fails again is
            // queued anew by sendData, not lost.
            waiting = new ArrayList<>(queue);
            queue.clear();
        }
        for (PendingRecord record : waiting) {
            sendData(record.data, record.sdkKey, record.type);
        }
    }

    // Requests still waiting for a reply will get none on this session: they are sent again on the next.
    synchronized void onDisconnected() {
        // Unanswered requests move to the offline queue with their rid, so onConnected resends
        // them.
        for (PendingRecord record : records) {
            queue.add(record);
        }
        records.clear();
    }

    // A module's frame: sent now when connected, else queued.
    void push(byte[] data, String sdkKey, int type) {
        if (ConnectionManager.isConnected()) {
            sendData(data, sdkKey, type);
        } else {
            synchronized (this) {
                queue.add(new PendingRecord(0L, data, sdkKey, type));
            }
            Logger.debug(TAG, "queued a frame of " + sdkKey + " until connected");
        }
    }

    void sendData(byte[] data, String sdkKey, int type) {
        byte[] packet = PacketEncoder.encode(data, 1);
        if (packet == null) {
            Logger.warn(TAG, "refused a malformed frame of " + sdkKey);
            return;
        }
        // A negative result means nothing went out. The raw frame is queued, not the encoded
        // packet, so it is encoded again on resend.
        int rc = Protocol.SendData(PushSession.sessionId.get(), packet, 3);
        if (rc < 0) {
            Logger.warn(TAG, "send failed (" + rc + "), frame of " + sdkKey + " queued");
            synchronized (this) {
                queue.add(new PendingRecord(0L, data, sdkKey, type));
            }
        }
    }

    // A request that expects a reply: sent, and kept until the reply or its timeout (message 7403) removes it.
    void sendRequest(long rid, String sdkKey, Object data) {
        // A request without a byte[] frame is dropped: no record and no timeout.
        if (!(data instanceof byte[])) {
            Logger.warn(TAG, "request " + rid + " of " + sdkKey + " has no frame");
            return;
        }
        PendingRecord record = new PendingRecord(rid, (byte[]) data, sdkKey, 0);
        // Recorded before sending, so a fast reply finds the record to remove.
        addRecord(record);
        sendData(record.data, sdkKey, 0);
        if (handler != null) {
            handler.sendMessageDelayed(Message.obtain(handler, 7403, record), REQUEST_TIMEOUT_MS);
        }
    }

    synchronized void addRecord(PendingRecord record) {
        records.add(record);
    }

    synchronized void removeRecord(PendingRecord record) {
        Iterator<PendingRecord> it = records.iterator();
        while (it.hasNext()) {
            // Matches by rid alone and removes every record with that rid.
            if (it.next().rid == record.rid) {
                it.remove();
            }
        }
    }

    public synchronized void clearQueue() {
        // Queued frames are dropped unsent.
        queue.clear();
    }

    public synchronized void clearRecords() {
        records.clear();
    }
}
