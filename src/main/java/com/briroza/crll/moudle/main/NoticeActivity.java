/*
 * Lists the notices of the current city page by page in a pull-to-refresh list. initNetData loads
 * page 1, pulling down calls resetList, and load-more asks for the page held in the field.
 * getNotice sends the city id, the mapped receiver type and the page number. Its Subscriber
 * replaces the rows on page 1 and adds to them later, and checkHasNextPage decides whether more
 * can load. isLoading spans each request, and the listeners do nothing while it is set.
 */
package com.briroza.crll.moudle.main;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briroza.crll.R;
import com.briroza.crll.base.CLMPBaseActivity;
import com.briroza.crll.common.adapter.NoticeAdapter;
import com.briroza.crll.entity.CityInfo;
import com.briroza.crll.entity.Message;
import com.briroza.crll.entity.Page;
import com.briroza.crll.manager.CityManager;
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
 * Notice list of the current city, opened from the Houses tab's notice ticker. Pull to refresh
 * restarts at page 1 and load-more fetches the next page.
 */
public class NoticeActivity extends CLMPBaseActivity {
    private static final String TAG = "NoticeActivity";
    AutoRelativeLayout back;
    TextView title;
    XListView list;
    private ArrayList<Message> mdatas;
    private NoticeAdapter noticeAdapter;
    /**
     * Next page to request, 1-based; it only grows when checkHasNextPage sees more rows.
     */
    private int page = 1;
    /**
     * Blocks a second refresh or load-more while a request is still running.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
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
        title.setText("公告");
        mdatas = new ArrayList<>();
        noticeAdapter = new NoticeAdapter(this, mdatas);
        list.setAdapter(noticeAdapter);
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
                getNotice(page);
            }
        });
    }

    @Override
    protected void initNetData() {
        getNotice(page);
    }

    public void onClick() {
        finish();
    }

    private void resetList() {
        page = 1;
        // Load-more is turned back on here because a failed first page turns it off in onError.
        list.setPullLoadEnable(true);
        getNotice(page);
    }

    private void getNotice(final int pageNo) {
        // Without a current city there is nothing to ask for (as on the Houses tab).
        CityInfo cityInfo = CityManager.getInstance().getCurrentCity();
        // This returns before isLoading is set, so a later pull can try again once a city has been
        // chosen. The spinner is still stopped, and load-more is marked as ended.
        if (cityInfo == null) {
            list.stopRefresh();
            list.setLoadEnd();
            return;
        }
        // Set only once a city exists; onCompleted and onError both clear it.
        isLoading = true;
        Subscriber<CRLLResponse<List<Message>>> subscriber = new Subscriber<CRLLResponse<List<Message>>>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }

            @Override
            public void onCompleted() {
                dismissLoadingDialog();
                isLoading = false;
                // list can be null once the ViewBinder's unbind has run, so it is checked before
                // use.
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
                        noticeAdapter.setState(1);
                        noticeAdapter.notifyDataSetChanged();
                        list.setPullLoadEnable(false);
                    }
                }
            }

            @Override
            public void onNext(CRLLResponse<List<Message>> listCRLLResponse) {
                if (!getNetHandler().checkResult(NoticeActivity.this, listCRLLResponse)) {
                    return;
                }
                // Old rows are cleared only after the answer passes checkResult, so a rejected
                // reply keeps what was shown.
                if (pageNo == 1) {
                    mdatas.clear();
                }
                // This runs before the rows are added, and it changes only the page counter and
                // the load-end state.
                checkHasNextPage(listCRLLResponse.getParamMap() == null ? null : listCRLLResponse.getParamMap().getPage());
                List<Message> messages = listCRLLResponse.getObjValue();
                if (messages != null) {
                    noticeAdapter.addData(messages);
                }
                noticeAdapter.setState(2);
                noticeAdapter.notifyDataSetChanged();
            }
        };

        // The current city's id goes with the receiver type and the page number, so a change of
        // city affects the next request.
        getNetHandler().getNotice(subscriber, getReceiverType(), cityInfo.getId(), pageNo);
    }

    /**
     * The identity as a notice receiver type, as the Houses tab maps it: 1 stays 1 (broker), 0
     * becomes 2 (guest), 2 and 3 become 3 (organisations).
     */
    private int getReceiverType() {
        // For example, identity 0 returns 2 and identity 3 returns 3; identity 1, or any other
        // value, comes back unchanged.
        int receiverType = UserManager.getInstance().getIdentity();
        if (receiverType == 0) {
            receiverType = 2;
        } else if (receiverType == 3 || receiverType == 2) {
            receiverType = 3;
        }
        return receiverType;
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
        // For example, with pageSize 20, pageNo 1 and count 35, 20 < 35, so page becomes 2. On the
        // next answer, 40 is not < 35, so the list is marked as ended.
        if ((page.getPageSize() * page.getPageNo()) < page.getCount()) {
            this.page++;
        } else {
            if (null != list) {
                list.setLoadEnd();
            }
        }
    }
}
