/*
 * Adapter that fills the share dialog's grid from a list of ShareItem: getCount sets the size of
 * the grid, and getView builds or reuses a centred TextView and binds the item's icon and title to
 * it. A null list gives an empty grid.
 */
package com.briroza.crll.common.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briroza.crll.entity.ShareItem;

import java.util.List;

/**
 * Cells of the share dialog's grid: each shows its item's icon with the label under it.
 */
public class ShareDialogAdapter extends BaseAdapter {

    private Context mcontext;
    private List<ShareItem> shareItems;

    public ShareDialogAdapter(Context mcontext, List<ShareItem> shareItems) {
        this.mcontext = mcontext;
        this.shareItems = shareItems;
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells, so the grid shows nothing and never asks for an item.
        return shareItems == null ? 0 : shareItems.size();
    }

    @Override
    public ShareItem getItem(int i) {
        return shareItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {
        TextView item;
        // Only a new TextView gets centring and the 8 px gap between icon and text; a recycled one
        // already has them, so it only gets the new icon and title.
        if (v == null) {
            item = new TextView(mcontext);
            item.setGravity(Gravity.CENTER);
            item.setCompoundDrawablePadding(8);
            v = item;
        } else {
            item = (TextView) v;
        }
        ShareItem shareItem = getItem(i);
        // The icon goes in the top slot, so it sits above the label.
        item.setCompoundDrawablesWithIntrinsicBounds(0, shareItem.getIcon(), 0, 0);
        item.setText(shareItem.getTitle());
        return v;
    }
}
