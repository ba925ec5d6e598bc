/*
 * Each call builds one POST over an HttpURLConnection with 30-second connect and read timeouts,
 * and finally always disconnects it. The body is the envelope's JSON text as UTF-8, signed and
 * gzipped when compressed is set.
 */
package cn.jiguang.c.connect;

import android.content.Context;

import cn.jiguang.log.Logger;
import cn.jiguang.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

/**
 * Posts one report envelope to the report server.
 * Returns the HTTP status, or: -1 the server could not be reached (keep the report),
 * -2 there is no report address, -3 the report could not be signed (drop it).
 */
final class ReportUploader {

    private static final String TAG = ReportUploader.class.getSimpleName();

    private ReportUploader() {
    }

    // compressed: the body goes gzipped, signed with the registered uid (basic authorization).
    static int upload(Context context, JSONObject envelope, boolean compressed) {
        // Checked before any connection is opened, so -2 costs no network work.
        String url = ReportCache.buildUrl(0);
        if (StringUtils.isEmpty(url)) {
            Logger.warn(TAG, "no report address");
            return -2;
        }
        String body = envelope.toString();
        HttpURLConnection connection = null;
        try {
            // UnsupportedEncodingException is an IOException, so it too ends in -1.
            byte[] data = body.getBytes("UTF-8");
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (compressed) {
                // The signature is taken over the uncompressed JSON text, not over the gzipped
                // bytes that are sent.
                String signature = ReportCache.signData(body, 1);
                if (StringUtils.isEmpty(signature)) {
                    // The finally block still runs and disconnects the unused connection.
                    return -3;
                }
                connection.setRequestProperty("Authorization", "Basic " + ReportCache.base64Encode(signature));
                connection.setRequestProperty("Content-Encoding", "gzip");
                data = gzip(data);
            }
            // getOutputStream connects, so every request property has to be set above this point.
            OutputStream out = connection.getOutputStream();
            out.write(data);
            out.close();
            // Any HTTP status, 500 included, is returned as is; only an IOException maps to -1.
            int code = connection.getResponseCode();
            Logger.debug(TAG, "report upload: " + code);
            return code;
        } catch (IOException e) {
            Logger.warn(TAG, "report upload failed: " + e);
            return -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(bytes);
        gzip.write(data);
        // Closing writes the gzip trailer, so the bytes are read only after close.
        gzip.close();
        return bytes.toByteArray();
    }
}
