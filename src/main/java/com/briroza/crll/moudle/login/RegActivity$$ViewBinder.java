/*
 * Wires the registration screen's layout to RegActivity. bind looks up each required view in the
 * source by resource id, casts it to the field's type and stores it on the target. It also
 * attaches debounced click listeners that all forward to the target's single onClick. unbind later
 * clears the sixteen view fields. bind must run after the layout is inflated, since every lookup
 * is required and fails when the id is absent; the activity then reads the fields, and onClick
 * tells the sources apart by the clicked view's id.
 */
package com.briroza.crll.moudle.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briroza.crll.R;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * Typed on the activity subclass so the assignments can reach its package-visible view fields
 * directly.
 */
public class RegActivity$$ViewBinder<T extends com.briroza.crll.moudle.login.RegActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each listener is attached to whatever view it
    // holds right after that view's lookup, so the find, cast and listener steps for one id must
    // stay together.
    View view;
    // findRequiredView throws when the id is not in the inflated hierarchy, and the description
    // string is what its error message names; castView likewise fails with the field name if the
    // view is not an AutoRelativeLayout.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = (AutoRelativeLayout) finder.castView(view, R.id.back, "field 'back'");
    // DebouncingOnClickListener drops taps that arrive in quick succession, then calls doClick,
    // which hands the view to the activity's onClick; that method tells the seven click sources
    // apart only by view.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.activity_reg, "field 'activityReg'");
    target.activityReg = (AutoLinearLayout) finder.castView(view, R.id.activity_reg, "field 'activityReg'");
    view = finder.findRequiredView(source, R.id.choose_city_layout, "field 'chooseCityLayout' and method 'onClick'");
    target.chooseCityLayout = (AutoRelativeLayout) finder.castView(view, R.id.choose_city_layout, "field 'chooseCityLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // Text inputs get a field but no listener; the activity reads them only when a button is
    // pressed.
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = (EditText) finder.castView(view, R.id.phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.get_auto_code_button, "field 'getAutoCodeButton' and method 'onClick'");
    target.getAutoCodeButton = (Button) finder.castView(view, R.id.get_auto_code_button, "field 'getAutoCodeButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.get_voice_code_button, "field 'getVoiceCodeButton' and method 'onClick'");
    target.getVoiceCodeButton = (Button) finder.castView(view, R.id.get_voice_code_button, "field 'getVoiceCodeButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.nickname, "field 'nickname'");
    target.nickname = (EditText) finder.castView(view, R.id.nickname, "field 'nickname'");
    view = finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = (EditText) finder.castView(view, R.id.password, "field 'password'");
    view = finder.findRequiredView(source, R.id.compassword, "field 'compassword'");
    target.compassword = (EditText) finder.castView(view, R.id.compassword, "field 'compassword'");
    // The checkbox is likewise only read, at submit time, to require acceptance of the terms.
    view = finder.findRequiredView(source, R.id.cb_check, "field 'cbCheck'");
    target.cbCheck = (CheckBox) finder.castView(view, R.id.cb_check, "field 'cbCheck'");
    view = finder.findRequiredView(source, R.id.service_provision, "field 'serviceProvision' and method 'onClick'");
    target.serviceProvision = (TextView) finder.castView(view, R.id.service_provision, "field 'serviceProvision'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_login_password_forget, "field 'rbLoginPasswordForget' and method 'onClick'");
    target.rbLoginPasswordForget = (Button) finder.castView(view, R.id.rb_login_password_forget, "field 'rbLoginPasswordForget'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.code, "field 'code'");
    target.code = (EditText) finder.castView(view, R.id.code, "field 'code'");
    view = finder.findRequiredView(source, R.id.choose_city, "field 'chooseCity'");
    target.chooseCity = (TextView) finder.castView(view, R.id.choose_city, "field 'chooseCity'");
    view = finder.findRequiredView(source, R.id.broker_tag, "field 'brokerTag'");
    target.brokerTag = (TextView) finder.castView(view, R.id.broker_tag, "field 'brokerTag'");
    // This row gets only a listener and no field, so unbind has nothing of it to clear.
    view = finder.findRequiredView(source, R.id.choose_broker_tag_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Sets all sixteen bound fields back to null; the click listeners stay attached to the views and
   * still point at the target.
   */
  @Override
  public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.activityReg = null;
    target.chooseCityLayout = null;
    target.phone = null;
    target.getAutoCodeButton = null;
    target.getVoiceCodeButton = null;
    target.nickname = null;
    target.password = null;
    target.compassword = null;
    target.cbCheck = null;
    target.serviceProvision = null;
    target.rbLoginPasswordForget = null;
    target.code = null;
    target.chooseCity = null;
    target.brokerTag = null;
  }
}
