/*
 * Holds startup state shared with other code: -1 after class load until CheckTask settles it, then
 * 0 (idle) or 1 (done). start launches DirCreateThread to create a directory, and scheduleCheck
 * hands a CheckTask to TaskExecutor. isIdle and isDone report the state, and str_pool supplies
 * CheckTask's file name and log text.
 */
package cn.jiguang.c.startup;

import android.content.Context;

import cn.jiguang.stats.TaskExecutor;

public final class StartupGate {
    static final String[] str_pool;
    /**
     * Read and written with plain field access; while it is -1 the check hasn't finished, so
     * isIdle and isDone both return false.
     */
    public static int state;

    // Builds the string table by XOR-decoding each entry with a five-step key
    static {
        String[] decoded = new String[5];
        String line = "";
        int phase = -1;
        int pos = 0;
        outer:
        while (true) {
            char[] chars = line.toCharArray();
            int len = chars.length;
            int start = 0;
            int needDecode = len <= 1 ? 1 : 0;
            while (true) {
                if (needDecode != 0) {
                    int start2 = start;
                    while (true) {
                        // Each entry's character k is XORed with the key entry for k % 5, one
                        // character per pass, until start reaches the entry's length.
                        char c = chars[start];
                        int mod = start2 % 5;
                        chars[start] = (char) (c ^ (mod == 0 ? 82 : mod == 1 ? 87 : mod == 2 ? 23 : mod == 3 ? 39 : 118));
                        start2++;
                        if (len != 0) {
                            break;
                        } else {
                            start = len;
                        }
                    }
                    needDecode = 0;
                    start = start2;
                } else if (len <= start) {
                    String pooled = new String(chars).intern();
                    // The phase steps through -1, 0, 1, 2 and 3, filling slots 0 to 4 in order;
                    // the last step publishes the table and sets state to -1.
                    if (phase == 0) {
                        decoded[pos] = pooled;
                        line = "";
                        phase = 1;
                        pos = 2;
                        break;
                    } else if (phase == 1) {
                        decoded[pos] = pooled;
                        line = "";
                        phase = 2;
                        pos = 3;
                        break;
                    } else if (phase == 2) {
                        decoded[pos] = pooled;
                        pos = 4;
                        line = "";
                        phase = 3;
                        break;
                    } else if (phase != 3) {
                        decoded[pos] = pooled;
                        line = "";
                        phase = 0;
                        pos = 1;
                        break;
                    } else {
                        decoded[pos] = pooled;
                        str_pool = decoded;
                        state = -1;
                        break outer;
                    }
                } else {
                    needDecode = 1;
                }
            }
        }
    }

    public static void start(Context context) {
        new DirCreateThread(context).start();
    }

    public static boolean isIdle() {
        return state == 0;
    }

    public static void scheduleCheck() {
        // Each call submits a fresh CheckTask; the result shows up in state only once that task
        // finishes.
        TaskExecutor.getInstance().execute(new CheckTask());
    }

    public static boolean isDone() {
        return state == 1;
    }
}
