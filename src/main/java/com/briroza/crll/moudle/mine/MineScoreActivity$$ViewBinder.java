/*
 * Finds each view by id in the source and stores it in the matching field of the activity, failing
 * at once if the layout lacks an id. Back is the only clickable view. unbind nulls every field it
 * set, so code that runs afterwards must check for null.
 */
package com.briroza.crll.moudle.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briroza.crll.R;

/**
 * Binds the top bar, the points total and the history list of MineScoreActivity and sends back
 * taps to onClick.
 */
public class MineScoreActivity$$ViewBinder<T extends com.briroza.crll.moudle.mine.MineScoreActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // The debouncing listener lets a rapid double tap on back reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.points_value, "field 'pointsValue'");
    target.pointsValue = finder.castView(view, R.id.points_value, "field 'pointsValue'");
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.pointsValue = null;
    target.list = null;
  }
}
