/*
 * Shows a paged customer list that reloads on pull-to-refresh, pages forward on load-more, and
 * starts over when an UPDATE_CUSTOM_LIST event arrives. initNetData picks the endpoint by the
 * user's identity. A personal user gets brokerClientList, with CustomListInfo rows in
 * CustomAdapter. Any other user gets queryClientStatusByOrgId, with OrgCustom rows in
 * SubOrgCustomAdapter. The page, isLoading and loadGeneration fields are shared by every request:
 * page advances after each accepted response, isLoading blocks overlapping pulls, and
 * loadGeneration lets resetList discard responses to requests started before it. Org rows can be
 * reassigned to a broker through a dialog, and a successful assignment posts the event that resets
 * the list.
 */
package com.briroza.crll.moudle.custom;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.briroza.crll.R;
import com.briroza.crll.base.CLMPBaseActivity;
import com.briroza.crll.base.CLMPBaseFragment;
import com.briroza.crll.common.adapter.CustomAdapter;
import com.briroza.crll.common.adapter.SubOrgCustomAdapter;
import com.briroza.crll.common.widget.AssignCustomerDialog;
import com.briroza.crll.constant.Constant;
import com.briroza.crll.constant.EventBusType;
import com.briroza.crll.entity.AssignCustomer;
import com.briroza.crll.entity.CustomListInfo;
import com.briroza.crll.entity.EventbusMessage;
import com.briroza.crll.entity.OrgCustom;
import com.briroza.crll.entity.Page;
import com.briroza.crll.manager.UserManager;
import com.briroza.crll.network.BaseResponse;
import com.briroza.crll.network.CRLLResponse;
import com.briroza.crll.network.NetHandler;
import com.movitech.library.utils.ToastUtils;
import com.movitech.library.widget.pulltorefresh.OnPullToRefreshListener;
import com.movitech.library.widget.pulltorefresh.XListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

/**
 * 客户列表页面
 */
public class CustomListFragment extends CLMPBaseFragment {

    private final static String TAG = "CustomListFragment";
    /**
     * Both views are set by the generated binder and nulled in onDestroyView, so network callbacks
     * that arrive later test them for null before use.
     */
    XListView list;
    TextView customNum;
    /**
     * Status filter sent with every request and handed to each new adapter and to the detail
     * screen; it stays an empty string unless setState was called.
     */
    private String state = "";
    /**
     * True while a list request is in flight; the pull listener ignores refresh and load-more
     * while it is set.
     */
    private boolean isLoading = false;
    /**
     * Incremented by each resetList; a request records the value when it starts, and its callbacks
     * act only if the value still matches.
     */
    private int loadGeneration = 0;
    /**
     * Next page number to request, starting at 1; checkHasNextPage increments it only when the
     * server reports more rows.
     */
    private int page = 1;

