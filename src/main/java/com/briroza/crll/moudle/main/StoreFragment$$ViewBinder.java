/*
 * Binds StoreFragment's list field to the required view with id list in the given source, failing
 * during bind if that view is absent, and clears the field again on unbind.
 */
package com.briroza.crll.moudle.main;

import android.view.View;

import butterknife.ButterKnife;

import com.briroza.crll.R;
import com.movitech.library.widget.pulltorefresh.XListView;

public class StoreFragment$$ViewBinder<T extends com.briroza.crll.moudle.main.StoreFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
  }

  @Override
  public void unbind(T target) {
    target.list = null;
  }
}
