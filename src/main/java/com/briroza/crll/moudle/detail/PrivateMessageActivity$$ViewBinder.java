/*
 * Binds the private-message screen's five views into the activity's fields by resource id, and
 * routes a debounced click on the back view to the activity's onClick. unbind clears each of those
 * fields again.
 */
package com.briroza.crll.moudle.detail;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briroza.crll.R;
import com.zhy.autolayout.AutoRelativeLayout;

public class PrivateMessageActivity$$ViewBinder<T extends PrivateMessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description in its error if the layout lacks the id, so
    // activity_private_message must provide all five ids.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.txt_info_title, "field 'txtInfoTitle'");
    target.txtInfoTitle = finder.castView(view, R.id.txt_info_title, "field 'txtInfoTitle'");
    view = finder.findRequiredView(source, R.id.txt_info_time, "field 'txtInfoTime'");
    target.txtInfoTime = finder.castView(view, R.id.txt_info_time, "field 'txtInfoTime'");
    view = finder.findRequiredView(source, R.id.txt_info_message, "field 'txtInfoMessage'");
    target.txtInfoMessage = finder.castView(view, R.id.txt_info_message, "field 'txtInfoMessage'");
  }

  /**
   * Clearing the references lets the target drop its view hierarchy after unbinding.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.txtInfoTitle = null;
    target.txtInfoTime = null;
    target.txtInfoMessage = null;
  }
}
