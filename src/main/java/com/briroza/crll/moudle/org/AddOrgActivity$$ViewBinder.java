/*
 * Binds AddOrgActivity's header image, back area, title, eight text fields and add button to their
 * layout views. It also routes clicks on the header, back and add button to the activity's single
 * onClick. bind fills the activity's package-visible fields, and unbind clears the same twelve
 * fields again.
 */
package com.briroza.crll.moudle.org;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briroza.crll.R;
import com.briroza.crll.common.widget.GradientDrawableButton;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * Typed on T extends AddOrgActivity, so the same binder serves the activity and any subclass and
 * can write its fields directly.
 */
public class AddOrgActivity$$ViewBinder<T extends AddOrgActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up with findRequiredView, so a layout missing any of these ids makes
   * binding fail at once instead of leaving a null field. The quoted strings are only used in that
   * error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header, "field 'header' and method 'onClick'");
    target.header = finder.castView(view, R.id.header, "field 'header'");
    // DebouncingOnClickListener drops a repeat click that arrives before its reset runs on the
    // main thread. This keeps a double tap from running onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
    target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.et_org_no, "field 'et_org_no'");
    target.et_org_no = finder.castView(view, R.id.et_org_no, "field 'et_org_no'");
    view = finder.findRequiredView(source, R.id.et_license, "field 'et_license'");
    target.et_license = finder.castView(view, R.id.et_license, "field 'et_license'");
    view = finder.findRequiredView(source, R.id.et_bank, "field 'et_bank'");
    target.et_bank = finder.castView(view, R.id.et_bank, "field 'et_bank'");
    view = finder.findRequiredView(source, R.id.et_bank_account, "field 'et_bank_account'");
    target.et_bank_account = finder.castView(view, R.id.et_bank_account, "field 'et_bank_account'");
    view = finder.findRequiredView(source, R.id.et_comission, "field 'et_comission'");
    target.et_comission = finder.castView(view, R.id.et_comission, "field 'et_comission'");
    view = finder.findRequiredView(source, R.id.et_legal_person, "field 'et_legal_person'");
    target.et_legal_person = finder.castView(view, R.id.et_legal_person, "field 'et_legal_person'");
    view = finder.findRequiredView(source, R.id.et_agent, "field 'et_agent'");
    target.et_agent = finder.castView(view, R.id.et_agent, "field 'et_agent'");
    // bu_add's click reaches onClick, which submits the form. Its enabled state is managed
    // separately by the activity's check_edited.
    view = finder.findRequiredView(source, R.id.bu_add, "field 'bu_add' and method 'onClick'");
    target.bu_add = finder.castView(view, R.id.bu_add, "field 'bu_add'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls every field set in bind so the activity stops holding the view references. After this,
   * the activity's methods that touch these fields would see null.
   */
  @Override public void unbind(T target) {
    target.header = null;
    target.et_name = null;
    target.back = null;
    target.title = null;
    target.et_org_no = null;
    target.et_license = null;
    target.et_bank = null;
    target.et_bank_account = null;
    target.et_comission = null;
    target.et_legal_person = null;
    target.et_agent = null;
    target.bu_add = null;
  }
}
