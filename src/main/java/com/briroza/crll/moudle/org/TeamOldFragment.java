package com.briroza.crll.moudle.org;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briroza.crll.R;
import com.briroza.crll.base.CLMPBaseFragment;
import com.briroza.crll.common.adapter.FragmentViewPaperAdapger;
import com.briroza.crll.common.widget.TextMenuItemExt;
import com.briroza.crll.constant.Constant;
import com.briroza.crll.constant.EventBusType;
import com.briroza.crll.entity.EventbusMessage;
import com.briroza.crll.manager.UserManager;
import com.briroza.crll.network.CRLLResponse;
import com.briroza.crll.network.NetHandler;
import com.movitech.library.utils.LogUtils;
import com.zhy.autolayout.AutoRelativeLayout;

import imangazaliev.quickmenu.QuickMenu;
import imangazaliev.quickmenu.QuickMenuProperties;
import imangazaliev.quickmenu.model.DividerMenuItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

/**
 * Shows a team screen with a tab strip over a pager of list pages, a dropdown quick menu that
 * jumps to the same pages, and a header label with a member count fetched from the network. After
 * inflating the layout, onCreateView binds the views and calls init(). initData builds the pages
 * and the pager adapter, and initTabLayout later reads that adapter, so initData must run before
 * initView. The fragment registers with EventBus in initData and unregisters in onDestroy. Between
 * those calls, a LOGIN_SUB_ORG event reruns the count query. The binding is undone in
 * onDestroyView.
 */
public class TeamOldFragment extends CLMPBaseFragment {
    private FragmentViewPaperAdapger viewPagerAdapger;
    private static final String TAG = "TeamFragment";
    AutoRelativeLayout dropdownMenu;
    ViewPager viewpager;
    TextView customNum;
    TabLayout tabLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_team, container, false);
        // Binding must happen before init(), because the init hooks dereference viewpager,
        // tabLayout and customNum.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private TeamListFragment recommentFragment;

    private TeamListFragment seeHouseFragment;

    private TeamListFragment signFragment;

    private TeamListFragment clearFragment;

    private QuickMenu menu;

    @Override
    protected void initData() {
        setTAG(TAG);
        // This registration is paired with the unregister in onDestroy, not with onDestroyView.
        EventBus.getDefault().register(this);
        // The pager holds only the fragments added to this list, in insertion order, which fixes
        // the page indexes 0, 1 and 2 used by the tabs and the dropdown menu.
        List<CLMPBaseFragment> mFragments = new ArrayList<CLMPBaseFragment>();
        recommentFragment = new TeamListFragment();
        seeHouseFragment = new TeamListFragment();
        signFragment = new TeamListFragment();
        clearFragment = new TeamListFragment();

        mFragments.add(recommentFragment);
        mFragments.add(seeHouseFragment);
        mFragments.add(signFragment);

        // Each TeamListFragment gets its own state code string, and it is not interpreted in this
        // class.
        recommentFragment.setState("3");
        seeHouseFragment.setState("2");
        signFragment.setState("1");
        clearFragment.setState("0");

        viewPagerAdapger = new FragmentViewPaperAdapger(getChildFragmentManager(), mFragments);
        viewpager.setAdapter(viewPagerAdapger);
        // The offscreen limit equals the page count (3 here), so once created every page is kept
        // alive and switching tabs does not rebuild them.
        viewpager.setOffscreenPageLimit(mFragments.size());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        initTabLayout();
        initMenu();
    }

    @Override
    protected void initEvent() {
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initNetData() {
        queryCountByOrgId();
    }


    /**
     * The view binder wires this method to the dropdown view; it relies on initMenu having already
     * assigned menu.
     */
    public void onClick(View view){
        if (view.getId() == R.id.dropdown_menu){
            if (menu.isShowing()){
                menu.hide();
            }else {
                menu.show();
            }
        }
    }

    private void initTabLayout() {
        // setupWithViewPager creates one tab per adapter page; the loop below then replaces each
        // tab's text.
        tabLayout.setupWithViewPager(viewpager);
        tabLayout.setTabsFromPagerAdapter(viewPagerAdapger);
        // getTabAt returns null for an index past the last tab, so TEAMSTATUS must not have more
        // entries than the pager has pages.
        for (int i = 0; i < Constant.TEAMSTATUS.size(); i++) {
            tabLayout.getTabAt(i).setText(Constant.TEAMSTATUS.get(i));
        }
    }

    /**
     * Builds the quick menu from the first three TEAMDROPDOWNMENU labels, with dividers between
     * them; the array needs at least three entries.
     */
    private void initMenu() {
        // Gettings Drawables from resources
        Drawable menuBackground = getResources().getDrawable(R.drawable.quick_settings_menu_bg);
        Drawable layoutBackground = new ColorDrawable(Color.parseColor("#80000000"));


        // Properties
        QuickMenuProperties properties = new QuickMenuProperties.Builder(getActivity())
                .withWidthInPercentages(40)
                .withBackground(menuBackground)
                .withMargins(0, 0, 0, 0)
                .withLayoutBackground(layoutBackground)
                .withCancelOnTouchOutside(true)
                .build();


        // Building menu
        menu = new QuickMenu.Builder(getActivity())
                .withItems(
                        new TextMenuItemExt(Constant.TEAMDROPDOWNMENU[0]).withListener(new TextMenuItemExt.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view) {
                                // Each item hides the menu and then selects the pager page with
                                // its own index, so menu item 0 opens the same page as tab 0. The
                                // menu field is read at click time, after build has assigned it.
                                menu.hide();
                                viewpager.setCurrentItem(0);
                            }
                        }),
                        new DividerMenuItem(getActivity()).withColor(Color.parseColor("#EEEEEE")),
                        new TextMenuItemExt(Constant.TEAMDROPDOWNMENU[1]).withListener(new TextMenuItemExt.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view) {
                                menu.hide();
                                viewpager.setCurrentItem(1);
                            }
                        }),
                        new DividerMenuItem(getActivity()).withColor(Color.parseColor("#EEEEEE")),
                        new TextMenuItemExt(Constant.TEAMDROPDOWNMENU[2]).withListener(new TextMenuItemExt.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view) {
                                menu.hide();
                                viewpager.setCurrentItem(2);
                            }
                        })
                )
                .withProperties(properties)
                .build();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Requests the count for the current user's id and writes the returned value into the header
     * label.
     */
    private void queryCountByOrgId() {
        Subscriber<CRLLResponse<String>> subscriber = new Subscriber<CRLLResponse<String>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(CRLLResponse<String> stringCRLLResponse) {
                // When checkResult rejects the response, the method returns early and the label
                // keeps its previous text.
                if (!NetHandler.getInstace().checkResult(getActivity(), stringCRLLResponse)) {
                    return;
                }
                setCustomNum(stringCRLLResponse.getObjValue());
            }
        };

        String id = UserManager.getInstance().getUserInfo().getId();
        getNetHandler().queryCountByOrgId(subscriber, id);
    }

    private void setCustomNum(String customCount) {
        // The count goes between fixed leading and trailing text; for example, "12" is shown with
        // the prefix, then 12, then the suffix.
        customNum.setText("共" + customCount + "人");
    }

    /**
     * ThreadMode.MAIN delivers events on the main thread. A null event returns at once, and every
     * type other than LOGIN_SUB_ORG is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventMessage(EventbusMessage event) {
        if (event == null) return;
        LogUtils.d("getEventMessage " + event.getType());
        if (event.getType() == EventBusType.LOGIN_SUB_ORG) {
            // refresh the member count
            initNetData();
        }

    }
}
