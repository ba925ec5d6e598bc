package cn.jiguang.pagestats;

import android.content.Context;

/**
 * After a named page resumed: decides whether a new session starts (and reports it).
 */
final class NamedStartTask implements Runnable {

    /**
     * Same body as StartTask. Whether a session is new is decided when the task runs, not when it
     * was queued.
     */
    private final PageStatsManager manager;
    private final Context context;

    NamedStartTask(PageStatsManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public final void run() {
        PageStatsManager.checkNewSession(manager, context);
    }
}
