/*
 * Lists OrgBuildingListInfo entries as rows showing an image, a name and a sale count from
 * item_project_turnover_layout. A non-null but empty list yields one placeholder row, and state
 * picks it: 1 gives the no-network layout, any other value the no-data layout. addData either
 * adopts the first list it receives or appends to the current one, then refreshes the list.
 * showApply and isOrgRank are only stored and returned; the binding code never reads them.
 */
package com.briroza.crll.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briroza.crll.R;
import com.briroza.crll.constant.Constant;
import com.briroza.crll.entity.OrgBuildingListInfo;
import com.briroza.crll.manager.ConfigManager;
import com.movitech.library.MTImageLoader;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class ProjectTurnoverAdapter extends BaseAdapter {



    /**
     * Flags held for callers through their getters and setters; nothing in getView depends on
     * them.
     */
    private boolean showApply;
	/**
	 * Chooses the placeholder layout for an empty list: 1 means no network, any other value means
	 * no data.
	 */
	private int state;
	private Context context;
	private List<OrgBuildingListInfo> orgBuildingListInfos;
	private LayoutInflater layoutInflater;
    private boolean isOrgRank;

    public ProjectTurnoverAdapter(Context context, List<OrgBuildingListInfo> orgBuildingListInfos) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.orgBuildingListInfos = orgBuildingListInfos;

    }

    @Override
    public int getCount() {
		// A null list counts as 0 rows, an empty list as 1 (the placeholder), and otherwise the
		// real size. For example, 0 items gives 1, and 4 items give 4.
		return orgBuildingListInfos == null ? 0 :(orgBuildingListInfos.size() == 0 ? 1 : orgBuildingListInfos.size());
	}

	@Override
    public OrgBuildingListInfo getItem(int position) {
        // Returning null for an empty list keeps the placeholder position 0 from calling get(0) on
        // an empty list.
        return orgBuildingListInfos == null || orgBuildingListInfos.size() == 0 ? null : orgBuildingListInfos.get(position);
    }

	/**
	 * Only stores the value, without refreshing; the new placeholder appears on the next getView
	 * pass.
	 */
	public void setState(int state) {
		this.state = state;
	}

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
		// The placeholder view is inflated fresh and has no ViewHolder tag, so a recycled
		// placeholder is not reused as a row below. This throws if the list is null, although
		// getCount returns 0 then.
		if (orgBuildingListInfos.size() == 0) {
			View v = state == 1 ? LayoutInflater.from(context).inflate(R.layout.no_network_layout, parent, false) :
					LayoutInflater.from(context).inflate(R.layout.no_data_layout, parent, false);
			return v;
		}
        View holderView = null;
        // Also rejects an untagged view, which is what a recycled placeholder is, so it is never
        // cast to ViewHolder.
        if (convertView == null || convertView.getTag() == null) {
            holderView = layoutInflater.inflate(R.layout.item_project_turnover_layout, null);
            holderView.setTag(new ViewHolder(holderView));
            //AutoSize
            AutoUtils.autoSize(holderView);
        }else{
            holderView = convertView;
        }
        //赋值
        final OrgBuildingListInfo orgBuildingListInfo = getItem(position);

        ViewHolder holder = (ViewHolder) holderView.getTag();

        initializeViews(orgBuildingListInfo, holder, position);
        return holderView;
    }

    /**
     * 初始化views
     */
    private void initializeViews(OrgBuildingListInfo orgBuildingListInfos, ViewHolder holder, final int position) {
        // The prefix test trims the path, but the host-prefixed branch uses the untrimmed value.
        if (!TextUtils.isEmpty(orgBuildingListInfos.getList_pic())) {
            if (orgBuildingListInfos.getList_pic().toString().trim().startsWith(Constant.IMAGE_PREFIX)) {
                MTImageLoader.loadImage(context,holder.icon, orgBuildingListInfos.getList_pic());
            } else {
                MTImageLoader.loadImage(context,holder.icon, ConfigManager.getINSTANCE().getImgHost() + orgBuildingListInfos.getList_pic());
            }
        } else {
            // With no picture, a local drawable resource is loaded instead of a URL.
            MTImageLoader.loadImage(context,holder.icon, R.drawable.no_picture);
        }
        if (!TextUtils.isEmpty(orgBuildingListInfos.getName())) {
            holder.name.setText(orgBuildingListInfos.getName());
        } else {
            holder.name.setText("");
        }
        if (!TextUtils.isEmpty(orgBuildingListInfos.getName())) {
            holder.name.setText(orgBuildingListInfos.getName());
        } else {
            holder.name.setText("");
        }

        // The sale count is shown as the raw string, and it is cleared when empty so recycled rows
        // do not keep old counts.
        if (!TextUtils.isEmpty(orgBuildingListInfos.getSaleCount())) {
            holder.chargeNum.setText(orgBuildingListInfos.getSaleCount());
        } else {
            holder.chargeNum.setText("");
        }

    }

    /**
     * 添加数据
     */
    public void addData(List<OrgBuildingListInfo> orgBuildingListInfos) {
        // The first call keeps the caller's list object itself, so later calls append into that
        // same list.
        if (this.orgBuildingListInfos == null) {
            this.orgBuildingListInfos = orgBuildingListInfos;
        } else {
            this.orgBuildingListInfos.addAll(orgBuildingListInfos);
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the image, name and sale-count views of one row; it is stored as the row view's tag.
     */
    protected class ViewHolder {

        private ImageView icon;
        private TextView name;
        private TextView chargeNum;



        public ViewHolder(View view) {

            icon = (ImageView) view.findViewById(R.id.icon);
            name = (TextView) view.findViewById(R.id.name);
            chargeNum = (TextView) view.findViewById(R.id.charge_num);



        }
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
}
