/*
 * Shows a building's floor-plan images full screen, one zoomable picture per ViewPager page. The
 * HOUSEPICS list, a title and a description arrive through the intent in initData. initView then
 * copies each entry's picture path into picPathes, which the adapter reads by page position. A
 * counter shows the current page over the list size and is updated on every page change, and
 * tapping a picture closes the screen.
 */
package com.briroza.crll.moudle.detail;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.githang.statusbar.StatusBarCompat;
import com.briroza.crll.R;
import com.briroza.crll.base.CLMPBaseActivity;
import com.briroza.crll.constant.Constant;
import com.briroza.crll.entity.BuildDetail;
import com.briroza.crll.manager.ConfigManager;
import com.movitech.library.MTImageLoader;
import com.movitech.library.widget.photoview.PhotoView;
import com.movitech.library.widget.photoview.PhotoViewAttacher;

import java.util.ArrayList;

public class ImageBuildingHuActivity extends CLMPBaseActivity implements ViewPager.OnPageChangeListener {
    @Bind(R.id.view_pager)
    ViewPager viewPager;
    @Bind(R.id.txt_page)
    TextView txtPage;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    /**
     * 户型数据
     */
    ArrayList<BuildDetail.HousePics> picArrayList;
    /**
     * 户型图图片地址
     */
    String[] picPathes = null;
    /**
     * 户型图标题
     */
    String titleString;
    /**
     * 户型图介绍
     */
    String picContents = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_building_hu);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            // The list has to be present by initView, which reads its size without a null check.
            picArrayList = (ArrayList<BuildDetail.HousePics>) getIntent().getSerializableExtra("HOUSEPICS");
            titleString = getIntent().getStringExtra("title");
            picContents = getIntent().getStringExtra("content");
        }
    }

    @Override
    protected void initView() {
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#000000"), true);
        // picPathes has one entry per floor plan, in list order, so adapter positions map directly
        // to list indices.
        picPathes = new String[picArrayList.size()];
        for (int i = 0; i < picArrayList.size(); i++) {
            picPathes[i] = picArrayList.get(i).getHouseTypePic();
        }
        if (titleString != null) {
            tvTitle.setText(titleString);
        }
        if (picContents != null) {
            tvContent.setText(picContents);
        }
        ViewPagerAdapter adapter = new ViewPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(this);
        viewPager.setEnabled(true);
        // Starts at "1/n" to match setCurrentItem(0). onPageSelected keeps it in step after that.
        txtPage.setText("1/" + picArrayList.size());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions are zero-based, so selecting index 2 of 5 pictures shows "3/5".
        txtPage.setText((position + 1) + "/" + picArrayList.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Builds each page on demand and removes it when the pager discards it. The page view itself
     * serves as the key object, which isViewFromObject compares by identity.
     */
    class ViewPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
//            *** 设置View ***
            View view = LayoutInflater.from(ImageBuildingHuActivity.this).inflate(R.layout.view_build_detail_hustyle_zoom, null);
            final ImageView zoomImageView = (ImageView) view.findViewById(R.id.zoom_image_view);
            ((PhotoView) zoomImageView).setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float v, float v1) {
                    finish();
                }
            });
            // An empty path leaves the page without an image. A path starting with
            // Constant.IMAGE_PREFIX is loaded as given, and any other path is appended to the
            // image host.
            if (!TextUtils.isEmpty(picPathes[position].toString())) {
                if (picPathes[position].toString().trim().startsWith(Constant.IMAGE_PREFIX)) {
                    MTImageLoader.loadImage(context, zoomImageView, picPathes[position]);
                } else {
                    MTImageLoader.loadImage(context, zoomImageView, ConfigManager.getINSTANCE().getImgHost() + picPathes[position]);
                }
            }
            // The page must be added to the container before it is returned, or the pager shows
            // nothing for that position.
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return picPathes.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }
}
