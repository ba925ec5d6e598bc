/*
 * Connects the views of the client recommendation form to the fields of a RecommentNewFragment,
 * and routes clicks on nine of them to the fragment's single onClick(View), where the view id
 * selects the action. bind must run on the inflated layout before the fragment touches any of
 * these fields. unbind nulls the same sixteen fields and is reached from the fragment's
 * onDestroyView through ButterKnife.unbind, so from then on every view field is null until the
 * next bind.
 */
package com.briroza.crll.moudle.main;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briroza.crll.R;
import com.zhy.autolayout.AutoRelativeLayout;

public class RecommentNewFragment$$ViewBinder<T extends RecommentNewFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each step looks the id up in source with findRequiredView, which throws when the layout lacks
   * that id, and castView then converts the view to the field's declared type. The quoted
   * description only feeds the error message. Because every lookup is required, dropping an id
   * from the layout makes binding fail inside onCreateView.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.custom_name, "field 'customName'");
    target.customName = finder.castView(view, R.id.custom_name, "field 'customName'");
    view = finder.findRequiredView(source, R.id.contact, "field 'contact' and method 'onClick'");
    target.contact = finder.castView(view, R.id.contact, "field 'contact'");
    // The debouncing listener ignores further clicks on any debounced view until the main thread
    // has handled the current one, so a quick double tap does not open two pickers or send the
    // recommendation twice. Every listener here forwards to the same target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.custom_phone, "field 'customPhone'");
    target.customPhone = finder.castView(view, R.id.custom_phone, "field 'customPhone'");
    view = finder.findRequiredView(source, R.id.city_name, "field 'cityName' and method 'onClick'");
    target.cityName = finder.castView(view, R.id.city_name, "field 'cityName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.internal_broker, "field 'internal_broker' and method 'onClick'");
    target.internal_broker = finder.castView(view, R.id.internal_broker, "field 'internal_broker'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.internal_broker_layout, "field 'internal_broker_layout'");
    // internal_broker_layout is assigned without castView because its field is a plain View;
    // recommentButton and back below are handled the same way.
    target.internal_broker_layout = view;
    view = finder.findRequiredView(source, R.id.city_name_layout, "field 'cityNameLayout' and method 'onClick'");
    target.cityNameLayout = finder.castView(view, R.id.city_name_layout, "field 'cityNameLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tel_location_layout, "field 'tel_location_layout' and method 'onClick'");
    target.tel_location_layout = finder.castView(view, R.id.tel_location_layout, "field 'tel_location_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.custom_phone_location, "field 'custom_phone_location'");
    target.custom_phone_location = finder.castView(view, R.id.custom_phone_location, "field 'custom_phone_location'");
    view = finder.findRequiredView(source, R.id.intention_name, "field 'intentionName' and method 'onClick'");
    target.intentionName = finder.castView(view, R.id.intention_name, "field 'intentionName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.intention_name_layout, "field 'intentionNameLayout' and method 'onClick'");
    target.intentionNameLayout = finder.castView(view, R.id.intention_name_layout, "field 'intentionNameLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mark, "field 'mark'");
    target.mark = finder.castView(view, R.id.mark, "field 'mark'");
    view = finder.findRequiredView(source, R.id.recomment_button, "field 'recommentButton' and method 'onClick'");
    target.recommentButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_check, "field 'cb_check'");
    target.cb_check = finder.castView(view, R.id.cb_check, "field 'cb_check'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.customName = null;
    target.contact = null;
    target.customPhone = null;
    target.cityName = null;
    target.internal_broker = null;
    target.internal_broker_layout = null;
    target.cityNameLayout = null;
    target.tel_location_layout = null;
    target.custom_phone_location = null;
    target.intentionName = null;
    target.intentionNameLayout = null;
    target.mark = null;
    target.recommentButton = null;
    target.cb_check = null;
    target.title = null;
    target.back = null;
  }
}
