package cn.jiguang.net;

/**
 * An HTTP response: the status code and the body.
 */
public class HttpResponse {

    private final int responseCode;
    private final byte[] body;

    public HttpResponse(int responseCode, byte[] body) {
        this.responseCode = responseCode;
        this.body = body;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public byte[] getBody() {
        // Null when the server gave no stream to read; an empty array when the body was empty.
        return body;
    }
}
