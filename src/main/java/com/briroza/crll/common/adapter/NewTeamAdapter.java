/*
 * Turns a list of OrgBrokerInfo records into team rows, each with a name and an on/off switch.
 * When the list is empty, it shows one placeholder row instead. getCount reports one row for an
 * empty list, so getView can inflate either a no-network or a no-data layout, chosen by listState.
 * Each real row keeps its ViewHolder in the view tag and is filled in by initializeViews. Tapping
 * a row opens AddTeamMembersActivity with that record. Switch toggles go to the
 * OnDisableBrokerClick listener only when one has been set.
 */
package com.briroza.crll.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.briroza.crll.R;
import com.briroza.crll.entity.OrgBrokerInfo;
import com.briroza.crll.moudle.org.AddTeamMembersActivity;

import java.util.List;

public class NewTeamAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater layoutInflater;
	private String state;
	private List<OrgBrokerInfo> orgBrokerInfos;
	private boolean ischeck = false;
	private OnDisableBrokerClick onDisableBrokerClick;
	/**
	 * A value of 1 selects the no-network placeholder and any other value selects the no-data
	 * placeholder; it is read only when the list is empty.
	 */
	private int listState;

	public void setListState(int state) {
		this.listState = state;
	}

	/**
	 * Switch callbacks, where id is the row position: able fires when a record whose isDisabled is
	 * "1" is switched on, and disable fires when a record whose isDisabled is "0" is switched off.
	 */
	public interface OnDisableBrokerClick {
		void able(int id, OrgBrokerInfo brokerInfo);

		void disable(int id, OrgBrokerInfo brokerInfo);
	}

	public void setOnDisableBrokerClick(OnDisableBrokerClick onDisableBrokerClick) {
		this.onDisableBrokerClick = onDisableBrokerClick;
	}

	public NewTeamAdapter(Context context, String state, List<OrgBrokerInfo> orgBrokerInfos) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.state = state;
		this.orgBrokerInfos = orgBrokerInfos;

	}

	@Override
	public int getCount() {
		// For example, a null list gives 0 rows, an empty list gives 1 placeholder row, and 5
		// records give 5 rows.
		return orgBrokerInfos == null ? 0
				: (orgBrokerInfos.size() == 0 ? 1 : orgBrokerInfos.size());
	}

	@Override
	public OrgBrokerInfo getItem(int index) {
		// Returns null for the placeholder row, so callers must rule out the empty case before
		// touching the item.
		return (orgBrokerInfos == null || orgBrokerInfos.size() == 0) ? null
				: orgBrokerInfos.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		if (orgBrokerInfos.size() == 0) {
			View convertView = null;
			if (listState == 1) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.no_network_layout, viewGroup, false);
			} else {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.no_data_layout, viewGroup, false);
			}
			return convertView;
		}

		// A recycled view whose tag is not a ViewHolder, such as an untagged placeholder view, is
		// replaced by a freshly inflated row.
		if (view == null || !(view.getTag() instanceof ViewHolder)) {
			view = layoutInflater.inflate(R.layout.new_item_team_layout, null);
			view.setTag(new ViewHolder(view));
		}
		initializeViews((OrgBrokerInfo) getItem(position),
				(ViewHolder) view.getTag(), position);
		// The listener is rebuilt on each bind so the captured position matches the row now shown,
		// and the record is looked up at click time.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrgBrokerInfo orgBrokerInfo = getItem(position);
				Intent intent = new Intent(context,
						AddTeamMembersActivity.class);
				intent.putExtra("INFO", orgBrokerInfo);
				context.startActivity(intent);
			}
		});
		return view;
	}

	private void initializeViews(final OrgBrokerInfo orgBrokerInfo,
			ViewHolder holder, final int position) {

		// The listener is installed before setChecked below, so setting the switch during binding
		// also fires it, and the recycled row's old listener cannot. The isDisabled test keeps
		// that from calling back: "0" sets the switch checked, but able needs "1". "1" sets it
		// unchecked, but disable needs "0".
		holder.aSwitch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton compoundButton,
							boolean ischeck) {
						if (ischeck) {
							if (onDisableBrokerClick != null
									&& "1".equals(
											orgBrokerInfo.getIsDisabled())) {
								onDisableBrokerClick.able(position,
										orgBrokerInfo);
							}
						} else {
							if (onDisableBrokerClick != null
									&& "0".equals(
									orgBrokerInfo.getIsDisabled())) {
								onDisableBrokerClick.disable(position,
										orgBrokerInfo);
							}
						}
					}
				});

		if (!TextUtils.isEmpty(orgBrokerInfo.getName())) {
			holder.name.setText(orgBrokerInfo.getName());
		} else {
			holder.name.setText("");
		}
		// "0" means active: the switch is on and the able label is shown. Any other non-empty
		// value turns the switch off and shows the disable label. An empty status only hides the
		// disable label.
		if (!TextUtils.isEmpty(orgBrokerInfo.getIsDisabled())) {
			holder.disable.setVisibility(View.VISIBLE);
			if ("0".equals(orgBrokerInfo.getIsDisabled())) {
				holder.aSwitch.setChecked(true);
				holder.able.setVisibility(View.VISIBLE);
				holder.disable.setVisibility(View.GONE);
			} else {
				holder.aSwitch.setChecked(false);
				holder.able.setVisibility(View.GONE);
				holder.disable.setVisibility(View.VISIBLE);
			}
		} else {
			holder.disable.setVisibility(View.GONE);
		}
	}

	/**
	 * Holds the row's child views so findViewById runs once per inflated row rather than on every
	 * bind.
	 */
	protected class ViewHolder {
		private ImageView medal;
		private TextView name, disable, able;// 停用状态
		private Switch aSwitch;

		public ViewHolder(View view) {
			medal = (ImageView) view.findViewById(R.id.medal);
			name = (TextView) view.findViewById(R.id.name);
			disable = (TextView) view.findViewById(R.id.disable);
			aSwitch = (Switch) view.findViewById(R.id.sw);
			able = (TextView) view.findViewById(R.id.able);
		}
	}

	/**
	 * Adopts the given list when there is none, otherwise appends into the existing list in place.
	 * It does not notify, so the caller must call notifyDataSetChanged.
	 */
	public void addData(List<OrgBrokerInfo> list) {
		if (orgBrokerInfos == null) {
			orgBrokerInfos = list;
		} else {
			orgBrokerInfos.addAll(list);
		}
	}
}
