package cn.jpush.protocol;

import cn.jiguang.api.JResponse;

import java.nio.ByteBuffer;

/**
 * The reply to an action request (command 10); the push module only logs it.
 */
public class ActionResponse extends JResponse {

    public ActionResponse(Object head, ByteBuffer body) {
        // Parsing is left entirely to JResponse; no fields are read here.
        super(head, body);
    }
}
