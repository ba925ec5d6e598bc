/*
 * Wires the search activity's views to its fields. bind looks up each required view by id, casts
 * it into the matching field, and gives the cancel view a debounced click handler that calls the
 * activity's onClick. unbind clears the same four fields so the activity no longer holds the
 * views.
 */
package com.briroza.crll.moudle.custom;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briroza.crll.R;
import com.movitech.library.widget.pulltorefresh.XListView;
import com.zhy.autolayout.AutoRelativeLayout;

public class SearchCustomActivity$$ViewBinder<T extends SearchCustomActivity> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.search, "field 'search'");
		target.search = finder.castView(view, R.id.search, "field 'search'");
		// The description names both the field and the click method, and ButterKnife puts it in
		// the error it raises if the view is absent.
		view = finder.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onClick'");
		target.cancel = finder.castView(view, R.id.cancel, "field 'cancel'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick();
			}
		});
		view = finder.findRequiredView(source, R.id.list, "field 'list'");
		target.list = finder.castView(view, R.id.list, "field 'list'");
		view = finder.findRequiredView(source, R.id.no_search, "field 'noSearch'");
		target.noSearch = finder.castView(view, R.id.no_search, "field 'noSearch'");
	}

	@Override
	public void unbind(T target) {
		target.search = null;
		target.cancel = null;
		target.list = null;
		target.noSearch = null;
	}
}
