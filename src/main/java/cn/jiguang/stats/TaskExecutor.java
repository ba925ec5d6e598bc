package cn.jiguang.stats;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The core's background worker: runs tasks one after another; clear() drops what is queued or running.
 */
public final class TaskExecutor {

    private static final TaskExecutor instance = new TaskExecutor();
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return instance;
    }

    /**
     * Synchronized with clear(), so a task never goes to an executor that has just been shut down.
     */
    public synchronized void execute(Runnable task) {
        executor.execute(task);
    }

    public synchronized void clear() {
        // Interrupts the running task and discards queued ones. The fresh executor keeps execute()
        // usable afterwards.
        executor.shutdownNow();
        executor = Executors.newSingleThreadExecutor();
    }
}
