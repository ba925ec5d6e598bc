package com.briroza.crll.moudle.main;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briroza.crll.R;
import com.briroza.crll.base.CLMPBaseActivity;
import com.briroza.crll.common.adapter.CityNewAdapter;
import com.briroza.crll.entity.CityInfo;
import com.briroza.crll.manager.CityManager;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * City chooser, started for result 40000 by MainActivity's city button and by HouseFragment when
 * no city is set. It lists the cities Splash cached in the database, hot cities first and then
 * the letter groups; a tap makes that city the current one and finishes with result 40000.
 */
public class ChooseCityActivity extends CLMPBaseActivity {
    private static final String TAG = "ChooseCityActivity";
    /**
     * The titles Splash stores the cities under, in the order they are listed.
     */
    private static final String[] TITLES = {"HOT", "A-G", "H-N", "O-T", "U-Z"};
    AutoRelativeLayout back;
    TextView title;
    ListView list;
    /**
     * Holds the groups in TITLES order. If every group comes back null it stays empty and no
     * cities are listed.
     */
    private List<CityInfo> cityInfos;
    private CityNewAdapter cityAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_city);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void initData() {
        setTAG(TAG);
        cityInfos = new ArrayList<>();
        // A group the query could not read (null) is skipped.
        for (String cityTitle : TITLES) {
            List<CityInfo> group = CityManager.getInstance().getCityForTitle(cityTitle);
            if (group != null) {
                cityInfos.addAll(group);
            }
        }
    }

    @Override
    protected void initView() {
        initTransStatusBar();
        title.setText("选择城市");
        // The adapter is given this same list object.
        cityAdapter = new CityNewAdapter(this, cityInfos);
        list.setAdapter(cityAdapter);
    }

    @Override
    protected void initEvent() {
        // Uses cityAdapter created in initView; before that it is null.
        cityAdapter.setmClickListener(new CityNewAdapter.ClickListener() {
            @Override
            public void clickCity(CityInfo cityInfo) {
                // The city is saved before finishing, so the caller finds it set when it handles
                // result 40000.
                CityManager.getInstance().setCurrentCity(cityInfo);
                // The callers only react to result code 40000 (then post event 10000).
                setResult(40000);
                finish();
            }
        });
    }

    /**
     * Leaves without calling setResult, so callers get the default cancelled result and the
     * current city is unchanged.
     */
    public void onClick() {
        finish();
    }
}
