/*
 * Looks up each view of a MineCustomActivity by resource id, casts it to the type of the matching
 * field and stores it in that activity. Three of the views (back, right_layout, dropdown_menu)
 * also get click listeners that forward to the activity's onClick. unbind sets the same nine
 * fields back to null, so the activity stops holding references to those views.
 */
package com.briroza.crll.moudle.custom;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briroza.crll.R;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class MineCustomActivity$$ViewBinder<T extends MineCustomActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error built from the description string if the layout has no
    // view with this id, so every id bound here must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // DebouncingOnClickListener suppresses rapid repeated clicks before forwarding to doClick, so
    // a double tap on back calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.right, "field 'right'");
    target.right = finder.castView(view, R.id.right, "field 'right'");
    // right_layout is the tappable container around the right icon, so clicks are wired here and
    // not on the right TextView itself.
    view = finder.findRequiredView(source, R.id.right_layout, "field 'rightLayout' and method 'onClick'");
    target.rightLayout = finder.castView(view, R.id.right_layout, "field 'rightLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.dropdown_menu, "field 'dropdownMenu' and method 'onClick'");
    target.dropdownMenu = finder.castView(view, R.id.dropdown_menu, "field 'dropdownMenu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The root layout and the views below are only stored, with no listeners attached.
    view = finder.findRequiredView(source, R.id.activity_mine_custom, "field 'activityMineCustom'");
    target.activityMineCustom = finder.castView(view, R.id.activity_mine_custom, "field 'activityMineCustom'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.custom_num, "field 'customNum'");
    target.customNum = finder.castView(view, R.id.custom_num, "field 'customNum'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields assigned in bind, so any view added to bind must also be nulled
    // here.
    target.back = null;
    target.title = null;
    target.right = null;
    target.rightLayout = null;
    target.tabLayout = null;
    target.dropdownMenu = null;
    target.activityMineCustom = null;
    target.viewpager = null;
    target.customNum = null;
  }
}
