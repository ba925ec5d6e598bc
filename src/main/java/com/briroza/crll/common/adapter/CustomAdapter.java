/*
 * Lists customer records as rows showing name, phone, recommended building and an optional
 * internal broker name. As in the other list adapters, a null list gives no rows and an empty list
 * gives one placeholder row, with state 1 choosing the no-network layout. Tapping a data row
 * passes its position and the record id to the ShowDetailOnClick listener. addData appends to the
 * held list but leaves redrawing to the caller.
 */
package com.briroza.crll.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.briroza.crll.R;
import com.briroza.crll.common.utils.Utils;
import com.briroza.crll.entity.CustomListInfo;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class CustomAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private ShowDetailOnClick showDetailOnClick;
    private String listStatus;
    /**
     * A value of 1 picks the no-network placeholder for an empty list; any other value picks the
     * no-data one.
     */
    private int state;
    List<CustomListInfo> customListInfos;
    public void setState(int state) {
        this.state = state;
    }
    public CustomAdapter(Context context, List<CustomListInfo> customListInfos) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);

        this.customListInfos = customListInfos;
    }

    public void setShowDetailOnClick(ShowDetailOnClick showDetailOnClick) {
        this.showDetailOnClick = showDetailOnClick;
    }

    @Override
    public int getCount() {
        // An empty list counts as one row so that getView can return the placeholder. For example,
        // an empty list gives 1 and a list of 4 gives 4.
        if(customListInfos == null){
            return 0;
        }else if(customListInfos.size() ==0){
            return 1;
        }else
            return customListInfos.size();
    }

    @Override
    public CustomListInfo getItem(int position) {
        // The placeholder position has no record, so it returns null.
        if(customListInfos == null || customListInfos.size() == 0)
            return null;
        return customListInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The placeholder is built fresh and has no ViewHolder tag, so the check below will not
        // reuse it as a data row.
        if(customListInfos.size() == 0){
            View view;
            if(state == 1){
                view = LayoutInflater.from(context).inflate(R.layout.no_network_layout, parent, false);

            }else{
                view = LayoutInflater.from(context).inflate(R.layout.no_data_layout, parent, false);
            }
            return view;
        }else {
            if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
                // The layout is inflated without a parent, so it gets no layout params from the
                // list.
                convertView = layoutInflater.inflate(R.layout.item_custom_layout, null);
                ViewHolder viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
                AutoUtils.autoSize(convertView);
            }
            // The listener is replaced on every bind so that it captures this row's position. The
            // item's id is read when the row is tapped, not when it is bound.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != showDetailOnClick)
                        showDetailOnClick.onClick(position, getItem(position).getId());
                }
            });
            initializeViews(getItem(position), (ViewHolder) convertView.getTag());
            return convertView;
        }
    }

    /**
     * Every field is written in both branches, so a recycled row never shows the previous record's
     * values. The broker line is hidden entirely when there is no internal broker name.
     */
    private void initializeViews(CustomListInfo object, ViewHolder holder) {
        if(!TextUtils.isEmpty(object.getName())){
            holder.name.setText(object.getName());
        }else{
            holder.name.setText("");
        }
        if(!TextUtils.isEmpty(object.getPhone())){
            // The phone number is passed through Utils.getXcfcTrueValue before it is shown.
            holder.phone.setText(Utils.getXcfcTrueValue(object.getPhone()));
        }else{
            holder.phone.setText("");
        }
        if(!TextUtils.isEmpty(object.getBuildingName())) {
            holder.recommentBuild.setText("楼盘名称: " + object.getBuildingName());
        }else{
            holder.recommentBuild.setText("楼盘名称: ");
        }
        if (!TextUtils.isEmpty(object.getInnerBrokerName())) {
            holder.broker_name.setVisibility(View.VISIBLE);
            holder.broker_name.setText("内部经纪人："+object.getInnerBrokerName());
        } else {
            holder.broker_name.setVisibility(View.GONE);
        }
    }

    public void setListStatus(String listStatus) {
        this.listStatus = listStatus;
    }


    /**
     * With no list yet, the given list is adopted. Otherwise its items are appended into the held
     * list. Neither path calls notifyDataSetChanged, so the caller must do so for the rows to
     * redraw.
     */
    public void addData(List<CustomListInfo> customListInfos) {
        if (this.customListInfos == null) {
            this.customListInfos = customListInfos;
        } else {
            this.customListInfos.addAll(customListInfos);
        }
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated.
     */
    protected class ViewHolder{

        private TextView name;

        private TextView phone;

        private TextView recommentBuild;

        private TextView broker_name;

        private Button seeDetail;

        public ViewHolder(View view){
            name =(TextView) view.findViewById(R.id.name);
            phone =(TextView) view.findViewById(R.id.phone);
            recommentBuild =(TextView) view.findViewById(R.id.recomment_build);
            broker_name =(TextView) view.findViewById(R.id.txt_broker_name);
            seeDetail =(Button) view.findViewById(R.id.see_detail);
        }
    }

    /**
     * Receives the tapped position and that record's id.
     */
    public interface ShowDetailOnClick{
        void onClick(int position, String clientId);
    }
}
