/*
 * Shows a customer's follow-up history. The name and the identity view's visibility come from
 * intent extras. A single request for page 1 of the follow-ups for the intent's "id" extra fills
 * the list. The last-follow date label shows the create time of the first returned entry.
 */
package com.briroza.crll.moudle.custom;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briroza.crll.R;
import com.briroza.crll.base.CLMPBaseActivity;
import com.briroza.crll.common.adapter.FollowDetailAdapter;
import com.briroza.crll.entity.FollowDetail;
import com.briroza.crll.network.CRLLResponse;
import com.movitech.library.utils.ToastUtils;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 查看客户跟进状态
 */
public class FindFollowCustomActivity extends CLMPBaseActivity {
    AutoRelativeLayout back;
    TextView title;
    ListView list;
    TextView txt_last_followdate;
    TextView name;
    View identity;
    private ArrayList<FollowDetail> mdatas;
    private FollowDetailAdapter madapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_foolw_custom);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void initView() {
        super.initView();
        initTransStatusBar();
        title.setText(R.string.followup_detail);
        initList();
        // A missing or empty "name" extra shows an empty string.
        name.setText(TextUtils.isEmpty(getIntent().getStringExtra("name")) ? "" : getIntent().getStringExtra("name"));
        // The "show" extra defaults to false, which hides the view and frees its space.
        identity.setVisibility(getIntent().getBooleanExtra("show", false) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initNetData() {
        super.initNetData();
        getClientFollowUpList();
    }

    /**
     * The adapter is given mdatas, which onNext later appends to before calling
     * notifyDataSetChanged.
     */
    private void initList() {
        mdatas = new ArrayList<>();
        madapter = new FollowDetailAdapter(mdatas, this);
        list.setAdapter(madapter);
    }

    private void getClientFollowUpList() {

        Subscriber<CRLLResponse<List<FollowDetail>>> subscriber = new Subscriber<CRLLResponse<List<FollowDetail>>>() {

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
            public void onNext(CRLLResponse<List<FollowDetail>> listCRLLResponse) {
                // A result rejected by checkResult leaves the list unchanged and skips the
                // refresh.
                if (!getNetHandler().checkResult(FindFollowCustomActivity.this, listCRLLResponse))
                    return;
                List<FollowDetail> list = listCRLLResponse.getObjValue();
                if (list != null && list.size() > 0) {
                    mdatas.addAll(list);
                    // Only the first entry's create time is shown; a null entry or an empty time
                    // leaves the label as it was.
                    FollowDetail temp = list.get(0);
                    if (temp != null && !(TextUtils.isEmpty(temp.getCreateTime()))) {
                        txt_last_followdate.setText(temp.getCreateTime());
                    }

                }
                // Runs even when nothing was added.
                madapter.notifyDataSetChanged();

            }
        };

        // Requests page 1 only; no later page is loaded on this screen.
        getNetHandler().getClientFollowUpList(subscriber, 1, getIntent().getStringExtra("id"));
    }

    /**
     * Wired to back by the binder; any other id does nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
