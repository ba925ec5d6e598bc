/*
 * Renders a ranked list of OrgBrokerInfo rows, with the same single placeholder row for an empty
 * list, chosen by listState. The state string passed to the constructor decides which count label
 * and count field each row shows, and "0" also shows the commission views. Each broker's disabled
 * flag drives two things: a toggle button whose click goes to either disable or able on
 * OnDisableBrokerClick, and a medal icon. Enabled brokers at the top three positions get a medal,
 * and non-enabled ones get a disabled icon. addData appends further pages to the held list.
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
import com.briroza.crll.entity.OrgBrokerInfo;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class TeamAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Metric selector read by both the label chain and the switch in initializeViews: "0" uses
     * saleNum plus commission, "1" uses saleNum, "2" uses orderNum and "3" uses recommendNum.
     */
    private String state;
    private List<OrgBrokerInfo> orgBrokerInfos;
    private OnDisableBrokerClick onDisableBrokerClick;
    /**
     * A value of 1 selects the no-network placeholder; any other value selects no-data.
     */
    private int listState;

    public void setListState(int listState) {
        this.listState = listState;
    }

    public void setOnDisableBrokerClick(OnDisableBrokerClick onDisableBrokerClick) {
        this.onDisableBrokerClick = onDisableBrokerClick;
    }

    public TeamAdapter(Context context, String state, List<OrgBrokerInfo> orgBrokerInfos) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(this.context);
        this.state = state;
        this.orgBrokerInfos = orgBrokerInfos;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, and an empty list gives exactly one row for the
        // placeholder.
        if (orgBrokerInfos == null) {
            return 0;
        } else {
            if (orgBrokerInfos.size() == 0) {
                return 1;
            } else {
                return orgBrokerInfos.size();
            }
        }
    }

    @Override
    public OrgBrokerInfo getItem(int position) {
        if (orgBrokerInfos == null || orgBrokerInfos.size() == 0) {
            return null;
        }
        return orgBrokerInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The placeholder has no ViewHolder tag, so it is never taken as a reusable row below.
        if (orgBrokerInfos.size() == 0) {
            View view;
            if (listState == 1) {
                view = LayoutInflater.from(context).inflate(R.layout.no_network_layout, parent, false);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.no_data_layout, parent, false);
            }
            return view;
        }
        // Only views tagged with a ViewHolder are reused; anything else, such as a placeholder, is
        // replaced by a fresh row.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = layoutInflater.inflate(R.layout.item_team_layout, null);
            convertView.setTag(new ViewHolder(convertView));
            AutoUtils.autoSize(convertView);
        }
        initializeViews(getItem(position), (ViewHolder) convertView.getTag(), position);
        return convertView;
    }

    /**
     * Both the item and the position are final so the click listeners created here can capture
     * them.
     */
    private void initializeViews(final OrgBrokerInfo orgBrokerInfo, ViewHolder holder, final int position) {
        if (!TextUtils.isEmpty(orgBrokerInfo.getName()))
            holder.name.setText(orgBrokerInfo.getName());
        else
            holder.name.setText("");
        // An empty flag hides the toggle. A flag of "0" offers the disable action, and any other
        // non-empty flag offers re-enabling through able().
        if (!TextUtils.isEmpty(orgBrokerInfo.getIsDisabled())) {
            holder.disable.setVisibility(View.VISIBLE);

            if ("0".equals(orgBrokerInfo.getIsDisabled())) {
                holder.disable.setText("禁用此人");
                holder.disable.setTextColor(context.getResources().getColor(R.color.primary_yellow));
                holder.disable.setBackgroundResource(R.drawable.bg_primaryyellow_tip);
                // Listeners are reassigned on every bind so a recycled row reports its current
                // position and broker.
                holder.disable.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onDisableBrokerClick != null) {
                            onDisableBrokerClick.disable(position, orgBrokerInfo);
                        }
                    }
                });
            } else {
                holder.disable.setText("解禁此人");
                holder.disable.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                holder.disable.setBackgroundResource(R.drawable.bg_colorprimary_tip);
                holder.disable.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onDisableBrokerClick != null) {
                            onDisableBrokerClick.able(position, orgBrokerInfo);
                        }
                    }
                });
            }

        } else {
            holder.disable.setVisibility(View.GONE);
        }
        // Values other than "0" through "3" leave the label as it was.
        if ("0".equals(state)) {
            holder.numTitle.setText("款清数: ");
        } else if ("3".equals(state)) {
            holder.numTitle.setText("推荐数: ");
        } else if ("2".equals(state)) {
            holder.numTitle.setText("看房数: ");
        } else if ("1".equals(state)) {
            holder.numTitle.setText("签约数: ");
        }
        // Only a flag of exactly "0" counts as enabled here. For example, an enabled broker at
        // position 1 gets the silver medal and one at position 3 gets no medal. A broker flagged
        // "1", or with an empty flag, shows the disabled icon at any position.
        if ("0".equals(orgBrokerInfo.getIsDisabled())) {
            holder.medal.setVisibility(View.VISIBLE);
            if (position == 0) {
                holder.medal.setImageResource(R.drawable.medal_gold);
            } else if (position == 1) {
                holder.medal.setImageResource(R.drawable.medal_silver);
            } else if (position == 2) {
                holder.medal.setImageResource(R.drawable.medal_copper);
            } else {
                holder.medal.setVisibility(View.GONE);
            }
        }else {
            holder.medal.setVisibility(View.VISIBLE);
            holder.medal.setImageResource(R.drawable.icon_disable_member);
        }
        // Each case falls back to "0" when its count string is empty.
        switch (state) {
            case "0":
                if (!TextUtils.isEmpty(orgBrokerInfo.getSaleNum()))
                    holder.num.setText(orgBrokerInfo.getSaleNum());
                else
                    holder.num.setText("0");
                // Commission views are made visible only in this case.
                holder.commissionTitle.setVisibility(View.VISIBLE);
                holder.commission.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(orgBrokerInfo.getAmount()))
                    holder.commission.setText(orgBrokerInfo.getAmount());
                else
                    holder.commission.setText("");
                break;
            case "1":
                if (!TextUtils.isEmpty(orgBrokerInfo.getSaleNum()))
                    holder.num.setText(orgBrokerInfo.getSaleNum());
                else
                    holder.num.setText("0");
                break;
            case "2":
                if (!TextUtils.isEmpty(orgBrokerInfo.getOrderNum()))
                    holder.num.setText(orgBrokerInfo.getOrderNum());
                else
                    holder.num.setText("0");
                break;
            case "3":
                if (!TextUtils.isEmpty(orgBrokerInfo.getRecommendNum()))
                    holder.num.setText(orgBrokerInfo.getRecommendNum());
                else
                    holder.num.setText("0");
                break;
            // An unmatched state always shows a count of zero.
            default:
                holder.num.setText("0");
                break;
        }
    }

    /**
     * With no list yet, adopts the given list itself; otherwise appends to it in place. No change
     * notification is sent here.
     */
    public void addData(List<OrgBrokerInfo> brokerInfos) {
        if (this.orgBrokerInfos == null) {
            this.orgBrokerInfos = brokerInfos;
        } else {
            this.orgBrokerInfos.addAll(brokerInfos);
        }
    }

    protected class ViewHolder {
        private ImageView medal;
        private TextView name;
        private TextView disable;
        private TextView numTitle;
        private TextView num;
        private TextView commissionTitle;
        private TextView commission;

        public ViewHolder(View view) {
            medal = (ImageView) view.findViewById(R.id.medal);
            name = (TextView) view.findViewById(R.id.name);
            disable = (TextView) view.findViewById(R.id.disable);
            numTitle = (TextView) view.findViewById(R.id.num_title);
            num = (TextView) view.findViewById(R.id.num);
            commissionTitle = (TextView) view.findViewById(R.id.commission_title);
            commission = (TextView) view.findViewById(R.id.commission);
        }
    }

    /**
     * disable is called for brokers flagged "0", and able for brokers with any other non-empty
     * flag.
     */
    public interface OnDisableBrokerClick {
        void disable(int position, OrgBrokerInfo orgBrokerInfo);

        void able(int position, OrgBrokerInfo orgBrokerInfo);

    }
}
