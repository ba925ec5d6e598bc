/*
 * Shows a short Toast from a dedicated background thread by giving that thread its own Looper. The
 * caller passes the context and message to the constructor and then starts the thread. When the
 * context is null, run only logs a warning. The static block fills the two-entry string table that
 * holds that warning's tag and text.
 */
package cn.jiguang.utils;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import cn.jiguang.log.Logger;

final class ToastThread extends Thread {
    private static final String[] strings;

    static {
        // Decodes the XOR-obfuscated string table
        String[] decoded = new String[2];
        // Decodes two strings with the same per-character XOR over a five-slot key. The default
        // case fills slot 0; case 0 fills slot 1 and publishes the array.
        int state = -1;
        String encoded = "";
        int index = 0;
        decode:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            boolean xorPending = length <= 1;
            while (true) {
                if (xorPending) {
                    int keyIndex = position;
                    while (true) {
                        int keySlot = keyIndex % 5;
                        chars[position] = (char) (chars[position] ^ (keySlot != 0 ? keySlot != 1 ? keySlot != 2 ? keySlot != 3 ? 25 : 104 : 69 : 67 : 121));
                        keyIndex++;
                        if (length != 0) {
                            break;
                        }
                        position = length;
                    }
                    position = keyIndex;
                    xorPending = false;
                    continue;
                }
                if (length <= position) {
                    String value = new String(chars).intern();
                    switch (state) {
                        case 0:
                            decoded[index] = value;
                            strings = decoded;
                            break decode;
                        default:
                            decoded[index] = value;
                            encoded = "";
                            state = 0;
                            index = 1;
                            break;
                    }
                    break;
                }
                xorPending = true;
            }
        }
    }

    final Context context;

    final String message;

    ToastThread(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public final void run() {
        // Without a context no Toast can be built, so the thread logs and ends at once.
        if (this.context == null) {
            Logger.warn(strings[0], strings[1]);
            return;
        }
        // Toast needs a Looper on the thread that creates it, so one is prepared first. loop()
        // then blocks this thread to dispatch the toast's messages.
        Looper.prepare();
        Toast.makeText(this.context, this.message, Toast.LENGTH_SHORT).show();
        Looper.loop();
    }
}
