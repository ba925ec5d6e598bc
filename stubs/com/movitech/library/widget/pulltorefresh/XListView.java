// Replacement for the in-house widget library (not served by any registry here): XListView, a ListView with a
// pull-down refresh header and a load-more footer, both built in code. Pulling the header past its height and
// letting go calls onRefresh; scrolling to the last row (or tapping the footer) calls onLoadMore. The caller
// ends each with stopRefresh / stopLoadMore.
package com.movitech.library.widget.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

public class XListView extends ListView implements AbsListView.OnScrollListener {

    private static final int HEADER_NORMAL = 0;
    private static final int HEADER_READY = 1;
    private static final int HEADER_REFRESHING = 2;

    private static final int FOOTER_NORMAL = 0;
    private static final int FOOTER_LOADING = 1;
    private static final int FOOTER_END = 2;

    /** The header grows by the finger's movement divided by this, so it feels heavier. */
    private static final float PULL_RATIO = 1.8f;
    private static final int SCROLL_DURATION = 300;
    private static final int HEADER_HEIGHT_DP = 60;

    private OnPullToRefreshListener onPullToRefreshListener;
    private Scroller scroller;

    private LinearLayout headerContent;
    private ProgressBar headerProgress;
    private TextView headerHint;
    private int headerHeight;
    private int headerState = HEADER_NORMAL;
    private boolean pullRefreshEnable = true;

    private LinearLayout footerContent;
    private ProgressBar footerProgress;
    private TextView footerHint;
    private int footerState = FOOTER_NORMAL;
    private boolean pullLoadEnable = true;
    private boolean footViewShown = true;

