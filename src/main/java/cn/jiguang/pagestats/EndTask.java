/*
 * Defers the page-record save to whichever thread runs it: holds the manager and context and hands
 * both to the static PageStatsManager.savePageRecords.
 */
package cn.jiguang.pagestats;

import android.content.Context;

/**
 * After an Activity paused: saves the page records.
 */
final class EndTask implements Runnable {

    private final PageStatsManager manager;
    private final Context context;

    EndTask(PageStatsManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public final void run() {
        PageStatsManager.savePageRecords(manager, context);
    }
}
