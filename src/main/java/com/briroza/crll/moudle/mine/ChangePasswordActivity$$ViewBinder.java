/*
 * Binds the password-change screen's nine view fields to their layout views with ButterKnife. It
 * also routes clicks on the back and next-step views to the activity's onClick. bind must run
 * before the activity reads any field, and unbind sets every field back to null so the activity
 * keeps no references to its views.
 */
package com.briroza.crll.moudle.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.briroza.crll.R;

public class ChangePasswordActivity$$ViewBinder<T extends com.briroza.crll.moudle.mine.ChangePasswordActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails at bind time when the layout lacks an id, so each id here must exist in
   * the inflated layout. castView checks that the found view fits the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // The debouncing listener suppresses rapid repeated clicks before forwarding to onClick, which
    // tells the views apart by id.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.old_password, "field 'oldPassword'");
    target.oldPassword = finder.castView(view, R.id.old_password, "field 'oldPassword'");
    view = finder.findRequiredView(source, R.id.old_password_layout, "field 'oldPasswordLayout'");
    target.oldPasswordLayout = finder.castView(view, R.id.old_password_layout, "field 'oldPasswordLayout'");
    view = finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = finder.castView(view, R.id.password, "field 'password'");
    view = finder.findRequiredView(source, R.id.com_password, "field 'comPassword'");
    target.comPassword = finder.castView(view, R.id.com_password, "field 'comPassword'");
    view = finder.findRequiredView(source, R.id.next_step, "field 'nextStep' and method 'onClick'");
    target.nextStep = finder.castView(view, R.id.next_step, "field 'nextStep'");
    // Next step shares the same onClick as back, so a double tap cannot submit the password
    // request twice in quick succession.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.password_star, "field 'passwordStar'");
    target.passwordStar = finder.castView(view, R.id.password_star, "field 'passwordStar'");
    view = finder.findRequiredView(source, R.id.new_password_star, "field 'newPasswordStar'");
    target.newPasswordStar = finder.castView(view, R.id.new_password_star, "field 'newPasswordStar'");
  }

  /**
   * Clears exactly the fields assigned in bind. Both lists must be kept in step when a view is
   * added or removed.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.oldPassword = null;
    target.oldPasswordLayout = null;
    target.password = null;
    target.comPassword = null;
    target.nextStep = null;
    target.passwordStar = null;
    target.newPasswordStar = null;
  }
}
