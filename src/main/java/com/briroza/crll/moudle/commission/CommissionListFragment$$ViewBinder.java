/*
 * Wires the fragment's list field: bind finds the required view with id list in the source and
 * casts it into target.list, and unbind clears that field back to null.
 */
package com.briroza.crll.moudle.commission;

import android.view.View;

import butterknife.ButterKnife;

import com.briroza.crll.R;
import com.movitech.library.widget.pulltorefresh.XListView;

public class CommissionListFragment$$ViewBinder<T extends CommissionListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = (XListView) finder.castView(view, R.id.list, "field 'list'");
  }

  @Override
  public void unbind(T target) {
    target.list = null;
  }
}