    private CustomAdapter customAdapter;
    private SubOrgCustomAdapter subOrgCustomAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_custom_list, container, false);
        ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so reset events are handled only
        // while the view exists.
        EventBus.getDefault().register(this);
        init();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    protected void initData() {
        setTAG(TAG);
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
                // A pull during an in-flight request is dropped; that request's own callbacks stop
                // the widget's refresh and load-more indicators.
                if (isLoading) return;
                resetList();
            }

            @Override
            public void onLoadMore() {
                if (isLoading) return;
                // Requests the page held in the field, which the last accepted response has
                // already advanced.
                initNetData();
            }
        });
    }

    @Override
    protected void initNetData() {
        int identity = UserManager.getInstance().getIdentity();
        // Personal users load their own clients; every other identity loads the organization's
        // list.
        if (Constant.PERSONAL == identity) {
            brokerClientList(state, page);
        } else {
            queryClientStatusByOrgId(state, page);
        }
    }

    /**
     * Builds the broker adapter on the first response after a reset and appends to it on later
     * pages. resetList nulls the field, so the next response builds a fresh adapter instead of
     * appending.
     */
    private void setContent(List<CustomListInfo> datas) {
        if (customAdapter == null) {
            customAdapter = new CustomAdapter(getActivity(), datas);
            customAdapter.setListStatus(state);
            list.setAdapter(customAdapter);
            // A row's detail tap opens CustomDetailActivity with that row's id and the current
            // state.
            customAdapter.setShowDetailOnClick(new CustomAdapter.ShowDetailOnClick() {
                @Override
                public void onClick(int position, String id) {
                    Intent intent = new Intent(getActivity(), CustomDetailActivity.class);
                    intent.putExtra("ID", id);
                    intent.putExtra("STATE", state);
                    startActivity(intent);
                }
            });
        } else {
            customAdapter.addData(datas);
        }
    }

    /**
     * Same build-or-append rule as the other overload, applied to organization rows.
     */
    private void setContent(List<OrgCustom> datas, boolean isOrg) {
        if (subOrgCustomAdapter == null) {
            // A state of "40" or "60" builds the adapter with its boolean flag set to true, and
            // any other state with false. The flag then stays fixed until the next reset.
            if (state.equals("40") || state.equals("60")) {
                subOrgCustomAdapter = new SubOrgCustomAdapter(getActivity(), datas, true);
            } else {
                subOrgCustomAdapter = new SubOrgCustomAdapter(getActivity(), datas, false);
            }
            subOrgCustomAdapter.setListStatus(state);
            list.setAdapter(subOrgCustomAdapter);
            // An assign tap fetches the brokers of the current user's child organizations, then
            // opens the picker for that row's customer id.
            subOrgCustomAdapter.setAssignCustomerOnClick(new SubOrgCustomAdapter.AssignCustomerOnClick() {
                @Override
                public void onClick(int position, String id) {
                    //请求经纪人列表并设置列表
                    getChildOrgBroker(UserManager.getInstance().getUserInfo().getId(), id);
                }
            });
        } else {
            subOrgCustomAdapter.addData(datas);
        }
    }

    /**
     * Confirming with no broker selected only shows a toast and leaves the dialog open; a
     * selection sends the assignment for the given customer id.
     */
    private void showDialog(List<AssignCustomer> datas, String id) {
        AssignCustomerDialog dialog = new AssignCustomerDialog(getActivity());
        dialog.setClickListener(new AssignCustomerDialog.ClickListerner() {
            @Override
            public void clickConfirm(com.briroza.crll.entity.AssignCustomer assignCustomer) {
                if (assignCustomer != null) {
                    assignCustomer(assignCustomer, dialog, id);
                } else {
                    ToastUtils.showToast(getActivity(), "请选择经纪人");
                }
            }
        });
        dialog.show();
        dialog.setDatas(datas);
    }

    private void assignCustomer(com.briroza.crll.entity.AssignCustomer assignCustomer, final AssignCustomerDialog dialog, String id) {
        // The request body carries the customer id as "id" and the chosen broker as
        // "assignBrokerId".
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", id);
        jsonObject.addProperty("assignBrokerId", assignCustomer.getBrokerId());
        ((CLMPBaseActivity)getContext()).showLoadingDialog();
        // The loading dialog is dismissed in both onCompleted and onError, so it closes whether
        // the call succeeds or fails.
        NetHandler.getInstace().assignCustomer(new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                ((CLMPBaseActivity)getContext()).dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ((CLMPBaseActivity)getContext()).dismissLoadingDialog();
                ToastUtils.showToast(getContext(), getContext().getString(R.string.server_error));
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                // The dialog closes on any response, whatever its message; an ok one reloads the
                // list (event 10013).
                dialog.dismiss();
                // Any other status only shows the server's message below, if one was sent.
                if ("0".equals(baseResponse.getStatus())) {
                    EventBus.getDefault().post(new EventbusMessage(EventBusType.UPDATE_CUSTOM_LIST));
                }
                if (!TextUtils.isEmpty(baseResponse.getMessage())) {
                    ToastUtils.showToast(getContext(), baseResponse.getMessage());
                }
            }
        },jsonObject);
    }

    //请求经纪人列表
    private void getChildOrgBroker(String id, String customId) {
        ((CLMPBaseActivity)getActivity()).showLoadingDialog();
        NetHandler.getInstace().getChildOrgBroker(new Subscriber<CRLLResponse<List<AssignCustomer>>>() {
            @Override
            public void onCompleted() {
                ((CLMPBaseActivity)getActivity()).dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ((CLMPBaseActivity)getActivity()).dismissLoadingDialog();
                ToastUtils.showToast(getActivity(), getString(R.string.server_error));
            }

            @Override
            public void onNext(CRLLResponse<List<AssignCustomer>> listCRLLResponse) {
                // If checkResult rejects the response, nothing more happens here.
                if (!getNetHandler().checkResult(getActivity(), listCRLLResponse)) return;
                // A null or empty broker list opens no dialog.
                if (listCRLLResponse.getObjValue() != null && listCRLLResponse.getObjValue().size() > 0) {
                    showDialog(listCRLLResponse.getObjValue(), customId);
                }
            }
        }, id);
    }

    /**
     * 经纪人的客户列表
     */
    private void brokerClientList(String status, final int page) {
        // The generation is captured before the request is sent, so the callbacks can tell whether
        // resetList has run since then.
        final int generation = loadGeneration;
        isLoading = true;
        Subscriber<CRLLResponse<List<CustomListInfo>>> subscriber = new Subscriber<CRLLResponse<List<CustomListInfo>>>() {
            @Override
            public void onCompleted() {
                // Only the current generation clears the flag, so a stale request that finishes
                // cannot unlock a newer one still in flight.
                if (generation == loadGeneration) {
                    isLoading = false;
                }
                // The view may already be unbound when the response arrives.
                if(list!=null) {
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
                if(list!=null) {
                    list.setRefreshFail();
                    list.stopRefresh();
                    list.stopLoadMore();
                    // After a reset the adapter is null, so a failed first page builds an empty
                    // adapter here, calls setState(1) on it and switches load-more off. This keeps
                    // the list from being left without an adapter.
                    if (page == 1 && generation == loadGeneration) {
                        setContent(new ArrayList<CustomListInfo>());
                        customAdapter.setState(1);
                        list.setPullLoadEnable(false);
                    }
                }
            }

            @Override
            public void onNext(CRLLResponse<List<CustomListInfo>> listCRLLResponse) {
                // Responses to requests made before the last resetList are dropped without
                // touching the list or the page field.
                if (generation != loadGeneration) {
                    return;
                }
                if (list == null || customNum == null) return;
                if (!getNetHandler().checkResult(getActivity(), listCRLLResponse)) return;
                // Runs before the rows are added, either advancing the page field for the next
                // load-more or marking the end of the list.
                checkHasNextPage(listCRLLResponse.getParamMap().getPage());
                if (listCRLLResponse.getParamMap().getPage() != null) {
                    // Example: a count of 125 gives "共125个客户". The span then runs from index 1 to
                    // 1+3=4, which colours just the digits.
                    SpannableString sp = new SpannableString("共" + listCRLLResponse.getParamMap().getPage().getCount() + "个客户");
                    sp.setSpan(new ForegroundColorSpan(Color.parseColor("#ffaa1b")), 1, String.valueOf(listCRLLResponse.getParamMap().getPage().getCount()).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    customNum.setText(sp);
                }
                // Appends to the current adapter, or builds it if this is the first response since
                // a reset.
                setContent(listCRLLResponse.getObjValue());
            }
        };
        getNetHandler().brokerClientList(subscriber, status, page);
    }

    private void queryClientStatusByOrgId(String status, final int page) {
        // Uses the same generation and isLoading handling as brokerClientList.
        final int generation = loadGeneration;
        isLoading = true;
        Subscriber<CRLLResponse<List<OrgCustom>>> subscriber = new Subscriber<CRLLResponse<List<OrgCustom>>>() {
            @Override
            public void onCompleted() {
                if (generation == loadGeneration) {
                    isLoading = false;
                }
                if(list!=null) {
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
                if(list!=null) {
                    list.setRefreshFail();
                    list.stopRefresh();
                    list.stopLoadMore();
                    // Same first-page fallback as the broker list, using the organization adapter.
                    if (page == 1 && generation == loadGeneration) {
                        setContent(new ArrayList<OrgCustom>(), true);
                        subOrgCustomAdapter.setState(1);
                        list.setPullLoadEnable(false);
                    }
                }
            }

            @Override
            public void onNext(CRLLResponse<List<OrgCustom>> listCRLLResponse) {
                if (generation != loadGeneration) {
                    return;
                }
                // Any exception while applying the response is printed and swallowed; steps that
                // ran before the failing one keep their effect.
                try {
                    if (!getNetHandler().checkResult(getActivity(), listCRLLResponse)) return;
                    checkHasNextPage(listCRLLResponse.getParamMap().getPage());
                    if (listCRLLResponse.getParamMap().getPage() != null) {
                        SpannableString sp = new SpannableString("共" + listCRLLResponse.getParamMap().getPage().getCount() + "个客户");
                        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#ffaa1b")), 1, String.valueOf(listCRLLResponse.getParamMap().getPage().getCount()).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        customNum.setText(sp);
                    }
                    List<OrgCustom> orgCustomssDatas = listCRLLResponse.getObjValue();
                    setContent(orgCustomssDatas, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        getNetHandler().queryClientStatusByOrgId(subscriber, status, page);
    }

    private void resetList() {
        // Restarts at page 1 and drops both adapters, so the next response replaces the shown rows
        // instead of extending them.
        this.page = 1;
        // Clears the flag so that a reset started by an event still fetches while a load is in
        // progress. The older request's response is then ignored.
        loadGeneration++;
        this.isLoading = false;
        customAdapter = null;
        subOrgCustomAdapter = null;
        // Turns load-more back on, since a first-page error switches it off.
        list.setPullLoadEnable(true);
        initNetData();
    }

    /**
     * Decides from the server's page info whether another page exists. Example with count 25 and
     * pageSize 10: pageNo 2 gives 20 < 25, so page becomes 3. pageNo 3 gives 30 >= 25, so the list
     * is marked at its end and page stays as it is. Missing page info is treated as the end.
     */
    private void checkHasNextPage(Page page) {
        if (page == null) {
            if (list != null)
                list.setLoadEnd();
            return;
        }
        int count = page.getCount();//总数
        int pageSize = page.getPageSize();//每页总数
        int currPage = page.getPageNo();//当前页数
        if (pageSize * currPage < count) {
            this.page += 1;
        } else {
            if (list != null)
                list.setLoadEnd();
        }
    }


    /**
     * Delivered on the main thread, so resetList can touch the views. The same event is also
     * posted by a successful assignment in this fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventBusMessage(EventbusMessage message) {
        if (message.getType() == EventBusType.UPDATE_CUSTOM_LIST) {
            resetList();
        }
    }
}
