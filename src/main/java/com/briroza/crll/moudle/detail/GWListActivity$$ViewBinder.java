/*
 * Binds GWListActivity's title, back button and RecyclerView fields to the views with matching
 * ids, and clears those fields again on unbind.
 */
package com.briroza.crll.moudle.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briroza.crll.R;
import com.zhy.autolayout.AutoRelativeLayout;

public class GWListActivity$$ViewBinder<T extends GWListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description when the id is absent, so the layout
    // must contain all three ids.
    view = (View) finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
    view = (View) finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = (AutoRelativeLayout) finder.castView(view, R.id.back, "field 'back'");
    view = (View) finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = (RecyclerView) finder.castView(view, R.id.list, "field 'list'");
  }

  /**
   * Nulling the fields leaves the activity holding no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.back = null;
    target.list = null;
  }
}
