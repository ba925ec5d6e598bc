/*
 * Shows a commission summary and two pages of commission records in a ViewPager, and keeps the
 * three tab headers styled to match the page on screen. initData builds two CommissionListFragment
 * pages whose state filter depends on the user's identity, registers with EventBus, and picks the
 * first page from the "position" intent extra. initNetData asks one of two summary endpoints,
 * chosen by identity, for the totals, and setProCommission writes them into the summary text
 * views. A refresh event repeats that request and resets the money text, while the public apply
 * method lets other code set the withdrawable amount and the checkbox.
 */
package com.briroza.crll.moudle.commission;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briroza.crll.R;
import com.briroza.crll.base.CLMPBaseActivity;
import com.briroza.crll.base.CLMPBaseFragment;
import com.briroza.crll.common.adapter.FragmentViewPaperAdapger;
import com.briroza.crll.common.utils.Utils;
import com.briroza.crll.constant.Constant;
import com.briroza.crll.constant.EventBusType;
import com.briroza.crll.entity.BrokerageSummary;
import com.briroza.crll.entity.EventbusMessage;
import com.briroza.crll.manager.UserManager;
import com.briroza.crll.network.CRLLResponse;
import com.briroza.crll.network.NetHandler;
import com.movitech.library.utils.LogUtils;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

/**
 * 我的佣金
 */
public class CommissionActivity extends CLMPBaseActivity {

    AutoRelativeLayout back;
    TextView title;
    TextView right;
    AutoRelativeLayout rightLayout;
    CheckBox cbCheck;
    AutoLinearLayout commissonBottomLayout;
    AutoRelativeLayout totalCommissionLayout;
    AutoLinearLayout waitCommissionLayout;
    TextView textView;
    AutoLinearLayout grantCommissionLayout;
    AutoLinearLayout okCommissionLayout;
    TextView title1;
    View index1;
    AutoRelativeLayout tab1;
    TextView title2;
    View index2;
    AutoRelativeLayout tab2;
    TextView title3;
    View index3;
    AutoRelativeLayout tab3;
    ViewPager viewpager;
    TextView totalCommission;
    TextView waitCommission;
    TextView grantCommission;
    TextView okCommission;
    TextView money;
    AutoRelativeLayout apply;
    AutoRelativeLayout activityCommission;

