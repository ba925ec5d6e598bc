/*
 * Shows a full-screen pager of guide images and leaves for MainActivity when the user taps the
 * last one. The isGoMessage flag arrives in the launching intent, is kept in a field, and is
 * handed on unchanged to MainActivity. Each page is an ImageView built in initView and given to
 * the pager adapter in array order.
 */
package com.briroza.crll.moudle.init;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briroza.crll.R;
import com.briroza.crll.base.CLMPBaseActivity;
import com.briroza.crll.common.adapter.ViewPagerAdapger;
import com.briroza.crll.moudle.main.MainActivity;
import com.movitech.library.MTImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends CLMPBaseActivity {

    private static final String TAG = "GuideActivity";

    /**
     * Page order follows this array, and its length decides which page gets the exit tap.
     */
    private static final int[] GUIDE_IMAGES = {R.drawable.guide_bg_1,R.drawable.guide_bg_2,R.drawable.guide_bg_3};

    private ViewPagerAdapger viewPagerAdapger;

    private List<View> mViews;

    private boolean isGoMessage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // A missing extra reads as false; goToNext forwards this value unchanged.
        isGoMessage = getIntent().getBooleanExtra("isGoMessage", false);
        resetStatusBar();
        init();
    }

    @Override
    protected void initView() {
        mViews = new ArrayList<>();
        // One params object is shared by every page, so each image fills its pager page; FIT_XY
        // then stretches the bitmap to that size.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < GUIDE_IMAGES.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(params);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            MTImageLoader.loadImage(context,iv, GUIDE_IMAGES[i]);
            mViews.add(iv);
            // Only the page at index length-1 (index 2 with three images) gets a click listener,
            // so the guide can only be left from the final image.
            if(i == GUIDE_IMAGES.length-1){
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToNext();
                    }
                });
            }
        }

        viewPagerAdapger = new ViewPagerAdapger(mViews);
        ViewPager viewPager = ((ViewPager) findViewById(R.id.view_pager));
        viewPager.setAdapter(viewPagerAdapger);
    }

    private void goToNext(){
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("isGoMessage", isGoMessage);
        startActivity(intent);
        // Finishing takes the guide off the back stack, so Back from MainActivity does not return
        // here.
        finish();
    }


    protected void resetStatusBar() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            Window window = getWindow();
            // On API 19 and above this hides the navigation and status bars, lays content out
            // behind them, and keeps them hidden while the user interacts; a swipe from the edge
            // brings them back.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    protected void hideStatusBar(View v) {
        if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.KITKAT) {
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }

    @Override
    protected boolean isShowUpdateDialog() {
        return false;
    }
}
