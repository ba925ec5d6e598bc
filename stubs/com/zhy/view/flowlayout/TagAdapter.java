// Replacement for the FlowLayout library (not served by any registry here): TagAdapter, the data of a
// TagFlowLayout, one tag view per item.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.Arrays;
import java.util.List;

/**
 * No notifyDataChanged or selection support in this stub, unlike the library.
 */
public abstract class TagAdapter<T> {

    private final List<T> tagDatas;

    public TagAdapter(T[] datas) {
        tagDatas = Arrays.asList(datas);
    }

    public int getCount() {
        return tagDatas.size();
    }

    public T getItem(int position) {
        return tagDatas.get(position);
    }

    /**
     * Builds the view shown for item t at position in parent.
     */
    public abstract View getView(FlowLayout parent, int position, T t);
}
