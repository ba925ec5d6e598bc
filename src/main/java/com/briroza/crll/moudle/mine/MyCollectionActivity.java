/*
 * Shows the buildings the user has collected in a pull-to-refresh list that loads page by page
 * from the network. initNetData loads the first page, a pull down calls resetList to start again
 * at page 1, and a pull up asks for the page held in page. queryBuildingCollect keeps isLoading
 * set for the whole request, so another pull is ignored until the response completes or fails.
 * After each good response, checkHasNextPage either advances page or ends loading. Row taps and
 * recommend buttons act on the BuildDetail of that row.
 */
package com.briroza.crll.moudle.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briroza.crll.R;
import com.briroza.crll.base.CLMPBaseActivity;
import com.briroza.crll.common.adapter.CollectionAdapter;
import com.briroza.crll.constant.EventBusType;
import com.briroza.crll.entity.BuildDetail;
import com.briroza.crll.entity.EventbusMessage;
import com.briroza.crll.entity.Page;
import com.briroza.crll.entity.RecommentMessage;
import com.briroza.crll.moudle.detail.HouseDetailActivity;
import com.briroza.crll.network.CRLLResponse;
import com.movitech.library.utils.ToastUtils;
import com.movitech.library.widget.pulltorefresh.OnPullToRefreshListener;
import com.movitech.library.widget.pulltorefresh.XListView;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

/**
 * 我的关注: the buildings the broker collected, paged. A row opens the building's detail; its
 * recommend button recommends a customer to that building (event 10011, as the search does).
 */
public class MyCollectionActivity extends CLMPBaseActivity {
    private static final String TAG = "MyCollectionActivity";
    AutoRelativeLayout back;
    TextView title;
    XListView list;
    /**
     * The adapter is built on this list, so it is cleared in place rather than replaced.
     */
    private ArrayList<BuildDetail> mdatas;
    private CollectionAdapter collectionAdapter;
    /**
     * The next page to request, starting at 1; checkHasNextPage raises it only after a page
     * arrives with more rows still to come.
     */
    private int page = 1;
    /**
     * True from the start of a request until onCompleted or onError, so pulls made during a
     * request do nothing.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        // This must follow setContentView, since the binder finds back, title and list by id in
        // that layout and fails on a missing id.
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
        title.setText("我的关注");
        mdatas = new ArrayList<>();
        collectionAdapter = new CollectionAdapter(this, mdatas);
        collectionAdapter.setOnRecommentClick(new CollectionAdapter.OnRecommentClick() {
            @Override
            public void recommnet(BuildDetail buildDetail) {
                // A row without a building sends no message.
                if (buildDetail == null) {
                    return;
                }
                RecommentMessage recommentMessage = new RecommentMessage();
                recommentMessage.setBuildId(buildDetail.getId());
                recommentMessage.setBuildName(buildDetail.getName());
                recommentMessage.setCityId(buildDetail.getCity());
                recommentMessage.setCityName(buildDetail.getCityName());
                // Posts on the default EventBus, so whichever subscriber handles the recommend
                // type gets the building's id, name and city; nothing here waits for an answer.
                EventBus.getDefault().post(new EventbusMessage(EventBusType.RECOMMENT, recommentMessage));
            }
        });
        list.setAdapter(collectionAdapter);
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
                // page already holds the next page, e.g. 2 once the first page has reported more
                // rows.
                queryBuildingCollect(page);
            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any exception from the lookup or the cast ends the tap quietly and opens
                // nothing.
                try {
                    // The pull header and the placeholder row give no building.
                    BuildDetail buildDetail = (BuildDetail) parent.getAdapter().getItem(position);
                    if (buildDetail == null) {
                        return;
                    }
                    Intent intent = new Intent(MyCollectionActivity.this, HouseDetailActivity.class);
                    intent.putExtra("BUILDID", buildDetail.getId());
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    protected void initNetData() {
        queryBuildingCollect(page);
    }

    public void onClick() {
        finish();
    }

    private void resetList() {
        page = 1;
        // Loading more is switched back on because a failed first page or the last page turned it
        // off.
        list.setPullLoadEnable(true);
        queryBuildingCollect(page);
    }

    private void queryBuildingCollect(final int pageNo) {
        // Set before the request is sent and cleared only by onCompleted or onError, so every
        // request must end in one of them or pulls stay ignored.
        isLoading = true;
        Subscriber<CRLLResponse<List<BuildDetail>>> subscriber = new Subscriber<CRLLResponse<List<BuildDetail>>>() {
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
                        collectionAdapter.setState(1);
                        collectionAdapter.notifyDataSetChanged();
                        list.setPullLoadEnable(false);
                    }
                }
            }

            @Override
            public void onNext(CRLLResponse<List<BuildDetail>> listCRLLResponse) {
                // A response that checkResult rejects leaves the list as it was.
                if (!getNetHandler().checkResult(MyCollectionActivity.this, listCRLLResponse)) {
                    return;
                }
                if (pageNo == 1) {
                    // Page 1 replaces the list, which is how a refresh drops the rows loaded
                    // before it.
                    mdatas.clear();
                }
                // A response without its paramMap counts as having no Page, so loading ends after
                // these rows.
                checkHasNextPage(listCRLLResponse.getParamMap() == null ? null : listCRLLResponse.getParamMap().getPage());
                List<BuildDetail> buildDetails = listCRLLResponse.getObjValue();
                if (buildDetails != null) {
                    collectionAdapter.addData(buildDetails);
                }
                collectionAdapter.setState(2);
                collectionAdapter.notifyDataSetChanged();
            }
        };
        // The subscriber captures pageNo, so its callbacks judge the page that was asked for even
        // if page changes in the meantime.
        getNetHandler().queryBuildingCollect(subscriber, pageNo);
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
        // Example: pageSize 10, count 25. After page 2, 10*2=20 < 25, so page becomes 3; after
        // page 3, 30 is not below 25 and loading ends.
        if ((page.getPageSize() * page.getPageNo()) < page.getCount()) {
            this.page++;
        } else {
            if (null != list) {
                list.setLoadEnd();
            }
        }
    }
}
