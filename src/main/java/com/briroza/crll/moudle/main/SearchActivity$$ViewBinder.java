/*
 * Binds the SearchActivity's cancel, list, search and noSearch fields to views looked up by id in
 * the given source, and wires clicks on the cancel view to the activity's onClick; unbind clears
 * the same fields again. Each lookup is required, so a layout lacking one of these ids fails
 * during bind instead of leaving a null field.
 */
package com.briroza.crll.moudle.main;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briroza.crll.R;
import com.movitech.library.widget.pulltorefresh.XListView;
import com.zhy.autolayout.AutoRelativeLayout;

public class SearchActivity$$ViewBinder<T extends com.briroza.crll.moudle.main.SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text is used only in the error message raised when the view is missing.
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
    view = finder.findRequiredView(source, R.id.search, "field 'search'");
    target.search = finder.castView(view, R.id.search, "field 'search'");
    view = finder.findRequiredView(source, R.id.no_search, "field 'noSearch'");
    target.noSearch = finder.castView(view, R.id.no_search, "field 'noSearch'");
  }

  @Override
  public void unbind(T target) {
    target.cancel = null;
    target.list = null;
    target.search = null;
    target.noSearch = null;
  }
}
