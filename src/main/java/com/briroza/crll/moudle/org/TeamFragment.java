/*
 * Shows a paged list of brokers under the current user's organisation, filtered by the state
 * string, and lets each broker be disabled or re-enabled. Pull-to-refresh calls resetList, which
 * restarts at page 1 and drops the adapter, while load-more requests the current page.
 * brokerClientList sends the request, and its subscriber lets checkHasNextPage advance page or end
 * loading, then setContent builds or extends the adapter. isLoading and loadGeneration are shared
 * by these callbacks, so pull gestures are ignored while a load runs and responses from before a
 * reset are dropped. Team-related event bus messages also trigger a reset.
 */
package com.briroza.crll.moudle.org;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briroza.crll.R;
import com.briroza.crll.base.CLMPBaseFragment;
import com.briroza.crll.common.adapter.NewTeamAdapter;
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

public class TeamFragment extends CLMPBaseFragment implements NewTeamAdapter.OnDisableBrokerClick, TeamAdapter.OnDisableBrokerClick {
    private static final String TAG = "TeamFragment";
    /**
     * Set when a request starts and cleared by its subscriber only if no reset happened meanwhile;
     * pull gestures are ignored while it is true.
     */
    private boolean isLoading = false;
    /**
     * Bumped by each resetList; every request captures it at start, and callbacks whose captured
     * value no longer matches neither clear isLoading nor touch the list contents.
     */
    private int loadGeneration = 0;
    /**
     * Sent as the query filter and passed to the adapter; it stays empty until setState is called.
     */
    private String state = "";
    /**
     * Next page to request, starting at 1; checkHasNextPage advances it, and resetList and
     * onCreateView set it back to 1.
     */
    private int page = 1;
    private NewTeamAdapter newTeamAdapter;
    XListView list;
    TextView customNum;
    TeamAdapter teamAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_team_org, container, false);
        ButterKnife.bind(this, view);
        // A recreated view starts over: page 1 and a null adapter, so the first response builds a
        // fresh adapter on the new list.
        page = 1;
        newTeamAdapter = null;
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
        // Pairs with the unregister in onDestroyView; while registered, getEventBus resets the
        // list on team-related messages.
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
                // A pull during a running load is dropped rather than queued; the running load's
                // subscriber stops the refresh indicator.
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
                // Load-more requests whatever page checkHasNextPage left, e.g. page 3 after page 2
                // reported more items.
                initNetData();
            }
        });
    }

    @Override
    protected void initNetData() {
        brokerClientList(state, page);
    }

    /**
     * After a reset newTeamAdapter is null, so the first page creates a new adapter on the list
     * and routes disable clicks here; later pages are appended.
     */
    private void setContent(List<OrgBrokerInfo> brokerInfos) {
        if(newTeamAdapter == null) {
            newTeamAdapter = new NewTeamAdapter(getActivity(), state, brokerInfos);
            list.setAdapter(newTeamAdapter);
            newTeamAdapter.setOnDisableBrokerClick(this);
        }else{
            newTeamAdapter.addData(brokerInfos);
        }
    }

    /**
     * The page parameter shadows the field, so the callbacks below see the page this request was
     * sent with, not the field's later value.
     */
    private void brokerClientList(final String status, final int page) {
        // Captured so each callback can tell whether resetList ran after this request started.
        final int generation = loadGeneration;
        isLoading = true;
        Subscriber<CRLLResponse<List<OrgBrokerInfo>>> subscriber = new Subscriber<CRLLResponse<List<OrgBrokerInfo>>>() {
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
                    // Only a failed first page of the current generation puts an adapter, built
                    // from an empty list if none exists, into state 1 and turns load-more off; a
                    // failed later page leaves the shown rows as they are.
                    if (page == 1 && generation == loadGeneration) {
                        setContent(new ArrayList<OrgBrokerInfo>());
                        newTeamAdapter.setListState(1);
                        list.setPullLoadEnable(false);
                    }
                }
            }

            @Override
            public void onNext(CRLLResponse<List<OrgBrokerInfo>> listCRLLResponse) {
                // Checked before anything else so a response from before a reset cannot append to
                // the new adapter.
                if (generation != loadGeneration) {
                    return;
                }
                if (!getNetHandler().checkResult(getActivity(), listCRLLResponse)) {
                    return;
                }
                // Unbind nulls these views when the view is destroyed, so a response arriving
                // afterwards is discarded.
                if (list == null || customNum == null) {
                    return;
                }
                Page pageInfo = listCRLLResponse.getParamMap().getPage();
                checkHasNextPage(pageInfo);
                // The count is shown only when page info is present, as checkHasNextPage tolerates null.
                if (pageInfo != null) {
                    customNum.setText("共" + pageInfo.getCount()+"人");
                }
                setContent(listCRLLResponse.getObjValue());

            }
        };

        // Requires a logged-in user, since the user's id is the organisation queried.
        String orgId = UserManager.getInstance().getUserInfo().getId();
        getNetHandler().getSubOrgTeamListByOrderOrRecommend(subscriber, orgId, status, page);
    }

    private void resetList() {
        page = 1;
        // The flag is cleared so a reset can start even while a request is in flight; that older
        // response is then ignored.
        loadGeneration++;
        isLoading = false;
        // Dropping the adapter makes the next setContent build a new one instead of appending to
        // the old rows.
        newTeamAdapter = null;
        // Re-enabled because a failed first page turns load-more off.
        list.setPullLoadEnable(true);
        brokerClientList(state, page);
    }

    /**
     * The adapter's disable and able clicks map to the status values "1" and "0" sent to the
     * server.
     */
    @Override
    public void disable(int positon, OrgBrokerInfo orgBrokerInfo) {
        setBrokerDisabledStatus(orgBrokerInfo, "1");
    }

    @Override
    public void able(int positon, OrgBrokerInfo orgBrokerInfo) {
        setBrokerDisabledStatus(orgBrokerInfo, "0");
    }

    /**
     * The row's isDisabled value changes only when the server accepts the request, and
     * toggleFailed rewrites it on any failure. The host activity must be a MainActivity, because
     * the callbacks cast it to show and hide the loading dialog.
     */
    private void setBrokerDisabledStatus(final OrgBrokerInfo orgBrokerInfo, final String isDisabled) {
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
                toggleFailed(isDisabled, orgBrokerInfo);
                ((MainActivity)getActivity()).dismissLoadingDialog();
                ToastUtils.showToast(getActivity(), getString(R.string.server_error));
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                if (!getNetHandler().checkResult(getActivity(), baseResponse)) {
                    ToastUtils.showToast(getActivity(), baseResponse.getMessage());
                    toggleFailed(isDisabled, orgBrokerInfo);
                    return;
                }
                // The local item is updated only after the server accepts the change, then the
                // adapter redraws.
                orgBrokerInfo.setIsDisabled(isDisabled);
                newTeamAdapter.notifyDataSetChanged();
            }
        };
        String orgId = UserManager.getInstance().getUserInfo().getId();
        getNetHandler().setBrokerDisabledStatus(baseResponseSubscriber, orgBrokerInfo.getBrokerId(), orgId, isDisabled);
    }

    /**
     * Sets the item to the opposite of the requested value, e.g. a failed request for "0" leaves
     * it at "1", which assumes the row held that opposite value before the click.
     */
    private void toggleFailed(String isDisabled, OrgBrokerInfo orgBrokerInfo) {
        if (isDisabled.equals("0")) {
            orgBrokerInfo.setIsDisabled("1");
        } else {
            orgBrokerInfo.setIsDisabled("0");
        }
        newTeamAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventBus(EventbusMessage eventbusMessage) {
        int type = eventbusMessage.getType();
        // These three message types reload from page 1; others are ignored.
        if (type == EventBusType.LOGIN_SUB_ORG || type == EventBusType.ADD_TEAM_MEMBER || type == EventBusType.UPDATE_TEAM) {
            resetList();
        }
    }

    /**
     * Compares the rows covered so far with the total: with pageSize 10 and pageNo 2, a count of
     * 25 gives 20 < 25, so page becomes 3, while a count of 20 marks the end. Missing page info is
     * also treated as the end.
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
