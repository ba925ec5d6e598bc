package cn.jiguang.c.connect;

/**
 * Told how a synchronous report upload ended: 0 when the server took it, -1 otherwise.
 */
public interface SendCallback {

    void onResult(int resultCode);
}
