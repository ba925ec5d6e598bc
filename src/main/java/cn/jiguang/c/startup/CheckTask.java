/*
 * Settles StartupGate.state once, on an executor thread: 0 when the push service isn't declared or
 * a file in the files directory never appears, and 1 when the file appears or the check throws.
 */
package cn.jiguang.c.startup;

import android.content.Context;

import cn.jiguang.core.CoreConfig;
import cn.jiguang.logging.Logger;
import cn.jiguang.utils.DeviceInfo;

import java.io.File;

final class CheckTask implements Runnable {

    @Override
    public final void run() {
        Context context = CoreConfig.context;
        // Without the service declared there is nothing to wait for, so the result is 0 at once,
        // with no polling and no final log line.
        if (!DeviceInfo.isPushServiceDeclared(context)) {
            StartupGate.state = 0;
            return;
        }
        // Polls up to ten times, 100 ms apart, for a file in the app's files directory
        int i = 10;
        while (i > 0) {
            try {
                File file = new File(context.getFilesDir(), StartupGate.str_pool[3]);
                String[] pool = StartupGate.str_pool;
                StringBuilder sb = new StringBuilder();
                sb.append(StartupGate.str_pool[0]);
                sb.append(i);
                Logger.debug(pool[2], sb.toString());
                if (file.exists()) {
                    StartupGate.state = 1;
                    break;
                } else {
                    i--;
                    // Ten misses with a 100 ms sleep after each bound the wait at about one
                    // second.
                    Thread.sleep(100);
                }
            } catch (InterruptedException e) {
                StartupGate.state = 1;
            } catch (Exception e) {
                Logger.info(StartupGate.str_pool[2], StartupGate.str_pool[4]);
                StartupGate.state = 1;
                break;
            }
        }
        // Only -1, the value StartupGate sets at class load, turns into 0 here; a value already
        // set inside the loop is kept.
        if (StartupGate.state == -1) {
            StartupGate.state = 0;
        }
        String[] pool2 = StartupGate.str_pool;
        StringBuilder sb2 = new StringBuilder();
        sb2.append(StartupGate.str_pool[1]);
        sb2.append(StartupGate.state);
        Logger.debug(pool2[2], sb2.toString());
    }
}
