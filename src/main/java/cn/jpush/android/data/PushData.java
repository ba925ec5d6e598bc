package cn.jpush.android.data;

import java.io.Serializable;

/**
 * What identifies a push message.
 */
public class PushData implements Serializable {

    /**
     * Serializable so a message can travel as an intent extra, as PushActivity reads it.
     */
    public String msgId;
}
