/*
 * Shows a list of title strings in a RecyclerView and highlights one position. The highlighted
 * title gets the primary color and a visible index marker; the other titles use a secondary color
 * and hide the marker. showIndex moves the highlight and rebinds every row. A click on a row
 * passes its view and position to the MyItemClickListener set through setOnItemClickListener.
 */
package com.briroza.crll.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briroza.crll.R;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MyCustomTitleAdapter extends  RecyclerView.Adapter<MyCustomTitleAdapter.ViewHolder> {

    private Context context;
    private List<String> title;
	/**
	 * The highlighted position. It defaults to 0, so the first title is highlighted until
	 * showIndex is called.
	 */
	private int showIndex;

    public MyCustomTitleAdapter(Context context, List<String> users) {
        this.context = context;
        this.title = users;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_custom_title_layout, parent, false);

        // The holder's view fields are filled here once per created holder, not in its
        // constructor.
        final ViewHolder  viewHolder = new ViewHolder(view);
        viewHolder.rootview = view;
        viewHolder.textView = (TextView) view.findViewById(R.id.item);
        viewHolder.index =  view.findViewById(R.id.index);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.textView.setText(title.get(position));
		// Both branches set visibility and color, because a recycled holder keeps the previous
		// binding's state.
		if(showIndex == position){
			holder.index.setVisibility(View.VISIBLE);
			holder.textView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
		}else{
			holder.index.setVisibility(View.GONE);
			holder.textView.setTextColor(context.getResources().getColor(R.color.text_color_8));
		}
		// The click passes the position captured at bind time. showIndex's full refresh rebinds
		// every row, which renews those captured values.
		holder.rootview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mItemClickListener != null){
					mItemClickListener.onItemClick(v,position);
				}
			}
		});
    }
	public void showIndex(int position){
		showIndex = position;
		// A full refresh rebinds both the old and the new highlighted rows.
		notifyDataSetChanged();
	}

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount()  {

        // A null list shows no rows.
        return title== null ? 0 :title.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View rootview;
        TextView textView;
        View index;

        public ViewHolder(View itemView) {
            super(itemView);
            AutoUtils.autoSize(itemView);
        }
    }



	private MyItemClickListener mItemClickListener;

	//define interface
	public static interface MyItemClickListener {
		public void onItemClick(View view , int position);
	}

	public void setOnItemClickListener(MyItemClickListener listener){
		this.mItemClickListener = listener;
	}

}
