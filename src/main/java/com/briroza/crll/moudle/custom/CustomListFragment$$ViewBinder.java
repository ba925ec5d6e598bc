/*
 * Wires the fragment's two views from its layout by resource id: findRequiredView fails if the id
 * is not found, and castView assigns each view to its matching field.
 */
package com.briroza.crll.moudle.custom;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briroza.crll.R;
import com.movitech.library.widget.pulltorefresh.XListView;

public class CustomListFragment$$ViewBinder<T extends com.briroza.crll.moudle.custom.CustomListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.custom_num, "field 'customNum'");
    target.customNum = finder.castView(view, R.id.custom_num, "field 'customNum'");
  }

  /**
   * Nulls both fields so the fragment keeps no views once its view is torn down.
   */
  @Override public void unbind(T target) {
    target.list = null;
    target.customNum = null;
  }
}