    private float lastY = -1;
    /** True while a move gesture is resizing the header instead of scrolling the list. */
    private boolean pulling;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context);
        super.setOnScrollListener(this);
        float density = getResources().getDisplayMetrics().density;
        headerHeight = (int) (HEADER_HEIGHT_DP * density);

        // Header: an outer row that stays in the list, holding a content row whose height is the
        // pulled distance.
        LinearLayout header = new LinearLayout(context);
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        headerContent = new LinearLayout(context);
        headerContent.setOrientation(LinearLayout.HORIZONTAL);
        headerContent.setGravity(Gravity.CENTER);
        headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        headerProgress.setVisibility(View.GONE);
        headerHint = newHintText(context, density);
        headerContent.addView(headerProgress);
        headerContent.addView(headerHint);
        header.addView(headerContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);

        LinearLayout footer = new LinearLayout(context);
        footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        footerContent = new LinearLayout(context);
        footerContent.setOrientation(LinearLayout.HORIZONTAL);
        footerContent.setGravity(Gravity.CENTER);
        int padding = (int) (12 * density);
        footerContent.setPadding(0, padding, 0, padding);
        footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        footerProgress.setVisibility(View.GONE);
        footerHint = newHintText(context, density);
        footerContent.addView(footerProgress);
        footerContent.addView(footerHint);
        footerContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footer.addView(footerContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        addFooterView(footer, null, false);

        setHeaderState(HEADER_NORMAL);
        setFooterState(FOOTER_NORMAL);
    }

    private TextView newHintText(Context context, float density) {
        TextView text = new TextView(context);
        text.setTextColor(Color.GRAY);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setPadding((int) (8 * density), 0, 0, 0);
        return text;
    }

    public void setOnPullToRefreshListener(OnPullToRefreshListener listener) {
        onPullToRefreshListener = listener;
    }

    /**
     * Turning refresh off collapses the header and ignores pulls until it is turned on again.
     */
    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (!enable) {
            scroller.forceFinished(true);
            headerState = HEADER_NORMAL;
            setHeaderVisibleHeight(0);
        }
    }

    /**
     * Turning load-more on shows the footer in its normal state, which also undoes setLoadEnd;
     * turning it off hides the footer.
     */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (enable) {
            setFooterState(FOOTER_NORMAL);
        }
        updateFooterVisibility();
    }

    /** Ends a refresh: the header slides back up, keeping the text last set on it. */
    public void stopRefresh() {
        if (headerState == HEADER_REFRESHING) {
            headerState = HEADER_NORMAL;
            headerProgress.setVisibility(View.GONE);
            resetHeaderHeight();
        }
    }

    /** Shows that the refresh succeeded; call before stopRefresh so the text shows as the header closes. */
    public void setRefreshSuccess() {
        headerProgress.setVisibility(View.GONE);
        headerHint.setText("刷新成功");
    }

    /** Shows that the refresh failed; call before stopRefresh so the text shows as the header closes. */
    public void setRefreshFail() {
        headerProgress.setVisibility(View.GONE);
        headerHint.setText("刷新失败");
    }

    /** Ends a load-more; the footer goes back to its normal state unless the end was reached. */
    public void stopLoadMore() {
        if (footerState == FOOTER_LOADING) {
            setFooterState(FOOTER_NORMAL);
        }
    }

    /** The last page was reached: the footer says so and load-more is no longer started. */
    public void setLoadEnd() {
        setFooterState(FOOTER_END);
    }

    /** true is the same as setLoadEnd; false puts the footer back in its normal state. */
    public void setLoadNormalOrEnd(boolean end) {
        setFooterState(end ? FOOTER_END : FOOTER_NORMAL);
    }

    public void hideFootView() {
        footViewShown = false;
        updateFooterVisibility();
    }

    public void showFootView() {
        footViewShown = true;
        updateFooterVisibility();
    }

    private void updateFooterVisibility() {
        // setVisibility does nothing when the value is unchanged, so adapters may call this from getView.
        footerContent.setVisibility(pullLoadEnable && footViewShown ? View.VISIBLE : View.GONE);
    }

    private void setFooterState(int state) {
        footerState = state;
        footerProgress.setVisibility(state == FOOTER_LOADING ? View.VISIBLE : View.GONE);
        if (state == FOOTER_LOADING) {
            footerHint.setText("正在加载...");
        } else if (state == FOOTER_END) {
            footerHint.setText("没有更多了");
        } else {
            footerHint.setText("查看更多");
        }
    }

    private void setHeaderState(int state) {
        headerState = state;
        headerProgress.setVisibility(state == HEADER_REFRESHING ? View.VISIBLE : View.GONE);
        if (state == HEADER_REFRESHING) {
            headerHint.setText("正在刷新...");
        } else if (state == HEADER_READY) {
            headerHint.setText("松开刷新");
        } else {
            headerHint.setText("下拉刷新");
        }
    }

    private void startLoadMore() {
        if (!pullLoadEnable || !footViewShown || footerState != FOOTER_NORMAL) {
            return;
        }
        setFooterState(FOOTER_LOADING);
        if (onPullToRefreshListener != null) {
            onPullToRefreshListener.onLoadMore();
        }
    }

    private int getHeaderVisibleHeight() {
        return headerContent.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
        params.height = Math.max(0, height);
        headerContent.setLayoutParams(params);
    }

    private void updateHeaderHeight(float delta) {
        setHeaderVisibleHeight(getHeaderVisibleHeight() + (int) delta);
        if (headerState != HEADER_REFRESHING) {
            setHeaderState(getHeaderVisibleHeight() > headerHeight ? HEADER_READY : HEADER_NORMAL);
        }
        setSelection(0);
    }

    /** Slides the header to its resting height: its full height while refreshing, otherwise closed. */
    private void resetHeaderHeight() {
        int height = getHeaderVisibleHeight();
        int target = headerState == HEADER_REFRESHING ? headerHeight : 0;
        if (height == target || (headerState == HEADER_REFRESHING && height < headerHeight)) {
            return;
        }
        scroller.startScroll(0, height, 0, target - height, SCROLL_DURATION);
        invalidate();
    }

    private boolean isAtTop() {
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                boolean pull = pullRefreshEnable && isAtTop()
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0);
                if (pull) {
                    if (!pulling) {
                        // The list stops tracking this gesture, so letting go is not taken as a row tap.
                        pulling = true;
                        scroller.forceFinished(true);
                        sendToList(ev, MotionEvent.ACTION_CANCEL);
                    }
                    updateHeaderHeight(deltaY / PULL_RATIO);
                    return true;
                } else if (pulling) {
                    // The header is closed again: the rest of the gesture scrolls the list from here.
                    pulling = false;
                    sendToList(ev, MotionEvent.ACTION_DOWN);
                }
                break;
            default:
                lastY = -1;
                if (pulling) {
                    pulling = false;
                    if (headerState != HEADER_REFRESHING && getHeaderVisibleHeight() > headerHeight) {
                        setHeaderState(HEADER_REFRESHING);
                        if (onPullToRefreshListener != null) {
                            onPullToRefreshListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void sendToList(MotionEvent ev, int action) {
        MotionEvent event = MotionEvent.obtain(ev);
        event.setAction(action);
        super.onTouchEvent(event);
        event.recycle();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            setHeaderVisibleHeight(scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A scroll that stops with the footer row on screen asks for the next page.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
