/*
 * Stand-in for the native push protocol library (a JNI library that is not in this project and not
 * served by any registry here). The real library opens the TCP connection to the push server,
 * encrypts, writes and reads the frames. This stand-in has no library and no server behind it:
 * opening a connection fails, sending and reading fail, so the SDK's connection takes its
 * failure paths (connect failed, frame not sent).
 */
package cn.jiguang.service;

public final class Protocol {

    /** Returned by every call: the native library is not present. */
    public static final int ERROR_NO_LIBRARY = -1;

    private Protocol() {
    }

    /** Opens a session with the push server; its id (> 0), or a negative error code. */
    public static long InitConn() {
        return ERROR_NO_LIBRARY;
    }

    /** Writes an encoded frame on the session; bytes written, or a negative error code. */
    public static int SendData(long sessionId, byte[] packet, int timeoutSeconds) {
        return ERROR_NO_LIBRARY;
    }

    /** Reads the next inbound frame of the session into buffer; its length, or a negative error code. */
    public static int RecvData(long sessionId, byte[] buffer) {
        return ERROR_NO_LIBRARY;
    }

    /** Closes the session. */
    public static void Close(long sessionId) {
    }
}
