package cn.jiguang.analytics.report;

import android.content.Context;

import cn.jiguang.stats.StatsReporter;

/**
 * Starts the reports that wait for the connection: once connected, the cached event counters are uploaded.
 */
public final class ReportTrigger {

    private ReportTrigger() {
    }

    /**
     * Runs once the connection is up and uploads every cached event counter.
     */
    public static void onConnected(Context context) {
        StatsReporter.reportAll(context);
    }
}
