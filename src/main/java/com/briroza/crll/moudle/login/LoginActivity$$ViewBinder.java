/*
 * Binds the login screen's views into the fields of a LoginActivity and wires four of them to its
 * onClick handler, then releases them again. bind looks up each id in the source through the
 * finder, casts the view to the field's declared type and stores it on the target. unbind nulls
 * the same ten fields so the activity no longer holds its views. bind must run after the layout is
 * set, because every lookup is a required one.
 */
package com.briroza.crll.moudle.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briroza.crll.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if the id is absent, so every id below must
    // exist in the bound layout. The single view variable is reused for each lookup in turn.
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onClick'");
    target.cancel = finder.castView(view, R.id.cancel, "field 'cancel'");
    // ButterKnife's debouncing listener drops a click that arrives before the previous one has
    // been handled, so a double tap reaches onClick once. All four clickable views share the one
    // onClick, which tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The radio buttons, the group, the two inputs and the version label are only bound as fields;
    // the activity sets up their behaviour itself.
    view = finder.findRequiredView(source, R.id.rb_agency, "field 'rbAgency'");
    target.rbAgency = finder.castView(view, R.id.rb_agency, "field 'rbAgency'");
    view = finder.findRequiredView(source, R.id.rb_personal, "field 'rbPersonal'");
    target.rbPersonal = finder.castView(view, R.id.rb_personal, "field 'rbPersonal'");
    view = finder.findRequiredView(source, R.id.rg_personal_agency, "field 'rgPersonalAgency'");
    target.rgPersonalAgency = finder.castView(view, R.id.rg_personal_agency, "field 'rgPersonalAgency'");
    view = finder.findRequiredView(source, R.id.rl_login_btn, "field 'rlLoginBtn' and method 'onClick'");
    target.rlLoginBtn = finder.castView(view, R.id.rl_login_btn, "field 'rlLoginBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_login_register, "field 'rbLoginRegister' and method 'onClick'");
    target.rbLoginRegister = finder.castView(view, R.id.rb_login_register, "field 'rbLoginRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.password_forget, "field 'passwordForget' and method 'onClick'");
    target.passwordForget = finder.castView(view, R.id.password_forget, "field 'passwordForget'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.account, "field 'account'");
    target.account = finder.castView(view, R.id.account, "field 'account'");
    view = finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = finder.castView(view, R.id.password, "field 'password'");
    view = finder.findRequiredView(source, R.id.txt_version, "field 'txt_version'");
    target.txt_version = finder.castView(view, R.id.txt_version, "field 'txt_version'");
  }

  @Override
  public void unbind(T target) {
    // Nulls exactly the ten fields assigned in bind; the click listeners set on the views are not
    // removed here.
    target.cancel = null;
    target.rbAgency = null;
    target.rbPersonal = null;
    target.rgPersonalAgency = null;
    target.rlLoginBtn = null;
    target.rbLoginRegister = null;
    target.passwordForget = null;
    target.account = null;
    target.password = null;
    target.txt_version = null;
  }
}
