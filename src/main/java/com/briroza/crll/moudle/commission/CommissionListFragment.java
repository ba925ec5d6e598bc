/*
 * Shows a paged list of commission records for one state, and picks the request and adapter by the
 * current user's identity: personal users use brokerageList with CommissionAdapter, sub-org users
 * use getSubOrgBrokerageList with SubOrgCommissionAdapter, and org users use getOrgBrokerageList
 * with OrgCommissionAdapter. Each reply builds an adapter when none exists and otherwise appends
 * to it, and checkHasNextPage either advances the page counter or ends loading. Pull-to-refresh
 * and the refresh event both go through resetList, which drops the adapters and bumps
 * loadGeneration so that late replies from an older load are ignored. Row selections reported by
 * the adapters fill applyId and give the host CommissionActivity a summed amount; applyBrokerage
 * or subOrgApplyBrokerage later send the picked ids. A successful apply or confirm posts the
 * refresh event, which reloads the list.
 */
package com.briroza.crll.moudle.commission;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.briroza.crll.R;
import com.briroza.crll.base.CLMPBaseFragment;
import com.briroza.crll.common.adapter.CommissionAdapter;
import com.briroza.crll.common.adapter.OrgCommissionAdapter;
import com.briroza.crll.common.adapter.SubOrgCommissionAdapter;
import com.briroza.crll.common.utils.Utils;
import com.briroza.crll.constant.Constant;
import com.briroza.crll.constant.EventBusType;
import com.briroza.crll.entity.CommissonInfo;
import com.briroza.crll.entity.EventbusMessage;
import com.briroza.crll.entity.Page;
import com.briroza.crll.manager.UserManager;
import com.briroza.crll.network.BaseResponse;
import com.briroza.crll.network.CRLLResponse;
import com.briroza.crll.network.NetHandler;
import com.movitech.library.utils.LogUtils;
import com.movitech.library.utils.ToastUtils;
import com.movitech.library.widget.pulltorefresh.OnPullToRefreshListener;
import com.movitech.library.widget.pulltorefresh.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

/**
 * Serves as the apply and confirm callback for both the personal and the sub-org adapters;
 * setContent registers no callbacks on the org adapter.
 */
public class CommissionListFragment extends CLMPBaseFragment implements CommissionAdapter.OnClickApplyCommissionWaitCallBack,CommissionAdapter.ConfirmApplyCallBack,SubOrgCommissionAdapter.OnClickApplyCommissionWaitCallBack,SubOrgCommissionAdapter.ConfirmApplyCallBack {
    private final static String TAG = "CommissionListFragment";
    XListView list;
    private View root;
    private String state;
    private CommissionAdapter commissionAdapter;
    private OrgCommissionAdapter orgCommissionAdapter;
    private SubOrgCommissionAdapter subOrgCommissionAdapter;
    /**
     * True while a list request is running; the pull listeners ignore refresh and load-more while
     * it is set, and only a reply from the current generation clears it.
     */
    private boolean isLoading = false;
    /**
     * Incremented by resetList; each request captures its value, so replies from before a reset
     * neither clear isLoading nor touch the new adapters.
     */
    private int loadGeneration = 0;
    /**
     * Next page number to request, starting at 1; checkHasNextPage increments it only when more
     * records remain, and resetList puts it back to 1.
     */
    private int page = 1;
    /**
     * One slot per row of the personal or sub-org adapter, reallocated empty after each page
     * arrives; calApplyCommissionCount writes picked ids or empty strings into it, and the apply
     * methods join the non-empty slots.
     */
    String[] applyId = null;

