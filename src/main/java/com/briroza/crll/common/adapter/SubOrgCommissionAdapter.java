/*
 * Shows commission records as rows of item_sub_org_commission_layout, with a single no-network or
 * no-data placeholder row when the list is empty. The state string given at construction controls
 * the row layout. For "30", the row shows the creation date and leaves the checkbox at its layout
 * visibility. For the literal "40,50,60", it shows the apply date and a confirm button for records
 * whose status is "60". For "100", it shows the apply and payout dates. The checkbox is hidden for
 * every state except "30". isSelectedMap holds one Boolean per row position: initDate resets it,
 * addData extends it, and row taps toggle entries and report the whole map to the apply callback.
 * A confirm tap reports the record's brokerageId through ConfirmApplyCallBack.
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
import com.briroza.crll.holder.ItemSubOrgCommissionLayoutHolder;
import com.movitech.library.utils.LogUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubOrgCommissionAdapter extends BaseAdapter {

    /**
     * It is still null when the constructor runs initDate, so that first reset is not reported; it
     * reports only after setApplyCallBack.
     */
    private OnClickApplyCommissionWaitCallBack applyCallBack = null;

    private List<CommissonInfo> commissonInfos;
    /**
     * Maps row position to its selected flag. initDate replaces the whole map, so outside code
     * must read the field again after a reset.
     */
    public Map<Integer, Boolean> isSelectedMap;
    private Context context;
    private String state;
    /**
     * Set to 1 to show the no-network placeholder; any other value shows the no-data placeholder.
     */
    private int listState;
    private ConfirmApplyCallBack confirmApplyCallBack;

    public SubOrgCommissionAdapter(Context context, String state, List<CommissonInfo> commissonInfos) {
        this.context = context;
        this.state = state;
        this.commissonInfos = commissonInfos;
        // The list must be non-null at construction, because its size is read here before any null
        // checks.
        LogUtils.d("SubOrgCommissionAdapter " + commissonInfos.size() + " status " + state);
        initDate();
    }

    public void setListState(int listState) {
        this.listState = listState;
    }

    @Override
    public int getCount() {
        // null gives 0 rows, an empty list gives 1 placeholder row, and otherwise the real size.
        return commissonInfos == null ? 0 : (commissonInfos.size() == 0 ? 1 : commissonInfos.size());
    }

    @Override
    public CommissonInfo getItem(int position) {
        return commissonInfos == null || commissonInfos.size() == 0 ? null : commissonInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The placeholder has no holder tag. If it is recycled into a data row, a new row view is
        // inflated below instead.
        if (commissonInfos.size() == 0) {
            View v = listState == 1 ? LayoutInflater.from(context).inflate(R.layout.no_network_layout, parent, false) :
                    LayoutInflater.from(context).inflate(R.layout.no_data_layout, parent, false);
            return v;
        }
        final CommissonInfo commissonInfo = getItem(position);
        ItemSubOrgCommissionLayoutHolder holder;
        // A recycled placeholder has no tag and fails the instanceof test, so a fresh row view is
        // inflated for it.
        if (convertView == null || !(convertView.getTag() instanceof ItemSubOrgCommissionLayoutHolder)) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sub_org_commission_layout, parent, false);
            holder = new ItemSubOrgCommissionLayoutHolder(convertView);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ItemSubOrgCommissionLayoutHolder) convertView.getTag();
        }
        // The state is fixed for the adapter, so every row gets the same set of visible date
        // fields and checkbox.
        if ("30".equals(state)) {
            holder.getTime2().setVisibility(View.GONE);
            holder.getTime3().setVisibility(View.GONE);
        } else if ("100".equals(state)) {
            holder.getTime2().setVisibility(View.VISIBLE);
            holder.getTime3().setVisibility(View.VISIBLE);
            holder.getCbCheck().setVisibility(View.GONE);
        } else {
            holder.getTime2().setVisibility(View.GONE);
            holder.getTime3().setVisibility(View.GONE);
            holder.getCbCheck().setVisibility(View.GONE);
        }
        if ("30".equals(state)) {
            if (!TextUtils.isEmpty(commissonInfo.getCreateTime())) {
                // Only the text before the first space is kept, so a value like "D T" shows "D".
                holder.getTime1().setText(commissonInfo.getCreateTime().split(" ")[0]);
            } else {
                holder.getTime1().setText("");
            }
        } else if ("40,50,60".equals(state)) {
            if (!TextUtils.isEmpty(commissonInfo.getApplyTime())) {
                holder.getTime1().setText("申请日期 " + commissonInfo.getApplyTime().split(" ")[0]);
            } else {
                holder.getTime1().setText("");
            }
        } else {
            holder.getTime1().setText("");
            if (!TextUtils.isEmpty(commissonInfo.getApplyTime())) {
                holder.getTime2().setText("申请日期 " + commissonInfo.getApplyTime().split(" ")[0]);
            } else {
                holder.getTime2().setText("");
            }
            if (!TextUtils.isEmpty(commissonInfo.getFinanceDate())) {
                holder.getTime3().setText("发放日期 " + commissonInfo.getFinanceDate().split(" ")[0]);
            } else {
                holder.getTime3().setText("");
            }
        }

        // Written when at least one of client and building name is non-empty; when both are empty
        // the view is not written.
        if (!(TextUtils.isEmpty(commissonInfo.getClientName()) && TextUtils.isEmpty(commissonInfo.getBuildingName()))) {
            holder.getCustomName().setText(commissonInfo.getClientName() + " - " + commissonInfo.getBuildingName());
        }

        if (!TextUtils.isEmpty(commissonInfo.getBrokerName())) {
            holder.getBrokerName().setText(commissonInfo.getBrokerName());
        } else {
            holder.getBrokerName().setText("");
        }
        if (!TextUtils.isEmpty(commissonInfo.getAmount())) {
            holder.getMoney().setText(Utils.getXcfcTrueValue(commissonInfo.getAmount()));
        } else {
            holder.getMoney().setText("");
        }

        final ItemSubOrgCommissionLayoutHolder finalHolder = holder;
        // The row click is wired only when the checkbox is visible; otherwise it is cleared so a
        // recycled row does not keep a stale listener.
        if (finalHolder.getCbCheck().getVisibility() == View.VISIBLE) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle is based on the checkbox's displayed state. The refresh then
                    // reapplies the map through setChecked, and the callback receives the live
                    // map, not a copy.
                    isSelectedMap.put(position, finalHolder.getCbCheck().isChecked() ? false : true);//保存点击状态
                    notifyDataSetChanged();
                    if (applyCallBack != null) {
                        applyCallBack.apply(isSelectedMap);
                    }
                }
            });
        } else {
            convertView.setOnClickListener(null);
        }

        LogUtils.d("isSelectedMap.get(i) " + position + " " + isSelectedMap.get(position));
        // The unboxed lookup needs a map entry for every position shown. initDate and initNewDate
        // provide these entries, and reading the map on each bind keeps recycled rows from showing
        // another position's check.
        holder.getCbCheck().setChecked(isSelectedMap.get(position));//重新调用单选按钮的选中状态
        if ("40,50,60".equals(state)) {
            if ("60".equals(commissonInfo.getStatus())) {
                holder.getAffirmGathering().setVisibility(View.VISIBLE);
            } else {
                holder.getAffirmGathering().setVisibility(View.GONE);
            }
        } else {
            holder.getAffirmGathering().setVisibility(View.GONE);
        }
        // This listener is attached whether or not the button is visible, and it captures this
        // row's record.
        holder.getAffirmGathering().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 经纪人确认佣金
                if (confirmApplyCallBack != null) {
                    confirmApplyCallBack.confirmApply(commissonInfo.getBrokerageId());
                }
            }
        });
        return convertView;
    }

    /**
     * 状态初始化
     */
    public void initDate() {
        // Each call builds a new map, so a map handed to the callback earlier is no longer
        // updated.
        isSelectedMap = Collections.synchronizedMap(new HashMap<Integer, Boolean>());
        LogUtils.d("initDate " + getCount() + " " + state);
        // Keys run from 0 to getCount()-1. For example, 3 records give keys 0, 1 and 2; an empty
        // list still gives key 0, for the placeholder.
        for (int i = 0; i < getCount(); i++) {
            isSelectedMap.put(i, false);
        }
        if (applyCallBack != null) {
            // Any exception thrown by the callback is swallowed, so the reset and refresh still
            // finish.
            try {
                applyCallBack.apply(isSelectedMap);
            } catch (Exception e) {
            }
        }
        notifyDataSetChanged();
    }

    /**
     * New keys continue from the current map size. For example, a map with 5 entries plus 2 new
     * records adds keys 5 and 6, which match the appended rows when the map held one entry per
     * existing row.
     */
    private void initNewDate(List<CommissonInfo> commissonInfos) {
        int oldSize = isSelectedMap.size();
        for (int i = 0; i < commissonInfos.size(); i++) {
            LogUtils.d("initNewDate " + (oldSize + i) + " " + state);
            isSelectedMap.put(oldSize + i, false);
        }
    }

    /**
     * 添加数据
     */
    public void addData(List<CommissonInfo> commissonInfos) {
        // With no list yet, the given list is adopted and the selection is fully reset; otherwise
        // only entries for the appended rows are added.
        if (this.commissonInfos == null) {
            this.commissonInfos = commissonInfos;
            initDate();
        } else {
            this.commissonInfos.addAll(commissonInfos);
            initNewDate(commissonInfos);
        }
        notifyDataSetChanged();
    }

    public interface OnClickApplyCommissionWaitCallBack {
        void apply(Map<Integer, Boolean> isSelectedMap);
    }

    public void setApplyCallBack(OnClickApplyCommissionWaitCallBack callBack) {
        applyCallBack = callBack;
    }

    /**
     * Marks every position from 0 to getCount()-1 as selected, reports the map and redraws. With
     * an empty list, only placeholder key 0 is set.
     */
    public void setIsSelectedMapAll() {
        for (int i = 0; i < getCount(); i++) {
            isSelectedMap.put(i, true);
        }
        if (applyCallBack != null) {
            try {
                applyCallBack.apply(isSelectedMap);
            } catch (Exception e) {
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list object, which addData appends to.
     */
    public List<CommissonInfo> getCommissions() {
        return commissonInfos;
    }


    public void setConfirmApply(ConfirmApplyCallBack confirmApplyCallBack) {
        this.confirmApplyCallBack = confirmApplyCallBack;
    }

    /**
     * Receives the brokerageId of the record whose confirm button was tapped.
     */
    public interface ConfirmApplyCallBack {
        void confirmApply(String brokerageId);
    }
}
