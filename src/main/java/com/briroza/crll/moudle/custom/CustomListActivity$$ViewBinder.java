/*
 * Connects CustomListActivity's four view fields to views found by id in the given source, and
 * clears them again. The activity's ButterKnife.bind triggers bind, and ButterKnife.unbind
 * triggers unbind.
 */
package com.briroza.crll.moudle.custom;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briroza.crll.R;
import com.movitech.library.widget.pulltorefresh.XListView;
import com.zhy.autolayout.AutoRelativeLayout;

public class CustomListActivity$$ViewBinder<T extends com.briroza.crll.moudle.custom.CustomListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so each of these four views must exist in the
    // activity's layout. The description string names the field in that failure.
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");

    view = finder.findRequiredView(source, R.id.custom_num, "field 'customNum'");
    target.customNum = finder.castView(view, R.id.custom_num, "field 'customNum'");

    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");

    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  /**
   * Nulling the fields here is why the activity's request callbacks test list for null before
   * using it.
   */
  @Override public void unbind(T target) {
    target.list = null;
    target.customNum = null;
    target.back = null;
    target.title = null;
  }
}
