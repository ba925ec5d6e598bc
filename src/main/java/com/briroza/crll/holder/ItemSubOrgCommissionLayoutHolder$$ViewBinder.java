/*
 * Binds the nine views of ItemSubOrgCommissionLayoutHolder by resource id and clears them again in
 * unbind. Eight are cast to CheckBox or TextView, while orgLayout is kept as a plain View. Any id
 * missing from the row makes bind throw at that lookup.
 */
package com.briroza.crll.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.briroza.crll.R;

public class ItemSubOrgCommissionLayoutHolder$$ViewBinder<T extends ItemSubOrgCommissionLayoutHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Each castView checks the found view against the field's declared type and throws with the
     * field named in its message if they differ.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.cb_check, "field 'cbCheck'");
        target.cbCheck = finder.castView(view, R.id.cb_check, "field 'cbCheck'");
        view = finder.findRequiredView(source, R.id.custom_name, "field 'customName'");
        target.customName = finder.castView(view, R.id.custom_name, "field 'customName'");
        view = finder.findRequiredView(source, R.id.money, "field 'money'");
        target.money = finder.castView(view, R.id.money, "field 'money'");
        view = finder.findRequiredView(source, R.id.org_layout, "field 'orgLayout'");
        // orgLayout is declared as View, so whatever view carries org_layout is accepted without a
        // cast.
        target.orgLayout = view;
        view = finder.findRequiredView(source, R.id.broker_name, "field 'brokerName'");
        target.brokerName = finder.castView(view, R.id.broker_name, "field 'brokerName'");
        // time_1, time_2 and time_3 are three separate ids, each bound to its own TextView field.
        view = finder.findRequiredView(source, R.id.time_1, "field 'time1'");
        target.time1 = finder.castView(view, R.id.time_1, "field 'time1'");
        view = finder.findRequiredView(source, R.id.time_2, "field 'time2'");
        target.time2 = finder.castView(view, R.id.time_2, "field 'time2'");
        view = finder.findRequiredView(source, R.id.time_3, "field 'time3'");
        target.time3 = finder.castView(view, R.id.time_3, "field 'time3'");
        view = finder.findRequiredView(source, R.id.affirm_gathering, "field 'affirmGathering'");
        target.affirmGathering = finder.castView(view, R.id.affirm_gathering, "field 'affirmGathering'");
    }

    /**
     * Nulls all nine fields that bind assigned.
     */
    @Override
    public void unbind(T target) {
        target.cbCheck = null;
        target.customName = null;
        target.money = null;
        target.orgLayout = null;
        target.brokerName = null;
        target.time1 = null;
        target.time2 = null;
        target.time3 = null;
        target.affirmGathering = null;
    }
}
