/*
 * Base adapter that holds a list and a context for subclasses and treats a null list as empty;
 * subclasses supply only getView.
 */
package com.briroza.crll.common.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class CLMPAdapter<T> extends BaseAdapter {
    protected ArrayList<T> mdatas;
    protected Context mcontext;
    public CLMPAdapter(ArrayList<T> mdatas, Context mcontext) {
        this.mdatas = mdatas;
        this.mcontext = mcontext;
    }

    @Override
    public int getCount() {
        return mdatas==null?0:mdatas.size();
    }

    @Override
    public T getItem(int i) {
        // Returns null for a null list instead of throwing.
        return mdatas==null?null:mdatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
}
