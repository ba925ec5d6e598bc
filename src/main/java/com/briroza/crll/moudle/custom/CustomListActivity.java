/*
 * Shows a paged customer list filtered by status, time range, project and name-or-phone, all read
 * from the launching Intent. The user's identity picks a broker request feeding a CustomAdapter or
 * an organization request feeding a SubOrgCustomAdapter, whose rows can open a dialog assigning
 * the customer to a child-org broker. Each good response advances the page counter while rows
 * remain and appends to the current adapter. Refresh, and the event posted after a successful
 * assignment, reset page and adapters and reload. A generation counter and isLoading flag, shared
 * with every request callback, keep overlapping requests apart.
 */
package com.briroza.crll.moudle.custom;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.briroza.crll.R;
import com.briroza.crll.base.CLMPBaseActivity;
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
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class CustomListActivity extends CLMPBaseActivity {
    @Bind(R.id.list)
    XListView list;
    @Bind(R.id.custom_num)
    TextView customNum;
    private CustomAdapter customAdapter;
    private SubOrgCustomAdapter subOrgCustomAdapter;
    /**
     * Filter values from the launching Intent. Every list request reuses them unchanged, so only
     * page differs between calls.
     */
    private String status, endtime, starttime, projectId, nameortel;
    /**
     * True while a list request is in flight. Both pull listeners do nothing while it is set, and
     * only a callback of the current generation clears it.
     */
    private boolean isLoading = false;
    /**
     * Incremented by resetList. Each request captures the value at start, and callbacks whose
     * captured value no longer matches drop their rows and leave isLoading alone.
     */
    private int loadGeneration = 0;
    /**
     * Next page to request, starting at 1. checkHasNextPage advances it after a page that has more
     * rows behind it, and resetList puts it back to 1.
     */
    private int page = 1;
    @Bind(R.id.back)
    AutoRelativeLayout back;
    @Bind(R.id.title)
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_list);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy, so getEventBusMessage receives update events
        // only while the activity is alive.
        EventBus.getDefault().register(this);
        status = getIntent().getStringExtra("status");
        endtime = getIntent().getStringExtra("endtime");
        starttime = getIntent().getStringExtra("starttime");
        projectId = getIntent().getStringExtra("projectId");
        nameortel = getIntent().getStringExtra("nameortel");

        // status must be present in the Intent, since switching on a null String throws
        // NullPointerException. A value not listed here leaves statusTxt at its empty initial
        // value, giving a blank title.
        switch (status) {
            case "10":
                statusTxt = "推荐待确认";
                break;
            case "40":
                statusTxt = "推荐成功";
                break;
            case "60":
                statusTxt = "已看房";
                break;
            case "70":
                statusTxt = "已认购";
                break;
            case "100":
                statusTxt = "已签约";
                break;
            case "isVip":
                statusTxt = "重要客户";
                break;

            case "isDisabled":
                statusTxt = "已失效";
                break;
        }

        InitView(statusTxt);
        InitData();
    }


    /**
     * Field initializers run when the instance is built, before onCreate, so the switch above can
     * assign this field.
     */
    private String statusTxt = "";

    private void InitData() {
        // The personal identity uses the broker request and CustomAdapter; every other identity
        // uses the organization request and SubOrgCustomAdapter. Both pass the page field as it
        // stands at call time.
        int identity = UserManager.getInstance().getIdentity();
        if (Constant.PERSONAL == identity) {
            brokerClientList(status, page, nameortel, starttime, endtime, projectId);
        } else {
            queryClientStatusByOrgId(status, page, nameortel, starttime, endtime, projectId);
        }
    }

    private void queryClientStatusByOrgId(String status, final int page, String nameortel, String starttime, String endtime, String projectId) {
        // Captured so the callbacks can tell whether resetList has run since this request began.
        final int generation = loadGeneration;
        isLoading = true;
        Subscriber<CRLLResponse<List<OrgCustom>>> subscriber = new Subscriber<CRLLResponse<List<OrgCustom>>>() {
            @Override
            public void onCompleted() {
                if (generation == loadGeneration) {
                    isLoading = false;
                }
                // list is null once onDestroy has unbound the views, so a late response leaves the
                // views alone.
                if (list != null) {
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
                ToastUtils.showToast(CustomListActivity.this, getString(R.string.server_error));
                if (list != null) {
                    list.setRefreshFail();
                    list.stopRefresh();
                    list.stopLoadMore();
                    // page here is the parameter captured when the request started, not the field.
                    // A failed first page of the current generation shows an empty list in adapter
                    // state 1 and disables load-more, while a failed later page keeps the rows
                    // already shown.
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
                try {
                    // When checkResult rejects the response, page is not advanced, so the next
                    // load-more asks for the same page again.
                    if (!getNetHandler().checkResult(CustomListActivity.this, listCRLLResponse)) {
                        return;
                    }
                    // Runs before the rows are appended, so the page field already names the
                    // following page by the time the user pulls up again.
                    checkHasNextPage(listCRLLResponse.getParamMap().getPage());
                    if (listCRLLResponse.getParamMap().getPage() != null) {
                        SpannableString spannableString = new SpannableString("共" + listCRLLResponse.getParamMap().getPage().getCount() + "个客户");
                        // The colour covers only the count digits: the span starts after the
                        // one-character prefix and ends at 1 plus the digit count, so a count of
                        // 125 colours characters 1 to 3, end index 4 exclusive.
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffaa1b")), 1, String.valueOf(listCRLLResponse.getParamMap().getPage().getCount()).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        customNum.setText(spannableString);
                    }
                    List<OrgCustom> orgCustoms = listCRLLResponse.getObjValue();
                    setContent(orgCustoms, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        getNetHandler().queryClientStatusByOrgIdNew(subscriber, status, page, nameortel, starttime, endtime, projectId);
    }

    /**
     * The first call after a reset builds the adapter from these rows and attaches it to the list;
     * later calls append to it. Status 40 or 60 passes true as the adapter's third constructor
     * argument, any other status false.
     */
    private void setContent(List<OrgCustom> orgCustoms, boolean isSubOrg) {
        if (subOrgCustomAdapter == null) {
            if ((status.equals("40") || status.equals("60"))) {
                subOrgCustomAdapter = new SubOrgCustomAdapter(this, orgCustoms, true);
            } else {
                subOrgCustomAdapter = new SubOrgCustomAdapter(this, orgCustoms, false);
            }
            subOrgCustomAdapter.setListStatus(status);
            list.setAdapter(subOrgCustomAdapter);
            subOrgCustomAdapter.setAssignCustomerOnClick(new SubOrgCustomAdapter.AssignCustomerOnClick() {
                @Override
                public void onClick(int position, String id) {
                    // Loads the child-org brokers under the current user's id and carries along
                    // the tapped row's id for the later assignment.
                    getChildOrgBroker(UserManager.getInstance().getUserInfo().getId(), id);
                }
            });
        } else {
            subOrgCustomAdapter.addData(orgCustoms);
        }

    }

    /**
     * The loading dialog stays up until the request ends. The assignment dialog opens only when
     * the response passes checkResult and lists at least one broker, so an empty list opens
     * nothing.
     */
    private void getChildOrgBroker(String orgid, final String cbrId) {
        showLoadingDialog();
        NetHandler.getInstace().getChildOrgBroker(new Subscriber<CRLLResponse<List<AssignCustomer>>>() {
            @Override
            public void onCompleted() {
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
                ToastUtils.showToast(CustomListActivity.this, getString(R.string.server_error));
            }

            @Override
            public void onNext(CRLLResponse<List<AssignCustomer>> listCRLLResponse) {
                if (!getNetHandler().checkResult(CustomListActivity.this, listCRLLResponse)) {
                    return;
                }
                if (listCRLLResponse.getObjValue() != null && listCRLLResponse.getObjValue().size() > 0) {
                    showDialog(listCRLLResponse.getObjValue(), cbrId);
                }
            }
        }, orgid);
    }

    private void showDialog(List<AssignCustomer> assignCustomers, final String cbrId) {
        final AssignCustomerDialog assignCustomerDialog = new AssignCustomerDialog(this);
        assignCustomerDialog.setClickListener(new AssignCustomerDialog.ClickListerner() {
            @Override
            public void clickConfirm(AssignCustomer assigncustomer) {
                // A confirm with no broker chosen only warns, leaving the dialog open for another
                // choice.
                if (assigncustomer == null) {
                    ToastUtils.showToast(CustomListActivity.this, "请选择经纪人");
                } else {
                    assignCustomer(assigncustomer, assignCustomerDialog, cbrId);
                }
            }
        });
        assignCustomerDialog.show();
        assignCustomerDialog.setDatas(assignCustomers);
    }

    /**
     * Sends a JSON body holding the row id and the chosen broker's id. The loading dialog covers
     * the request, and both onCompleted and onError dismiss it.
     */
    private void assignCustomer(AssignCustomer assigncustomer, final AssignCustomerDialog assignCustomerDialog, String cbrId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", cbrId);
        jsonObject.addProperty("assignBrokerId", assigncustomer.getBrokerId());
        showLoadingDialog();
        NetHandler.getInstace().assignCustomer(new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
                ToastUtils.showToast(CustomListActivity.this, getString(R.string.server_error));
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                // The dialog is closed on any delivered response. On onError it stays open so the
                // user can retry. An ok response reloads the list (event 10013).
                assignCustomerDialog.dismiss();
                if ("0".equals(baseResponse.getStatus())) {
                    EventBus.getDefault().post(new EventbusMessage(EventBusType.UPDATE_CUSTOM_LIST));
                }
                // The server's message is shown whenever present, whether the status was ok or
                // not.
                if (!TextUtils.isEmpty(baseResponse.getMessage())) {
                    ToastUtils.showToast(CustomListActivity.this, baseResponse.getMessage());
                }
            }
        }, jsonObject);
    }


    private void InitView(String titleTxt) {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setText(titleTxt);
        // Both pull directions start enabled. A failed first page later turns load-more off and
        // resetList turns it back on.
        list.setPullLoadEnable(true);
        list.setPullRefreshEnable(true);
        list.setOnPullToRefreshListener(new OnPullToRefreshListener() {
            @Override
            public void onRefresh() {
                // Ignored while a request runs, so a refresh never starts a second request
                // alongside the first.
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
                // Load-more reuses InitData, which requests whatever page checkHasNextPage left in
                // the field.
                InitData();
            }
        });

    }

    private void resetList() {
        page = 1;
        // isLoading is cleared before InitData, which sets it again for the new request. Refresh
        // only gets this far when nothing is loading; a response still due from before an event's
        // reset is ignored.
        loadGeneration++;
        isLoading = false;
        // Nulling both adapters makes the next setContent build a new one, so the reloaded first
        // page replaces the old rows instead of being appended to them.
        customAdapter = null;
        subOrgCustomAdapter = null;
        // Re-enables load-more, which a failed first page or a last page turns off.
        list.setPullLoadEnable(true);
        InitData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the view fields, which the request callbacks test before touching list.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);

    }

    /**
     * Broker counterpart of the organization setContent. The first call after a reset builds and
     * attaches the adapter, and later calls append.
     */
    private void setContent(List<CustomListInfo> blobList) {
        if (customAdapter == null) {
            customAdapter = new CustomAdapter(this, blobList);
            customAdapter.setListStatus(status);
            list.setAdapter(customAdapter);
            // Row taps open CustomDetailActivity with the row id under ID and this list's status
            // under STATE.
            customAdapter.setShowDetailOnClick(new CustomAdapter.ShowDetailOnClick() {
                @Override
                public void onClick(int position, String id) {
                    Intent intent = new Intent(CustomListActivity.this, CustomDetailActivity.class);
                    intent.putExtra("ID", id);
                    intent.putExtra("STATE", status);
                    startActivity(intent);
                }
            });
        } else {
            customAdapter.addData(blobList);
        }

    }

    /**
     * Follows the same flow as queryClientStatusByOrgId, but for CustomListInfo rows. An exception
     * thrown while handling a response is not caught here.
     */
    private void brokerClientList(String status, final int page, String nameOrPhone, String startTime, String endTime, String projectId) {
        final int generation = loadGeneration;
        isLoading = true;
        Subscriber<CRLLResponse<List<CustomListInfo>>> subscriber = new Subscriber<CRLLResponse<List<CustomListInfo>>>() {
            @Override
            public void onCompleted() {
                if (generation == loadGeneration) {
                    isLoading = false;
                }
                if (list != null) {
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
                ToastUtils.showToast(CustomListActivity.this, getString(R.string.server_error));
                if (list != null) {
                    list.setRefreshFail();
                    list.stopRefresh();
                    list.stopLoadMore();
                    // A failed first page of the current generation shows an empty list in adapter
                    // state 1 and turns off load-more; a failed later page keeps its rows.
                    if (page == 1 && generation == loadGeneration) {
                        setContent(new ArrayList<CustomListInfo>());
                        customAdapter.setState(1);
                        list.setPullLoadEnable(false);
                    }
                }

            }

            @Override
            public void onNext(CRLLResponse<List<CustomListInfo>> listCRLLResponse) {
                if (generation != loadGeneration) {
                    return;
                }
                if (!getNetHandler().checkResult(CustomListActivity.this, listCRLLResponse)) {
                    return;
                }
                checkHasNextPage(listCRLLResponse.getParamMap().getPage());
                if (listCRLLResponse.getParamMap().getPage() != null) {
                    SpannableString spannableString = new SpannableString("共" + listCRLLResponse.getParamMap().getPage().getCount() + "个客户");
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffaa1b")), 1, String.valueOf(listCRLLResponse.getParamMap().getPage().getCount()).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    customNum.setText(spannableString);
                }
                setContent(listCRLLResponse.getObjValue());
            }
        };
        getNetHandler().brokerClientListNew(subscriber, status, page, nameOrPhone, startTime, endTime, projectId);

    }

    /**
     * Advances page when rows remain past the reported page. With pageSize 10 and pageNo 2, count
     * 25 gives 20 < 25, so page rises by one. Count 20 gives 20 < 20 false, so the list is marked
     * at its end. A missing Page also marks the end.
     */
    private void checkHasNextPage(Page listCRLLResponse) {
        if (listCRLLResponse == null) {
            if (list != null) {
                list.setLoadEnd();
            }
            return;
        }
        int count = listCRLLResponse.getCount();
        int pageSize = listCRLLResponse.getPageSize();
        int pageNo = listCRLLResponse.getPageNo();
        if (pageSize * pageNo < count) {
            page = page + 1;
        } else {
            if (list != null) {
                list.setLoadEnd();
            }
        }
    }

    /**
     * Delivered on the main thread, so resetList runs on the thread that owns the views. Unlike
     * pull-to-refresh, this resets even while a request is running.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventBusMessage(EventbusMessage eventbusMessage) {
        if (eventbusMessage.getType() == EventBusType.UPDATE_CUSTOM_LIST) {
            resetList();
        }
    }


}
