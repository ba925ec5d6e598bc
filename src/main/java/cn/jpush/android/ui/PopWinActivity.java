package cn.jpush.android.ui;

import android.app.Activity;

import cn.jpush.android.util.ActivityHelper;
import cn.jpush.android.util.Logger;

/**
 * The popup window of a push message; its page sends it actions to run.
 */
public class PopWinActivity extends Activity {

    private static final String TAG = PopWinActivity.class.getSimpleName();

    // Runs the action (an intent URI) the page asked for.
    public void handleAction(String action) {
        // A malformed URI or no activity to handle it is logged and dropped, so the page's call
        // never throws.
        try {
            ActivityHelper.execute(this, action);
        } catch (Exception e) {
            Logger.warn(TAG, "cannot run action " + action + ": " + e);
        }
    }
}
