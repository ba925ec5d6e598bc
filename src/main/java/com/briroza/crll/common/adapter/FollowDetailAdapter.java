/*
 * Binds a list of FollowDetail records to list rows that show a creation time, a follow type, a
 * booking date and content. getView inflates item_follow_detail only when no recycled row is
 * passed in, caches its four TextViews in a ViewHolder stored as the view tag, and scales the new
 * row with AutoUtils. It then fills the row from the item at that position. Every label except the
 * date is a resource format string, filled with the field's value or with an empty string.
 */
package com.briroza.crll.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briroza.crll.R;
import com.briroza.crll.entity.FollowDetail;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

public class FollowDetailAdapter extends BaseAdapter{
    public FollowDetailAdapter(ArrayList<FollowDetail> mdatas, Context mcontext) {
        this.mdatas = mdatas;
        this.mcontext = mcontext;
    }

    /**
     * Held by reference from the constructor and read directly by getCount and getItem, so changes
     * the caller makes to this list show up here.
     */
    protected ArrayList<FollowDetail> mdatas;  //数据
    protected Context mcontext;

    @Override
    public int getCount() {
        return mdatas.size();
    }

    @Override
    public FollowDetail getItem(int i) {
        return mdatas == null ? null : mdatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow row order rather than the records
        // themselves.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView==null){
            holder=new ViewHolder();
            // Inflated with no parent, so the layout width and height set on the item layout's
            // root are not applied.
            convertView= LayoutInflater.from(mcontext).inflate(R.layout.item_follow_detail,null);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.txt_status = (TextView) convertView.findViewById(R.id.txt_status);
            holder.txt_appoint_date = (TextView) convertView.findViewById(R.id.txt_appoint_date);
            holder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
            convertView.setTag(holder);
            // Scaling runs only on freshly inflated rows, and recycled rows keep the sizing they
            // were given then.
            AutoUtils.autoSize(convertView);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        FollowDetail item = getItem(i);
        if (item != null){
            if (!TextUtils.isEmpty(item.getCreateTime())) {
                // The time is split on spaces, and the first two pieces go on separate lines: "a
                // b" shows as "a" over "b", "a b c" drops "c", and a value with no space is shown
                // whole.
                if (item.getCreateTime().split(" ").length > 1) {
                    holder.date.setText(item.getCreateTime().split(" ")[0]+ "\n" + item.getCreateTime().split(" ")[1]);
                } else {
                    holder.date.setText(item.getCreateTime().split(" ")[0]);
                }
            } else {
                holder.date.setText("");
            }

            // The label is always set, with an empty value when the field is blank, so a recycled
            // row never keeps the previous record's text.
            if (TextUtils.isEmpty(item.getFollowTypeValue())) {
                holder.txt_status.setText(String.format(mcontext.getResources().getString(R.string.customer_follow_style), ""));
            } else {
                holder.txt_status.setText(String.format(mcontext.getResources().getString(R.string.customer_follow_style), item.getFollowTypeValue()));
            }

            if (TextUtils.isEmpty(item.getBookingDate())) {
                holder.txt_appoint_date.setText(String.format(mcontext.getResources().getString(R.string.customer_appointment_day), ""));
            } else {
                holder.txt_appoint_date.setText(String.format(mcontext.getResources().getString(R.string.customer_appointment_day), item.getBookingDate()));
            }

            if (TextUtils.isEmpty(item.getContent())) {
                holder.txt_content.setText(String.format(mcontext.getResources().getString(R.string.customer_follow_content), ""));
            } else {
                holder.txt_content.setText(String.format(mcontext.getResources().getString(R.string.customer_follow_content), item.getContent()));
            }
        }
        return convertView;
    }

    class ViewHolder{
        private TextView date;
        private TextView txt_status;
        private TextView txt_appoint_date;
        private TextView txt_content;
    }
}
