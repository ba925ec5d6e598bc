package com.briroza.crll.moudle.main;

import android.os.Bundle;

import com.briroza.crll.R;
import com.briroza.crll.base.CLMPBaseActivity;

/**
 * Recommend a customer to a building chosen elsewhere (event 10011): MainActivity starts this with
 * the Bundle "recomment" (a RecommentMessage), which is handed to RecommentNewFragment as its
 * arguments. With them the fragment fills in the building, city and consultant and shows its own
 * back button, which finishes this screen.
 */
public class RecommentActivity extends CLMPBaseActivity {
    private static final String TAG = "RecommentActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recomment);
        init();
        // After a restore the fragment manager has put the fragment back already.
        if (savedInstanceState == null) {
            RecommentNewFragment recommentFragment = new RecommentNewFragment();
            // The whole extras Bundle, including "recomment", becomes the fragment's arguments. If
            // the intent carries no extras, the fragment gets null arguments.
            recommentFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.recomment_content, recommentFragment)
                    .commit();
        }
    }

    @Override
    protected void initData() {
        setTAG(TAG);
    }

    @Override
    protected void initView() {
        // This screen sets only the transparent status bar. The fragment draws the rest of the
        // content.
        initTransStatusBar();
    }
}
