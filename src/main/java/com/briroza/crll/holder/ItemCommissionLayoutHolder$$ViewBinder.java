/*
 * Connects each widget field of ItemCommissionLayoutHolder to its view in an inflated row, and
 * clears those fields again. bind runs five lookups by resource id, and unbind nulls the same five
 * fields.
 */
package com.briroza.crll.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briroza.crll.R;

public class ItemCommissionLayoutHolder$$ViewBinder<T extends ItemCommissionLayoutHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup goes through findRequiredView, which throws if the id is absent from source;
     * castView then converts the result to the field's widget type. The description string names
     * the field in the error message.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.cb_check, "field 'cbCheck'");
        target.cbCheck = finder.castView(view, R.id.cb_check, "field 'cbCheck'");
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = finder.castView(view, R.id.name, "field 'name'");
        view = finder.findRequiredView(source, R.id.staute_time, "field 'stauteTime'");
        target.stauteTime = finder.castView(view, R.id.staute_time, "field 'stauteTime'");
        view = finder.findRequiredView(source, R.id.money, "field 'money'");
        target.money = finder.castView(view, R.id.money, "field 'money'");
        view = finder.findRequiredView(source, R.id.affirm_gathering, "field 'affirmGathering'");
        target.affirmGathering = finder.castView(view, R.id.affirm_gathering, "field 'affirmGathering'");
    }

    /**
     * Sets the five fields back to null so the holder no longer refers to the row's views.
     */
    @Override
    public void unbind(T target) {
        target.cbCheck = null;
        target.name = null;
        target.stauteTime = null;
        target.money = null;
        target.affirmGathering = null;
    }
}
