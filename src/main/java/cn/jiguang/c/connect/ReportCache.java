/*
 * Collects JSON report records, merges them with a report cache held both in memory (cacheData)
 * and in an app-private file, and uploads them in size-limited chunks. Records handed to
 * submitAsync are queued on one background thread; submitRecordsWithCallback instead uploads
 * directly on the caller's thread and never touches the cache. During sendReports, the root JSON
 * object is reused as the upload envelope: common fields are written into it, and its record array
 * is swapped for each chunk in turn. After each upload, the result code decides whether the chunk
 * is dropped or the unsent chunks are written back. The rest of the class builds server URLs,
 * gzips and signs payloads, and normalizes the stored server address.
 */
package cn.jiguang.c.connect;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import cn.jiguang.api.SdkType;
import cn.jiguang.core.CoreConfig;
import cn.jiguang.c.state.ConfigStore;
import cn.jiguang.log.Logger;
import cn.jiguang.utils.DeviceInfo;
import cn.jiguang.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state and behavior are static, so every caller in the process shares one cache, one upload
 * thread and one server address.
 */
public class ReportCache {

    /**
     * Built once in the static initializer with 65 entries; the class uses its entries as log
     * text, JSON keys and file names, by index only.
     */
    static final String[] stringTable;
    static final String logTag;
    /**
     * Starts empty and is filled lazily by getServerUrl; setServerUrl and isCurrentUrl also assign
     * it.
     */
    private static String serverUrl;
    private static String fileNamePart;
    private static String urlSuffix;
    private static final String cacheFilePrefix;
    /**
     * A single worker thread, so tasks queued through submitAsync run one at a time in submission
     * order.
     */
    private static ExecutorService executor;
    /**
     * In-memory copy of the main cache file's JSON; null means it has not been loaded yet or was
     * cleared, and sendReports then rereads the file.
     */
    public static JSONObject cacheData;
    /**
     * Guards only the file write inside writeCacheFile; assignments to cacheData are made outside
     * it.
     */
    private static Object lock;

    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", ""
        };
        // Sized to match the 65 entries of encoded, so each slot is filled by the loop below.
        String[] table = new String[65];
        for (int i = 0; i < encoded.length; i++) {
            table[i] = decode(encoded[i]);
        }
        stringTable = table;
        logTag = ReportCache.class.getSimpleName();
        serverUrl = "";
        fileNamePart = decode("");
        urlSuffix = decode("");
        cacheFilePrefix = stringTable[24] + fileNamePart;
        executor = Executors.newSingleThreadExecutor();
        cacheData = null;
        lock = new Object();
    }

    // Reverses the XOR obfuscation of the string constants.
    private static String decode(String encoded) {
        // The key for each character is chosen by its index modulo 5 and repeats every five
        // characters; applying the same XOR a second time restores the input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mod = i % 5;
            chars[i] = (char) (chars[i] ^ (mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? 54 : 26 : 5 : 112 : 90));
        }
        // Interning makes equal results share one instance.
        return new String(chars).intern();
    }

    /**
     * Walks records from the last (newest) to the first and packs them into chunks of at most
     * 20480 bytes each, so the newest chunk comes first and records run newest first inside each
     * chunk. Example with byte sizes 15000, 8000, 5000: 5000 gives j=5000, 8000 gives j=13000, and
     * 15000 pushes j to 28000, which closes [r3,r2] and starts [r1]; the result is [[r3,r2],[r1]].
     * If the first record visited is over 20480 bytes by itself, an empty array is added first;
     * sendReports skips empty chunks.
     */
    private static ArrayList<JSONArray> splitByLimit(JSONArray records, int maxChunkSize) {
        ArrayList<JSONArray> chunks = new ArrayList<JSONArray>();
        JSONArray chunk = new JSONArray();
        if (records != null && records.length() > 0) {
            int i = 0; int j = 0;
            for (int k = records.length() - 1; k >= 0; k--) {
                JSONObject record = records.optJSONObject(k);
                if (record != null) {
                    try {
                        // Size is measured in encoded bytes, not characters. An encoding failure
                        // skips this record without counting it toward either total.
                        int m = record.toString().getBytes(stringTable[2]).length;
                        i += m;
                        // i is the running total over all records visited. Once it passes 204800
                        // bytes, the chunks finished so far are returned; the partly filled chunk
                        // and all older records are left out. The cap is not applied when k is 1
                        // or 0.
                        if (i > 204800 && k > 1) {
                            return chunks;
                        }
                        j += m;
                        // When this record would push the current chunk past the limit, the chunk
                        // is closed and the record opens a new one, so j restarts at this record's
                        // size.
                        if (j > 20480) {
                            j = m;
                            chunks.add(chunk);
                            chunk = new JSONArray();
                            chunk.put(record);
                        } else {
                            chunk.put(record);
                        }
                    } catch (UnsupportedEncodingException ex) {
                        Logger.error(logTag, ex.getMessage());
                    }
                }
            }
            if (chunk.length() > 0) {
                chunks.add(chunk);
            }
        }
        return chunks;
    }

    /**
     * Returns null for an empty name, a null context, a missing or unreadable file, empty content
     * or content that is not a JSON object; it never throws to the caller.
     */
    public static JSONObject readCacheFile(Context context, String fileName) {
        if (fileName == null || fileName.length() <= 0) {
            Logger.debug(logTag, stringTable[49]);
            return null;
        }
        // Used only in log text; the file actually opened is fileName itself.
        String cacheFileName = getCacheFileName(fileName);
        if (context == null) {
            Logger.debug(logTag, stringTable[47] + cacheFileName);
            return null;
        }
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = context.openFileInput(fileName);
            byte[] data = new byte[fileInputStream.available() + 1];
            fileInputStream.read(data);
            // Closed here as soon as the read is done; the second close in the finally block is
            // harmless because closeQuietly swallows IOException.
            closeQuietly(fileInputStream);
            try {
                String str = new String(data, stringTable[2]);
                if (StringUtils.isEmpty(str)) {
                    Logger.debug(logTag, cacheFileName + stringTable[46]);
                    return null;
                }
                return new JSONObject(str);
            } catch (UnsupportedEncodingException e1) {
                Logger.debug(logTag, stringTable[17] + cacheFileName + stringTable[50] + e1.getMessage());
            } catch (JSONException e2) {
                Logger.debug(logTag, stringTable[48] + cacheFileName + stringTable[51] + e2.getMessage());
            }
            return null;
        } catch (FileNotFoundException fileNotFound) {
            Logger.debug(logTag, stringTable[18] + cacheFileName + stringTable[53] + fileNotFound.getMessage());
            return null;
        } catch (IOException ioException) {
            Logger.debug(logTag, stringTable[52] + cacheFileName + stringTable[50] + ioException.getMessage());
            return null;
        } finally {
            closeQuietly(fileInputStream);
        }
    }

    /**
     * Empties the file named by stringTable[6], drops the in-memory cache and empties the main
     * cache file.
     */
    public static void reset(Context context) {
        Logger.debug(logTag, stringTable[7]);
        writeCacheFile(context, stringTable[6], null);
        clearCache(context);
        writeCacheFile(context, stringTable[0], null);
    }

    /**
     * Frees room for length incoming bytes under a 204800-byte cap by dropping the oldest records
     * from the front of the cached array. Example: a 200000-byte cache and length 10000 give
     * needToRemove 5200; with 3000-byte records, the first two are dropped (byteSize 0 and 3000
     * are still below 5200) and the rest are kept from byteSize 6000 on.
     */
    public static void trimCache(Context context, int length) {
        if (cacheData == null) {
            return;
        }
        // Incoming data alone fills the cap, so nothing cached can stay.
        if (length >= 204800) {
            clearCache(context);
            return;
        }
        int needToRemove = 0;
        try {
            // Measures the whole cache object, envelope fields included. If encoding fails, the
            // value stays 0 and only length counts.
            needToRemove = cacheData.toString().getBytes(stringTable[8]).length;
        } catch (UnsupportedEncodingException ignored) {
        }
        needToRemove = length + needToRemove - 204800;
        if (needToRemove <= 0) {
            return;
        }

        JSONArray datas = cacheData.optJSONArray(stringTable[1]);
        if (datas != null && datas.length() > 0) {
            try {
                JSONArray arr = new JSONArray();
                int byteSize = 0;

                for (int i = 0; i < datas.length(); i++) {
                    JSONObject data = datas.getJSONObject(i);
                    if (data == null) {
                        continue;
                    }
                    if (byteSize >= needToRemove) {
                        arr.put(data);
                    }
                    // Added after the keep check, so a record is kept only if the bytes of the
                    // records before it already reach needToRemove.
                    byteSize += data.toString().getBytes(stringTable[8]).length;
                }

                if (arr.length() > 0) {
                    cacheData.put(stringTable[1], arr);
                } else {
                    // Everything was dropped, so writeCacheFile below receives null and writes an
                    // empty file.
                    cacheData = null;
                }
                writeCacheFile(context, stringTable[0], cacheData);
            } catch (JSONException ignored) {
            } catch (UnsupportedEncodingException ignored) {
            }
        }
    }

    public static void submitRecords(Context context, JSONArray rows) {
        submitAsync(context, rows, "");
    }

    /**
     * Runs on the calling thread and reports 0 only when the upload returns 200; every validation
     * or upload failure reports -1, and the rows are not cached. A null callback is allowed.
     */
    public static void submitRecordsWithCallback(final Context context, JSONArray rows, SendCallback callback) {
        Logger.verbose(logTag, stringTable[30]);
        JSONObject envelope = new JSONObject();
        if (context == null || rows == null || rows.length() <= 0) {
            Logger.warn(logTag, stringTable[28] + context + stringTable[32] + rows);
            if (callback != null) {
                callback.onResult(-1);
            }
            return;
        }

        try {
            Logger.debug(logTag, stringTable[26] + rows.toString().getBytes(stringTable[8]).length);
        } catch (UnsupportedEncodingException ignored) {
        }

        try {
            envelope.put(stringTable[1], rows);
        } catch (JSONException ex) {
            Logger.debug(logTag, stringTable[31] + ex);
            if (callback != null) {
                callback.onResult(-1);
            }
            return;
        }

        try {
            // Returns false when ConfigStore has no uid or the app key is empty.
            if (!fillCommonFields(envelope, context)) {
                if (callback != null) {
                    callback.onResult(-1);
                }
                return;
            }
        } catch (Exception ex) {
            Logger.debug(logTag, stringTable[29] + ex);
            if (callback != null) {
                callback.onResult(-1);
            }
            return;
        }

        try {
            // The indented form is used for readability; if it throws, the compact form is logged
            // instead.
            Logger.dump(logTag, stringTable[27] + envelope.toString(1));
        } catch (JSONException ignored) {
            Logger.dump(logTag, stringTable[27] + envelope.toString());
        }

        int rc = ReportUploader.upload(context, envelope, true);
        if (callback != null) {
            callback.onResult(rc == 200 ? 0 : -1);
        }
    }

    /**
     * Checks context and rows before queuing, so an empty or null batch never reaches the worker
     * thread.
     */
    public static void submitAsync(final Context context, final JSONArray rows, final String sdkType) {
        if (context == null) {
            Logger.debug(logTag, stringTable[34]);
            return;
        }
        if (rows == null || rows.length() <= 0) {
            Logger.debug(logTag, stringTable[33]);
            return;
        }
        executor.execute(new SendReportTask(context, rows, sdkType));
    }

    public static void submitRecord(Context context, JSONObject object) {
        // Wraps the single object in a one-element array, so it goes through the same queued path
        // as a batch.
        submitAsync(context, new JSONArray().put(object), "");
    }

    public static void submitRecordWithTag(Context context, JSONObject object, String sdkTag) {
        submitAsync(context, new JSONArray().put(object), sdkTag);
    }

    /**
     * Flattens the unsent chunks back into one records array under root and makes it both the
     * in-memory cache and the file content. Because chunks come from splitByLimit, the stored
     * order is newest first. root also still carries the common fields added for the last upload.
     * With no chunks left, the cache is cleared first, and root is then stored with an empty
     * array.
     */
    private static void persistChunks(Context context, JSONObject root, ArrayList<JSONArray> blocks) {
        JSONArray combined = new JSONArray();
        if (blocks.size() <= 0) {
            clearCache(context);
        } else {
            for (int i = 0; i < blocks.size(); i++) {
                JSONArray item = blocks.get(i);
                for (int j = 0; j < item.length(); j++) {
                    if (item.optJSONObject(j) != null) {
                        combined.put(item.optJSONObject(j));
                    }
                }
            }
        }

        try {
            root.put(stringTable[1], combined);
        } catch (JSONException ignored) {
        }
        cacheData = root;
        writeCacheFile(context, stringTable[0], root);
    }

    /**
     * Drops one chunk that has been sent or discarded and writes the rest back in the same
     * flattened form as persistChunks. When the list holds only one chunk, the whole cache is
     * cleared instead.
     */
    static void removeChunkAndPersist(Context context, JSONObject root, JSONArray chunk, ArrayList<JSONArray> blocks) {
        if (blocks.size() == 1) {
            clearCache(context);
            return;
        }
        if (chunk == null) {
            return;
        }
        if (blocks.size() > 1) {
            // Removes the first entry equal to chunk; remaining is the live list that sendReports
            // keeps using for later persists.
            blocks.remove(chunk);
            JSONArray combined = new JSONArray();
            for (int i = 0; i < blocks.size(); i++) {
                JSONArray item = blocks.get(i);
                for (int j = 0; j < item.length(); j++) {
                    if (item.optJSONObject(j) != null) {
                        combined.put(item.optJSONObject(j));
                    }
                }
            }
            try {
                root.put(stringTable[1], combined);
            } catch (JSONException ignored) {
            }
            cacheData = root;
            writeCacheFile(context, stringTable[0], root);
        }
    }

    /**
     * Accepts null and swallows IOException, so it can be called in finally blocks and on streams
     * that are already closed.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Overwrites the private file named fileName; mode 0 replaces any earlier content. A null
     * content writes an empty file. Returns false for an empty name, a null context or any write
     * error, and true once the bytes have been written.
     */
    public static boolean writeCacheFile(Context context, String fileName, JSONObject content) {
        if (StringUtils.isEmpty(fileName)) {
            Logger.debug(logTag, stringTable[22]);
            return false;
        }
        String cacheFileName = getCacheFileName(fileName);
        if (context == null) {
            Logger.debug(logTag, stringTable[14] + cacheFileName);
            return false;
        }
        synchronized (lock) {
            String payload = "";
            if (content != null) {
                payload = content.toString();
                // Only the main cache file's content is dumped to the verbose log.
                if (fileName.equals(stringTable[0])) {
                    try {
                        Logger.verbose(logTag, stringTable[12] + content.toString(1));
                    } catch (Exception ex) {
                        Logger.debugError(logTag, stringTable[19], ex);
                    }
                }
            }
            FileOutputStream fos = null;
            try {
                fos = context.openFileOutput(fileName, 0);
                fos.write(payload.getBytes(stringTable[2]));
            } catch (FileNotFoundException ex) {
                Logger.debug(logTag, stringTable[18] + cacheFileName + stringTable[16] + ex.getMessage());
                return false;
            } catch (UnsupportedEncodingException ex) {
                Logger.debug(logTag, stringTable[17] + cacheFileName + stringTable[21] + ex.getMessage());
                return false;
            } catch (IOException ex) {
                Logger.debug(logTag, stringTable[20] + cacheFileName + stringTable[21] + ex.getMessage());
                return false;
            } catch (NullPointerException ex) {
                Logger.debug(logTag, stringTable[13] + cacheFileName + stringTable[15] + ex.getMessage());
                return false;
            } finally {
                closeQuietly(fos);
            }
        }
        return true;
    }

    /**
     * Writes the shared fields straight into metadata, which in sendReports is the reused root
     * object, so each chunk's upload overwrites the previous values. Returns false, meaning do not
     * upload, when the uid is 0 or the app key is empty. A missing user id or channel is only
     * logged, and the field is left out.
     */
    private static boolean fillCommonFields(JSONObject metadata, Context context) throws JSONException {
        metadata.put(stringTable[64], "");
        long corporationId = ConfigStore.getUid();
        if (corporationId == 0L) {
            Logger.error(logTag, stringTable[59]);
            return false;
        }
        metadata.put(stringTable[61], corporationId);

        String appKey = DeviceInfo.getAppKey(context);
        if (StringUtils.isEmpty(appKey)) {
            Logger.error(logTag, stringTable[63]);
            return false;
        }
        metadata.put(stringTable[58], appKey);

        // MessageDispatcher adds its own fields to the same object before the remaining fields are
        // set.
        MessageDispatcher.getInstance().addReportInfo(metadata);
        metadata.put(stringTable[62], stringTable[54]);
        // A user id of 0 counts as absent.
        String userId = ConfigStore.getUserId() == 0L ? "" : String.valueOf(ConfigStore.getUserId());
        if (!StringUtils.isEmpty(userId)) {
            metadata.put(stringTable[57], userId);
        } else {
            Logger.notice(logTag, stringTable[55]);
        }

        if (!StringUtils.isEmpty(CoreConfig.channel)) {
            metadata.put(stringTable[56], CoreConfig.channel);
        } else {
            Logger.notice(logTag, stringTable[60]);
        }
        return true;
    }

    /**
     * Loads the address from ConfigStore only while serverUrl is empty. Because setServerUrl
     * leaves it empty for an empty address, the load is retried on each call until it succeeds.
     */
    private static String getServerUrl() {
        if (StringUtils.isEmpty(serverUrl)) {
            setServerUrl(ConfigStore.getServerAddress());
        }
        return serverUrl;
    }

    /**
     * The in-memory copy is dropped first, so later sends reread the file. The file is deleted
     * only when emptying it by writing fails.
     */
    private static void clearCache(final Context context) {
        cacheData = null;
        if (!writeCacheFile(context, stringTable[0], null)) {
            try {
                // Deletes the file whose name getCacheFileName gives for stringTable[0].
                boolean deleted = context.deleteFile(getCacheFileName(stringTable[0]));
                if (deleted) {
                    Logger.error(logTag, stringTable[3] + getCacheFileName(stringTable[0]));
                }
            } catch (IllegalArgumentException ex) {
                Logger.error(logTag, stringTable[4] + ex.getMessage());
            } catch (Exception ex) {
                Logger.error(logTag, stringTable[4] + ex.getMessage());
            }
        }
    }

    /**
     * Main send path, run for queued batches. It loads the cache if needed, appends the new rows,
     * and when offline only saves them. When online, it uploads chunk by chunk and uses remaining
     * to track what is still unsent, so that any early stop writes exactly those chunks back.
     */
    static void sendReports(Context context, JSONArray rows, String sdkType) {
        if (cacheData == null) {
            cacheData = readCacheFile(context, stringTable[0]);
        }
        JSONObject root = cacheData;
        if (root == null) {
            root = new JSONObject();
        }
        // optJSONArray returns the array stored in root, so appending to pending also changes
        // cacheData when root came from it.
        JSONArray pending = root.optJSONArray(stringTable[1]);
        if (pending == null) {
            pending = new JSONArray();
        }
        try {
            if (rows != null && rows.length() > 0) {
                for (int i = 0; i < rows.length(); i++) {
                    pending.put(rows.get(i));
                }
            }
            // Without a network connection the records are only cached
            if (!DeviceInfo.isNetworkConnected(context)) {
                root.put(stringTable[1], pending);
                writeCacheFile(context, stringTable[0], root);
                return;
            }
        } catch (JSONException ignored) {
        }
        if (pending.length() > 0) {
            ArrayList<JSONArray> chunks = splitByLimit(pending, 20480);
            ArrayList<JSONArray> remaining = new ArrayList<JSONArray>();
            remaining.addAll(chunks);
            try {
                Logger.debug(logTag, stringTable[26] + pending.toString().getBytes(stringTable[8]).length);
            } catch (UnsupportedEncodingException ignored) {
            }
            Logger.debug(logTag, stringTable[45] + chunks.size() + stringTable[44]);
            // Set by a 401 result and checked at the top of the next iteration, so no further
            // chunks are sent after that response.
            boolean unauthorized = false;
            for (int i = 0; i < chunks.size(); i++) {
                JSONArray chunk = chunks.get(i);
                if (unauthorized) {
                    return;
                }
                // Empty chunks, which splitByLimit can produce, are dropped from remaining without
                // an upload.
                if (chunk.length() <= 0) {
                    remaining.remove(chunk);
                    continue;
                }
                try {
                    // From here on, root's records field holds only the current chunk; the full
                    // unsent set exists only in remaining.
                    root.put(stringTable[1], chunk);
                } catch (JSONException ex) {
                    Logger.debug(logTag, stringTable[31] + ex);
                    removeChunkAndPersist(context, root, chunk, remaining);
                    continue;
                }
                try {
                    // Without a uid or app key, nothing can be uploaded, so everything still
                    // unsent is saved and the loop ends.
                    if (!fillCommonFields(root, context)) {
                        persistChunks(context, root, remaining);
                        return;
                    }
                } catch (Exception ex) {
                    Logger.debug(logTag, stringTable[29] + ex);
                    persistChunks(context, root, remaining);
                    return;
                }
                if (root != null) {
                    try {
                        Logger.dump(logTag, stringTable[27] + root.toString(1));
                    } catch (JSONException ignored) {
                        Logger.dump(logTag, stringTable[27] + root.toString());
                    }
                }
                int rc = ReportUploader.upload(context, root, true);
                // Only reports tagged JANALYTICS get a per-upload info log; an empty or null
                // sdkType skips it.
                if (!TextUtils.isEmpty(sdkType) && sdkType.equals(SdkType.JANALYTICS.name())) {
                    Logger.info(logTag, sdkType + stringTable[42] + (rc == 200 ? stringTable[43] : stringTable[41]));
                }
                // Success and codes -2..-5 drop the chunk; -1, 404, 429 and 500 keep everything cached;
                // 401 clears the cache and stops sending
                if (rc != -5 && rc != -4 && rc != -3 && rc != -2) {
                    // After a -1 result, all unsent chunks are saved, including this one, and the
                    // loop still goes on to try the next chunk.
                    if (rc == -1) {
                        persistChunks(context, root, remaining);
                        continue;
                    }
                    if (rc != 200) {
                        if (rc == 401) {
                            clearCache(context);
                            unauthorized = true;
                        } else if (rc == 404 || rc == 429 || rc == 500) {
                            persistChunks(context, root, remaining);
                        }
                        // Any other non-200 code, such as 403, neither drops nor saves the chunk
                        // here. It stays in remaining and is written only if a later step persists
                        // the list.
                        continue;
                    }
                }
                // Reached for 200 and for -2 to -5, which is the only way a chunk leaves remaining
                // after an upload attempt.
                removeChunkAndPersist(context, root, chunk, remaining);
            }
        }
    }

    /**
     * Replaces the cache wholesale; a null payload also empties the file.
     */
    static void updateAndSave(Context context, JSONObject payload) {
        cacheData = payload;
        writeCacheFile(context, stringTable[0], payload);
    }

    /**
     * May load and store the server address as a side effect. Empty input or an empty stored
     * address gives false; otherwise the strings must match exactly.
     */
    public static boolean isCurrentUrl(String url) {
        serverUrl = getServerUrl();
        if (StringUtils.isEmpty(url) || StringUtils.isEmpty(serverUrl)) {
            return false;
        }
        return url.equals(serverUrl);
    }

    /**
     * A successful name lookup of stringTable[24] chooses the URL built from that host plus
     * prefix. Any lookup failure falls back to the stored server address, which does not include
     * prefix.
     */
    public static String buildUrlFor(String prefix) {
        try {
            InetAddress.getByName(stringTable[24]);
        } catch (Exception ex) {
            return getServerUrl();
        }
        return stringTable[25] + stringTable[24] + prefix;
    }

    /**
     * Uses the URL-safe Base64 alphabet on a single line; bytes come from the platform default
     * charset. A null input or an encoding error returns null.
     */
    public static String base64Encode(String plainText) {
        String result = null;
        try {
            result = Base64.encodeToString(plainText.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (Exception ex) {
            Logger.error(stringTable[36], stringTable[35]);
        }
        return result;
    }

    /**
     * Returns the gzip bytes as standard Base64 on one line, or null on an encoding or I/O error.
     */
    private static String gzipCompress(String input) {
        try {
            byte[] raw = input.getBytes(stringTable[2]);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            OutputStream gzip = new GZIPOutputStream(baos);
            gzip.write(raw);
            // The stream must be closed before toByteArray so that the gzip trailer is written
            // into baos.
            gzip.close();
            byte[] compressed = baos.toByteArray();
            baos.close();
            return Base64.encodeToString(compressed, Base64.NO_WRAP);
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the uid followed directly by the hex hash of uid, hashed credential and compressed
     * data. For example, uid 1001 with hash "f00d" gives "1001f00d". Returns null for empty data,
     * a uid of 0 or an empty hash.
     */
    public static String signData(String data, int signType) {
        if (StringUtils.isEmpty(data)) {
            Logger.debug(logTag, stringTable[37]);
            return null;
        }
        String compressed = gzipCompress(data);
        long corporationId = ConfigStore.getUid();
        if (corporationId == 0L) {
            Logger.debug(logTag, stringTable[38]);
            return null;
        }
        String signed = DeviceInfo.hashToHex(corporationId + DeviceInfo.hashToHex(ConfigStore.getCredential()) + compressed);
        if (StringUtils.isEmpty(signed)) {
            return null;
        }
        return corporationId + "" + signed;
    }

    /**
     * Gives stringTable[40] for the main cache name and stringTable[39] for any other name. The
     * result is used for log text and for deleteFile in clearCache.
     */
    private static String getCacheFileName(String fileName) {
        if (StringUtils.isEmpty(fileName)) {
            Logger.debug(logTag, stringTable[22]);
            return null;
        }
        if (fileName.equals(stringTable[0])) {
            return stringTable[40];
        }
        return stringTable[39];
    }

    /**
     * Same form as signData without a payload: the uid followed by the hex hash of the uid and the
     * hashed credential. Returns null when the uid is 0 or the hash is empty.
     */
    public static String getSignedId() {
        long corporationId = ConfigStore.getUid();
        if (corporationId == 0L) {
            Logger.debug(logTag, stringTable[5]);
            return null;
        }
        String signed = DeviceInfo.hashToHex(corporationId + DeviceInfo.hashToHex(ConfigStore.getCredential()));
        if (StringUtils.isEmpty(signed)) {
            return null;
        }
        return corporationId + "" + signed;
    }

    /**
     * Same reachability test as buildUrlFor, but it appends urlSuffix, and the lookup failure is
     * logged before falling back to the stored address.
     */
    public static String buildUrl(int type) {
        try {
            InetAddress.getByName(stringTable[24]);
            return stringTable[25] + stringTable[24] + urlSuffix;
        } catch (Exception ex) {
            Logger.debugError(logTag, stringTable[23], ex);
            return getServerUrl();
        }
    }

    /**
     * Adds the stringTable[11] prefix and the urlSuffix ending only where they are missing, so
     * passing in an already normalized URL returns it unchanged. An empty input returns "" and
     * leaves serverUrl as it was.
     */
    public static String setServerUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            Logger.warn(logTag, stringTable[10]);
            return "";
        }
        if (!url.startsWith(stringTable[11])) {
            url = stringTable[11] + url;
        }
        if (!url.endsWith(urlSuffix)) {
            url += urlSuffix;
        }
        serverUrl = url;
        Logger.verbose(logTag, stringTable[9] + serverUrl);
        return serverUrl;
    }
}
