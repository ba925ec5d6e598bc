/*
 * Shows a paged news list for the current city, with an image carousel as the list's header, and
 * opens a detail screen when a banner or a list item is tapped. initView builds the banner and
 * list, initEvent wires the click and pull-to-refresh listeners, and initNetData starts the first
 * banner and news requests. The page field is shared by getNews, the refresh listeners and
 * checkHasNextPage: requests read it and only a response's paging data advances it. A city-reset
 * event from EventBus empties the list and reloads either at once or when the fragment is next
 * shown.
 */
package com.briroza.crll.moudle.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.briroza.crll.R;
import com.briroza.crll.base.CLMPBaseActivity;
import com.briroza.crll.base.CLMPBaseFragment;
import com.briroza.crll.common.adapter.ConsulationAdapter;
import com.briroza.crll.common.adapter.NetworkImageHolderView;
import com.briroza.crll.constant.Constant;
import com.briroza.crll.constant.EventBusType;
import com.briroza.crll.entity.BannerResponse;
import com.briroza.crll.entity.ConsulationInfo;
import com.briroza.crll.entity.EventbusMessage;
import com.briroza.crll.entity.Page;
import com.briroza.crll.manager.CityManager;
import com.briroza.crll.manager.ConfigManager;
import com.briroza.crll.moudle.detail.InfoDetailActivity;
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

public class ConsultationChildFragment extends CLMPBaseFragment {
    private View view;
    private XListView list;
    private ArrayList<ConsulationInfo> mConsulationIfos;
    private ConsulationAdapter mAdapter;
    private ConvenientBanner convenientBanner;
    private View bannerView;
    private List<BannerResponse> bannerResponses;// banner信息
    /**
     * Next page number to request; starts at 1, is set back to 1 by pull-to-refresh and by
     * resetData, and is raised only in checkHasNextPage.
     */
    private int page = 1;
    private int type = 0;
    /**
     * Set by resetData and cleared by onHiddenChanged at the moment the reload actually starts.
     */
    private boolean resetCity = false;//是否切换城市

    /**
     * The type goes into the arguments under "type", which initData reads back with a default of
     * 0.
     */
    public static ConsultationChildFragment getInstance(int type) {
        ConsultationChildFragment consultationChildFragment = new ConsultationChildFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        consultationChildFragment.setArguments(bundle);
        return consultationChildFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated and initialized only on the first call; later calls return the same
        // instance, so the list, adapter and banner keep their state.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_child_consulation, container, false);
            ButterKnife.bind(this, view);
            list = (XListView) view.findViewById(R.id.list);
            init();
        }
        ViewGroup parent = (ViewGroup) view.getParent();//要不然会出现，界面已经被fragment 添加过的

