/*
 * Shows the detail screen for one building. It reads a building id from the launching intent,
 * fetches that building's detail through the network handler, and fills the banner, text sections,
 * type tags, a static map image, adviser rows and house-type rows from the response. The loaded
 * BuildDetail is kept in a field that the click handlers, share callbacks and banner listeners
 * read later, and many of them return early while it is still null. One onClick method serves all
 * bound buttons: tabs scroll the linkage scroll view to a section, toggles expand limited views,
 * and logged-in users can favorite the building, manage its poster, post a recommendation or call
 * a number. Calls go through a permission-checked flow that reads the shared phone field. Login
 * state and user identity decide which bottom-bar actions are visible.
 */
package com.briroza.crll.moudle.detail;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.ShareSDK;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.google.gson.JsonObject;
import com.briroza.crll.R;
import com.briroza.crll.base.CLMPBaseActivity;
import com.briroza.crll.common.adapter.AdviseAdapter;
import com.briroza.crll.common.adapter.NetworkImageHolderView;
import com.briroza.crll.common.utils.Utils;
import com.briroza.crll.common.widget.ChildListView;
import com.briroza.crll.common.widget.LimitView;
import com.briroza.crll.common.widget.LinkageScrollView;
import com.briroza.crll.common.widget.ShareDialog;
import com.briroza.crll.constant.Constant;
import com.briroza.crll.constant.EventBusType;
import com.briroza.crll.entity.Adviser;
import com.briroza.crll.entity.BuildDetail;
import com.briroza.crll.entity.EventbusMessage;
import com.briroza.crll.entity.RecommentMessage;
import com.briroza.crll.manager.ConfigManager;
import com.briroza.crll.manager.LoginManager;
import com.briroza.crll.manager.ShareManager;
import com.briroza.crll.manager.UserManager;
import com.briroza.crll.moudle.login.LoginActivity;
import com.briroza.crll.moudle.units.MapActivity;
import com.briroza.crll.moudle.units.WebViewActivity;
import com.briroza.crll.network.BaseResponse;
import com.briroza.crll.network.CRLLResponse;
import com.movitech.library.MTImageLoader;
import com.movitech.library.utils.LogUtils;
import com.movitech.library.utils.ScreenUtils;
import com.movitech.library.utils.ToastUtils;
import com.nineoldandroids.view.ViewHelper;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.utils.AutoUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

/**
 * Implements three callback interfaces so other components can call back into it: the share dialog
 * calls the three share methods, the scroll view reports its first visible position, and the
 * adviser adapter forwards recommend taps.
 */
