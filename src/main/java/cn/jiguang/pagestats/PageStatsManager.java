/*
 * Tracks how long each page stays in the foreground and turns those timings into saved and
 * uploaded analytics reports. The public lifecycle calls (onResume/resumePage, onPause/pausePage,
 * onStop) run on the caller's thread, stamp startTime and endTime, and append PageRecord entries.
 * Follow-up work goes to a single-thread executor, so queued tasks run one at a time in the order
 * they were submitted. checkNewSession and savePageRecords take the manager as an argument and
 * share records, pendingReport, sign and the time fields, guarding the stored report with lock.
 * Every preference key, JSON key and log text comes from the strings table built in the static
 * initializer.
 */
package cn.jiguang.pagestats;

import android.app.Application;
import android.content.Context;

import cn.jiguang.analytics.storage.AnalyticsPrefs;
import cn.jiguang.core.config.SdkConfig;
import cn.jiguang.core.data.ReportStore;
import cn.jiguang.core.info.VersionInfo;
import cn.jiguang.log.Logger;
import cn.jiguang.utils.AppUtils;
import cn.jiguang.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageStatsManager {

    /**
     * Created lazily by getInstance and reset to null at the end of the static initializer.
     */
    private static PageStatsManager instance;
    /**
     * A single worker thread, so the start, end and stop tasks queued by the lifecycle methods run
     * one after another in submission order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Static flags that onResume and onPause set to true; the static initializer sets both to
     * false.
     */
    public static boolean started;
    public static boolean ended;
    /**
     * Name of the page being timed: the context's class name from onResume, or the caller's name
     * from resumePage; onPause and pausePage compare against it.
     */
    private String currentPage = null;
    /**
     * Session signature built in createPayload, or restored from preferences when no new session
     * starts, then written into each saved report.
     */
    String sign = null;
    /**
     * One PageRecord per finished page visit, with its duration in whole seconds; savePageRecords
     * serialises all of them, and checkNewSession replaces the list once a saved report has been
     * taken for sending.
     */
    ArrayList<PageRecord> records = new ArrayList<>();
    /**
     * Compared against millisecond gaps after multiplying by 1000, so the limit is 30,000 ms.
     */
    long sessionTimeoutSeconds = 30L;
    long startTime = 0L;
    long endTime = 0L;
    /**
     * Result of the last session check; savePageRecords merges stored page entries only when this
     * is false.
     */
    boolean shouldReport = false;
    /**
     * True until the first checkNewSession, which then measures the gap against an end time read
     * from preferences instead of endTime.
     */
    boolean firstRun = true;
    /**
     * True until the first savePageRecords with a context, which is the only call that may merge
     * stored page entries into records.
     */
    boolean firstLoad = true;
    private boolean running = false;
    private boolean initialized = true;
    /**
     * Start time of the last visit closed by onPause; used as the session start when none has been
     * stored yet.
     */
    long lastSavedStart = 0L;
    private WeakReference<JSONObject> cachedReport = null;
    /**
     * In-memory copy of the stored report; loadReport fills it lazily and savePageRecords replaces
     * it after each save.
     */
    JSONObject pendingReport = null;
    /**
     * Guards pendingReport, records and the stored report inside checkNewSession and
     * savePageRecords.
     */
    Object lock = new Object();

    public static PageStatsManager getInstance() {
        // First check skips the lock once the instance exists; the second check, under the class
        // lock, stops two threads from each creating one.
        if (instance == null) {
            synchronized (PageStatsManager.class) {
                if (instance == null) {
                    instance = new PageStatsManager();
                }
            }
        }
        return instance;
    }

    private PageStatsManager() {
    }

    private JSONObject createPayload(Context context, long time) {
        // Stores startTime as the session start before the SDK check, so it is saved even when
        // this method then returns null.
        AnalyticsPrefs.getInstance().putLong(context, strings[6], startTime);
        // The signature input is process name, then user name (each skipped when empty), then the
        // time; for example "p" + "u" + 5000 gives "pu5000" before hashing.
        StringBuilder sb = new StringBuilder();
        String proceedName = AppUtils.getProcessName(context);
        if (!StringUtils.isEmpty(proceedName)) {
            sb.append(proceedName);
        }
        String userName = AppUtils.getUserName(context);
        if (!StringUtils.isEmpty(userName)) {
            sb.append(userName);
        }
        sb.append(time);
        sign = AppUtils.digest(sb.toString());
        // Saved under the same key that checkNewSession reads when no new session starts, so later
        // resumes keep using this signature.
        AnalyticsPrefs.getInstance().putString(context, strings[8], sign);
        JSONObject payload = new JSONObject();
        try {
            // Returns null when the SDK is not ready, so the caller sends no new payload.
            if (!SdkConfig.isReady()) {
                Logger.info(strings[4], strings[2]);
                return null;
            }
            putSdkInfo(payload);
            payload.put(strings[7], SdkConfig.getUid());
            payload.put(strings[8], sign);
            payload.put(strings[5], strings[3]);
        } catch (JSONException e) {
            return null;
        }
        return payload;
    }

    // Decides whether a new session starts; if so, sends the new payload together with the saved report.
    static void checkNewSession(PageStatsManager manager, Context context) {
        // Nothing is decided while the SDK is not ready; firstRun and shouldReport stay as they
        // were.
        if (!SdkConfig.isReady()) {
            Logger.info(strings[4], strings[19]);
            return;
        }
        boolean report = true;
        if (manager.firstRun) {
            manager.firstRun = false;
            Logger.debug(strings[4], strings[17]);
            // A stored value of -1 means no end time was ever saved, so report stays true and a
            // new session starts.
            long lastEnd = AnalyticsPrefs.getInstance().getLong(context, strings[18], -1L);
            long elapsed = manager.startTime - lastEnd;
            // Example: if the last end was 100,000 ms and this start is 125,000 ms, elapsed is
            // 25,000 ≤ 30,000, so the session continues and nothing is sent.
            if (lastEnd != -1L && elapsed <= manager.sessionTimeoutSeconds * 1000L) {
                report = false;
            }
        } else if (manager.startTime - manager.endTime <= manager.sessionTimeoutSeconds * 1000L) {
            report = false;
        }
        manager.shouldReport = report;
        if (manager.shouldReport) {
            Logger.debug(strings[4], strings[20]);
            JSONArray reports = new JSONArray();
            // A null payload (SDK not ready or JSON error) is left out, and the saved report can
            // still be sent alone.
            JSONObject payload = manager.createPayload(context, manager.startTime);
            if (payload != null) {
                reports.put(payload);
            }
            JSONObject saved;
            synchronized (manager.lock) {
                // Read under lock so savePageRecords cannot rewrite the report while it is being
                // taken.
                saved = manager.loadReport(context);
                if (saved != null && saved.length() > 0) {
                    try {
                        // The taken report is tagged and given the current uid; any failure here
                        // is ignored and the report is still sent.
                        saved.put(strings[5], strings[16]);
                        saved.put(strings[7], SdkConfig.getUid());
                    } catch (Exception e) {
                    }
                    // Clears the stored copy, the cache and the page list, so the report's entries
                    // are not merged or sent a second time; the local reference stays valid for
                    // sending.
                    ReportStore.saveJson(context, strings[9], null);
                    manager.pendingReport = null;
                    manager.records = new ArrayList<>();
                }
            }
            if (saved != null && saved.length() > 0) {
                reports.put(saved);
            }
            // Sends the new payload and the old report as one array; either one may be missing.
            ReportStore.send(context, reports);
            return;
        }
        // No new session: restores the signature saved by the earlier createPayload, so further
        // reports keep the same sign.
        manager.sign = AnalyticsPrefs.getInstance().getString(context, strings[8], null);
    }

    private static void putSdkInfo(JSONObject payload) throws JSONException {
        // Writes two values taken from the split version string under two keys; callers catch the
        // JSONException.
        String vcode = VersionInfo.get();
        String tm = vcode.split("")[0];
        String tnm = vcode.split("")[1];
        payload.put(strings[1], tm);
        payload.put(strings[0], tnm);
    }

    // Merges the stored page records with the current ones and saves the report.
    static void savePageRecords(PageStatsManager manager, Context context) {
        // Does nothing for a null context, so end times are not saved.
        if (context != null) {
            synchronized (manager.lock) {
                // The first key written here is the one checkNewSession reads on its first run to
                // measure the gap to the next start.
                AnalyticsPrefs.getInstance().putLong(context, strings[18], manager.endTime);
                AnalyticsPrefs.getInstance().putLong(context, strings[24], manager.endTime);
                // Merging happens at most once per instance, on the first save of a continuing
                // session, so stored entries are not merged again.
                if (manager.firstLoad) {
                    manager.firstLoad = false;
                    // loadReport returns the cached pendingReport, so both calls here give the
                    // same object.
                    if (!manager.shouldReport && manager.loadReport(context) != null) {
                        JSONArray savedPages = manager.loadReport(context).optJSONArray(strings[26]);
                        if (savedPages != null) {
                            ArrayList<PageRecord> list = new ArrayList<>();
                            for (int index = 0; index < savedPages.length(); index++) {
                                try {
                                    JSONObject item = savedPages.optJSONObject(index);
                                    if (item != null) {
                                        // Each stored entry is a one-key object mapping page name
                                        // to seconds; only its first key is read, and a malformed
                                        // entry is logged and skipped.
                                        Iterator<String> keys = item.keys();
                                        if (keys.hasNext()) {
                                            String pageName = keys.next();
                                            long duration = item.getLong(pageName);
                                            list.add(new PageRecord(pageName, duration));
                                        }
                                    }
                                } catch (Exception e) {
                                    Logger.warn(strings[4], e.getMessage());
                                }
                            }
                            // Stored entries come first and this run's records follow, so list
                            // order follows time order.
                            list.addAll(manager.records);
                            manager.records = new ArrayList<>();
                            manager.records.addAll(list);
                        }
                    }
                }
                // When a report was loaded, this is the cached object itself, so the puts below
                // change pendingReport directly.
                JSONObject report = manager.loadReport(context);
                if (report == null) {
                    report = new JSONObject();
                }
                JSONArray pages = new JSONArray();
                // Rewrites the whole page array from records each time, which is why the stored
                // entries were merged into records above.
                for (int index = 0; index < manager.records.size(); index++) {
                    PageRecord record = manager.records.get(index);
                    JSONObject item = new JSONObject();
                    try {
                        item.put(record.pageName, record.duration);
                        pages.put(item);
                    } catch (JSONException e) {
                    }
                }
                if (pages.length() > 0) {
                    try {
                        report.put(strings[26], pages);
                    } catch (JSONException e) {
                    }
                }
                // An empty report (no pages and nothing loaded) is neither sized nor saved.
                if (report.length() > 0) {
                    try {
                        long firstStart = AnalyticsPrefs.getInstance().getLong(context, strings[6], 0L);
                        // Falls back to 10 seconds when no session start is stored and the elapsed
                        // time is not positive.
                        long duration = 10L;
                        // With no stored start, the last onPause start is used and then stored, so
                        // the next save measures from it.
                        if (firstStart == 0L) {
                            long elapsed = manager.endTime - manager.lastSavedStart;
                            if (elapsed > 0L) {
                                duration = elapsed / 1000L;
                            }
                            AnalyticsPrefs.getInstance().putLong(context, strings[6], manager.lastSavedStart);
                        } else {
                            // Example: start 1,000,000 ms and end 1,045,500 ms give 45 seconds,
                            // since the integer division drops 500 ms.
                            duration = (manager.endTime - firstStart) / 1000L;
                        }
                        report.put(strings[25], duration);
                        report.put(strings[7], SdkConfig.getUid());
                        report.put(strings[8], manager.sign);
                        putSdkInfo(report);
                    } catch (Exception e) {
                    }
                    manager.pendingReport = report;
                    if (manager.pendingReport != null) {
                        try {
                            // Passes the report's byte length, in the encoding named at
                            // strings[27], to ReportStore.checkSize before saving; a failure is
                            // logged and the save still goes ahead.
                            ReportStore.checkSize(context, manager.pendingReport.toString().getBytes(strings[27]).length);
                        } catch (UnsupportedEncodingException e) {
                        } catch (Exception e) {
                            Logger.warn(strings[4], e.getMessage());
                        }
                    }
                    ReportStore.saveJson(context, strings[9], report);
                }
                return;
            }
        }
    }

    /**
     * Accepts only a non-null context that is not the Application; the Application case is logged
     * publicly with the caller's label s.
     */
    private boolean checkContext(Context context, String s) {
        if (!initialized) {
            Logger.error(strings[4], strings[23]);
            return false;
        }
        if (context == null) {
            Logger.error(strings[4], strings[22]);
            return false;
        } else if (context instanceof Application) {
            Logger.publicError(strings[4], new StringBuilder(strings[21]).append(s).toString());
            return false;
        }
        return true;
    }

    final JSONObject loadReport(Context context) {
        // Reads from storage only while the cache is empty, so a null result is retried on the
        // next call; the shown callers hold lock while calling it.
        if (pendingReport == null) {
            pendingReport = ReportStore.loadJson(context, strings[9]);
        }
        return pendingReport;
    }

    public final void onResume(Context context) {
        // Stops without timing when the context is rejected.
        if (!checkContext(context, strings[29])) {
            return;
        }
        started = true;
        try {
            running = false;
        } catch (ClassCastException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (running) {
            Logger.publicError(strings[4], strings[28]);
            return;
        }
        running = true;
        // The start time and page name are set on the caller's thread before the task is queued,
        // so the queued work sees them.
        startTime = System.currentTimeMillis();
        currentPage = context.getClass().getName();
        try {
            // Submission failures are ignored, so that page visit has no start task.
            executor.execute(new StartTask(this, context));
        } catch (Exception e) {
        }
    }

    public final void resumePage(Context context, String pageName) {
        // Unlike onResume, there is no context check; a second start before pausePage is logged
        // and ignored, keeping the first start time.
        if (running) {
            Logger.publicError(strings[4], strings[13]);
            return;
        }
        running = true;
        currentPage = pageName;
        startTime = System.currentTimeMillis();
        try {
            // Named pages use their own task type, queued on the same executor as the
            // activity-based calls.
            executor.execute(new NamedStartTask(this, context));
        } catch (Exception e) {
        }
    }

    public final void onPause(Context context) {
        if (!checkContext(context, strings[11])) {
            return;
        }
        ended = true;
        try {
            running = true;
        } catch (ClassCastException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!running) {
            Logger.publicError(strings[4], strings[10]);
            return;
        }
        running = false;
        // Only the page that was resumed can be closed; for another activity, running is already
        // false and no record is added.
        if (currentPage == null || !currentPage.equals(context.getClass().getName())) {
            Logger.error(strings[4], strings[12]);
            return;
        }
        endTime = System.currentTimeMillis();
        // Duration in whole seconds, rounded down: 12,700 ms gives 12.
        long e = (this.endTime - this.startTime) / 1000L;
        records.add(new PageRecord(currentPage, e));
        // Only activity-based visits update lastSavedStart; pausePage leaves it unchanged.
        lastSavedStart = this.startTime;
        try {
            executor.execute(new EndTask(this, context));
        } catch (Exception e1) {
        }
    }

    public final void pausePage(Context context, String pageName) {
        // A pause with no active named page is logged and ignored.
        if (!running) {
            Logger.publicError(strings[4], strings[15]);
            return;
        }
        running = false;
        // A name other than the resumed one still clears running but adds no record.
        if (currentPage == null || !currentPage.equals(pageName)) {
            Logger.publicError(strings[4], strings[14]);
            return;
        }
        endTime = System.currentTimeMillis();
        long e = (this.endTime - this.startTime) / 1000L;
        records.add(new PageRecord(currentPage, e));
        try {
            executor.execute(new NamedEndTask(this, context));
        } catch (Exception e1) {
        }
    }

    public final void onStop(Context context) {
        try {
            // Only records a visit when a page is active; exceptions here return before any task
            // is queued.
            if (currentPage == null || !running) {
                return;
            }
            endTime = System.currentTimeMillis();
            long e = (this.endTime - this.startTime) / 1000L;
            // running and currentPage are left unchanged here.
            records.add(new PageRecord(currentPage, e));
        } catch (Exception e) {
            return;
        }
        try {
            executor.execute(new StopTask(this, context));
        } catch (Exception e) {
        }
    }

    /**
     * Filled once in the static initializer; other members index it by fixed positions from 0 to
     * 29.
     */
    static final String[] strings;

    // Decodes the obfuscated string table.
    static {
        // Thirty slots, filled in order from slot 0 to slot 29 by the loop below.
        String[] table = new String[30];
        String encoded = "";
        // Starting at -1 sends the first value to the default case, which stores slot 0 and moves
        // to step 0 and slot 1.
        int step = -1;
        int slot = 0;
        // Each outer pass takes one encoded string, decodes it into chars, stores the result, and
        // loads the next string until the last step leaves the loop.
        decodeLoop:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int decode;
            // The decode flag starts set only for strings of length 0 or 1; longer strings reach
            // the length test first and then set the flag at the bottom of the loop.
            if (length <= 1) {
                decode = 1;
            } else {
                decode = 0;
            }
            while (true) {
                if (decode != 0) {
                    int keyPos = pos;
                    while (true) {
                        char ch = chars[pos];
                        // The key repeats every five characters by position; for example, the
                        // character at position 7 uses key index 2.
                        int keyIndex = keyPos % 5;
                        chars[pos] = (char) (ch ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 106 : 74 : 81 : 127 : 122));
                        keyPos++;
                        // Any non-empty string leaves after one character, so each pass of the
                        // middle loop transforms exactly one position.
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    // Moves to the next position and clears the flag so the end-of-string test
                    // runs before the next character.
                    pos = keyPos;
                    decode = 0;
                    continue;
                }
                if (length <= pos) {
                    // Runs once every position has been transformed; the interned value goes into
                    // the current slot.
                    String value = new String(chars).intern();
                    // Each case stores the value in the current slot, loads the next encoded
                    // string, and moves step and slot forward by one, so step k stores slot k + 1.
                    switch (step) {
                        case 0:
                            table[slot] = value;
                            encoded = "";
                            step = 1;
                            slot = 2;
                            break;
                        case 1:
                            table[slot] = value;
                            encoded = "";
                            step = 2;
                            slot = 3;
                            break;
                        case 2:
                            table[slot] = value;
                            encoded = "";
                            step = 3;
                            slot = 4;
                            break;
                        case 3:
                            table[slot] = value;
                            encoded = "";
                            step = 4;
                            slot = 5;
                            break;
                        case 4:
                            table[slot] = value;
                            encoded = "";
                            step = 5;
                            slot = 6;
                            break;
                        case 5:
                            table[slot] = value;
                            encoded = "";
                            step = 6;
                            slot = 7;
                            break;
                        case 6:
                            table[slot] = value;
                            encoded = "";
                            step = 7;
                            slot = 8;
                            break;
                        case 7:
                            table[slot] = value;
                            encoded = "";
                            step = 8;
                            slot = 9;
                            break;
                        case 8:
                            table[slot] = value;
                            encoded = "";
                            step = 9;
                            slot = 10;
                            break;
                        case 9:
                            table[slot] = value;
                            encoded = "";
                            step = 10;
                            slot = 11;
                            break;
                        case 10:
                            table[slot] = value;
                            encoded = "";
                            step = 11;
                            slot = 12;
                            break;
                        case 11:
                            table[slot] = value;
                            encoded = "";
                            step = 12;
                            slot = 13;
                            break;
                        case 12:
                            table[slot] = value;
                            encoded = "";
                            step = 13;
                            slot = 14;
                            break;
                        case 13:
                            table[slot] = value;
                            slot = 15;
                            encoded = "";
                            step = 14;
                            break;
                        case 14:
                            table[slot] = value;
                            slot = 16;
                            step = 15;
                            encoded = "";
                            break;
                        case 15:
                            table[slot] = value;
                            slot = 17;
                            step = 16;
                            encoded = "";
                            break;
                        case 16:
                            table[slot] = value;
                            slot = 18;
                            step = 17;
                            encoded = "";
                            break;
                        case 17:
                            table[slot] = value;
                            slot = 19;
                            step = 18;
                            encoded = "";
                            break;
                        case 18:
                            table[slot] = value;
                            slot = 20;
                            step = 19;
                            encoded = "";
                            break;
                        case 19:
                            table[slot] = value;
                            slot = 21;
                            step = 20;
                            encoded = "";
                            break;
                        case 20:
                            table[slot] = value;
                            slot = 22;
                            step = 21;
                            encoded = "";
                            break;
                        case 21:
                            table[slot] = value;
                            slot = 23;
                            step = 22;
                            encoded = "";
                            break;
                        case 22:
                            table[slot] = value;
                            slot = 24;
                            step = 23;
                            encoded = "";
                            break;
                        case 23:
                            table[slot] = value;
                            slot = 25;
                            step = 24;
                            encoded = "";
                            break;
                        case 24:
                            table[slot] = value;
                            slot = 26;
                            step = 25;
                            encoded = "";
                            break;
                        case 25:
                            table[slot] = value;
                            slot = 27;
                            step = 26;
                            encoded = "";
                            break;
                        case 26:
                            table[slot] = value;
                            slot = 28;
                            step = 27;
                            encoded = "";
                            break;
                        case 27:
                            table[slot] = value;
                            slot = 29;
                            step = 28;
                            encoded = "";
                            break;
                        case 28:
                            // The last step stores slot 29, publishes the table, sets the static
                            // fields to their starting values, and leaves the outer loop.
                            table[slot] = value;
                            strings = table;
                            instance = null;
                            started = false;
                            ended = false;
                            break decodeLoop;
                        default:
                            table[slot] = value;
                            encoded = "";
                            step = 0;
                            slot = 1;
                            break;
                    }
                    // Leaves the middle loop so the outer loop decodes the newly loaded string
                    // from position 0.
                    break;
                }
                // Not at the end yet: transform the character at the current position on the next
                // pass.
                decode = 1;
            }
        }
    }
}
