/*
 * Holds the name, status-time and money text views of one row, which ButterKnife fills in the
 * constructor.
 */
package com.briroza.crll.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ItemOrgCommissionLayoutHolder {

    TextView name;
    TextView stauteTime;
    TextView money;

    /**
     * Runs the matching binder at once, so the getters return the bound views.
     */
    public ItemOrgCommissionLayoutHolder(View view) {
        ButterKnife.bind(this,view);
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
}
