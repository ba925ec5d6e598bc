/*
 * Pager adapter over a fixed list of views. instantiateItem adds the view at the page's position
 * to the pager and returns that view as the page's key, isViewFromObject matches keys to views by
 * identity, and destroyItem takes the view off the pager again.
 */
package com.briroza.crll.common.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager over ready-made views (the guide pages); each page is its view from the list.
 */
public class ViewPagerAdapger extends PagerAdapter {

    private List<View> mViews;

    public ViewPagerAdapger(List<View> mViews) {
        this.mViews = mViews;
    }

    @Override
    public int getCount() {
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key handed out by instantiateItem is the view itself, so an identity check is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // A view can have only one parent, so a page's view must be removed by destroyItem before
        // that page is added again.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
