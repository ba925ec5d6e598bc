/*
 * Holds the views of one sub-organisation commission row: a check box, customer and broker names,
 * money, three time labels, a confirm label and an org layout. The constructor has ButterKnife
 * fill them, and the getters return them.
 */
package com.briroza.crll.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ItemSubOrgCommissionLayoutHolder {

    /**
     * Package-private so the binder in the same package can set them; their types must match what
     * the binder casts to.
     */
    CheckBox cbCheck;
    TextView customName;
    TextView money;
    View orgLayout;
    TextView brokerName;
    TextView time1;
    TextView time2;
    TextView time3;
    TextView affirmGathering;
    public ItemSubOrgCommissionLayoutHolder(View view) {
        // The row view must contain all nine ids, or this call throws before the holder can be
        // used.
        ButterKnife.bind(this,view);
    }

    public CheckBox getCbCheck() {
        return cbCheck;
    }

    public TextView getMoney() {
        return money;
    }

    public View getOrgLayout() {
        return orgLayout;
    }

    public TextView getBrokerName() {
        return brokerName;
    }

    public TextView getTime1() {
        return time1;
    }

    public TextView getTime2() {
        return time2;
    }

    public TextView getTime3() {
        return time3;
    }

    public TextView getCustomName() {
        return customName;
    }

    public TextView getAffirmGathering() {
        return affirmGathering;
    }
}
