/*
 * Binds the three text views of ItemOrgCommissionLayoutHolder by resource id, and clears them in
 * unbind.
 */
package com.briroza.crll.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.briroza.crll.R;

public class ItemOrgCommissionLayoutHolder$$ViewBinder<T extends ItemOrgCommissionLayoutHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Each id must be present in source and must resolve to a TextView, or the lookup or the cast
     * throws.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = finder.castView(view, R.id.name, "field 'name'");
        view = finder.findRequiredView(source, R.id.staute_time, "field 'stauteTime'");
        target.stauteTime = finder.castView(view, R.id.staute_time, "field 'stauteTime'");
        view = finder.findRequiredView(source, R.id.money, "field 'money'");
        target.money = finder.castView(view, R.id.money, "field 'money'");
    }

    /**
     * Nulls the same three fields that bind set.
     */
    @Override
    public void unbind(T target) {
        target.name = null;
        target.stauteTime = null;
        target.money = null;
    }
}
