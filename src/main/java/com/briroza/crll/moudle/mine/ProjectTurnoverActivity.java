/*
 * Loads one unpaged list of the user's buildings with their sales figures and shows it in a plain
 * ListView. initView builds the adapter on mdatas, and initNetData sends the single request. The
 * subscriber refills mdatas on each answer, or empties it on failure to show the placeholder.
 * There is no refresh and no paging.
 */
package com.briroza.crll.moudle.mine;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briroza.crll.R;
import com.briroza.crll.base.CLMPBaseActivity;
import com.briroza.crll.common.adapter.ProjectTurnoverAdapter;
import com.briroza.crll.entity.OrgBuildingListInfo;
import com.briroza.crll.entity.UserInfo;
import com.briroza.crll.manager.UserManager;
import com.briroza.crll.network.CRLLResponse;
import com.movitech.library.utils.ToastUtils;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 项目业绩: the sub-organisation's buildings with the number sold in each, in one list.
 */
public class ProjectTurnoverActivity extends CLMPBaseActivity {
    private static final String TAG = "ProjectTurnoverActivity";
    AutoRelativeLayout back;
    TextView title;
    ListView list;
    /**
     * The adapter is built on this list, so every answer clears it in place before new rows are
     * added.
     */
    private ArrayList<OrgBuildingListInfo> mdatas;
    private ProjectTurnoverAdapter projectTurnoverAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_turnover);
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
        title.setText("项目业绩");
        mdatas = new ArrayList<>();
        projectTurnoverAdapter = new ProjectTurnoverAdapter(this, mdatas);
        list.setAdapter(projectTurnoverAdapter);
    }

    @Override
    protected void initNetData() {
        getOrgBuildingListInfo();
    }

    public void onClick() {
        finish();
    }

    private void getOrgBuildingListInfo() {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        // Without a logged-in user, no request is sent and the list stays empty, with no toast.
        if (userInfo == null) {
            return;
        }
        Subscriber<CRLLResponse<List<OrgBuildingListInfo>>> subscriber = new Subscriber<CRLLResponse<List<OrgBuildingListInfo>>>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }

            @Override
            public void onCompleted() {
                // Only the dialog is handled here; the rows were already set in onNext.
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
                ToastUtils.showToast(context, getString(R.string.server_error));
                // The empty list then shows the no-network placeholder.
                mdatas.clear();
                projectTurnoverAdapter.setState(1);
                projectTurnoverAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNext(CRLLResponse<List<OrgBuildingListInfo>> listCRLLResponse) {
                if (!getNetHandler().checkResult(ProjectTurnoverActivity.this, listCRLLResponse)) {
                    // A rejected response keeps whatever the list showed before.
                    return;
                }
                // Clearing first means each answer replaces the list rather than adding to it.
                mdatas.clear();
                projectTurnoverAdapter.setState(2);
                List<OrgBuildingListInfo> orgBuildingListInfos = listCRLLResponse.getObjValue();
                // A null list goes in as an empty one, so addData is never given null.
                projectTurnoverAdapter.addData(orgBuildingListInfos == null ? new ArrayList<OrgBuildingListInfo>() : orgBuildingListInfos);
            }
        };
        // The request is keyed by the user's own id, not by an organisation id.
        getNetHandler().getOrgBuildingListInfo(subscriber, userInfo.getId());
    }
}
