/*
 * Displays a single private message entirely from the intent extras "TITLE", "TIME" and "MESSAGE",
 * with no network request. The back view closes the screen.
 */
package com.briroza.crll.moudle.detail;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briroza.crll.R;
import com.briroza.crll.base.CLMPBaseActivity;
import com.zhy.autolayout.AutoRelativeLayout;

public class PrivateMessageActivity extends CLMPBaseActivity {

    AutoRelativeLayout back;
    TextView title;
    TextView txtInfoTitle;
    TextView txtInfoTime;
    TextView txtInfoMessage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_message);
        ButterKnife.bind(this);
        init();
    }

    public void onClick() {
        finish();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        title.setText(R.string.txt_activity_info_detail);
        // A missing extra gives null, which TextView.setText shows as empty text.
        txtInfoTitle.setText(getIntent().getStringExtra("TITLE"));
        txtInfoTime.setText(getIntent().getStringExtra("TIME"));
        txtInfoMessage.setText(getIntent().getStringExtra("MESSAGE"));
    }
}
