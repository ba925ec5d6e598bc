// Replacement for the in-house utility library (not served by any registry here): ClickUtil, a guard against
// repeated clicks.
package com.movitech.library.utils;

import android.os.SystemClock;

public class ClickUtil {

    private static final long MIN_CLICK_INTERVAL = 500;

    /** Starts one interval in the past so that the very first click passes. */
    private static long lastClickTime = -MIN_CLICK_INTERVAL;

    /**
     * True when at least MIN_CLICK_INTERVAL ms have passed since the last click that was let
     * through; that click time is then updated.
     */
    public static boolean canClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
