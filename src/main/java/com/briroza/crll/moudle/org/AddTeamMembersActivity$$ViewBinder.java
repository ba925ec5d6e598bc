/*
 * Connects AddTeamMembersActivity's annotated fields to the views of its content layout and clears
 * them again. bind looks up each required view by id in source, casts it to the field's declared
 * type and stores it on the target. The back and ok views also get a click listener that forwards
 * to target.onClick. unbind nulls the same fifteen fields, so bind must run after the layout is
 * set and unbind only after bind.
 */
package com.briroza.crll.moudle.org;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briroza.crll.R;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class AddTeamMembersActivity$$ViewBinder<T extends com.briroza.crll.moudle.org.AddTeamMembersActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from source, so
    // every view listed here must exist in the layout.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // DebouncingOnClickListener drops clicks that follow a handled one in quick succession, so a
    // fast double tap on back reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.store_name, "field 'storeName'");
    target.storeName = finder.castView(view, R.id.store_name, "field 'storeName'");
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'");
    target.phoneLayout = finder.castView(view, R.id.phone_layout, "field 'phoneLayout'");
    view = finder.findRequiredView(source, R.id.realname, "field 'realname'");
    target.realname = finder.castView(view, R.id.realname, "field 'realname'");
    view = finder.findRequiredView(source, R.id.weichat, "field 'weichat'");
    target.weichat = finder.castView(view, R.id.weichat, "field 'weichat'");
    view = finder.findRequiredView(source, R.id.qq, "field 'qq'");
    target.qq = finder.castView(view, R.id.qq, "field 'qq'");
    view = finder.findRequiredView(source, R.id.email, "field 'email'");
    target.email = finder.castView(view, R.id.email, "field 'email'");
    view = finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = finder.castView(view, R.id.password, "field 'password'");
    view = finder.findRequiredView(source, R.id.com_password, "field 'com_password'");
    target.com_password = finder.castView(view, R.id.com_password, "field 'com_password'");
    view = finder.findRequiredView(source, R.id.ok, "field 'ok' and method 'onClick'");
    target.ok = finder.castView(view, R.id.ok, "field 'ok'");
    // Same forwarding for ok; onClick tells the two buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.shore_layout, "field 'shoreLayout'");
    target.shoreLayout = finder.castView(view, R.id.shore_layout, "field 'shoreLayout'");
    // password_layout and com_new_password_layout are plain View fields, so the found view is
    // stored without castView.
    view = finder.findRequiredView(source, R.id.password_layout, "field 'password_layout'");
    target.password_layout = view;
    view = finder.findRequiredView(source, R.id.com_new_password_layout, "field 'com_new_password_layout'");
    target.com_new_password_layout = view;
  }

  @Override
  public void unbind(T target) {
    // Nulling drops the activity's view references once unbound; the click listeners set in bind
    // stay on the views themselves and are not removed here.
    target.back = null;
    target.title = null;
    target.storeName = null;
    target.phone = null;
    target.phoneLayout = null;
    target.realname = null;
    target.weichat = null;
    target.qq = null;
    target.email = null;
    target.password = null;
    target.com_password = null;
    target.ok = null;
    target.shoreLayout = null;
    target.password_layout = null;
    target.com_new_password_layout = null;
  }
}
