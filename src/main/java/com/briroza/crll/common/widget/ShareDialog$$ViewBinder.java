/*
 * Finds the gridview and cancel views by id in the source, stores them on a ShareDialog, and
 * routes clicks on cancel to the dialog's onClick.
 */
package com.briroza.crll.common.widget;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briroza.crll.R;
import com.zhy.autolayout.AutoRelativeLayout;

public class ShareDialog$$ViewBinder<T extends ShareDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gridview, "field 'gridview'");
    target.gridview = finder.castView(view, R.id.gridview, "field 'gridview'");
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onClick'");
    target.cancel = finder.castView(view, R.id.cancel, "field 'cancel'");
    // DebouncingOnClickListener ignores clicks that come in quick succession, so rapid repeated
    // taps call onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  /**
   * Only the field references are cleared; the listener set on the cancel view stays attached to
   * it.
   */
  @Override public void unbind(T target) {
    target.gridview = null;
    target.cancel = null;
  }
}
