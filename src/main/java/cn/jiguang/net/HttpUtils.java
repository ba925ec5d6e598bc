/*
 * Performs one blocking GET and reads the whole body into memory. httpGet applies timeouts and
 * headers, picks a stream by status, drains it with readInputStream, and always disconnects.
 */
package cn.jiguang.net;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Plain HTTP GET over HttpURLConnection.
 */
public final class HttpUtils {

    private HttpUtils() {
    }

    // The context is not needed for the request itself (callers may pass null).
    public static HttpResponse httpGet(Context context, HttpRequest request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            // Both timeouts are 30 seconds; when one expires, an IOException reaches the caller.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            for (Map.Entry<String, String> property : request.getRequestProperties().entrySet()) {
                connection.setRequestProperty(property.getKey(), property.getValue());
            }
            int code = connection.getResponseCode();
            // Codes of 400 and above read getErrorStream so an error reply's body is still
            // returned. That stream may be null, which leaves body null.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            byte[] body = null;
            if (in != null) {
                try {
                    body = readInputStream(in);
                } finally {
                    in.close();
                }
            }
            return new HttpResponse(code, body);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Reads 4096 bytes at a time until end of stream. An empty stream gives an empty array, and
     * the caller closes the stream.
     */
    public static byte[] readInputStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
