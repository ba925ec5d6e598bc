/*
 * Shows a paged, pull-to-refresh ranking of sub-organizations for the current user and opens an
 * organization's settings screen when a row is tapped. initNetData requests the current page;
 * checkHasNextPage advances that page when more rows remain, and setContent creates the adapter on
 * the first result and appends to it afterwards. resetList runs on pull-to-refresh and on
 * LOGIN_ORG or ADD_ORG events, and it restarts from page 1 with a fresh adapter. The isLoading
 * flag blocks overlapping loads, and loadGeneration lets a reset start at once while responses to
 * requests sent before it are dropped.
 */
package com.briroza.crll.moudle.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.briroza.crll.R;
import com.briroza.crll.base.CLMPBaseActivity;
import com.briroza.crll.base.CLMPBaseFragment;
import com.briroza.crll.common.adapter.NewOrgRankAdapter;
import com.briroza.crll.common.adapter.OrgRankAdapter;
import com.briroza.crll.constant.EventBusType;
import com.briroza.crll.entity.EventbusMessage;
import com.briroza.crll.entity.Page;
import com.briroza.crll.entity.SubOrgRankInfo;
import com.briroza.crll.manager.UserManager;
import com.briroza.crll.moudle.mine.MineOrgSeetingsActivity;
import com.briroza.crll.network.CRLLResponse;
import com.movitech.library.utils.LogUtils;
import com.movitech.library.utils.ToastUtils;
import com.movitech.library.widget.pulltorefresh.OnPullToRefreshListener;
import com.movitech.library.widget.pulltorefresh.XListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class StoreFragment extends CLMPBaseFragment {

    XListView list;
    private static final String TAG = "StoreFragment";
    private boolean isLoading = false;
    /**
     * Incremented by each resetList; every subscriber compares the value it captured at request
     * time with this one to tell whether it is stale.
     */
    private int loadGeneration = 0;
    private int page = 1;
    private OrgRankAdapter orgRankAdapter;
    private NewOrgRankAdapter newOrgRankAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    @Override
    protected void initData() {
        setTAG(TAG);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {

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

                // Load-more reuses initNetData, which fetches whatever page number the counter
                // holds now.
                initNetData();
            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // A null or non-SubOrgRankInfo item at the tapped position throws; the
                    // exception is caught and nothing opens.
                    SubOrgRankInfo mSubOrgRankInfo = (SubOrgRankInfo) parent.getAdapter().getItem(position);
                    String orgId = mSubOrgRankInfo.getId();
                    Intent intent = new Intent(getActivity(), MineOrgSeetingsActivity.class);
                    intent.putExtra("ORGID", orgId);
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    protected void initNetData() {
        getSubOrgRankBySaleNum(page);
    }


    private void setContent(List<SubOrgRankInfo> mlist) {

        // After resetList nulls the adapter, the next result builds and attaches a new one, so the
        // old rows are replaced instead of appended to.
        if (newOrgRankAdapter == null) {
            newOrgRankAdapter = new NewOrgRankAdapter(getActivity(), mlist);
            newOrgRankAdapter.setShowApply(true);
            list.setAdapter(newOrgRankAdapter);

        } else {
            newOrgRankAdapter.addData(mlist);
        }

    }

    private void getSubOrgRankBySaleNum(final int pageNo) {
        // Captured so that this request's callbacks can tell whether resetList ran after it was
        // sent.
        final int generation = loadGeneration;
        isLoading = true;
        ((CLMPBaseActivity) getActivity()).showLoadingDialog();

        Subscriber<CRLLResponse<List<SubOrgRankInfo>>> subscriber = new Subscriber<CRLLResponse<List<SubOrgRankInfo>>>() {
            @Override
            public void onCompleted() {
                // A stale request leaves isLoading alone because the newer request owns it; the
                // refresh indicators and the loading dialog are still stopped.
                if (generation == loadGeneration) {
                    isLoading = false;
                }
                if (null != list) {
                    list.setRefreshSuccess();
                    list.stopRefresh();
                    list.stopLoadMore();
                }
                ((CLMPBaseActivity) getActivity()).dismissLoadingDialog();


            }

            @Override
            public void onError(Throwable e) {
                if (generation == loadGeneration) {
                    isLoading = false;
                }
                if (null != list) {
                    list.setRefreshFail();
                    list.stopRefresh();
                    list.stopLoadMore();

                }
                // A failed first page of the current generation goes through setContent with an
                // empty list, so an adapter exists to be put into state 1.
                if (pageNo == 1 && generation == loadGeneration) {
                    //显示空布局
                    setContent(new ArrayList<SubOrgRankInfo>());
                    newOrgRankAdapter.setState(1);
                }

                ((CLMPBaseActivity) getActivity()).dismissLoadingDialog();
                ToastUtils.showToast(getActivity(), getString(R.string.server_error));
            }

            @Override
            public void onNext(CRLLResponse<List<SubOrgRankInfo>> listCRLLResponse) {
                // Stale responses are dropped before any paging or row update.
                if (generation != loadGeneration) {
                    return;
                }
                if (!getNetHandler().checkResult(getActivity(), listCRLLResponse)) {
                    return;
                }
                checkHasNextPage(listCRLLResponse.getParamMap().getPage());
                setContent(listCRLLResponse.getObjValue());

            }
        };

        String userId = UserManager.getInstance().getUserInfo().getId();
        getNetHandler().getSubOrgRankBySaleNum(subscriber, userId, pageNo);

    }

    private void resetList() {
        page = 1;
        // Clears the loading flag so the reload below can start even if a request is still
        // running; that older response is then ignored.
        loadGeneration++;
        isLoading = false;
        orgRankAdapter = null;
        newOrgRankAdapter = null;
        list.setPullLoadEnable(true);
        initNetData();

    }

    private void checkHasNextPage(Page page) {
        // Missing paging info ends loading without changing page.
        if (page == null) {
            if (null != list) {
                list.setLoadEnd();
            }
            return;
        }
        int count = page.getCount();
        int pageSize = page.getPageSize();
        int pageNo = page.getPageNo();
        // pageSize 20, pageNo 1 and count 35 give 20 < 35, so the next load-more asks for page 2;
        // with count 20 the list is marked as loaded to the end and page stays unchanged.
        if ((pageSize * pageNo) < count) {
            this.page++;
        } else {
            if (null != list) {
                list.setLoadEnd();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventMessage(EventbusMessage msg) {
        // Null messages and other event types are ignored; login and organization-added events
        // reload from page 1.
        if (msg == null) {
            return;
        }
        LogUtils.d("getEventMessage " + msg.getType());
        int type = msg.getType();

        switch (type) {
            case EventBusType.LOGIN_ORG:
            case EventBusType.ADD_ORG:
                resetList();
                break;
        }
    }
}