    private FragmentViewPaperAdapger commissionViewPaperAdapger;
    private CommissionListFragment grantCommissionFragment;
    private CommissionListFragment okCommissionFragment;
    /**
     * Last amount passed to apply; the refresh event resets only the displayed text, not this
     * value.
     */
    private float applyMoney;
    /**
     * Starting page taken from the intent: 0 shows the first list page and 1 the second; any other
     * value leaves the pager on its default page with the tab headers unstyled.
     */
    private int position;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commission);
        // setContentView must come before ButterKnife.bind, since binding looks views up in the
        // inflated layout.
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void initData() {
        // Paired with unregister in onDestroy; registration needs at least one @Subscribe method,
        // which getEvenBusMessage provides.
        EventBus.getDefault().register(this);
        grantCommissionFragment = new CommissionListFragment();
        okCommissionFragment = new CommissionListFragment();

        int identity = UserManager.getInstance().getIdentity();
        // Personal users filter the two pages by "1" and "2"; the SUB_ORG branch and the fallback
        // branch set identical values, "40,50,60" and "100".
        if (Constant.PERSONAL == identity) {
            grantCommissionFragment.setState("1");
            okCommissionFragment.setState("2");
        }else if(Constant.SUB_ORG == identity) {
            grantCommissionFragment.setState("40,50,60");
            okCommissionFragment.setState("100");
        }else {
            grantCommissionFragment.setState("40,50,60");
            okCommissionFragment.setState("100");
        }
        List<CLMPBaseFragment> fragments = new ArrayList<CLMPBaseFragment>();

        // Insertion order fixes the pager indices: 0 is the grant list and 1 is the ok list, which
        // tab2Select, tab3Select and onPageSelected all rely on.
        fragments.add(grantCommissionFragment);
        fragments.add(okCommissionFragment);
        commissionViewPaperAdapger = new FragmentViewPaperAdapger(getSupportFragmentManager(), fragments);
        // With only two pages, a limit of 2 keeps both fragments alive, so switching pages does
        // not rebuild either list.
        viewpager.setOffscreenPageLimit(2);
        viewpager.setAdapter(commissionViewPaperAdapger);
        if(getIntent() != null){
            // Defaults to 0 when the extra is absent, so a plain launch opens the grant list.
            position = getIntent().getIntExtra("position",0);
        }
        switch (position) {
            case 0:
                tab2Select();
                break;
            case 1:
                tab3Select();
                break;
        }
    }

    @Override
    protected void initEvent() {
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the header styling in step when the user swipes; tapping a header reaches
                // the same tab methods through onClick.
                switch (position) {
                    case 0:
                        tab2Select();
                        break;
                    case 1:
                        tab3Select();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initView() {
        initTransStatusBar();
        title.setText(R.string.commission_details);
    }

    @Override
    protected void initNetData() {
        // Read again on every call, because getEvenBusMessage also calls this method to refresh.
        int identity = UserManager.getInstance().getIdentity();
        LogUtils.d("identity " + identity);

        // PERSONAL uses the personal endpoint, SUB_ORG sends orgType "0" and ORG sends "1"; any
        // other identity sends no request and the totals keep their current text.
        if(identity == Constant.PERSONAL){
            getBrokerageSummary();
        }else if(identity == Constant.SUB_ORG){
            getOrgBrokerageSummary("0");
        }else if(identity == Constant.ORG){
            getOrgBrokerageSummary("1");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * back closes the screen and the two layouts choose pages 0 and 1; any other view id is
     * ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.grant_commission_layout:
                tab2Select();
                break;
            case R.id.ok_commission_layout:
                tab3Select();
                break;
        }
    }

    /**
     * Highlights the first header with colorPrimary but moves to page 0, the same page tab2Select
     * shows.
     */
    private void tab1Select() {
        title1.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        index1.setVisibility(View.VISIBLE);
        title2.setTextColor(ContextCompat.getColor(context, R.color.text_color_8));
        index2.setVisibility(View.GONE);
        title3.setTextColor(ContextCompat.getColor(context, R.color.text_color_8));
        index3.setVisibility(View.GONE);
        commissonBottomLayout.setVisibility(View.GONE);
        viewpager.setCurrentItem(0);
    }

    /**
     * Each tab method colours its own header, shows only its own indicator, hides the bottom bar
     * and then moves the pager.
     */
    private void tab2Select() {
        title1.setTextColor(ContextCompat.getColor(context, R.color.text_color_8));
        index1.setVisibility(View.GONE);
        title2.setTextColor(ContextCompat.getColor(context, R.color.tip_orglight));
        index2.setVisibility(View.VISIBLE);
        title3.setTextColor(ContextCompat.getColor(context, R.color.text_color_8));
        index3.setVisibility(View.GONE);
        commissonBottomLayout.setVisibility(View.GONE);
        viewpager.setCurrentItem(0);
    }

    private void tab3Select() {
        title1.setTextColor(ContextCompat.getColor(context, R.color.text_color_8));
        index1.setVisibility(View.GONE);
        title2.setTextColor(ContextCompat.getColor(context, R.color.text_color_8));
        index2.setVisibility(View.GONE);
        title3.setTextColor(ContextCompat.getColor(context, R.color.tip_orglight));
        index3.setVisibility(View.VISIBLE);
        commissonBottomLayout.setVisibility(View.GONE);
        viewpager.setCurrentItem(1);
    }

    /** 个人经纪人账户总佣金 */
    private void getBrokerageSummary() {
        // onCompleted and onError are empty, so a failed request leaves the totals unchanged on
        // screen.
        Subscriber<CRLLResponse<BrokerageSummary>> subscriber = new Subscriber<CRLLResponse<BrokerageSummary>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(CRLLResponse<BrokerageSummary> brokerageSummaryCRLLResponse) {
                // A response that fails checkResult stops here and never reaches setProCommission.
                if (!getNetHandler().checkResult(CommissionActivity.this, brokerageSummaryCRLLResponse)) {
                    return;
                }
                BrokerageSummary brokerageSummary = brokerageSummaryCRLLResponse.getObjValue();
                setProCommission(brokerageSummary);
            }
        };
        getNetHandler().getBrokerageSummary(subscriber);
    }

    /** 企业经纪人账户总佣金 */
    private void getOrgBrokerageSummary(String orgType){
        Subscriber<CRLLResponse<BrokerageSummary>> subscriber = new Subscriber<CRLLResponse<BrokerageSummary>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(CRLLResponse<BrokerageSummary> brokerageSummaryCRLLResponse) {
                // Same result check as the personal request, reached through
                // NetHandler.getInstace() instead of getNetHandler().
                if (!NetHandler.getInstace().checkResult(CommissionActivity.this, brokerageSummaryCRLLResponse)) {
                    return;
                }
                setProCommission(brokerageSummaryCRLLResponse.getObjValue());

            }
        };
        // The organisation summary is keyed by the signed-in user's id together with the orgType
        // chosen in initNetData.
        String id = UserManager.getInstance().getUserInfo().getId();
        getNetHandler().getOrgBrokerageSummary(subscriber,id,orgType);
    }

    /** 设置佣金汇总数据 */
    private void setProCommission(BrokerageSummary brokerageSummary){
        // A null summary changes nothing on screen.
        if(brokerageSummary == null){
            return;
        }
        // Each value is checked on its own, so a partial summary updates only the fields it
        // carries and the rest keep their previous text; waitCommission is never set here.
        if (!TextUtils.isEmpty(brokerageSummary.getTotalize())) {
            totalCommission.setText(Utils.getXcfcTrueValue(brokerageSummary.getTotalize()));
        }
        if (!TextUtils.isEmpty(brokerageSummary.getHandOut())) {
            grantCommission.setText(Utils.getXcfcTrueValue(brokerageSummary.getHandOut()));
        }
        if (!TextUtils.isEmpty(brokerageSummary.getReceived())) {
            okCommission.setText(Utils.getXcfcTrueValue(brokerageSummary.getReceived()));
        }
    }

    /**
     * 显示可提现金额
     */
    public void apply(float applyMoney, boolean isShowAllCheck) {
        this.applyMoney = applyMoney;
        // String concatenation of a float adds a decimal part, so 100f shows as "100.0" and 12.5f
        // as "12.5".
        money.setText(applyMoney + "");
        // The branches together set the checkbox to the value of isShowAllCheck.
        if (isShowAllCheck) {
            cbCheck.setChecked(true);
        } else {
            cbCheck.setChecked(false);
        }
    }

    /**
     * MAIN delivery lets the handler update views, because it runs on the UI thread whichever
     * thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvenBusMessage(EventbusMessage eventbusMessage) {
        // Only REFLASH_COMMSION messages are handled: the summary is requested again and the
        // withdrawable text drops to "0", while all other event types are ignored.
        if (eventbusMessage.getType() == EventBusType.REFLASH_COMMSION) {
            initNetData();
            money.setText("0");
        }
    }
}
