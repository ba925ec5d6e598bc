/*
 * Attaches the sixteen views of the forgot-password layout to the matching fields of a
 * ForgotPasswordActivity and routes clicks to its onClick. bind looks up each view by resource id
 * in source, casts it to the field's type and stores it on the target. Four of them (back, the SMS
 * and voice code buttons, and next step) also get a click listener that forwards the clicked view
 * to target.onClick, where a switch on the view id picks the action. unbind clears the same
 * sixteen fields after the layout is released.
 */
package com.briroza.crll.moudle.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briroza.crll.R;

public class ForgotPasswordActivity$$ViewBinder<T extends ForgotPasswordActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails at bind time if the layout has no view with that id, so the
   * layout and these ids must change together; the description string names the field in that
   * failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The local view is reused for every lookup, so each setOnClickListener applies to the view
    // found just above it.
    view = (View) finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not fire onClick
    // twice; target is final so the anonymous listener can capture it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = (View) finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'");
    target.phoneLayout = finder.castView(view, R.id.phone_layout, "field 'phoneLayout'");
    view = (View) finder.findRequiredView(source, R.id.get_auto_code_button, "field 'getAutoCodeButton' and method 'onClick'");
    target.getAutoCodeButton = finder.castView(view, R.id.get_auto_code_button, "field 'getAutoCodeButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.get_voice_code_button, "field 'getVoiceCodeButton' and method 'onClick'");
    target.getVoiceCodeButton = finder.castView(view, R.id.get_voice_code_button, "field 'getVoiceCodeButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.code_layout, "field 'codeLayout'");
    target.codeLayout = finder.castView(view, R.id.code_layout, "field 'codeLayout'");
    view = (View) finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = finder.castView(view, R.id.password, "field 'password'");
    view = (View) finder.findRequiredView(source, R.id.new_password_layout, "field 'newPasswordLayout'");
    target.newPasswordLayout = finder.castView(view, R.id.new_password_layout, "field 'newPasswordLayout'");
    view = (View) finder.findRequiredView(source, R.id.com_password, "field 'comPassword'");
    target.comPassword = finder.castView(view, R.id.com_password, "field 'comPassword'");
    view = (View) finder.findRequiredView(source, R.id.com_new_password_layout, "field 'comNewPasswordLayout'");
    target.comNewPasswordLayout = finder.castView(view, R.id.com_new_password_layout, "field 'comNewPasswordLayout'");
    // nextStep forwards to the same onClick as the other buttons, and the activity decides between
    // checking the code and saving the password from its own state.
    view = (View) finder.findRequiredView(source, R.id.next_step, "field 'nextStep' and method 'onClick'");
    target.nextStep = finder.castView(view, R.id.next_step, "field 'nextStep'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.activity_forgot_password, "field 'activityForgotPassword'");
    target.activityForgotPassword = finder.castView(view, R.id.activity_forgot_password, "field 'activityForgotPassword'");
    view = (View) finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.phone, "field 'phone'");
    view = (View) finder.findRequiredView(source, R.id.code, "field 'code'");
    target.code = finder.castView(view, R.id.code, "field 'code'");
    view = (View) finder.findRequiredView(source, R.id.new_password_star, "field 'newPasswordStar'");
    target.newPasswordStar = finder.castView(view, R.id.new_password_star, "field 'newPasswordStar'");
    view = (View) finder.findRequiredView(source, R.id.txt_allert, "field 'txt_allert'");
    target.txt_allert = finder.castView(view, R.id.txt_allert, "field 'txt_allert'");
  }

  /**
   * Nulling every field that bind set lets the views be collected once the layout goes away; any
   * field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.phoneLayout = null;
    target.getAutoCodeButton = null;
    target.getVoiceCodeButton = null;
    target.codeLayout = null;
    target.password = null;
    target.newPasswordLayout = null;
    target.comPassword = null;
    target.comNewPasswordLayout = null;
    target.nextStep = null;
    target.activityForgotPassword = null;
    target.phone = null;
    target.code = null;
    target.newPasswordStar = null;
    target.txt_allert = null;
  }
}
