/*
 * Binds HBActivity's fifteen view fields, covering the title bar, poster, user-info panels, save
 * and share buttons, the captured region and the two QR images, to views with matching ids, and
 * nulls them on unbind.
 */
package com.briroza.crll.moudle.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briroza.crll.R;
import com.zhy.autolayout.AutoRelativeLayout;

public class HBActivity$$ViewBinder<T extends HBActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout missing any of these ids makes binding fail with the
    // field's description.
    view = (View) finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
    view = (View) finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = (AutoRelativeLayout) finder.castView(view, R.id.back, "field 'back'");
    view = (View) finder.findRequiredView(source, R.id.pic, "field 'pic'");
    target.pic = (ImageView) finder.castView(view, R.id.pic, "field 'pic'");
    view = (View) finder.findRequiredView(source, R.id.head, "field 'head'");
    target.head = (ImageView) finder.castView(view, R.id.head, "field 'head'");
    // show and no_show are the two toggles that HBActivity uses to switch between the info and
    // info2 panels.
    view = (View) finder.findRequiredView(source, R.id.show, "field 'show'");
    target.show = (TextView) finder.castView(view, R.id.show, "field 'show'");
    view = (View) finder.findRequiredView(source, R.id.no_show, "field 'no_show'");
    target.no_show = (TextView) finder.castView(view, R.id.no_show, "field 'no_show'");
    view = (View) finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) finder.castView(view, R.id.name, "field 'name'");
    view = (View) finder.findRequiredView(source, R.id.tel, "field 'tel'");
    target.tel = (TextView) finder.castView(view, R.id.tel, "field 'tel'");
    view = (View) finder.findRequiredView(source, R.id.info, "field 'info'");
    target.info = (RelativeLayout) finder.castView(view, R.id.info, "field 'info'");
    view = (View) finder.findRequiredView(source, R.id.info2, "field 'info2'");
    target.info2 = (RelativeLayout) finder.castView(view, R.id.info2, "field 'info2'");
    view = (View) finder.findRequiredView(source, R.id.save, "field 'save'");
    target.save = (TextView) finder.castView(view, R.id.save, "field 'save'");
    view = (View) finder.findRequiredView(source, R.id.share, "field 'share'");
    target.share = (TextView) finder.castView(view, R.id.share, "field 'share'");
    // part2 is the region that HBActivity draws into a bitmap when the poster is saved.
    view = (View) finder.findRequiredView(source, R.id.part2, "field 'part2'");
    target.part2 = (RelativeLayout) finder.castView(view, R.id.part2, "field 'part2'");
    // qr and qr2 receive the generated QR bitmaps in HBActivity.
    view = (View) finder.findRequiredView(source, R.id.qr, "field 'qr'");
    target.qr = (ImageView) finder.castView(view, R.id.qr, "field 'qr'");
    view = (View) finder.findRequiredView(source, R.id.qr2, "field 'qr2'");
    target.qr2 = (ImageView) finder.castView(view, R.id.qr2, "field 'qr2'");
  }

  /**
   * Clears every bound field so that the activity no longer holds its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.back = null;
    target.pic = null;
    target.head = null;
    target.show = null;
    target.no_show = null;
    target.name = null;
    target.tel = null;
    target.info = null;
    target.info2 = null;
    target.save = null;
    target.share = null;
    target.part2 = null;
    target.qr = null;
    target.qr2 = null;
  }
}
