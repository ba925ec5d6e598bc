/*
 * Lists CommissonInfo records as commission rows with an org name, a date and an amount. When the
 * list is empty it substitutes a single placeholder row: no-network when listState is 1, no-data
 * otherwise. Rows are inflated against the parent, scaled once by AutoUtils.autoSize and cached
 * through an ItemOrgCommissionLayoutHolder tag. addData appends to or adopts the list and calls
 * notifyDataSetChanged itself, unlike the other adapters' addData in this package.
 */
package com.briroza.crll.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.briroza.crll.R;
import com.briroza.crll.common.utils.Utils;
import com.briroza.crll.entity.CommissonInfo;
import com.briroza.crll.holder.ItemOrgCommissionLayoutHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;
import java.util.Map;

public class OrgCommissionAdapter extends BaseAdapter {
	private Context context;
	private List<CommissonInfo> commissonInfos;
	private String state;
	/**
	 * A value of 1 selects the no-network placeholder and anything else selects no-data; it is
	 * read only for an empty list.
	 */
	private int listState;

	public void setListState(int state) {
		this.listState = state;
	}

	public OrgCommissionAdapter(Context context, String state,
			List<CommissonInfo> commissonInfos) {
		this.context = context;
		this.state = state;
		this.commissonInfos = commissonInfos;
	}

	@Override
	public int getCount() {
		// For example, null gives 0 rows, empty gives 1 placeholder row, and 4 records give 4
		// rows.
		return commissonInfos == null ? 0
				: (commissonInfos.size() == 0 ? 1 : commissonInfos.size());
	}

	@Override
	public CommissonInfo getItem(int index) {
		return (commissonInfos == null || commissonInfos.size() == 0) ? null
				: commissonInfos.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (commissonInfos.size() == 0) {
			View view = null;
			if (listState == 1) {
				view = LayoutInflater.from(context).inflate(
						R.layout.no_network_layout, parent, false);
			} else {
				view = LayoutInflater.from(context).inflate(
						R.layout.no_data_layout, parent, false);
			}
			return view;
		}
		CommissonInfo commissonInfo = getItem(position);
		ItemOrgCommissionLayoutHolder holder;
		// The instanceof test also rejects placeholder views, which have no tag, so they are never
		// bound as commission rows.
		if (convertView == null
				|| !(convertView.getTag() instanceof ItemOrgCommissionLayoutHolder)) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_org_commission_layout, parent, false);
			holder = new ItemOrgCommissionLayoutHolder(convertView);
			convertView.setTag(holder);
			// Scaling happens only on fresh inflation; recycled rows were already scaled when
			// first created.
			AutoUtils.autoSize(convertView);
		} else {
			holder = (ItemOrgCommissionLayoutHolder) convertView.getTag();
		}

		if (!TextUtils.isEmpty(commissonInfo.getOrgName())) {
			holder.getName().setText(commissonInfo.getOrgName());
		}

		// Whether the date shows depends on recommendTime, but the text shown is createTime up to
		// its first space. A createTime with no space is shown whole.
		if (!TextUtils.isEmpty(commissonInfo.getRecommendTime())) {
			holder.getStauteTime().setVisibility(View.VISIBLE);
			holder.getStauteTime().setText(commissonInfo.getCreateTime().split(" ")[0]);
		} else {
			holder.getStauteTime().setText("");
			holder.getStauteTime().setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(commissonInfo.getAmount())) {
			holder.getMoney().setText(
					Utils.getXcfcTrueValue(commissonInfo.getAmount()));
		} else {
			// The amount is cleared when empty so a recycled row does not show the previous
			// record's value.
			holder.getMoney().setText("");
		}

		return convertView;
	}

	public interface OnClickApplyCommissionWaitCallBack {
		void apply(Map<Integer, Boolean> ids);
	}

	public void addData(List<CommissonInfo> items) {
		if (commissonInfos == null) {
			commissonInfos = items;
		} else {
			commissonInfos.addAll(items);
		}
		// Notifying here means callers only need addData to refresh the list.
		notifyDataSetChanged();
	}
}
