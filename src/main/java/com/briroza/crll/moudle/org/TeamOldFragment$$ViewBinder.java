/*
 * Looks up the four views TeamOldFragment uses by id, stores each in the fragment field of the
 * same role, and sends clicks on the dropdown menu view to the fragment's onClick. unbind clears
 * the same four fields.
 */
package com.briroza.crll.moudle.org;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briroza.crll.R;

public class TeamOldFragment$$ViewBinder<T extends com.briroza.crll.moudle.org.TeamOldFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names both the field and the click method, so a failed required
    // lookup reports both.
    view = finder.findRequiredView(source, R.id.dropdown_menu, "field 'dropdownMenu' and method 'onClick'");
    target.dropdownMenu = finder.castView(view, R.id.dropdown_menu, "field 'dropdownMenu'");
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a fast double tap toggles the menu once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.custom_num, "field 'customNum'");
    target.customNum = finder.castView(view, R.id.custom_num, "field 'customNum'");
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
  }

  @Override
  public void unbind(T target) {
    target.dropdownMenu = null;
    target.viewpager = null;
    target.customNum = null;
    target.tabLayout = null;
  }
}
