// Replacement for the in-house widget library (not served by any registry here): the callbacks of XListView's
// pull-to-refresh header and load-more footer.
package com.movitech.library.widget.pulltorefresh;

public interface OnPullToRefreshListener {

    void onRefresh();

    void onLoadMore();
}
