package cn.jiguang.api;

import java.nio.ByteBuffer;

/**
 * An inbound frame from the push server: its head and its body.
 * The head has the layout of the frames the SDK sends (total length u16, version u8, command u8,
 * request id u64, sid u32, uid u64); subclasses read the body of their command.
 */
public abstract class JResponse {

    /**
     * Head size in bytes: 2 + 1 + 1 + 8 + 4 + 8 = 24. PushSession skips shorter frames.
     */
    public static final int HEAD_LENGTH = 24;

    protected final Head head;
    protected final ByteBuffer body;

    /**
     * head must be a Head. parseBody runs inside this constructor, before a subclass's field
     * initializers and constructor body.
     */
    protected JResponse(Object head, ByteBuffer body) {
        this.head = (Head) head;
        this.body = body;
        if (body != null) {
            parseBody();
        }
    }

    protected void parseBody() {
    }

    public Head getHead() {
        return head;
    }

    public int getCommand() {
        return head.command;
    }

    public long getRid() {
        return head.requestId();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + head;
    }

    public static final class Head {
        public final int length;
        public final int version;
        public final int command;
        Long requestId;
        public final int sid;
        public final long uid;

        // Reads the head from the start of a frame.
        public Head(ByteBuffer frame) {
            // Unsigned reads: a length field of 0xFFFF gives 65535, not -1.
            this.length = frame.getShort() & 0xffff;
            this.version = frame.get() & 0xff;
            this.command = frame.get() & 0xff;
            // The field order and sizes must match the layout the SDK writes. A wrapped ByteBuffer
            // is big-endian.
            this.requestId = frame.getLong();
            this.sid = frame.getInt();
            this.uid = frame.getLong();
        }

        public void setRequestId(Long requestId) {
            this.requestId = requestId;
        }

        public long requestId() {
            return requestId;
        }

        @Override
        public String toString() {
            return "[len=" + length + ", ver=" + version + ", cmd=" + command + ", rid=" + requestId
                    + ", sid=" + sid + ", uid=" + uid + "]";
        }
    }
}
