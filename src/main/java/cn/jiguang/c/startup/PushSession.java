package cn.jiguang.c.startup;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jiguang.api.JResponse;
import cn.jiguang.c.connect.MessageDispatcher;
import cn.jiguang.c.connect.ServerRegistrar;
import cn.jiguang.core.protocol.packet.ResponseData;
import cn.jiguang.log.Logger;
import cn.jiguang.service.Protocol;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One session with the push server, run on the connection's executor. The native protocol library
 * opens the connection and reads and writes the frames; this class reports the session's state to
 * the connection's handler (7301 connected, 7304 disconnected, 7306 failed, with the session id)
 * and hands each inbound frame to the module that handles its command, or to the connection.
 */
final class PushSession implements Runnable {

    private static final String TAG = PushSession.class.getSimpleName();
    private static final int MAX_FRAME = 20480;

    // True while a session is being opened: no heartbeat is sent meanwhile.
    static final AtomicBoolean busy = new AtomicBoolean(false);
    // Id of the open session, 0 when there is none.
    static final AtomicLong sessionId = new AtomicLong(0L);

    private final Context context;
    private final Handler handler;
    private volatile boolean running;
    private volatile boolean cancelled;

    PushSession(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public final void run() {
        running = true;
        // Heartbeats stay off from here until the open either succeeds or fails. Every exit path
        // below clears busy again, including the finally block.
        busy.set(true);
        try {
            long id = Protocol.InitConn();
            // A cancel() that lands while InitConn is still running is caught here. An id that did
            // open is then closed, so it is not left behind.
            if (id <= 0L || cancelled) {
                Logger.warn(TAG, "connect failed: " + id);
                if (id > 0L) {
                    Protocol.Close(id);
                }
                busy.set(false);
                // The failure goes out as 7306 with the id cast into arg2. That is the error code
                // when id <= 0, or the opened id when the session was cancelled.
                ServerRegistrar.sendWithTimestamp(Message.obtain(handler, 7306, 0, (int) id), id);
                return;
            }
            // The id is published before 7301 goes out, so cancel() from another thread can
            // already close this session.
            sessionId.set(id);
            busy.set(false);
            ServerRegistrar.sendWithTimestamp(Message.obtain(handler, 7301), id);
            byte[] buffer = new byte[MAX_FRAME];
            while (!cancelled) {
                int length = Protocol.RecvData(id, buffer);
                if (length < 0) {
                    break;
                }
                // Frames shorter than the head carry no command and are dropped.
                if (length >= JResponse.HEAD_LENGTH) {
                    // The buffer is reused by the next RecvData, so each frame gets its own copy,
                    // limited to the bytes received.
                    onFrame(id, ByteBuffer.wrap(buffer.clone(), 0, length));
                }
            }
        } finally {
            // getAndSet clears the id, so no later reader sees a closed session. 7304 is sent only
            // if a session was actually opened.
            long id = sessionId.getAndSet(0L);
            if (id != 0L) {
                Protocol.Close(id);
                ServerRegistrar.sendWithTimestamp(Message.obtain(handler, 7304), id);
            }
            busy.set(false);
            running = false;
        }
    }

    private void onFrame(long id, ByteBuffer frame) {
        JResponse.Head head = new JResponse.Head(frame);
        // slice() starts at the current position, so the body is whatever the Head constructor
        // left unread.
        ByteBuffer body = frame.slice();
        // Any answer carrying a request id drops that request's pending record, matched by id.
        DataCache.getInstance().removeRecord(new PendingRecord(head.requestId(), null, null, 0));
        // Registered modules get the frame first. The connection sees it only when no module took
        // it.
        if (!MessageDispatcher.getInstance().dispatchResponse(context, head.requestId(), head.command, head, body)) {
            ConnectionManager.getInstance().handleResponse(new ResponseData(head, body), id);
        }
    }

    void cancel() {
        cancelled = true;
        long id = sessionId.get();
        if (id != 0L) {
            Protocol.Close(id);
        }
    }

    boolean isRunning() {
        return running;
    }
}