        // A View can have only one parent, so it is detached from the old container before being
        // returned; adding a still-attached view throws IllegalStateException.
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }


    @Override
    protected void initData() {
        super.initData();
        if (getArguments() != null) {
            type = getArguments().getInt("type", 0);
        }
        // Registered here, once for the kept view, and unregistered in onDestroy; the two must stay
        // paired or the bus keeps a reference to a dead fragment.
        EventBus.getDefault().register(this);//注册eventbus
    }

    @Override
    protected void initNetData() {
        super.initNetData();
        queryBanners(CityManager.getInstance().getCurrentCity().getId());
        getNews(page);
    }

    /**
     * pageNo is captured as final so the callbacks know which page this response is for, even
     * after the page field has moved on. Page 1 replaces the list and later pages append; the
     * adapter gets state 0 with data, 2 for an empty first page and 1 for a failed first page.
     */
    private void getNews(final int pageNo) {
        ((CLMPBaseActivity) getActivity()).showLoadingDialog();
        final Subscriber<CRLLResponse<List<ConsulationInfo>>> subscriber = new Subscriber<CRLLResponse<List<ConsulationInfo>>>() {
            @Override
            public void onCompleted() {
                ((CLMPBaseActivity) getActivity()).dismissLoadingDialog();

                list.setRefreshSuccess();
                list.stopRefresh();
                list.stopLoadMore();
            }

            @Override
            public void onError(Throwable e) {
                ((CLMPBaseActivity) getActivity()).dismissLoadingDialog();
                ToastUtils.showToast(getActivity(), getString(R.string.server_error));
                // In RxJava 1 onCompleted is not called after onError, so the refresh and
                // load-more indicators are stopped here as well.
                if (list != null) {
                    list.setRefreshFail();
                    list.stopRefresh();
                    list.stopLoadMore();
                    // A failed first page leaves no stale rows and disables load-more; a failed
                    // later page keeps the rows already shown.
                    if (pageNo == 1) {
                        mConsulationIfos.clear();
                        mAdapter.setState(1);
                        list.setPullLoadEnable(false);
                        mAdapter.notifyDataSetChanged();
                    }

                }
            }

            @Override
            public void onNext(CRLLResponse<List<ConsulationInfo>> consulationResponseCRLLResponse) {

                // A rejected result changes nothing in the list; the indicators are still stopped
                // in onCompleted if the stream completes.
                if (!getNetHandler().checkResult(getActivity(), consulationResponseCRLLResponse)) {
                    return;
                }
                // Paging is checked before the items are looked at, so the page counter follows
                // the server's paging data regardless of how many items came back.
                checkHasNextPage(consulationResponseCRLLResponse.getParamMap().getPage());
                List<ConsulationInfo> ist = consulationResponseCRLLResponse.getObjValue();

                if (ist != null && ist.size() > 0) {
                    if (pageNo == 1)
                        mConsulationIfos.clear();
                    mConsulationIfos.addAll(ist);
                    mAdapter.setState(0);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // An empty later page leaves the existing items untouched.
                    if (pageNo == 1) {
                        mConsulationIfos.clear();
                        mAdapter.setState(2);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        };
        // The city id is read at call time, so after a city change the next request uses the new
        // city.
        getNetHandler().getNewsList(subscriber, CityManager.getInstance().getCurrentCity().getId(), pageNo);
    }

    /**
     * Completion and errors are ignored, so a failed banner request leaves the carousel as it was.
     */
    private void queryBanners(String cityId) {
        Subscriber<CRLLResponse<List<BannerResponse>>> subscriber = new Subscriber<CRLLResponse<List<BannerResponse>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(CRLLResponse<List<BannerResponse>> bannerResponseCRLLResponse) {
                if (!getNetHandler().checkResult(getActivity(), bannerResponseCRLLResponse)) {
                    return;
                }
                // Kept so a banner click position can index the matching response.
                bannerResponses = bannerResponseCRLLResponse.getObjValue();
                setBannerView(bannerResponseCRLLResponse.getObjValue());
            }
        };
        getNetHandler().queryBanners(subscriber, cityId);
    }

    @Override
    protected void initView() {
        super.initView();
        // initBanner must run before addHeader, which adds the bannerView it inflates; initList
        // creates the backing list and the adapter.
        initBanner();
        initList();
        addHeader();

    }

    @Override
    protected void initEvent() {
        super.initEvent();
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                // The position indexes bannerResponses directly, which works because setBannerView
                // adds one page per banner, in order.
                if (bannerResponses != null && !bannerResponses.isEmpty()) {

                    Intent intent = new Intent(getActivity(), InfoDetailActivity.class);
                    intent.putExtra("ID", bannerResponses.get(position).getSourceId());
                    startActivity(intent);
                }
            }
        });
        list.setOnPullToRefreshListener(new OnPullToRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh starts again from page 1 and turns load-more back on, which a failed
                // first page turns off.
                page = 1;
                list.setPullLoadEnable(true);
                queryBanners(CityManager.getInstance().getCurrentCity().getId());
                getNews(page);
            }

            @Override
            public void onLoadMore() {
                // Requests the page that checkHasNextPage already advanced after the previous
                // response.
                getNews(page);
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count the header rows, so the item comes from the adapter the list
                // reports instead of mAdapter; header rows give null, which the check below skips.
                ConsulationInfo item = (ConsulationInfo) parent.getAdapter().getItem(position);

                if (item != null) {
                    Intent intent = new Intent(getActivity(), InfoDetailActivity.class);
                    intent.putExtra("ID", item.getId());
                    startActivity(intent);
                }
            }
        });
    }

    private void addHeader() {
        list.addHeaderView(bannerView);
    }

    private void initList() {
        mConsulationIfos = new ArrayList<>();
        list.setPullLoadEnable(true);
        list.setPullRefreshEnable(true);
        mAdapter = new ConsulationAdapter(list, mConsulationIfos, getActivity());
        list.setAdapter(mAdapter);

    }

    /**
     * Example: count 25, pageSize 10. With pageNo 2, 20 < 25, so page becomes 3; with pageNo 3, 30
     * >= 25, so loading ends. A missing Page also ends loading.
     */
    private void checkHasNextPage(Page page) {
        if (page == null) {
            if (list != null) {
                list.setLoadEnd();
            }
            return;
        }

        int count = page.getCount();
        int size = page.getPageSize();
        int currentPage = page.getPageNo();
        if (size * currentPage < count) {//可以加载更多
            // Raises the field, since the parameter named page shadows it.
            this.page++;
        } else {
            if (list != null) {
                list.setLoadEnd();
            }
        }
    }

    /**
     * Holds one URL or null per banner; its size also decides in onResume whether the carousel
     * loops.
     */
    List<String> networkImages = new ArrayList<>();

    private void setBannerView(List<BannerResponse> banners) {
        if (banners == null) {
            return;
        }
        // Cleared first so that a refetch replaces the pages instead of appending to them.
        networkImages.clear();

        for (BannerResponse banner : banners) {
            // Banners with an empty picUrl get a null page, so positions stay aligned with
            // bannerResponses for the click handler. URLs already starting with
            // Constant.IMAGE_PREFIX are used as is; others get the configured image host
            // prepended.
            if (!TextUtils.isEmpty(banner.getPicUrl())) {
                if (banner.getPicUrl().startsWith(Constant.IMAGE_PREFIX)) {
                    networkImages.add(banner.getPicUrl());
                } else {
                    networkImages.add(ConfigManager.getINSTANCE().getImgHost() + banner.getPicUrl());
                }
            } else {
                networkImages.add(null);
            }
        }

        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, networkImages);
    }

    private void initBanner() {
        // Inflated with the list as parent only for layout params and left unattached, because
        // addHeader attaches it.
        bannerView = LayoutInflater.from(getActivity()).inflate(R.layout.banner_layout, list, false);
        convenientBanner = (ConvenientBanner) bannerView.findViewById(R.id.convenientBanner);//初始化话无限轮播view
        AutoUtils.autoSize(bannerView);
        // The two drawables are the unselected and focused indicator dots, in that order.
        convenientBanner.setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});
        convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
    }

    @Override
    public void onResume() {
        super.onResume();
        //开始自动翻页
        if (networkImages.size() > 1) {
            // Looping and turning every 5000 ms start only with two or more images; with zero or
            // one image looping is switched off.
            convenientBanner.setCanLoop(true);
            convenientBanner.startTurning(5000L);
        } else {
            convenientBanner.setCanLoop(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止翻页
        if (convenientBanner.isTurning())
            convenientBanner.stopTurning();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventMessage(EventbusMessage eventbusMessage) {
        // A null message is ignored, and only RESET_CITY triggers anything.
        if (eventbusMessage == null)
            return;
        LogUtils.d("getEventMessage " + eventbusMessage.getType());
        if (eventbusMessage.getType() == EventBusType.RESET_CITY) {
            resetData();
        }
    }

    /**
     * A hidden fragment fetches nothing here. Its reload waits for onHiddenChanged to report the
     * fragment visible again, using resetCity as the pending flag; one on screen reloads at once.
     */
    private void resetData() {
        page = 1;
        resetCity = true;
        // The banner keeps the old list until it is shown again; the new empty networkImages also
        // makes the next onResume leave looping off until new banners arrive.
        networkImages = new ArrayList<>();
        // Load-more is turned back on and the adapter gets state 3 while the list is empty.
        list.setPullLoadEnable(true);
        mConsulationIfos.clear();
        mAdapter.setState(3);
        mAdapter.notifyDataSetChanged();
        // A visible fragment reuses the reload path in onHiddenChanged by reporting itself as not
        // hidden.
        if (!isHidden()) onHiddenChanged(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the fragment becomes visible with a reset pending; clearing the flag
        // first means a later show does not reload a second time.
        if (!hidden && resetCity) {
            resetCity = false;
            // An empty page list clears the old city's banner before the new banners arrive.
            convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                @Override
                public NetworkImageHolderView createHolder() {
                    return new NetworkImageHolderView();
                }
            }, new ArrayList<String>());
            mAdapter.notifyDataSetChanged();
            queryBanners(CityManager.getInstance().getCurrentCity().getId());
            getNews(page);
        }
    }
}
