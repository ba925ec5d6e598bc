/*
 * Shows the account page for three kinds of logged-in user (a personal broker, an organisation and
 * a sub-organisation) and fills it from the cached user info and from network requests.
 * onCreateView inflates the layout and binds the views, and every later refresh goes through
 * getNetData. getNetData reads the identity from UserManager, switches the matching set of rows on
 * or off and starts that identity's requests. A refresh happens on each onResume, when the
 * fragment is shown again after being hidden, and on login or user-info EventBus messages. Each
 * request's onNext checks the response with the net handler and writes the result into the bound
 * TextViews. onClick maps each tapped row to an Activity, often a WebViewActivity with a page URL
 * and title.
 */
package com.briroza.crll.moudle.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.briroza.crll.manager.UserManager;
import com.briroza.crll.moudle.commission.CommissionActivity;
import com.briroza.crll.moudle.custom.MineCustomActivity;
import com.briroza.crll.moudle.mine.MineAdvertisementActivity;
import com.briroza.crll.moudle.mine.MineOrgSeetingsActivity;
import com.briroza.crll.moudle.mine.MineScoreActivity;
import com.briroza.crll.moudle.mine.MineSeetingsActivity;
import com.briroza.crll.moudle.mine.MyCollectionActivity;
import com.briroza.crll.moudle.mine.MyRankActivity;
import com.briroza.crll.moudle.mine.ProjectTurnoverActivity;
import com.briroza.crll.moudle.org.OrgChangPasswordActivity;
import com.briroza.crll.moudle.units.WebViewActivity;
import com.briroza.crll.network.CRLLResponse;
import com.briroza.crll.network.NetHandler;
import com.movitech.library.MTImageLoader;
import com.movitech.library.utils.LogUtils;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class MineNewFragment extends CLMPBaseFragment {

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
    /**
     * SuperTextView rows; code and mineOrgRank also show a value on their right side through
     * setRightString.
     */
    @Bind(R.id.rank)
    SuperTextView rank;
    @Bind(R.id.mine_collection)
    SuperTextView mineCollection;
    @Bind(R.id.mine_platform)
    SuperTextView minePlatform;
    @Bind(R.id.mine_plat_know)
    SuperTextView minePlatKnow;
    @Bind(R.id.mine_feedback)
    SuperTextView minefeedback;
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
    /**
     * Shown instead of diamonds when the level is empty, "0" or not a whole number.
     */
    @Bind(R.id.not_level)
    TextView notLevel;
    @Bind(R.id.code)
    SuperTextView code;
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
    @Bind(R.id.org_header)
    ImageView orgHeader;
    @Bind(R.id.org_name)
    TextView orgName;

    /**
     * Declared as a plain View because only its visibility changes, like space_1 and space_2.
     */
    @Bind(R.id.mine_commission_layout)
    View mine_commission_layout;
    @Bind(R.id.scrollview)
    ObservableScrollView scrollview;
    @Bind(R.id.space_1)
    View space_1;
    @Bind(R.id.space_2)
    View space_2;
    /**
     * The inflated layout, kept so initView can find the views the binder does not hold.
     */
    private View root;
    /**
     * Rank text from the last getOrgFirstDetail response, passed to MyRankActivity as RANKNO. It
     * stays null until a response with a non-empty rank arrives.
     */
    private String orgRankNo;
    /**
     * Found by findViewById in initView rather than bound, and null until initView runs. initEvent
     * and the show...Page methods depend on initView having run first.
     */
    private View mine_personal_info_layout, mine_major_customers_layout, mine_settings_org_info_layout;
    /**
     * The binder also makes this a click target, but it is held here separately so its visibility
     * can be changed.
     */
    private View mine_fixture_number;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; attaching here as well would give the view a second parent.
        root = inflater.inflate(R.layout.fragment_new_mine, container, false);

        // Bound fields are null until this runs, so it stays before init.
        ButterKnife.bind(this, root);
        init();

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the identity and reloads data on every resume, so data that changed while
        // another Activity was in front is fetched again on return.
        getNetData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with ButterKnife.bind in onCreateView; from here on the bound fields are null.
        ButterKnife.unbind(this);
        // Pairs with the register in initData. EventBus throws when a subscriber that is already
        // registered registers again, so without this a second initData for the same instance
        // would fail. Messages would also keep arriving for a destroyed view.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        setTAG(TAG);
        // From here getEventBusMessage receives messages until onDestroyView unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initEvent() {


        // Uses views found in initView, so initView has to run before this or these calls throw
        // NullPointerException.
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

    @Override
    protected void initView() {
        // findViewById returns null if the id is missing from fragment_new_mine; the later
        // visibility and listener calls would then throw.
        mine_personal_info_layout = root.findViewById(R.id.mine_personal_info_layout);
        mine_major_customers_layout = root.findViewById(R.id.mine_major_customers_layout);
        mine_settings_org_info_layout = root.findViewById(R.id.mine_settings_org_info_layout);
        mine_fixture_number = root.findViewById(R.id.mine_fixture_number);
        UserManager.getInstance().getIdentity();
    }

    /**
     * The identity decides both the layout and the requests. A personal broker loads broker info,
     * the commission summary and customer counts. An organisation and a sub-organisation take
     * their name and logo from the cached user info, then load the first detail and a commission
     * summary. Any other identity value matches no case, so nothing is shown or loaded and the
     * views keep their previous state.
     */
    protected void getNetData() {
        int identity = UserManager.getInstance().getIdentity();
        LogUtils.d("identity " + identity);
        switch (identity) {
            case Constant.PERSONAL:
                showPersonalPage();
                getBrokerInfo();
                getBrokerageSummary();
                getPointUser();
                break;
            case Constant.ORG:
                showOrgPage();
                setOrgUserInfo();
                // The orgType argument is "1" for an organisation and "0" for a sub-organisation.
                // The sub-organisation branch starts the detail request first, but the responses
                // may arrive in any order.
                getOrgBrokerageSummary("1");
                getOrgFirstDetail();
                break;
            case Constant.SUB_ORG:
                showSubOrgPage();
                setOrgUserInfo();
                getOrgFirstDetail();
                getOrgBrokerageSummary("0");
                break;
        }
    }

    /**
     * Receives every click wired by the binder and picks the target from the view id. Web pages
     * open in WebViewActivity with URL, TITLE and, for some pages, an extra PATH string. The
     * commission and customer rows open CommissionActivity or MineCustomActivity with a tab index
     * in position.
     */
    @OnClick({R.id.mine_fixture_number, R.id.mine_poster, R.id.mine_score, R.id.rank, R.id.mine_collection, R.id.mine_platform, R.id.mine_plat_know, R.id.mine_feedback, R.id.mine_adout_me, R.id.total_commission_layout, R.id.wait_commission_layout, R.id.grant_commission_layout, R.id.ok_commission_layout, R.id.import_custom_layout, R.id.recomment_success_custom_layout, R.id.arleay_see_house_layout, R.id.arleay_signed_layout, R.id.mine_org_rank, R.id.mine_org_change_password, R.id.code})
    public void onClick(View view) {
        UserManager.getInstance().getIdentity();
        Intent intent = null;
        switch (view.getId()) {
            case R.id.rank://等级特权
                intent = new Intent(getActivity(), WebViewActivity.class);
                // URL is the H5 base from AppConfig plus a page name, e.g. base + "rank.html".
                intent.putExtra("URL", AppConfig.getBaseH5() + "rank.html");
                intent.putExtra("TITLE", getString(R.string.mine_rank));
                startActivity(intent);
                break;
            case R.id.mine_collection://我的关注
                intent = new Intent(getActivity(), MyCollectionActivity.class);
                startActivity(intent);
                break;
            case R.id.mine_platform://平台客户端
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("URL", AppConfig.getBaseH5() + "guest.html");
                intent.putExtra("TITLE", getString(R.string.mine_platform));
                startActivity(intent);
                break;
            case R.id.mine_plat_know:
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("URL", AppConfig.getBaseH5() + "pingtai.html");
                intent.putExtra("TITLE", getString(R.string.mine_plat_know));
                // PATH carries extra query text, here "&type=2", for WebViewActivity to use with
                // the URL.
                intent.putExtra("PATH", "&type=2");
                startActivity(intent);
                break;
            case R.id.mine_feedback:
                // Both values start empty, so the page still opens when the user info or a field
                // is missing; each is filled only from a non-empty field.
                String brokerName = "";
                String brokerPhone = "";
                UserInfo userInfo = UserManager.getInstance().getUserInfo();
                if (userInfo != null) {
                    // An organisation sends its full name and legal phone. A personal broker sends
                    // the name, else the screen name, plus the phone after Utils.getXcfcTrueValue.
                    // For example, name "Wang" and an empty phone give PATH
                    // "&brokername=Wang&brokerphone=".
                    if (UserManager.getInstance().getIdentity() == Constant.ORG ||
                            UserManager.getInstance().getIdentity() == Constant.SUB_ORG) {
                        if (!TextUtils.isEmpty(userInfo.getOrgFullName())) {
                            brokerName = userInfo.getOrgFullName();
                        }
                        if (!TextUtils.isEmpty(userInfo.getLegalPhone())) {
                            brokerPhone = userInfo.getLegalPhone();
                        }
                    } else {
                        if (!TextUtils.isEmpty(userInfo.getName())) {
                            brokerName = userInfo.getName();
                        } else if (!TextUtils.isEmpty(userInfo.getScreenName())) {
                            brokerName = userInfo.getScreenName();
                        }
                        if (!TextUtils.isEmpty(userInfo.getMphone())) {
                            brokerPhone = Utils.getXcfcTrueValue(userInfo.getMphone());
                        }
                    }
                }
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("URL", AppConfig.getBaseH5() + "add.html");
                intent.putExtra("TITLE", getString(R.string.mine_feedback));
                intent.putExtra("PATH", "&brokername=" + brokerName + "&brokerphone=" + brokerPhone);
                startActivity(intent);
                break;
            case R.id.mine_adout_me:
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("URL", AppConfig.getBaseH5() + "about.html");
                intent.putExtra("TITLE", getString(R.string.mine_about_me));
                startActivity(intent);
                break;
            // Total, granted and waiting commission all open tab 0; only received commission opens
            // tab 1.
            case R.id.total_commission_layout:
            case R.id.grant_commission_layout:
                intent = new Intent(getActivity(), CommissionActivity.class);
                intent.putExtra("position", 0);
                startActivity(intent);
                break;
            case R.id.wait_commission_layout:
                intent = new Intent(getActivity(), CommissionActivity.class);
                intent.putExtra("position", 0);
                startActivity(intent);
                break;
            case R.id.ok_commission_layout:
                intent = new Intent(getActivity(), CommissionActivity.class);
                intent.putExtra("position", 1);
                startActivity(intent);
                break;
            // The customer counts map to MineCustomActivity tabs: recommended 0, seen house 1,
            // import_custom_layout 2, signed 3.
            case R.id.import_custom_layout:
                intent = new Intent(getActivity(), MineCustomActivity.class);
                intent.putExtra("position", 2);
                startActivity(intent);
                break;
            case R.id.recomment_success_custom_layout:
                intent = new Intent(getActivity(), MineCustomActivity.class);
                intent.putExtra("position", 0);
                startActivity(intent);
                break;
            case R.id.arleay_see_house_layout:
                intent = new Intent(getActivity(), MineCustomActivity.class);
                intent.putExtra("position", 1);
                startActivity(intent);
                break;
            case R.id.arleay_signed_layout:
                intent = new Intent(getActivity(), MineCustomActivity.class);
                intent.putExtra("position", 3);
                startActivity(intent);
                break;
            case R.id.mine_org_rank://机构业绩排名
                intent = new Intent(getActivity(), MyRankActivity.class);
                // orgRankNo is null when no rank has been loaded, and the extra is then passed as
                // null.
                intent.putExtra("RANKNO", orgRankNo);
                startActivity(intent);
                break;
            case R.id.mine_org_change_password://机构修改密码
                intent = new Intent(getActivity(), OrgChangPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.code://我的二维码
                intent = new Intent(getActivity(), WebViewActivity.class);
                // Builds base + "qcode.html?token=" + token + "&height=1024&code=" + share code.
                // With token "t" and share code "c" the result is base +
                // "qcode.html?token=t&height=1024&code=c".
                StringBuffer path = new StringBuffer(AppConfig.getBaseH5() + "qcode.html?token=");
                path.append(UserManager.getInstance().getToken());
                path.append("&height=1024");
                path.append("&code=") ;

                path.append(UserManager.getInstance().getUserInfo().getShareCode());
                intent.putExtra("URL", path.toString());
                intent.putExtra("TITLE", getString(R.string.mine_code_custom));
                intent.putExtra("SHARE", true);
                startActivity(intent);
                break;
            case R.id.mine_poster:
                intent=new Intent(getActivity(),MineAdvertisementActivity.class);//海报
                startActivity(intent);
                break;
            case R.id.mine_score:
                intent=new Intent(getActivity(),MineScoreActivity.class);//积分
                startActivity(intent);
                break;

            case R.id.mine_fixture_number://项目业绩
                intent=new Intent(getActivity(),ProjectTurnoverActivity.class);
                startActivity(intent);//项目业绩
                break;
        }
    }

    /**
     * Personal layout: shows the broker rows and customer counts, and hides the organisation
     * settings, rank, password and project-performance rows. The commission block and space_1 are
     * hidden for broker type "1" and shown otherwise.
     */
    private void showPersonalPage() {
        space_2.setVisibility(View.VISIBLE);
        mine_personal_info_layout.setVisibility(View.VISIBLE);
        mine_major_customers_layout.setVisibility(View.VISIBLE);
        rank.setVisibility(View.VISIBLE);
        currentRanking.setVisibility(View.VISIBLE);
        mineCollection.setVisibility(View.VISIBLE);
        minePlatform.setVisibility(View.VISIBLE);
        minePlatKnow.setVisibility(View.VISIBLE);
        mineAdoutMe.setVisibility(View.VISIBLE);
        code.setVisibility(View.VISIBLE);
        importCustomLayout.setVisibility(View.VISIBLE);
        minefeedback.setVisibility(View.VISIBLE);
        mine_settings_org_info_layout.setVisibility(View.GONE);
        mineOrgRank.setVisibility(View.GONE);
        mineOrgChangePassword.setVisibility(View.GONE);
        mine_fixture_number.setVisibility(View.GONE);
        // brokerType may be null, which counts as not "1". A null user info throws here, before
        // any request starts.
        if ("1".equals(UserManager.getInstance().getUserInfo().getBrokerType())) {
            space_1.setVisibility(View.GONE);
            mine_commission_layout.setVisibility(View.GONE);
        } else {
            space_1.setVisibility(View.VISIBLE);
            mine_commission_layout.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Organisation layout: hides every personal row, the commission block and both spacers. Among
     * the rows toggled here it shows only organisation settings and change password, while
     * mineOrgRank and mine_fixture_number stay hidden.
     */
    private void showOrgPage() {

        space_1.setVisibility(View.GONE);
        mine_commission_layout.setVisibility(View.GONE);
        space_2.setVisibility(View.GONE);
        mine_personal_info_layout.setVisibility(View.GONE);
        mine_major_customers_layout.setVisibility(View.GONE);
        rank.setVisibility(View.GONE);
        currentRanking.setVisibility(View.GONE);
        mineCollection.setVisibility(View.GONE);
        minePlatform.setVisibility(View.GONE);
        minePlatKnow.setVisibility(View.GONE);
        minefeedback.setVisibility(View.GONE);
        mineAdoutMe.setVisibility(View.GONE);
        code.setVisibility(View.GONE);

        mine_settings_org_info_layout.setVisibility(View.VISIBLE);
        mineOrgRank.setVisibility(View.GONE);
        mineOrgChangePassword.setVisibility(View.VISIBLE);
        mine_fixture_number.setVisibility(View.GONE);
    }

    /**
     * Sub-organisation layout: like the organisation page, but it keeps space_2, the
     * major-customers block and importCustomLayout visible and shows the project-performance row.
     * mineOrgRank is hidden on all three pages.
     */
    private void showSubOrgPage() {
        space_1.setVisibility(View.GONE);
        space_2.setVisibility(View.VISIBLE);
        mine_commission_layout.setVisibility(View.GONE);
        mine_personal_info_layout.setVisibility(View.GONE);
        rank.setVisibility(View.GONE);
        currentRanking.setVisibility(View.GONE);
        mineCollection.setVisibility(View.GONE);
        minePlatform.setVisibility(View.GONE);
        minePlatKnow.setVisibility(View.GONE);
        minefeedback.setVisibility(View.GONE);
        mineAdoutMe.setVisibility(View.GONE);
        code.setVisibility(View.GONE);
        importCustomLayout.setVisibility(View.VISIBLE);
        mine_major_customers_layout.setVisibility(View.VISIBLE);
        mine_settings_org_info_layout.setVisibility(View.VISIBLE);
        mineOrgRank.setVisibility(View.GONE);
        mineOrgChangePassword.setVisibility(View.VISIBLE);
        mine_fixture_number.setVisibility(View.VISIBLE);
    }

    /**
     * Delivered on the main thread so getNetData can touch views. The four login and user-info
     * types trigger a full refresh; any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventBusMessage(EventbusMessage eventbusMessage) {
        if (eventbusMessage == null) return;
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
     * Renders the cached user info in the personal header; getBrokerInfo calls it after saving the
     * fresh copy into UserManager. When no user info is cached it does nothing.
     */
    private void setUserInfo() {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.getPhotosrc())) {
                // A photo path that already starts with IMAGE_PREFIX is used as is; any other path
                // gets the image host prepended, e.g. host + path. An empty path loads null, so
                // only the def_header placeholder shows.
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

            // brokerType may be null, which counts as not "1". Broker type "1" never shows a
            // certification status or a tag.
            String brokerType = UserManager.getInstance().getUserInfo().getBrokerType();
            if (!TextUtils.isEmpty(userInfo.getApproveState()) && !"1".equals(brokerType)) {
                userCertificationStatus.setVisibility(View.VISIBLE);
                // Approve states: "2" passed, "0" not certified, "-1" not passed, "1" waiting; any
                // other value hides the label.
                if (userInfo.getApproveState().equals("2")) {
                    userCertificationStatus.setText(R.string.approve_pass);
                } else if (userInfo.getApproveState().equals("0")) {
                    userCertificationStatus.setText(R.string.approve_uncertificate);
                } else if (userInfo.getApproveState().equals("-1")) {
                    userCertificationStatus.setText(R.string.approve_unpass);
                } else if (userInfo.getApproveState().equals("1")) {
                    userCertificationStatus.setText(R.string.approve_waiting);
                } else {
                    userCertificationStatus.setVisibility(View.GONE);
                }
            } else {
                userCertificationStatus.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(userInfo.getRanking())) {
                currentRanking.setText(userInfo.getRanking());
            } else {
                currentRanking.setText("");
            }
            // 1 普通用户，有tag（服务号）
            if (!TextUtils.isEmpty(userInfo.getTag()) && !"1".equals(brokerType)) {
                // The tag is shown wrapped in brackets, e.g. tag "A" becomes "[A]".
                userIdentity.setVisibility(View.VISIBLE);
                userIdentity.setText("[" + userInfo.getTag() + "]");
            } else {
                userIdentity.setVisibility(View.GONE);
                userIdentity.setText("");
            }
            // The right side of the code row shows the recommended broker count, or "0" when it is
            // empty.
            if (!TextUtils.isEmpty(userInfo.getRecommendBrokerNum())) {
                code.setRightString(userInfo.getRecommendBrokerNum());
            } else {
                code.setRightString("0");
            }

            // Removes the diamonds a previous call added with tags 0 to 4, so repeated refreshes
            // do not stack icons. The tags are Integer objects, which findViewWithTag matches with
            // equals.
            for (int i = 0; i < 5; i++) {
                View view = diamondLevelLayout.findViewWithTag(i);
                if (view != null)
                    diamondLevelLayout.removeView(view);
            }
            // Level "0" or empty shows notLevel. A number n adds n diamonds tagged 0 to n-1, e.g.
            // "3" adds three with tags 0, 1 and 2. A non-numeric level makes Integer.valueOf
            // throw, which is caught and shows notLevel instead.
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
     * Each call creates a new diamond ImageView, since a view can have only one parent.
     */
    private View getLevelView() {
        ImageView view = new ImageView(getActivity());
        view.setImageResource(R.drawable.icon_diamond);
        return view;
    }

    /**
     * Requests the personal commission summary. A response that fails checkResult is dropped;
     * otherwise its object goes to setProCommission, which itself ignores null.
     */
    private void getBrokerageSummary() {
        Subscriber<CRLLResponse<BrokerageSummary>> subscriber = new Subscriber<CRLLResponse<BrokerageSummary>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged; the commission numbers keep what they showed before.
                Log.e("erroe", "getBrokerageSummary");
            }

            @Override
            public void onNext(CRLLResponse<BrokerageSummary> brokerageSummaryCRLLResponse) {
                if (!getNetHandler().checkResult(getActivity(), brokerageSummaryCRLLResponse))
                    return;
                BrokerageSummary brokerageSummary = brokerageSummaryCRLLResponse.getObjValue();
                setProCommission(brokerageSummary);
            }
        };
        getNetHandler().getBrokerageSummary(subscriber);
    }

    /**
     * Requests the personal customer counts and hands the object to setPointUSer, which ignores
     * null.
     */
    private void getPointUser() {
        Subscriber<CRLLResponse<ImportCustoms>> subscriber = new Subscriber<CRLLResponse<ImportCustoms>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("erroe", "getPointUser");
            }

            @Override
            public void onNext(CRLLResponse<ImportCustoms> importCustomsCRLLResponse) {
                if (!getNetHandler().checkResult(getActivity(), importCustomsCRLLResponse))
                    return;
                ImportCustoms importCustoms = importCustomsCRLLResponse.getObjValue();
                setPointUSer(importCustoms);
            }
        };
        getNetHandler().getPointUser(subscriber);
    }

    /**
     * Requests fresh broker info, stores it in UserManager and then renders it. The order matters
     * because setUserInfo reads from UserManager, not from the response. A null object leaves both
     * the cache and the view unchanged.
     */
    private void getBrokerInfo() {
        Subscriber<CRLLResponse<UserInfo>> subscriber = new Subscriber<CRLLResponse<UserInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("erroe", "getBrokerInfo");
            }

            @Override
            public void onNext(CRLLResponse<UserInfo> userInfoCRLLResponse) {
                if (!getNetHandler().checkResult(getActivity(), userInfoCRLLResponse))
                    return;
                UserInfo userInfo = userInfoCRLLResponse.getObjValue();
                if (userInfo != null) {
                    UserManager.getInstance().setUserInfo(userInfo);
                    setUserInfo();
                }
            }
        };
        getNetHandler().getBrokerInfo(subscriber);
    }

    /**
     * Shared by the personal and organisation summaries. Each amount goes through
     * Utils.getXcfcTrueValue, and an empty field leaves that TextView with its previous text
     * instead of writing "0".
     */
    private void setProCommission(BrokerageSummary brokerageSummary) {
        if (brokerageSummary == null) return;
        if (!TextUtils.isEmpty(brokerageSummary.getTotalize())) {
            totalCommission.setText(Utils.getXcfcTrueValue(brokerageSummary.getTotalize()));
        }
        if (!TextUtils.isEmpty(brokerageSummary.getWaiting())) {
            waitCommission.setText(Utils.getXcfcTrueValue(brokerageSummary.getWaiting()));
        }
        if (!TextUtils.isEmpty(brokerageSummary.getHandOut())) {
            grantCommission.setText(Utils.getXcfcTrueValue(brokerageSummary.getHandOut()));
        }
        if (!TextUtils.isEmpty(brokerageSummary.getReceived())) {
            okCommission.setText(Utils.getXcfcTrueValue(brokerageSummary.getReceived()));
        }
    }

    /**
     * Writes the four personal customer counts, each falling back to "0" when empty.
     */
    private void setPointUSer(ImportCustoms importCustoms) {
        if (importCustoms == null) return;
        recommentSucessful.setText(TextUtils.isEmpty(importCustoms.getRecomSucc()) ? "0" : importCustoms.getRecomSucc());
        arleaySeeHouse.setText(TextUtils.isEmpty(importCustoms.getAlreadyWatchRoom()) ? "0" : importCustoms.getAlreadyWatchRoom());
        arleaySigned.setText(TextUtils.isEmpty(importCustoms.getAlreadyContract()) ? "0" : importCustoms.getAlreadyContract());
        importCustom.setText(!TextUtils.isEmpty(importCustoms.getRenGouAmount()) ? importCustoms.getRenGouAmount() : "0");
    }

    /**
     * Uses only the cached user info and makes no request. The company logo follows the same
     * prefix rule as the personal photo, and the full name is written only when present; otherwise
     * the old text stays.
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
     * Loads the organisation detail. For both organisation types a non-empty rank is kept in
     * orgRankNo and shown on mineOrgRank. Only a sub-organisation also gets its customer counts,
     * written by setSubOrgPoint. Errors are ignored silently.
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
                if (!getNetHandler().checkResult(getActivity(), subOrgRankInfoCRLLResponse))
                    return;
                // A response without an object is dropped, as for the broker info.
                if (subOrgRankInfoCRLLResponse.getObjValue() == null)
                    return;
                if (!TextUtils.isEmpty(subOrgRankInfoCRLLResponse.getObjValue().getOrgRank())) {
                    orgRankNo = subOrgRankInfoCRLLResponse.getObjValue().getOrgRank();
                    mineOrgRank.setRightString(subOrgRankInfoCRLLResponse.getObjValue().getOrgRank());
                }

                // The identity is read again when the response arrives, so a change of login in
                // between decides whether the counts are written.
                if (UserManager.getInstance().getIdentity() == Constant.SUB_ORG) {
                    setSubOrgPoint(subOrgRankInfoCRLLResponse.getObjValue().getClientStatusMap());
                }
            }
        };
        getNetHandler().getOrgFirstDetail(subscriber);
    }

    /**
     * The summary is requested for the cached user's id, read when the request starts; the result
     * goes through setProCommission like the personal one.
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
                if (!NetHandler.getInstace().checkResult(getActivity(), brokerageSummaryCRLLResponse))
                    return;
                setProCommission(brokerageSummaryCRLLResponse.getObjValue());
            }
        };
        String id = UserManager.getInstance().getUserInfo().getId();
        getNetHandler().getOrgBrokerageSummary(subscriber, id, orgType);
    }

    /*
    显示子机构业绩
     */
    private void setSubOrgPoint(ClientStatusMap clientStatusMap) {
        // Fills the same four TextViews as setPointUSer with the sub-organisation's counts from
        // the detail response, using "0" for each empty value.
        if (clientStatusMap == null) return;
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
        if (!TextUtils.isEmpty(clientStatusMap.getRenGouAmount())) {
            importCustom.setText(clientStatusMap.getRenGouAmount());
        } else {
            importCustom.setText("0");
        }
    }

    /**
     * Show and hide calls do not trigger onResume, so the page is refreshed here when it becomes
     * visible again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getNetData();
        }
    }
}
