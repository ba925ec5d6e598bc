/*
 * Renders a list of OrgCustom records as rows, or a single placeholder row when the list is empty.
 * getCount reports one row for an empty list, and getView turns that row into a no-network or
 * no-data layout depending on state. Data rows reuse a ViewHolder kept in the view's tag.
 * initializeViews fills each row, choosing the time field by listStatus. It shows the assign
 * button only when showAssign is set and the record's disabled flag is "1", and a click on that
 * button passes the position and cbrId to AssignCustomerOnClick. setState and setListStatus take
 * effect the next time getView runs.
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
import com.briroza.crll.entity.OrgCustom;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class SubOrgCustomAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Held by reference, so addData appends into the same list object the constructor received.
     */
    List<OrgCustom> orgCustoms;
    boolean showAssign;
    private String listStatus;
    /**
     * A value of 1 selects the no-network placeholder; any other value, including the default 0,
     * selects the no-data placeholder.
     */
    private int state;

    public void setState(int state) {
        this.state = state;
    }

    private AssignCustomerOnClick assignCustomerOnClick;

    public void setAssignCustomerOnClick(AssignCustomerOnClick assignCustomerOnClick) {
        this.assignCustomerOnClick = assignCustomerOnClick;
    }

    public SubOrgCustomAdapter(Context context, List<OrgCustom> orgCustoms, boolean showAssign) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(this.context);
        this.orgCustoms = orgCustoms;
        this.showAssign = showAssign;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, and an empty list gives one placeholder row. For example,
        // size 0 gives 1 and size 5 gives 5.
        if (orgCustoms == null) {
            return 0;
        } else {
            if (orgCustoms.size()==0){
                return 1;
            }else {
                return orgCustoms.size();
            }
        }
    }

    @Override
    public OrgCustom getItem(int position) {
        // Returns null for the placeholder row, which getView never binds.
        if (orgCustoms == null || orgCustoms.size() == 0) {
            return null;
        }
        return orgCustoms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The placeholder is inflated on every call and carries no ViewHolder tag, which is why
        // the reuse check below tests the tag type.
        if (orgCustoms.size()==0){
            View view ;
            if (state==1){
                view= LayoutInflater.from(context).inflate(R.layout.no_network_layout,parent,false);
            }else {
                view= LayoutInflater.from(context).inflate(R.layout.no_data_layout,parent,false);
            }
            return  view;
        }
        ViewHolder viewHolder;
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            // Placeholder views may come back as convertView and are replaced here; only convertViews
            // inflated here carry a ViewHolder tag.
            convertView = layoutInflater.inflate(R.layout.item_sub_org_custom_layout, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
            // Runs only for newly inflated rows, so recycled rows are not resized a second time.
            AutoUtils.autoSize(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The listener is replaced on every bind so that it captures this call's position. A
        // recycled row would otherwise report the position it showed before.
        viewHolder.seeDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (assignCustomerOnClick != null) {
                    assignCustomerOnClick.onClick(position, getItem(position).getCbrId());
                }
            }
        });

        // The tag holds the same ViewHolder assigned above.
        initializeViews(getItem(position), (ViewHolder) convertView.getTag());
        return convertView;
    }

    private void initializeViews(OrgCustom orgCustom, ViewHolder viewHolder) {

        if (!TextUtils.isEmpty(orgCustom.getClientName()))
            viewHolder.name.setText(orgCustom.getClientName());
        else
            viewHolder.name.setText("");

        if (!TextUtils.isEmpty(orgCustom.getBrokerPhone()))
            viewHolder.phone.setText(Utils.getXcfcTrueValue(orgCustom.getBrokerPhone()));
        else
            viewHolder.phone.setText("");

        if (!TextUtils.isEmpty(orgCustom.getBuildingName()))
            viewHolder.bulid.setText("楼盘名称：" + orgCustom.getBuildingName());
        else
            viewHolder.bulid.setText("楼盘名称：");

        if (!TextUtils.isEmpty(orgCustom.getBrokerName())) {
            viewHolder.brokerName.setText(orgCustom.getBrokerName());
        } else {
            viewHolder.brokerName.setText("");

        }
        if (orgCustom.getIsDisabled().equals("1")) {
            viewHolder.disable.setVisibility(View.VISIBLE);
        } else {
            viewHolder.disable.setVisibility(View.GONE);
        }

        // Status "40" shows the recommend time, "60" the visit time and "100" the sign time. For
        // example, status "60" with a visited time set shows that time after its label. An unknown
        // status, or a missing value, clears the text so a recycled row keeps no earlier time.
        if ("40".equals(listStatus)) {//推
            if (!TextUtils.isEmpty(orgCustom.getRecommendTime()))
                viewHolder.time.setText("推荐时间: " + orgCustom.getRecommendTime());
            else
                viewHolder.time.setText("");
        } else if ("60".equals(listStatus)) {//带
            if (!TextUtils.isEmpty(orgCustom.getVisitedTime()))
                viewHolder.time.setText("看房时间: " + orgCustom.getVisitedTime());
            else
                viewHolder.time.setText("");
        } else if ("100".equals(listStatus)) {//签
            if (!TextUtils.isEmpty(orgCustom.getSaleTime()))
                viewHolder.time.setText("签约时间: " + orgCustom.getSaleTime());
            else
                viewHolder.time.setText("");
        }else
        {
            viewHolder.time.setText("");
        }
        // Both conditions must hold: an assignable list and a record flagged "1".
        if (showAssign&&orgCustom.getIsDisabled().equals("1")) {
            viewHolder.seeDetail.setVisibility(View.VISIBLE);
        } else {
            viewHolder.seeDetail.setVisibility(View.GONE);
        }
    }

    /**
     * With no list yet, adopts the given list itself; otherwise appends to the existing one. No
     * change notification is sent here.
     */
    public void addData(List<OrgCustom> orgCustoms) {
        if (this.orgCustoms == null) {
            this.orgCustoms = orgCustoms;
        } else {
            this.orgCustoms.addAll(orgCustoms);
        }
    }

    protected class ViewHolder {
        private TextView name;
        private TextView bulid;
        private Button seeDetail;
        private TextView brokerName;
        private TextView phone;
        private TextView time;
        private View disable;

        public ViewHolder(View view) {
            name = (TextView) view.findViewById(R.id.name);
            bulid = (TextView) view.findViewById(R.id.bulid);
            seeDetail = (Button) view.findViewById(R.id.see_detail);
            brokerName = (TextView) view.findViewById(R.id.broker_name);
            phone = (TextView) view.findViewById(R.id.phone);
            time = (TextView) view.findViewById(R.id.time);
            disable = view.findViewById(R.id.disable);
        }
    }

    public void setListStatus(String listStatus) {
        this.listStatus = listStatus;
    }

    /**
     * Receives the clicked row's position and that record's cbrId.
     */
    public interface AssignCustomerOnClick {
        void onClick(int position, String cbrId);
    }
}
