/*
 * Shows a paged list of brokers under the current user's organisation for the state set by
 * setState. resetList bumps loadGeneration and restarts at page 1, brokerClientList sends the
 * request, checkHasNextPage advances page or ends loading, and setContent builds or extends
 * teamAdapter; isLoading blocks pull gestures during a load. Tapping a row opens
 * AddTeamMembersActivity with that broker. Disabling or re-enabling a broker does not edit the row
 * in place: on success it posts an UPDATE_TEAM event, which makes this fragment, while registered,
 * reload from page 1.
 */
package com.briroza.crll.moudle.org;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briroza.crll.R;
import com.briroza.crll.base.CLMPBaseFragment;
import com.briroza.crll.common.adapter.TeamAdapter;
import com.briroza.crll.constant.EventBusType;
import com.briroza.crll.entity.EventbusMessage;
import com.briroza.crll.entity.OrgBrokerInfo;
import com.briroza.crll.entity.Page;
import com.briroza.crll.manager.UserManager;
import com.briroza.crll.moudle.main.MainActivity;
import com.briroza.crll.network.BaseResponse;
import com.briroza.crll.network.CRLLResponse;
import com.movitech.library.utils.ToastUtils;
import com.movitech.library.widget.pulltorefresh.OnPullToRefreshListener;
import com.movitech.library.widget.pulltorefresh.XListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class TeamListFragment extends CLMPBaseFragment implements TeamAdapter.OnDisableBrokerClick {

    private static final String TAG = "CustomListFragment";
    private String state = "";
    private TeamAdapter teamAdapter;
    XListView list;
    TextView customNum;
    private boolean isLoading = false;
    /**
     * Counts resets; callbacks of a request started before the latest reset leave isLoading and
     * the list alone.
     */
    private int loadGeneration = 0;
    /**
     * Next page to fetch, starting at 1; checkHasNextPage increments it and resetList sets it back
     * to 1.
     */
    private int page = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_team_list, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    public void setState(String state){
        this.state = state;
    }

    @Override
    protected void initData() {
        setTAG(TAG);
        // Pairs with the unregister in onDestroyView; while registered, getEventBus reloads on
        // team messages, including the UPDATE_TEAM this fragment posts itself.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        list.setPullLoadEnable(true);
        list.setPullRefreshEnable(true);
    }

    @Override
    protected void initEvent() {
        list.setOnPullToRefreshListener(new OnPullToRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulls during a running load are dropped, not queued.
                if(isLoading) {
                    return;
                }
                resetList();
            }

            @Override
            public void onLoadMore() {
                if(isLoading) {
                    return;
                }
                initNetData();
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any exception from the cast or the launch is caught and ignored, so the tap then
                // has no effect.
                try {
                    OrgBrokerInfo brokerInfo = (OrgBrokerInfo) parent.getAdapter().getItem(position);
                    Intent intent = new Intent(getActivity(), AddTeamMembersActivity.class);
                    // The broker goes in the "INFO" extra, so OrgBrokerInfo must be storable in an
                    // Intent.
                    intent.putExtra("INFO", brokerInfo);
                    startActivity(intent);
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    protected void initNetData() {
        brokerClientList(state, page);
    }

    private void setContent(List<OrgBrokerInfo> brokerInfos) {
        // Null after a reset, so the first page builds a new adapter and routes disable clicks
        // here; later pages are appended.
        if(teamAdapter == null) {
            teamAdapter = new TeamAdapter(getActivity(), state, brokerInfos);
            list.setAdapter(teamAdapter);
            teamAdapter.setOnDisableBrokerClick(this);
        }else{
            teamAdapter.addData(brokerInfos);
        }
    }

    /**
     * The page parameter shadows the field, so onError's page check uses the page this request was
     * sent with.
     */
    private void brokerClientList(final String status, final int page) {
        final int generation = loadGeneration;
        isLoading = true;
        Subscriber<CRLLResponse<List<OrgBrokerInfo>>> listSubscriber = new Subscriber<CRLLResponse<List<OrgBrokerInfo>>>() {
            @Override
            public void onCompleted() {
                if (generation == loadGeneration) {
                    isLoading = false;
                }
                if(list != null) {
                    list.setRefreshSuccess();
                    list.stopRefresh();
                    list.stopLoadMore();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (generation == loadGeneration) {
                    isLoading = false;
                }
                ToastUtils.showToast(getActivity(), getString(R.string.server_error));

                if(list != null) {
                    list.setRefreshFail();
                    list.stopRefresh();
                    list.stopLoadMore();
                    // A failed first page of the current generation sets the adapter, created from
                    // an empty list if none exists, to state 1 and disables load-more; failures on
                    // later pages keep the shown rows.
                    if (page == 1 && generation == loadGeneration) {
                        setContent(new ArrayList<OrgBrokerInfo>());
                        teamAdapter.setListState(1);
                        list.setPullLoadEnable(false);
                    }
                }
            }

            @Override
            public void onNext(CRLLResponse<List<OrgBrokerInfo>> listCRLLResponse) {
                // Responses from before a reset are dropped so they cannot land in the rebuilt
                // adapter.
                if (generation != loadGeneration) {
                    return;
                }
                if (!getNetHandler().checkResult(getActivity(), listCRLLResponse)) {
                    return;
                }
                // Views are nulled on unbind, so responses arriving after the view is destroyed
                // are discarded.
                if (list == null || customNum == null) {
                    return;
                }
                checkHasNextPage(listCRLLResponse.getParamMap().getPage());
                // The count is shown only when page info is present, since checkHasNextPage treats null as the end.
                if (listCRLLResponse.getParamMap().getPage() != null) {
                    customNum.setText("共" + listCRLLResponse.getParamMap().getPage().getCount()+"人");
                }
                setContent(listCRLLResponse.getObjValue());
            }
        };

        // Requires a logged-in user, whose id is the organisation queried.
        String orgId = UserManager.getInstance().getUserInfo().getId();
        getNetHandler().getSubOrgTeamListByOrderOrRecommend(listSubscriber, orgId, status, page);
    }

    private void resetList() {
        page = 1;
        // Bumping the generation and clearing isLoading lets a reset start while an older request
        // is still running; that request's callbacks then leave the list untouched.
        loadGeneration++;
        isLoading = false;
        // Dropping the adapter makes the next result rebuild the list instead of appending;
        // load-more is re-enabled because a failed first page turns it off.
        teamAdapter = null;
        list.setPullLoadEnable(true);
        brokerClientList(state, page);
    }

    @Override
    public void disable(int positon, OrgBrokerInfo orgBrokerInfo) {
        setBrokerDisabledStatus(orgBrokerInfo.getBrokerId(), "1");
    }

    @Override
    public void able(int positon, OrgBrokerInfo orgBrokerInfo) {
        setBrokerDisabledStatus(orgBrokerInfo.getBrokerId(), "0");
    }

    /**
     * Only the broker id is sent, with "1" to disable and "0" to enable; the row is not changed
     * here and the list is refreshed through the event bus instead. The host must be a
     * MainActivity because the callbacks cast it for the loading dialog.
     */
    private void setBrokerDisabledStatus(final String id, final String isDisabled) {
        Subscriber<BaseResponse> baseResponseSubscriber = new Subscriber<BaseResponse>() {

            @Override
            public void onStart() {
                super.onStart();
                ((MainActivity)getActivity()).showLoadingDialog();
            }

            @Override
            public void onCompleted() {
                ((MainActivity)getActivity()).dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ((MainActivity)getActivity()).dismissLoadingDialog();
                ToastUtils.showToast(getActivity(), getString(R.string.server_error));
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                // When the check fails nothing else happens; on success the server's message is
                // shown and UPDATE_TEAM is posted, which reloads this list from page 1 through
                // getEventBus.
                if (!getNetHandler().checkResult(getActivity(), baseResponse)) {
                    return;
                }
                ToastUtils.showToast(getActivity(), baseResponse.getMessage());
                EventBus.getDefault().post(new EventbusMessage(EventBusType.UPDATE_TEAM));
            }
        };
        String orgId = UserManager.getInstance().getUserInfo().getId();
        getNetHandler().setBrokerDisabledStatus(baseResponseSubscriber, id, orgId, isDisabled);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventBus(EventbusMessage eventbusMessage) {
        int type = eventbusMessage.getType();
        // Only these three types reload the list; others are ignored.
        if (type == EventBusType.LOGIN_SUB_ORG || type == EventBusType.ADD_TEAM_MEMBER || type == EventBusType.UPDATE_TEAM) {
            resetList();
        }
    }

    /**
     * With pageSize 20, pageNo 1 and count 35, 20 < 35 so page becomes 2; at pageNo 2, 40 is not
     * below 35, so load-more ends. Null page info also ends it.
     */
    private void checkHasNextPage(Page pageInfo) {
        if (pageInfo == null) {
            if (list != null) {
                list.setLoadEnd();
            }
            return;
        }
        int total = pageInfo.getCount();
        int size = pageInfo.getPageSize();
        int pageNo = pageInfo.getPageNo();

        if (size * pageNo < total) {
            page++;
        } else {
            if (list != null) {
                list.setLoadEnd();
            }
        }
    }
}
