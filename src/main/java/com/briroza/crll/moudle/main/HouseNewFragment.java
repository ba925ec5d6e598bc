/*
 * Shows a scrollable list of buildings for the current city, split into four tabs, below two
 * header views: a rotating image banner and a tab bar that also holds a scrolling notice strip.
 * Each tab keeps its own cached rows, next-page number and end-of-data flag. showDatas copies the
 * selected tab's cache into mdatas, the one list the adapter draws, so switching tabs redraws from
 * cache without a new request. Requests go through getNetHandler() with rx Subscribers whose
 * callbacks update the cache, the paging and the list footer. The current city drives every query,
 * EventBus messages reset or refresh the data, and a one-shot Baidu location result feeds tab 1.
 */
package com.briroza.crll.moudle.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.google.gson.JsonObject;
import com.briroza.crll.R;
import com.briroza.crll.base.CLMPBaseFragment;
import com.briroza.crll.common.adapter.MainAdapter;
import com.briroza.crll.common.adapter.NetworkImageHolderView;
import com.briroza.crll.common.widget.UpdownAdv;
import com.briroza.crll.constant.Constant;
import com.briroza.crll.constant.EventBusType;
import com.briroza.crll.entity.BannerResponse;
import com.briroza.crll.entity.BuildingRespose;
import com.briroza.crll.entity.CityInfo;
import com.briroza.crll.entity.EventbusMessage;
import com.briroza.crll.entity.Message;
import com.briroza.crll.entity.Page;
import com.briroza.crll.entity.RecommentMessage;
import com.briroza.crll.manager.CityManager;
import com.briroza.crll.manager.ConfigManager;
import com.briroza.crll.manager.LoginManager;
import com.briroza.crll.manager.UserManager;
import com.briroza.crll.moudle.commission.CommissionActivity;
import com.briroza.crll.moudle.custom.MineCustomActivity;
import com.briroza.crll.moudle.detail.HouseDetailActivity;
import com.briroza.crll.moudle.detail.InfoDetailActivity;
import com.briroza.crll.moudle.login.LoginActivity;
import com.briroza.crll.moudle.mine.MineAdvertisementActivity;
import com.briroza.crll.network.CRLLResponse;
import com.movitech.library.utils.LogUtils;
import com.movitech.library.utils.ToastUtils;
import com.movitech.library.widget.pulltorefresh.OnPullToRefreshListener;
import com.movitech.library.widget.pulltorefresh.XListView;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class HouseNewFragment extends CLMPBaseFragment implements View.OnClickListener {

    private static final String TAG = "HouseFragment";
    XListView list;
    /**
     * -1 means no tab is selected yet, so the first tabSelect(0, ...) call from initView gets past
     * the same-tab guard. After that the value is always 0 to 3.
     */
    private int tab_select = -1;
    /**
     * Next page number to request for tab 0; page2 to page4 do the same for tabs 1 to 3. Each is
     * overwritten with the page just received, then advanced by checkHasNextPage when more rows
     * remain on the server.
     */
    private int page1 = 1;
    private int page2 = 1;
    private int page3 = 1;
    private int page4 = 1;
    /**
     * Becomes true once tab 0 has reached its last page; loadEnd2 to loadEnd4 do the same for tabs
     * 1 to 3. The flag is pushed into the list footer through setLoadNormalOrEnd whenever that tab
     * is shown again.
     */
    private Boolean loadEnd1 = false;
    private Boolean loadEnd2 = false;
    private Boolean loadEnd3 = false;
    private Boolean loadEnd4 = false;
    private MainAdapter mainHouseAdapter;
    private ConvenientBanner convenientBanner;
    private List<BannerResponse> bannerResponses;
    private View tabView;
    private View bannerView;
    private View affcheView;
    private View layout_recomment;
    private View layout_arround;
    private View layout_tourist;
    private View layout_all_builds;
    private View layout_follow_up;
    private View layout_my_poster;
    private View layout_score_shop;
    private View layout_wallet;
    private View layout_tab;
    private UpdownAdv updownAdv;
    /**
     * The adapter's backing list, refilled by showDatas and cleared on first-page errors and on a
     * city reset. The four lists below cache each tab's rows independently of what is on screen.
     */
    private ArrayList<BuildingRespose> mdatas;
    private ArrayList<BuildingRespose> buildsDatas;
    private ArrayList<BuildingRespose> arroundsDatas;
    private ArrayList<BuildingRespose> tourstsDatas;
    private ArrayList<BuildingRespose> allDatas;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_house, container, false);
        // The ButterKnife binding made here is released in onDestroyView.
        ButterKnife.bind(this, view);
        list = (XListView) view.findViewById(R.id.list);
        init();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the notice strip and the banner rotation that onPause stopped. Like
        // setBannerView, this turns the banner every 5000 ms only when it has more than one image.
        updownAdv.start();
        if (networkImages.size() > 1) {
            convenientBanner.setCanLoop(true);
            convenientBanner.startTurning(5000);
        } else {
            convenientBanner.setCanLoop(false);
        }
        // When the user is logged in, the host activity is cast to MainActivity to refresh the
        // new-message state, so this fragment must be hosted by MainActivity.
        if (LoginManager.getInstance().isLogin()) {
            ((MainActivity) getActivity()).getMyNewMsg();
            if (UserManager.getInstance().getIdentity() != Constant.ORG) {
                UserManager.getInstance().getIdentity();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The banner is stopped only if it is turning, because single-image banners never start
        // turning.
        if (convenientBanner.isTurning()) {
            convenientBanner.stopTurning();
        }
        updownAdv.stop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        // Unregisters in onDestroy rather than onDestroyView, matching the single registration
        // made in initData.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Creates the location client before any tab switch can call loc(). The isRegistered check
     * matters because greenrobot EventBus rejects a second registration of the same subscriber.
     */
    protected void initData() {
        setTAG(TAG);
        initLocation();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Reads convenientBanner and affcheView, which are assigned in initView, so initView must run
     * before this method.
     */
    protected void initEvent() {
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read from the parent's adapter at the raw position rather than from
                // mdatas, because two header views sit in front of the rows. A null item opens
                // nothing.
                BuildingRespose building = (BuildingRespose) parent.getAdapter().getItem(position);
                if (building != null) {
                    Intent intent = new Intent(getActivity(), HouseDetailActivity.class);
                    intent.putExtra("BUILDID", building.getId());
                    startActivity(intent);
                    LogUtils.d("BUILDID " + building.getId());
                }
            }
        });
        list.setOnPullToRefreshListener(new OnPullToRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1 of the selected tab, and the banners with it.
                resetList(tab_select);
            }

            @Override
            public void onLoadMore() {
                // Load more requests the selected tab's stored next page. For example, after two
                // full pages of tab 2, page3 is 3. The current city must be non-null here.
                String cityId = CityManager.getInstance().getCurrentCity().getId();
                if (tab_select == 0) {
                    queryBuilding(cityId, page1);
                } else if (tab_select == 1) {
                    if (locationSuccess()) {
                        queryArround(cityId, page2);
                    } else {
                        doComplete();
                        loadEnd2 = true;
                        list.setLoadNormalOrEnd(loadEnd2);
                    }
                } else if (tab_select == 2) {
                    queryTourist(cityId, page3);
                } else if (tab_select == 3) {
                    queryAllBuildings(cityId, page4);
                }

            }
        });
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Banner positions match bannerResponses one to one, because setBannerView adds
                // exactly one image entry per banner. With no banners the banner still shows one
                // null page, and this guard keeps a click on it from indexing an empty list.
                if (bannerResponses == null || bannerResponses.isEmpty()) {
                    return;
                }
                Intent intent = new Intent(getActivity(), InfoDetailActivity.class);
                intent.putExtra("ID", bannerResponses.get(position).getSourceId());
                startActivity(intent);
            }
        });
        // Tapping the notice area here and tapping a notice line (see initAffcheView) both open
        // NoticeActivity.
        affcheView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NoticeActivity.class);
                startActivity(intent);
            }
        });
    }

    protected void initView() {
        // Order matters. initAffcheView reads from tabView, so initTabView must come first, and
        // both header views must exist before addHeader attaches them. tabSelect(0, false) only
        // marks tab 0 as selected; its first page is fetched later, when checkCity calls
        // resetList.
        super.initView();
        initBanner();
        initList();
        initTabView();
        initAffcheView();
        addHeader();
        tabSelect(0, false);
    }

    protected void initNetData() {
        // checkCity either loads the selected tab and the banners or sends the user to pick a
        // city. getNotice returns early while no city is set.
        checkCity();
        getNotice();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 40000 serves as both the request code used by checkCity and the expected result code. A
        // match posts RESET_CITY, which this fragment receives itself in getEventMessage and uses
        // to clear all tabs and reload.
        if (requestCode == 40000
                && resultCode == 40000) {
            EventBus.getDefault().post(new EventbusMessage(EventBusType.RESET_CITY));
        }
    }

    private void initBanner() {
        // Inflated against list for layout params without attaching; addHeader attaches it later.
        bannerView = LayoutInflater.from(getActivity()).inflate(R.layout.banner_layout, list, false);
        convenientBanner = (ConvenientBanner) bannerView.findViewById(R.id.convenientBanner);
        AutoUtils.autoSize(bannerView);
        convenientBanner.setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});
        convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // A single null entry gives the banner one page with no image until queryBanners returns.
        // With only one entry, onResume leaves looping off.
        networkImages.clear();
        networkImages.add(null);
        convenientBanner.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, networkImages);
    }

    private void initAffcheView() {
        affcheView = tabView.findViewById(R.id.affcheView);
        // Every line of the notice strip leads to the same screen; the clicked position is not
        // used.
        updownAdv = (UpdownAdv) tabView.findViewById(R.id.updownAdv);
        updownAdv.setClickListener(new UpdownAdv.ClickListener() {

            @Override
            public void click(int pos) {
                Intent intent = new Intent(getActivity(), NoticeActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initTabView() {
        // The tab bar header holds the four tab buttons and four shortcut buttons, and all of them
        // are routed to onClick.
        tabView = LayoutInflater.from(getActivity()).inflate(R.layout.house_tab_layout_new, list, false);
        AutoUtils.autoSize(tabView);
        layout_tab = tabView.findViewById(R.id.layout_tab);
        layout_wallet = tabView.findViewById(R.id.layout_wallet);
        layout_follow_up = tabView.findViewById(R.id.layout_follow_up);
        layout_my_poster = tabView.findViewById(R.id.layout_my_poster);
        layout_score_shop = tabView.findViewById(R.id.layout_score_shop);
        layout_recomment = tabView.findViewById(R.id.layout_recomment);
        layout_arround = tabView.findViewById(R.id.layout_arround);
        layout_tourist = tabView.findViewById(R.id.layout_tourist);
        layout_all_builds = tabView.findViewById(R.id.layout_all_builds);
        layout_wallet.setOnClickListener(this);
        layout_follow_up.setOnClickListener(this);
        layout_my_poster.setOnClickListener(this);
        layout_score_shop.setOnClickListener(this);
        layout_recomment.setOnClickListener(this);
        layout_arround.setOnClickListener(this);
        layout_tourist.setOnClickListener(this);
        layout_all_builds.setOnClickListener(this);
    }

    private void addHeader() {
        // The banner is added first, so it sits above the tab bar.
        list.addHeaderView(bannerView);
        list.addHeaderView(tabView);
    }

    private void initList() {
        list.setPullLoadEnable(true);
        list.setPullRefreshEnable(true);
        mdatas = new ArrayList<>();
        buildsDatas = new ArrayList<>();
        arroundsDatas = new ArrayList<>();
        tourstsDatas = new ArrayList<>();
        allDatas = new ArrayList<>();
        // The adapter is built over mdatas. Later redraws therefore clear and refill mdatas in
        // place and then call notifyDataSetChanged.
        mainHouseAdapter = new MainAdapter(getActivity(), mdatas);
        mainHouseAdapter.setOnRecommentClient(new MainAdapter.OnRecommentClick() {
            @Override
            public void recommnet(BuildingRespose building) {
                // Recommending requires a login; a guest gets a toast and the login screen
                // instead.
                if (!LoginManager.getInstance().isLogin()) {
                    ToastUtils.showToast(getActivity(), getString(R.string.txt_login_please));
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                // Only users with the PERSONAL identity post a RECOMMENT event carrying the
                // building's id and name; other identities get no response. getEventMessage in
                // this class has no RECOMMENT case.
                if (UserManager.getInstance().getIdentity() == Constant.PERSONAL) {
                    if (building == null) {
                        return;
                    }
                    RecommentMessage message = new RecommentMessage();
                    message.setBuildId(building.getId());
                    message.setBuildName(building.getName());
                    EventBus.getDefault().post(new EventbusMessage(EventBusType.RECOMMENT, message));

                }
            }
        });
        // Starts in state 2, the same state that showDatas sets for an empty first page and that
        // resetAllBuildingData sets.
        mainHouseAdapter.setState(2);
        list.setAdapter(mainHouseAdapter);
    }

    /**
     * Image URLs for the banner, one per page. initBanner, setBannerView and onResume all read or
     * rebuild this list.
     */
    List<String> networkImages = new ArrayList<>();

    private void setBannerView(List<BannerResponse> bannerResponses) {
        // A null list leaves the current banner unchanged. Responses that checkResult rejects
        // never reach this method.
        if (bannerResponses == null) {
            return;
        }
        networkImages.clear();
        for (BannerResponse banner : bannerResponses) {
            // A URL that already starts with Constant.IMAGE_PREFIX is used as it is; any other URL
            // gets the configured image host prepended, so "/b/1.jpg" becomes host + "/b/1.jpg".
            // An empty URL still adds a null entry, which keeps indices aligned with
            // bannerResponses.
            if (!TextUtils.isEmpty(banner.getPicUrl())) {
                if (banner.getPicUrl().toString().trim().startsWith(Constant.IMAGE_PREFIX)) {
                    networkImages.add(banner.getPicUrl());
                } else {
                    networkImages.add(ConfigManager.getINSTANCE().getImgHost() + banner.getPicUrl());
                }
            } else {
                networkImages.add(null);
            }
        }
        // An empty response still yields one null page, so the banner is never given zero pages.
        if(bannerResponses.size() == 0){
            networkImages.add(null);
        }
        convenientBanner.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, networkImages);
        // Two or more images loop and turn every 5000 ms. A single page turns looping off and
        // stops any turning left over from earlier data.
        if (networkImages.size() > 1) {

            convenientBanner.setCanLoop(true);
            convenientBanner.startTurning(5000);

        } else {
            convenientBanner.setCanLoop(false);
            if (convenientBanner.isTurning()) {
                convenientBanner.stopTurning();
            }
        }
    }

    private void setNoticeView(List<Message> messages) {
        // A null or empty message list clears the strip instead of leaving stale notices.
        if (messages == null || messages.isEmpty()) {
            updownAdv.clear();
        } else {
            updownAdv.notifyDatas(messages);
        }
    }


    private void queryBanners(String cityId) {
        Subscriber<CRLLResponse<List<BannerResponse>>> subscriber = new Subscriber<CRLLResponse<List<BannerResponse>>>() {
            // Errors and completion are ignored, so a failed request leaves the banner showing
            // whatever it had before.
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(CRLLResponse<List<BannerResponse>> listCRLLResponse) {
                if (!getNetHandler().checkResult(getActivity(), listCRLLResponse)) {
                    return;
                }
                // The response is stored for the banner click handler before the pages are rebuilt
                // from it.
                bannerResponses = listCRLLResponse.getObjValue();
                setBannerView(listCRLLResponse.getObjValue());
            }
        };
        getNetHandler().queryBanners(subscriber, cityId);
    }

    /**
     * The latest result from MyLocationListener. queryArround reads it directly, so each caller
     * checks locationSuccess first.
     */
    private BDLocation bdLocation;

    /**
     * 查询 1精品推荐 2周边楼盘 3游客来访楼盘 0所有楼盘
     *
     * @param cityId
     * @param pageNo
     */
    private void queryBuilding(String cityId, final int pageNo) {
        // Fetches one page of 10 type-1 buildings into buildsDatas, the cache for tab 0. Both
        // onCompleted and onError stop the refresh and load-more indicators, and both guard
        // against a null list.
        Subscriber<CRLLResponse<List<BuildingRespose>>> subscriber = new Subscriber<CRLLResponse<List<BuildingRespose>>>() {
            @Override
            public void onCompleted() {
                if (HouseNewFragment.this.list != null) {
                    HouseNewFragment.this.list.setRefreshSuccess();
                    HouseNewFragment.this.list.stopRefresh();
                    HouseNewFragment.this.list.stopLoadMore();
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast(getActivity(), getString(R.string.server_error));
                if (HouseNewFragment.this.list != null) {
                    HouseNewFragment.this.list.setRefreshFail();
                    HouseNewFragment.this.list.stopRefresh();
                    HouseNewFragment.this.list.stopLoadMore();
                    // The shared list is touched only if tab 0 is still selected. While page1 is
                    // still 1, no later page has been loaded, so the tab is emptied, the adapter
                    // goes to state 1 and load-more is disabled until resetList turns it back on.
                    // Otherwise the footer is restored from loadEnd1 and the loaded rows stay.
                    if (tab_select == 0) {
                        if (page1 == 1) {
                            buildsDatas.clear();
                            mdatas.clear();
                            mainHouseAdapter.setState(1);
                            mainHouseAdapter.notifyDataSetChanged();
                            list.setPullLoadEnable(false);
                        } else {
                            list.setLoadNormalOrEnd(loadEnd1);
                        }
                    }
                }
            }

            @Override
            public void onNext(CRLLResponse<List<BuildingRespose>> listCRLLResponse) {
                // A response that checkResult rejects changes no paging or data.
                if (!getNetHandler().checkResult(getActivity(), listCRLLResponse)) {
                    return;

                }
                // page1 first takes the page that was requested, so the increment in
                // checkHasNextPage lands on the page after it. For example, pageNo 2 with count 25
                // and page size 10 leaves page1 at 3.
                page1 = pageNo;
                checkHasNextPage(listCRLLResponse.getParamMap().getPage(), 0);
                List<BuildingRespose> buildingResposes = listCRLLResponse.getObjValue();
                // Null rows still update the paging, but the cache is left as it was.
                if (buildingResposes == null) {
                    return;
                }
                // Page 1 replaces the cache, as on a refresh; later pages are appended to it.
                if (pageNo == 1) {
                    buildsDatas.clear();
                }
                buildsDatas.addAll(buildingResposes);
                // A response that arrives after the user has switched away from tab 0 is cached
                // but not shown until tab 0 is selected again.
                if (tab_select == 0) {
                    showDatas();
                }
            }
        };
        // Request body: the city, the page, a fixed page size of 10 and type 1.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("cityId", cityId);
        jsonObject.addProperty("pageNo", pageNo);
        jsonObject.addProperty("pageSize", 10);
        jsonObject.addProperty("type", 1);
        getNetHandler().getBuildingByCity(subscriber, jsonObject);
    }

    /**
     * 查询 1精品推荐 2周边楼盘 3游客来访楼盘 0所有楼盘
     *
     * @param cityId
     * @param pageNo
     */
    private void queryArround(String cityId, final int pageNo) {
        // Same flow as queryBuilding, but for tab 1 with type 2, and using page2, loadEnd2 and
        // arroundsDatas.
        Subscriber<CRLLResponse<List<BuildingRespose>>> subscriber = new Subscriber<CRLLResponse<List<BuildingRespose>>>() {
            @Override
            public void onCompleted() {
                if (HouseNewFragment.this.list != null) {
                    HouseNewFragment.this.list.setRefreshSuccess();
                    HouseNewFragment.this.list.stopRefresh();
                    HouseNewFragment.this.list.stopLoadMore();
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast(getActivity(), getString(R.string.server_error));
                if (HouseNewFragment.this.list != null) {
                    HouseNewFragment.this.list.setRefreshFail();
                    HouseNewFragment.this.list.stopRefresh();
                    HouseNewFragment.this.list.stopLoadMore();
                    if (tab_select == 1) {
                        if (page2 == 1) {
                            arroundsDatas.clear();
                            mdatas.clear();
                            mainHouseAdapter.setState(1);
                            mainHouseAdapter.notifyDataSetChanged();
                            list.setPullLoadEnable(false);
                        } else {
                            list.setLoadNormalOrEnd(loadEnd2);
                        }
                    }
                }
            }

            @Override
            public void onNext(CRLLResponse<List<BuildingRespose>> listCRLLResponse) {
                if (!getNetHandler().checkResult(getActivity(), listCRLLResponse)) {
                    return;

                }
                page2 = pageNo;
                checkHasNextPage(listCRLLResponse.getParamMap().getPage(), 1);
                List<BuildingRespose> buildingResposes = listCRLLResponse.getObjValue();
                if (buildingResposes == null) {
                    return;
                }
                if (pageNo == 1) {
                    arroundsDatas.clear();

                }
                arroundsDatas.addAll(buildingResposes);
                if (tab_select == 1) {
                    showDatas();
                }
            }
        };
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("cityId", cityId);
        jsonObject.addProperty("pageNo", pageNo);
        jsonObject.addProperty("pageSize", 10);
        // Also sends the location result's city name and its coordinates. bdLocation is read
        // without a null check, and every caller in this class checks locationSuccess first.
        jsonObject.addProperty("currentCity", bdLocation.getCity());
        jsonObject.addProperty("latitude", bdLocation.getLatitude());
        jsonObject.addProperty("longitude", bdLocation.getLongitude());
        jsonObject.addProperty("type", 2);
        getNetHandler().getBuildingByCity(subscriber, jsonObject);
    }

    /**
     * 查询 1精品推荐 2周边楼盘 3游客来访楼盘 0所有楼盘
     *
     * @param cityId
     * @param pageNo
     */
    private void queryTourist(String cityId, final int pageNo) {
        // Same flow as queryBuilding, but for tab 2 with type 3, and using page3, loadEnd3 and
        // tourstsDatas.
        Subscriber<CRLLResponse<List<BuildingRespose>>> subscriber = new Subscriber<CRLLResponse<List<BuildingRespose>>>() {
            @Override
            public void onCompleted() {
                if (HouseNewFragment.this.list != null) {
                    HouseNewFragment.this.list.setRefreshSuccess();
                    HouseNewFragment.this.list.stopRefresh();
                    HouseNewFragment.this.list.stopLoadMore();
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast(getActivity(), getString(R.string.server_error));
                if (HouseNewFragment.this.list != null) {
                    HouseNewFragment.this.list.setRefreshFail();
                    HouseNewFragment.this.list.stopRefresh();
                    HouseNewFragment.this.list.stopLoadMore();
                    if (tab_select == 2) {
                        if (page3 == 1) {
                            mainHouseAdapter.setState(1);
                            tourstsDatas.clear();
                            mdatas.clear();
                            mainHouseAdapter.notifyDataSetChanged();
                            list.setPullLoadEnable(false);
                        } else {
                            list.setLoadNormalOrEnd(loadEnd3);
                        }
                    }
                }
            }

            @Override
            public void onNext(CRLLResponse<List<BuildingRespose>> listCRLLResponse) {
                if (!getNetHandler().checkResult(getActivity(), listCRLLResponse)) {
                    return;

                }
                page3 = pageNo;
                checkHasNextPage(listCRLLResponse.getParamMap().getPage(), 2);
                List<BuildingRespose> buildingResposes = listCRLLResponse.getObjValue();
                if (buildingResposes == null) {
                    return;
                }
                if (pageNo == 1) {
                    tourstsDatas.clear();

                }
                tourstsDatas.addAll(buildingResposes);
                if (tab_select == 2) {
                    showDatas();
                }

            }
        };
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("cityId", cityId);
        jsonObject.addProperty("pageNo", pageNo);
        jsonObject.addProperty("pageSize", 10);
        jsonObject.addProperty("type", 3);
        getNetHandler().getBuildingByCity(subscriber, jsonObject);
    }

    /**
     * 查询 1精品推荐 2周边楼盘 3游客来访楼盘 0所有楼盘
     *
     * @param cityId
     * @param pageNo
     */
    private void queryAllBuildings(String cityId, final int pageNo) {
        // Same flow as queryBuilding, but for tab 3, and using page4, loadEnd4 and allDatas. Tab
        // numbers and request types differ: tab 3 sends type 0, while tab 0 sends type 1.
        Subscriber<CRLLResponse<List<BuildingRespose>>> subscriber = new Subscriber<CRLLResponse<List<BuildingRespose>>>() {
            @Override
            public void onCompleted() {
                if (HouseNewFragment.this.list != null) {
                    HouseNewFragment.this.list.setRefreshSuccess();
                    HouseNewFragment.this.list.stopRefresh();
                    HouseNewFragment.this.list.stopLoadMore();
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast(getActivity(), getString(R.string.server_error));
                if (HouseNewFragment.this.list != null) {
                    HouseNewFragment.this.list.setRefreshFail();
                    HouseNewFragment.this.list.stopRefresh();
                    HouseNewFragment.this.list.stopLoadMore();
                    if (tab_select == 3) {
                        if (page4 == 1) {
                            mdatas.clear();
                            allDatas.clear();
                            mainHouseAdapter.setState(1);
                            mainHouseAdapter.notifyDataSetChanged();
                            list.setPullLoadEnable(false);
                        } else {
                            list.setLoadNormalOrEnd(loadEnd4);
                        }
                    }
                }
            }

            @Override
            public void onNext(CRLLResponse<List<BuildingRespose>> listCRLLResponse) {
                if (!getNetHandler().checkResult(getActivity(), listCRLLResponse)) {
                    return;
                }
                page4 = pageNo;
                checkHasNextPage(listCRLLResponse.getParamMap().getPage(), 3);
                List<BuildingRespose> buildingResposes = listCRLLResponse.getObjValue();
                if (buildingResposes == null) {
                    return;
                }
                if (pageNo == 1) {
                    allDatas.clear();

                }
                allDatas.addAll(buildingResposes);
                if (tab_select == 3) {
                    showDatas();
                }
            }
        };
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("cityId", cityId);
        jsonObject.addProperty("pageNo", pageNo);
        jsonObject.addProperty("pageSize", 10);
        jsonObject.addProperty("type", 0);
        getNetHandler().getBuildingByCity(subscriber, jsonObject);
    }

    /**
     * Ends both indicators as a success without any request. It is used when switching tabs and
     * when tab 1 has no location to query with.
     */
    private void doComplete() {
        if (HouseNewFragment.this.list != null) {
            HouseNewFragment.this.list.setRefreshSuccess();
            HouseNewFragment.this.list.stopRefresh();
            HouseNewFragment.this.list.stopLoadMore();
        }
    }

    /**
     * Uses the server's Page, not the requested page number, to decide whether another page
     * exists. A null Page counts as the last page.
     */
    private void checkHasNextPage(Page page, int tab) {
        if (page == null) {
            if (list != null) {
                setLoadEnd(tab);
                list.setLoadEnd();
            }
            return;
        }
        int count = page.getCount();
        int pageSize = page.getPageSize();
        int pageNo = page.getPageNo();

        // For example, pageSize 10 and pageNo 2 with count 25 gives 20 < 25, so the tab's next
        // page becomes 3. At pageNo 3, 30 is not less than 25, so the footer shows the end and the
        // tab's flag is set.
        if (pageSize * pageNo < count) {
            if (tab == 0) {
                page1++;
                loadEnd1 = false;
            } else if (tab == 1) {
                page2++;
                loadEnd2 = false;
            } else if (tab == 2) {
                page3++;
                loadEnd3 = false;
            } else if (tab == 3) {
                page4++;
                loadEnd4 = false;
            }

        } else {
            if (list != null) {
                list.setLoadEnd();
                setLoadEnd(tab);
            }
        }
    }

    /**
     * A tab outside 0 to 3 changes nothing.
     */
    public void setLoadEnd(int tab) {
        switch (tab) {
            case 0:
                loadEnd1 = true;
                break;
            case 1:
                loadEnd2 = true;
                break;
            case 2:
                loadEnd3 = true;
                break;
            case 3:
                loadEnd4 = true;
        }
    }


    private void showDatas() {
        // Rebuilds mdatas from the selected tab's cache. While tab_select is still -1, mdatas
        // stays empty.
        mdatas.clear();
        int datasPage = 0;
        if (tab_select == 0) {
            datasPage = page1;
            mdatas.addAll(buildsDatas);
        } else if (tab_select == 1) {
            datasPage = page2;
            mdatas.addAll(arroundsDatas);
        } else if (tab_select == 2) {
            datasPage = page3;
            mdatas.addAll(tourstsDatas);
        } else if (tab_select == 3) {
            datasPage = page4;
            mdatas.addAll(allDatas);
        }
        // State 2 applies only when the tab is still on page 1 and has no rows. This happens when
        // nothing has loaded yet, or when a first page came back with count 0, which leaves the
        // page at 1. Any loaded rows give state 0.
        if (datasPage == 1 && mdatas.isEmpty()) {
            mainHouseAdapter.setState(2);
            mainHouseAdapter.notifyDataSetChanged();
        } else {
            mainHouseAdapter.setState(0);
            mainHouseAdapter.notifyDataSetChanged();
        }
    }

    private void getNotice() {
        Subscriber<CRLLResponse<List<Message>>> subscriber = new Subscriber<CRLLResponse<List<Message>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(CRLLResponse<List<Message>> listCRLLResponse) {
                // Unlike the other requests, the result here is not passed through checkResult,
                // and errors are ignored.
                List<Message> noticeInfos = listCRLLResponse.getObjValue();
                setNoticeView(noticeInfos);
            }
        };
        // Maps the user's identity to the notice receiver type: 1 stays 1, 0 becomes 2, and 2 or 3
        // become 3. Any other value is sent unchanged.
        int receiverType = UserManager.getInstance().getIdentity();
        if (receiverType == 1) {
            receiverType = 1;
        } else if (receiverType == 0) {
            receiverType = 2;
        } else if (receiverType == 3 || receiverType == 2) {
            receiverType = 3;
        }
        // The subscriber has already been built, but with no current city no request is sent.
        if (CityManager.getInstance().getCurrentCity() == null) {
            return;
        }
        String cityId = CityManager.getInstance().getCurrentCity().getId();
        getNetHandler().getNotice(subscriber, receiverType, cityId, 1);
    }

    private void resetList(int tab_pos) {
        // Pull-to-load is re-enabled first, because a first-page error disables it. Reloads page 1
        // of the tab in tab_select and then the banners, and the current city must be non-null.
        if (list != null) {
            list.setPullLoadEnable(true);
        }
        String cityId = CityManager.getInstance().getCurrentCity().getId();
        if (tab_select == 0) {
            queryBuilding(cityId, 1);
        } else if (tab_select == 1) {
            if (locationSuccess()) {
                queryArround(cityId, 1);
            } else {
                doComplete();
                loadEnd2 = true;
                list.setLoadNormalOrEnd(loadEnd2);
            }
        } else if (tab_select == 2) {
            queryTourist(cityId, 1);
        } else if (tab_select == 3) {
            queryAllBuildings(cityId, 1);
        }
        // The banners are reloaded on every refresh, whichever tab is selected.
        queryBanners(cityId);
        if (LoginManager.getInstance().isLogin()) {
            ((MainActivity) getActivity()).getMyNewMsg();
        }
    }

    private void checkCity() {
        // The current city is accepted only if its id appears in getAllCity, and then the list is
        // loaded. Otherwise, whether the city is no longer listed, the list is empty or no city is
        // set, ChooseCityActivity opens with request code 40000, and onActivityResult turns its
        // result into RESET_CITY.
        CityInfo cityInfo = CityManager.getInstance().getCurrentCity();
        LogUtils.d("checkCity " + (cityInfo==null));
        if (cityInfo != null) {
            String cityId = cityInfo.getId();
            List<CityInfo> cityInfos = CityManager.getInstance().getAllCity();
            if(cityInfos!=null&&!cityInfos.isEmpty()){
                for(CityInfo city:cityInfos){
                    if(city.getId().equals(cityId)){
                        resetList(tab_select);
                        return;
                    }
                }
            }
            ToastUtils.showToast(getActivity(), "当前城市已无楼盘，请重新选择城市");
            Intent intent = new Intent(getActivity(), ChooseCityActivity.class);
            startActivityForResult(intent, 40000);
        } else {
            Intent intent = new Intent(getActivity(), ChooseCityActivity.class);
            startActivityForResult(intent, 40000);
        }
    }



    /**
     * Delivered on the main thread, so the handler can update views directly. A null event is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventMessage(EventbusMessage event) {
        if (event == null) {
            return;
        }
        LogUtils.d("getEventMessage " + event.getType());
        switch (event.getType()) {
            // On a city change every tab is wiped, the new city is checked and loaded, and the
            // notices are fetched again.
            case EventBusType.RESET_CITY:
                resetAllBuildingData();
                checkCity();
                getNotice();
                break;
            // Login changes alter the identity that getNotice maps to a receiver type, so the
            // notices are fetched again and the adapter is redrawn with its current rows.
            case EventBusType.LOGIN_PRO:
            case EventBusType.LOGIN_SUB_ORG:
            case EventBusType.LOGOUT:
            case EventBusType.LOGIN_ORG:
                getNotice();
                if(mainHouseAdapter!=null){
                    mainHouseAdapter.notifyDataSetChanged();
                }
                break;

        }
    }

    /**
     * Puts every tab back on page 1, not ended and empty. tab_select is kept, so the following
     * checkCity reloads the same tab.
     */
    private void resetAllBuildingData() {
        mdatas.clear();
        buildsDatas.clear();
        arroundsDatas.clear();
        tourstsDatas.clear();
        allDatas.clear();
        loadEnd1 = false;
        loadEnd2 = false;
        loadEnd3 = false;
        loadEnd4 = false;
        page1 = 1;
        page2 = 1;
        page3 = 1;
        page4 = 1;

        if (mainHouseAdapter != null) {
            mainHouseAdapter.setState(2);
            mainHouseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Follow-up and posters both require a login and then the PERSONAL identity; any other
            // identity gets a toast and stays here.
            case R.id.layout_follow_up:
                if (!LoginManager.getInstance().isLogin()) {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                if (UserManager.getInstance().getIdentity() != Constant.PERSONAL) {
                    ToastUtils.showToast(getActivity(), "只有经纪人才可以查看客戶跟进");
                    return;
                }
                intent = new Intent(getActivity(), MineCustomActivity.class);
                intent.putExtra("position", 0);
                startActivity(intent);
                break;
            case R.id.layout_my_poster:
                if (!LoginManager.getInstance().isLogin()) {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                if (UserManager.getInstance().getIdentity() != Constant.PERSONAL) {
                    ToastUtils.showToast(getActivity(), "个人经纪人才可以查看海报");
                    return;
                }
                intent = new Intent(getActivity(), MineAdvertisementActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_score_shop:
                ToastUtils.showToast(getActivity(), "敬请期待");
                break;
            case R.id.layout_recomment:
                // The four tab buttons pass load=true, so an empty tab fetches its first page.
                tabSelect(0, true);
                break;
            case R.id.layout_arround:
                tabSelect(1, true);
                break;
            case R.id.layout_tourist:
                tabSelect(2, true);
                break;
            case R.id.layout_all_builds:
                tabSelect(3, true);
                break;
            case R.id.layout_wallet:
                if (!LoginManager.getInstance().isLogin()) {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                // The wallet opens for PERSONAL, SUB_ORG or ORG; any other identity does nothing.
                if (UserManager.getInstance().getIdentity() == Constant.PERSONAL
                        || UserManager.getInstance().getIdentity() == Constant.SUB_ORG
                        || UserManager.getInstance().getIdentity() == Constant.ORG) {
                    intent = new Intent(getActivity(), CommissionActivity.class);
                    intent.putExtra("position", 0);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    private void tabSelect(int pos, boolean load) {
        // Tapping the tab that is already selected does nothing. Each case ends pending
        // indicators, moves the highlight, restores the footer from the tab's flag and shows the
        // cached rows, and only then fetches.
        if (tab_select == pos) {
            return;
        }
        tab_select = pos;
        switch (pos) {
            case 0:
                doComplete();
                layout_recomment.setSelected(true);
                layout_arround.setSelected(false);
                layout_tourist.setSelected(false);
                layout_all_builds.setSelected(false);
                list.setLoadNormalOrEnd(loadEnd1);
                showDatas();
                // Tab 0 fetches only when load is true, so the initial call from initView sends no
                // request.
                if (load && buildsDatas.size() == 0) {
                    String cityId = CityManager.getInstance().getCurrentCity().getId();
                    queryBuilding(cityId, page1);
                }
                break;
            case 1:
                doComplete();
                layout_recomment.setSelected(false);
                layout_arround.setSelected(true);
                layout_tourist.setSelected(false);
                layout_all_builds.setSelected(false);
                list.setLoadNormalOrEnd(loadEnd2);
                showDatas();
                // The first visit to tab 1 starts location, and onReceiveLocation sends the query.
                // Later visits query only when the cache is empty and a usable location result
                // exists.
                if (startLocation) {
                    if (arroundsDatas.size() == 0 && locationSuccess()) {
                        String cityId = CityManager.getInstance().getCurrentCity().getId();
                        queryArround(cityId, page2);
                    }
                } else {
                    startLocation = true;
                    loc();
                }
                break;
            case 2:
                doComplete();
                layout_recomment.setSelected(false);
                layout_arround.setSelected(false);
                layout_tourist.setSelected(true);
                layout_all_builds.setSelected(false);
                list.setLoadNormalOrEnd(loadEnd3);
                showDatas();
                // Tabs 2 and 3 fetch whenever their cache is empty, whatever the load flag is.
                if (tourstsDatas.size() == 0) {
                    String cityId = CityManager.getInstance().getCurrentCity().getId();
                    queryTourist(cityId, page3);
                }

                break;
            case 3:
                doComplete();
                layout_recomment.setSelected(false);
                layout_arround.setSelected(false);
                layout_tourist.setSelected(false);
                layout_all_builds.setSelected(true);
                list.setLoadNormalOrEnd(loadEnd4);
                showDatas();
                if (allDatas.size() == 0) {
                    String cityId = CityManager.getInstance().getCurrentCity().getId();
                    queryAllBuildings(cityId, page4);
                }
                break;
            default:
                break;
        }
    }

    private void loc() {
        // Only coarse location is checked. If it is granted, the client starts; if not, three
        // permissions are requested together under REQUECT_START_LOCATION.
        int rst = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
        if (PackageManager.PERMISSION_GRANTED == rst) {
            requestContactSuccess();
        } else {
            //请求权限
            ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION
                    , Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_CONTACTS}, Constant.REQUECT_START_LOCATION);
        }
    }

    public void requestContactSuccess() {
        // Starts the one-shot location request; the result arrives at MyLocationListener.
        mLocationClient.start();
    }


    public void requestContactFailed() {
        ToastUtils.showToast(getContext(), "无法定位，请同意权限请求");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //接收权限请求的返回值
        if (requestCode == Constant.REQUECT_START_LOCATION) {
            // Only grantResults[0] is examined, and it belongs to the first permission requested,
            // coarse location. loc() then checks again and starts the client.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loc();
            } else {
                requestContactFailed();
            }
        }
    }


    /**
     * Set on the first visit to tab 1 and never reset, so tabSelect asks for location at most
     * once.
     */
    private boolean startLocation = false;
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();

    /**
     * 实现定位回调
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Every result is stored. A result with a city name triggers tab 1's query with page2
            // even if another tab is selected by then; onNext then caches the rows without showing
            // them. The client is stopped after each result.
            bdLocation = location;
            if (!locationSuccess()) {
                ToastUtils.showToast(getActivity(), "定位失败，未获取到定位信息");
            } else {
                String cityId = CityManager.getInstance().getCurrentCity().getId();
                queryArround(cityId, page2);
            }

            mLocationClient.stop();

        }
    }

    private void initLocation() {

        // Runs from initData, so the client exists before loc() can start it.
        mLocationClient = new LocationClient(getActivity().getApplicationContext());   //声明LocationClient类
        mLocationClient.registerLocationListener(myListener);    //注册监听函数

        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//定位模式：高精度

        option.setCoorType("bd09ll");//返回百度经纬度坐标

        option.setScanSpan(0);//间隔为0，即仅定位一次

        option.setIsNeedAddress(true);//需要地址信息，返回省市区街道号等信息

        option.setOpenGps(true);//使用gps

        option.setLocationNotify(true);//GPS有效时输出GPS结果

        option.setIsNeedLocationDescribe(true);//需要位置描述

        option.setIsNeedLocationPoiList(true);//需要周边POI列表

        option.setIgnoreKillProcess(false);//stop的时候杀死定位进程

        option.SetIgnoreCacheException(false);//收集Crash信息

        option.setEnableSimulateGps(false);//过滤GPS仿真结果

        mLocationClient.setLocOption(option);
    }

    private boolean locationSuccess() {
        // A result counts as usable when it is non-null and has a non-empty city name; the
        // coordinates are not checked.
        return bdLocation != null && (!TextUtils.isEmpty(bdLocation.getCity()));
    }
}
