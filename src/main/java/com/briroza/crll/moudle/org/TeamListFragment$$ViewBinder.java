/*
 * Binds the fragment's list and customNum fields to the views with ids R.id.list and
 * R.id.custom_num in the given source. Unbinding nulls both fields, and the fragment's callbacks
 * check for null before touching them once the view is gone.
 */
package com.briroza.crll.moudle.org;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briroza.crll.R;
import com.movitech.library.widget.pulltorefresh.XListView;

public class TeamListFragment$$ViewBinder<T extends TeamListFragment> implements ButterKnife.ViewBinder<T> {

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
