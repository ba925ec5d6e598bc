// Replacement for the in-house utility library (not served by any registry here): ToastUtils, shows a short toast.
package com.movitech.library.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
