/*
 * Binds the organization-profile screen's fourteen view fields to their layout views with
 * ButterKnife. Clicks on back and logout are forwarded to the activity's single onClick, which
 * tells them apart by view id. unbind nulls each field set here. The activity depends on bind
 * having run before initView and initData touch these fields.
 */
package com.briroza.crll.moudle.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.briroza.crll.R;

public class MineOrgSeetingsActivity$$ViewBinder<T extends com.briroza.crll.moudle.mine.MineOrgSeetingsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: a missing id in activity_mine_org_seetings fails the whole bind, and
   * castView checks the field type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // Back and logout both use a debouncing listener, so a quick double tap does not fire onClick
    // twice.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.logout, "field 'logout' and method 'onClick'");
    target.logout = finder.castView(view, R.id.logout, "field 'logout'");
    // Logout only opens a confirmation dialog in the activity. The network call happens later,
    // from the dialog callback.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_org_code, "field 'mineOrgCode'");
    target.mineOrgCode = finder.castView(view, R.id.mine_org_code, "field 'mineOrgCode'");
    view = finder.findRequiredView(source, R.id.mine_org_license, "field 'mineOrgLicense'");
    target.mineOrgLicense = finder.castView(view, R.id.mine_org_license, "field 'mineOrgLicense'");
    view = finder.findRequiredView(source, R.id.mine_org_bank, "field 'mineOrgBank'");
    target.mineOrgBank = finder.castView(view, R.id.mine_org_bank, "field 'mineOrgBank'");
    // mine_commission and mine_legal_phone keep the underscore names the activity declares. The
    // string passed with each lookup is the label reported if that lookup or cast fails.
    view = finder.findRequiredView(source, R.id.mine_commission, "field 'mine_commission'");
    target.mine_commission = finder.castView(view, R.id.mine_commission, "field 'mine_commission'");
    view = finder.findRequiredView(source, R.id.mine_org_bank_account, "field 'mineOrgBankAccount'");
    target.mineOrgBankAccount = finder.castView(view, R.id.mine_org_bank_account, "field 'mineOrgBankAccount'");
    view = finder.findRequiredView(source, R.id.mine_legal_person, "field 'mineLegalPerson'");
    target.mineLegalPerson = finder.castView(view, R.id.mine_legal_person, "field 'mineLegalPerson'");
    view = finder.findRequiredView(source, R.id.mine_legal_phone, "field 'mine_legal_phone'");
    target.mine_legal_phone = finder.castView(view, R.id.mine_legal_phone, "field 'mine_legal_phone'");
    view = finder.findRequiredView(source, R.id.mine_agent, "field 'mineAgent'");
    target.mineAgent = finder.castView(view, R.id.mine_agent, "field 'mineAgent'");
    view = finder.findRequiredView(source, R.id.org_header, "field 'orgHeader'");
    target.orgHeader = finder.castView(view, R.id.org_header, "field 'orgHeader'");
    view = finder.findRequiredView(source, R.id.org_name, "field 'orgName'");
    target.orgName = finder.castView(view, R.id.org_name, "field 'orgName'");
    // rightArrow is bound even though the activity always hides it in initView.
    view = finder.findRequiredView(source, R.id.right_arrow, "field 'rightArrow'");
    target.rightArrow = finder.castView(view, R.id.right_arrow, "field 'rightArrow'");
  }

  /**
   * Mirrors bind field for field. A field added to bind but left out here would keep its view
   * referenced after unbind.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.logout = null;
    target.mineOrgCode = null;
    target.mineOrgLicense = null;
    target.mineOrgBank = null;
    target.mine_commission = null;
    target.mineOrgBankAccount = null;
    target.mineLegalPerson = null;
    target.mine_legal_phone = null;
    target.mineAgent = null;
    target.orgHeader = null;
    target.orgName = null;
    target.rightArrow = null;
  }
}
