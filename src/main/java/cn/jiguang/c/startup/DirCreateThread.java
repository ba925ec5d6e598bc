/*
 * Makes sure a subdirectory exists under the app's files directory, on its own thread so the
 * caller doesn't wait on disk work; its name is a string decoded once at class load.
 */
package cn.jiguang.c.startup;

import android.content.Context;

import java.io.File;

final class DirCreateThread extends Thread {
    private static final String strings;

    final Context context;

    // Decodes the directory name by XOR with a five-step key
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int i = 0;
        if (length <= 1 || length > i) {
            do {
                int i2 = i;
                while (true) {
                    // Character k is XORed with the key entry for k % 5, one character per pass,
                    // so the result has the same length as the literal.
                    char c = chars[i];
                    int mod = i2 % 5;
                    chars[i] = (char) (c ^ (mod == 0 ? 87 : mod == 1 ? 62 : mod == 2 ? 127 : mod == 3 ? 4 : 59));
                    i2++;
                    if (length != 0) {
                        break;
                    }
                    i = length;
                }
                i = i2;
            } while (length > i);
        }
        strings = new String(chars).intern();
    }

    DirCreateThread(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        File filesDir = this.context.getFilesDir();
        if (filesDir != null) {
            File file = new File(filesDir, strings);
            // mkdirs also creates any missing parents; its boolean result is ignored, so a failure
            // leaves no trace.
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }
}
