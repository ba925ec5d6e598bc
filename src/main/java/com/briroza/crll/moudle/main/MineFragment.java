/*
 * Builds the "mine" tab, whose content depends on the stored identity: broker (PERSONAL),
 * organisation (ORG) or direct sub-organisation (SUB_ORG). Each onResume and each login or
 * user-info event runs getNetData. getNetData toggles row visibility, then starts requests whose
 * subscribers write results into the bound views. onClick is the one handler for all clickable
 * rows and opens the matching activity or web page. orgRankNo carries the rank from one request to
 * the rank screen, and scrolly carries the title-bar threshold from layout to the scroll listener.
 */
package com.briroza.crll.moudle.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briroza.crll.R;
import com.briroza.crll.base.CLMPBaseFragment;
import com.briroza.crll.common.utils.Utils;
import com.briroza.crll.common.widget.CommissionHistogramView;
import com.briroza.crll.common.widget.CommissionView;
import com.briroza.crll.common.widget.ObservableScrollView;
import com.briroza.crll.common.widget.SuperTextView;
import com.briroza.crll.config.AppConfig;
import com.briroza.crll.constant.Constant;
import com.briroza.crll.constant.EventBusType;
import com.briroza.crll.entity.BrokerageSummary;
import com.briroza.crll.entity.ClientStatusMap;
import com.briroza.crll.entity.EventbusMessage;
import com.briroza.crll.entity.ImportCustoms;
import com.briroza.crll.entity.UserInfo;
import com.briroza.crll.manager.ConfigManager;
import com.briroza.crll.manager.LoginManager;
import com.briroza.crll.manager.UserManager;
import com.briroza.crll.moudle.commission.CommissionActivity;
import com.briroza.crll.moudle.custom.MineCustomActivity;
import com.briroza.crll.moudle.login.LoginActivity;
import com.briroza.crll.moudle.mine.MineAdvertisementActivity;
import com.briroza.crll.moudle.mine.MineOrgSeetingsActivity;
import com.briroza.crll.moudle.mine.MineScoreActivity;
import com.briroza.crll.moudle.mine.MineSeetingsActivity;
import com.briroza.crll.moudle.mine.MyCollectionActivity;
import com.briroza.crll.moudle.mine.MyRankActivity;
import com.briroza.crll.moudle.org.OrgChangPasswordActivity;
import com.briroza.crll.moudle.units.WebViewActivity;
import com.briroza.crll.network.CRLLResponse;
import com.briroza.crll.network.NetHandler;
import com.movitech.library.MTImageLoader;
import com.movitech.library.utils.LogUtils;
import com.movitech.library.utils.ToastUtils;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class MineFragment extends CLMPBaseFragment {

    private static final String TAG = "MineFragment";
    @Bind(R.id.header)
    ImageView header;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.user_identity)
    TextView userIdentity;
    @Bind(R.id.user_certification_status)
    TextView userCertificationStatus;
    @Bind(R.id.diamond_level_title)
    TextView diamondLevelTitle;
    @Bind(R.id.diamond_level_layout)
    AutoLinearLayout diamondLevelLayout;
    @Bind(R.id.current_ranking_title)
    TextView currentRankingTitle;
    @Bind(R.id.current_ranking)
    TextView currentRanking;
    @Bind(R.id.rank)
    SuperTextView rank;
    @Bind(R.id.mine_collection)
    SuperTextView mineCollection;
    @Bind(R.id.mine_platform)
    SuperTextView minePlatform;
    @Bind(R.id.mine_adout_me)
    SuperTextView mineAdoutMe;
    @Bind(R.id.total_commission_layout)
    AutoRelativeLayout totalCommissionLayout;
    @Bind(R.id.wait_commission_layout)
    AutoLinearLayout waitCommissionLayout;
    @Bind(R.id.grant_commission_layout)
    AutoLinearLayout grantCommissionLayout;
    @Bind(R.id.ok_commission_layout)
    AutoLinearLayout okCommissionLayout;
    @Bind(R.id.import_custom_layout)
    AutoLinearLayout importCustomLayout;
    @Bind(R.id.recomment_success_custom_layout)
    AutoLinearLayout recommentSuccessCustomLayout;
    @Bind(R.id.arleay_see_house)
    TextView arleaySeeHouse;
    @Bind(R.id.arleay_signed_layout)
    AutoLinearLayout arleaySignedLayout;
    @Bind(R.id.mine_org_rank)
    SuperTextView mineOrgRank;
    @Bind(R.id.mine_org_change_password)
    SuperTextView mineOrgChangePassword;
    @Bind(R.id.code)
    SuperTextView code;
    @Bind(R.id.mine_poster)
    SuperTextView mine_poster;
    @Bind(R.id.mine_score)
    SuperTextView mine_score;
    @Bind(R.id.total_commission)
    TextView totalCommission;
    @Bind(R.id.wait_commission)
    TextView waitCommission;
    @Bind(R.id.grant_commission)
    TextView grantCommission;
    @Bind(R.id.ok_commission)
    TextView okCommission;
    @Bind(R.id.import_custom)
    TextView importCustom;
    @Bind(R.id.recomment_sucessful)
    TextView recommentSucessful;
    @Bind(R.id.arleay_see_house_layout)
    AutoLinearLayout arleaySeeHouseLayout;
    @Bind(R.id.arleay_signed)
    TextView arleaySigned;
    @Bind(R.id.not_level)
    TextView notLevel;
    @Bind(R.id.org_header)
    ImageView orgHeader;
    @Bind(R.id.org_name)
    TextView orgName;
    /**
     * Block with the numeric commission rows; initView shows it for every identity except
     * PERSONAL, which gets layout_commission_histogram instead.
     */
    @Bind(R.id.mine_commission_layout)
    View mine_commission_layout;
    @Bind(R.id.layout_commission_histogram)
    View layout_commission_histogram;
    @Bind(R.id.txt_total_money)
    TextView txt_total_money;

    /**
     * Histogram in the broker header; setProCommission feeds its wait, issued and picked values.
     */
    @Bind(R.id.commissionHistogramView)
    CommissionHistogramView commissionHistogramView;

    /**
     * Broker-header entries that open the same CommissionActivity pages as the commission layouts
     * do.
     */
    @Bind(R.id.commission_waited)
    CommissionView commission_waited;
    @Bind(R.id.commission_issue)
    CommissionView commission_issue;
    @Bind(R.id.commission_picked)
    CommissionView commission_picked;

    /**
     * img_bg and title together define the scroll threshold set up in initView.
     */
    @Bind(R.id.img_bg)
    View img_bg;
    @Bind(R.id.title)
    View title;
    @Bind(R.id.scrollview)
    ObservableScrollView scrollview;
    @Bind(R.id.main_title)
    TextView mainTitle;
    @Bind(R.id.notice)
    ImageView notice;
    /**
     * Inflated layout, kept so initView can find the rows that have no bound field.
     */
    private View root;
    /**
     * Rows found by id in initView rather than bound; they are null until initView has run.
     */
    private View mine_personal_info_layout;
    private View mine_settings_org_info_layout;
    private View mine_major_customers_layout;
    /**
     * Rank text from getOrgFirstDetail, sent as the RANKNO extra; it stays null until a response
     * with a non-empty rank arrives.
     */
    private String orgRankNo;
    /**
     * Scroll offset at which the title bar becomes opaque, computed after layout. It is 0 until
     * then, so early scroll events already count as past it.
     */
    private int scrolly;

    /**
     * Binding comes before init() so any hook it runs finds the bound fields set. attachToRoot is
     * false because the fragment manager adds the returned view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.fragment_mine, container, false);
        ButterKnife.bind(this, root);
        init();
        return root;
    }


    /**
     * Reloads on every resume, so returning from settings, commission or customer screens
     * refreshes the user info and totals.
     */
    @Override
    public void onResume() {
        super.onResume();
        getNetData();
    }

    /**
     * Pairs with the bind in onCreateView and the register in initData; after this the bound
     * fields are null and no more events arrive.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Registered here and unregistered in onDestroyView, so events reach this fragment only while
     * its view exists. EventBus rejects a second register of the same subscriber made without that
     * unregister.
     */
    @Override
    protected void initData() {
        setTAG(TAG);
        EventBus.getDefault().register(this);
    }

    /**
     * Uses rows found in initView, so initView must run first or these calls throw a
     * NullPointerException.
     */
    @Override
    protected void initEvent() {
        mine_personal_info_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MineSeetingsActivity.class);
                startActivity(intent);
            }
        });
        mine_settings_org_info_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MineOrgSeetingsActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Sets up the header once per view creation, using the identity at that moment. Later identity
     * changes through getNetData switch rows but do not redo this header setup.
     */
    @Override
    protected void initView() {
        mine_personal_info_layout = root.findViewById(R.id.mine_personal_info_layout);
        mine_major_customers_layout = root.findViewById(R.id.mine_major_customers_layout);
        mine_settings_org_info_layout = root.findViewById(R.id.mine_settings_org_info_layout);

        // Brokers get the histogram header with a title bar that appears on scroll; other
        // identities get the commission block and no title bar.
        if (UserManager.getInstance().getIdentity() == Constant.PERSONAL) {
            mine_commission_layout.setVisibility(View.GONE);
            layout_commission_histogram.setVisibility(View.VISIBLE);
            title.setVisibility(View.VISIBLE);
            mainTitle.setText("");
            // Heights are read in a posted runnable so they are taken once the views are measured
            // rather than while they are still zero. Example: img_bg 600 px and title 150 px give
            // scrolly 450.
            img_bg.post(new Runnable() {
                @Override
                public void run() {
                    scrolly = img_bg.getHeight() - title.getHeight();
                }
            });
            scrollview.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
                @Override
                public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx,
                                            int oldy) {
                    // With scrolly 450, y 450 shows the title text on the primary colour; y 449
                    // clears the text and sets colour 0, which is fully transparent.
                    if (y >= scrolly) {
                        mainTitle.setText(getString(R.string.txt_mine_activity_main));
                        title.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    } else {
                        mainTitle.setText("");
                        title.setBackgroundColor(0);
                    }
                }
            });
        } else {
            mine_commission_layout.setVisibility(View.VISIBLE);
            layout_commission_histogram.setVisibility(View.GONE);
            title.setVisibility(View.GONE);
        }
        // Assumes the host activity is MainActivity; any other host fails this cast.
        // onHiddenChanged repeats the same badge check.
        if (((MainActivity) getActivity()).hasNewMeassage()) {
            notice.setVisibility(View.VISIBLE);
        } else {
            notice.setVisibility(View.GONE);
        }
    }

    /**
     * Any identity other than the three constants leaves the page as it is. For ORG and SUB_ORG
     * the header is filled at once from stored user info, while the broker header waits for
     * getBrokerInfo.
     */
    protected void getNetData() {
        int identity = UserManager.getInstance().getIdentity();
        LogUtils.d("identity " + identity);
        if (identity == Constant.PERSONAL) {//经纪人
            showPersonalPage();
            getBrokerInfo();
            getBrokerageSummary();
            getPointUser();//导入用户和推荐成功用户
        } else if (identity == Constant.ORG) {//法人
            showOrgPage();
            setOrgUserInfo();
            // orgType "1" for ORG and "0" for SUB_ORG is passed straight into the summary request.
            getOrgBrokerageSummary("1");
            getOrgFirstDetail();

        } else if (identity == Constant.SUB_ORG) {//直属
            showSubOrgPage();
            setOrgUserInfo();
            getOrgFirstDetail();
            getOrgBrokerageSummary("0");
        }
    }

    /**
     * Every listed id is also wired by the binder, which forwards to this method. identity is read
     * once per click and only changes the customer-list positions.
     */
    @OnClick({R.id.rank, R.id.mine_collection, R.id.mine_platform, R.id.mine_adout_me, R.id
            .total_commission_layout, R.id.wait_commission_layout, R.id.grant_commission_layout, R
            .id.ok_commission_layout, R.id.import_custom_layout, R.id
            .recomment_success_custom_layout, R.id.arleay_see_house_layout, R.id
            .arleay_signed_layout, R.id.mine_org_rank, R.id.mine_org_change_password, R.id.code, R
            .id.commission_waited, R.id.commission_issue, R.id.commission_picked,
             R.id.mine_poster, R.id.mine_score, R.id.mine_feedback, R.id.mine_plat_know, R
            .id.message_layout})
    public void onClick(View v) {
        int identity = UserManager.getInstance().getIdentity();
        int position = 0;
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rank://经纪人排行榜
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("URL", AppConfig.getBaseH5() + "rank.html");
                intent.putExtra("TITLE", getString(R.string.mine_rank));
                startActivity(intent);
                break;
            case R.id.mine_collection://我的收藏
                intent = new Intent(getActivity(), MyCollectionActivity.class);
                startActivity(intent);
                break;
            case R.id.mine_platform://平台引荐规则
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("URL", AppConfig.getBaseH5() + "guest.html");
                intent.putExtra("TITLE", getString(R.string.mine_platform));
                startActivity(intent);
                break;
            case R.id.mine_adout_me://关于我们
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("URL", AppConfig.getBaseH5() + "about.html");
                intent.putExtra("TITLE", getString(R.string.mine_about_me));
                startActivity(intent);
                break;
            // The position extra selects CommissionActivity's starting page: 0 for waiting, 1 for
            // issued, 2 for picked. The total row also opens page 0.
            case R.id.wait_commission_layout://待落定佣金
            case R.id.commission_waited:
                position = 0;
                intent = new Intent(getActivity(), CommissionActivity.class);
                intent.putExtra("position", position);
                startActivity(intent);
                break;
            case R.id.grant_commission_layout://开发商已下发
            case R.id.commission_issue:
                position = 1;
                intent = new Intent(getActivity(), CommissionActivity.class);
                intent.putExtra("position", position);
                startActivity(intent);
                break;
            case R.id.ok_commission_layout://已提佣数
            case R.id.commission_picked:
                position = 2;
                intent = new Intent(getActivity(), CommissionActivity.class);
                intent.putExtra("position", position);
                startActivity(intent);
                break;
            case R.id.total_commission_layout://总佣金
                position = 0;
                intent = new Intent(getActivity(), CommissionActivity.class);
                intent.putExtra("position", position);
                startActivity(intent);
                break;
            // orgRankNo is sent as it is, which is null if getOrgFirstDetail has not yet delivered
            // a rank.
            case R.id.mine_org_rank:
                intent = new Intent(getActivity(), MyRankActivity.class);
                intent.putExtra("RANKNO", orgRankNo);
                startActivity(intent);
                break;
            case R.id.mine_org_change_password://修改密码
                intent = new Intent(getActivity(), OrgChangPasswordActivity.class);
                startActivity(intent);
                break;
            // position still holds its initial 0 here.
            case R.id.import_custom_layout://导入客户
                intent = new Intent(getActivity(), MineCustomActivity.class);
                intent.putExtra("position", position);
                startActivity(intent);
                break;
            // Customer-list positions are one lower for non-broker identities: a broker opening
            // the signed list sends 3, while an organisation sends 2.
            case R.id.recomment_success_custom_layout://推荐成功客户
                position = identity == Constant.PERSONAL ? 1 : 0;
                intent = new Intent(getActivity(), MineCustomActivity.class);
                intent.putExtra("position", position);
                startActivity(intent);
                break;
            case R.id.arleay_see_house_layout://已看房客户
                position = identity == Constant.PERSONAL ? 2 : 1;
                intent = new Intent(getActivity(), MineCustomActivity.class);
                intent.putExtra("position", position);
                startActivity(intent);
                break;
            case R.id.arleay_signed_layout://已签约客户
                position = identity == Constant.PERSONAL ? 3 : 2;
                intent = new Intent(getActivity(), MineCustomActivity.class);
                intent.putExtra("position", position);
                startActivity(intent);
                break;
            // This is the only web page that also gets the SHARE flag.
            case R.id.code://推荐码二维码
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("URL", AppConfig.getBaseH5() + "qcode.html");
                intent.putExtra("TITLE", getString(R.string.mine_code_custom));
                intent.putExtra("SHARE", true);
                startActivity(intent);
                break;
            case R.id.mine_feedback://意见反馈
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("URL", AppConfig.getBaseH5() + "add.html");
                intent.putExtra("TITLE", getString(R.string.mine_feedback));
                startActivity(intent);
                break;
            case R.id.mine_plat_know://平台干货
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("URL", AppConfig.getBaseH5() + "pingtai.html");
                intent.putExtra("TITLE", getString(R.string.mine_plat_know));
                startActivity(intent);
                break;
            case R.id.mine_poster://专属海报
                intent = new Intent(getActivity(), MineAdvertisementActivity.class);
                startActivity(intent);
                break;
            case R.id.mine_score://我的积分
                intent = new Intent(getActivity(), MineScoreActivity.class);
                startActivity(intent);
                break;
            // When not logged in, shows a toast, opens the login screen and returns without
            // reaching MessageActivity.
            case R.id.message_layout:
                if (!LoginManager.getInstance().isLogin()) {
                    ToastUtils.showToast(UserManager.context, "登录后才可以查看我的消息～～");
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    return;
                } else {
                    intent = new Intent(getActivity(), MessageActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Broker layout: all broker rows are visible, and the organisation settings, rank and password
     * rows are hidden.
     */
    private void showPersonalPage() {
        mine_poster.setVisibility(View.VISIBLE);
        mine_score.setVisibility(View.VISIBLE);
        mine_personal_info_layout.setVisibility(View.VISIBLE);
        mine_major_customers_layout.setVisibility(View.VISIBLE);
        rank.setVisibility(View.VISIBLE);
        currentRanking.setVisibility(View.VISIBLE);
        mineCollection.setVisibility(View.VISIBLE);
        minePlatform.setVisibility(View.VISIBLE);
        mineAdoutMe.setVisibility(View.VISIBLE);
        code.setVisibility(View.VISIBLE);
        importCustomLayout.setVisibility(View.VISIBLE);
        mine_settings_org_info_layout.setVisibility(View.GONE);
        mineOrgRank.setVisibility(View.GONE);
        mineOrgChangePassword.setVisibility(View.GONE);
    }

    /**
     * Sets a fixed subset of rows and leaves importCustomLayout untouched, so its visibility
     * carries over from the layout or from a page shown earlier.
     */
    private void showOrgPage() {
        mine_poster.setVisibility(View.GONE);
        mine_score.setVisibility(View.GONE);
        mine_personal_info_layout.setVisibility(View.GONE);
        mine_major_customers_layout.setVisibility(View.GONE);
        rank.setVisibility(View.GONE);
        currentRanking.setVisibility(View.GONE);
        mineCollection.setVisibility(View.GONE);
        minePlatform.setVisibility(View.GONE);
        mineAdoutMe.setVisibility(View.GONE);
        code.setVisibility(View.GONE);
        mine_settings_org_info_layout.setVisibility(View.VISIBLE);
        mineOrgRank.setVisibility(View.VISIBLE);
        mineOrgChangePassword.setVisibility(View.VISIBLE);
    }

    /**
     * Differs from showOrgPage by keeping the major-customers block visible and hiding
     * importCustomLayout explicitly.
     */
    private void showSubOrgPage() {
        mine_poster.setVisibility(View.GONE);
        mine_score.setVisibility(View.GONE);
        mine_personal_info_layout.setVisibility(View.GONE);
        rank.setVisibility(View.GONE);
        currentRanking.setVisibility(View.GONE);
        mineCollection.setVisibility(View.GONE);
        minePlatform.setVisibility(View.GONE);
        mineAdoutMe.setVisibility(View.GONE);
        code.setVisibility(View.GONE);
        importCustomLayout.setVisibility(View.GONE);

        mine_major_customers_layout.setVisibility(View.VISIBLE);
        mine_settings_org_info_layout.setVisibility(View.VISIBLE);
        mineOrgRank.setVisibility(View.VISIBLE);
        mineOrgChangePassword.setVisibility(View.VISIBLE);

    }


    /**
     * Runs on the main thread. Only the four login and user-info types trigger a refresh; all
     * other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventBusMessage(final EventbusMessage eventbusMessage) {
        if (eventbusMessage == null) {
            return;
        }
        LogUtils.d("MineFragment getEventBusMessage " + eventbusMessage.getType());

        switch (eventbusMessage.getType()) {
            case EventBusType.LOGIN_PRO:
            case EventBusType.UPDATE_USERINFO:
            case EventBusType.LOGIN_ORG:
            case EventBusType.LOGIN_SUB_ORG:
                getNetData();
                break;
        }
    }

    /**
     * Reads the user info stored in UserManager, not a response, so callers must store a response
     * first. Does nothing when no info is stored.
     */
    private void setUserInfo() {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            // Paths starting with IMAGE_PREFIX are used as given; others are joined to the image
            // host from ConfigManager.
            if (!TextUtils.isEmpty(userInfo.getPhotosrc())) {
                if (userInfo.getPhotosrc().startsWith(Constant.IMAGE_PREFIX)) {
                    MTImageLoader.loadCircle(getActivity(), userInfo.getPhotosrc(), R.drawable.def_header, header);
                } else {
                    MTImageLoader.loadCircle(getActivity(), ConfigManager.getINSTANCE().getImgHost() + userInfo.getPhotosrc(), R.drawable.def_header, header);
                }
            } else {
                MTImageLoader.loadCircle(getActivity(), null, R.drawable.def_header, header);
            }
            if (!TextUtils.isEmpty(userInfo.getName())) {
                name.setText(userInfo.getName());
            } else if (!TextUtils.isEmpty(userInfo.getScreenName())) {
                name.setText(userInfo.getScreenName());
            } else {
                name.setText("");
            }
            // brokerType is read straight from UserManager and may be null, which counts as not
            // "1".
            String brokerType = UserManager.getInstance().getUserInfo().getBrokerType();
            // The badge is hidden when the approve state is empty or the broker type is "1".
            // Otherwise "2", "0", "-1" and "1" each pick a label, and any other value hides it
            // again.
            if (TextUtils.isEmpty(userInfo.getApproveState()) || "1".equals(brokerType)) {
                userCertificationStatus.setVisibility(View.GONE);
            } else {
                userCertificationStatus.setVisibility(View.VISIBLE);
                if (userInfo.getApproveState().equals("2")) {//审核通过
                    userCertificationStatus.setText(R.string.approve_pass);
                } else if (userInfo.getApproveState().equals("0")) {//未认证
                    userCertificationStatus.setText(R.string.approve_uncertificate);
                } else if (userInfo.getApproveState().equals("-1")) {//未通过
                    userCertificationStatus.setText(R.string.approve_unpass);
                } else if (userInfo.getApproveState().equals("1")) {//待认证
                    userCertificationStatus.setText(R.string.approve_waiting);
                } else {
                    userCertificationStatus.setVisibility(View.GONE);
                }
            }

            if (!TextUtils.isEmpty(userInfo.getRanking())) {
                currentRanking.setText(userInfo.getRanking());
            } else {
                currentRanking.setText("");
            }

            if (TextUtils.isEmpty(userInfo.getTag()) || "1".equals(brokerType)) {
                userIdentity.setVisibility(View.GONE);
                userIdentity.setText("");
            } else {
                userIdentity.setVisibility(View.VISIBLE);
                userIdentity.setText("[" + userInfo.getTag() + "]");
            }
            // Shows the recommended-broker count on the code row, or "0" when the value is empty.
            if (!TextUtils.isEmpty(userInfo.getRecommendBrokerNum())) {
                code.setRightString(userInfo.getRecommendBrokerNum());
            } else {
                code.setRightString("0");
            }

            // Removes diamonds left by a previous call. findViewWithTag compares with equals, so
            // the Integer tags set below are matched, but only tags 0 to 4 are looked up.
            for (int i = 0; i < 5; i++) {
                View view = diamondLevelLayout.findViewWithTag(i);
                if (view != null) {
                    diamondLevelLayout.removeView(view);
                }
            }
            // Level "0" or empty shows the no-level text, and level "3" adds three icons tagged 0,
            // 1 and 2. A non-numeric level throws NumberFormatException before any icon is added;
            // it is caught and the no-level text is shown. A negative number adds nothing and
            // leaves the text hidden.
            if (!TextUtils.isEmpty(userInfo.getLevel())) {
                if ("0".equals(userInfo.getLevel())) {
                    notLevel.setVisibility(View.VISIBLE);
                } else {
                    notLevel.setVisibility(View.GONE);
                    try {
                        int size = Integer.valueOf(userInfo.getLevel());
                        for (int i = 0; i < size; i++) {
                            View view = getLevelView();
                            view.setTag(i);
                            diamondLevelLayout.addView(view);
                        }
                    } catch (Exception e) {
                        notLevel.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                notLevel.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds a new icon on each call, since one view can have only one parent.
     */
    private View getLevelView() {
        ImageView imageView = new ImageView(getActivity());
        imageView.setImageResource(R.drawable.icon_diamond);
        return imageView;
    }

    /**
     * onError and onCompleted are empty, so a failed request leaves the current values on screen;
     * a response rejected by checkResult is dropped the same way.
     */
    private void getBrokerageSummary() {
        Subscriber<CRLLResponse<BrokerageSummary>> subscriber = new Subscriber<CRLLResponse<BrokerageSummary>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(CRLLResponse<BrokerageSummary> brokerageSummaryCRLLResponse) {
                if (!getNetHandler().checkResult(getActivity(), brokerageSummaryCRLLResponse)) {
                    return;
                }
                BrokerageSummary brokerageSummary = brokerageSummaryCRLLResponse.getObjValue();
                setProCommission(brokerageSummary);
            }
        };
        getNetHandler().getBrokerageSummary(subscriber);
    }

    /**
     * Feeds the four broker customer counts through setPointUSer; failed or rejected responses
     * leave the counts unchanged.
     */
    private void getPointUser() {
        Subscriber<CRLLResponse<ImportCustoms>> subscriber = new Subscriber<CRLLResponse<ImportCustoms>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(CRLLResponse<ImportCustoms> importCustomsCRLLResponse) {
                if (!getNetHandler().checkResult(getActivity(), importCustomsCRLLResponse)) {
                    return;
                }
                ImportCustoms importCustoms = importCustomsCRLLResponse.getObjValue();
                setPointUSer(importCustoms);
            }
        };
        getNetHandler().getPointUser(subscriber);
    }

    private void getBrokerInfo() {
        Subscriber<CRLLResponse<UserInfo>> subscriber = new Subscriber<CRLLResponse<UserInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(CRLLResponse<UserInfo> userInfoCRLLResponse) {
                if (!getNetHandler().checkResult(getActivity(), userInfoCRLLResponse)) {
                    return;
                }
                UserInfo userInfo = userInfoCRLLResponse.getObjValue();
                if (userInfo != null) {
                    // Stored before calling setUserInfo because setUserInfo reads from
                    // UserManager, not from this response.
                    UserManager.getInstance().setUserInfo(userInfo);
                    setUserInfo();
                }
            }
        };
        getNetHandler().getBrokerInfo(subscriber);
    }

    /**
     * Shared by the broker and organisation summaries. Each amount is written only when non-empty,
     * so a missing field keeps its previous text. The same converted value goes to the text row
     * and the histogram, and the total goes to both total views.
     */
    private void setProCommission(BrokerageSummary brokerageSummary) {
        if (brokerageSummary == null) {
            return;
        }
        if (!TextUtils.isEmpty(brokerageSummary.getTotalize())) {
            totalCommission.setText(Utils.getXcfcTrueValue(brokerageSummary.getTotalize()));
            txt_total_money.setText(Utils.getXcfcTrueValue(brokerageSummary.getTotalize()));
        }
        if (!TextUtils.isEmpty(brokerageSummary.getWaiting())) {
            waitCommission.setText(Utils.getXcfcTrueValue(brokerageSummary.getWaiting()));
            commissionHistogramView.setWaitValue(Utils.getXcfcTrueValue(brokerageSummary.getWaiting()));
        }
        if (!TextUtils.isEmpty(brokerageSummary.getHandOut())) {
            grantCommission.setText(Utils.getXcfcTrueValue(brokerageSummary.getHandOut()));
            commissionHistogramView.setInIsussingValue(Utils.getXcfcTrueValue(brokerageSummary.getHandOut()));
        }
        if (!TextUtils.isEmpty(brokerageSummary.getReceived())) {
            okCommission.setText(Utils.getXcfcTrueValue(brokerageSummary.getReceived()));
            commissionHistogramView.setPickedValue(Utils.getXcfcTrueValue(brokerageSummary.getReceived()));
        }
    }

    /**
     * Follows the same keep-on-empty rule as setProCommission, for the four customer counts.
     */
    private void setPointUSer(ImportCustoms importCustoms) {
        if (importCustoms == null) {
            return;
        }
        if (!TextUtils.isEmpty(importCustoms.getPointUser())) {
            importCustom.setText(importCustoms.getPointUser());
        }
        if (!TextUtils.isEmpty(importCustoms.getRecomSucc())) {
            recommentSucessful.setText(importCustoms.getRecomSucc());
        }
        if (!TextUtils.isEmpty(importCustoms.getAlreadyWatchRoom())) {
            arleaySeeHouse.setText(importCustoms.getAlreadyWatchRoom());
        }
        if (!TextUtils.isEmpty(importCustoms.getAlreadyContract())) {
            arleaySigned.setText(importCustoms.getAlreadyContract());
        }
    }

    /**
     * Uses stored user info straight away. The logo follows the same prefix rule as the broker
     * photo, and an empty organisation name leaves the previous text in place.
     */
    private void setOrgUserInfo() {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.getCompanyLogo())) {
                if (userInfo.getCompanyLogo().startsWith(Constant.IMAGE_PREFIX)) {
                    MTImageLoader.loadCircle(getActivity(), userInfo.getCompanyLogo(), R.drawable.def_header, orgHeader);
                } else {
                    MTImageLoader.loadCircle(getActivity(), ConfigManager.getINSTANCE().getImgHost() + userInfo.getCompanyLogo(), R.drawable.def_header, orgHeader);
                }
            } else {
                MTImageLoader.loadCircle(getActivity(), null, R.drawable.def_header, orgHeader);
            }

            if (!TextUtils.isEmpty(userInfo.getOrgFullName())) {
                orgName.setText(userInfo.getOrgFullName());
            }
        }
    }

    /**
     * Fetched for both ORG and SUB_ORG, but client counts are written only when the identity read
     * at response time is SUB_ORG.
     */
    private void getOrgFirstDetail() {
        Subscriber<CRLLResponse<UserInfo>> subscriber = new Subscriber<CRLLResponse<UserInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(CRLLResponse<UserInfo> subOrgRankInfoCRLLResponse) {
                if (!getNetHandler().checkResult(getActivity(), subOrgRankInfoCRLLResponse)) {
                    return;
                }
                // A response without an object is dropped, as for the broker info.
                if (subOrgRankInfoCRLLResponse.getObjValue() == null) {
                    return;
                }
                // Only a non-empty rank replaces orgRankNo, so the previous rank stays when the
                // field is empty.
                if (!TextUtils.isEmpty(subOrgRankInfoCRLLResponse.getObjValue().getOrgRank())) {
                    orgRankNo = subOrgRankInfoCRLLResponse.getObjValue().getOrgRank();
                    mineOrgRank.setRightString(subOrgRankInfoCRLLResponse.getObjValue().getOrgRank());
                }
                if (UserManager.getInstance().getIdentity() == Constant.SUB_ORG) {
                    setSubOrgPoint(subOrgRankInfoCRLLResponse.getObjValue().getClientStatusMap());
                }
            }
        };
        getNetHandler().getOrgFirstDetail(subscriber);
    }

    /**
     * The result is shown through setProCommission, exactly as the broker summary is.
     */
    private void getOrgBrokerageSummary(String orgType) {
        Subscriber<CRLLResponse<BrokerageSummary>> subscriber = new Subscriber<CRLLResponse<BrokerageSummary>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(CRLLResponse<BrokerageSummary> brokerageSummaryCRLLResponse) {
                if (!NetHandler.getInstace().checkResult(getActivity(), brokerageSummaryCRLLResponse)) {
                    return;
                }
                setProCommission(brokerageSummaryCRLLResponse.getObjValue());
            }
        };
        // Precondition: a user info must be stored, since getId is called on it without a null
        // check before the request starts.
        String id = UserManager.getInstance().getUserInfo().getId();
        getNetHandler().getOrgBrokerageSummary(subscriber, id, orgType);
    }

    /**
     * Unlike setPointUSer, an empty count is shown as "0" instead of keeping the earlier text.
     */
    private void setSubOrgPoint(ClientStatusMap clientStatusMap) {
        if (clientStatusMap == null) {
            return;
        }
        if (!TextUtils.isEmpty(clientStatusMap.getRecomSucc())) {
            recommentSucessful.setText(clientStatusMap.getRecomSucc());
        } else {
            recommentSucessful.setText("0");
        }

        if (!TextUtils.isEmpty(clientStatusMap.getAlreadyWatchRoom())) {
            arleaySeeHouse.setText(clientStatusMap.getAlreadyWatchRoom());
        } else {
            arleaySeeHouse.setText("0");
        }

        if (!TextUtils.isEmpty(clientStatusMap.getAlreadyContract())) {
            arleaySigned.setText(clientStatusMap.getAlreadyContract());
        } else {
            arleaySigned.setText("0");
        }
    }


    /**
     * Only the message badge is refreshed when the fragment becomes visible again; data reloads
     * happen in onResume and on EventBus events.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (((MainActivity) getActivity()).hasNewMeassage()) {
                notice.setVisibility(View.VISIBLE);
            } else {
                notice.setVisibility(View.GONE);
            }
        }
    }
}
