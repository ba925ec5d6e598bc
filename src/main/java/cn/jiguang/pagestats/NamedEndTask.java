package cn.jiguang.pagestats;

import android.content.Context;

/**
 * After a named page paused: saves the page records.
 */
final class NamedEndTask implements Runnable {

    /**
     * Same body as EndTask. The task keeps references only, so records are saved as they stand at
     * run time.
     */
    private final PageStatsManager manager;
    private final Context context;

    NamedEndTask(PageStatsManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public final void run() {
        PageStatsManager.savePageRecords(manager, context);
    }
}
