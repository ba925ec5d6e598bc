/*
 * Wires the add-organisation screen's views to the activity's fields and click handling. bind()
 * looks up each view by resource id in the given source and stores it in the matching field of the
 * target, casting it to that field's type. Views that the screen reacts to get a
 * DebouncingOnClickListener that forwards to the target's single onClick(View), which then
 * dispatches on the view id. Several views are found only to attach a listener and are never
 * stored. unbind() clears exactly the fields that bind() set, and should run only after bind().
 */
package com.briroza.crll.moudle.org;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briroza.crll.R;

/**
 * The type parameter accepts the activity or any subclass of it, so a subclass reuses these
 * bindings as long as it keeps the same field names.
 */
public class AddOrgNewActivity$$ViewBinder<T extends com.briroza.crll.moudle.org.AddOrgNewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder hides what kind of object source is, so the same lookups work against whatever root
   * the caller passes in. Every lookup here is a required one, so bind() either sets every field
   * or stops at the first view that is missing.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the layout, and the description string
    // is what appears in that error. The "field ... and method ..." wording marks a view that is
    // both stored and clicked.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    // castView checks the view against the field's declared type, so a layout change that swaps
    // the widget class fails here at bind time instead of at first use.
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // A click on back reaches the activity's onClick, which finishes the screen.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Every listener in bind() forwards to the same target.onClick, so adding a clickable
          // view means registering it here and also adding a case for its id in the activity's
          // switch.
          target.onClick(p0);
        }
      });
    // title and right are stored but get no listener; submit clicks come from right_layout further
    // down, which encloses the right-hand area.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.right, "field 'right'");
    target.right = finder.castView(view, R.id.right, "field 'right'");
    view = finder.findRequiredView(source, R.id.et_org_name, "field 'et_org_name'");
    target.et_org_name = finder.castView(view, R.id.et_org_name, "field 'et_org_name'");
    view = finder.findRequiredView(source, R.id.txt_city, "field 'txt_city'");
    target.txt_city = finder.castView(view, R.id.txt_city, "field 'txt_city'");
    view = finder.findRequiredView(source, R.id.et_user_name, "field 'et_user_name'");
    target.et_user_name = finder.castView(view, R.id.et_user_name, "field 'et_user_name'");
    view = finder.findRequiredView(source, R.id.et_licence, "field 'et_licence'");
    target.et_licence = finder.castView(view, R.id.et_licence, "field 'et_licence'");
    view = finder.findRequiredView(source, R.id.et_bank, "field 'et_bank'");
    target.et_bank = finder.castView(view, R.id.et_bank, "field 'et_bank'");
    view = finder.findRequiredView(source, R.id.et_bank_account, "field 'et_bank_account'");
    target.et_bank_account = finder.castView(view, R.id.et_bank_account, "field 'et_bank_account'");
    view = finder.findRequiredView(source, R.id.et_comission, "field 'et_comission'");
    target.et_comission = finder.castView(view, R.id.et_comission, "field 'et_comission'");
    view = finder.findRequiredView(source, R.id.add_logo, "field 'add_logo' and method 'onClick'");
    // add_logo is declared as a plain View, so the found view is assigned directly with no
    // castView check.
    target.add_logo = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_logo, "field 'img_logo' and method 'onClick'");
    // The placeholder add_logo and the image img_logo both forward to onClick, where they share
    // one case, so tapping either opens the same image picker.
    target.img_logo = finder.castView(view, R.id.img_logo, "field 'img_logo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.add_pic_legal, "field 'add_pic_legal' and method 'onClick'");
    target.add_pic_legal = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_pic_legal, "field 'img_pic_legal' and method 'onClick'");
    target.img_pic_legal = finder.castView(view, R.id.img_pic_legal, "field 'img_pic_legal'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_legal_nickname, "field 'et_legal_nickname'");
    target.et_legal_nickname = finder.castView(view, R.id.et_legal_nickname, "field 'et_legal_nickname'");
    view = finder.findRequiredView(source, R.id.txt_legal_sex, "field 'txt_legal_sex'");
    target.txt_legal_sex = finder.castView(view, R.id.txt_legal_sex, "field 'txt_legal_sex'");
    view = finder.findRequiredView(source, R.id.txt_legal_birth, "field 'txt_legal_birth'");
    target.txt_legal_birth = finder.castView(view, R.id.txt_legal_birth, "field 'txt_legal_birth'");
    view = finder.findRequiredView(source, R.id.et_legal_phone, "field 'et_legal_phone'");
    target.et_legal_phone = finder.castView(view, R.id.et_legal_phone, "field 'et_legal_phone'");
    view = finder.findRequiredView(source, R.id.et_legal_idcard, "field 'et_legal_idcard'");
    target.et_legal_idcard = finder.castView(view, R.id.et_legal_idcard, "field 'et_legal_idcard'");
    // The legal-person and agent ID photos repeat the same pattern: an add view and an image view,
    // both clickable and both stored.
    view = finder.findRequiredView(source, R.id.add_legal_front_pic, "field 'add_legal_front_pic' and method 'onClick'");
    target.add_legal_front_pic = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_legal_front_pic, "field 'img_legal_front_pic' and method 'onClick'");
    target.img_legal_front_pic = finder.castView(view, R.id.img_legal_front_pic, "field 'img_legal_front_pic'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.add_legal_back_pic, "field 'add_legal_back_pic' and method 'onClick'");
    target.add_legal_back_pic = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_legal_back_pic, "field 'img_legal_back_pic' and method 'onClick'");
    target.img_legal_back_pic = finder.castView(view, R.id.img_legal_back_pic, "field 'img_legal_back_pic'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_agent_nickname, "field 'et_agent_nickname'");
    target.et_agent_nickname = finder.castView(view, R.id.et_agent_nickname, "field 'et_agent_nickname'");
    view = finder.findRequiredView(source, R.id.txt_agent_sex, "field 'txt_agent_sex'");
    target.txt_agent_sex = finder.castView(view, R.id.txt_agent_sex, "field 'txt_agent_sex'");
    view = finder.findRequiredView(source, R.id.txt_agent_birth, "field 'txt_agent_birth'");
    target.txt_agent_birth = finder.castView(view, R.id.txt_agent_birth, "field 'txt_agent_birth'");
    view = finder.findRequiredView(source, R.id.et_agent_phone, "field 'et_agent_phone'");
    target.et_agent_phone = finder.castView(view, R.id.et_agent_phone, "field 'et_agent_phone'");
    view = finder.findRequiredView(source, R.id.et_agent_idcard, "field 'et_agent_idcard'");
    target.et_agent_idcard = finder.castView(view, R.id.et_agent_idcard, "field 'et_agent_idcard'");
    view = finder.findRequiredView(source, R.id.add_agent_front_pic, "field 'add_agent_front_pic' and method 'onClick'");
    target.add_agent_front_pic = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_agent_front_pic, "field 'img_agent_front_pic' and method 'onClick'");
    target.img_agent_front_pic = finder.castView(view, R.id.img_agent_front_pic, "field 'img_agent_front_pic'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.add_agent_back_pic, "field 'add_agent_back_pic' and method 'onClick'");
    target.add_agent_back_pic = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_agent_back_pic, "field 'img_agent_back_pic' and method 'onClick'");
    target.img_agent_back_pic = finder.castView(view, R.id.img_agent_back_pic, "field 'img_agent_back_pic'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // These row layouts are bound only for their click listener. The local view reference is
    // overwritten by the next lookup, so no field holds them and unbind() has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.layout_city, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_legal_sex, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_legal_birth, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_agent_sex, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_agent_birth, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // right_layout is the submit target; the activity's onClick maps it to commit().
    view = finder.findRequiredView(source, R.id.right_layout, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Sets to null every field that bind() assigned, so later access through the activity sees null.
   * Click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.right = null;
    target.et_org_name = null;
    target.txt_city = null;
    target.et_user_name = null;
    target.et_licence = null;
    target.et_bank = null;
    target.et_bank_account = null;
    target.et_comission = null;
    target.add_logo = null;
    target.img_logo = null;
    target.add_pic_legal = null;
    target.img_pic_legal = null;
    target.et_legal_nickname = null;
    target.txt_legal_sex = null;
    target.txt_legal_birth = null;
    target.et_legal_phone = null;
    target.et_legal_idcard = null;
    target.add_legal_front_pic = null;
    target.img_legal_front_pic = null;
    target.add_legal_back_pic = null;
    target.img_legal_back_pic = null;
    target.et_agent_nickname = null;
    target.txt_agent_sex = null;
    target.txt_agent_birth = null;
    target.et_agent_phone = null;
    target.et_agent_idcard = null;
    target.add_agent_front_pic = null;
    target.img_agent_front_pic = null;
    target.add_agent_back_pic = null;
    target.img_agent_back_pic = null;
  }
}
