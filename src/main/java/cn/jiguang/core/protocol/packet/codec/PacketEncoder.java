package cn.jiguang.core.protocol.packet.codec;

import cn.jiguang.api.JResponse;

/**
 * Prepares a frame for the native protocol library, which encrypts and writes it: the frame is
 * preceded by one byte naming how the library is to treat it (the heartbeat passes 1).
 * A frame shorter than a head, or whose length field does not match its size, is refused (null).
 */
public final class PacketEncoder {

    private PacketEncoder() {
    }

    public static byte[] encode(byte[] frame, int version) {
        if (frame == null || frame.length < JResponse.HEAD_LENGTH) {
            return null;
        }
        // The first two bytes hold the whole frame length, big-endian. For example, 0x01 0x2C
        // means 300 bytes, head included.
        int length = ((frame[0] & 0xff) << 8) | (frame[1] & 0xff);
        if (length != frame.length) {
            return null;
        }
        // The result is one byte longer than the frame: the version byte, then the frame
        // unchanged.
        byte[] packet = new byte[frame.length + 1];
        // Only the low 8 bits of version are kept.
        packet[0] = (byte) version;
        System.arraycopy(frame, 0, packet, 1, frame.length);
        return packet;
    }
}
