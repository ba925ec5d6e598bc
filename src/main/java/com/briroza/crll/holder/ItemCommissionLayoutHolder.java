/*
 * Holds the five widgets of one commission list row: a check box and four text views. The
 * constructor has ButterKnife fill them from the row view, and the getters return them.
 */
package com.briroza.crll.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ItemCommissionLayoutHolder {

    /**
     * These fields are package-private so the binder class in the same package can assign them
     * directly.
     */
    CheckBox cbCheck;
    TextView name;
    TextView stauteTime;
    TextView money;
    TextView affirmGathering;

    public ItemCommissionLayoutHolder(View view) {
        // Looks up ItemCommissionLayoutHolder$$ViewBinder by class name and runs its bind, so the
        // fields are set before the constructor returns.
        ButterKnife.bind(this,view);
    }

    public CheckBox getCbCheck() {
        return cbCheck;
    }

    public TextView getStauteTime() {
        return stauteTime;
    }

    public TextView getMoney() {
        return money;
    }

    public TextView getName() {
        return name;
    }

    public TextView getAffirmGathering() {
        return affirmGathering;
    }
}
