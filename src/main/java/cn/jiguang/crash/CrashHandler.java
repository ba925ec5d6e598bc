/*
 * Captures uncaught exceptions, merges each one into a JSON array of crash records kept in an
 * app-private file, and sends that array as a report. uncaughtException loads the file, folds the
 * crash in with recordCrash, rewrites the file, then starts a CrashReportThread and waits briefly
 * before passing the crash on to the previous default handler. Any sender, whether that thread or
 * handleAction, must first win tryAcquireLock, which pairs an in-process lock with a file lock,
 * and must end with releaseLock. The single instance shares its context and both locks with the
 * report thread.
 */
package cn.jiguang.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.jiguang.c.connect.ReportCache;
import cn.jiguang.c.state.ConfigStore;
import cn.jiguang.log.Logger;
import cn.jiguang.utils.DeviceInfo;
import cn.jiguang.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String[] strings;
    private static CrashHandler instance;
    /**
     * Set by each tryAcquireLock attempt; releaseLock releases it when present.
     */
    private FileLock fileLock;
    /**
     * Set by installHandler, enable and disable, and read by uncaughtException and by
     * CrashReportThread, which logs and stops when it is null.
     */
    Context context;
    /**
     * In-process guard taken with tryLock, so a second sender in the same process gets false
     * instead of blocking.
     */
    private Lock lock = new ReentrantLock();
    /**
     * Handler that was the default before installHandler ran; uncaughtException forwards every
     * crash to it unless it is this object.
     */
    private Thread.UncaughtExceptionHandler defaultHandler = null;
    /**
     * When false, uncaughtException logs and skips recording and reporting but still forwards and
     * rethrows the crash.
     */
    public boolean enabled = true;

    static {
        // Decodes the XOR-obfuscated string table.
        String[] encoded = new String[] {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[29];

        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;

            do {
                byte key;
                switch (position % 5) {
                    case 0:
                        key = 98;
                        break;
                    case 1:
                        key = 104;
                        break;
                    case 2:
                        key = 13;
                        break;
                    case 3:
                        key = 48;
                        break;
                    default:
                        key = 37;
                }

                chars[position] = (char) (chars[position] ^ key);
                ++position;
            } while (position < chars.length);

            decoded[index] = new String(chars).intern();
        }

        strings = decoded;
        // Created eagerly once the table is ready, so getInstance hands out this one object.
        instance = new CrashHandler();
    }

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * Merges one crash into records and returns the resulting array, starting a new array when
     * records is null. The full stack trace is the identity key: a match updates that record's
     * count and time and moves it to the end, and new records are appended, so the array stays
     * ordered from least to most recently seen.
     */
    private JSONArray recordCrash(Context ctx, JSONArray records, Throwable throwable, String prefix) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        String stackTrace = writer.toString();
        if (null == records) {
            records = new JSONArray();
        }

        // The summary is the prefix followed by the throwable's toString text, possibly shortened
        // by the split below.
        String summary = prefix + throwable.toString();

        try {
            // If the split yields several parts, the last part ending in either of two table
            // suffixes replaces the summary; if none matches, or splitting throws, the whole text
            // is kept.
            String[] parts = summary.split("");
            if (parts.length > 1) {
                for (int index = parts.length - 1; index >= 0; --index) {
                    if (parts[index].endsWith(strings[10]) || parts[index].endsWith(strings[6])) {
                        summary = parts[index];
                        break;
                    }
                }
            }
        } catch (NullPointerException ex) {
        } catch (PatternSyntaxException ex) {
        }

        int foundIndex = 0;
        int index = 0;

        // The loop only advances index past non-matching entries; it leaves through the return
        // after the first pass that does not continue, with existing holding the first match or
        // null.
        while (true) {
            JSONObject existing = null;

            try {
                if (index < records.length()) {
                    existing = records.optJSONObject(index);
                    // A null entry or a different stack trace moves on to the next index.
                    if (existing == null || !stackTrace.equals(existing.getString(strings[12]))) {
                        ++index;
                        continue;
                    }

                    // Example: a matching record with count 2 becomes 3 and gets a fresh
                    // timestamp.
                    existing.put(strings[4], existing.getInt(strings[4]) + 1);
                    existing.put(strings[5], ConfigStore.currentTimeMillis());
                    foundIndex = index;
                }

                // Example: with records [A, B, C] and a match on B, removeAt builds [A, C] and B
                // is appended, giving [A, C, B].
                if (existing != null) {
                    // Move the updated record to the end.
                    records = removeAt(records, foundIndex);
                    records.put(existing);
                } else {
                    // No match: a fresh record with count 1, timestamp, trace and summary, plus
                    // network type and app version fields when a context is available.
                    JSONObject record = new JSONObject();
                    record.put(strings[5], System.currentTimeMillis());
                    record.put(strings[12], stackTrace);
                    record.put(strings[7], summary);
                    record.put(strings[4], 1);
                    if (this.context != null || ctx != null) {
                        record.put(strings[11], DeviceInfo.getNetworkType(ctx));
                    }

                    if (this.context != null) {
                        PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), PackageManager.GET_ACTIVITIES);
                        if (packageInfo != null) {
                            // Uses a default version name from the table when the package reports
                            // none; the version code is stored as a string.
                            String versionName = strings[8];
                            if (packageInfo.versionName != null) {
                                versionName = packageInfo.versionName;
                            }

                            String versionCode = "" + packageInfo.versionCode;
                            record.put(strings[3], versionName);
                            record.put(strings[9], versionCode);
                        }
                    }

                    records.put(record);
                }
            } catch (JSONException ex) {
            } catch (PackageManager.NameNotFoundException ex) {
            }

            // A JSON or package lookup error skips the remaining steps, and records is returned as
            // it stands at that point.
            return records;
        }
    }

    /**
     * Returns a copy of source without the element at skipIndex; an index outside the range copies
     * everything, and a null source gives null.
     */
    private static JSONArray removeAt(JSONArray source, int skipIndex) {
        if (source == null) {
            return null;
        } else {
            JSONArray result = new JSONArray();

            for (int index = 0; index < source.length(); ++index) {
                if (index != skipIndex) {
                    try {
                        result.put(source.get(index));
                    } catch (JSONException ex) {
                    }
                }
            }

            return result;
        }
    }

    /**
     * Entry point for external requests: only the action equal to strings[18] is handled, and only
     * when ctx is non-null and ConfigStore.canReport() allows it. It then sends the stored records
     * under both locks and deletes the file once the report is handed to ReportCache; other
     * actions and a busy lock are only logged.
     */
    public static void handleAction(Context ctx, String action, String extra) {
        Logger.debug(strings[0], new StringBuilder(strings[16]).append(action).append(strings[19]).append(extra).toString());
        if (StringUtils.isEmpty(action)) {
            Logger.debug(strings[0], strings[15]);
        } else {
            CrashHandler handler = instance;
            String tag;
            String message;
            if (action.equals(strings[18])) {
                if (ctx == null) {
                    tag = strings[0];
                    message = strings[13];
                    Logger.warn(tag, message);
                } else if (ConfigStore.canReport()) {
                    // tryAcquireLock does not wait; if another sender holds either lock, this call
                    // logs and returns.
                    if (handler.tryAcquireLock(ctx)) {
                        JSONObject report = buildReport(ctx);
                        if (report != null) {
                            ReportCache.submitRecord(ctx, report);
                            deleteCacheFile(ctx);
                        }

                        // Released even when no report was built, because tryAcquireLock
                        // succeeded.
                        handler.releaseLock();
                    } else {
                        Logger.debug(strings[0], strings[17]);
                    }
                }
            } else {
                tag = strings[0];
                message = strings[14];
                Logger.warn(tag, message);
            }
        }

    }

    /**
     * Writes the whole array as the file's new content in private mode (0), replacing what was
     * there; a null context skips the write and I/O errors are ignored.
     */
    private static void saveRecords(Context ctx, JSONArray jsonArray) {
        String records = jsonArray.toString();
        if (records != null && records.length() > 0 && ctx != null) {
            try {
                FileOutputStream out = ctx.openFileOutput(strings[21], 0);
                out.write(records.getBytes());
                out.flush();
                out.close();
            } catch (FileNotFoundException ex) {
            } catch (IOException e) {
            }
        }

    }

    /**
     * Drops the file lock, then the in-process lock. Call it only after tryAcquireLock returned
     * true on the same thread, because ReentrantLock.unlock throws IllegalMonitorStateException
     * for a thread that does not hold it.
     */
    final void releaseLock() {
        if (this.fileLock != null) {
            try {
                this.fileLock.release();
            } catch (IOException ex) {
            }
        }

        this.lock.unlock();
    }

    /**
     * Removes the records file; uncaughtException calls it just before rewriting, and senders call
     * it after a report is handed off.
     */
    public static void deleteCacheFile(final Context context) {
        if (context == null) {
            Logger.warn(strings[0], strings[20]);
        } else {
            File cacheFile = new File(context.getFilesDir(), strings[21]);
            if (cacheFile.exists()) {
                cacheFile.delete();
            }
        }

    }

    /**
     * Wraps the stored records in one report object: the array, a report time, the action name
     * strings[18], the network type, and collected meta data when any exists. Returns null when
     * there is no file or no parsable content; an error while filling fields still returns the
     * partly filled object.
     */
    public static JSONObject buildReport(Context ctx) {
        JSONArray records = loadRecords(ctx);
        if (records == null) {
            return null;
        } else {
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put(strings[26], records);
                jsonObject.put(strings[24], ConfigStore.reportTime());
                jsonObject.put(strings[27], strings[18]);
                jsonObject.put(strings[28], DeviceInfo.getNetworkType(ctx));
                Map<String, String> meta = MetaInfo.collect(ctx);
                JSONObject jsonMeta = new JSONObject(meta);
                if (jsonMeta.length() > 0) {
                    jsonObject.put(strings[25], jsonMeta);
                }
            } catch (JSONException ex) {
            } catch (Exception x) {
            }

            return jsonObject;
        }
    }

    /**
     * Reads the whole records file in 1024-byte chunks and parses it as a JSON array. Returns null
     * when the file is missing, empty or unreadable, or when parsing fails; an opened stream is
     * closed in the finally block.
     */
    private static JSONArray loadRecords(Context ctx) {
        File recordsFile = new File(ctx.getFilesDir(), strings[21]);
        if (!recordsFile.exists()) {
            return null;
        } else {
            JSONArray record = null;
            FileInputStream recordsInput = null;

            try {
                recordsInput = ctx.openFileInput(strings[21]);
                byte[] buffer = new byte[1024];
                StringBuffer sb = new StringBuffer();

                while (true) {
                    int n = recordsInput.read(buffer);
                    if (n == -1) {
                        if (sb.toString().length() > 0) {
                            record = new JSONArray(sb.toString());
                        }
                        break;
                    }

                    sb.append(new String(buffer, 0, n));
                }
            } catch (Exception x) {
                x.printStackTrace();
            } finally {
                try {
                    if (recordsInput != null) {
                        recordsInput.close();
                    }
                } catch (IOException ix) {
                    ix.printStackTrace();
                }

            }

            return record;
        }
    }

    /**
     * Two-step, non-blocking lock: first the in-process ReentrantLock, then an exclusive lock on a
     * separate lock file through its FileChannel, so senders in other processes are also kept out.
     * If the file lock cannot be had, the in-process lock is given back before returning false, so
     * callers call releaseLock only after true.
     */
    final boolean tryAcquireLock(Context ctx) {
        if (ctx == null) {
            Logger.warn(strings[0], strings[1]);
            return false;
        } else if (this.lock.tryLock()) {
            boolean acquired = false;

            try {
                FileOutputStream fileOutputStream = ctx.openFileOutput(strings[2], 0);
                FileChannel channel = fileOutputStream.getChannel();
                this.fileLock = channel.tryLock();
                acquired = this.fileLock != null;
            } catch (IOException ex) {
            }

            if (!acquired) {
                this.lock.unlock();
            }

            return acquired;
        } else {
            return false;
        }
    }

    public final void installHandler(Context ctx) {
        this.context = ctx;
        // Saving the previous handler only once keeps a second call from recording this object as
        // its own predecessor.
        if (this.defaultHandler == null) {
            this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }

        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Turns crash recording back on and updates the context that recording and reporting use.
     */
    public final void enable(Context ctx) {
        this.context = ctx;
        this.enabled = true;
    }

    /**
     * Turns off recording and reporting in uncaughtException; crashes are still forwarded and
     * rethrown.
     */
    public final void disable(Context ctx) {
        this.context = ctx;
        this.enabled = false;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        if (!this.enabled) {
            Logger.debug(strings[0], strings[23]);
        } else {
            Logger.debug(strings[0], strings[22]);
            // Order matters: load the stored array, add this crash, delete the old file, then
            // write the merged array, so the file holds every known record before the report
            // thread reads it.
            JSONArray records = recordCrash(this.context, loadRecords(this.context), throwable, "");
            deleteCacheFile(this.context);
            saveRecords(this.context, records);
            // The report thread takes the same locks, so it gives up if another send is in
            // progress.
            CrashReportThread crashReportThread = new CrashReportThread(this);
            crashReportThread.start();

            try {
                // Wait at most 2s for the crash report.
                crashReportThread.join(2000);
            } catch (InterruptedException e) {
                // ignore
            }
        }

        // Forwarding is skipped when the saved handler is this object, which would otherwise call
        // back into itself.
        if (this.defaultHandler != this) {
            this.defaultHandler.uncaughtException(thread, throwable);
        }

        // The crash is then rethrown wrapped in a RuntimeException, so it still propagates after
        // any previous handler returns.
        throw new RuntimeException(throwable);
    }
}
