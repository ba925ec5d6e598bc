package cn.jiguang.api.utils;

import java.nio.ByteBuffer;

/**
 * Writes a frame in network byte order into a buffer of fixed capacity.
 */
public class OutputDataUtil {

    private final ByteBuffer buffer;

    /**
     * Capacity is fixed: writing past it throws BufferOverflowException. Values are written
     * big-endian.
     */
    public OutputDataUtil(int capacity) {
        this.buffer = ByteBuffer.allocate(capacity);
    }

    public void writeU8(int value) {
        buffer.put((byte) value);
    }

    public void writeU16(int value) {
        // Keeps only the low 16 bits: 70000 is written as 4464.
        buffer.putShort((short) value);
    }

    public void writeU32(int value) {
        buffer.putInt(value);
    }

    public void writeU64(long value) {
        buffer.putLong(value);
    }

    // The bytes, preceded by their length as u16.
    public void writeByteArrayincludeLength(byte[] data) {
        writeU16(data.length);
        buffer.put(data);
    }

    /**
     * Absolute write: the position stays where it is, so a length can be filled in after the frame
     * is complete.
     */
    public void writeU16At(int value, int offset) {
        buffer.putShort(offset, (short) value);
    }

    public int current() {
        return buffer.position();
    }

    public byte[] toByteArray() {
        // Copies only the bytes written so far, not the whole capacity.
        byte[] data = new byte[buffer.position()];
        System.arraycopy(buffer.array(), 0, data, 0, data.length);
        return data;
    }
}
