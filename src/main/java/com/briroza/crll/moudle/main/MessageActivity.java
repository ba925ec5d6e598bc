/*
 * Lists the user's messages page by page in a pull-to-refresh list. initView creates the list and
 * its adapter, and initNetData loads page 1. Pulling down calls resetList, and load-more asks for
 * whatever page the field now holds. getMyMsg builds one Subscriber per request: page 1 replaces
 * the rows, later pages add to them, and checkHasNextPage either moves the page on or ends
 * loading. isLoading is set before each request and cleared on completion or error, and the
 * refresh and load-more listeners do nothing while it is set.
 */
package com.briroza.crll.moudle.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briroza.crll.R;
import com.briroza.crll.base.CLMPBaseActivity;
import com.briroza.crll.common.adapter.NoticeAdapter;
import com.briroza.crll.entity.Message;
import com.briroza.crll.entity.Page;
import com.briroza.crll.manager.UserManager;
import com.briroza.crll.moudle.detail.PrivateMessageActivity;
import com.briroza.crll.network.CRLLResponse;
import com.movitech.library.utils.ToastUtils;
import com.movitech.library.widget.pulltorefresh.OnPullToRefreshListener;
import com.movitech.library.widget.pulltorefresh.XListView;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * My messages, opened from the top bar's message button (logged in only). Paged like the other
 * lists; a message opens PrivateMessageActivity with its title, time and content.
 */
public class MessageActivity extends CLMPBaseActivity {
    private static final String TAG = "MessageActivity";
    AutoRelativeLayout back;
    TextView title;
    XListView list;
    /**
     * This list is handed to NoticeAdapter and cleared here before a new page 1 is shown.
     */
    private ArrayList<Message> mdatas;
    private NoticeAdapter noticeAdapter;
    /**
     * Holds the next page to request, starting at 1. resetList sets it back to 1, and only
     * checkHasNextPage raises it.
     */
    private int page = 1;
    /**
     * Blocks a second refresh or load-more while a request is still running.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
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
        title.setText("我的消息");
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
                getMyMsg(page);
            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any exception from the lookup or the cast is caught and dropped, so a tap that
                // is not on a message does nothing.
                try {
                    // The pull header and the placeholder row are not messages; a tap on them
                    // opens nothing.
                    Message message = (Message) parent.getAdapter().getItem(position);
                    if (message == null) {
                        return;
                    }
                    Intent intent = new Intent(MessageActivity.this, PrivateMessageActivity.class);
                    // Only the title, time and content are passed to the detail screen, not the
                    // message object.
                    intent.putExtra("TITLE", message.getTitle());
                    intent.putExtra("TIME", message.getCreateTime());
                    intent.putExtra("MESSAGE", message.getContent());
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    protected void initNetData() {
        getMyMsg(page);
    }

    public void onClick() {
        finish();
    }

    private void resetList() {
        page = 1;
        // Load-more is turned back on here because a failed first page turns it off in onError.
        list.setPullLoadEnable(true);
        getMyMsg(page);
    }

    private void getMyMsg(final int pageNo) {
        // Set before the request is sent; onCompleted and onError both clear it.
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
                if (!getNetHandler().checkResult(MessageActivity.this, listCRLLResponse)) {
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

        // The request carries the mapped receiver type together with the page number.
        getNetHandler().getMyMsg(subscriber, getReceiverType(), pageNo);
    }

    /**
     * The identity as a message receiver type, as MainActivity maps it for the unread check: 1
     * stays 1 (broker), 0 becomes 2 (guest), 2 and 3 become 3 (organisations).
     */
    private int getReceiverType() {
        // For example, identity 0 returns 2 and identity 2 returns 3; any other value, such as 5,
        // comes back unchanged.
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
        // For example, with pageSize 10, pageNo 2 and count 25, 20 < 25, so page goes up by one to
        // 3. With count 20 the list is marked as ended instead.
        if ((page.getPageSize() * page.getPageNo()) < page.getCount()) {
            this.page++;
        } else {
            if (null != list) {
                list.setLoadEnd();
            }
        }
    }
}
