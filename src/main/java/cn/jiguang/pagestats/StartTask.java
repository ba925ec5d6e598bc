package cn.jiguang.pagestats;

import android.content.Context;

/**
 * After an Activity resumed: decides whether a new session starts (and reports it).
 */
final class StartTask implements Runnable {

    /**
     * Only references are kept. The new-session check sees the manager's state at the time the
     * task runs.
     */
    private final PageStatsManager manager;
    private final Context context;

    StartTask(PageStatsManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public final void run() {
        PageStatsManager.checkNewSession(manager, context);
    }
}
