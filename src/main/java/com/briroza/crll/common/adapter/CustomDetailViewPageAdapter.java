/*
 * Serves a fragment list built by the caller, by position. The caller's list is kept rather than
 * copied, so the caller controls both its order and its contents.
 */
package com.briroza.crll.common.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.briroza.crll.base.CLMPBaseFragment;

import java.util.List;

/**
 * Pages of the customer detail screen, one CustomDetailFragment per building relation.
 */
public class CustomDetailViewPageAdapter extends FragmentPagerAdapter {

    private List<CLMPBaseFragment> fragments;

    public CustomDetailViewPageAdapter(FragmentManager fm, List<CLMPBaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so the pager never asks getItem for a position.
        return fragments == null ? 0 : fragments.size();
    }
}
