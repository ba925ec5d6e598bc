/*
 * Holds the context, rows and module type given at construction, and on run passes them unchanged
 * to ReportCache.sendReports on the executing thread.
 */
package cn.jiguang.c.connect;

import android.content.Context;

import org.json.JSONArray;

/**
 * Runs one asynchronous report submission on ReportCache's executor.
 */
final class SendReportTask implements Runnable {

    private final Context context;
    private final JSONArray rows;
    private final String sdkType;

    SendReportTask(Context context, JSONArray rows, String sdkType) {
        this.context = context;
        this.rows = rows;
        this.sdkType = sdkType;
    }

    @Override
    public final void run() {
        ReportCache.sendReports(context, rows, sdkType);
    }
}
