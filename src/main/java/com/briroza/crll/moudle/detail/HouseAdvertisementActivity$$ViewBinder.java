/*
 * Connects the views of HouseAdvertisementActivity to its fields and its click handler. bind looks
 * up each view by id in the given source, casts it to the field's type and stores it on the
 * target. It also routes taps on the back button and on the share area to the target's onClick,
 * and unbind clears the fields again. Each lookup passes a description naming the field or method,
 * so ButterKnife's error for a missing required view carries that text.
 */
package com.briroza.crll.moudle.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briroza.crll.R;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

public class HouseAdvertisementActivity$$ViewBinder<T extends HouseAdvertisementActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The back view both fills a field and gets a click listener, so its description names both.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // The listener passes the tapped view on, so the activity's switch on its id picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = finder.castView(view, R.id.img, "field 'img'");
    view = finder.findRequiredView(source, R.id.header, "field 'header'");
    target.header = finder.castView(view, R.id.header, "field 'header'");
    view = finder.findRequiredView(source, R.id.agentName, "field 'agentName'");
    target.agentName = finder.castView(view, R.id.agentName, "field 'agentName'");
    view = finder.findRequiredView(source, R.id.house_name, "field 'house_name'");
    target.house_name = finder.castView(view, R.id.house_name, "field 'house_name'");
    view = finder.findRequiredView(source, R.id.house_status, "field 'house_status'");
    target.house_status = finder.castView(view, R.id.house_status, "field 'house_status'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.tv_open_date, "field 'tv_open_date'");
    target.tv_open_date = finder.castView(view, R.id.tv_open_date, "field 'tv_open_date'");
    view = finder.findRequiredView(source, R.id.flowlayout, "field 'flowlayout'");
    target.flowlayout = finder.castView(view, R.id.flowlayout, "field 'flowlayout'");
    // share_layout has no field on the activity; only its click is wired, and it reaches onClick
    // with the id R.id.share_layout.
    view = finder.findRequiredView(source, R.id.share_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the view fields are cleared here; the click listeners stay set on the views themselves.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.img = null;
    target.header = null;
    target.agentName = null;
    target.house_name = null;
    target.house_status = null;
    target.price = null;
    target.tv_open_date = null;
    target.flowlayout = null;
  }
}
