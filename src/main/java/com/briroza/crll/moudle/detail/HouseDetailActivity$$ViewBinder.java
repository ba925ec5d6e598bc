/*
 * Connects each view field of HouseDetailActivity to its view in the bound layout and sends taps
 * on the clickable views to the activity's single onClick method. bind looks up each id through
 * the ButterKnife Finder, casts the view to the field's declared type where that type is narrower
 * than View, and for clickable ids attaches a debouncing listener that forwards the tapped View.
 * unbind later clears every field that bind set. bind must run after the content layout exists,
 * because every lookup is required and fails when its id is absent. The activity may read these
 * fields only between bind and unbind.
 */
package com.briroza.crll.moudle.detail;

import android.view.View;

import butterknife.ButterKnife;

import com.briroza.crll.R;

/**
 * Generic over T, which extends HouseDetailActivity, so the same assignments work for the activity
 * and any subclass. The fields it writes have no access modifier, so this class must sit in the
 * activity's package to reach them.
 */
public class HouseDetailActivity$$ViewBinder<T extends com.briroza.crll.moudle.detail.HouseDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Lookups run in the order written here. The first id missing from source stops bind with an
     * exception whose message includes the quoted description, and every field after that point
     * stays unset. The local variable view is reused for each lookup; this is safe because each
     * listener captures target and receives the clicked view as its argument, not the local.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // When an id both fills a field and takes a click, its description names both the field
        // and the method, so a failed lookup reports both uses of the id.
        view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
        // castView turns the found View into the field's declared type, here AutoRelativeLayout.
        // If the layout element has a different type, the cast fails and the error carries the
        // field description.
        target.back = finder.castView(view, R.id.back, "field 'back'");
        // ButterKnife's debouncing listener shares one enabled flag across all its instances.
        // After one click gets through, other clicks are ignored until a runnable posted to the
        // main-thread queue turns the flag back on. A fast double tap on back, or taps on two
        // bound buttons at once, therefore reach onClick only once.
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        // Every clickable id forwards to this same target.onClick. The activity
                        // tells the sources apart by the id of p0, the view that was tapped.
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.icon_collection, "field 'iconCollection'");
        target.iconCollection = finder.castView(view, R.id.icon_collection, "field 'iconCollection'");
        // The favorite button gets both a field and a click. The activity's handler decides
        // between adding and removing the favorite from its own cached state.
        view = finder.findRequiredView(source, R.id.collon_layout, "field 'collonLayout' and method 'onClick'");
        target.collonLayout = finder.castView(view, R.id.collon_layout, "field 'collonLayout'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.share_layout, "field 'shareLayout' and method 'onClick'");
        target.shareLayout = finder.castView(view, R.id.share_layout, "field 'shareLayout'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tel, "field 'tel'");
        target.tel = finder.castView(view, R.id.tel, "field 'tel'");
        // The bottom-bar recommend button is bound like the others. Because bind makes it
        // clickable even when the activity later hides it, the handler must tolerate a missing
        // detail.
        view = finder.findRequiredView(source, R.id.appointment_now_layout, "field 'appointmentNowLayout' and method 'onClick'");
        target.appointmentNowLayout = finder.castView(view, R.id.appointment_now_layout, "field 'appointmentNowLayout'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.activity_house_detail, "field 'activityHouseDetail'");
        target.activityHouseDetail = finder.castView(view, R.id.activity_house_detail, "field 'activityHouseDetail'");
        view = finder.findRequiredView(source, R.id.convenientBanner, "field 'convenientBanner'");
        target.convenientBanner = finder.castView(view, R.id.convenientBanner, "field 'convenientBanner'");
        // The field name scrollView differs from the layout id sv. The description uses the field
        // name because that is what an error message reports.
        view = finder.findRequiredView(source, R.id.sv, "field 'scrollView'");
        target.scrollView = finder.castView(view, R.id.sv, "field 'scrollView'");
        view = finder.findRequiredView(source, R.id.detail_bottom_bar_layout, "field 'detailBottomBarLayout'");
        target.detailBottomBarLayout = finder.castView(view, R.id.detail_bottom_bar_layout, "field 'detailBottomBarLayout'");
        view = finder.findRequiredView(source, R.id.yongjin, "field 'yongjin'");
        target.yongjin = finder.castView(view, R.id.yongjin, "field 'yongjin'");
        view = finder.findRequiredView(source, R.id.recomment_sucessful_num, "field 'recommentSucessfulNum'");
        target.recommentSucessfulNum = finder.castView(view, R.id.recomment_sucessful_num, "field 'recommentSucessfulNum'");
        view = finder.findRequiredView(source, R.id.house_name, "field 'houseName'");
        target.houseName = finder.castView(view, R.id.house_name, "field 'houseName'");
        view = finder.findRequiredView(source, R.id.house_status, "field 'houseStatus'");
        target.houseStatus = finder.castView(view, R.id.house_status, "field 'houseStatus'");
        view = finder.findRequiredView(source, R.id.price, "field 'price'");
        target.price = finder.castView(view, R.id.price, "field 'price'");
        view = finder.findRequiredView(source, R.id.flowlayout, "field 'flowlayout'");
        target.flowlayout = finder.castView(view, R.id.flowlayout, "field 'flowlayout'");
        // attribute_toggle forwards its clicks. The attribute_layout bound below has no listener,
        // because only the toggle changes its limit.
        view = finder.findRequiredView(source, R.id.attribute_toggle, "field 'attributeToggle' and method 'onClick'");
        target.attributeToggle = finder.castView(view, R.id.attribute_toggle, "field 'attributeToggle'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.attribute_layout, "field 'attributeLayout'");
        target.attributeLayout = finder.castView(view, R.id.attribute_layout, "field 'attributeLayout'");
        view = finder.findRequiredView(source, R.id.tv_open_date, "field 'tvOpenDate'");
        target.tvOpenDate = finder.castView(view, R.id.tv_open_date, "field 'tvOpenDate'");
        view = finder.findRequiredView(source, R.id.tv_brief_introduction, "field 'tv_brief_introduction'");
        target.tv_brief_introduction = finder.castView(view, R.id.tv_brief_introduction, "field 'tv_brief_introduction'");
        view = finder.findRequiredView(source, R.id.tv_del_date, "field 'tvDelDate'");
        target.tvDelDate = finder.castView(view, R.id.tv_del_date, "field 'tvDelDate'");
        view = finder.findRequiredView(source, R.id.tv_delivery_date, "field 'tvDeliveryDate'");
        target.tvDeliveryDate = finder.castView(view, R.id.tv_delivery_date, "field 'tvDeliveryDate'");
        view = finder.findRequiredView(source, R.id.ll_introduce_build, "field 'llIntroduceBuild'");
        target.llIntroduceBuild = finder.castView(view, R.id.ll_introduce_build, "field 'llIntroduceBuild'");
        view = finder.findRequiredView(source, R.id.iv_map, "field 'ivMap'");
        target.ivMap = finder.castView(view, R.id.iv_map, "field 'ivMap'");
        // traffic_layout gets a listener, but the activity's onClick switch has no case for this
        // id, so a tap on it changes nothing. Only traffic_toggle expands or collapses that
        // section.
        view = finder.findRequiredView(source, R.id.traffic_layout, "field 'trafficLayout' and method 'onClick'");
        target.trafficLayout = finder.castView(view, R.id.traffic_layout, "field 'trafficLayout'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.traffic_toggle, "field 'trafficToggle' and method 'onClick'");
        target.trafficToggle = finder.castView(view, R.id.traffic_toggle, "field 'trafficToggle'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.ll_hustyle_pic, "field 'llHustylePic'");
        target.llHustylePic = finder.castView(view, R.id.ll_hustyle_pic, "field 'llHustylePic'");
        view = finder.findRequiredView(source, R.id.hsv_houses_style_pic, "field 'hsvHousesStylePic'");
        target.hsvHousesStylePic = finder.castView(view, R.id.hsv_houses_style_pic, "field 'hsvHousesStylePic'");
        view = finder.findRequiredView(source, R.id.traffic, "field 'traffic'");
        target.traffic = finder.castView(view, R.id.traffic, "field 'traffic'");
        view = finder.findRequiredView(source, R.id.attribute_toggle_text, "field 'attributeToggleText'");
        target.attributeToggleText = finder.castView(view, R.id.attribute_toggle_text, "field 'attributeToggleText'");
        view = finder.findRequiredView(source, R.id.attribute_toggle_img, "field 'attribute_toggle_img'");
        target.attribute_toggle_img = finder.castView(view, R.id.attribute_toggle_img, "field 'attribute_toggle_img'");
        view = finder.findRequiredView(source, R.id.traffic_toggle_text, "field 'trafficToggleText'");
        target.trafficToggleText = finder.castView(view, R.id.traffic_toggle_text, "field 'trafficToggleText'");
        view = finder.findRequiredView(source, R.id.traffic_toggle_img, "field 'traffic_toggle_img'");
        target.traffic_toggle_img = finder.castView(view, R.id.traffic_toggle_img, "field 'traffic_toggle_img'");
        view = finder.findRequiredView(source, R.id.adviser_toggle_text, "field 'adviser_toggle_text'");
        target.adviser_toggle_text = finder.castView(view, R.id.adviser_toggle_text, "field 'adviser_toggle_text'");
        view = finder.findRequiredView(source, R.id.adviser_toggle_img, "field 'adviser_toggle_img'");
        target.adviser_toggle_img = finder.castView(view, R.id.adviser_toggle_img, "field 'adviser_toggle_img'");
        // The adviser toggle forwards its clicks. Its visibility and its 0 or 1 tag are set by the
        // activity, not by this binder.
        view = finder.findRequiredView(source, R.id.adviser_toggle, "field 'adviser_toggle' and method 'onClick'");
        target.adviser_toggle = finder.castView(view, R.id.adviser_toggle, "field 'adviser_toggle'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // contact is declared as a plain View, so the found view is stored directly without
        // castView. The same holds for layout_tab, the four tab layouts, the four view_tab entries
        // and bu_add below.
        view = finder.findRequiredView(source, R.id.contact, "field 'contact' and method 'onClick'");
        target.contact = view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // layout_tab is bound without a listener. The activity reads its height in
        // onWindowFocusChanged and hides it from initView on.
        view = finder.findRequiredView(source, R.id.layout_tab, "field 'layout_tab'");
        target.layout_tab = view;
        // The layout_tab_* and view_tab_* ids are bound in pairs. The activity's switch gives each
        // pair one shared case, so either view of a pair selects the same tab.
        view = finder.findRequiredView(source, R.id.layout_tab_introduce, "field 'layout_tab_introduce' and method 'onClick'");
        target.layout_tab_introduce = view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.layout_tab_huxin, "field 'layout_tab_huxin' and method 'onClick'");
        target.layout_tab_huxin = view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.layout_tab_arround, "field 'layout_tab_arround' and method 'onClick'");
        target.layout_tab_arround = view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.layout_tab_adviser, "field 'layout_tab_adviser' and method 'onClick'");
        target.layout_tab_adviser = view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.view_tab_introduce, "field 'view_tab_introduce' and method 'onClick'");
        target.view_tab_introduce = view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.view_tab_dynamic, "field 'view_tab_dynamic' and method 'onClick'");
        target.view_tab_dynamic = view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.view_tab_arround, "field 'view_tab_arround' and method 'onClick'");
        target.view_tab_arround = view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.view_tab_adviser, "field 'view_tab_adviser' and method 'onClick'");
        target.view_tab_adviser = view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // The adviser list is cast to the activity's ChildListView type, and its adapter is set
        // later in initView.
        view = finder.findRequiredView(source, R.id.lv_adviser, "field 'lv_adviser'");
        target.lv_adviser = finder.castView(view, R.id.lv_adviser, "field 'lv_adviser'");
        // bu_add is stored as a plain View with a click listener. The activity uses it to check or
        // add the building poster.
        view = finder.findRequiredView(source, R.id.bu_add, "field 'bu_add' and method 'onClick'");
        target.bu_add = view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.txt_summary, "field 'txt_summary'");
        target.txt_summary = finder.castView(view, R.id.txt_summary, "field 'txt_summary'");
        view = finder.findRequiredView(source, R.id.txt_dynamic, "field 'txt_dynamic'");
        target.txt_dynamic = finder.castView(view, R.id.txt_dynamic, "field 'txt_dynamic'");
        view = finder.findRequiredView(source, R.id.txt_area, "field 'txt_area'");
        target.txt_area = finder.castView(view, R.id.txt_area, "field 'txt_area'");
        view = finder.findRequiredView(source, R.id.more, "field 'more'");
        target.more = finder.castView(view, R.id.more, "field 'more'");
        view = finder.findRequiredView(source, R.id.more_part, "field 'more_part'");
        target.more_part = finder.castView(view, R.id.more_part, "field 'more_part'");
        view = finder.findRequiredView(source, R.id.less, "field 'less'");
        target.less = finder.castView(view, R.id.less, "field 'less'");
        view = finder.findRequiredView(source, R.id.discount, "field 'discount'");
        target.discount = finder.castView(view, R.id.discount, "field 'discount'");
        view = finder.findRequiredView(source, R.id.limit, "field 'limit'");
        target.limit = finder.castView(view, R.id.limit, "field 'limit'");
        view = finder.findRequiredView(source, R.id.decoration, "field 'decoration'");
        target.decoration = finder.castView(view, R.id.decoration, "field 'decoration'");
        view = finder.findRequiredView(source, R.id.over, "field 'over'");
        target.over = finder.castView(view, R.id.over, "field 'over'");
        view = finder.findRequiredView(source, R.id.sale, "field 'sale'");
        target.sale = finder.castView(view, R.id.sale, "field 'sale'");
        view = finder.findRequiredView(source, R.id.proj, "field 'proj'");
        target.proj = finder.castView(view, R.id.proj, "field 'proj'");
        view = finder.findRequiredView(source, R.id.line_dynamic, "field 'line_dynamic'");
        target.line_dynamic = finder.castView(view, R.id.line_dynamic, "field 'line_dynamic'");
        view = finder.findRequiredView(source, R.id.line_introduce, "field 'line_introduce'");
        target.line_introduce = finder.castView(view, R.id.line_introduce, "field 'line_introduce'");
        view = finder.findRequiredView(source, R.id.line_arround, "field 'line_arround'");
        target.line_arround = finder.castView(view, R.id.line_arround, "field 'line_arround'");
        view = finder.findRequiredView(source, R.id.ll_gw, "field 'll_gw'");
        target.ll_gw = finder.castView(view, R.id.ll_gw, "field 'll_gw'");
        view = finder.findRequiredView(source, R.id.gw_more, "field 'gw_more'");
        target.gw_more = finder.castView(view, R.id.gw_more, "field 'gw_more'");
        view = finder.findRequiredView(source, R.id.banner_vp, "field 'banner_vp'");
        target.banner_vp = finder.castView(view, R.id.banner_vp, "field 'banner_vp'");
        view = finder.findRequiredView(source, R.id.banner_page, "field 'banner_page'");
        target.banner_page = finder.castView(view, R.id.banner_page, "field 'banner_page'");
        view = finder.findRequiredView(source, R.id.banner_vr, "field 'banner_vr'");
        target.banner_vr = finder.castView(view, R.id.banner_vr, "field 'banner_vr'");
        // hb is the last lookup, so a missing id anywhere above it leaves hb unset as well.
        view = finder.findRequiredView(source, R.id.hb, "field 'hb'");
        target.hb = finder.castView(view, R.id.hb, "field 'hb'");
    }

    /**
     * Clears each field that bind assigned, so the activity keeps no bound view references. The
     * click listeners are not removed; they stay attached to the views.
     */
    @Override
    public void unbind(T target) {
        // The fields are cleared in the same order bind sets them. A field added to bind needs a
        // matching line here, or its view outlives unbind through the activity.
        target.back = null;
        target.title = null;
        target.iconCollection = null;
        target.collonLayout = null;
        target.shareLayout = null;
        target.tel = null;
        target.appointmentNowLayout = null;
        target.activityHouseDetail = null;
        target.convenientBanner = null;
        target.scrollView = null;
        target.detailBottomBarLayout = null;
        target.yongjin = null;
        target.recommentSucessfulNum = null;
        target.houseName = null;
        target.houseStatus = null;
        target.price = null;
        target.flowlayout = null;
        target.attributeToggle = null;
        target.attributeLayout = null;
        target.tvOpenDate = null;
        target.tv_brief_introduction = null;
        target.tvDelDate = null;
        target.tvDeliveryDate = null;
        target.llIntroduceBuild = null;
        target.ivMap = null;
        target.trafficLayout = null;
        target.trafficToggle = null;
        target.llHustylePic = null;
        target.hsvHousesStylePic = null;
        target.traffic = null;
        target.attributeToggleText = null;
        target.attribute_toggle_img = null;
        target.trafficToggleText = null;
        target.traffic_toggle_img = null;
        target.adviser_toggle_text = null;
        target.adviser_toggle_img = null;
        target.adviser_toggle = null;
        target.contact = null;
        target.layout_tab = null;
        target.layout_tab_introduce = null;
        target.layout_tab_huxin = null;
        target.layout_tab_arround = null;
        target.layout_tab_adviser = null;
        target.view_tab_introduce = null;
        target.view_tab_dynamic = null;
        target.view_tab_arround = null;
        target.view_tab_adviser = null;
        target.lv_adviser = null;
        target.bu_add = null;
        target.txt_summary = null;
        target.txt_dynamic = null;
        target.txt_area = null;
        target.more = null;
        target.more_part = null;
        target.less = null;
        target.discount = null;
        target.limit = null;
        target.decoration = null;
        target.over = null;
        target.sale = null;
        target.proj = null;
        target.line_dynamic = null;
        target.line_introduce = null;
        target.line_arround = null;
        target.ll_gw = null;
        target.gw_more = null;
        target.banner_vp = null;
        target.banner_page = null;
        target.banner_vr = null;
        target.hb = null;
    }
}
