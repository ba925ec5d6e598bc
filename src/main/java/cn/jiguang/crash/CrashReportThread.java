/*
 * Background sender started by CrashHandler after a crash: under the handler's two locks it builds
 * one report from the stored records and passes it to ReportCache with itself as the callback.
 * When the callback reports result code 0 the records file is deleted, so a failed send leaves the
 * records for a later attempt.
 */
package cn.jiguang.crash;

import cn.jiguang.c.connect.ReportCache;
import cn.jiguang.c.connect.SendCallback;
import cn.jiguang.log.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

final class CrashReportThread extends Thread implements SendCallback {
    private static final String[] strings;
    /**
     * Handler whose context, locks and file helpers this thread uses.
     */
    final CrashHandler owner;

    static {
        // Decodes the XOR-obfuscated string table.
        String[] encoded = new String[] {"", "", "", ""};
        String[] decoded = new String[4];

        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;

            do {
                byte key;
                switch (position % 5) {
                    case 0:
                        key = 117;
                        break;
                    case 1:
                        key = 86;
                        break;
                    case 2:
                        key = 74;
                        break;
                    case 3:
                        key = 54;
                        break;
                    default:
                        key = 89;
                }

                chars[position] = (char) (chars[position] ^ key);
                ++position;
            } while (position < chars.length);

            decoded[index] = new String(chars).intern();
        }

        strings = decoded;
    }

    CrashReportThread(CrashHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(int resultCode) {
        Logger.warn(strings[1], strings[3] + resultCode);
        // Only a result code of 0 clears the stored records; any other code keeps them.
        if (resultCode == 0) {
            CrashHandler.deleteCacheFile(this.owner.context);
        }

    }

    @Override
    public final void run() {
        if (this.owner.context == null) {
            Logger.warn(strings[1], strings[2]);
        } else {
            // Non-blocking; a send already running in this or another process makes this thread
            // log and exit.
            boolean lockAndLoad = this.owner.tryAcquireLock(this.owner.context);
            if (!lockAndLoad) {
                Logger.debug(strings[1], strings[0]);
            } else {
                JSONObject report = CrashHandler.buildReport(this.owner.context);
                if (report != null) {
                    // The report goes out as a one-element array.
                    ReportCache.submitRecordsWithCallback(this.owner.context, (new JSONArray()).put(report), this);
                }

                // Released right after submission returns; deleting the file is left to onResult.
                this.owner.releaseLock();
            }
        }

    }
}
