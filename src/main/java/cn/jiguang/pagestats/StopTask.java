/*
 * Same deferred save as the pause tasks: run passes the held manager and context to
 * PageStatsManager.savePageRecords on whichever thread executes it.
 */
package cn.jiguang.pagestats;

import android.content.Context;

/**
 * After the app stopped: saves the page records.
 */
final class StopTask implements Runnable {

    private final PageStatsManager manager;
    private final Context context;

    StopTask(PageStatsManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public final void run() {
        PageStatsManager.savePageRecords(manager, context);
    }
}
