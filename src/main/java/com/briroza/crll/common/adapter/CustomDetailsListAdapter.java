/*
 * Shows a customer's status history as rows of date, status label and remark. A null list gives
 * zero rows, and there is no placeholder row. Each history status code is mapped to a fixed label,
 * with unknown or empty codes shown blank. Views are inflated once per recycled row and rebound
 * through initializeViews.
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
import com.briroza.crll.entity.CustomDetailInfo;

import java.util.List;

public class CustomDetailsListAdapter extends BaseAdapter {

    private List<CustomDetailInfo.ClientBuildingRelationsBean.HistorysBean> historysBeanList;
    private Context context;
    private LayoutInflater layoutInflater;


    public CustomDetailsListAdapter(Context context, List<CustomDetailInfo.ClientBuildingRelationsBean.HistorysBean> historysBeanList) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);

        this.historysBeanList = historysBeanList;
    }

    @Override
    public int getCount() {
        // A null list yields no rows; an empty list also yields none.
        return historysBeanList == null ? 0 : historysBeanList.size();
    }

    @Override
    public CustomDetailInfo.ClientBuildingRelationsBean.HistorysBean getItem(int position) {
        return historysBeanList == null ? null : historysBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // There is one row layout, so any non-null convertView already carries this ViewHolder.
        if (convertView == null) {
            // The layout is inflated without a parent, so it takes no layout params from the list.
            convertView = layoutInflater.inflate(R.layout.item_custom_detail_layout, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        initializeViews(getItem(position), (ViewHolder) convertView.getTag());
        return convertView;
    }

    private void initializeViews(CustomDetailInfo.ClientBuildingRelationsBean.HistorysBean object, ViewHolder holder) {
        if (!TextUtils.isEmpty(object.getCreateTime())) {
            // This expects "date time" with a space and shows them on two lines. A value with no
            // space is shown as it is.
            String[] timeParts = object.getCreateTime().split(" ");
            holder.date.setText(timeParts.length > 1 ? timeParts[0]+"\n"+timeParts[1] : object.getCreateTime());
        } else {
            holder.date.setText("");
        }
        // A missing remark still shows the remark label, followed by a fixed "none" text.
        if (!TextUtils.isEmpty(object.getRemark())) {
            holder.mark.setText("备注: "+object.getRemark());
        } else {
            holder.mark.setText("备注: 无");
        }
        // Both the string codes isVip and isDisabled and the numeric codes 10, 40, 60, 70, 100 and
        // -10 are matched exactly. Anything else blanks the label, so a recycled row never keeps
        // an old status. The labels for 10, -10 and 70 begin with a space.
        if (!TextUtils.isEmpty(object.getHistoryStatus())) {
            if("isVip".equals(object.getHistoryStatus())){
                holder.status.setText("重要客户");
            }else if("40".equals(object.getHistoryStatus())){
                holder.status.setText("推荐成功");
            }else if("60".equals(object.getHistoryStatus())){
                holder.status.setText("已看房");
            }else if("100".equals(object.getHistoryStatus())){
                holder.status.setText("已签约");
            }else if("isDisabled".equals(object.getHistoryStatus())){
                holder.status.setText("失效客户");
            }else if("10".equals(object.getHistoryStatus())){
                holder.status.setText(" 推荐待确认");
            }else if("-10".equals(object.getHistoryStatus())){
                holder.status.setText(" 已失效");
            }else if("70".equals(object.getHistoryStatus())){
                holder.status.setText(" 已认购");
            }else{
                holder.status.setText("");
            }
        } else {
            holder.status.setText("");
        }
    }

    /**
     * Holds the three text views of a history row, looked up once at inflation.
     */
    protected class ViewHolder {

        private TextView date;

        private TextView status;

        private TextView mark;

        public ViewHolder(View view) {
            date = (TextView) view.findViewById(R.id.date);
            status = (TextView) view.findViewById(R.id.status);
            mark = (TextView) view.findViewById(R.id.mark);
        }
    }
}
