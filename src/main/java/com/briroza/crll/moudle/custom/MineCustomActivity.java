/*
 * Shows the user's customers as swipeable pages, one CustomListFragment per status, with labelled
 * tabs, a search button and a drop-down quick menu. initData builds the fragments, adding a fifth
 * page when the identity is PERSONAL, attaches the pager adapter and reads the starting page from
 * the intent. initView then labels the tabs from the status list that matches the identity and
 * jumps to the starting page, so it relies on initData having run first. mStatuPosition tracks the
 * visible page and picks the status handed to the search screen. The activity registers with
 * EventBus in initData and unregisters in onDestroy.
 */
package com.briroza.crll.moudle.custom;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briroza.crll.R;
import com.briroza.crll.base.CLMPBaseActivity;
import com.briroza.crll.base.CLMPBaseFragment;
import com.briroza.crll.common.adapter.FragmentViewPaperAdapger;
import com.briroza.crll.common.widget.TextMenuItemExt;
import com.briroza.crll.constant.Constant;
import com.briroza.crll.constant.EventBusType;
import com.briroza.crll.entity.EventbusMessage;
import com.briroza.crll.manager.UserManager;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import imangazaliev.quickmenu.QuickMenu;
import imangazaliev.quickmenu.QuickMenuProperties;
import imangazaliev.quickmenu.interfaces.QuickMenuItem;
import imangazaliev.quickmenu.model.DividerMenuItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的客户
 */
public class MineCustomActivity extends CLMPBaseActivity{

    /**
     * These view fields are package-private and non-final so the view binder can assign them in
     * bind and null them in unbind.
     */
    TextView customNum;
    AutoLinearLayout activityMineCustom;
    AutoRelativeLayout back;
    TextView title;
    TextView right;
    AutoRelativeLayout rightLayout;
    TabLayout tabLayout;
    AutoRelativeLayout dropdownMenu;
    ViewPager viewpager;

    private CustomListFragment recommentFragment;
    private CustomListFragment orderFragment;
    private CustomListFragment signFragment;
    private CustomListFragment loseFragment;
    private CustomListFragment clearFragment;
    private CustomListFragment seeHouseFragment;
    private CustomListFragment importFragment;
    private CustomListFragment recommentVerifying;

    /**
     * Index of the visible page in both the pager and mStatusList. It is -1 until initData reads
     * the intent or a page-change callback fires.
     */
    private int mStatuPosition = -1;
    private FragmentViewPaperAdapger viewPagerAdapger;
    /**
     * Set by initTabLayout to CUSTOMSTATUS or BROKERCUSTOMSTATUS and read by the search click to
     * turn the page index into a status label.
     */
    private List<String> mStatusList;
    /**
     * Built on demand by initMenu. While it is null, taps on the drop-down area do nothing.
     */
    private QuickMenu menu;
    /**
     * Starting page taken from the intent extra "position", 0 when the extra is absent.
     */
    private int postion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView has to come before ButterKnife.bind so the views exist to be found, and
        // bind before init so the view fields are set when the init steps use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_custom);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so the bus drops this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        List<CLMPBaseFragment> mFragments = new ArrayList<>();

        recommentFragment = new CustomListFragment();
        seeHouseFragment = new CustomListFragment();
        orderFragment = new CustomListFragment();
        signFragment = new CustomListFragment();

        // Identity decides the page count: PERSONAL gets five pages with loseFragment last, any
        // other identity gets four.
        int identity = UserManager.getInstance().getIdentity();
        if (Constant.PERSONAL == identity) {
            loseFragment = new CustomListFragment();
            loseFragment.setState("isDisabled");
        }

        // The order in which fragments join mFragments sets the page index: 0 recommentFragment
        // "40", 1 seeHouseFragment "60", 2 orderFragment "70", 3 signFragment "100", and for
        // PERSONAL 4 loseFragment "isDisabled".
        recommentFragment.setState("40");
        seeHouseFragment.setState("60");
        orderFragment.setState("70");
        signFragment.setState("100");

        mFragments.add(recommentFragment);
        mFragments.add(seeHouseFragment);
        mFragments.add(orderFragment);
        mFragments.add(signFragment);

        if (Constant.PERSONAL == identity) {
            mFragments.add(loseFragment);
        }


        // 注册viewpage的适配器
        viewPagerAdapger = new FragmentViewPaperAdapger(getSupportFragmentManager(), mFragments);
        viewpager.setAdapter(viewPagerAdapger);
        // A limit equal to the page count (4 or 5) keeps every fragment alive while the user
        // swipes, so a page is never torn down and rebuilt.
        viewpager.setOffscreenPageLimit(mFragments.size());

