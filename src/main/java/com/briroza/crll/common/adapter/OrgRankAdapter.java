/*
 * Renders a ranked list of SubOrgRankInfo records with a medal, logo, name, commission and sales
 * figures, and a people count. An empty list gets the shared placeholder row, selected by state.
 * The row position drives the medal: the first three rows get gold, silver and copper images, and
 * later rows a grey badge with the 1-based rank. Two caller-set flags change every bound row:
 * isOrgRank switches the count to sub-org numbers with a store icon, and showApply reveals an
 * apply link for unaudited entries that opens AddOrgNewActivity. The flags are read only while
 * binding, so they must be set before display or followed by notifyDataSetChanged.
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
import com.briroza.crll.common.utils.Utils;
import com.briroza.crll.constant.Constant;
import com.briroza.crll.entity.SubOrgRankInfo;
import com.briroza.crll.manager.ConfigManager;
import com.briroza.crll.moudle.org.AddOrgNewActivity;
import com.movitech.library.MTImageLoader;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class OrgRankAdapter extends BaseAdapter {
    /**
     * A value of 1 picks the no-network placeholder; any other value picks no-data.
     */
    private int state;
    private Context context;
    private LayoutInflater layoutInflater;
    private List<SubOrgRankInfo> subOrgRankInfos;
    /**
     * Both flags start false: people counts use broker numbers and the apply link stays hidden
     * until the setters change them.
     */
    private boolean isOrgRank, showApply;

    public OrgRankAdapter(Context context, List<SubOrgRankInfo> subOrgRankInfos) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.subOrgRankInfos = subOrgRankInfos;
    }

    @Override
    public int getCount() {
        // For example, null gives 0 rows, an empty list gives 1 placeholder row, and 10 records
        // give 10 rows.
        return subOrgRankInfos == null ? 0 : (subOrgRankInfos.size() == 0 ? 1 : subOrgRankInfos.size());
    }

    @Override
    public SubOrgRankInfo getItem(int index) {
        return (subOrgRankInfos == null || subOrgRankInfos.size() == 0) ? null : subOrgRankInfos.get(index);
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        // This branch must come first because getItem returns null for the placeholder row.
        if (subOrgRankInfos.size() == 0) {
            View convertView = null;
            if (state == 1) {
                convertView = LayoutInflater.from(context).inflate(R.layout.no_network_layout, viewGroup, false);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.no_data_layout, viewGroup, false);
            }
            return convertView;
        }


        // Untagged placeholder views are replaced here, and AutoUtils scaling runs once per newly
        // inflated row.
        if (view == null || view.getTag() == null) {
            view = layoutInflater.inflate(R.layout.item_org_rank_layout, null);
            view.setTag(new ViewHolder(view));
            AutoUtils.autoSize(view);
        }
        initializeViews((SubOrgRankInfo) getItem(position), (ViewHolder) view.getTag(), position);

        return view;
    }

    private void initializeViews(final SubOrgRankInfo subOrgRankInfo, ViewHolder holder, int position) {

        // The medal depends only on list position, so the list must already be in rank order. Both
        // medal views are toggled on every bind because a recycled row may have shown the other
        // kind.
        if (position < 3) {
            holder.medal.setVisibility(View.GONE);
            holder.img_medal.setVisibility(View.VISIBLE);

            if (position == 0) {
                holder.img_medal.setBackgroundResource(R.drawable.medal_gold);
            } else if (position == 1) {
                holder.img_medal.setBackgroundResource(R.drawable.medal_silver);
            } else if (position == 2) {
                holder.img_medal.setBackgroundResource(R.drawable.medal_copper);
            }
        } else {
            holder.img_medal.setVisibility(View.GONE);
            holder.medal.setVisibility(View.VISIBLE);
            // Evaluated left to right: the int addition happens before the string concatenation,
            // so position 3 gives "4", not "31".
            holder.medal.setText(position + 1 + "");
            holder.medal.setBackgroundResource(R.drawable.medal_gray);
        }

        // A logo starting with Constant.IMAGE_PREFIX after trimming is loaded as given. Any other
        // logo is prefixed with the configured image host, and an empty one falls back to the
        // no_picture drawable.
        if (!TextUtils.isEmpty(subOrgRankInfo.getCompanyLogo())) {
            if (subOrgRankInfo.getCompanyLogo().toString().trim().startsWith(Constant.IMAGE_PREFIX)) {
                MTImageLoader.loadImage(context, holder.icon, subOrgRankInfo.getCompanyLogo());
            } else {
                MTImageLoader.loadImage(context, holder.icon, ConfigManager.getINSTANCE().getImgHost() + subOrgRankInfo.getCompanyLogo());
            }
        } else {
            MTImageLoader.loadImage(context, holder.icon, R.drawable.no_picture);
        }
        if (!TextUtils.isEmpty(subOrgRankInfo.getOrgFullName())) {
            holder.name.setText(subOrgRankInfo.getOrgFullName());
        }else {
            holder.name.setText("");
        }
        if (!TextUtils.isEmpty(subOrgRankInfo.getOrgFullName())) {
            holder.name.setText(subOrgRankInfo.getOrgFullName());
        }else {
            holder.name.setText("");
        }
        // The commission figure passes through Utils.getXcfcTrueValue, while the sales figure is
        // shown as received.
        if (!TextUtils.isEmpty(subOrgRankInfo.getBrokerageNum())) {
            holder.commissionNum.setText(Utils.getXcfcTrueValue(subOrgRankInfo.getBrokerageNum()));
        }else {
            holder.commissionNum.setText("");
        }
        if (!TextUtils.isEmpty(subOrgRankInfo.getSaleNum())) {
            holder.chargeNum.setText(subOrgRankInfo.getSaleNum());
        }else {
            holder.chargeNum.setText("");
        }


        // The link shows only when showApply is on and isAudit is exactly "0". Every other path
        // hides it, so a recycled row never keeps a stale link.
        if (showApply) {
            if (!TextUtils.isEmpty(subOrgRankInfo.getIsAudit()) && subOrgRankInfo.getIsAudit().equals("0")) {
                holder.txt_apply.setVisibility(View.VISIBLE);
            } else {
                holder.txt_apply.setVisibility(View.GONE);
            }
        } else {
            holder.txt_apply.setVisibility(View.GONE);
        }

        // Missing counts show "0" in both modes; only org mode replaces the user icon with the
        // store drawable.
        if (isOrgRank) {
            if (!TextUtils.isEmpty(subOrgRankInfo.getSubOrgNum())) {
                holder.peopleNum.setText(subOrgRankInfo.getSubOrgNum());
            } else {
                holder.peopleNum.setText("0");
            }
            holder.userIcon.setImageResource(R.drawable.icon_store);
        } else {
            if (!TextUtils.isEmpty(subOrgRankInfo.getBrokerNum())) {
                holder.peopleNum.setText(subOrgRankInfo.getBrokerNum());
            } else {
                holder.peopleNum.setText("0");
            }
        }

        // The listener is rebuilt on each bind so it captures this row's record. The extra
        // "subOrgRankId" then carries the id of the row actually shown.
        holder.txt_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddOrgNewActivity.class);
                intent.putExtra("subOrgRankId", subOrgRankInfo.getId());
                context.startActivity(intent);
            }
        });

    }

    /**
     * Caches one row's child views; it is stored as the view tag and tested for null in getView.
     */
    protected class ViewHolder {
        private ImageView img_medal, icon, userIcon;
        private TextView medal;
        private TextView name, txt_apply;// 名字
        private TextView chargeNum, commissionNum;
        private TextView peopleNum;


        public ViewHolder(View view) {
            img_medal = (ImageView) view.findViewById(R.id.img_medal);
            medal = (TextView) view.findViewById(R.id.medal);
            icon = (ImageView) view.findViewById(R.id.icon);
            name = (TextView) view.findViewById(R.id.name);
            chargeNum = (TextView) view.findViewById(R.id.charge_num);
            commissionNum = (TextView) view.findViewById(R.id.commission_num);
            peopleNum = (TextView) view.findViewById(R.id.people_num);
            userIcon = (ImageView) view.findViewById(R.id.user_icon);
            txt_apply = (TextView) view.findViewById(R.id.txt_apply);
        }
    }

    /**
     * Adopts the list when none exists, otherwise appends in place, then notifies so the new rows
     * appear immediately.
     */
    public void addData(List<SubOrgRankInfo> items) {
        if (subOrgRankInfos == null) {
            subOrgRankInfos = items;
        } else {
            subOrgRankInfos.addAll(items);
        }
        notifyDataSetChanged();
    }

    public boolean isOrgRank() {
        return isOrgRank;
    }

    /**
     * Changing this after rows are shown needs notifyDataSetChanged, since the flag is read only
     * during binding.
     */
    public void setOrgRank(boolean orgRank) {
        isOrgRank = orgRank;
    }

    public boolean isShowApply() {
        return showApply;
    }

    /**
     * Like setOrgRank, this takes effect on the next bind of each row.
     */
    public void setShowApply(boolean showApply) {
        this.showApply = showApply;
    }
}
