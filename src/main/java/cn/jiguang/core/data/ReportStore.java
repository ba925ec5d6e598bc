/*
 * Thin pass-through for the analytics modules: each static method hands its arguments unchanged to
 * one ReportCache method and adds no checks of its own, so null or empty inputs behave exactly as
 * ReportCache treats them.
 */
package cn.jiguang.core.data;

import android.content.Context;

import cn.jiguang.c.connect.ReportCache;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Report storage and sending for the analytics modules, handed on to the core's ReportCache.
 */
public final class ReportStore {

    private ReportStore() {
    }

    public static void saveJson(Context context, String fileName, JSONObject content) {
        ReportCache.writeCacheFile(context, fileName, content);
    }

    public static JSONObject loadJson(Context context, String fileName) {
        return ReportCache.readCacheFile(context, fileName);
    }

    public static void send(Context context, JSONArray rows) {
        ReportCache.submitRecords(context, rows);
    }

    /**
     * The byte count goes to ReportCache.trimCache as it is; what it limits is decided there.
     */
    public static void checkSize(Context context, int bytes) {
        ReportCache.trimCache(context, bytes);
    }
}