        // mStatuPosition is seeded together with postion so the search button has a valid index
        // before any page-change callback has fired.
        if(getIntent() != null){
            postion = getIntent().getIntExtra("position",0);
            mStatuPosition = postion;
        }
    }

    @Override
    protected void initView() {
        // Calls the base-class status bar setup before the title and icon are set.
        initTransStatusBar();
        title.setText(R.string.txt_activity_my_customer);
        right.setBackgroundResource(R.drawable.icon_search);
        UserManager.getInstance().getIdentity();
        // Needs viewPagerAdapger from initData, because the tabs are created from that adapter.
        initTabLayout();
        // Opens the page requested through the intent's "position" extra.
        viewpager.setCurrentItem(postion);
    }

    @Override
    protected void initEvent() {
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Any change of page, whether by swipe, tab tap or menu item, lands here and keeps
                // the search status index in step with the visible page.
                mStatuPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void initNetData() {
    }

    /**
     * Receives clicks from the three views the binder wires up (back, right_layout,
     * dropdown_menu).
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.right_layout:
                Intent intent = new Intent(this, SearchCustomNewActivity.class);
                // Passes the label for the visible page. For example, on page 2 it sends the third
                // entry of mStatusList as the "status" extra. This needs initTabLayout to have set
                // mStatusList.
                intent.putExtra("status",mStatusList.get(mStatuPosition));
                startActivity(intent);
                break;
            case R.id.dropdown_menu:
                // If the menu has not been built yet, the tap is ignored. Otherwise it toggles
                // between shown and hidden.
                if(menu != null){
                    if(menu.isShowing()){
                        menu.hide();
                    }else {
                        menu.show();
                    }
                }
                break;
        }
    }

    // 初始化TabLayout
    private void initTabLayout() {
        // Both branches attach the tabs the same way and differ only in which label list they use
        // and store in mStatusList.
        int identity = UserManager.getInstance().getIdentity();
        if(Constant.PERSONAL != identity){
            // setupWithViewPager creates one tab per adapter page. The loop then overwrites each
            // tab's text by index, so the label list must not be longer than the page count (4, or
            // 5 for PERSONAL), or getTabAt returns no tab for the extra labels.
            tabLayout.setupWithViewPager(viewpager);
            tabLayout.setTabsFromPagerAdapter(viewPagerAdapger);
            mStatusList = Constant.CUSTOMSTATUS;
            for (int i = 0;i<Constant.CUSTOMSTATUS.size();i++){
                tabLayout.getTabAt(i).setText(Constant.CUSTOMSTATUS.get(i));
            }
        }else {
            tabLayout.setupWithViewPager(viewpager);
            tabLayout.setTabsFromPagerAdapter(viewPagerAdapger);
            mStatusList = Constant.BROKERCUSTOMSTATUS;
                for (int i = 0;i<Constant.BROKERCUSTOMSTATUS.size();i++){
                   tabLayout.getTabAt(i).setText(Constant.BROKERCUSTOMSTATUS.get(i));
                }
        }
    }

    /**
     * Builds the quick menu on its first call and only rewrites the item texts on later calls.
     * Each count string is empty, so every label is the menu text followed by a single space.
     */
    private void initMenu() {
        String markCreateSuccess = "";
        String rejectCount = "";
        String repeatCount = "";
        String  doingCount = "";

        // The properties give a menu 40% of the screen wide with no margins, a dimmed backdrop,
        // and dismissal on a touch outside it.
        final Drawable background = getResources().getDrawable(R.drawable.quick_settings_menu_bg);
        final Drawable layoutBackground = new ColorDrawable(Color.parseColor("#80000000"));
        final QuickMenuProperties properties = new QuickMenuProperties.Builder(this)
                .withWidthInPercentages(40)
                .withBackground(background)
                .withMargins(0, 0, 0, 0)
                .withLayoutBackground(layoutBackground)
                .withCancelOnTouchOutside(true)
                .build();
        int identity = UserManager.getInstance().getIdentity();
        if(Constant.PERSONAL != identity){
            // Text items alternate with dividers. Each text item moves the pager to a fixed index
            // and then hides the menu.
            if(menu == null){
                menu = new QuickMenu.Builder(this)
                        .withItems(
                                new TextMenuItemExt(Constant.CUSTOMDROPDOWMMENU[0] + " " + markCreateSuccess).withListener(new TextMenuItemExt.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View itemView) {
                                        viewpager.setCurrentItem(0);
                                        menu.hide();
                                    }
                                }),new DividerMenuItem(this)
                                        .withColor(Color.parseColor("#EEEEEE")),
                                new TextMenuItemExt(Constant.CUSTOMDROPDOWMMENU[1] + " " + doingCount).withListener(new TextMenuItemExt.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View itemView) {
                                        viewpager.setCurrentItem(1);
                                        menu.hide();
                                    }
                                }),
                                new DividerMenuItem(this)
                                        .withColor(Color.parseColor("#EEEEEE")),
                                new TextMenuItemExt(Constant.CUSTOMDROPDOWMMENU[2] + " " + repeatCount).withListener(new TextMenuItemExt.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View itemView) {
                                        viewpager.setCurrentItem(2);
                                        menu.hide();
                                    }
                                }),
                                new DividerMenuItem(this)
                                        .withColor(Color.parseColor("#EEEEEE")),
                                new TextMenuItemExt(Constant.CUSTOMDROPDOWMMENU[2] + " " + doingCount).withListener(new TextMenuItemExt.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View itemView) {
                                        viewpager.setCurrentItem(2);
                                        menu.hide();
                                    }
                                })

                        )
                        .withProperties(properties)
                        .build();
            }else {
                // Walks the existing items and skips dividers via instanceof. Each case advances i
                // with i++, so the nth text item gets the nth label. For example, the items text,
                // divider, text, divider, text, divider, text receive labels 0, 1, 2 and 3 in
                // turn.
                List<QuickMenuItem> quickMenuItems = menu.getItems();
                int i = 0;
                for (QuickMenuItem quickMenuItem : quickMenuItems) {
                    if(quickMenuItem instanceof TextMenuItemExt){
                        switch (i){
                            case 0:
                                ((TextMenuItemExt)quickMenuItem).setmText(Constant.CUSTOMDROPDOWMMENU[i++]+ " "+ markCreateSuccess);
                                break;
                            case 1:
                                ((TextMenuItemExt)quickMenuItem).setmText(Constant.CUSTOMDROPDOWMMENU[i++]+ " "+ doingCount);
                                break;
                            case 2:
                                ((TextMenuItemExt)quickMenuItem).setmText(Constant.CUSTOMDROPDOWMMENU[i++]+ " "+ repeatCount);
                                break;
                            case 3:
                                ((TextMenuItemExt)quickMenuItem).setmText(Constant.CUSTOMDROPDOWMMENU[i++]+ " "+ doingCount);
                                break;
                        }
                    }
                }
            }
        }else {
            // The broker menu has the same layout as the other branch, but its labels come from
            // BROKERCUSTOMDROPDOWMMENU and its text items select pages 0 to 3 in order.
            if(menu == null) {
                menu = new QuickMenu.Builder(this)
                        .withItems(
                                new TextMenuItemExt(Constant.BROKERCUSTOMDROPDOWMMENU[0] + " " + rejectCount).withListener(new TextMenuItemExt.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View itemView) {
                                        viewpager.setCurrentItem(0);
                                        menu.hide();
                                    }
                                }), new DividerMenuItem(this)
                                        .withColor(Color.parseColor("#EEEEEE")),
                                new TextMenuItemExt(Constant.BROKERCUSTOMDROPDOWMMENU[1] + " " + markCreateSuccess).withListener(new TextMenuItemExt.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View itemView) {
                                        viewpager.setCurrentItem(1);
                                        menu.hide();
                                    }
                                }),
                                new DividerMenuItem(this)
                                        .withColor(Color.parseColor("#EEEEEE")),
                                new TextMenuItemExt(Constant.BROKERCUSTOMDROPDOWMMENU[2] + " " + doingCount).withListener(new TextMenuItemExt.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View itemView) {
                                        viewpager.setCurrentItem(2);
                                        menu.hide();
                                    }
                                }),
                                new DividerMenuItem(this)
                                        .withColor(Color.parseColor("#EEEEEE")),
                                new TextMenuItemExt(Constant.BROKERCUSTOMDROPDOWMMENU[3] + " " + repeatCount).withListener(new TextMenuItemExt.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View itemView) {
                                        viewpager.setCurrentItem(3);
                                        menu.hide();
                                    }
                                })
                        )
                        .withProperties(properties)
                        .build();
            }else {
                // Same relabelling walk as the other branch, pairing each text item with the next
                // BROKERCUSTOMDROPDOWMMENU entry and its count.
                List<QuickMenuItem> quickMenuItems = menu.getItems();
                int i = 0;
                for (QuickMenuItem quickMenuItem : quickMenuItems) {
                    if(quickMenuItem instanceof TextMenuItemExt){
                        switch (i){
                            case 0:
                                ((TextMenuItemExt)quickMenuItem).setmText(Constant.BROKERCUSTOMDROPDOWMMENU[i++]+ " "+ rejectCount);
                                break;
                            case 1:
                                ((TextMenuItemExt)quickMenuItem).setmText(Constant.BROKERCUSTOMDROPDOWMMENU[i++]+ " "+ markCreateSuccess);
                                break;
                            case 2:
                                ((TextMenuItemExt)quickMenuItem).setmText(Constant.BROKERCUSTOMDROPDOWMMENU[i++]+ " "+ doingCount);
                                break;
                            case 3:
                                ((TextMenuItemExt)quickMenuItem).setmText(Constant.BROKERCUSTOMDROPDOWMMENU[i++]+ " "+ repeatCount);
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the handler can touch views no
     * matter which thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventBusMessage(EventbusMessage eventbusMessage) {
        switch (eventbusMessage.getType()) {
            // A list-update event reruns initNetData. Other event types fall through the switch
            // with no effect.
            case EventBusType.UPDATE_CUSTOM_LIST:
                initNetData();
                break;
        }
    }
}
