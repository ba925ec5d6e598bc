/*
 * Lists SubOrgRankInfo ranking entries in a ListView. Each row shows a logo, a full name, a sale
 * count, a people count and an optional apply button that opens AddOrgNewActivity. A null list
 * gives no rows, and an empty list gives one placeholder picked by the value from setState.
 * getView builds or reuses a row, then hands the record and holder to initializeViews, which does
 * all the binding. isOrgRank picks which count is shown and showApply controls the apply button.
 * Both are read at bind time, so set them before data is shown or refresh afterwards.
 */
package com.briroza.crll.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briroza.crll.R;
import com.briroza.crll.constant.Constant;
import com.briroza.crll.entity.SubOrgRankInfo;
import com.briroza.crll.manager.ConfigManager;
import com.briroza.crll.moudle.org.AddOrgNewActivity;
import com.movitech.library.MTImageLoader;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class NewOrgRankAdapter extends BaseAdapter {

    private Context context;
    /**
     * Created once from the constructor's context and used to inflate rows; placeholders get their
     * own inflater.
     */
    private LayoutInflater layoutInflater;
    private List<SubOrgRankInfo> subOrgRankInfos;
    /**
     * True shows the sub-org count with a store icon; false shows the broker count.
     */
    private boolean isOrgRank;
    private int state;
    /**
     * Together with an audit flag of exactly "0", this decides whether the apply button shows.
     */
    private boolean showApply;


    public NewOrgRankAdapter(Context context, List<SubOrgRankInfo> subOrgRankInfos) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.subOrgRankInfos = subOrgRankInfos;

    }

    @Override
    public int getCount() {
        // Null gives zero rows; an empty list gives one placeholder row. For example, [] yields 1.
        if (subOrgRankInfos == null) {
            return 0;
        } else if (subOrgRankInfos.size() == 0) {
            return 1;
        } else {
            return subOrgRankInfos.size();
        }
    }

    @Override
    public SubOrgRankInfo getItem(int position) {
        if (subOrgRankInfos == null || subOrgRankInfos.size() == 0) {
            return null;
        } else {
            return subOrgRankInfos.get(position);
        }
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Reached only with a non-null list, since getCount gives zero rows for null.
        if (subOrgRankInfos.size() == 0) {
            View noData;
            if (state == 1) {
                noData = LayoutInflater.from(context).inflate(R.layout.no_network_layout, parent, false);
            } else {
                noData = LayoutInflater.from(context).inflate(R.layout.no_data_layout, parent, false);
            }
            return noData;
        }



        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            // Inflated with no parent, so the layout params of the XML root are not applied.
            convertView = layoutInflater.inflate(R.layout.new_item_org_rank_layout, null);

            convertView.setTag(new ViewHolder(convertView));
            AutoUtils.autoSize(convertView);
        }

        // getItem is non-null here because the empty-list case has already returned.
        initializeViews(getItem(position),(ViewHolder) convertView.getTag(),position);
        return convertView;
    }

    private void initializeViews(final SubOrgRankInfo subOrgRankInfo,final ViewHolder holder,int position){
        // A logo path starting with Constant.IMAGE_PREFIX loads as it is, and other paths get the
        // image host put in front. An empty logo loads the no_picture drawable.
        if(!TextUtils.isEmpty(subOrgRankInfo.getCompanyLogo())){
            if(subOrgRankInfo.getCompanyLogo().toString().trim().startsWith(Constant.IMAGE_PREFIX)){
                MTImageLoader.loadImage(context,holder.icon,subOrgRankInfo.getCompanyLogo());
            }else{
                MTImageLoader.loadImage(context, holder.icon, ConfigManager.getINSTANCE().getImgHost() + subOrgRankInfo.getCompanyLogo());
            }
        }else{
            MTImageLoader.loadImage(context,holder.icon,R.drawable.no_picture);
        }

        if(!TextUtils.isEmpty(subOrgRankInfo.getOrgFullName())){
            holder.name.setText(subOrgRankInfo.getOrgFullName());
        }else{
            holder.name.setText("");
        }
        if(!TextUtils.isEmpty(subOrgRankInfo.getOrgFullName())){
            holder.name.setText(subOrgRankInfo.getOrgFullName());
        }else{
            holder.name.setText("");
        }

        // Text is reset to blank when missing, so a recycled row drops the previous entry's value.
        if(!TextUtils.isEmpty(subOrgRankInfo.getSaleNum())){
            holder.chargeNum.setText(subOrgRankInfo.getSaleNum());
        }else{
            holder.chargeNum.setText("");
        }
        if(showApply){

	        // Every branch sets the visibility, so a recycled row never keeps a previous entry's
	        // button.
	        if(!TextUtils.isEmpty(subOrgRankInfo.getIsAudit())&&subOrgRankInfo.getIsAudit().equals("0")){
		        holder.txt_apply.setVisibility(View.VISIBLE);
	        }else{
		        holder.txt_apply.setVisibility(View.GONE);
	        }
        }else{
	        holder.txt_apply.setVisibility(View.GONE);
        }


        // A missing count shows "0" instead of blank.
        if(isOrgRank){
            if(!TextUtils.isEmpty(subOrgRankInfo.getSubOrgNum())){
                holder.peopleNum.setText(subOrgRankInfo.getSubOrgNum());
            }else{
                holder.peopleNum.setText("0");
            }
            // Only this branch sets userIcon; the broker branch leaves whatever the layout or an
            // earlier binding set.
            holder.userIcon.setImageResource(R.drawable.icon_store);
        }else{
            if(!TextUtils.isEmpty(subOrgRankInfo.getBrokerNum())){
                holder.peopleNum.setText(subOrgRankInfo.getBrokerNum());
            }else{
                holder.peopleNum.setText("0");
            }

        }
        // The intent carries the entry's id under the "subOrgRankId" extra and is started from the
        // adapter's context.
        holder.txt_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddOrgNewActivity.class);
                intent.putExtra("subOrgRankId",subOrgRankInfo.getId());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Adopts the given list when none is held, otherwise appends to it. Unlike
     * MainHouseAdapter.addData, it refreshes the list itself.
     */
    public void addData(List<SubOrgRankInfo> orgRankInfos) {
        if (subOrgRankInfos == null) {
            this.subOrgRankInfos = orgRankInfos;
        } else {
            subOrgRankInfos.addAll(orgRankInfos);
        }
        notifyDataSetChanged();
    }

    public boolean isOrgRank() {
        return isOrgRank;
    }

    public void setOrgRank(boolean orgRank) {
        isOrgRank = orgRank;
    }

    public boolean isShowApply() {
        return showApply;
    }

    public void setShowApply(boolean showApply) {
        this.showApply = showApply;
    }

    /**
     * Looks up all child views once, when a row is inflated.
     */
    protected class ViewHolder {
        private ImageView img_medal;
        private TextView medal;
        private ImageView icon;
        private TextView name;
        private TextView chargeNum;
        private TextView peopleNum;
        private ImageView userIcon;
	    private TextView txt_apply;
        public ViewHolder(View view) {
            img_medal = (ImageView) view.findViewById(R.id.img_medal);
            medal = (TextView) view.findViewById(R.id.medal);
            icon = (ImageView) view.findViewById(R.id.icon);
            name = (TextView) view.findViewById(R.id.name);
            chargeNum = (TextView) view.findViewById(R.id.charge_num);
            peopleNum = (TextView) view.findViewById(R.id.people_num);
            userIcon = (ImageView) view.findViewById(R.id.user_icon);
            txt_apply = (TextView)view.findViewById(R.id.txt_apply);
        }
    }
}
