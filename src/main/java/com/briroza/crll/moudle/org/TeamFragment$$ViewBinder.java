/*
 * Binds the fragment's list and customNum fields to the R.id.list and R.id.custom_num views found
 * in the given source. Unbinding sets both fields back to null, which the fragment's null checks
 * rely on to detect that its views are gone.
 */
package com.briroza.crll.moudle.org;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briroza.crll.R;
import com.movitech.library.widget.pulltorefresh.XListView;

public class TeamFragment$$ViewBinder<T extends TeamFragment> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.list, "field 'list'");
		target.list = (XListView) finder.castView(view, R.id.list, "field 'list'");
		view = (View) finder.findRequiredView(source, R.id.custom_num, "field 'customNum'");
		target.customNum = (TextView) finder.castView(view, R.id.custom_num, "field 'customNum'");
	}

	@Override
	public void unbind(final T target) {
		target.list = null;
		target.customNum = null;
	}
}
