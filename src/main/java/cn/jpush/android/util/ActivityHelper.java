package cn.jpush.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

/**
 * What a push message's page can ask of its Activity.
 */
public final class ActivityHelper {

    private static final String TAG = ActivityHelper.class.getSimpleName();

    private ActivityHelper() {
    }

    // Starts what the intent URI names, as a browser does: a browsable activity, never a set
    // component.
    public static void execute(Activity activity, String uri) throws Exception {
        Intent intent = Intent.parseUri(uri, 0);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        activity.startActivity(intent);
    }

    // Broadcasts the value to the app's own receivers under the action.
    public static void sendAction(Activity activity, String action, String value) {
        Intent intent = new Intent(action);
        intent.addCategory(activity.getPackageName());
        intent.setPackage(activity.getPackageName());
        intent.putExtra(Intent.EXTRA_TEXT, value);
        activity.sendBroadcast(intent);
    }

    public static void showPopup(Context context, String title, String message, int theme) {
        Logger.debug(TAG, "popup: " + title);
        new AlertDialog.Builder(context, theme)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
