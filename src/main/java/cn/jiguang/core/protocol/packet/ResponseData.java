package cn.jiguang.core.protocol.packet;

import cn.jiguang.api.JResponse;

import java.nio.ByteBuffer;

/**
 * A reply to one of the core's own commands (heartbeat 2, action 10, ...): its code is the command it answers.
 */
public class ResponseData extends JResponse {

    public ResponseData(Object head, ByteBuffer body) {
        super(head, body);
    }

    public int getCode() {
        // The code is the command field of the head, so it names the command being answered.
        return getCommand();
    }
}
