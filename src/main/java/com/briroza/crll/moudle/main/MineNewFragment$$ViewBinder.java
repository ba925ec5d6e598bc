/*
 * Connects each view in the fragment's inflated layout to a field of MineNewFragment and wires
 * clicks to the fragment's single onClick method. bind makes one pass over the layout. For each id
 * it looks the view up, casts it to the field's type and stores it, and for clickable ids it
 * attaches a debouncing listener that forwards the clicked view to target.onClick. unbind reverses
 * only the field assignments, setting every bound field back to null. The fragment reaches these
 * two methods through ButterKnife.bind in onCreateView and ButterKnife.unbind in onDestroyView.
 */
package com.briroza.crll.moudle.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briroza.crll.R;
import com.briroza.crll.common.widget.ObservableScrollView;
import com.briroza.crll.common.widget.SuperTextView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * Typed on T so the same binder also accepts a subclass of MineNewFragment. Every field it writes
 * is package-private in the fragment, which is why this class sits in the same package.
 */
public class MineNewFragment$$ViewBinder<T extends com.briroza.crll.moudle.main.MineNewFragment>
        implements ButterKnife.ViewBinder<T> {
    /**
     * source is the root passed to ButterKnife.bind, here the view inflated from
     * fragment_new_mine, and finder looks views up inside it. Bindings run strictly in order, and
     * the first missing id stops the method with an exception. The fields bound before that point
     * are then set and the rest are still null.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused for every lookup; after each lookup it holds the view just found, and the
        // setOnClickListener that follows relies on that.
        View view;
        // The last argument is only text for the error message. If the id is absent from the
        // layout, findRequiredView throws and names the field, so a layout edit that drops an id
        // fails here at bind time rather than later with a null field.
        view = finder.findRequiredView(source, R.id.header, "field 'header'");
        // castView converts the found view to the declared type of header, an ImageView. A layout
        // that uses another widget type for this id makes the cast fail with a message naming the
        // field.
        target.header = finder.castView(view, R.id.header, "field 'header'");
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = finder.castView(view, R.id.name, "field 'name'");
        view = finder.findRequiredView(source, R.id.user_identity, "field 'userIdentity'");
        target.userIdentity = finder.castView(view, R.id.user_identity, "field 'userIdentity'");
        view = finder.findRequiredView(source, R.id.user_certification_status, "field 'userCertificationStatus'");
        target.userCertificationStatus = finder.castView(view, R.id.user_certification_status, "field 'userCertificationStatus'");
        view = finder.findRequiredView(source, R.id.diamond_level_title, "field 'diamondLevelTitle'");
        target.diamondLevelTitle = finder.castView(view, R.id.diamond_level_title, "field 'diamondLevelTitle'");
        // diamondLevelLayout is the container the fragment fills with diamond icons, so it must
        // stay a ViewGroup type such as AutoLinearLayout.
        view = finder.findRequiredView(source, R.id.diamond_level_layout, "field 'diamondLevelLayout'");
        target.diamondLevelLayout = finder.castView(view, R.id.diamond_level_layout, "field 'diamondLevelLayout'");
        view = finder.findRequiredView(source, R.id.current_ranking_title, "field 'currentRankingTitle'");
        target.currentRankingTitle = finder.castView(view, R.id.current_ranking_title, "field 'currentRankingTitle'");
        view = finder.findRequiredView(source, R.id.current_ranking, "field 'currentRanking'");
        target.currentRanking = finder.castView(view, R.id.current_ranking, "field 'currentRanking'");
        // An id that is both a field and a click target is looked up once, and that view serves
        // both the assignment and the listener. The description lists both, so a failure names the
        // field and the method.
        view = finder.findRequiredView(source, R.id.rank, "field 'rank' and method 'onClick'");
        target.rank = finder.castView(view, R.id.rank, "field 'rank'");
        // ButterKnife's DebouncingOnClickListener turns a click into doClick. After a click it
        // ignores further clicks until a re-enable posted to the main thread runs, so a quick
        // double tap reaches doClick once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        // Every clickable id forwards here with the clicked view, and the
                        // fragment's onClick switches on view.getId() to pick the screen. A new
                        // clickable id therefore also needs a case there.
                        target.onClick(p0);
                    }
                });
        // Same field-plus-listener pattern as rank; the blocks that follow repeat it for the other
        // menu rows and count layouts.
        view = finder.findRequiredView(source, R.id.mine_collection, "field 'mineCollection' and method 'onClick'");
        target.mineCollection = finder.castView(view, R.id.mine_collection, "field 'mineCollection'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.mine_platform, "field 'minePlatform' and method 'onClick'");
        target.minePlatform = finder.castView(view, R.id.mine_platform, "field 'minePlatform'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.mine_plat_know, "field 'minePlatKnow' and method 'onClick'");
        target.minePlatKnow = finder.castView(view, R.id.mine_plat_know, "field 'minePlatKnow'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.mine_feedback, "field 'minefeedback' and method 'onClick'");
        target.minefeedback = finder.castView(view, R.id.mine_feedback, "field 'minefeedback'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.mine_adout_me, "field 'mineAdoutMe' and method 'onClick'");
        target.mineAdoutMe = finder.castView(view, R.id.mine_adout_me, "field 'mineAdoutMe'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // The commission and customer-count containers take the clicks. The TextViews holding
        // their numbers are bound further down without listeners and are only written by the
        // fragment.
        view = finder.findRequiredView(source, R.id.total_commission_layout, "field 'totalCommissionLayout' and method 'onClick'");
        target.totalCommissionLayout = finder.castView(view, R.id.total_commission_layout, "field 'totalCommissionLayout'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.wait_commission_layout, "field 'waitCommissionLayout' and method 'onClick'");
        target.waitCommissionLayout = finder.castView(view, R.id.wait_commission_layout, "field 'waitCommissionLayout'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.grant_commission_layout, "field 'grantCommissionLayout' and method 'onClick'");
        target.grantCommissionLayout = finder.castView(view, R.id.grant_commission_layout, "field 'grantCommissionLayout'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.ok_commission_layout, "field 'okCommissionLayout' and method 'onClick'");
        target.okCommissionLayout = finder.castView(view, R.id.ok_commission_layout, "field 'okCommissionLayout'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.import_custom_layout, "field 'importCustomLayout' and method 'onClick'");
        target.importCustomLayout = finder.castView(view, R.id.import_custom_layout, "field 'importCustomLayout'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.recomment_success_custom_layout, "field 'recommentSuccessCustomLayout' and method 'onClick'");
        target.recommentSuccessCustomLayout = finder.castView(view, R.id.recomment_success_custom_layout, "field 'recommentSuccessCustomLayout'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // arleaySeeHouse is a text field only; its clickable container is bound later. Each block
        // depends only on its own lookup, so the order between blocks carries no meaning.
        view = finder.findRequiredView(source, R.id.arleay_see_house, "field 'arleaySeeHouse'");
        target.arleaySeeHouse = finder.castView(view, R.id.arleay_see_house, "field 'arleaySeeHouse'");
        view = finder.findRequiredView(source, R.id.arleay_signed_layout, "field 'arleaySignedLayout' and method 'onClick'");
        target.arleaySignedLayout = finder.castView(view, R.id.arleay_signed_layout, "field 'arleaySignedLayout'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.mine_org_rank, "field 'mineOrgRank' and method 'onClick'");
        target.mineOrgRank = finder.castView(view, R.id.mine_org_rank, "field 'mineOrgRank'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.mine_org_change_password, "field 'mineOrgChangePassword' and method 'onClick'");
        target.mineOrgChangePassword = finder.castView(view, R.id.mine_org_change_password, "field 'mineOrgChangePassword'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // code is a SuperTextView that both shows a count and opens a page when tapped.
        view = finder.findRequiredView(source, R.id.code, "field 'code' and method 'onClick'");
        target.code = finder.castView(view, R.id.code, "field 'code'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // Plain display fields: looked up and cast but given no listener, so this binder sends no
        // clicks from them to onClick.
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
        // The clickable container for the seen-house count, bound after its text field; either
        // order works.
        view = finder.findRequiredView(source, R.id.arleay_see_house_layout, "field 'arleaySeeHouseLayout' and method 'onClick'");
        target.arleaySeeHouseLayout = finder.castView(view, R.id.arleay_see_house_layout, "field 'arleaySeeHouseLayout'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.arleay_signed, "field 'arleaySigned'");
        target.arleaySigned = finder.castView(view, R.id.arleay_signed, "field 'arleaySigned'");
        view = finder.findRequiredView(source, R.id.not_level, "field 'notLevel'");
        target.notLevel = finder.castView(view, R.id.not_level, "field 'notLevel'");
        view = finder.findRequiredView(source, R.id.org_header, "field 'orgHeader'");
        target.orgHeader = finder.castView(view, R.id.org_header, "field 'orgHeader'");
        view = finder.findRequiredView(source, R.id.org_name, "field 'orgName'");
        target.orgName = finder.castView(view, R.id.org_name, "field 'orgName'");
        // A field declared as View needs no cast, so the found view is stored directly; the same
        // holds for space_1 and space_2.
        view = finder.findRequiredView(source, R.id.mine_commission_layout, "field 'mine_commission_layout'");
        target.mine_commission_layout = view;
        view = finder.findRequiredView(source, R.id.scrollview, "field 'scrollview'");
        target.scrollview = finder.castView(view, R.id.scrollview, "field 'scrollview'");
        view = finder.findRequiredView(source, R.id.space_1, "field 'space_1'");
        target.space_1 = view;
        view = finder.findRequiredView(source, R.id.space_2, "field 'space_2'");
        target.space_2 = view;
        // mine_poster, mine_score and mine_fixture_number are click targets with no field. The
        // view is looked up only to attach the listener, and the description names just the
        // method. The id must still exist in the layout or bind throws.
        view = finder.findRequiredView(source, R.id.mine_poster, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.mine_score, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // The fragment has no bound field for this id; it finds the same view itself with
        // findViewById in initView to change its visibility.
        view = finder.findRequiredView(source, R.id.mine_fixture_number, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
    }

    /**
     * Clears exactly the fields set in bind; the click listeners stay on the views. Code that
     * touches these fields after onDestroyView sees null.
     */
    @Override public void unbind(T target) {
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
        target.minePlatKnow = null;
        target.minefeedback = null;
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
        target.scrollview = null;
        target.space_1 = null;
        target.space_2 = null;
    }
}
