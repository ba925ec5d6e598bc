/*
 * Binds the ten view fields of a FollowUpActivity to views in its layout by id, and clears them
 * again on unbind. bind looks up each view as required and casts it to the field's type. For back,
 * txt_style, txt_appoint_day and bu_submit it also installs a click listener that forwards to the
 * activity's one onClick method, which switches on the view id. unbind only nulls the fields and
 * leaves the listeners on the views.
 */
package com.briroza.crll.moudle.custom;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briroza.crll.R;
import com.briroza.crll.common.widget.GradientDrawableButton;
import com.zhy.autolayout.AutoRelativeLayout;

public class FollowUpActivity$$ViewBinder<T extends FollowUpActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each listener is attached right after its own
    // lookup. A setOnClickListener moved below the next findRequiredView would land on the wrong
    // view.
    View view;
    // findRequiredView fails with this description if the layout lacks the id, so the message
    // names both the field and the method that needed the view.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // A debouncing listener drops a click that comes too soon after another, so a fast double tap
    // reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.txt_count, "field 'txt_count'");
    target.txt_count = finder.castView(view, R.id.txt_count, "field 'txt_count'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
    view = finder.findRequiredView(source, R.id.txt_style, "field 'txt_style' and method 'onClick'");
    target.txt_style = finder.castView(view, R.id.txt_style, "field 'txt_style'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_appoint_day, "field 'txt_appoint_day' and method 'onClick'");
    target.txt_appoint_day = finder.castView(view, R.id.txt_appoint_day, "field 'txt_appoint_day'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bu_submit, "field 'bu_submit' and method 'onClick'");
    target.bu_submit = finder.castView(view, R.id.bu_submit, "field 'bu_submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_name, "field 'txt_name'");
    target.txt_name = finder.castView(view, R.id.txt_name, "field 'txt_name'");
    view = finder.findRequiredView(source, R.id.txt_day, "field 'txt_day'");
    target.txt_day = finder.castView(view, R.id.txt_day, "field 'txt_day'");
    view = finder.findRequiredView(source, R.id.txt_person, "field 'txt_person'");
    target.txt_person = finder.castView(view, R.id.txt_person, "field 'txt_person'");
  }

  @Override
  public void unbind(T target) {
    // Dropping these references lets the views be freed with the layout; any use of a field after
    // unbind finds null.
    target.back = null;
    target.title = null;
    target.txt_count = null;
    target.et_content = null;
    target.txt_style = null;
    target.txt_appoint_day = null;
    target.bu_submit = null;
    target.txt_name = null;
    target.txt_day = null;
    target.txt_person = null;
  }
}
