/*
 * Wires a MineFragment to its inflated layout. bind looks up each required view by id from the
 * source and casts it into the matching fragment field. On many of those views it also installs a
 * debouncing click listener that forwards to the fragment's single onClick(View). unbind later
 * sets the same fields back to null. bind must run before any code reads the fields. The click
 * listeners stay on the views themselves, because unbind only touches the fields.
 */
package com.briroza.crll.moudle.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briroza.crll.R;

/**
 * Generic over T so one binder serves MineFragment and any subclass of it; it writes the fields
 * directly, so they must stay non-private in MineFragment.
 */
public class MineFragment$$ViewBinder<T extends com.briroza.crll.moudle.main.MineFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Runs the lookups in a fixed sequence. If an id is absent from the source, findRequiredView
     * throws at that point: fields bound before it stay set and the later ones stay null. All
     * fields and listeners are set within this one call.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local holds each found view in turn; a listener must be attached before the variable
        // moves on to the next id.
        View view;
        // The description string only feeds the error message built when the view is missing or
        // has the wrong type; it names the field and, where present, the click method.
        view = finder.findRequiredView(source, R.id.header, "field 'header'");
        // castView casts to the field's declared type, here ImageView, and throws with the same
        // description if the inflated view has another class. A change of view type in the layout
        // must therefore be matched in the field declaration.
        target.header = finder.castView(view, R.id.header, "field 'header'");
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = finder.castView(view, R.id.name, "field 'name'");
        view = finder.findRequiredView(source, R.id.user_identity, "field 'userIdentity'");
        target.userIdentity = finder.castView(view, R.id.user_identity, "field 'userIdentity'");
        view = finder.findRequiredView(source, R.id.user_certification_status, "field 'userCertificationStatus'");
        target.userCertificationStatus = finder.castView(view, R.id.user_certification_status, "field 'userCertificationStatus'");
        view = finder.findRequiredView(source, R.id.diamond_level_title, "field 'diamondLevelTitle'");
        target.diamondLevelTitle = finder.castView(view, R.id.diamond_level_title, "field 'diamondLevelTitle'");
        view = finder.findRequiredView(source, R.id.diamond_level_layout, "field 'diamondLevelLayout'");
        target.diamondLevelLayout = finder.castView(view, R.id.diamond_level_layout, "field 'diamondLevelLayout'");
        view = finder.findRequiredView(source, R.id.current_ranking_title, "field 'currentRankingTitle'");
        target.currentRankingTitle = finder.castView(view, R.id.current_ranking_title, "field 'currentRankingTitle'");
        view = finder.findRequiredView(source, R.id.current_ranking, "field 'currentRanking'");
        target.currentRanking = finder.castView(view, R.id.current_ranking, "field 'currentRanking'");
        // For views that are both fields and click targets, the field is cast first and the
        // listener is then set on that same found view.
        view = finder.findRequiredView(source, R.id.rank, "field 'rank' and method 'onClick'");
        target.rank = finder.castView(view, R.id.rank, "field 'rank'");
        // DebouncingOnClickListener drops further clicks on any debounced view until its re-enable
        // step, posted to the main thread, has run, so a quick double tap opens one screen. Every
        // listener here calls the same target.onClick, which tells the views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                // target is captured by the listener, so the view keeps a reference to the
                // fragment even after unbind has cleared the fields.
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.mine_collection, "field 'mineCollection' and method 'onClick'");
        target.mineCollection = finder.castView(view, R.id.mine_collection, "field 'mineCollection'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.mine_platform, "field 'minePlatform' and method 'onClick'");
        target.minePlatform = finder.castView(view, R.id.mine_platform, "field 'minePlatform'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.mine_adout_me, "field 'mineAdoutMe' and method 'onClick'");
        target.mineAdoutMe = finder.castView(view, R.id.mine_adout_me, "field 'mineAdoutMe'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.onClick(p0);
            }
        });
        // The commission and customer-count layouts below are the clickable containers; the
        // numbers inside them are bound separately further down as display-only text views.
        view = finder.findRequiredView(source, R.id.total_commission_layout, "field 'totalCommissionLayout' and method 'onClick'");
        target.totalCommissionLayout = finder.castView(view, R.id.total_commission_layout, "field 'totalCommissionLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.wait_commission_layout, "field 'waitCommissionLayout' and method 'onClick'");
        target.waitCommissionLayout = finder.castView(view, R.id.wait_commission_layout, "field 'waitCommissionLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.grant_commission_layout, "field 'grantCommissionLayout' and method 'onClick'");
        target.grantCommissionLayout = finder.castView(view, R.id.grant_commission_layout, "field 'grantCommissionLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ok_commission_layout, "field 'okCommissionLayout' and method 'onClick'");
        target.okCommissionLayout = finder.castView(view, R.id.ok_commission_layout, "field 'okCommissionLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.import_custom_layout, "field 'importCustomLayout' and method 'onClick'");
        target.importCustomLayout = finder.castView(view, R.id.import_custom_layout, "field 'importCustomLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.recomment_success_custom_layout, "field 'recommentSuccessCustomLayout' and method 'onClick'");
        target.recommentSuccessCustomLayout = finder.castView(view, R.id.recomment_success_custom_layout, "field 'recommentSuccessCustomLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.onClick(p0);
            }
        });
        // arleay_see_house is bound with no listener; its click target is the separate
        // arleay_see_house_layout bound further down.
        view = finder.findRequiredView(source, R.id.arleay_see_house, "field 'arleaySeeHouse'");
        target.arleaySeeHouse = finder.castView(view, R.id.arleay_see_house, "field 'arleaySeeHouse'");
        view = finder.findRequiredView(source, R.id.arleay_signed_layout, "field 'arleaySignedLayout' and method 'onClick'");
        target.arleaySignedLayout = finder.castView(view, R.id.arleay_signed_layout, "field 'arleaySignedLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.mine_org_rank, "field 'mineOrgRank' and method 'onClick'");
        target.mineOrgRank = finder.castView(view, R.id.mine_org_rank, "field 'mineOrgRank'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.mine_org_change_password, "field 'mineOrgChangePassword' and method 'onClick'");
        target.mineOrgChangePassword = finder.castView(view, R.id.mine_org_change_password, "field 'mineOrgChangePassword'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.code, "field 'code' and method 'onClick'");
        target.code = finder.castView(view, R.id.code, "field 'code'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.mine_poster, "field 'mine_poster' and method 'onClick'");
        target.mine_poster = finder.castView(view, R.id.mine_poster, "field 'mine_poster'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.mine_score, "field 'mine_score' and method 'onClick'");
        target.mine_score = finder.castView(view, R.id.mine_score, "field 'mine_score'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.onClick(p0);
            }
        });
        // These amount and count text views carry no listener, unlike their enclosing *_layout
        // views above.
        view = finder.findRequiredView(source, R.id.total_commission, "field 'totalCommission'");
        target.totalCommission = finder.castView(view, R.id.total_commission, "field 'totalCommission'");
        view = finder.findRequiredView(source, R.id.wait_commission, "field 'waitCommission'");
        target.waitCommission = finder.castView(view, R.id.wait_commission, "field 'waitCommission'");
        view = finder.findRequiredView(source, R.id.grant_commission, "field 'grantCommission'");
        target.grantCommission = finder.castView(view, R.id.grant_commission, "field 'grantCommission'");
        view = finder.findRequiredView(source, R.id.ok_commission, "field 'okCommission'");
        target.okCommission = finder.castView(view, R.id.ok_commission, "field 'okCommission'");
        view = finder.findRequiredView(source, R.id.import_custom, "field 'importCustom'");
        target.importCustom = finder.castView(view, R.id.import_custom, "field 'importCustom'");
        view = finder.findRequiredView(source, R.id.recomment_sucessful, "field 'recommentSucessful'");
        target.recommentSucessful = finder.castView(view, R.id.recomment_sucessful, "field 'recommentSucessful'");
        view = finder.findRequiredView(source, R.id.arleay_see_house_layout, "field 'arleaySeeHouseLayout' and method 'onClick'");
        target.arleaySeeHouseLayout = finder.castView(view, R.id.arleay_see_house_layout, "field 'arleaySeeHouseLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.arleay_signed, "field 'arleaySigned'");
        target.arleaySigned = finder.castView(view, R.id.arleay_signed, "field 'arleaySigned'");
        // notLevel, orgHeader and orgName are filled by the fragment from stored user info and
        // have no click handling.
        view = finder.findRequiredView(source, R.id.not_level, "field 'notLevel'");
        target.notLevel = finder.castView(view, R.id.not_level, "field 'notLevel'");
        view = finder.findRequiredView(source, R.id.org_header, "field 'orgHeader'");
        target.orgHeader = finder.castView(view, R.id.org_header, "field 'orgHeader'");
        view = finder.findRequiredView(source, R.id.org_name, "field 'orgName'");
        target.orgName = finder.castView(view, R.id.org_name, "field 'orgName'");
        view = finder.findRequiredView(source, R.id.mine_commission_layout, "field 'mine_commission_layout'");
        // mine_commission_layout is declared as a plain View, so the found view is assigned
        // without castView; no type check applies.
        target.mine_commission_layout = view;
        view = finder.findRequiredView(source, R.id
                .layout_commission_histogram, "field 'layout_commission_histogram'");
        target.layout_commission_histogram = view;
        view = finder.findRequiredView(source, R.id.txt_total_money, "field 'txt_total_money'");
        target.txt_total_money = finder.castView(view, R.id.txt_total_money, "field 'txt_total_money'");
        view = finder.findRequiredView(source, R.id
                .commissionHistogramView, "field 'commissionHistogramView'");
        target.commissionHistogramView = finder.castView(view, R.id
                .commissionHistogramView, "field 'commissionHistogramView'");
        // The three CommissionView entries (waited, issue, picked) reach the same onClick cases as
        // the wait, grant and ok commission layouts.
        view = finder.findRequiredView(source, R.id
                .commission_waited, "field 'commission_waited' and method 'onClick'");
        target.commission_waited = finder.castView(view, R.id.commission_waited, "field 'commission_waited'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.commission_issue, "field 'commission_issue' and method 'onClick'");
        target.commission_issue = finder.castView(view, R.id.commission_issue, "field 'commission_issue'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id
                .commission_picked, "field 'commission_picked' and method 'onClick'");
        target.commission_picked = finder.castView(view, R.id.commission_picked, "field 'commission_picked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.onClick(p0);
            }
        });
        // img_bg and title are plain Views; the fragment reads their heights after layout to set
        // the scroll offset at which the title bar turns opaque.
        view = finder.findRequiredView(source, R.id.img_bg, "field 'img_bg'");
        target.img_bg = view;
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = view;
        // scrollview is cast to the fragment's ObservableScrollView type so the fragment can
        // attach its scroll listener.
        view = finder.findRequiredView(source, R.id.scrollview, "field 'scrollview'");
        target.scrollview = finder.castView(view, R.id.scrollview, "field 'scrollview'");
        view = finder.findRequiredView(source, R.id.main_title, "field 'mainTitle'");
        target.mainTitle = finder.castView(view, R.id.main_title, "field 'mainTitle'");
        view = finder.findRequiredView(source, R.id.notice, "field 'notice'");
        target.notice = finder.castView(view, R.id.notice, "field 'notice'");
        // mine_feedback, mine_plat_know and message_layout have no field and are looked up only to
        // attach a listener. unbind has nothing to clear for them, yet a missing id still throws
        // here.
        view = finder.findRequiredView(source, R.id.mine_feedback, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.mine_plat_know, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.message_layout, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Sets the fields to null in the same order bind assigned them, including the plain View ones.
     * The listeners set in bind are not removed and remain on the views.
     */
    @Override
    public void unbind(T target) {
        // From here until the next bind, every bound field reads null.
        target.header = null;
        target.name = null;
        target.userIdentity = null;
        target.userCertificationStatus = null;
        target.diamondLevelTitle = null;
        target.diamondLevelLayout = null;
        target.currentRankingTitle = null;
        target.currentRanking = null;
        target.rank = null;
        target.mineCollection = null;
        target.minePlatform = null;
        target.mineAdoutMe = null;
        target.totalCommissionLayout = null;
        target.waitCommissionLayout = null;
        target.grantCommissionLayout = null;
        target.okCommissionLayout = null;
        target.importCustomLayout = null;
        target.recommentSuccessCustomLayout = null;
        target.arleaySeeHouse = null;
        target.arleaySignedLayout = null;
        target.mineOrgRank = null;
        target.mineOrgChangePassword = null;
        target.code = null;
        target.mine_poster = null;
        target.mine_score = null;
        target.totalCommission = null;
        target.waitCommission = null;
        target.grantCommission = null;
        target.okCommission = null;
        target.importCustom = null;
        target.recommentSucessful = null;
        target.arleaySeeHouseLayout = null;
        target.arleaySigned = null;
        target.notLevel = null;
        target.orgHeader = null;
        target.orgName = null;
        target.mine_commission_layout = null;
        target.layout_commission_histogram = null;
        target.txt_total_money = null;
        target.commissionHistogramView = null;
        target.commission_waited = null;
        target.commission_issue = null;
        target.commission_picked = null;
        target.img_bg = null;
        target.title = null;
        target.scrollview = null;
        target.mainTitle = null;
        target.notice = null;
    }
}
