/*
 * Binds commission records to list rows, or to a single placeholder row when the list is empty:
 * the no-network layout when listState is 1, otherwise the no-data layout. isSelectedMap holds one
 * checked flag per position. initDate builds it, addData extends it, setIsSelectedMapAll sets
 * every flag, and a row tap flips one. Each of these, except addData's extension, passes the same
 * map to the apply callback. A row is selectable only when state is "0" and the broker type is not
 * "1". The confirm button calls the confirm callback with the record's id.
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
import com.briroza.crll.holder.ItemCommissionLayoutHolder;
import com.briroza.crll.manager.UserManager;
import com.movitech.library.utils.LogUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommissionAdapter extends BaseAdapter {
    private Context context;
    private String state;
    /**
     * Keys are list positions and values are checked flags, wrapped in a synchronized map. The
     * apply callback receives this same instance, not a copy.
     */
    public Map<Integer, Boolean> isSelectedMap;
    private OnClickApplyCommissionWaitCallBack applyCallBack = null;
    private List<CommissonInfo> commissonInfos;
    /**
     * A value of 1 picks the no-network placeholder for an empty list; any other value picks the
     * no-data one.
     */
    private int listState;
    private ConfirmApplyCallBack confirmApplyCallBack;

    public CommissionAdapter(Context context, String state, List<CommissonInfo> commissonInfos) {
        this.context = context;
        this.state = state;
        this.commissonInfos = commissonInfos;
        initDate();
    }

    public void setListState(int listState) {
        this.listState = listState;
    }

    @Override
    public int getCount() {
        // A null list gives 0 rows, but an empty list gives 1 so that getView can draw the
        // placeholder. For example, an empty list gives a count of 1 and a list of 3 gives 3.
        if (commissonInfos == null) {
            return 0;
        } else if (commissonInfos.size() == 0) {
            return 1;
        }
        return commissonInfos.size();
    }

    @Override
    public CommissonInfo getItem(int position) {
        // The placeholder position has no record behind it, so callers get null there.
        if (commissonInfos == null || commissonInfos.size() == 0) {
            return null;
        }
        return commissonInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // The placeholder is inflated fresh and never tagged. If it is recycled into a data row,
        // the tag check below inflates a new row layout.
        if (commissonInfos.size() == 0) {
            View v;
            if (listState == 1)
                v = LayoutInflater.from(context).inflate(R.layout.no_network_layout, viewGroup, false);
            else
                v = LayoutInflater.from(context).inflate(R.layout.no_data_layout, viewGroup, false);
            return v;
        }
        final CommissonInfo commissonInfo = getItem(i);
        // This assumes a logged-in user; a null broker type matches none of the types below.
        final String brokerType = UserManager.getInstance().getUserInfo().getBrokerType();

        ItemCommissionLayoutHolder holder;
        // Any recycled view without this holder tag, such as an old placeholder, is replaced
        // instead of reused.
        if (view == null || !(view.getTag() instanceof ItemCommissionLayoutHolder)) {
            view = LayoutInflater.from(context).inflate(R.layout.item_commission_layout, viewGroup, false);
            holder = new ItemCommissionLayoutHolder(view);
            view.setTag(holder);
            AutoUtils.autoSize(view);
        } else {
            holder = (ItemCommissionLayoutHolder) view.getTag();
        }

        // Only the hiding is done here. When state is "0" and the broker type is not "1", the
        // checkbox keeps the visibility it has in the layout.
        if(!"0".equals(state)){
            holder.getCbCheck().setVisibility(View.GONE);
        }else if("1".equals(brokerType)){
            holder.getCbCheck().setVisibility(View.GONE);
        }
        // 经纪人点击确认收款
        if ("1".equals(state))
            if ("60".equals(commissonInfo.getStatus()) && ("0".equals(brokerType) || "2".equals(brokerType) || "3".equals(brokerType)|| "4".equals(brokerType)))
                holder.getAffirmGathering().setVisibility(View.VISIBLE);
            else
                holder.getAffirmGathering().setVisibility(View.GONE);
        else
            holder.getAffirmGathering().setVisibility(View.GONE);
        // The label joins the client and building names with " - " when at least one of them is
        // non-empty.
        if (!TextUtils.isEmpty(commissonInfo.getBuildingName()) || !TextUtils.isEmpty(commissonInfo.getClientName())) {
            holder.getName().setText(commissonInfo.getClientName() + " - " + commissonInfo.getBuildingName());
        }
        // State "1" shows the audit time and state "2" shows the commission time. Each keeps only
        // the text before the first space, so "D T" shows as "D". In other states this text is not
        // set here.
        if ("1".equals(state)) {
            if (!TextUtils.isEmpty(commissonInfo.getAuditTime())) {
                holder.getStauteTime().setText("审核时间：" + commissonInfo.getAuditTime().split(" ")[0]);
            } else {
                holder.getStauteTime().setText("");
            }
        } else if ("2".equals(state)) {
            if (!TextUtils.isEmpty(commissonInfo.getCommissionTime())) {
                holder.getStauteTime().setText("提拥时间：" + commissonInfo.getCommissionTime().split(" ")[0]);
            } else {
                holder.getStauteTime().setText("");
            }

        }
        // A non-empty amount is formatted by Utils.getXcfcTrueValue, and an empty amount clears
        // the field.
        if (!TextUtils.isEmpty(commissonInfo.getAmount()))
            holder.getMoney().setText(Utils.getXcfcTrueValue(commissonInfo.getAmount()));
        else
            holder.getMoney().setText("");
        // The toggle listener is only attached when the checkbox is shown. Otherwise it is
        // cleared, so a recycled row does not keep a toggle bound to another position.
        if (holder.getCbCheck().getVisibility()==View.VISIBLE) {
            final ItemCommissionLayoutHolder holder1 = holder;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new flag is the inverse of the checkbox's current state.
                    // notifyDataSetChanged then redraws the rows, so the checkbox picks up the new
                    // flag below before the callback sees the map.
                    isSelectedMap.put(i, !holder1.getCbCheck().isChecked());
                    notifyDataSetChanged();
                    if (applyCallBack != null)
                        applyCallBack.apply(isSelectedMap);
                }
            });
        }else {
            view.setOnClickListener(null);
        }
        LogUtils.d("isSelectedMap.get(i) " + i + " " + isSelectedMap.get(i) + "");
        // The Boolean is unboxed here, so every position drawn must already have an entry;
        // initDate and initNewDate provide them.
        holder.getCbCheck().setChecked(isSelectedMap.get(i));

        // The listener is bound on every pass, even while the button is hidden, and it captures
        // this row's record.
        holder.getAffirmGathering().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmApplyCallBack != null) {
                    confirmApplyCallBack.confirmApply(commissonInfo.getId());
                }
            }
        });
        return view;
    }

    /**
     * Replaces the whole map with false for each position up to getCount, so an empty list gets
     * one entry for its placeholder. It then hands the map to the callback, ignoring any exception
     * the callback throws, and redraws.
     */
    public void initDate() {
        isSelectedMap = Collections.synchronizedMap(new HashMap<Integer, Boolean>());
        LogUtils.d("initDate " + getCount() + " " + state);
        for (int i = 0; i < getCount(); i++) {
            isSelectedMap.put(i, false);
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
     * Adds false entries for the appended records, starting at the current map size. For example,
     * a map of 10 entries plus 5 records gets keys 10 to 14. The apply callback is not told.
     */
    private void initNewDate(List<CommissonInfo> commissonInfos){
        Integer count = isSelectedMap.size();
        for (int i = 0; i < commissonInfos.size(); i++) {
            LogUtils.d("initNewDate " + (count + i) + " " + state);
            isSelectedMap.put(count + i, false);
        }
    }

    /**
     * With no list yet, the adapter adopts the given list and rebuilds the map. Otherwise it
     * appends into the list it already holds, which may be the caller's list from the constructor.
     */
    public void addData(List<CommissonInfo> commissonInfos) {
        if (this.commissonInfos == null) {
            this.commissonInfos = commissonInfos;
            initDate();
        } else {
            this.commissonInfos.addAll(commissonInfos);
            initNewDate(commissonInfos);
        }
        notifyDataSetChanged();
    }

    public void setApplyCallBack(OnClickApplyCommissionWaitCallBack applyCallBack) {
        this.applyCallBack = applyCallBack;
    }

    /**
     * Sets positions 0 to getCount - 1 to true, tells the callback (ignoring its exceptions) and
     * redraws.
     */
    public void setIsSelectedMapAll() {
        for (int i = 0; i < getCount(); i++) {
            isSelectedMap.put(i, true);
        }
        if (applyCallBack != null){
            try {
                applyCallBack.apply(isSelectedMap);
            }catch (Exception e){

            }
        }
        notifyDataSetChanged();
    }

    public List<CommissonInfo> getCommissions() {
        return commissonInfos;
    }

    /**
     * Receives the whole selection map after each change to it.
     */
    public interface OnClickApplyCommissionWaitCallBack {
        void apply(Map<Integer, Boolean> isSelectedMap);
    }

    public void setConfirmApply(ConfirmApplyCallBack confirmApplyCallBack) {
        this.confirmApplyCallBack = confirmApplyCallBack;
    }


    /**
     * Receives the id of the record whose confirm button was tapped.
     */
    public interface ConfirmApplyCallBack {
        void confirmApply(String commssionId);
    }

}
