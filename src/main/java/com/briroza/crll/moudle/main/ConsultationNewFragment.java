/*
 * Shows a news list for the current city beneath a banner carousel, with both loaded through the
 * network handler. The overridden init hooks build the banner and spacer as list headers, wire the
 * click and pull-to-refresh listeners, register for EventBus, and fire the first banner query and
 * page-1 news request. The `page` field is shared by every fetch path: checkHasNextPage advances
 * it, and pull-to-refresh and a city reset set it back to 1. A RESET_CITY event only clears state
 * and raises a flag, and the reload waits until the fragment is shown again.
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

public class ConsultationNewFragment extends CLMPBaseFragment{

    /**
     * The adapter holds this same list object, so it is cleared and filled in place and never
     * reassigned.
     */
    private ArrayList<ConsulationInfo> mConsulationIfos;
    private ConsulationAdapter mAdapter;
    /**
     * Next page number to request; starts at 1 and moves forward only in checkHasNextPage.
     */
    private int page=1;
    /**
     * Kept across view re-creation so the inflated hierarchy, adapter and banner survive a
     * fragment replacement.
     */
    private View view;

    private XListView list;

    private View bannerView;
    private View spaceView;

    private ConvenientBanner convenientBanner;
    private List<BannerResponse> bannerResponses;

    /**
     * Set by resetData and consumed in onHiddenChanged to defer the reload until the fragment is
     * visible.
     */
    private boolean resetCity=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (view==null) {
            view = inflater.inflate(R.layout.fragment_new_consulation, container, false);
            ButterKnife.bind(this,view);
            list=(XListView)view.findViewById(R.id.list);
            init();
        }
        // A cached view may still be attached to its old container, and a View can have only one
        // parent, so it is detached before being returned for re-adding.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        // Paired with the unregister in onDestroy rather than onDestroyView, because the cached
        // view outlives onDestroyView.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initNetData() {
        super.initNetData();
        queryBanners(CityManager.getInstance().getCurrentCity().getId());
        getNews(page);
    }

    /**
     * Page 1 replaces the list contents and later pages append; the adapter state is set to 0 when
     * items arrive, 2 for an empty first page and 1 for a failed first page.
     */
    private void getNews(final int pageNo) {
        ((CLMPBaseActivity)getActivity()).showLoadingDialog();
        Subscriber<CRLLResponse<List<ConsulationInfo>>> subscriber = new Subscriber<CRLLResponse<List<ConsulationInfo>>>() {
            @Override
            public void onCompleted() {
                ((CLMPBaseActivity)getActivity()).dismissLoadingDialog();
                list.setRefreshSuccess();
                list.stopRefresh();
                list.stopLoadMore();
            }

            @Override
            public void onError(Throwable e) {
                ((CLMPBaseActivity)getActivity()).dismissLoadingDialog();
                ToastUtils.showToast(getActivity(),getString(R.string.server_error));
                if (list!=null) {
                    list.setRefreshFail();
                    list.stopRefresh();
                    list.stopLoadMore();

                    // Only a first-page failure empties the list and disables load-more; a failure
                    // while loading more keeps the items already shown.
                    if (pageNo==1) {
                        mConsulationIfos.clear();
                        mAdapter.setState(1);
                        list.setPullLoadEnable(false);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onNext(CRLLResponse<List<ConsulationInfo>> listCRLLResponse) {
                // When checkResult rejects the response, the list and the page counter are left
                // unchanged.
                if(!getNetHandler().checkResult(getActivity(),listCRLLResponse)){
                    return;
                }
                // Runs before the items are added, so `page` already points at the following page
                // when the next load-more fires.
                checkHasNextPage(listCRLLResponse.getParamMap().getPage());
                List<ConsulationInfo> datas=listCRLLResponse.getObjValue();
                // An empty later page leaves the existing items and adapter state alone.
                if (datas!=null&&datas.size()>0) {
                    if (pageNo==1) {
                        mConsulationIfos.clear();
                    }
                    mConsulationIfos.addAll(datas);
                    mAdapter.setState(0);
                    mAdapter.notifyDataSetChanged();
                }else if(pageNo==1) {
                    mConsulationIfos.clear();
                    mAdapter.setState(2);
                    mAdapter.notifyDataSetChanged();
                }
            }
        };
        // The city id is read at call time, so after a reset the current city is used.
        getNetHandler().getNewsList(subscriber,CityManager.getInstance().getCurrentCity().getId(),pageNo);
    }

    private void queryBanners(String cityId) {
        Subscriber<CRLLResponse<List<BannerResponse>>> subscriber = new Subscriber<CRLLResponse<List<BannerResponse>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(CRLLResponse<List<BannerResponse>> listCRLLResponse) {
                if(!getNetHandler().checkResult(getActivity(),listCRLLResponse)){
                    return;
                }
                // Kept for banner clicks, where a click position indexes this list; setBannerView
                // adds one image entry per banner, so the indexes line up.
                bannerResponses=listCRLLResponse.getObjValue();
                setBannerView(listCRLLResponse.getObjValue());
            }
        };
        getNetHandler().queryBanners(subscriber,cityId);
    }

    @Override
    protected void initView() {
        super.initView();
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
                // The placeholder page shown before any banners load, or for an empty response,
                // can be tapped while this list is null or empty.
                if (bannerResponses==null||bannerResponses.isEmpty()) return;
                Intent intent = new Intent(getActivity(), InfoDetailActivity.class);
                intent.putExtra("ID",bannerResponses.get(position).getSourceId());
                startActivity(intent);
            }
        });
        list.setOnPullToRefreshListener(new OnPullToRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and re-enables load-more, which setLoadEnd or a
                // first-page error may have turned off.
                page=1;
                list.setPullLoadEnable(true);
                queryBanners(CityManager.getInstance().getCurrentCity().getId());
                getNews(page);
            }

            @Override
            public void onLoadMore() {
                // Uses the page number already advanced by the last checkHasNextPage.
                getNews(page);
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The positions include the banner and spacer headers, so the item is read through
                // the list's adapter instead of indexing mConsulationIfos; the null check skips
                // positions with no item.
                ConsulationInfo info=(ConsulationInfo)parent.getAdapter().getItem(position);
                if (info!=null) {
                    Intent intent=new Intent(getActivity(),InfoDetailActivity.class);
                    intent.putExtra("ID",info.getId());
                    startActivity(intent);
                }
            }
        });
    }

    private void addHeader() {
        // The banner is added first so it sits above the spacer.
        list.addHeaderView(bannerView);
        list.addHeaderView(spaceView);
    }

    private void initList() {
        mConsulationIfos=new ArrayList<>();
        list.setPullLoadEnable(true);
        list.setPullRefreshEnable(true);
        mAdapter=new ConsulationAdapter(list,mConsulationIfos,getActivity());
        list.setAdapter(mAdapter);
    }

    /**
     * With count 25 and pageSize 10, a response at pageNo 2 gives 20 < 25, so `page` becomes 3. At
     * pageNo 3, 30 >= 25 marks the load end. A missing Page also marks the end.
     */
    private void checkHasNextPage(Page page) {
        if(page == null){
            if(list != null)
                list.setLoadEnd();
            return;
        }
        int count = page.getCount();
        int pageSize = page.getPageSize();
        int pageNo = page.getPageNo();
        if(pageSize * pageNo < count){
            this.page++;
        }else{
            if(list != null)
                list.setLoadEnd();
        }
    }

    /**
     * Also read by onResume to decide whether the banner loops.
     */
    List<String> networkImages=new ArrayList<>();

    private void setBannerView(List<BannerResponse> banners) {
        if (banners==null) return;
        networkImages.clear();
        for (BannerResponse banner : banners) {
            if(!TextUtils.isEmpty(banner.getPicUrl())) {
                // Values that already start with Constant.IMAGE_PREFIX are used as is, and all
                // others get the configured image host prepended.
                if(banner.getPicUrl().trim().startsWith(Constant.IMAGE_PREFIX)) {
                    networkImages.add(banner.getPicUrl());
                }else{
                    networkImages.add(ConfigManager.getINSTANCE().getImgHost() + banner.getPicUrl());
                }
            }else{
                // A null entry keeps this list index-aligned with bannerResponses when a banner
                // has no picture.
                networkImages.add(null);
            }
        }
        // An empty response still gets one null page so the carousel is never given zero pages.
        if (banners.size()==0) {
            networkImages.add(null);
        }
        convenientBanner.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, networkImages);
    }

    private void initBanner() {
        // Inflated against the list for layout params but not attached; addHeader attaches it
        // later.
        bannerView = LayoutInflater.from(getActivity()).inflate(R.layout.banner_layout,list, false);
        convenientBanner= (ConvenientBanner)bannerView.findViewById(R.id.convenientBanner);
        AutoUtils.autoSize(bannerView);
        convenientBanner.setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});
        convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        networkImages.clear();
        // A single null placeholder page is shown until queryBanners returns.
        networkImages.add(null);
        convenientBanner.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, networkImages);
        spaceView = LayoutInflater.from(getActivity()).inflate(R.layout.space,list, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-turning every 5000 ms starts only when there are at least two images; with one
        // image or none, looping is switched off.
        if (networkImages.size()>1) {
            convenientBanner.setCanLoop(true);
            convenientBanner.startTurning(5000);
        }else{
            convenientBanner.setCanLoop(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the timer started in onResume so the carousel does not turn while paused.
        if(convenientBanner.isTurning()){
            convenientBanner.stopTurning();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only in onDestroy, matching the registration, so events still arrive while
        // the view is detached.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventMessage(EventbusMessage message){
        if (message==null) return;
        LogUtils.d("getEventMessage "+message.getType());
        // city changed: reload on next show
        if (message.getType() == EventBusType.RESET_CITY) {
            resetData();
        }
    }

    /**
     * Clears state without notifying the adapter or fetching; onHiddenChanged does both once
     * resetCity is seen. networkImages gets a new empty list, so the list object last passed to
     * the banner is not modified.
     */
    private void resetData() {
        page=1;
        resetCity =true;
        networkImages=new ArrayList<>();
        list.setPullLoadEnable(true);
        mConsulationIfos.clear();
        // State 3 is set only here, on a city reset.
        mAdapter.setState(3);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The reload happens only when the fragment becomes visible after a reset; ordinary show
        // and hide changes do nothing.
        if (!hidden&&resetCity){
            resetCity=false;
            // Empties the carousel first so the previous city's banners do not stay visible while
            // the new query is in flight.
            convenientBanner.setPages(
                    new CBViewHolderCreator<NetworkImageHolderView>() {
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
