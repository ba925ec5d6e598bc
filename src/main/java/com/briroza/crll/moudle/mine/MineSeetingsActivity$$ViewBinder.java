/*
 * Looks up every view of the settings screen by id in the source and stores it in the matching
 * field of the activity, failing at once if an id is absent. Six views are clickable: back,
 * right_layout, header_layout, change_password_layout, certification_layout and logout. Header,
 * screen_name, title and approve_state are only stored. All taps go through one listener into
 * onClick(View), where the activity chooses the action by view id.
 */
package com.briroza.crll.moudle.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briroza.crll.R;

/**
 * Binds the views of MineSeetingsActivity and sends taps on back, save, the avatar, the password
 * and certification rows and logout to onClick.
 */
public class MineSeetingsActivity$$ViewBinder<T extends com.briroza.crll.moudle.mine.MineSeetingsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A single debouncing listener is shared by every clickable view. It passes the tapped view
    // on, so ids added to the layout also need a case in the activity's switch.
    DebouncingOnClickListener onClick = new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view.setOnClickListener(onClick);
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.right_layout, "field 'rightLayout' and method 'onClick'");
    target.rightLayout = finder.castView(view, R.id.right_layout, "field 'rightLayout'");
    view.setOnClickListener(onClick);
    view = finder.findRequiredView(source, R.id.header_layout, "field 'headerLayout' and method 'onClick'");
    target.headerLayout = finder.castView(view, R.id.header_layout, "field 'headerLayout'");
    view.setOnClickListener(onClick);
    // The avatar image itself takes no clicks. Taps land on its surrounding header_layout.
    view = finder.findRequiredView(source, R.id.header, "field 'header'");
    target.header = finder.castView(view, R.id.header, "field 'header'");
    view = finder.findRequiredView(source, R.id.screen_name, "field 'screenName'");
    target.screenName = finder.castView(view, R.id.screen_name, "field 'screenName'");
    view = finder.findRequiredView(source, R.id.change_password_layout, "field 'changePasswordLayout' and method 'onClick'");
    target.changePasswordLayout = finder.castView(view, R.id.change_password_layout, "field 'changePasswordLayout'");
    view.setOnClickListener(onClick);
    view = finder.findRequiredView(source, R.id.certification_layout, "field 'certificationLayout' and method 'onClick'");
    target.certificationLayout = finder.castView(view, R.id.certification_layout, "field 'certificationLayout'");
    view.setOnClickListener(onClick);
    view = finder.findRequiredView(source, R.id.approve_state, "field 'approveState'");
    target.approveState = finder.castView(view, R.id.approve_state, "field 'approveState'");
    view = finder.findRequiredView(source, R.id.logout, "field 'logout' and method 'onClick'");
    target.logout = finder.castView(view, R.id.logout, "field 'logout'");
    view.setOnClickListener(onClick);
  }

  /**
   * Nulls every field set in bind. The activity's own code does not check these fields for null.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.rightLayout = null;
    target.headerLayout = null;
    target.header = null;
    target.screenName = null;
    target.changePasswordLayout = null;
    target.certificationLayout = null;
    target.approveState = null;
    target.logout = null;
  }
}
