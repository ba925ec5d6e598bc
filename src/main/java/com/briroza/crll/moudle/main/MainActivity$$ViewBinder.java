/*
 * Connects the main screen's views to the MainActivity fields by resource id, and sends clicks on
 * four of the layouts to the activity's single onClick method. bind looks up each id in source as
 * a required view, casts it to the field's declared type and stores it. For the clickable layouts
 * it also attaches a debouncing listener. unbind sets the same nine fields back to null so the
 * activity no longer holds references to the views.
 */
package com.briroza.crll.moudle.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.briroza.crll.R;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class MainActivity$$ViewBinder<T extends com.briroza.crll.moudle.main.MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The description strings passed with each id name the field, and the handler where there is
   * one. They only label the error raised when a required view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.city_name, "field 'cityName'");
    target.cityName = finder.castView(view, R.id.city_name, "field 'cityName'");
    view = finder.findRequiredView(source, R.id.choose_city_layout, "field 'chooseCityLayout' and method 'onClick'");
    target.chooseCityLayout = finder.castView(view, R.id.choose_city_layout, "field 'chooseCityLayout'");
    // DebouncingOnClickListener ignores further clicks until it is re-enabled on the main looper,
    // so a quick double tap on the layout reaches target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.notice, "field 'notice'");
    target.notice = finder.castView(view, R.id.notice, "field 'notice'");
    view = finder.findRequiredView(source, R.id.message_layout, "field 'messageLayout' and method 'onClick'");
    target.messageLayout = finder.castView(view, R.id.message_layout, "field 'messageLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bottom_navigation_bar, "field 'bottomNavigationBar'");
    target.bottomNavigationBar = finder.castView(view, R.id.bottom_navigation_bar, "field 'bottomNavigationBar'");
    view = finder.findRequiredView(source, R.id.search_layout, "field 'searchLayout' and method 'onClick'");
    target.searchLayout = finder.castView(view, R.id.search_layout, "field 'searchLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_title, "field 'mainTitle'");
    target.mainTitle = finder.castView(view, R.id.main_title, "field 'mainTitle'");
    view = finder.findRequiredView(source, R.id.add_team_members_layout, "field 'addTeamMembersLayout' and method 'onClick'");
    target.addTeamMembersLayout = finder.castView(view, R.id.add_team_members_layout, "field 'addTeamMembersLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_top_bar_layout, "field 'top_bar'");
    target.top_bar = finder.castView(view, R.id.main_top_bar_layout, "field 'top_bar'");
  }

  /**
   * This clears exactly the fields that bind assigned. The click listeners stay attached to the
   * views themselves and are not removed here.
   */
  @Override public void unbind(T target) {
    target.cityName = null;
    target.chooseCityLayout = null;
    target.notice = null;
    target.messageLayout = null;
    target.bottomNavigationBar = null;
    target.searchLayout = null;
    target.mainTitle = null;
    target.addTeamMembersLayout = null;
    target.top_bar = null;
  }
}
