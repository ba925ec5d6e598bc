/*
 * Pairs a message id with a message text and makes two entries equal only when both values match,
 * so an entry can serve as a key in hash-based collections.
 */
package cn.jpush.android.data;

import android.text.TextUtils;

/**
 * A received message as remembered for de-duplication: the message id and the text.
 */
public final class MessageEntry {

    private final String msgId;
    private final String message;

    /**
     * The id comes from received and the text from content, which may be different objects; either
     * argument being null throws a NullPointerException.
     */
    public MessageEntry(PushMessage received, PushMessage content) {
        this.msgId = received.msgId;
        this.message = content.message;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MessageEntry)) {
            return false;
        }
        MessageEntry other = (MessageEntry) o;
        return TextUtils.equals(msgId, other.msgId) && TextUtils.equals(message, other.message);
    }

    @Override
    public int hashCode() {
        // Null fields hash as 0, matching TextUtils.equals treating two nulls as equal; both null
        // gives 0 * 31 + 0 = 0.
        return (msgId == null ? 0 : msgId.hashCode()) * 31 + (message == null ? 0 : message.hashCode());
    }

    @Override
    public String toString() {
        return "MessageEntry[msgId=" + msgId + "]";
    }
}
