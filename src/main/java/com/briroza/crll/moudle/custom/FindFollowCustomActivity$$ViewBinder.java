/*
 * Generated binder for the follow-up screen. It finds six required views by id, casts five of them
 * into their typed fields, stores identity as a plain View, and routes taps on back to the
 * activity's onClick.
 */
package com.briroza.crll.moudle.custom;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briroza.crll.R;
import com.zhy.autolayout.AutoRelativeLayout;

public class FindFollowCustomActivity$$ViewBinder<T extends com.briroza.crll.moudle.custom.FindFollowCustomActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // The debouncing wrapper suppresses repeat taps in quick succession before forwarding to
    // onClick.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.txt_last_followdate, "field 'txt_last_followdate'");
    target.txt_last_followdate = finder.castView(view, R.id.txt_last_followdate, "field 'txt_last_followdate'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.identity, "field 'identity'");
    // identity needs no cast because its field is declared as a plain View.
    target.identity = view;
  }

  /**
   * Clears every bound field, so the target holds no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.list = null;
    target.txt_last_followdate = null;
    target.name = null;
    target.identity = null;
  }
}
