package com.briroza.crll.moudle.units;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briroza.crll.R;
import com.briroza.crll.base.CLMPBaseActivity;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * The building's position, opened from the building detail's map (extras buildName, X = addressX,
 * Y = addressY). No map renderer is available in this build, so the screen shows the building's
 * name and its coordinates as plain text instead of a map.
 */
public class MapActivity extends CLMPBaseActivity {
    private static final String TAG = "MapActivity";
    AutoRelativeLayout back;
    TextView title;
    TextView buildName;
    TextView addressX;
    TextView addressY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        // Binding needs the layout set on the line above; the view fields stay null until it runs,
        // so nothing may use them before this line.
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void initData() {
        setTAG(TAG);
    }

    @Override
    protected void initView() {
        initTransStatusBar();
        title.setText("楼盘位置");
        String name = getIntent().getStringExtra("buildName");
        String x = getIntent().getStringExtra("X");
        String y = getIntent().getStringExtra("Y");
        // getStringExtra gives null when the extra is absent; the check shows a blank name instead
        // of the word "null".
        buildName.setText(TextUtils.isEmpty(name) ? "" : name);
        // A missing or empty coordinate shows the placeholder text after the label.
        addressX.setText("经度：" + (TextUtils.isEmpty(x) ? "暂无" : x));
        addressY.setText("纬度：" + (TextUtils.isEmpty(y) ? "暂无" : y));
    }

    /**
     * Tied to taps on the back bar by the view binder.
     */
    public void onClick() {
        finish();
    }
}
