/*
 * Lists the signed-in broker's posters in a pull-to-refresh list, one page at a time, and deletes
 * a poster after the user confirms. The page field holds the next page to fetch. initNetData and
 * load-more request that page, refresh resets it to 1, and checkHasNextPage either advances it
 * after each good page or marks the list as ended. isLoading is raised before each list request
 * and cleared in onCompleted or onError, and the pull handlers ignore gestures while it is set.
 * Each change to mdatas is followed by notifyDataSetChanged on PosterAdapter.
 */
package com.briroza.crll.moudle.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.briroza.crll.R;
import com.briroza.crll.base.CLMPBaseActivity;
import com.briroza.crll.common.adapter.PosterAdapter;
import com.briroza.crll.common.utils.Utils;
import com.briroza.crll.entity.Page;
import com.briroza.crll.entity.Poster;
import com.briroza.crll.entity.UserInfo;
import com.briroza.crll.manager.UserManager;
import com.briroza.crll.network.BaseResponse;
import com.briroza.crll.network.CRLLResponse;
import com.movitech.library.utils.ToastUtils;
import com.movitech.library.widget.pulltorefresh.OnPullToRefreshListener;
import com.movitech.library.widget.pulltorefresh.XListView;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 我的海报: the posters the broker added from building pages, paged; a row's delete asks first and
 * then removes the poster.
 */
public class MineAdvertisementActivity extends CLMPBaseActivity implements PosterAdapter.Callback {
    private static final String TAG = "MineAdvertisementActivity";
    AutoRelativeLayout back;
    TextView title;
    XListView list;
    private ArrayList<Poster> mdatas;
    private PosterAdapter posterAdapter;
    /**
     * Next page number to request, starting at 1. Only checkHasNextPage raises it, and only when
     * the server reports that more rows remain.
     */
    private int page = 1;
    /**
     * True from the moment a list request is sent until its onCompleted or onError, so a pull
     * gesture cannot start a second request alongside it.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_advertisement);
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
        title.setText("我的海报");
        mdatas = new ArrayList<>();
        // The activity is passed in as the PosterAdapter.Callback, which is how a row's delete
        // reaches deletePoster.
        posterAdapter = new PosterAdapter(list, mdatas, this, this);
        list.setAdapter(posterAdapter);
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
                // page already points one past the last loaded page, because checkHasNextPage
                // raised it when that page arrived.
                getPosterList(page);
            }
        });
    }

    @Override
    protected void initNetData() {
        getPosterList(page);
    }

    public void onClick() {
        finish();
    }

    private void resetList() {
        // Re-enabling load more undoes a setLoadEnd from an earlier last page, or the disabled
        // state left by a failed first page.
        page = 1;
        list.setPullLoadEnable(true);
        getPosterList(page);
    }

    private void getPosterList(final int pageNo) {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        // Without a signed-in user nothing is requested and isLoading is left as it was.
        if (userInfo == null) {
            return;
        }
        isLoading = true;
        Subscriber<CRLLResponse<List<Poster>>> subscriber = new Subscriber<CRLLResponse<List<Poster>>>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }

            @Override
            public void onCompleted() {
                dismissLoadingDialog();
                isLoading = false;
                // list can be null here once the binder's unbind has run.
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
                        posterAdapter.setState(1);
                        posterAdapter.notifyDataSetChanged();
                        list.setPullLoadEnable(false);
                    }
                }
            }

            @Override
            public void onNext(CRLLResponse<List<Poster>> listCRLLResponse) {
                // When checkResult rejects the response nothing changes, and onCompleted still
                // clears the loading state.
                if (!getNetHandler().checkResult(MineAdvertisementActivity.this, listCRLLResponse)) {
                    return;
                }
                // Page 1 replaces the rows, so a refresh does not append to the old ones.
                if (pageNo == 1) {
                    mdatas.clear();
                }
                // The paging data is read before the rows are added. A missing paramMap counts as
                // the last page.
                checkHasNextPage(listCRLLResponse.getParamMap() == null ? null : listCRLLResponse.getParamMap().getPage());
                List<Poster> posters = listCRLLResponse.getObjValue();
                if (posters != null) {
                    mdatas.addAll(posters);
                }
                // State 2 replaces the state 1 that a failed first page set, even when the list
                // comes back empty.
                posterAdapter.setState(2);
                posterAdapter.notifyDataSetChanged();
            }
        };
        getNetHandler().getPosterList(subscriber, userInfo.getId(), pageNo);
    }

    @Override
    public void deletePoster(final Poster poster, final int position) {
        Utils.getDialog(context, "删除海报", "是否删除该海报？", "确定", "取消", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                delPoster(poster);
            }
        }).show();
    }

    private void delPoster(final Poster poster) {
        Subscriber<CRLLResponse<BaseResponse>> subscriber = new Subscriber<CRLLResponse<BaseResponse>>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }

            @Override
            public void onCompleted() {
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
                ToastUtils.showToast(context, getString(R.string.server_error));
            }

            @Override
            public void onNext(CRLLResponse<BaseResponse> baseResponseCRLLResponse) {
                if (!getNetHandler().checkResult(MineAdvertisementActivity.this, baseResponseCRLLResponse)) {
                    return;
                }
                // List.remove(Object) drops the first element equal to poster. Nothing is
                // reloaded, and the page counter stays as it was.
                mdatas.remove(poster);
                posterAdapter.notifyDataSetChanged();
                if (!TextUtils.isEmpty(baseResponseCRLLResponse.getMessage())) {
                    ToastUtils.showToast(context, baseResponseCRLLResponse.getMessage());
                }
            }
        };
        getNetHandler().delPoster(subscriber, poster.getId());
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
        // Example: pageSize 10 and pageNo 2 give 20. With count 25, 20 < 25, so page becomes 3.
        // With count 20 the product is not smaller, and load more ends.
        if ((page.getPageSize() * page.getPageNo()) < page.getCount()) {
            this.page++;
        } else {
            if (null != list) {
                list.setLoadEnd();
            }
        }
    }
}
