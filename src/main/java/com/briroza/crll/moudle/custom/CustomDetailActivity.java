/*
 * Shows one client's details as swipeable pages, one page per building relation. initData reads
 * the client id and state from the launching intent, and initNetData requests the client's info
 * with them. The response callback either closes the screen when there are no relations, or builds
 * one CustomDetailFragment per relation into the ViewPager and links the page indicator to it. The
 * binder fills the four view fields, and tapping back ends the activity.
 */
package com.briroza.crll.moudle.custom;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briroza.crll.R;
import com.briroza.crll.base.CLMPBaseActivity;
import com.briroza.crll.base.CLMPBaseFragment;
import com.briroza.crll.common.adapter.CustomDetailViewPageAdapter;
import com.briroza.crll.common.widget.CirclePageIndicator;
import com.briroza.crll.entity.CustomDetailInfo;
import com.briroza.crll.network.CRLLResponse;
import com.movitech.library.utils.LogUtils;
import com.movitech.library.utils.ToastUtils;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class CustomDetailActivity extends CLMPBaseActivity {
    private static final String TAG = "CustomDetailActivity";
    /**
     * These four fields are package-private so the binder in the same package can assign them.
     */
    AutoRelativeLayout back;
    TextView title;
    ViewPager viewpager;
    CirclePageIndicator circleIndicator;
    private String clientId;
    private String status;
    private CustomDetailViewPageAdapter customDetailViewPageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_detail);
        // Binding has to come before any use of title, viewpager or circleIndicator, which stay
        // null until it runs.
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void initData() {
        setTAG(TAG);
        // Either extra stays null if the intent lacks it, and that null is passed unchanged to the
        // request.
        if (getIntent() != null) {
            clientId = getIntent().getStringExtra("ID");
            status = getIntent().getStringExtra("STATE");
        }
    }

    @Override
    protected void initView() {
        initTransStatusBar();
        title.setText(R.string.txt_customer_detail);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initNetData() {
        getBrokerClientinfo(clientId);
    }

    public void onClick() {
        this.finish();
    }


    private void getBrokerClientinfo(String clientId) {
        Subscriber<CRLLResponse<CustomDetailInfo>> subscriber = new Subscriber<CRLLResponse<CustomDetailInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A network or parsing failure only shows a toast; the screen stays open with an
                // empty pager.
                ToastUtils.showToast(context, getString(R.string.server_error));
            }

            @Override
            public void onNext(CRLLResponse<CustomDetailInfo> customDetailInfoCRLLResponse) {
                // checkResult decides whether the response counts as a success; on false the
                // callback stops here without building pages.
                if (!getNetHandler().checkResult(CustomDetailActivity.this, customDetailInfoCRLLResponse)) {
                    return;
                }
                // A missing or empty relation list leaves nothing to page through, so the user
                // sees a not-found message and the screen closes instead of showing a blank pager.
                if(customDetailInfoCRLLResponse.getObjValue() == null || customDetailInfoCRLLResponse.getObjValue().getClientBuildingRelations()==null || customDetailInfoCRLLResponse.getObjValue().getClientBuildingRelations().isEmpty()){
                    ToastUtils.showToast(context,"未找到客户详情信息");
                    CustomDetailActivity.this.finish();
                    return;
                }
                initViewpaper(customDetailInfoCRLLResponse.getObjValue());
            }
        };
        getNetHandler().getBrokerClientinfo(subscriber, clientId, status);
    }

    private void initViewpaper(CustomDetailInfo customDetailInfo) {
        List<CustomDetailInfo.ClientBuildingRelationsBean> clientBuildingRelationsBeanList = customDetailInfo.getClientBuildingRelations();
        if(clientBuildingRelationsBeanList==null||clientBuildingRelationsBeanList.isEmpty()){
            return;
        }
        int pageSize = clientBuildingRelationsBeanList.size();
        LogUtils.d("initViewpaper " + pageSize);
        List<CLMPBaseFragment> list = new ArrayList<>();
        // Each page gets the whole info object plus its own index. For example, three relations
        // give fragments for indices 0, 1 and 2, and each reads its own relation.
        for (int i = 0; i < pageSize; i++) {
            CustomDetailFragment customDetailFragment = new CustomDetailFragment();
            customDetailFragment.setCustomDetailInfo(customDetailInfo, i);
            list.add(customDetailFragment);
        }
        // Any error while setting up the adapter or indicator is logged and swallowed, leaving the
        // pager empty rather than ending the activity.
        try {
            customDetailViewPageAdapter = new CustomDetailViewPageAdapter(getSupportFragmentManager(), list);
            viewpager.setAdapter(customDetailViewPageAdapter);
            circleIndicator.setViewPager(viewpager);
        } catch (Exception e) {
            LogUtils.d(e.getMessage());
        }
    }
}
