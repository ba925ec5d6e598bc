package cn.jpush.protocol;

import cn.jiguang.api.JResponse;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * A push message frame (command 3). Its body mirrors the acknowledgement the SDK sends back:
 * code u8, message id u64, then the content (u16 length, UTF-8).
 */
public class PushResponse extends JResponse {

    private int code;
    private long messageId;
    private String content;

    public PushResponse(Object head, ByteBuffer body) {
        super(head, body);
    }

    @Override
    protected void parseBody() {
        // Masked to read unsigned, 0..255: byte 0xC8 gives 200, not -56.
        code = body.get() & 0xff;
        messageId = body.getLong();
        // u16 length, 0..65535: 0x8000 reads as 32768. A length beyond the remaining bytes throws
        // BufferUnderflowException.
        byte[] text = new byte[body.getShort() & 0xffff];
        body.get(text);
        content = new String(text, Charset.forName("UTF-8"));
    }

    public int getCode() {
        return code;
    }

    // The kind of message: the same field as the code.
    public int getMessageType() {
        return code;
    }

    public long getMessageId() {
        return messageId;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return super.toString() + "[code=" + code + ", msgId=" + messageId + "]";
    }
}
