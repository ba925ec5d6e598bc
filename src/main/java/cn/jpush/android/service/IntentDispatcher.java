package cn.jpush.android.service;

import android.content.Context;
import android.content.Intent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Passes intents meant for the app on to the app's own receivers (category: the app's package),
 * off the receiving thread.
 */
public final class IntentDispatcher {

    /**
     * Created lazily by prepare(); a single thread, so forwarded intents go out in dispatch order.
     */
    private static ExecutorService worker;

    private IntentDispatcher() {
    }

    // Gets the worker ready before an intent is handled.
    public static synchronized void prepare() {
        // Synchronized, so concurrent first callers create only one executor.
        if (worker == null) {
            worker = Executors.newSingleThreadExecutor();
        }
    }

    public static void dispatch(final Context context, final Intent intent) {
        prepare();
        worker.execute(new Runnable() {
            @Override
            public void run() {
                // A copy is sent. Clearing the component drops any explicit target, so package and
                // category alone choose the app's receivers.
                Intent forward = new Intent(intent);
                forward.setComponent(null);
                forward.setPackage(context.getPackageName());
                forward.addCategory(context.getPackageName());
                context.sendBroadcast(forward);
            }
        });
    }
}
