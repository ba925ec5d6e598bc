package com.briroza.crll.common.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.briroza.crll.base.CLMPBaseFragment;

import java.util.List;

/**
 * Fragment pages in list order. It has no page titles; callers label the TabLayout tabs
 * themselves after setupWithViewPager.
 */
public class FragmentViewPaperAdapger extends FragmentPagerAdapter {

    private List<CLMPBaseFragment> fragments;

    public FragmentViewPaperAdapger(FragmentManager fm, List<CLMPBaseFragment> fragments) {
        super(fm);
        // The caller's list is kept by reference; tab labels must follow the same order.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Called only for a position with no fragment already attached, so replacing a shown
        // position's fragment in the list is not picked up.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return fragments == null ? 0 : fragments.size();
    }
}
