/*
 * Binds OrgChangPasswordActivity's seven view fields by id and wires the ok and back views to its
 * onClick. Each required view is looked up in source and cast to the field's type, and unbind
 * nulls those same seven fields.
 */
package com.briroza.crll.moudle.org;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briroza.crll.R;

public class OrgChangPasswordActivity$$ViewBinder<T extends com.briroza.crll.moudle.org.OrgChangPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.old_password, "field 'oldPassword'");
    target.oldPassword = finder.castView(view, R.id.old_password, "field 'oldPassword'");
    view = finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = finder.castView(view, R.id.password, "field 'password'");
    view = finder.findRequiredView(source, R.id.com_password, "field 'comPassword'");
    target.comPassword = finder.castView(view, R.id.com_password, "field 'comPassword'");
    view = finder.findRequiredView(source, R.id.ok, "field 'ok' and method 'onClick'");
    target.ok = finder.castView(view, R.id.ok, "field 'ok'");
    // Debounced, so quick repeated taps on ok reach onClick once instead of sending duplicate
    // password requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The star views are required like the others; bind fails if the layout lacks them.
    view = finder.findRequiredView(source, R.id.password_star, "field 'passwordStar'");
    target.passwordStar = finder.castView(view, R.id.password_star, "field 'passwordStar'");
    view = finder.findRequiredView(source, R.id.new_password_star, "field 'newPasswordStar'");
    target.newPasswordStar = finder.castView(view, R.id.new_password_star, "field 'newPasswordStar'");
    // back is bound only for its click, with no field, which is why unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.title = null;
    target.oldPassword = null;
    target.password = null;
    target.comPassword = null;
    target.ok = null;
    target.passwordStar = null;
    target.newPasswordStar = null;
  }
}
