/*
 * Base adapter that shows either the subclass's rows or, when the list is empty, a single
 * placeholder row chosen by a state code. For an empty list getCount reports one row, and getView
 * inflates the layout for the current state instead of calling the subclass. When the list is an
 * XListView, getView also hides or shows its footer to match. Callers set the state with setState
 * before the list redraws; when there is data, rows come from getConvertView.
 */
package com.briroza.crll.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.briroza.crll.R;
import com.briroza.crll.manager.UserManager;
import com.movitech.library.widget.pulltorefresh.XListView;

import java.util.ArrayList;

/**
 * @info: 带状态的adapter
 */
public abstract class CLMPStateAdapter<T> extends BaseAdapter {
    protected ArrayList<T> mdatas;
    protected Context mcontext;
    private ListView mlistView;
    /**
     * 3 is the starting value and selects the plain empty layout in getView.
     */
    protected int state = 3;//1:无网络 2:无数据

    public CLMPStateAdapter(ListView listView, ArrayList<T> mdatas, Context mcontext) {
        this.mdatas = mdatas;
        this.mcontext = mcontext;
        mlistView = listView;
    }

    @Override
    public int getCount() {
        // An empty but non-null list still yields one row, the placeholder; a null list yields
        // none.
        return mdatas == null ? 0 : (mdatas.size() == 0 ? 1 : mdatas.size());
    }

    @Override
    public T getItem(int i) {
        return mdatas == null || mdatas.size() == 0 ? null : mdatas.get(i);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the state, not the position: states 1, 2 and 3 each map to the
        // same number, and any other state maps to 0.
        int type = 0;
        if (state == 1) {
            type = 1;
        } else if (state == 1) {
            type = 1;
        } else if (state == 2) {
            type = 2;
        } else if (state == 3) {
            type = 3;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Four types cover the values 0 to 3 that getItemViewType can return.
        return 4;
    }

    public void setState(int state) {
        this.state = state;
    }

    public abstract View getConvertView(int position, View view, ViewGroup viewGroup);

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (mdatas.size() == 0) {
            final View empty_view;
            if (state == 3) {
                empty_view = LayoutInflater.from(UserManager.context).inflate(R.layout.layout_empty, viewGroup, false);
            } else if (state == 1) {
                empty_view = LayoutInflater.from(UserManager.context).inflate(R.layout.no_network_layout, viewGroup, false);
            } else {
                empty_view = LayoutInflater.from(UserManager.context).inflate(R.layout.no_data_layout, viewGroup, false);
            }


            if (mlistView != null && mlistView instanceof XListView) {
                // The footer is hidden for the empty and no-network states and shown for any other
                // state, e.g. state 2.
                if (state == 3 || state == 1) {
                    ((XListView) mlistView).hideFootView();
                } else {
                    ((XListView) mlistView).showFootView();
                }
            }

            return empty_view;
        } else {
            if (mlistView != null && mlistView instanceof XListView) {
                ((XListView) mlistView).showFootView();
            }
            // Rows with data go to the subclass, and position indexes mdatas directly.
            return getConvertView(position, view, viewGroup);
        }
    }

    protected void setTextView(TextView txt_view, String text) {
        // Non-empty text is trimmed; empty or null text is passed to setText as it is.
        txt_view.setText(TextUtils.isEmpty(text) ? text : text.toString().trim());
    }

}