public class HouseDetailActivity extends CLMPBaseActivity implements ShareDialog.ShareItemClickListening, LinkageScrollView.ScrollListener, AdviseAdapter.RecommentListener {

    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.convenientBanner)
    ConvenientBanner convenientBanner;
    /**
     * The custom scroll view reports its first visible child to firstVisiPosition for tab sync. It
     * also scrolls to a section on request and takes the tab bar height as its top offset.
     */
    @Bind(R.id.sv)
    LinkageScrollView scrollView;
    @Bind(R.id.house_name)
    TextView houseName;
    @Bind(R.id.house_status)
    TextView houseStatus;
    @Bind(R.id.hb)
    TextView hb;
    @Bind(R.id.price)
    TextView price;
    /**
     * Holds one tag per part of the building type string. The tag views come from getTipView.
     */
    @Bind(R.id.flowlayout)
    TagFlowLayout flowlayout;
    @Bind(R.id.attribute_toggle)
    AutoRelativeLayout attributeToggle;
    /**
     * A limited-height container. attribute_toggle flips its limit, and the toggle's text and
     * arrow follow the new state.
     */
    @Bind(R.id.attribute_layout)
    LimitView attributeLayout;
    /**
     * Tab bar that initView sets to invisible. Its measured height is handed to the scroll view
     * once the window has focus.
     */
    @Bind(R.id.layout_tab)
    View layout_tab;
    @Bind(R.id.tv_open_date)
    TextView tvOpenDate;
    @Bind(R.id.tv_brief_introduction)
    TextView tv_brief_introduction;
    @Bind(R.id.tv_del_date)
    TextView tvDelDate;
    @Bind(R.id.tv_delivery_date)
    TextView tvDeliveryDate;
    @Bind(R.id.ll_introduce_build)
    AutoLinearLayout llIntroduceBuild;
    @Bind(R.id.iv_map)
    ImageView ivMap;
    @Bind(R.id.traffic_layout)
    LimitView trafficLayout;
    @Bind(R.id.traffic_toggle)
    AutoRelativeLayout trafficToggle;
    @Bind(R.id.ll_hustyle_pic)
    LinearLayout llHustylePic;
    @Bind(R.id.hsv_houses_style_pic)
    HorizontalScrollView hsvHousesStylePic;
    @Bind(R.id.traffic)
    TextView traffic;
    @Bind(R.id.attribute_toggle_text)
    TextView attributeToggleText;
    @Bind(R.id.traffic_toggle_text)
    TextView trafficToggleText;
    @Bind(R.id.adviser_toggle_text)
    TextView adviser_toggle_text;
    /**
     * Its tag holds the adviser list state: 0 while collapsed to five rows, 1 while expanded.
     * adviserToggle reads this tag.
     */
    @Bind(R.id.adviser_toggle)
    AutoRelativeLayout adviser_toggle;
    @Bind(R.id.contact)
    View contact;
    @Bind(R.id.layout_tab_introduce)
    View layout_tab_introduce;
    @Bind(R.id.layout_tab_huxin)
    View layout_tab_huxin;
    @Bind(R.id.layout_tab_arround)
    View layout_tab_arround;
    @Bind(R.id.layout_tab_adviser)
    View layout_tab_adviser;
    @Bind(R.id.lv_adviser)
    ChildListView lv_adviser;
    @Bind(R.id.bu_add)
    View bu_add;
    @Bind(R.id.txt_summary)
    TextView txt_summary;
    @Bind(R.id.txt_dynamic)
    TextView txt_dynamic;
    @Bind(R.id.txt_area)
    TextView txt_area;
    /**
     * more and less swap visibility with each other. Together with more_part they switch txt_area
     * between one and five lines.
     */
    @Bind(R.id.more)
    TextView more;
    @Bind(R.id.more_part)
    RelativeLayout more_part;
    @Bind(R.id.less)
    TextView less;
    @Bind(R.id.discount)
    TextView discount;
    @Bind(R.id.limit)
    TextView limit;
    @Bind(R.id.decoration)
    TextView decoration;
    @Bind(R.id.over)
    TextView over;
    @Bind(R.id.sale)
    TextView sale;
    @Bind(R.id.proj)
    TextView proj;
    /**
     * One of three section underlines. The tab cases in onClick select exactly one of them, but
     * the adviser case leaves all three as they were.
     */
    @Bind(R.id.line_dynamic)
    TextView line_dynamic;
    @Bind(R.id.line_introduce)
    TextView line_introduce;
    @Bind(R.id.line_arround)
    TextView line_arround;
    /**
     * Receives one row per Gw item from setGws. Rows are appended, so filling it twice would
     * duplicate them.
     */
    @Bind(R.id.ll_gw)
    LinearLayout ll_gw;
    @Bind(R.id.gw_more)
    TextView gw_more;
    @Bind(R.id.view_tab_introduce)
    View view_tab_introduce;
    @Bind(R.id.view_tab_dynamic)
    View view_tab_dynamic;
    @Bind(R.id.view_tab_arround)
    View view_tab_arround;
    @Bind(R.id.view_tab_adviser)
    View view_tab_adviser;
    /**
     * Holds the same list object as either picmages or vrImages. Switching the banner source means
     * reassigning this field and calling initBannerData again.
     */
    private ArrayList<String> bannerImages; //轮播图数组
    /**
     * Absolute URLs for the detail's picture items, in response order, skipping empty ones.
     */
    private ArrayList<String> picmages;
    /**
     * Its selected state records that the banner is currently showing VR images instead of the
     * normal pictures.
     */
    @Bind(R.id.banner_vp)
    ImageView banner_vp;
    @Bind(R.id.banner_page)
    TextView banner_page;
    /**
     * Shown only while VR mode is on. A tap opens the VR link of the banner page currently
     * displayed.
     */
    @Bind(R.id.banner_vr)
    ImageView banner_vr;
    /**
     * One absolute URL per VR item that has at least one house picture with a non-empty URL. Its
     * indices can therefore run shorter than the VR item list.
     */
    private ArrayList<String> vrImages; //VR图
    /**
     * Read from the BUILDID intent extra. It is null if the extra is missing, and every request in
     * this class passes it unchanged.
     */
    private String buildId;
    /**
     * Number dialed by requestContactSuccess. The hotline and every adviser row write here; an
     * empty candidate keeps the last non-empty number stored.
     */
    private String phone = "";
    /**
     * Current tab index, 0 to 3, matching the cases in selectTab.
     */
    private int tabSelect = 0;
    /**
     * Null until the detail request succeeds. Click handlers and the share callbacks check it
     * before use.
     */
    private BuildDetail buildDetail;
    @Bind(R.id.back)
    AutoRelativeLayout back;
    @Bind(R.id.icon_collection)
    TextView iconCollection;
    @Bind(R.id.collon_layout)
    AutoRelativeLayout collonLayout;
    @Bind(R.id.share_layout)
    AutoRelativeLayout shareLayout;
    @Bind(R.id.tel)
    TextView tel;
    @Bind(R.id.appointment_now_layout)
    AutoLinearLayout appointmentNowLayout;
    @Bind(R.id.activity_house_detail)
    AutoRelativeLayout activityHouseDetail;
    @Bind(R.id.detail_bottom_bar_layout)
    AutoLinearLayout detailBottomBarLayout;
    @Bind(R.id.yongjin)
    TextView yongjin;
    @Bind(R.id.recomment_sucessful_num)
    TextView recommentSucessfulNum;

    public static final String mapStaticPicUrl = "http://api.map.baidu.com/staticimage?";

    private AdviseAdapter adviseAdapter;
    /**
     * The list object the adapter was built with. It is cleared and refilled in place, then the
     * adapter is notified, so it must never be replaced.
     */
    private ArrayList<Adviser> mAdvisers;//将要展示的所有顾问
    /**
     * Full adviser list from the last non-empty response. The collapsed view shows its first five
     * entries.
     */
    private ArrayList<Adviser> mAllAdvisers;
    /**
     * Background and text color arrays for tags, indexed by (i + 1) % 3. All three slots currently
     * hold the same resource.
     */
    private int[] tip_bg = new int[]{R.drawable.bg_org_tip3, R.drawable.bg_org_tip3, R.drawable.bg_org_tip3};
    private int[] tip_color = new int[]{R.color.tip_org3, R.color.tip_org3, R.color.tip_org3};
    /**
     * Mirrors the server's favorite state from the last isCollect reply. The favorite button uses
     * it to choose between collect and delCollect.
     */
    private boolean isCollent = false;

    /*title*/

    private AutoRelativeLayout attribute_layout_title_layout, traffic_layout_title_layout, house_type_layout_title_layout,
            adviser_layout_title_layout, dynamic_type_layout;
    @Bind(R.id.attribute_toggle_img)
    ImageView attribute_toggle_img;
    @Bind(R.id.traffic_toggle_img)
    ImageView traffic_toggle_img;
    @Bind(R.id.adviser_toggle_img)
    ImageView adviser_toggle_img;

    /**
     * Becomes true once the server reports, or this screen creates, the poster. It then lets
     * bu_add skip the check request.
     */
    private boolean added = false;

    /**
     * Views must be bound before init(), which comes from the base class, so that any view access
     * it leads to finds non-null fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_house_detail);
        ButterKnife.bind(this);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-advances the banner every 5000 ms while the screen is visible. onPause stops the
        // advance.
        convenientBanner.startTurning(5000);
        // Favorite state and the recommend button are refreshed on every resume, because the login
        // or identity may have changed on another screen.
        if (LoginManager.getInstance().isLogin()) {
            isCollect(buildId);
            // Users with identity ORG cannot recommend, so the appointment button is hidden for
            // them. Other logged-in users see it again.
            if (UserManager.getInstance().getIdentity() == Constant.ORG) {
                appointmentNowLayout.setVisibility(View.GONE);
            } else {
                appointmentNowLayout.setVisibility(View.VISIBLE);
            }
        }

        // Redraws adviser rows on return, which lets the adapter reflect state changed elsewhere,
        // such as login.
        if (adviseAdapter != null) {
            adviseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        convenientBanner.stopTurning();
    }


    @Override
    protected void initData() {
        this.setTAG("HouseNewDetailActivity");
        ShareSDK.initSDK(context);
        // EventBus throws when the same subscriber registers twice, so registration happens only
        // when this instance is not yet registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (getIntent() != null) {
            buildId = getIntent().getStringExtra("BUILDID");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData, so the bus stops holding this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Expands the area text to five lines and reveals the extra block. The less listener below
        // reverses both changes.
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                more.setVisibility(View.GONE);
                less.setVisibility(View.VISIBLE);
                more_part.setVisibility(View.VISIBLE);
                txt_area.setMaxLines(5);
            }
        });

        less.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                less.setVisibility(View.GONE);
                more.setVisibility(View.VISIBLE);
                more_part.setVisibility(View.GONE);
                txt_area.setMaxLines(1);
            }
        });

        line_dynamic.setSelected(true);
        // The adviser list screen takes the id under the lowercase key buildId, not BUILDID.
        gw_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HouseDetailActivity.this, GWListActivity.class);
                intent.putExtra("buildId", buildId);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        initTransStatusBar();
        title.setText(R.string.txt_houses_detail_activity);
        initBanner();
        initTitle();
        scrollView.setMscrollListener(this);

        // tabSelect starts at 0, so the introduce tab layout starts out selected.
        selectTab(tabSelect);

        layout_tab.setVisibility(View.INVISIBLE);
        mAdvisers = new ArrayList<>();
        mAllAdvisers = new ArrayList<>();
        // The adapter keeps a reference to mAdvisers, which getAdvisers and adviserToggle later
        // fill. This activity is also passed in as the recommend callback.
        adviseAdapter = new AdviseAdapter(this, mAdvisers, this);
        lv_adviser.setAdapter(adviseAdapter);
    }

    /**
     * Stores the index, then marks exactly one of the four tab layouts as selected. Any value
     * outside 0 to 3 only changes tabSelect.
     */
    private void selectTab(int i) {
        tabSelect = i;
        switch (i) {
            case 0://介绍
                layout_tab_introduce.setSelected(true);
                layout_tab_huxin.setSelected(false);
                layout_tab_arround.setSelected(false);
                layout_tab_adviser.setSelected(false);
                break;
            case 1://户型
                layout_tab_introduce.setSelected(false);
                layout_tab_huxin.setSelected(true);
                layout_tab_arround.setSelected(false);
                layout_tab_adviser.setSelected(false);
                break;
            case 2://周边
                layout_tab_introduce.setSelected(false);
                layout_tab_huxin.setSelected(false);
                layout_tab_arround.setSelected(true);
                layout_tab_adviser.setSelected(false);
                break;
            case 3://看房顾问
                layout_tab_introduce.setSelected(false);
                layout_tab_huxin.setSelected(false);
                layout_tab_arround.setSelected(false);
                layout_tab_adviser.setSelected(true);
                break;
        }
    }

    @Override
    protected void initNetData() {
        // The detail request is the only network load started here. Its success handler fills the
        // screen.
        this.getBuildingInfo(buildId);
    }

    /**
     * One handler for every bound click, dispatched on the view id. Most branches that need the
     * building detail or a logged-in user return or redirect when either is missing.
     */
    @OnClick({R.id.back, R.id.share_layout, R.id.collon_layout, R.id.attribute_toggle,
            R.id.traffic_layout, R.id.traffic_toggle, R.id.contact, R.id.layout_tab_introduce, R.id.layout_tab_huxin,
            R.id.layout_tab_arround, R.id.layout_tab_adviser, R.id.appointment_now_layout,
            R.id.adviser_toggle, R.id.bu_add, R.id.view_tab_introduce, R.id.view_tab_dynamic
            , R.id.view_tab_arround, R.id.view_tab_adviser})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bu_add:
                if (!LoginManager.getInstance().isLogin()) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // A poster known to exist skips the check request and goes straight to the
                    // dialog that opens it.
                    if (added) {
                        showAddDialog("进入海报", "您已经将楼盘添加到海报,是否进入海报?", added);
                    } else {
                        checkPosterAdded();
                    }
                }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.share_layout://分享
                this.showShareDialog();
                break;
            case R.id.collon_layout://收藏
                // Unlike bu_add, the favorite button also shows a login prompt toast before
                // opening the login screen.
                if (!LoginManager.getInstance().isLogin()) {
                    ToastUtils.showToast(context, getString(R.string.txt_login_please));
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (isCollent) {
                        delCollect(buildId);
                    } else {
                        collect(buildId);
                    }
                }
                break;
            // Recommends the building without an adviser by posting a RECOMMENT event with the
            // building and city. A subscriber elsewhere acts on it.
            case R.id.appointment_now_layout://直接推荐
                if (!LoginManager.getInstance().isLogin()) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (buildDetail == null) {
                        return;
                    }
                    RecommentMessage message = new RecommentMessage();
                    message.setBuildId(buildDetail.getId());
                    message.setBuildName(buildDetail.getName());
                    message.setCityId(buildDetail.getCity());
                    message.setCityName(buildDetail.getCityName());
                    EventBus.getDefault().post(new EventbusMessage(EventBusType.RECOMMENT, message));
                }
                break;
            case R.id.attribute_toggle:
                // The limit is flipped first, and the label is then read from the new state.
                // Limited shows the expand text and open arrow; unlimited shows the collapse text
                // and close arrow.
                attributeLayout.toggleLimit();
                if (attributeLayout.isLimit()) {
                    attributeToggleText.setText("展开");
                    attribute_toggle_img.setImageResource(R.drawable.icon_open);
                } else {
                    attributeToggleText.setText("收起");
                    attribute_toggle_img.setImageResource(R.drawable.icon_close);
                }
                break;
            case R.id.traffic_toggle:
                trafficLayout.toggleLimit();
                if (trafficLayout.isLimit()) {
                    trafficToggleText.setText("展开");
                    traffic_toggle_img.setImageResource(R.drawable.icon_open);
                } else {
                    trafficToggleText.setText("收起");
                    traffic_toggle_img.setImageResource(R.drawable.icon_close);
                }
                break;
            case R.id.adviser_toggle:
                adviserToggle();
                break;
            case R.id.contact: //拨打热线电话
                // Before the detail has loaded there is no hotline, so the click is dropped.
                // An empty hotline keeps whatever number an earlier tap stored in phone.
                if (buildDetail == null) {
                    return;
                }
                if (TextUtils.isEmpty(buildDetail.getHotline()) == false) {
                    phone = buildDetail.getHotline();
                }
                if (phone == null) {
                    phone = "";
                }
                Utils.getDialog(context, "提示", "确认拨打" + phone.trim() + "?",
                        "确定", "取消", new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                contact();
                            }
                        }).show();
                break;
            // Either introduce view sets tab index 1, underlines introduce and scrolls to the
            // layout_house_huxing section. selectTab runs only when the index actually changes.
            case R.id.layout_tab_introduce:
            case R.id.view_tab_introduce:
                if (tabSelect != 1) {
                    tabSelect = 1;
                    selectTab(tabSelect);
                }
                line_introduce.setSelected(true);
                line_dynamic.setSelected(false);
                line_arround.setSelected(false);
                scrollView.scrollToChildView(findViewById(R.id.layout_house_huxing));
                break;
            // Either huxin or dynamic view sets tab index 0, underlines dynamic and scrolls to the
            // layout_dongtai section.
            case R.id.layout_tab_huxin:
            case R.id.view_tab_dynamic:
                if (tabSelect != 0) {
                    tabSelect = 0;
                    selectTab(tabSelect);
                }
                line_dynamic.setSelected(true);
                line_introduce.setSelected(false);
                line_arround.setSelected(false);

                scrollView.scrollToChildView(findViewById(R.id.layout_dongtai));
                break;
            case R.id.layout_tab_arround:
            case R.id.view_tab_arround:
                if (tabSelect != 2) {
                    tabSelect = 2;
                    selectTab(tabSelect);
                }
                line_dynamic.setSelected(false);
                line_introduce.setSelected(false);
                line_arround.setSelected(true);

                scrollView.scrollToChildView(findViewById(R.id.layout_house_arround));
                break;
            // The adviser case changes only the tab index and the scroll position. The three
            // underline states stay as they were.
            case R.id.layout_tab_adviser:
            case R.id.view_tab_adviser:
                if (tabSelect != 3) {
                    tabSelect = 3;
                    selectTab(tabSelect);
                }
                scrollView.scrollToChildView(findViewById(R.id.layout_house_adviser));
                break;
        }
    }

    /**
     * 检查楼盘是否添加到海报
     */
    private void checkPosterAdded() {
        // Asks the server whether this broker already has a poster for the building. The reply
        // decides which of the two showAddDialog variants appears.
        showLoadingDialog();
        Subscriber<CRLLResponse<String>> subscriber = new Subscriber<CRLLResponse<String>>() {
            @Override
            public void onCompleted() {
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
                ToastUtils.showToast(context, getString(R.string.server_error));
            }

            @Override
            public void onNext(CRLLResponse<String> stringCRLLResponse) {
                if (!getNetHandler().checkResult(HouseDetailActivity.this, stringCRLLResponse)) {
                    return;
                }
                // Only the string "1" counts as added. An empty or other value offers to create
                // the poster instead.
                if (!TextUtils.isEmpty(stringCRLLResponse.getObjValue()) && stringCRLLResponse.getObjValue().equals("1")) {
                    added = true;
                    showAddDialog("进入海报", "您已经将楼盘添加到海报,是否进入海报?", added);
                } else {
                    added = false;
                    showAddDialog("添加到海报", "是否将该楼盘添加到海报?", added);
                }
            }
        };
        JsonObject jsonObject = new JsonObject();
        // The broker id comes from the stored user info, so this path assumes a logged-in user.
        // The bu_add case checks login before calling it.
        jsonObject.addProperty("brokerId", UserManager.getInstance().getUserInfo().getId());
        jsonObject.addProperty("buildingId", buildId);
        getNetHandler().checkPoster(subscriber, jsonObject);
    }

    /**
     * The five section headers share one layout containing an img and a title child. Each header
     * is found by its own id and then given its icon and caption.
     */
    private void initTitle() {
        attribute_layout_title_layout = (AutoRelativeLayout) findViewById(R.id.attribute_layout_title_layout);
        traffic_layout_title_layout = (AutoRelativeLayout) findViewById(R.id.traffic_layout_title_layout);
        house_type_layout_title_layout = (AutoRelativeLayout) findViewById(R.id.house_type_layout_title_layout);
        adviser_layout_title_layout = (AutoRelativeLayout) findViewById(R.id.adviser_layout_title_layout);
        dynamic_type_layout = (AutoRelativeLayout) findViewById(R.id.dynamic_type_layout);

        ((ImageView) attribute_layout_title_layout.findViewById(R.id.img)).setImageResource(R.drawable.icon_house);
        ((ImageView) house_type_layout_title_layout.findViewById(R.id.img)).setImageResource(R.drawable.icon_hu);
        ((ImageView) traffic_layout_title_layout.findViewById(R.id.img)).setImageResource(R.drawable.icon_arround);
        ((ImageView) adviser_layout_title_layout.findViewById(R.id.img)).setImageResource(R.drawable.icon_adviser);
        ((ImageView) dynamic_type_layout.findViewById(R.id.img)).setImageResource(R.drawable.ic_build_dynamic);

        ((TextView) attribute_layout_title_layout.findViewById(R.id.title)).setText(R.string.txt_tag_houses_introduction);
        ((TextView) house_type_layout_title_layout.findViewById(R.id.title)).setText(R.string.txt_pic_houses_effect);
        ((TextView) traffic_layout_title_layout.findViewById(R.id.title)).setText(R.string.txt_tag_houses_traffic);
        ((TextView) adviser_layout_title_layout.findViewById(R.id.title)).setText(R.string.txt_tag_houses_advi);
        ((TextView) dynamic_type_layout.findViewById(R.id.title)).setText("楼盘动态");
    }

    private void initBanner() {
        // On each page change, the counter shows the one-based position, so position 2 of 5 images
        // reads 3/5. In VR mode, reaching a VR item with no link turns VR mode off.
        convenientBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (bannerImages != null) {
                    banner_page.setText(String.format("%d/%d", position + 1, bannerImages.size()));
                }
                if (banner_vp.isSelected()) {
                    // The size check keeps position from indexing past the VR item list. Positions
                    // beyond that list leave VR mode unchanged.
                    if (buildDetail.getVrItems().size() > position)
                        if (buildDetail.getVrItems().get(position).getVrUrl() == null || buildDetail.getVrItems().get(position).getVrUrl().length() <= 0) {
                            banner_vr.setVisibility(View.GONE);
                            banner_vp.setSelected(false);
                        }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Toggles the banner between VR images and normal pictures. It restarts the counter at 1
        // and shows the VR button only while VR images are displayed.
        banner_vp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.isSelected()) {
                    bannerImages = picmages;
                    initBannerData();
                    convenientBanner.notifyDataSetChanged();
                    if (bannerImages != null) {
                        banner_page.setText(String.format("%d/%d", 1, bannerImages.size()));
                    }
                    v.setSelected(false);
                    banner_vr.setVisibility(View.GONE);
                } else {
                    bannerImages = vrImages;
                    initBannerData();
                    convenientBanner.notifyDataSetChanged();
                    if (bannerImages != null) {
                        banner_page.setText(String.format("%d/%d", 1, bannerImages.size()));
                    }
                    v.setSelected(true);
                    banner_vr.setVisibility(View.VISIBLE);
                }
            }
        });
        // Opens the VR page for the current banner item, passing its house type as the title. If
        // the lookup throws, the web view still starts, with only the extras set before the
        // failure.
        banner_vr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HouseDetailActivity.this, WebViewActivity.class);
                try {
                    i.putExtra("TITLE", "" + buildDetail.getVrItems().get(convenientBanner.getCurrentItem()).getHouseType());
                    i.putExtra("URL", "" + buildDetail.getVrItems().get(convenientBanner.getCurrentItem()).getVrUrl());
                } catch (Exception e) {
                }
                startActivity(i);
            }
        });
    }

    /**
     * vp 图片
     * @param picItems
     */
    private void setBannerView(List<BuildDetail.PicItem> picItems) {
        // A null or empty picture list returns before VR images are built, so the banner stays
        // empty even when VR items exist.
        if (picItems == null)
            return;
        if (picItems.isEmpty())
            return;

        if (buildDetail.getVrItems() != null && buildDetail.getVrItems().size() > 0) {
            // VR mode starts on only when the first VR item has a non-empty link. The VR image
            // list below is built whenever VR items exist.
            if (buildDetail.getVrItems().get(0).getVrUrl() != null && buildDetail.getVrItems().get(0).getVrUrl().length() > 0) {
                banner_vp.setSelected(true);
                banner_vr.setVisibility(View.VISIBLE);
            }
            vrImages = new ArrayList<>();
            for (BuildDetail.VR vr : buildDetail.getVrItems()) {
                if (vr.getHousePics() != null && vr.getHousePics().size() > 0) {
                    String housepic = vr.getHousePics().get(0).getHouseTypePic(); //户型图
                    if (!TextUtils.isEmpty(housepic)) {
                        // URLs that already begin with the image prefix are used as given. Any
                        // other URL gets the configured image host prepended.
                        if (housepic.startsWith(Constant.IMAGE_PREFIX)) {
                            vrImages.add(housepic);
                        } else {
                            vrImages.add(ConfigManager.getINSTANCE().getImgHost() + housepic);
                        }
                    }
                }
            }
        }

        picmages = new ArrayList<>();

        for (BuildDetail.PicItem picItem : picItems) { //图片
            if (TextUtils.isEmpty(picItem.getPicUrl()) == false) {
                if (picItem.getPicUrl().startsWith(Constant.IMAGE_PREFIX)) {
                    picmages.add(picItem.getPicUrl());
                } else {
                    picmages.add(ConfigManager.getINSTANCE().getImgHost() + picItem.getPicUrl());
                }
            }
        }
        // VR images take priority. For example, two usable VR pictures and five photos start the
        // banner on the two VR pictures.
        if (vrImages != null && vrImages.size() > 0) //vr优先
            bannerImages = vrImages;
        else
            bannerImages = picmages;
        initBannerData();
    }

    private void initBannerData() {
        // Gives the banner the current bannerImages list and a factory that makes one network
        // image holder per page.
        convenientBanner.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, bannerImages);
    }

    private void initTip(String[] tips) {
        flowlayout.setAdapter(new TagAdapter<String>(tips) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                return getTipView(position, s);
            }
        });
    }

    private View getTipView(int i, String s) {
        View view = LayoutInflater.from(context).inflate(R.layout.tip_view, null, false);
        View tipLayout = view.findViewById(R.id.tip_view_layout);
        TextView tipStr = (TextView) view.findViewById(R.id.tip);
        // Cycles through the three style slots starting at slot 1: tag 0 uses slot 1, tag 1 uses
        // slot 2, tag 2 uses slot 0.
        tipLayout.setBackgroundResource(tip_bg[(i + 1) % 3]);
        tipStr.setText(s);
        tipStr.setTextColor(context.getResources().getColor(tip_color[(i + 1) % 3]));
        return view;
    }

    /**
     * Loads the building's advisers. A null or empty reply leaves both lists and the toggle
     * unchanged.
     */
    private void getAdvisers(String buildId) {
        Subscriber<CRLLResponse<List<Adviser>>> subscriber = new Subscriber<CRLLResponse<List<Adviser>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast(context, getString(R.string.server_error));
            }

            @Override
            public void onNext(CRLLResponse<List<Adviser>> listCRLLResponse) {
                if (!getNetHandler().checkResult(HouseDetailActivity.this, listCRLLResponse)) {
                    return;
                }
                if (listCRLLResponse.getObjValue() != null && listCRLLResponse.getObjValue().size() > 0) {
                    mAdvisers.clear();
                    mAllAdvisers.clear();
                    mAllAdvisers.addAll(listCRLLResponse.getObjValue());
                    // More than five advisers shows the first five plus the toggle. For example, 8
                    // advisers gives 5 rows and a visible toggle, while 4 advisers gives 4 rows
                    // and no toggle.
                    if (mAllAdvisers.size() > 5) {
                        for (int i = 0; i < 5; i++) {
                            mAdvisers.add(mAllAdvisers.get(i));
                        }
                        adviser_toggle.setVisibility(View.VISIBLE);
                    } else {
                        adviser_toggle.setVisibility(View.GONE);
                        mAdvisers.addAll(listCRLLResponse.getObjValue());
                    }
                    // Every fresh load starts collapsed, so the tag is set to 0 for adviserToggle.
                    showAdviseTextToggle(true);
                    adviseAdapter.notifyDataSetChanged();
                }
            }
        };
        getNetHandler().getRealtyConsultant(subscriber, buildId);
    }

    /**
     * true writes the collapsed state: expand text, open arrow, tag 0. false writes the expanded
     * state: collapse text, close arrow, tag 1.
     */
    private void showAdviseTextToggle(boolean showFlag) {
        if (showFlag) {
            adviser_toggle_text.setText("展开");
            adviser_toggle_img.setImageResource(R.drawable.icon_open);
            adviser_toggle.setTag(0);
        } else {
            adviser_toggle_img.setImageResource(R.drawable.icon_close);
            adviser_toggle_text.setText("收起");
            adviser_toggle.setTag(1);
        }
    }

    /**
     * The tag read below is set by the adviser response that shows the toggle. Notify runs after
     * the list is refilled.
     */
    private void adviserToggle() {
        mAdvisers.clear();
        // With 8 advisers: tag 0 shows all 8 and sets tag 1, and the next tap shows 5 and sets tag
        // 0. Five or fewer advisers stay fully shown either way.
        if ((int) adviser_toggle.getTag() == 0) {
            mAdvisers.addAll(mAllAdvisers);
            showAdviseTextToggle(false);
        } else {
            if (mAllAdvisers.size() > 5) {
                for (int i = 0; i < 5; i++) {
                    mAdvisers.add(mAllAdvisers.get(i));
                }
                showAdviseTextToggle(true);
            } else {
                mAdvisers.addAll(mAllAdvisers);
                showAdviseTextToggle(false);
            }
        }
        adviseAdapter.notifyDataSetChanged();
    }

    private void getBuildingInfo(String buildId) {
        Subscriber<CRLLResponse<BuildDetail>> subscriber = new Subscriber<CRLLResponse<BuildDetail>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast(context, getString(R.string.server_error));
            }

            @Override
            public void onNext(CRLLResponse<BuildDetail> buildDetailCRLLResponse) {
                if (!getNetHandler().checkResult(HouseDetailActivity.this, buildDetailCRLLResponse)) {
                    return;
                }
                // The detail is stored before setContent runs, because later click handlers and
                // initMap read the field rather than the parameter.
                buildDetail = buildDetailCRLLResponse.getObjValue();
                setContent(buildDetail);
            }
        };
        getNetHandler().getBuildingInfo(subscriber, buildId);
    }

    /**
     * 楼盘详情数据
     * @param buildDetail
     */
    private void setContent(final BuildDetail buildDetail) {
        // A null detail leaves the whole screen in its layout defaults.
        if (buildDetail == null) {
            return;
        }
        this.setBannerView(buildDetail.getPicItems()); //vp 图片
        // The poster view appears only when a poster URL exists. Its page receives that URL and a
        // QR link built from the share base URL plus the building id.
        if (buildDetail.getPosterUrl() != null && buildDetail.getPosterUrl().length() > 0) {
            hb.setVisibility(View.VISIBLE);
            hb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(HouseDetailActivity.this, HBActivity.class);
                    i.putExtra("hbUrl", buildDetail.getPosterUrl());
                    i.putExtra("QR_URL", ConfigManager.getINSTANCE().getConfig().getShareBuildingURL() + buildDetail.getId());
                    startActivity(i);
                }
            });
        }

        // Each text field below is written only when its value is non-empty. Missing values keep
        // whatever the layout already shows.
        if (!TextUtils.isEmpty(buildDetail.getRatio())) {
            yongjin.setText(buildDetail.getRatio());
        }

        if (!TextUtils.isEmpty(buildDetail.getName())) {
            houseName.setText(buildDetail.getName());
        }

        if (!TextUtils.isEmpty(buildDetail.getDiscount())) {
            discount.setText(buildDetail.getDiscount());
        }

        if (!TextUtils.isEmpty(buildDetail.getDiscountEndTime())) {
            limit.setText(buildDetail.getDiscountEndTime());
        }

        if (!TextUtils.isEmpty(buildDetail.getFitmentLevelName())) {
            decoration.setText(buildDetail.getFitmentLevelName());
        }

        if (!TextUtils.isEmpty(buildDetail.getDeliveryTime())) {
            over.setText(buildDetail.getDeliveryTime());
        }

        if (!TextUtils.isEmpty(buildDetail.getSummary())) {
            sale.setText(buildDetail.getSummary());
        }

        if (!TextUtils.isEmpty(buildDetail.getBriefIntroduction())) {
            proj.setText(buildDetail.getBriefIntroduction());
        }
        if (!TextUtils.isEmpty(buildDetail.getSaleStartAt())) {
            tvOpenDate.setText(buildDetail.getSaleStartAt());
        }

        if (!TextUtils.isEmpty(buildDetail.getPrice())) {
            price.setText(buildDetail.getPrice());
        }

        //简介
        try {
            // The brief introduction is parsed as HTML. A parse failure is logged and leaves the
            // text unchanged.
            if (!TextUtils.isEmpty(buildDetail.getBriefIntroduction())) {
                tv_brief_introduction.setText(Html.fromHtml(buildDetail.getBriefIntroduction()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The recommendation count always shows a value, with 0 次 when the count is empty.
        if (!TextUtils.isEmpty(buildDetail.getRecommendedNum())) {
            recommentSucessfulNum.setText(buildDetail.getRecommendedNum() + " 次");
        } else {
            recommentSucessfulNum.setText("0 次");
        }

        if (!TextUtils.isEmpty(buildDetail.getDeliveryTime())) {
            tvDeliveryDate.setText(buildDetail.getDeliveryTime());
        }

        if (!TextUtils.isEmpty(buildDetail.getSummary())) {
            txt_summary.setText(buildDetail.getSummary());
        }

        if (!TextUtils.isEmpty(buildDetail.getArea())) {
            txt_area.setText(buildDetail.getArea());
        }

        if (!TextUtils.isEmpty(buildDetail.getSalePoint())) {
            txt_dynamic.setText(buildDetail.getSalePoint());
        }

        // Runs after buildDetail is set, because initMap reads coordinates and the name from the
        // field.
        initMap();

        if (!TextUtils.isEmpty(buildDetail.getTrafficCfg())) {
            traffic.setText(buildDetail.getTrafficCfg());
        }

        if (!TextUtils.isEmpty(buildDetail.getBuildingType())) {
            // The type string is split on the Chinese enumeration comma, so a value made of two
            // parts joined by 、 yields two tags.
            String[] tips = buildDetail.getBuildingType().split("、");
            for (int i = 0; i < tips.length; i++) {
                View view = getTipView(i, tips[i]);
                flowlayout.addView(view);
            }
            initTip(tips);
        }

        if (buildDetail.getItems() != null)
            setGws(buildDetail.getItems());

        if (buildDetail.getHouseTypeItems() != null && !buildDetail.getHouseTypeItems().isEmpty())
            setHouseType(buildDetail.getHouseTypeItems());

        // Visitors and personal users see the favorite button. Every other identity loses both
        // favorite and recommend, and the share button is shifted right.
        int userIdentity = UserManager.getInstance().getIdentity();

        if (userIdentity == Constant.VISITOR || Constant.PERSONAL == userIdentity) {
            collonLayout.setVisibility(View.VISIBLE);
        } else {//不显示收藏和直接推荐
            collonLayout.setVisibility(View.GONE);
            shareLayout.post(new Runnable() {
                @Override
                public void run() {
                    // Moves shareLayout so its right edge meets the screen edge. With a 1080 px
                    // screen and a right edge at 900, the translation is 180. It is posted so that
                    // getRight is read later, after layout has had a chance to place the view.
                    ViewHelper.setTranslationX(shareLayout, (ScreenUtils.getScreenWidth(context) - shareLayout.getRight()));
                }
            });
            appointmentNowLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Builds a Baidu static map URL that is centered on and marks the building's X,Y coordinates,
     * at zoom 11 and scale 1.
     */
    private void initMap() {
        String centerPoint = buildDetail.getAddressX() + "," + buildDetail.getAddressY();
        int width = ivMap.getMeasuredWidth();
        int height = ivMap.getMeasuredHeight();
        final int zoom = 11;
        final int scale = 1;
        // The size is capped at 1000 px per side, so a 1200 by 500 view requests a 1000 by 500
        // image.
        if (width > 1000)
            width = 1000;
        if (height > 1000)
            height = 1000;
        String mapUrl = String.format("http://api.map.baidu.com/staticimage?center=%s&width=%d&height=%d&zoom=%d&scale=%d&markers=%s", centerPoint, width, height, zoom, scale, centerPoint);
        LogUtils.d("mapUrl " + mapUrl);

        MTImageLoader.loadImage(context, ivMap, mapUrl);
        // A tap opens the full map with the building name and raw X and Y values.
        ivMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MapActivity.class);
                intent.putExtra("buildName", buildDetail.getName());
                intent.putExtra("X", buildDetail.getAddressX());
                intent.putExtra("Y", buildDetail.getAddressY());
                startActivity(intent);
            }
        });
    }

    /**
     * Appends one adviser row per Gw in list order, each resized by the auto-layout helper before
     * it is added.
     */
    private void setGws(List<BuildDetail.Gw> gws) {
        int index = 0;
        for (final BuildDetail.Gw gw : gws) {
            View view = addGw(gw, index++);
            AutoUtils.autoSize(view);
            ll_gw.addView(view);
        }
    }

    private void setHouseType(List<BuildDetail.HouseTypeItems> houseTypeItems) {
        int index = 0;
        for (final BuildDetail.HouseTypeItems houseTypeItem : houseTypeItems) {
            View view = addOneHuStylePic(houseTypeItem, index++);
            AutoUtils.autoSize(view);
            llHustylePic.addView(view);
        }
    }

    private View addGw(final BuildDetail.Gw gw, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gw, null);
        ImageView pic = (ImageView) view.findViewById(R.id.gw_pic);
        TextView tvName = (TextView) view.findViewById(R.id.gw_name);
        ImageView gw_tel = (ImageView) view.findViewById(R.id.gw_tel);

        tvName.setText(gw.getName());
        // Images with the prefix load as given; other images get the configured host prepended. An
        // empty picture URL leaves the image view unset.
        if (!TextUtils.isEmpty(gw.getPicUrl()))
            if (gw.getPicUrl().trim().startsWith(Constant.IMAGE_PREFIX)) {
                MTImageLoader.loadImage(context, pic, gw.getPicUrl(), 1000);
            } else {
                MTImageLoader.loadImage(context, pic, ConfigManager.getINSTANCE().getImgHost() + gw.getPicUrl(), 1000);
            }


        // A tap stores this adviser's phone in the shared phone field when it is non-empty, then
        // asks for confirmation before contact() dials.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(gw.getPhone()) == false) {
                    phone = gw.getPhone();
                }
                if (phone == null) {
                    phone = "";
                }
                Utils.getDialog(context, "提示", "确认拨打" + phone.trim() + "?",
                        "确定", "取消", new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                contact();
                            }
                        }).show();
            }
        });
        return view;
    }

    /**
     * Builds one house-type row showing type and area. It becomes clickable only when it has a
     * picture URL.
     */
    private View addOneHuStylePic(final BuildDetail.HouseTypeItems houseTypeItemses, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_build_detail_hustyle, null);
        ImageView iv = (ImageView) view.findViewById(R.id.iv_style_houses);
        TextView tv = (TextView) view.findViewById(R.id.txt_style_houses);
        TextView area_tv = (TextView) view.findViewById(R.id.txt_style_area);
        TextView name_tv = (TextView) view.findViewById(R.id.txt_hustyle_name);

        tv.setText(houseTypeItemses.getHousePicType() + "  " + houseTypeItemses.getHouseTypeArea());
        name_tv.setText(houseTypeItemses.getHousePicType());
        area_tv.setText(houseTypeItemses.getHouseTypeArea());

        if (!TextUtils.isEmpty(houseTypeItemses.getPicUrl())) {
            if (houseTypeItemses.getPicUrl().toString().trim().startsWith(Constant.IMAGE_PREFIX)) {
                MTImageLoader.loadImage(context, iv, houseTypeItemses.getPicUrl());
            } else {
                MTImageLoader.loadImage(context, iv, ConfigManager.getINSTANCE().getImgHost() + houseTypeItemses.getPicUrl());
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the house pictures into an ArrayList so the list can travel as an
                    // intent extra to the picture screen, along with the type title and
                    // description.
                    Iterator<BuildDetail.HousePics> iterator = houseTypeItemses.getHousePics().iterator();
                    String title = houseTypeItemses.getHouseType();
                    String content = houseTypeItemses.getHouseTypeDesc();
                    ArrayList<BuildDetail.HousePics> picArrayList = new ArrayList<BuildDetail.HousePics>();
                    while (iterator.hasNext()) {
                        picArrayList.add(iterator.next());
                    }

                    Intent intent = new Intent(HouseDetailActivity.this, ImageBuildingHuActivity.class);
                    intent.putExtra("HOUSEPICS", picArrayList);
                    intent.putExtra("title", title);
                    intent.putExtra("content", content);
                    startActivity(intent);
                }
            });
        }
        return view;
    }

    /**
     * Queries the favorite state and updates the icon and isCollent. Status "0" with value "1"
     * means favorited; every other reply, including a failed status, shows the building as not
     * favorited.
     */
    private void isCollect(String id) {
        showLoadingDialog();
        Subscriber<CRLLResponse<String>> subscriber = new Subscriber<CRLLResponse<String>>() {
            @Override
            public void onCompleted() {
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
            }

            @Override
            public void onNext(CRLLResponse<String> baseResponse) {
                if ("0".equals(baseResponse.getStatus())) {
                    if ("1".equals(baseResponse.getObjValue())) {
                        iconCollection.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_collectioned), null, null);
                        isCollent = true;
                    } else {
                        iconCollection.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_collection), null, null);
                        isCollent = false;
                    }
                } else {
                    iconCollection.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_collection), null, null);
                    isCollent = false;
                }
            }
        };
        getNetHandler().isCollect(subscriber, id);
    }

    /**
     * Adds the favorite with type "0". On success it re-queries with isCollect instead of flipping
     * the icon locally, so the icon matches the server.
     */
    private void collect(final String id) {
        showLoadingDialog();
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
                ToastUtils.showToast(context, getString(R.string.server_error));
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                if (!getNetHandler().checkResult(HouseDetailActivity.this, baseResponse)) {
                    return;
                }
                isCollect(id);
                ToastUtils.showToast(context, baseResponse.getMessage());
            }
        };
        getNetHandler().collect(subscriber, id, "0");
    }

    /**
     * Removes the favorite, then re-queries the state the same way collect does.
     */
    private void delCollect(final String id) {
        showLoadingDialog();
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
                ToastUtils.showToast(context, getString(R.string.server_error));
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                if (!getNetHandler().checkResult(HouseDetailActivity.this, baseResponse)) {
                    return;
                }
                isCollect(id);
                ToastUtils.showToast(context, baseResponse.getMessage());
            }
        };
        getNetHandler().delCollect(subscriber, id);
    }

    /**
     * Dials at once when CALL_PHONE is granted. Otherwise it requests the permission, and
     * onRequestPermissionsResult calls back here once it is granted.
     */
    private void contact() {
        int rst = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
        if (PackageManager.PERMISSION_DENIED == rst) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE},
                    Constant.REQUECT_CALL_PHONE);
        } else {
            this.requestContactSuccess();
        }
    }

    /**
     * Checks the permission again before dialing, since this public method can be reached without
     * going through contact().
     */
    public void requestContactSuccess() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (phone == null) {
            phone = "";
        }
        // ACTION_CALL dials directly, not through the dialer screen. An empty phone yields a bare
        // tel: URI.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone.trim()));
        startActivity(intent);
    }

    /**
     * Called when the CALL_PHONE request is denied or cancelled; it only shows a toast.
     */
    public void requestContactFailed() {
        ToastUtils.showToast(context, "请同意拨打电话权限请求");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == Constant.REQUECT_CALL_PHONE) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.contact();
            } else {
                this.requestContactFailed();
            }
        }
    }

    /**
     * The click listener is attached after show(). Taps on share items call back into the three
     * share methods below.
     */
    private void showShareDialog() {
        ShareDialog shareDialog = new ShareDialog(context, R.style.Dialog);
        shareDialog.show();
        shareDialog.setShareItemClickListening(this);
    }

    @Override
    public void shareWeChatFriend() {
        if (buildDetail == null) {
            return;
        }
        // The share link is the configured base URL plus the building id. The list picture is made
        // absolute by getShareImageUrl, and an empty picture gives an empty image URL.
        String url = ConfigManager.getINSTANCE().getConfig().getShareBuildingURL() + buildDetail.getId();
        String imagUrl = getShareImageUrl(buildDetail.getListPic());
        ShareManager.shareWeixinFriend(this, url, buildDetail.getName(), buildDetail.getSummary(), imagUrl, 1);
    }

    @Override
    public void shareWeChatMoments() {
        if (buildDetail == null) {
            return;
        }
        String url = ConfigManager.getINSTANCE().getConfig().getShareBuildingURL() + buildDetail.getId();
        String imgUrl = getShareImageUrl(buildDetail.getListPic());
        ShareManager.shareWeixinMoments(this, url, buildDetail.getName(),buildDetail.getSummary(), imgUrl, 1);
    }

    @Override
    public void shareMessage() {
        if (buildDetail == null) {
            return;
        }
        // The SMS body is only the share link, and the building name goes along as the second
        // argument.
        String smsBody = ConfigManager.getINSTANCE().getConfig().getShareBuildingURL() + buildDetail.getId();
        ShareManager.shareSMS(this, smsBody, buildDetail.getName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventMessage(EventbusMessage eventbusMessage) {
        eventbusMessage.getType();
    }

    @Override
    public void onScrollChanged(LinkageScrollView scrollView, int x, int y, int oldx, int oldy) {

    }

    @Override
    public void firstVisiPosition(int firstVisible) {
        Log.e("position", firstVisible + "");
        // Maps the first visible child index to a tab, but only while the scroll view reports a
        // touch scroll: 10 to 11 gives tab 0, 12 to 13 tab 1, 14 to 19 tab 2, and 20 or more tab
        // 3. For example, 15 selects tab 2, and any index below 10 changes nothing.
        if (firstVisible >= 10) {
            if (scrollView.isTouchScroll()) {
                if (firstVisible >= 10 && firstVisible < 12) {
                    this.selectTab(0);
                } else if (firstVisible >= 12 && firstVisible < 14) {
                    this.selectTab(1);
                } else if (firstVisible >= 14 && firstVisible < 20) {
                    this.selectTab(2);
                } else if (firstVisible >= 20) {
                    this.selectTab(3);
                }
            }
        }

    }

    /**
     * Confirming the added variant opens the poster screen for this building. Confirming the other
     * variant creates the poster, and that request then opens the screen itself.
     */
    private void showAddDialog(String title, String message, final boolean added) {
        if (added) {
            Utils.getDialog(context, title,
                    message,
                    "确定", "取消", new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            Intent intent = new Intent(HouseDetailActivity.this, HouseAdvertisementActivity.class);
                            intent.putExtra("BUILDID", buildId);
                            startActivity(intent);
                        }
                    }).show();
        } else {
            Utils.getDialog(context, title,
                    message,
                    "确定", "取消", new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            addPoster(UserManager.getInstance().getUserInfo().getId(), buildId);
                        }
                    }).show();
        }
    }

    /**
     * 添加楼盘海报
     * @param brokerId 经纪人id
     * @param buildId  楼盘id
     */
    private void addPoster(String brokerId, final String buildId) {
        // The loading dialog is shown from onStart, so it appears when the request subscribes. On
        // success the added flag is set, the poster screen opens and the server message is shown.
        Subscriber<CRLLResponse<BaseResponse>> subscriber = new Subscriber<CRLLResponse<BaseResponse>>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }

            @Override
            public void onCompleted() {
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
                ToastUtils.showToast(context, getString(R.string.server_error));
            }

            @Override
            public void onNext(CRLLResponse<BaseResponse> baseResponseCRLLResponse) {
                if (!getNetHandler().checkResult(HouseDetailActivity.this, baseResponseCRLLResponse)) {
                    return;
                }
                added = true;
                Intent intent = new Intent(HouseDetailActivity.this, HouseAdvertisementActivity.class);
                intent.putExtra("BUILDID", buildId);
                startActivity(intent);
                ToastUtils.showToast(context, baseResponseCRLLResponse.getMessage());
            }
        };
        getNetHandler().addPoster(subscriber, brokerId, buildId);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The tab bar's height is known only after layout, so it is handed to the scroll view
            // each time the window gains focus.
            scrollView.setTopHeight(layout_tab.getHeight());
        }
    }

    /**
     * Adapter callback for one adviser row. It posts the same RECOMMENT event as the bottom bar,
     * with the adviser's id and name added.
     */
    @Override
    public void recomment(Adviser adviser) {
        if (!LoginManager.getInstance().isLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            if (adviser == null || buildDetail == null) {
                return;
            }
            RecommentMessage message = new RecommentMessage();
            message.setBuildId(buildDetail.getId());
            message.setBuildName(buildDetail.getName());
            message.setCityId(buildDetail.getCity());
            message.setCityName(buildDetail.getCityName());
            message.setAdviserId(adviser.getId());
            message.setAdviserName(adviser.getName());
            EventBus.getDefault().post(new EventbusMessage(EventBusType.RECOMMENT, message));
        }
    }

    private String getShareImageUrl(String url) {
        String shareUrl = "";
        // Both null and whitespace-only input return an empty string. Input that starts with the
        // image prefix is returned as given; anything else, such as a relative path a/b.jpg, gets
        // the configured image host prepended.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(url.trim())) {
            return "";
        }
        if (url.trim().startsWith(Constant.IMAGE_PREFIX)) {
            shareUrl = url;
        } else {
            shareUrl = ConfigManager.getINSTANCE().getImgHost() + url;
        }
        return shareUrl;
    }
}
