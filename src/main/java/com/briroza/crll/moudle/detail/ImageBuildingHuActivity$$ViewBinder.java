/*
 * Binds the floor-plan viewer's pager, page counter, description and title views to the target's
 * fields by id, and fails if any of them is missing from the layout. unbind clears those fields.
 * No click handlers are attached here.
 */
package com.briroza.crll.moudle.detail;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briroza.crll.R;

public class ImageBuildingHuActivity$$ViewBinder<T extends ImageBuildingHuActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.txt_page, "field 'txtPage'");
    target.txtPage = finder.castView(view, R.id.txt_page, "field 'txtPage'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
  }

  /**
   * Drops the view references so the activity no longer holds them after unbind.
   */
  @Override public void unbind(T target) {
    target.viewPager = null;
    target.txtPage = null;
    target.tvContent = null;
    target.tvTitle = null;
  }
}
