/*
 * Searches clients by name or phone and shows the results in a paged pull-to-refresh list. A
 * keyboard search or a pull-down refresh resets paging and calls queryClientList, while a pull-up
 * load requests the page number held in page. Each accepted response advances page only when more
 * records remain. It then converts the server records into list items and either builds the
 * adapter for the first page or appends to it. The isLoading flag is set when a request starts and
 * cleared when it completes or fails, and the listeners ignore input while it is set.
 */
package com.briroza.crll.moudle.custom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briroza.crll.R;
import com.briroza.crll.base.CLMPBaseActivity;
import com.briroza.crll.common.adapter.CustomAdapter;
import com.briroza.crll.entity.CustomListInfo;
import com.briroza.crll.entity.Page;
import com.briroza.crll.entity.SearchCustomInfo;
import com.briroza.crll.network.CRLLResponse;
import com.movitech.library.utils.ClickUtil;
import com.movitech.library.utils.SystemUtils;
import com.movitech.library.utils.ToastUtils;
import com.movitech.library.widget.pulltorefresh.OnPullToRefreshListener;
import com.movitech.library.widget.pulltorefresh.XListView;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;

public class SearchCustomActivity extends CLMPBaseActivity {
    EditText search;
    TextView cancel;
    XListView list;
    AutoRelativeLayout noSearch;

    private boolean isLoading = false;
    /**
     * Next page to request. A new search resets it to 1, and only checkHasNextPage increments it,
     * after a response shows more records exist.
     */
    private int page = 1;
    private String keyword;
    /**
     * Null until the first non-empty page of a search arrives. Setting it back to null makes the
     * next result replace the list instead of appending to it.
     */
    private CustomAdapter customAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_custom);
        // Binding has to follow setContentView so the generated binder can find the views in the
        // inflated layout.
        ButterKnife.bind(this);

        init();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        initTransStatusBar();
        search.setHint("输入客户姓名或手机号");
    }

    @Override
    protected void initEvent() {
        // After a one-second delay the soft keyboard's visibility is toggled; the task runs on the
        // Timer's own thread, not the main thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }, 1000);

        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // react to the IME action 4 or the enter key (66)
                if (actionId != 4 && (event == null || event.getKeyCode() != 66)) {
                    return false;
                }

                if (!ClickUtil.canClick()) {
                    return false;
                }

                // Returning false leaves the event unhandled, so no second request starts while
                // one is in flight.
                if (isLoading) {
                    return false;
                }

                page = 1;
                // The trimmed text becomes the keyword that later load-more requests reuse until
                // the next search.
                keyword = search.getText().toString().trim();
                resetList();
                SystemUtils.hideKeyBoard(SearchCustomActivity.this);

                return true;
            }
        });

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
                queryClientList(keyword, page);
            }
        });
    }

    public void onClick() {
        finish();
    }

    private void resetList() {
        page = 1;
        isLoading = false;
        customAdapter = null;
        // Turns pull-up loading back on, since onError switches it off after a failed first page.
        list.setPullLoadEnable(true);
        queryClientList(keyword, page);
    }

    /**
     * Decides from the server's page info whether another page exists. If pageSize times pageNo is
     * below count, page is incremented for the next load-more; otherwise, or when the info is
     * null, the list is marked fully loaded. Example with count 25 and pageSize 10: pageNo 2 gives
     * 20 < 25, so page becomes 3, while pageNo 3 gives 30, which ends loading.
     */
    private void checkHasNextPage(Page page1) {
        if (page1 == null) {
            if (list != null) {
                list.setLoadEnd();
            }
            return;
        }
        int count = page1.getCount();
        int pageSize = page1.getPageSize();
        int pageNo = page1.getPageNo();

        if ((pageSize * pageNo) < count) {
            page++;
        } else {
            if (list != null) {
                list.setLoadEnd();
            }
        }
    }

    /**
     * With no adapter this is the first page of a search. A null or empty result shows the
     * no-result view and hides the list. Otherwise a new adapter is created, and its detail click
     * opens CustomDetailActivity with the client id under the key ID. Once an adapter exists,
     * later pages are appended to it.
     */
    private void setContent(List<CustomListInfo> list1) {
        if (customAdapter == null) {
            if (list1 == null || list1.isEmpty()) {
                noSearch.setVisibility(View.VISIBLE);
                list.setVisibility(View.GONE);
                return;
            }

            customAdapter = new CustomAdapter(context, list1);
            list.setAdapter(customAdapter);
            noSearch.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
            customAdapter.setShowDetailOnClick(new CustomAdapter.ShowDetailOnClick() {
                @Override
                public void onClick(int position, String id) {
                    Intent intent = new Intent(SearchCustomActivity.this, CustomDetailActivity.class);
                    intent.putExtra("ID", id);
                    startActivity(intent);
                }
            });
            return;
        }

        customAdapter.addData(list1);
    }

    /**
     * pageNo is captured so onError can tell a failed first page from a later one. A failed first
     * page switches to the no-result view and disables load-more; a failed later page only stops
     * the list's refresh and load indicators.
     */
    private void queryClientList(String customName, final int pageNo) {
        isLoading = true;
        Subscriber<CRLLResponse<List<SearchCustomInfo>>> subscriber
                = new Subscriber<CRLLResponse<List<SearchCustomInfo>>>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }

            @Override
            public void onCompleted() {
                dismissLoadingDialog();
                isLoading = false;
                if (list != null) {
                    list.setRefreshSuccess();
                    list.stopRefresh();
                    list.stopLoadMore();
                }
            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
                isLoading = false;
                ToastUtils.showToast(SearchCustomActivity.this, getString(R.string.server_error));
                if (list != null) {
                    list.setRefreshFail();
                    list.stopRefresh();
                    list.stopLoadMore();

                    if (pageNo == 1) {
                        noSearch.setVisibility(View.VISIBLE);
                        list.setVisibility(View.GONE);
                        list.setPullLoadEnable(false);
                    }
                }

            }

            @Override
            public void onNext(CRLLResponse<List<SearchCustomInfo>> listCRLLResponse) {
                // When checkResult rejects the response nothing else runs, so page is not advanced
                // and the list stays as it was.
                if (!getNetHandler().checkResult(SearchCustomActivity.this, listCRLLResponse)) {
                    return;
                }

                checkHasNextPage(listCRLLResponse.getParamMap().getPage());
                List<SearchCustomInfo> list1 = listCRLLResponse.getObjValue();
                List<CustomListInfo> list2 = new ArrayList<>();
                for (SearchCustomInfo info: list1) {
                    CustomListInfo info1 = new CustomListInfo();
                    info1.setId(info.getClientId());
                    info1.setName(info.getClientName());
                    info1.setPhone(info.getClientPhone());
                    info1.setClientStatus(info.getClientStatus());
                    info1.setBuildingName(info.getBuildingName());
                    info1.setInnerBrokerName(info.getInnerBrokerName());
                    list2.add(info1);
                }

                setContent(list2);
            }
        };

        getNetHandler().queryClientList(subscriber, customName, pageNo);
    }
}
