/*
 * Shows the signed-in broker's points total above a pull-to-refresh history list that loads page
 * by page. Each response carries both the total and one page of history rows. The total label is
 * overwritten on every page, page 1 clears the rows, and later pages append to them. The page
 * field is the next page to ask for and is advanced by checkHasNextPage, while isLoading keeps
 * refresh and load-more from overlapping a request already in flight. ScoreAdapter reads mdatas,
 * so each change to the list is followed by notifyDataSetChanged.
 */
package com.briroza.crll.moudle.mine;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briroza.crll.R;
import com.briroza.crll.base.CLMPBaseActivity;
import com.briroza.crll.entity.MineScore;
import com.briroza.crll.entity.MineScoreRes;
import com.briroza.crll.entity.Page;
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
 * 我的积分: the broker's points total and, paged, the history of how they were earned or spent.
 */
public class MineScoreActivity extends CLMPBaseActivity {
    private static final String TAG = "MineScoreActivity";
    AutoRelativeLayout back;
    TextView title;
    TextView pointsValue;
    XListView list;
    private ArrayList<MineScore> mdatas;
    private ScoreAdapter scoreAdapter;
    /**
     * Next page to request. It starts at 1, is reset by resetList and is raised only while more
     * rows remain.
     */
    private int page = 1;
    /**
     * Set when a request is sent and cleared in onCompleted or onError. The pull handlers return
     * early while it is true.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_score);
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
        title.setText("我的积分");
        mdatas = new ArrayList<>();
        scoreAdapter = new ScoreAdapter(this, mdatas);
        list.setAdapter(scoreAdapter);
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
                // page has already been advanced past the last loaded page, or load more was ended
                // by setLoadEnd.
                getAllPoints(page);
            }
        });
    }

    @Override
    protected void initNetData() {
        getAllPoints(page);
    }

    public void onClick() {
        finish();
    }

    private void resetList() {
        page = 1;
        // Turns load more back on after an earlier last page or a failed first page.
        list.setPullLoadEnable(true);
        getAllPoints(page);
    }

    private void getAllPoints(final int pageNo) {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        // Without a signed-in user nothing is sent and isLoading stays false.
        if (userInfo == null) {
            return;
        }
        isLoading = true;
        Subscriber<CRLLResponse<MineScoreRes>> subscriber = new Subscriber<CRLLResponse<MineScoreRes>>() {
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
                    // A failed first page only disables load more. Rows shown before the failure
                    // stay on screen.
                    if (pageNo == 1) {
                        list.setPullLoadEnable(false);
                    }
                }
            }

            @Override
            public void onNext(CRLLResponse<MineScoreRes> mineScoreResCRLLResponse) {
                // A rejected response leaves the total and rows unchanged, and onCompleted still
                // resets the loading state.
                if (!getNetHandler().checkResult(MineScoreActivity.this, mineScoreResCRLLResponse)) {
                    return;
                }
                if (pageNo == 1) {
                    mdatas.clear();
                }
                checkHasNextPage(mineScoreResCRLLResponse.getParamMap() == null ? null : mineScoreResCRLLResponse.getParamMap().getPage());
                MineScoreRes mineScoreRes = mineScoreResCRLLResponse.getObjValue();
                if (mineScoreRes != null) {
                    // An empty or missing total is shown as 0 rather than left blank.
                    pointsValue.setText(TextUtils.isEmpty(mineScoreRes.getPointsValue()) ? "0" : mineScoreRes.getPointsValue());
                    if (mineScoreRes.getList() != null) {
                        mdatas.addAll(mineScoreRes.getList());
                    }
                }
                scoreAdapter.notifyDataSetChanged();
            }
        };
        getNetHandler().getAllPoints(subscriber, userInfo.getId(), pageNo);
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
        // Example: pageSize 20 and pageNo 1 give 20. With count 15, 20 < 15 is false, so
        // setLoadEnd is called and page stays 1.
        if ((page.getPageSize() * page.getPageNo()) < page.getCount()) {
            this.page++;
        } else {
            if (null != list) {
                list.setLoadEnd();
            }
        }
    }

    /**
     * One row per points change: what it was for, when, and the change itself.
     */
    static class ScoreAdapter extends BaseAdapter {
        private Context context;
        private List<MineScore> mineScores;

        ScoreAdapter(Context context, List<MineScore> mineScores) {
            this.context = context;
            this.mineScores = mineScores;
        }

        @Override
        public int getCount() {
            // A null list counts as no rows, so the list view draws nothing.
            return mineScores == null ? 0 : mineScores.size();
        }

        @Override
        public MineScore getItem(int position) {
            return mineScores.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable across refreshes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row view gets a ViewHolder stored as its tag, and a recycled one returns that
            // holder, so findViewById runs once per row view.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_mine_score_layout, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            MineScore mineScore = getItem(position);
            // The message says what the points were for; without one the source is shown.
            String message = !TextUtils.isEmpty(mineScore.getPointsMessage()) ? mineScore.getPointsMessage() : mineScore.getPointsSource();
            // Every text is set, with empty values becoming "", so a recycled row never keeps the
            // previous row's text.
            holder.pointsMessage.setText(TextUtils.isEmpty(message) ? "" : message);
            holder.createDate.setText(TextUtils.isEmpty(mineScore.getCreateDate()) ? "" : mineScore.getCreateDate());
            holder.pointsModify.setText(TextUtils.isEmpty(mineScore.getPointsModify()) ? "" : mineScore.getPointsModify());
            return convertView;
        }

        static class ViewHolder {
            TextView pointsMessage, createDate, pointsModify;

            ViewHolder(View view) {
                pointsMessage = (TextView) view.findViewById(R.id.points_message);
                createDate = (TextView) view.findViewById(R.id.create_date);
                pointsModify = (TextView) view.findViewById(R.id.points_modify);
            }
        }
    }
}
