/*
 * Starts from the message passed as a serializable extra and builds a vertical layout of title and
 * text in code. It then reports the opening twice: to MessageSender with code 1002, and as a
 * broadcast to the app through PushApi.notifyMessage.
 */
package cn.jpush.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.action.MessageSender;
import cn.jpush.android.api.ApiConstants;
import cn.jpush.android.api.PushApi;
import cn.jpush.android.data.PushMessage;

/**
 * Shows a push message whose notification was opened, and reports the opening.
 */
public class PushActivity extends Activity {

    // Result code of an opened message.
    private static final int CODE_OPENED = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushMessage message = (PushMessage) getIntent().getSerializableExtra(ApiConstants.EXTRA_MESSAGE);
        // Without the extra there is nothing to show or report, so the activity closes before any
        // content is set.
        if (message == null) {
            finish();
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels; at density 2.0 this is 32 px on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(this);
        title.setTextSize(18);
        title.setText(message.title);
        TextView text = new TextView(this);
        text.setText(message.message);
        layout.addView(title);
        layout.addView(text);
        setContentView(layout);
        MessageSender.send(message.msgId, CODE_OPENED, this);
        PushApi.notifyMessage(this, message.msgId);
    }

    public void close() {
        finish();
    }
}
