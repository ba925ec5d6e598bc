/*
 * Wires MapActivity's five views. bind looks up each id in source through finder, casts the view
 * into the matching field of target and puts a click listener on the back view. unbind clears
 * those same five fields.
 */
package com.briroza.crll.moudle.units;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briroza.crll.R;

/**
 * Binds the top bar and the three texts of MapActivity and sends back taps to onClick.
 */
public class MapActivity$$ViewBinder<T extends com.briroza.crll.moudle.units.MapActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the layout has no view with this id, and the quoted text names
    // the field and method in that error, so a renamed id fails here at bind time rather than
    // later as a null field.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // The debouncing listener ignores taps that arrive while an earlier tap is still being
    // handled, so a quick double tap on back calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.build_name, "field 'buildName'");
    target.buildName = finder.castView(view, R.id.build_name, "field 'buildName'");
    view = finder.findRequiredView(source, R.id.address_x, "field 'addressX'");
    target.addressX = finder.castView(view, R.id.address_x, "field 'addressX'");
    view = finder.findRequiredView(source, R.id.address_y, "field 'addressY'");
    target.addressY = finder.castView(view, R.id.address_y, "field 'addressY'");
  }

  /**
   * Only the fields are nulled. The click listener set in bind stays on the back view.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.buildName = null;
    target.addressX = null;
    target.addressY = null;
  }
}
