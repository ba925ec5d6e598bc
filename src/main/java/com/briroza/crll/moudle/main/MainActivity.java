/*
 * Runs the app's main screen: a top header, a three-tab bottom bar and one content area that shows
 * a single fragment at a time. The user identity from UserManager decides the middle tab and which
 * header views are visible, and the whole bar is rebuilt when that identity changes. The five
 * fragments are created once and passed to switchContent, which hides the current fragment and
 * then adds or shows the next one; mContent records which one is visible. EventBus messages
 * refresh the city name, prompt for certification, reset the mine tab on logout and rebuild the
 * bar after an organisation login. The static isForeground flag is available to other code.
 */
package com.briroza.crll.moudle.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.briroza.crll.R;
import com.briroza.crll.base.CLMPBaseActivity;
import com.briroza.crll.common.utils.Utils;
import com.briroza.crll.constant.Constant;
import com.briroza.crll.constant.EventBusType;
import com.briroza.crll.entity.CityInfo;
import com.briroza.crll.entity.EventbusMessage;
import com.briroza.crll.entity.RecommentMessage;
import com.briroza.crll.entity.UserInfo;
import com.briroza.crll.manager.CityManager;
import com.briroza.crll.manager.LoginManager;
import com.briroza.crll.manager.UserManager;
import com.briroza.crll.moudle.login.LoginActivity;
import com.briroza.crll.moudle.mine.CertificationActivity;
import com.briroza.crll.moudle.org.AddOrgNewActivity;
import com.briroza.crll.moudle.org.AddTeamMembersActivity;
import com.briroza.crll.moudle.org.TeamFragment;
import com.briroza.crll.network.CRLLResponse;
import com.movitech.library.utils.LogUtils;
import com.movitech.library.utils.ToastUtils;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class MainActivity extends CLMPBaseActivity {

    private static final String TAG = "MainActivity";

    /**
     * Each fragment is created once and reused. Switching hides fragments instead of removing
     * them, so their state survives tab changes. mineFragment is the exception: it is replaced on
     * logout.
     */
    private RecommentNewFragment recommentFragment;
    private MineNewFragment mineFragment;
    private StoreFragment storeFragment;
    private HouseFragment houseFragment;
    private TeamFragment teamFragment;

    @Bind(R.id.city_name)
    TextView cityName;

    @Bind(R.id.choose_city_layout)
    AutoLinearLayout chooseCityLayout;

    @Bind(R.id.notice)
    ImageView notice;

    @Bind(R.id.message_layout)
    AutoRelativeLayout messageLayout;

    @Bind(R.id.bottom_navigation_bar)
    BottomNavigationBar bottomNavigationBar;

    @Bind(R.id.search_layout)
    AutoLinearLayout searchLayout;

    @Bind(R.id.main_title)
    TextView mainTitle;

    @Bind(R.id.add_team_members_layout)
    AutoRelativeLayout addTeamMembersLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        init();

        // For visitors and personal users, the recommend fragment is added first and then hidden
        // by the house switch below, so it is already attached. The house content is always what
        // shows after creation. Both calls need the fragments from initData to exist by this
        // point.
        int identity = UserManager.getInstance().getIdentity();
        if (identity == Constant.VISITOR || Constant.PERSONAL == identity) {
            switchContent(recommentFragment);
        }
        showHouseTitle();
        switchContent(houseFragment);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mMessageReceiver is only assigned in registerMessageReceiver, so this check skips
        // unregistering when that method was never called.
        if (null != mMessageReceiver) unregisterReceiver(mMessageReceiver);
    }

    @Override
    protected void initData() {
        setTAG(TAG);
        houseFragment = new HouseFragment();
        recommentFragment = new RecommentNewFragment();
        mineFragment = new MineNewFragment();
        storeFragment = new StoreFragment();
        teamFragment =new TeamFragment();
        // EventBus throws if the same subscriber is registered twice. The isRegistered guard keeps
        // a repeated initData call from failing.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Only selection is handled. Tapping the tab that is already selected does nothing.
        bottomNavigationBar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                LogUtils.d("onTabSelected position " + position);
                selectTab(position);
            }

            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabReselected(int position) {

            }
        });
    }

    /**
     * Maps a bar position to a fragment and a header preset. Position 1 depends on identity:
     * visitors and personal users get the recommend tab only after login, SUB_ORG gets the team
     * tab and ORG gets the store tab; any other identity leaves the content as it is. Position 2
     * always needs a login. For example, a logged-out visitor who taps position 2 is sent to
     * LoginActivity, and the bar highlight moves back to position 0.
     */
    private void selectTab(int position) {
        switch (position) {
            case 0:
                switchContent(houseFragment);
                showHouseTitle();
                break;
            case 1:
                int identity = UserManager.getInstance().getIdentity();
                if (identity == Constant.VISITOR || Constant.PERSONAL == identity) {
                    if (!LoginManager.getInstance().isLogin()) {
                        Intent loginIntent = new Intent(MainActivity.this, LoginActivity.class);
                        startActivity(loginIntent);
                        bottomNavigationBar.selectTab(0);
                    } else {
                        switchContent(recommentFragment);
                        showRecommentTitle();
                    }
                } else if (UserManager.getInstance().getIdentity() == Constant.SUB_ORG) {
                    switchContent(teamFragment);
                    showTeamTitle();
                } else if(UserManager.getInstance().getIdentity() == Constant.ORG){
                    switchContent(storeFragment);
                    showStoreTitle();
                }
                break;
            case 2:
                if (!LoginManager.getInstance().isLogin()) {
                    Intent loginIntent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(loginIntent);
                    bottomNavigationBar.selectTab(0);
                } else {
                    switchContent(mineFragment);
                    showProsonMineTitle();
                }
                break;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        initTransStatusBar();
        initBottomBar();
        setCityName();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from activities started here, such as the city chooser launched with request
        // code 40000, go to the activity, so they are forwarded by hand. Only the house fragment
        // receives them.
        houseFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isForeground is static, so code outside this activity can read it. It is true between
        // onResume and onPause.
        isForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
    }

    @OnClick({R.id.message_layout, R.id.choose_city_layout, R.id.search_layout,R.id.add_team_members_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_layout:
                Intent searchIntent = new Intent(MainActivity.this, SearchActivity.class);
                startActivity(searchIntent);
                break;
            case R.id.choose_city_layout:
                Intent chooseIntent = new Intent(MainActivity.this, ChooseCityActivity.class);
                startActivityForResult(chooseIntent, 40000);
                break;
            case R.id.add_team_members_layout:
                // Only SUB_ORG users open AddTeamMembersActivity; every other identity opens
                // AddOrgNewActivity.
                if (Constant.SUB_ORG == UserManager.getInstance().getIdentity()) {
                    Intent intent2 = new Intent(MainActivity.this, AddTeamMembersActivity.class);
                    startActivity(intent2);
                } else {
                    Intent intent3 = new Intent(MainActivity.this, AddOrgNewActivity.class);
                    startActivity(intent3);
                }
                break;
            case R.id.message_layout:
                if (!LoginManager.getInstance().isLogin()) {
                    ToastUtils.showToast(context, "登录后才可以查看我的消息～～");
                    Intent login = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(login);
                    // Returning here stops MessageActivity from opening on top of the login
                    // screen.
                    return;
                }
                Intent intent = new Intent(MainActivity.this, MessageActivity.class);
                startActivity(intent);
                break;
        }
    }


    /**
     * The bar for visitors and personal users: house, recommend, mine. The item order must match
     * positions 0, 1 and 2 in selectTab.
     */
    private void initBrokerBottomBar() {
        bottomNavigationBar.addItem(new BottomNavigationItem(R.drawable.icon_house_select, getString(R.string.txt_houses_activity_main)).setInactiveIconResource(R.drawable.icon_huose_unselect))
                .addItem(new BottomNavigationItem(R.drawable.icon_recomment_select, getString(R.string.txt_recom_activity_main)).setInactiveIconResource(R.drawable.icon_recomment_unselect))
                .addItem(new BottomNavigationItem(R.drawable.icon_mine_select, getString(R.string.txt_mine_activity_main)).setInactiveIconResource(R.drawable.icon_mine_unselect))
                .setActiveColor(R.color.colorPrimary)
                .setInActiveColor(R.color.text_color_6)
                .setMode(1)
                .setBackgroundStyle(0)
                .initialise();
    }

    /**
     * The ORG bar puts the store tab at position 1. selectTab shows storeFragment there for ORG
     * users.
     */
    private void initOrgBottomBar() {
        bottomNavigationBar.addItem(new BottomNavigationItem(R.drawable.icon_house_select, getString(R.string.txt_houses_activity_main)).setInactiveIconResource(R.drawable.icon_huose_unselect))
                .addItem(new BottomNavigationItem(R.drawable.icon_store_select, getString(R.string.txt_store_activity_main)).setInactiveIconResource(R.drawable.icon_store_unselect))
                .addItem(new BottomNavigationItem(R.drawable.icon_mine_select, getString(R.string.txt_mine_activity_main)).setInactiveIconResource(R.drawable.icon_mine_unselect))
                .setActiveColor(R.color.colorPrimary)
                .setInActiveColor(R.color.text_color_6)
                .setMode(1)
                .setBackgroundStyle(1)
                .initialise();
    }

    /**
     * The SUB_ORG bar puts the team tab at position 1. selectTab shows teamFragment there for
     * SUB_ORG users.
     */
    private void initSubOrgBottomBar() {
        bottomNavigationBar.addItem(new BottomNavigationItem(R.drawable.icon_house_select, getString(R.string.txt_houses_activity_main)).setInactiveIconResource(R.drawable.icon_huose_unselect))
                .addItem(new BottomNavigationItem(R.drawable.icon_team_select, getString(R.string.txt_team_activity_main)).setInactiveIconResource(R.drawable.icon_team_unseleact))
                .addItem(new BottomNavigationItem(R.drawable.icon_mine_select, getString(R.string.txt_mine_activity_main)).setInactiveIconResource(R.drawable.icon_mine_unselect))
                .setActiveColor(R.color.colorPrimary)
                .setInActiveColor(R.color.text_color_6)
                .setMode(1)
                .setBackgroundStyle(1)
                .initialise();
    }

    private void initBottomBar() {
        // Items are appended to the bar, so clearing first stops a rebuild after login or logout
        // from stacking a second set of tabs. If the identity matches none of the four constants,
        // the bar is left empty.
        bottomNavigationBar.clearAll();
        if (Constant.ORG == UserManager.getInstance().getIdentity()) {
            initOrgBottomBar();
        } else if (Constant.SUB_ORG == UserManager.getInstance().getIdentity()) {
            initSubOrgBottomBar();
        } else if (Constant.PERSONAL == UserManager.getInstance().getIdentity()) {
            initBrokerBottomBar();
        } else if (UserManager.getInstance().getIdentity() == Constant.VISITOR) {
            initBrokerBottomBar();
        }
    }

    /**
     * Header for the house tab: search and the city chooser are visible, and the message icon
     * shows only for visitors and personal users. The title text is hidden.
     */
    private void showHouseTitle() {
        top_bar.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.VISIBLE);
        chooseCityLayout.setVisibility(View.VISIBLE);
        int identity = UserManager.getInstance().getIdentity();
        if (identity == Constant.VISITOR || Constant.PERSONAL == identity) {
            messageLayout.setVisibility(View.VISIBLE);
        } else {
            messageLayout.setVisibility(View.GONE);
        }
        addTeamMembersLayout.setVisibility(View.GONE);
        mainTitle.setVisibility(View.GONE);
    }

    /**
     * The title text is set here, but the whole top bar is then hidden. The header's children stay
     * hidden until another preset makes top_bar visible again.
     */
    private void showRecommentTitle() {
        mainTitle.setText(R.string.main_recomment_title);
        searchLayout.setVisibility(View.GONE);
        chooseCityLayout.setVisibility(View.GONE);
        messageLayout.setVisibility(View.GONE);
        addTeamMembersLayout.setVisibility(View.GONE);
        top_bar.setVisibility(View.GONE);
    }

    /**
     * The mine header shows the title and the message icon for visitors and personal users.
     * Search, the city chooser and add-members are hidden.
     */
    private void showProsonMineTitle() {
        mainTitle.setText(R.string.txt_mine_activity_main);
        searchLayout.setVisibility(View.GONE);
        chooseCityLayout.setVisibility(View.GONE);
        addTeamMembersLayout.setVisibility(View.GONE);
        mainTitle.setVisibility(View.VISIBLE);
        top_bar.setVisibility(View.VISIBLE);
        int identity = UserManager.getInstance().getIdentity();
        if (identity == Constant.VISITOR || Constant.PERSONAL == identity) {
            messageLayout.setVisibility(View.VISIBLE);
        } else {
            messageLayout.setVisibility(View.GONE);
        }
    }
    @Bind(R.id.main_top_bar_layout)
    AutoRelativeLayout top_bar;
    /**
     * The store header shows only the title text.
     */
    private void showStoreTitle() {
        top_bar.setVisibility(View.VISIBLE);
        mainTitle.setText(R.string.txt_store_activity_main);
        searchLayout.setVisibility(View.GONE);
        chooseCityLayout.setVisibility(View.GONE);
        messageLayout.setVisibility(View.GONE);
        mainTitle.setVisibility(View.VISIBLE);
        addTeamMembersLayout.setVisibility(View.GONE);
    }
    private void showConsTitle() {
        top_bar.setVisibility(View.GONE);
    }

    /**
     * The team header is the only preset that shows the add-members layout. In onClick, this
     * layout leads to AddTeamMembersActivity for SUB_ORG users.
     */
    private void showTeamTitle() {
        top_bar.setVisibility(View.VISIBLE);
        mainTitle.setText(R.string.txt_team_activity_main);
        searchLayout.setVisibility(View.GONE);
        chooseCityLayout.setVisibility(View.GONE);
        messageLayout.setVisibility(View.GONE);
        mainTitle.setVisibility(View.VISIBLE);
        addTeamMembersLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 获取事件通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventMessage(EventbusMessage eventBusMessage) {
        // Messages that arrive as null are ignored, so the switch below never reads their type.
        if (eventBusMessage == null) {
            return;
        }
        LogUtils.d("getEventMessage " + eventBusMessage.getType());
        switch (eventBusMessage.getType()) {
            case EventBusType.RESET_CITY:
                setCityName();
                break;
            case EventBusType.LOGIN_PRO:
                showCertifiDialog();
                break;
            case EventBusType.LOGOUT:
                //退出登录 刷新我的界面
                try {
                    // The old mine fragment is removed only if it is attached.
                    // commitAllowingStateLoss lets this run even after the activity has saved its
                    // state. The fresh instance created next is added the next time the mine tab
                    // opens, so no logged-in data is left on screen.
                    if (null!=mineFragment&&mineFragment.isAdded()) {
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.remove(mineFragment).commitAllowingStateLoss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mineFragment = new MineNewFragment();
                // This moves the highlight back to the first tab and then rebuilds the bar for the
                // identity that holds after logout.
                bottomNavigationBar.selectTab(0);
                initBottomBar();
                break;
            case EventBusType.LOGIN_ORG:
            case EventBusType.LOGIN_SUB_ORG:
                // Calling selectTab directly shows the house content and header. The bar is then
                // rebuilt with the middle tab for the new organisation identity.
                selectTab(0);
                initBottomBar();

                break;
            case EventBusType.RECOMMENT:
                if (eventBusMessage.getObject() != null) {
                    // The payload of a RECOMMENT message must be a RecommentMessage for this cast
                    // to succeed.
                    RecommentMessage recommentMessage = (RecommentMessage) eventBusMessage.getObject();
                    goRecmment(recommentMessage);
                }
                break;
        }
    }

    private void setCityName() {
        CityInfo currentCity = CityManager.getInstance().getCurrentCity();
        // If there is no current city or its name is empty, the previous text stays on screen.
        if (null != currentCity && !TextUtils.isEmpty(currentCity.getName())) {
            cityName.setText(currentCity.getName());
        }
    }

    /**
     * Requests the unread-message count and shows the notice dot only when the returned value
     * parses to a number above zero. For example, "3" shows the dot, while "0", "abc" or a network
     * error hide it. If checkResult rejects the response, the dot is left as it was.
     */
    public void getMyNewMsg() {
        final Subscriber<CRLLResponse<String>> subscriber = new Subscriber<CRLLResponse<String>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                notice.setVisibility(View.GONE);
            }

            @Override
            public void onNext(CRLLResponse<String> stringCRLLResponse) {
                if (!getNetHandler().checkResult(MainActivity.this, stringCRLLResponse)) {
                    return;
                }
                String objValue = stringCRLLResponse.getObjValue();
                try {
                    int number = Integer.valueOf(objValue);
                    if (number > 0) {
                        notice.setVisibility(View.VISIBLE);
                    } else {
                        notice.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    notice.setVisibility(View.GONE);
                }
            }
        };
        String brokerId = UserManager.getInstance().getUserInfo().getId();
        int receiverType = UserManager.getInstance().getIdentity();
        // Remaps the identity code before the request: 1 stays 1, 0 becomes 2, and 2 and 3 both
        // become 3. Any other value is sent unchanged.
        if (receiverType == 1) {
            receiverType = 1;//经纪人
        } else if (receiverType == 0) {
            receiverType = 2;//个人用户
        } else if (receiverType == 3 || receiverType == 2) {
            receiverType = 3;//团队
        }
        getNetHandler().getMyNewMsg(subscriber, brokerId, receiverType);
    }

    public void goRecmment(RecommentMessage recomment) {
        Intent intent = new Intent(this, RecommentActivity.class);
        Bundle bundle = new Bundle();
        // The message travels as a Serializable extra under the key "recomment", so
        // RecommentActivity must read it back with that same key.
        bundle.putSerializable("recomment", recomment);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    private void showCertifiDialog() {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        String approveState = userInfo.getApproveState();
        // The prompt appears only when the approval state is null, empty or "0". The callback
        // passed here opens CertificationActivity.
        if (TextUtils.isEmpty(approveState) || "0".equals(approveState)) {
            Utils.getDialog(context, "提示", getString(R.string.dialog_title_certi_note), "现在就去", "下次再说", new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    Intent intent = new Intent(context, CertificationActivity.class);
                    startActivity(intent);
                }
            }).show();
        }
    }

    //for push message
    public static boolean isForeground = false;
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    //监听器
    private MessageReceiver mMessageReceiver;
    /**
     * The action string that registerMessageReceiver filters on and that MessageReceiver checks
     * again before acting.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.movittech.hlb.MESSAGE_RECEIVED_ACTION";

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority 1000 places this receiver early among receivers registered for the same action.
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }

    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts with another action are ignored. For this action, the extras string is
            // shown in a dialog with a single confirm button, built on the receiver's context.
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String extras = intent.getStringExtra(KEY_EXTRAS);
                LogUtils.d("onReceive extras " + extras);
                Utils.getDialog(context, "", extras, "确定", "", null).show();
            }
        }
    }

    /**
     * The fragment currently shown in R.id.content. It is null until the first switchContent call.
     */
    private Fragment mContent;

    /**
     * Switching to the fragment already shown does nothing. The first call adds the fragment
     * outright; later calls hide mContent and either add the target or show it if it was added
     * earlier. For example, switching recommend then house adds both, leaving recommend hidden.
     * commitAllowingStateLoss lets a switch made after onSaveInstanceState go ahead instead of
     * throwing.
     */
    private void switchContent(Fragment to) {
        if (mContent != to) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            if (!to.isAdded()) {    // 先判断是否被add过
                if (mContent == null) {
                    transaction.add(R.id.content, to).commitAllowingStateLoss();
                } else {
                    transaction.hide(mContent).add(R.id.content, to).commitAllowingStateLoss();
                }
            } else {
                if (mContent == null) {
                    transaction.show(to).commitAllowingStateLoss();
                } else {
                    transaction.hide(mContent).show(to).commitAllowingStateLoss();
                }
            }
            mContent = to;
        }
    }

    private void setTbBg(int color) {
        top_bar.setBackgroundColor(color);
    }


    /**
     * Reports the notice dot's visibility, which getMyNewMsg sets from the unread count.
     */
    public boolean hasNewMeassage() {
        return notice.getVisibility() == View.VISIBLE;
    }
}
