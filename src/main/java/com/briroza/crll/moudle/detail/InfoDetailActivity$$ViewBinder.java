/*
 * Binds the detail screen's seven views into the activity's fields by resource id, and wires the
 * back view's click to the activity's onClick. The fields must be non-private and present on the
 * target, since they are assigned directly. unbind clears every field bind set.
 */
package com.briroza.crll.moudle.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briroza.crll.R;
import com.zhy.autolayout.AutoRelativeLayout;

public class InfoDetailActivity$$ViewBinder<T extends InfoDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error carrying this description if the id is not in the
    // inflated layout, so the layout must contain every id used here.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // finishes the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.txt_info_title, "field 'txtInfoTitle'");
    target.txtInfoTitle = finder.castView(view, R.id.txt_info_title, "field 'txtInfoTitle'");
    view = finder.findRequiredView(source, R.id.txt_info_subtitle, "field 'txtInfoSubtitle'");
    target.txtInfoSubtitle = finder.castView(view, R.id.txt_info_subtitle, "field 'txtInfoSubtitle'");
    view = finder.findRequiredView(source, R.id.txt_info_time, "field 'txtInfoTime'");
    target.txtInfoTime = finder.castView(view, R.id.txt_info_time, "field 'txtInfoTime'");
    view = finder.findRequiredView(source, R.id.iv_top, "field 'ivTop'");
    target.ivTop = finder.castView(view, R.id.iv_top, "field 'ivTop'");
    view = finder.findRequiredView(source, R.id.ll_content_container, "field 'llContentContainer'");
    target.llContentContainer = finder.castView(view, R.id.ll_content_container, "field 'llContentContainer'");
  }

  /**
   * Nulls each reference so the target no longer holds the view hierarchy after unbinding.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.txtInfoTitle = null;
    target.txtInfoSubtitle = null;
    target.txtInfoTime = null;
    target.ivTop = null;
    target.llContentContainer = null;
  }
}