    /**
     * The stored state goes with every list request and into each new adapter, and it is read at
     * those moments rather than when it is set.
     */
    public void setState(String state) {
        this.state = state;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_commission_list, container, false);
        // Binding fills list from the inflated root before init runs, so code reached from init
        // can already use list.
        ButterKnife.bind(this, root);
        init();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets list to null, which is why the request callbacks check list before
        // touching it; unregistering here pairs with the register in initData.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        setTAG(TAG);
        // This registers the fragment, until onDestroyView, for the 10009 message that reloads the
        // list after an apply or a confirm succeeds.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initNetData() {
        // Chooses one of the three loaders by identity; any other identity value starts no
        // request.
        int identity = UserManager.getInstance().getIdentity();
        if (Constant.PERSONAL == identity) {
            brokerageList(state, page);
        } else if (Constant.SUB_ORG == identity) {
            getSubOrgBrokerageList(state, page);
        } else if (Constant.ORG == identity) {
            getOrgBrokerageList(state, page);
        }
    }

    @Override
    protected void initEvent() {
        list.setOnPullToRefreshListener(new OnPullToRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh pulled while a load is running is dropped, not queued.
                if (isLoading) return;
                resetList();
            }

            @Override
            public void onLoadMore() {
                // Requests the current page value, which checkHasNextPage has already advanced if
                // the last reply showed more records; if it was not advanced, the same page number
                // is requested again.
                if (isLoading) return;

                int identity = UserManager.getInstance().getIdentity();
                if (Constant.PERSONAL == identity) {
                    brokerageList(state, page);
                } else if (Constant.SUB_ORG == identity) {
                    getSubOrgBrokerageList(state, page);
                } else if (Constant.ORG == identity) {
                    getOrgBrokerageList(state, page);
                }
            }
        });
    }

    @Override
    protected void initView() {
        list.setPullRefreshEnable(true);
        list.setPullLoadEnable(true);
    }

    private void brokerageList(final String state, final int pageNo) {
        // Captures the generation at request time; the callbacks compare it with loadGeneration to
        // tell whether resetList has run since. The other two loaders use the same guard.
        final int generation = loadGeneration;
        isLoading = true;
        Subscriber<CRLLResponse<List<CommissonInfo>>> subscriber = new Subscriber<CRLLResponse<List<CommissonInfo>>>() {
            // The loading dialog calls cast getActivity to CommissionActivity, so these callbacks
            // work only while the fragment is hosted by that activity.
            @Override
            public void onStart() {
                super.onStart();
                ((CommissionActivity) getActivity()).showLoadingDialog();
            }

            @Override
            public void onCompleted() {
                ((CommissionActivity) getActivity()).dismissLoadingDialog();
                // Only the current generation's request may clear the flag, so a stale reply that
                // finishes after a reset leaves the new load marked as running.
                if (generation == loadGeneration) {
                    isLoading = false;
                }
                // list is null once the view is destroyed, so the pull header and footer are reset
                // only while the view exists.
                if (null != list) {
                    list.setRefreshSuccess();
                    list.stopRefresh();
                    list.stopLoadMore();
                }
            }

            @Override
            public void onError(Throwable e) {
                ((CommissionActivity) getActivity()).dismissLoadingDialog();
                if (generation == loadGeneration) {
                    isLoading = false;
                }
                if (null != list) {
                    list.setRefreshSuccess();
                    list.stopRefresh();
                    list.stopLoadMore();
                    // When the current generation's first page fails, an adapter with no rows is
                    // set up and switched to list state 1. After a reset the adapter is null, so
                    // setContent builds a fresh empty one instead of appending.
                    if (pageNo == 1 && generation == loadGeneration) {
                        setContent(new ArrayList<CommissonInfo>());
                        commissionAdapter.setListState(1);
                    }
                }
                // The toast includes the state and the exception message, so failures of lists
                // with different states can be told apart.
                ToastUtils.showToast(getActivity(), getString(R.string.server_error) + "( " + state + " " + e.getMessage() + ")");
            }

            @Override
            public void onNext(CRLLResponse<List<CommissonInfo>> listCRLLResponse) {
                // Drops a reply that belongs to a load started before the latest resetList, so it
                // cannot append to the new adapter.
                if (generation != loadGeneration) {
                    return;
                }
                // When checkResult returns false, no rows are added and page is not advanced.
                if (!NetHandler.getInstace().checkResult(getActivity(), listCRLLResponse)) {
                    return;
                }
                checkHasNextPage(listCRLLResponse.getParamMap().getPage());
                setContent(listCRLLResponse.getObjValue());
                // Reallocating to the new row count discards any earlier selection ids; after two
                // pages of 10 rows, the array has 20 empty slots.
                applyId = new String[commissionAdapter.getCount()];
            }
        };
        getNetHandler().brokerageList(subscriber, state, pageNo);
    }

    /**
     * Org variant: it sends the logged-in user's id as the org id and leaves applyId untouched,
     * since no selection callbacks are registered for org rows.
     */
    private void getOrgBrokerageList(final String state, final int pageNo) {
        final int generation = loadGeneration;
        isLoading = true;
        Subscriber<CRLLResponse<List<CommissonInfo>>> subscriber = new Subscriber<CRLLResponse<List<CommissonInfo>>>() {
            @Override
            public void onStart() {
                super.onStart();
                ((CommissionActivity) getActivity()).showLoadingDialog();
            }

            @Override
            public void onCompleted() {
                ((CommissionActivity) getActivity()).dismissLoadingDialog();
                if (generation == loadGeneration) {
                    isLoading = false;
                }
                if (null != list) {
                    list.setRefreshSuccess();
                    list.stopRefresh();
                    list.stopLoadMore();
                }
            }

            @Override
            public void onError(Throwable e) {
                ((CommissionActivity) getActivity()).dismissLoadingDialog();
                if (generation == loadGeneration) {
                    isLoading = false;
                }
                if (null != list) {
                    list.setRefreshSuccess();
                    list.stopRefresh();
                    list.stopLoadMore();
                    if (pageNo == 1 && generation == loadGeneration) {
                        // false selects the org adapter in the two-argument setContent.
                        setContent(new ArrayList<CommissonInfo>(), false);
                        orgCommissionAdapter.setListState(1);
                    }
                }
                ToastUtils.showToast(getActivity(), getString(R.string.server_error) + "( " + state + " " + e.getMessage() + ")");
            }

            @Override
            public void onNext(CRLLResponse<List<CommissonInfo>> listCRLLResponse) {
                if (generation != loadGeneration) {
                    return;
                }
                if (!NetHandler.getInstace().checkResult(getActivity(), listCRLLResponse)) {
                    return;
                }
                checkHasNextPage(listCRLLResponse.getParamMap().getPage());
                setContent(listCRLLResponse.getObjValue(),false);
            }
        };
        // Read from UserManager on each call, so the id is that of the user logged in when the
        // request is made.
        String spOrgId = UserManager.getInstance().getUserInfo().getId();
        getNetHandler().getOrgBrokerageList(subscriber, spOrgId, state, pageNo);
    }

    /**
     * Same flow as brokerageList but uses the sub-org request and adapter; a failure marks the
     * pull header with setRefreshFail rather than setRefreshSuccess.
     */
    private void getSubOrgBrokerageList(final String state, final int pageNo) {
        final int generation = loadGeneration;
        isLoading = true;
        Subscriber<CRLLResponse<List<CommissonInfo>>> subscriber = new Subscriber<CRLLResponse<List<CommissonInfo>>>() {
            @Override
            public void onStart() {
                super.onStart();
                ((CommissionActivity) getActivity()).showLoadingDialog();
            }

            @Override
            public void onCompleted() {
                ((CommissionActivity) getActivity()).dismissLoadingDialog();
                if (generation == loadGeneration) {
                    isLoading = false;
                }
                if (null != list) {
                    list.setRefreshSuccess();
                    list.stopRefresh();
                    list.stopLoadMore();
                }
            }

            @Override
            public void onError(Throwable e) {
                ((CommissionActivity) getActivity()).dismissLoadingDialog();
                if (generation == loadGeneration) {
                    isLoading = false;
                }
                if (null != list) {
                    list.setRefreshFail();
                    list.stopRefresh();
                    list.stopLoadMore();
                    if (pageNo == 1 && generation == loadGeneration) {
                        // true selects the sub-org adapter.
                        setContent(new ArrayList<CommissonInfo>(), true);
                        subOrgCommissionAdapter.setListState(1);
                    }
                }
                ToastUtils.showToast(getActivity(), getString(R.string.server_error) + "( " + state + " " + e.getMessage() + ")");
            }

            @Override
            public void onNext(CRLLResponse<List<CommissonInfo>> listCRLLResponse) {
                if (generation != loadGeneration) {
                    return;
                }
                if (!NetHandler.getInstace().checkResult(getActivity(), listCRLLResponse)) {
                    return;
                }
                checkHasNextPage(listCRLLResponse.getParamMap().getPage());
                setContent(listCRLLResponse.getObjValue(),true);
                // Sized from the sub-org adapter, which calApplyCommissionCount also reads for
                // every non-personal identity.
                applyId = new String[subOrgCommissionAdapter.getCount()];
            }
        };
        String orgId = UserManager.getInstance().getUserInfo().getId();
        getNetHandler().getSubOrgBrokerageList(subscriber, orgId, state, pageNo);
    }

    /**
     * Creates the personal adapter on the first reply after construction or a reset, registers
     * this fragment for its apply and confirm callbacks, and attaches it to list; later replies
     * append a page through addData. The adapter keeps the state that was current when it was
     * created.
     */
    private void setContent(List<CommissonInfo> commissonInfos) {
        if (commissionAdapter == null) {
            commissionAdapter = new CommissionAdapter(getActivity(), state, commissonInfos);
            commissionAdapter.setApplyCallBack(this);
            commissionAdapter.setConfirmApply(this);
            list.setAdapter(commissionAdapter);
        } else {
            commissionAdapter.addData(commissonInfos);
        }
    }

    /**
     * Same create-or-append rule: true picks the sub-org adapter and false the org adapter, and
     * only the sub-org adapter gets this fragment as its callback.
     */
    private void setContent(List<CommissonInfo> commissonInfos,boolean isSubOrg) {
        if (isSubOrg) {
            if (subOrgCommissionAdapter == null) {
                subOrgCommissionAdapter = new SubOrgCommissionAdapter(getActivity(), state, commissonInfos);
                subOrgCommissionAdapter.setApplyCallBack(this);
                subOrgCommissionAdapter.setConfirmApply(this);
                list.setAdapter(subOrgCommissionAdapter);
            } else {
                subOrgCommissionAdapter.addData(commissonInfos);
            }
        } else {
            if (orgCommissionAdapter == null) {
                orgCommissionAdapter = new OrgCommissionAdapter(getActivity(), state, commissonInfos);
                list.setAdapter(orgCommissionAdapter);
            } else {
                orgCommissionAdapter.addData(commissonInfos);
            }
        }
    }

    /**
     * Starts over from page 1 with a fresh adapter: nulling all three adapters makes the next
     * setContent create and attach a new one, and re-enabling load-more undoes an earlier
     * setLoadEnd. The event path calls this without checking isLoading, so the generation bump is
     * what keeps an overlapping older request from affecting the new list.
     */
    private void resetList() {
        page = 1;
        // A response still due from before the reset is ignored.
        loadGeneration++;
        commissionAdapter = null;
        orgCommissionAdapter = null;
        subOrgCommissionAdapter = null;
        list.setPullLoadEnable(true);
        int identity = UserManager.getInstance().getIdentity();
        if (Constant.PERSONAL == identity) {
            brokerageList(state, page);
        } else if (Constant.SUB_ORG == identity) {
            getSubOrgBrokerageList(state, page);
        } else if (Constant.ORG == identity) {
            getOrgBrokerageList(state, page);
        }
    }

    @Override
    public void apply(Map<Integer, Boolean> map) {
        float selectMoney = calApplyCommissionCount(map);
        // An empty map counts as all picked, because it contains no false value.
        boolean isShowAll = !map.containsValue(false);
        ((CommissionActivity) getActivity()).apply(selectMoney, isShowAll);
    }

    /**
     * Sums the converted amounts of the picked rows and, as a side effect, records their ids in
     * applyId, with the map keys serving as row positions. Personal rows contribute getId and
     * other identities getBrokerageId. Example: with map {0=true, 1=false, 2=true} and converted
     * amounts 100 and 50 in rows 0 and 2, the result is 150, and applyId holds ids at 0 and 2 with
     * an empty string at 1.
     */
    private float calApplyCommissionCount(Map<Integer, Boolean> map) {
        float moneyCount = 0;
        int identity = UserManager.getInstance().getIdentity();
        List<CommissonInfo> commissonInfos;
        if (Constant.PERSONAL == identity) {
            commissonInfos = commissionAdapter.getCommissions();
        } else {
            commissonInfos = subOrgCommissionAdapter.getCommissions();
        }
        // A null list returns 0 and leaves applyId as it was.
        if (commissonInfos == null) return 0;
        LogUtils.d("commissonInfos " + commissonInfos.size() + " " + state);
        LogUtils.d("map " + map.size() + " " + state);
        // Copies the rows into an array indexed like the map keys; each key must be below both the
        // row count and applyId's length.
        CommissonInfo[] commissions = new CommissonInfo[commissonInfos.size()];
        for (int i = 0; i < commissions.length; i++) {
            commissions[i] = commissonInfos.get(i);
        }

        for (Map.Entry<Integer, Boolean> entry : map.entrySet()) {
            int key = entry.getKey();
            if (map.get(key)) {
                if (Constant.PERSONAL == identity) {
                    applyId[key] = commissions[key].getId();
                } else {
                    applyId[key] = commissions[key].getBrokerageId();
                }
                // A picked row with no amount makes the whole result 0 at once; ids already
                // written stay, and entries not yet visited are left unwritten.
                if (commissions[key].getAmount() == null) return 0;
                // If conversion or parsing throws, the row adds nothing to the total, but its id
                // stays recorded in applyId.
                try {
                    moneyCount += Float.valueOf(Utils.getXcfcTrueValue(commissions[key].getAmount()));
                } catch (Exception e) {
                }
            } else {
                // An empty string marks an unpicked row, so the apply methods skip it.
                applyId[key] = "";
            }
        }
        return moneyCount;
    }

    /**
     * Selects every row in the personal adapter, or in the sub-org adapter for any other identity;
     * cancelSelectAll follows the same split.
     */
    public void selectAll() {
        int identity = UserManager.getInstance().getIdentity();
        if (Constant.PERSONAL == identity) {
            commissionAdapter.setIsSelectedMapAll();
        } else {
            subOrgCommissionAdapter.setIsSelectedMapAll();
        }
    }

    public void cancelSelectAll() {
        int identity = UserManager.getInstance().getIdentity();
        if (Constant.PERSONAL == identity) {
            commissionAdapter.initDate();
        } else {
            subOrgCommissionAdapter.initDate();
        }
    }

    /**
     * Sends the ids in applyId as calApplyCommissionCount last left them, so apply has to have run
     * for the current rows. On success it posts the refresh event.
     */
    public void applyBrokerage() {
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                ((CommissionActivity) getActivity()).showLoadingDialog();
            }

            @Override
            public void onCompleted() {
                ((CommissionActivity) getActivity()).dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ((CommissionActivity) getActivity()).dismissLoadingDialog();
                ToastUtils.showToast(getActivity(), getString(R.string.server_error) + "(" + e.getMessage() + ")");
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                if (!getNetHandler().checkResult(getActivity(), baseResponse)) {
                    return;
                }
                ToastUtils.showToast(getContext(), baseResponse.getMessage());
                EventBus.getDefault().post(new EventbusMessage(EventBusType.REFLASH_COMMSION));
            }
        };

        // Join the selected ids into a comma-separated list
        String ssId = "";
        for (int i = 0; i < applyId.length; i++) {
            // A slot that calApplyCommissionCount never wrote holds null and is skipped like an
            // unpicked row.
            if (applyId[i] == null || applyId[i].equals(""))continue;
            // Each id is prepended, so the ids come out in reverse row order: slots a, b, c give
            // "c,b,a," before the trim.
            ssId = applyId[i] + "," + ssId;
        }
        // Removes the one trailing comma; if no ids were picked, the string stays empty and is
        // sent as is.
        if (ssId.endsWith(",")) {
            ssId = ssId.substring(0, ssId.length() - 1);
        }
        getNetHandler().applyBrokerage(subscriber, ssId);
    }

    /**
     * Same join as applyBrokerage, but it returns with no request when applyId was never
     * allocated, and it sends the user's id along with the ids.
     */
    public void subOrgApplyBrokerage() {
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                ((CommissionActivity) getActivity()).showLoadingDialog();
            }

            @Override
            public void onCompleted() {
                ((CommissionActivity) getActivity()).dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ((CommissionActivity) getActivity()).dismissLoadingDialog();
                ToastUtils.showToast(getActivity(), getString(R.string.server_error));
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                if (!getNetHandler().checkResult(getActivity(), baseResponse)) {
                    return;
                }
                ToastUtils.showToast(getContext(), baseResponse.getMessage());
                // The refresh event makes getEvenBusMessage reset the list and reload it from page
                // 1.
                EventBus.getDefault().post(new EventbusMessage(EventBusType.REFLASH_COMMSION));
            }
        };

        if (applyId == null) return;
        String ssId = "";
        for (int i = 0; i < applyId.length; i++) {
            if (applyId[i] == null || applyId[i].equals(""))continue;
            ssId = applyId[i] + "," + ssId;
        }
        if (ssId.endsWith(",")) {
            ssId = ssId.substring(0, ssId.length() - 1);
        }

        String orgId = UserManager.getInstance().getUserInfo().getId();
        getNetHandler().applyBrokerage(subscriber, orgId, ssId);
    }

    /**
     * Runs on the main thread, so resetList touches the list and the adapters on the UI thread
     * even when the event is posted from another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvenBusMessage(EventbusMessage eventbusMessage) {
        if (eventbusMessage.getType() == EventBusType.REFLASH_COMMSION) {
            resetList();
        }
    }

    /**
     * Confirms receipt of one commission by id for a personal user; on success it posts the
     * refresh event.
     */
    private void sureBrokerage(String brokerageId) {
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                ((CommissionActivity) getActivity()).showLoadingDialog();
            }

            @Override
            public void onCompleted() {
                ((CommissionActivity) getActivity()).dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ((CommissionActivity) getActivity()).dismissLoadingDialog();
                ToastUtils.showToast(getActivity(), getString(R.string.server_error));
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                if (!getNetHandler().checkResult(getActivity(), baseResponse)) {
                    return;
                }
                ToastUtils.showToast(getContext(), baseResponse.getMessage());
                EventBus.getDefault().post(new EventbusMessage(EventBusType.REFLASH_COMMSION));
            }
        };
        getNetHandler().sureBrokerage(subscriber, brokerageId);
    }

    /**
     * List form used for every non-personal identity; confirmApply passes a one-element list.
     */
    private void sureBrokerage(List<String> brokerageIdList) {
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                ((CommissionActivity) getActivity()).showLoadingDialog();
            }

            @Override
            public void onCompleted() {
                ((CommissionActivity) getActivity()).dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ((CommissionActivity) getActivity()).dismissLoadingDialog();
                ToastUtils.showToast(getActivity(), getString(R.string.server_error));
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                if (!getNetHandler().checkResult(getActivity(), baseResponse)) {
                    return;
                }
                ToastUtils.showToast(getContext(), baseResponse.getMessage());
                EventBus.getDefault().post(new EventbusMessage(EventBusType.REFLASH_COMMSION));
            }
        };
        getNetHandler().subOrgSureBrokerage(subscriber, brokerageIdList);
    }

    @Override
    public void confirmApply(final String id) {
        // The confirm request is sent from the callback passed to Utils.getDialog, not directly
        // from this method.
        Utils.getDialog(getActivity(), "确认收款", "是否确认收款？", "确定", "取消", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                int identity = UserManager.getInstance().getIdentity();
                if (Constant.PERSONAL == identity) {
                    sureBrokerage(id);
                } else {
                    List<String> brokerageIdList = new ArrayList<>();
                    brokerageIdList.add(id);
                    sureBrokerage(brokerageIdList);
                }
            }
        }).show();
    }

    /**
     * Advances page while the reply shows records beyond those fetched so far, and otherwise marks
     * the list end; a missing page object also ends loading. Example: count 25, pageSize 10 and
     * pageNo 2 give 20 < 25, so page becomes 3; for pageNo 3, 30 is not below 25, so loading ends.
     */
    private void checkHasNextPage(Page page) {
        if (page == null) {
            if (list != null) {
                list.setLoadEnd();
            }
            return;
        }
        int count = page.getCount();
        int pageSize = page.getPageSize();
        int pageNo = page.getPageNo();
        if (pageSize * pageNo < count) {
            // Increments the field rather than setting it from pageNo, so it stays right only
            // while each reply matches the page that was requested.
            this.page++;
        } else {
            if (list != null) {
                list.setLoadEnd();
            }
        }
    }
}
