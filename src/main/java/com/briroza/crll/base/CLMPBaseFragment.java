package com.briroza.crll.base;

import android.support.v4.app.Fragment;

import com.briroza.crll.network.NetHandler;

/**
 * Base of every fragment. onCreateView inflates the root, binds it and then calls init(), which
 * runs initData -> initView -> initEvent -> initNetData. Loading dialogs go through the host
 * activity.
 */
public class CLMPBaseFragment extends Fragment {

    private String tag = "CLMPBaseFragment";

    protected void setTAG(String tag) {
        this.tag = tag;
    }

    /**
     * Same order as the activity: network requests start only after data, views and listeners are
     * set up.
     */
    protected void init() {
        initData();
        initView();
        initEvent();
        initNetData();
    }

    protected void initData() {
    }

    protected void initView() {
    }

    protected void initEvent() {
    }

    protected void initNetData() {
    }

    /**
     * Same source as CLMPBaseActivity.getNetHandler, so fragment and host use the same handler.
     */
    protected NetHandler getNetHandler() {
        return NetHandler.getInstace();
    }
}
