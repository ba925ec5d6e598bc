package com.briroza.crll.common.widget;

import android.support.v4.view.ViewPager;

/**
 * Contract for a ViewPager page indicator. It is itself a page change listener, so it can receive
 * the pager's paging events, and setOnPageChangeListener takes a further listener.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {


    public void setViewPager(ViewPager viewPager);

    public void setViewPager(ViewPager viewPager, int initialPosition);


    public void setCurrentItem(int item);


    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);


    public void notifyDataSetChanged();
}
