/*
 * Shows the user's organisation rank above a paged ranking list. getRankList picks the ranking
 * request by the user's identity. A pull down restarts at page 1, a pull up asks for page, and a
 * pull made while isLoading is set is ignored. After each good response, checkHasNextPage moves
 * page on or ends loading.
 */
package com.briroza.crll.moudle.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briroza.crll.R;
import com.briroza.crll.base.CLMPBaseActivity;
import com.briroza.crll.common.adapter.OrgRankAdapter;
import com.briroza.crll.constant.Constant;
import com.briroza.crll.entity.Page;
import com.briroza.crll.entity.SubOrgRankInfo;
import com.briroza.crll.entity.UserInfo;
import com.briroza.crll.manager.UserManager;
import com.briroza.crll.network.CRLLResponse;
import com.movitech.library.utils.ToastUtils;
import com.movitech.library.widget.pulltorefresh.OnPullToRefreshListener;
import com.movitech.library.widget.pulltorefresh.XListView;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 机构业绩排名: the organisation's own rank (extra RANKNO, may be null) above the ranking list,
 * paged. An organisation (identity 3) sees the organisations' ranking, a sub-organisation
 * (identity 2) the ranking of the sub-organisations under its parent.
 */
public class MyRankActivity extends CLMPBaseActivity {
    private static final String TAG = "MyRankActivity";
    AutoRelativeLayout back;
    TextView title;
    TextView rankNo;
    XListView list;
    private ArrayList<SubOrgRankInfo> mdatas;
    private OrgRankAdapter orgRankAdapter;
    /**
     * The next page to request; checkHasNextPage raises it only when the last response reported
     * more rows.
     */
    private int page = 1;
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_rank);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void initData() {
        setTAG(TAG);
    }

    @Override
    protected void initView() {
        initTransStatusBar();
        title.setText("机构业绩排名");
        String rank = getIntent().getStringExtra("RANKNO");
        // Example: RANKNO "5" reads 第5名; a missing or empty extra reads 暂无排名.
        rankNo.setText(TextUtils.isEmpty(rank) ? "暂无排名" : "第" + rank + "名");
        mdatas = new ArrayList<>();
        orgRankAdapter = new OrgRankAdapter(this, mdatas);
        // Organisations are counted by their sub-organisations, sub-organisations by their brokers.
        orgRankAdapter.setOrgRank(UserManager.getInstance().getIdentity() == Constant.ORG);
        list.setAdapter(orgRankAdapter);
    }

    @Override
    protected void initEvent() {
        list.setOnPullToRefreshListener(new OnPullToRefreshListener() {
            @Override
            public void onRefresh() {
                if (isLoading) {
                    return;
                }
                resetList();
            }

            @Override
            public void onLoadMore() {
                if (isLoading) {
                    return;
                }
                // page is already the next page, e.g. 2 once the first page has reported more
                // rows.
                getRankList(page);
            }
        });
    }

    @Override
    protected void initNetData() {
        getRankList(page);
    }

    public void onClick() {
        finish();
    }

    private void resetList() {
        page = 1;
        // Re-enables loading more, which a failed first page or the last page switched off.
        list.setPullLoadEnable(true);
        getRankList(page);
    }

    private void getRankList(final int pageNo) {
        int identity = UserManager.getInstance().getIdentity();
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        // Other identities and a missing user send no request; this return comes before isLoading
        // is set, so later pulls are not locked out.
        if ((identity != Constant.ORG && identity != Constant.SUB_ORG) || userInfo == null) {
            return;
        }
        // Only onCompleted or onError clear this flag again.
        isLoading = true;
        Subscriber<CRLLResponse<List<SubOrgRankInfo>>> subscriber = new Subscriber<CRLLResponse<List<SubOrgRankInfo>>>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }

            @Override
            public void onCompleted() {
                dismissLoadingDialog();
                isLoading = false;
                if (null != list) {
                    list.setRefreshSuccess();
                    list.stopRefresh();
                    list.stopLoadMore();
                }
            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
                isLoading = false;
                ToastUtils.showToast(context, getString(R.string.server_error));
                if (null != list) {
                    list.setRefreshFail();
                    list.stopRefresh();
                    list.stopLoadMore();
                    // A failed first page shows the no-network placeholder.
                    if (pageNo == 1) {
                        mdatas.clear();
                        orgRankAdapter.setState(1);
                        orgRankAdapter.notifyDataSetChanged();
                        list.setPullLoadEnable(false);
                    }
                }
            }

            @Override
            public void onNext(CRLLResponse<List<SubOrgRankInfo>> listCRLLResponse) {
                // A rejected response leaves the list unchanged.
                if (!getNetHandler().checkResult(MyRankActivity.this, listCRLLResponse)) {
                    return;
                }
                if (pageNo == 1) {
                    // Page 1 replaces the rows, so a refresh drops what earlier pages added.
                    mdatas.clear();
                }
                // A response without its paramMap counts as having no Page, which ends loading.
                checkHasNextPage(listCRLLResponse.getParamMap() == null ? null : listCRLLResponse.getParamMap().getPage());
                orgRankAdapter.setState(2);
                List<SubOrgRankInfo> subOrgRankInfos = listCRLLResponse.getObjValue();
                // A null list is passed on as an empty one, so addData never gets null.
                orgRankAdapter.addData(subOrgRankInfos == null ? new ArrayList<SubOrgRankInfo>() : subOrgRankInfos);
            }
        };
        if (identity == Constant.ORG) {
            // Organisations ask for their ranking by page alone.
            getNetHandler().getOrgRankList(subscriber, pageNo);
        } else {
            // userInfo was checked above, so it is not null here.
            getNetHandler().getSubOrgRankList(subscriber, userInfo.getOrgParentId(), pageNo);
        }
    }

    /**
     * More pages remain while pageSize * pageNo < count; a missing Page means the last page.
     */
    private void checkHasNextPage(Page page) {
        if (page == null) {
            if (null != list) {
                list.setLoadEnd();
            }
            return;
        }
        // Example: pageSize 20, count 45. After page 2, 20*2=40 < 45, so page becomes 3; after
        // page 3, 60 is not below 45 and loading ends.
        if ((page.getPageSize() * page.getPageNo()) < page.getCount()) {
            this.page++;
        } else {
            if (null != list) {
                list.setLoadEnd();
            }
        }
    }
}
