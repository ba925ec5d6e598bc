/*
 * Connects CustomDetailFragment's view fields and taps to its inflated layout. bind resolves each
 * id from the source view, casts the TextView and XListView fields to their types, and stores the
 * step dots and clickable areas as plain Views. Three stored views and one unstored layout send
 * taps to the fragment's onClick(View), which branches on the view id. unbind nulls every stored
 * field so the fragment drops its view references when its view goes away.
 */
package com.briroza.crll.moudle.custom;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briroza.crll.R;
import com.movitech.library.widget.pulltorefresh.XListView;

public class CustomDetailFragment$$ViewBinder<T extends CustomDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws, naming the field in its message, when the id is absent, so the layout
    // must contain every id used here.
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.status, "field 'status'");
    target.status = finder.castView(view, R.id.status, "field 'status'");
    view = finder.findRequiredView(source, R.id.close_date, "field 'closeDate'");
    target.closeDate = finder.castView(view, R.id.close_date, "field 'closeDate'");
    view = finder.findRequiredView(source, R.id.recommend_buy, "field 'recommendBuy'");
    target.recommendBuy = finder.castView(view, R.id.recommend_buy, "field 'recommendBuy'");
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.average_commission, "field 'averageCommission'");
    target.averageCommission = finder.castView(view, R.id.average_commission, "field 'averageCommission'");
    view = finder.findRequiredView(source, R.id.round_1, "field 'round1'");
    // The step dots are kept as plain View with no cast, since the fragment only changes their
    // background.
    target.round1 = view;
    view = finder.findRequiredView(source, R.id.round_2, "field 'round2'");
    target.round2 = view;
    view = finder.findRequiredView(source, R.id.round_3, "field 'round3'");
    target.round3 = view;
    view = finder.findRequiredView(source, R.id.round_4, "field 'round4'");
    target.round4 = view;
    view = finder.findRequiredView(source, R.id.line_title_1, "field 'lineTitle1'");
    target.lineTitle1 = finder.castView(view, R.id.line_title_1, "field 'lineTitle1'");
    view = finder.findRequiredView(source, R.id.line_title_2, "field 'lineTitle2'");
    target.lineTitle2 = finder.castView(view, R.id.line_title_2, "field 'lineTitle2'");
    view = finder.findRequiredView(source, R.id.line_title_3, "field 'lineTitle3'");
    target.lineTitle3 = finder.castView(view, R.id.line_title_3, "field 'lineTitle3'");
    view = finder.findRequiredView(source, R.id.line_title_4, "field 'lineTitle4'");
    target.lineTitle4 = finder.castView(view, R.id.line_title_4, "field 'lineTitle4'");
    // The tapped view is passed to onClick, so one handler can tell the follow-up, see-house and
    // customer-list targets apart by their ids.
    view = finder.findRequiredView(source, R.id.layout_followup, "field 'layout_followup' and method 'onClick'");
    target.layout_followup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Like the other listeners, this one filters rapid repeat taps before they reach onClick.
    view = finder.findRequiredView(source, R.id.layout_see_house, "field 'layout_see_house' and method 'onClick'");
    target.layout_see_house = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both layout_see_house and txt_see_house lead to the same see-house branch in onClick.
    view = finder.findRequiredView(source, R.id.txt_see_house, "field 'txt_see_house' and method 'onClick'");
    target.txt_see_house = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only the click is wired here. No field keeps this view, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.layout_customer_list, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Runs through ButterKnife.unbind in the fragment's onDestroyView. The fields stay null until
    // bind runs again for a new view.
    target.list = null;
    target.name = null;
    target.status = null;
    target.closeDate = null;
    target.recommendBuy = null;
    target.phone = null;
    target.averageCommission = null;
    target.round1 = null;
    target.round2 = null;
    target.round3 = null;
    target.round4 = null;
    target.lineTitle1 = null;
    target.lineTitle2 = null;
    target.lineTitle3 = null;
    target.lineTitle4 = null;
    target.layout_followup = null;
    target.layout_see_house = null;
    target.txt_see_house = null;
  }
}
