/*
 * Searches buildings by name within the current city and shows the matches page by page in a
 * pull-to-refresh list, or shows a no-result layout when nothing comes back. A send or Enter key
 * in the search box, or a pull-to-refresh, calls resetList, which restarts at page 1; load-more
 * calls queryBuilding with the page counter that checkHasNextPage advances after each response.
 * The isLoading flag is set when a query starts and cleared when it completes or fails, and it
 * keeps a second query from starting meanwhile. Tapping a row opens its detail screen, and for
 * personal users the recommend button posts a RECOMMENT event and closes the screen.
 */
package com.briroza.crll.moudle.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briroza.crll.R;
import com.briroza.crll.base.CLMPBaseActivity;
import com.briroza.crll.common.adapter.MainHouseNewAdapter;
import com.briroza.crll.constant.Constant;
import com.briroza.crll.constant.EventBusType;
import com.briroza.crll.entity.BuildingRespose;
import com.briroza.crll.entity.EventbusMessage;
import com.briroza.crll.entity.Page;
import com.briroza.crll.entity.RecommentMessage;
import com.briroza.crll.manager.CityManager;
import com.briroza.crll.manager.LoginManager;
import com.briroza.crll.manager.UserManager;
import com.briroza.crll.moudle.detail.HouseDetailActivity;
import com.briroza.crll.moudle.login.LoginActivity;
import com.briroza.crll.network.CRLLResponse;
import com.movitech.library.utils.ToastUtils;
import com.movitech.library.widget.pulltorefresh.OnPullToRefreshListener;
import com.movitech.library.widget.pulltorefresh.XListView;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class SearchActivity extends CLMPBaseActivity {

    TextView cancel;
    XListView list;
    EditText search;
    AutoRelativeLayout noSearch;
    /**
     * Backing list shared with houseAdapter; setContent appends to it, and onNext clears it only
     * when a non-empty first page arrives.
     */
    private ArrayList<BuildingRespose> mdatas;
    /**
     * Next page to request; resetList sets it back to 1, and it is incremented only when the
     * server reports more rows.
     */
    private int page = 1;
    private MainHouseNewAdapter houseAdapter;
    /**
     * True from the start of queryBuilding until its subscriber completes or errors; refresh,
     * load-more and the keyboard action return early while it is set.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void initData() {
        // Registered here and unregistered in onDestroy, so the activity receives EventbusMessage
        // posts for as long as it exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        initTransStatusBar();
        mdatas = new ArrayList<>();
        houseAdapter = new MainHouseNewAdapter(this, mdatas);
        // A logged-out user gets a toast and the login screen; a logged-in PERSONAL user posts the
        // building's id, name and city as a RECOMMENT event and closes this screen; any other
        // identity does nothing.
        houseAdapter.setOnRecommentClient(new MainHouseNewAdapter.OnRecommentClick() {
            @Override
            public void recommnet(BuildingRespose buildingRespose) {
                if (!LoginManager.getInstance().isLogin()) {
                    ToastUtils.showToast(SearchActivity.this, SearchActivity.this.getString(R.string.txt_login_please));
                    Intent intent = new Intent(SearchActivity.this, LoginActivity.class);
                    SearchActivity.this.startActivity(intent);
                    return;
                }

                if (UserManager.getInstance().getIdentity() == Constant.PERSONAL) {
                    if (buildingRespose == null) {
                        return;
                    }
                    RecommentMessage recommentMessage = new RecommentMessage();
                    recommentMessage.setBuildId(buildingRespose.getId());
                    recommentMessage.setBuildName(buildingRespose.getName());
                    recommentMessage.setCityId(buildingRespose.getCityId());
                    recommentMessage.setCityName(buildingRespose.getCityName());
                    EventBus.getDefault().post(new EventbusMessage(EventBusType.RECOMMENT, recommentMessage));
                    finish();
                }
            }
        });
        houseAdapter.setState(2);//没有加载结果的状态
        list.setAdapter(houseAdapter);
        // The list stays hidden until setContent receives a non-empty result.
        list.setVisibility(View.GONE);

    }


    @Override
    protected void initEvent() {
        // show the soft keyboard shortly after the screen opens
        Timer timer = new Timer();
        // Runs once on a Timer thread after 1000 ms; toggleSoftInput flips the keyboard's current
        // state rather than forcing it open.
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }, 1000);
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // keyEvent can be null for editor actions, so it is checked before its key code is
                // read. Returning true consumes the action; while a query is running the action is
                // left unconsumed and no new query starts.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (isLoading)
                        return false;
                    resetList();
                    return true;
                }
                return false;
            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // If the item at the tapped position is null or not a BuildingRespose, the
                // exception is caught and no detail screen opens.
                try {
                    BuildingRespose building = (BuildingRespose) parent.getAdapter().getItem(position);
                    String buildId = building.getId();
                    Intent intent = new Intent(SearchActivity.this, HouseDetailActivity.class);
                    intent.putExtra("BUILDID", buildId);
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });


        list.setOnPullToRefreshListener(new OnPullToRefreshListener() {
            @Override
            public void onRefresh() {
                if (isLoading)
                    return;
                resetList();

            }

            @Override
            public void onLoadMore() {
                if (isLoading) {
                    return;
                }

                String cityId = CityManager.getInstance().getCurrentCity().getId();
                // The search text is read again here, so editing the box between pages changes the
                // query used for the next page.
                queryBuilding(cityId, search.getText().toString().trim(), page);
            }
        });
    }

    public void onClick() {
        finish();
    }

    /**
     * A null or empty result shows the no-result layout and hides the list without touching
     * mdatas; otherwise the rows are appended and the adapter is switched to state 0.
     */
    private void setContent(List<BuildingRespose> buildingResposes) {

        if (buildingResposes == null || buildingResposes.isEmpty()) {
            noSearch.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
        } else {
            houseAdapter.setState(0);
            mdatas.addAll(buildingResposes);
            houseAdapter.notifyDataSetChanged();
            noSearch.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
        }

    }

    private void queryBuilding(String cityId, String name, final int pageNo) {
        isLoading = true;
        Subscriber<CRLLResponse<List<BuildingRespose>>> subscriber = new Subscriber<CRLLResponse<List<BuildingRespose>>>() {

            @Override
            public void onStart() {
                super.onStart();
                SearchActivity.this.showLoadingDialog();
            }

            @Override
            public void onCompleted() {
                SearchActivity.this.dismissLoadingDialog();
                isLoading = false;
                if (null != list) {
                    list.setRefreshSuccess();
                    list.stopRefresh();
                    list.stopLoadMore();
                }
            }

            @Override
            public void onError(Throwable e) {
                SearchActivity.this.dismissLoadingDialog();
                isLoading = false;
                ToastUtils.showToast(SearchActivity.this, getString(R.string.server_error));
                if (null != list) {
                    list.setRefreshFail();
                    list.stopRefresh();
                    list.stopLoadMore();

                    // Only a failed first page swaps in the no-result layout and turns off
                    // load-more; a failed later page keeps the rows already shown.
                    if (pageNo == 1) {
                        noSearch.setVisibility(View.VISIBLE);
                        list.setVisibility(View.GONE);
                        list.setPullLoadEnable(false);
                    }
                }
            }

            @Override
            public void onNext(CRLLResponse<List<BuildingRespose>> listCRLLResponse) {
                // When checkResult returns false, the rows and the page counter are left as they
                // were.
                if (!getNetHandler().checkResult(SearchActivity.this, listCRLLResponse))
                    return;
                List<BuildingRespose> buildingResposes = listCRLLResponse.getObjValue();
                // Clearing here, not in resetList, keeps the old rows on screen until a first page
                // that has rows arrives.
                if (null != buildingResposes && buildingResposes.size() > 0 && pageNo == 1) {
                    mdatas.clear();
                }
                // Advances page only when more rows remain, so the next onLoadMore asks for the
                // following page number.
                checkHasNextPage(listCRLLResponse.getParamMap().getPage());
                setContent(buildingResposes);
            }
        };
        getNetHandler().queryBuilding(subscriber, name, cityId, pageNo);

    }

    private void resetList() {
        page = 1;
        // Re-enables load-more, which a failed first page turns off.
        list.setPullLoadEnable(true);
        String cityId = CityManager.getInstance().getCurrentCity().getId();
        queryBuilding(cityId, search.getText().toString().trim(), page);
    }

    private void checkHasNextPage(Page page) {
        // A response without paging info is treated as the last page.
        if (page == null) {
            if (null != list) {
                list.setLoadEnd();
            }
            return;
        }
        int count = page.getCount();
        int pageSize = page.getPageSize();
        int pageNo = page.getPageNo();
        // More rows remain while the rows covered so far are fewer than the total: pageSize 10,
        // pageNo 2 and count 25 give 20 < 25, so page becomes 3; with count 20 the test fails and
        // the list is marked as loaded to the end.
        if ((pageSize * pageNo) < count) {
            this.page++;
        } else {
            if (null != list) {
                list.setLoadEnd();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventMessage(EventbusMessage msg) {
        msg.getType();
    }


}
