/*
 * Home-screen fragment that shows a banner carousel, a four-item function grid, a notice ticker
 * and a paged pull-to-refresh list of buildings for the current city. Lifecycle hooks build the
 * three header views and the list adapter, then network calls fill them: banners and notices each
 * replace their view's content, while building pages pile up in allDatas and showDatas copies them
 * into the adapter's mdatas. page4 and loadEnd4 carry paging state between requests, with page4
 * holding the page that the next load-more asks for. Without a current city the city chooser
 * opens, and EventBus events for a city change or a login change trigger reloads.
 */
package com.briroza.crll.moudle.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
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
import com.briroza.crll.moudle.detail.HouseDetailActivity;
import com.briroza.crll.moudle.detail.InfoDetailActivity;
import com.briroza.crll.moudle.login.LoginActivity;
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

/**
 * Listens for EventBus messages from initData until onDestroy, so the subscription outlives any
 * single view of the fragment.
 */
public class HouseFragment extends CLMPBaseFragment implements View.OnClickListener {

  private static final String TAG = "HouseFragment";
  XListView list;
  private View      bannerView;
  private View      tabView;
  private View      funView;
  private View      affcheView;
  /**
   * Banner image URLs, one per banner and in the same order as bannerResponses, so that a clicked
   * position indexes both lists. A null entry is a page with no picture.
   */
  List<String>           networkImages      = new ArrayList<>();
  private ConvenientBanner convenientBanner;
  private MainAdapter mainHouseAdapter;
  /**
   * The list the adapter reads; showDatas refills it from allDatas each time.
   */
  private ArrayList<BuildingRespose> mdatas;

  /**
   * Next page number to request. onNext sets it to the loaded page, and checkHasNextPage then adds
   * one if the server reports more pages.
   */
  private int     page4          = 1;
  /**
   * True once the last page has loaded; it restores the list footer state after initView and after
   * a failed load-more.
   */
  private Boolean loadEnd4       = false;
  /**
   * Every building loaded so far for the current city, in page order; a page-1 response replaces
   * it.
   */
  private ArrayList<BuildingRespose> allDatas;
  private UpdownAdv updownAdv;
  private List<BannerResponse>       bannerResponses;

  public HouseFragment() {
    // Required empty public constructor
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_house, container, false);
    ButterKnife.bind(this, view);
    list = (XListView) view.findViewById(R.id.list);
    // init is inherited; initEvent uses convenientBanner and affcheView, which initBanner and
    // initTabView create, so the views must be built before the listeners are set.
    init();
    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    updownAdv.start();
    // Auto-scrolling every 5000 ms runs only with more than one page; a single page (for example
    // the one null slot from initBanner) is not looped.
    if (networkImages.size() > 1) {
      convenientBanner.setCanLoop(true);
      convenientBanner.startTurning(5000);
    } else {
      convenientBanner
          .setCanLoop(false);
    }
    // Refreshes the host's new-message state on each resume, but only for a logged-in user; the
    // cast requires MainActivity as host.
    if (LoginManager.getInstance().isLogin()) {
      ((MainActivity) getActivity()).getMyNewMsg();
    }

  }

  @Override
  public void onPause() {
    super.onPause();
    // Banner scrolling and the notice ticker run only while the fragment is resumed, and onResume
    // restarts both.
    if (convenientBanner
        .isTurning()) {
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
    // The guard lets a fragment whose initData never ran be destroyed without an unregister call
    // on an object that was never registered.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    super.onDestroy();
  }

  @Override
  protected void initData() {
    setTAG(TAG);
    // The check prevents a second registration when initData runs again for a new view.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  protected void initEvent() {
    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Asking the adapter for the item means rows without a building, such as headers added
        // with addHeaderView(View), yield null and are skipped by the check below.
        BuildingRespose buildingRespose = (BuildingRespose) parent.getAdapter().getItem(position);

        if (buildingRespose != null) {
          Intent intent = new Intent(getActivity(), HouseDetailActivity.class);
          intent.putExtra("BUILDID", buildingRespose.getId());
          startActivity(intent);
          LogUtils.d("BUILDID " + buildingRespose.getId());
        }
      }
    });
    list.setOnPullToRefreshListener(new OnPullToRefreshListener() {
      @Override
      public void onRefresh() {
        resetList();
      }

      @Override
      public void onLoadMore() {
        // page4 already points at the next page after the last successful load, so load-more
        // passes it as is.
        String cityId = CityManager.getInstance().getCurrentCity().getId();
        queryAllBuildings(cityId, page4);
      }
    });
    convenientBanner
        .setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
          @Override
          public void onItemClick(int position) {
            {
              // After an empty or failed banner load the carousel still shows a null slot, so
              // clicks there are ignored here.
              if (bannerResponses == null || bannerResponses.isEmpty()) {
                return;
              }
              Intent intent = new Intent(getActivity(), InfoDetailActivity.class);
              // Valid because setBannerView adds exactly one networkImages entry per banner
              // response whenever the list is non-empty.
              intent.putExtra("ID", bannerResponses.get(position).getSourceId());
              startActivity(intent);
            }
          }
        });
    affcheView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(getActivity(), NoticeActivity.class);
        startActivity(intent);
      }
    });
  }

  @Override
  protected void initView() {
    super.initView();
    initBanner();
    initList();
    initTabView();
    initFuncView();
    addHeader();

    // Restores the footer as ended or normal from loadEnd4 when the view is rebuilt, and showDatas
    // reshows the buildings already held in allDatas.
    list.setLoadNormalOrEnd(loadEnd4);
    showDatas();
  }

  /**
   * One grid entry: a label and a drawable resource id.
   */
  class Func {

    String name;
    int    pic;

    Func(String name, int pic) {
      this.name = name;
      this.pic = pic;
    }
  }

  private void initFuncView() {
    funView = LayoutInflater.from(getActivity()).inflate(R.layout.house_func_view,
        (ViewGroup) list, false);

    RecyclerView funcList = (RecyclerView) funView.findViewById(R.id.funcList);

    // Each of the four entries shows the same fixed toast when tapped.
    final List<Func> pic = new ArrayList<>();
    pic.add(new Func("我要找房", R.drawable.fun_zf));
    pic.add(new Func("专车看房", R.drawable.fun_kf));
    pic.add(new Func("参加活动", R.drawable.fun_hd));
    pic.add(new Func("在线咨询", R.drawable.fun_zx));

    funcList.setAdapter(new RecyclerView.Adapter() {
      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext())
            .inflate(R.layout.item_func_view, parent, false);
        return new RecyclerHolder(view);
      }

      @Override
      public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((RecyclerHolder) holder).item
            .setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().
                getDrawable(pic.get(position).pic, null), null, null);
        ((RecyclerHolder) holder).item.setText(pic.get(position).name);
        ((RecyclerHolder) holder).item.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ToastUtils.showToast(getContext(), "功能暂未开放，敬请期待");
          }
        });
      }

      @Override
      public int getItemCount() {
        // Matches the four entries in pic; with a four-column grid they fill one row.
        return 4;
      }
    });

    AutoUtils.autoSize(funView);
    funcList.setLayoutManager(new GridLayoutManager(getContext(), 4));
  }

  @Override
  protected void initNetData() {
    // checkCity either reloads page 1 with banners or opens the city chooser; with a city set,
    // page page4 is also requested below.
    checkCity();
    getNotice();
    if (CityManager.getInstance().getCurrentCity() != null) {
      String cityId = CityManager.getInstance().getCurrentCity().getId();
      queryAllBuildings(cityId, page4);
    }

  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 40000 serves as both the request code of the city chooser and the result code it must
    // return; the posted RESET_CITY reaches this fragment's own getEventMessage.
    if (requestCode == 40000 && resultCode == 40000) {
      EventBus.getDefault().post(new EventbusMessage(EventBusType.RESET_CITY));
    }
  }

  private void initBanner() {
    bannerView = LayoutInflater.from(getActivity()).inflate(R.layout.banner_layout,
        (ViewGroup) list, false);
    convenientBanner = (ConvenientBanner) bannerView.findViewById(R.id.convenientBanner);
    AutoUtils.autoSize(bannerView);

    convenientBanner.setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable
        .ic_page_indicator_focused});
    convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
    // Seeds a single null entry so the carousel has one page before any banners arrive.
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

  private void initTabView() {
    tabView = LayoutInflater.from(getActivity()).inflate(R.layout.house_tab_layout,
        (ViewGroup) list, false);
    AutoUtils.autoSize(tabView);
    affcheView = (View) tabView.findViewById(R.id.affcheView);
    updownAdv = (UpdownAdv) tabView.findViewById(R.id.updownAdv);

    updownAdv.setClickListener(new UpdownAdv.ClickListener() {
      @Override
      public void click(int pos) {
        Intent intent = new Intent(getActivity(), NoticeActivity.class);
        startActivity(intent);
      }
    });

    TextView findHouseByMap = (TextView) tabView.findViewById(R.id.find);
    findHouseByMap.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ToastUtils.showToast(getContext(), "功能暂未开放，敬请期待");
      }
    });

  }

  private void addHeader() {
    // Headers appear in the order banner, function grid, tab bar above the building rows.
    list.addHeaderView(bannerView);
    list.addHeaderView(funView);

    list.addHeaderView(tabView);

  }

  private void initList() {
    list.setPullLoadEnable(true);
    list.setPullRefreshEnable(true);
    mdatas = new ArrayList<>();
    allDatas = new ArrayList<>();

    mainHouseAdapter = new MainAdapter(getActivity(), mdatas);
    mainHouseAdapter.setOnRecommentClient(new MainAdapter.OnRecommentClick() {
      @Override
      public void recommnet(BuildingRespose buildingRespose) {
        //当用户没登陆时，弹出提示并跳转登录页
        if (!LoginManager.getInstance().isLogin()) {
          ToastUtils.showToast(getActivity(), getString(R.string.txt_login_please));
          Intent intent = new Intent(getActivity(), LoginActivity.class);
          startActivity(intent);
          return;
        }

        // Only users whose identity equals Constant.PERSONAL post a RECOMMENT event with the
        // building's id, name and city; any other logged-in user gets no action.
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
        }

      }
    });

    // The same state that showDatas and resetAllBuildingData set when there are no buildings.
    mainHouseAdapter.setState(2);
    list.setAdapter(mainHouseAdapter);

  }

  @Override
  public void onClick(View v) {
  }

  private void setBannerView(List<BannerResponse> bannerResponses) {
    if (bannerResponses == null) {
      return;
    }
    networkImages.clear();
    for (BannerResponse bannerResponse : bannerResponses) {
      if (!TextUtils.isEmpty(bannerResponse.getPicUrl())) {
        // A URL that already begins with IMAGE_PREFIX is used unchanged; any other is appended to
        // the configured image host. Example: a relative "a.jpg" becomes imgHost + "a.jpg".
        if (bannerResponse.getPicUrl().toString().trim().startsWith(Constant.IMAGE_PREFIX)) {
          networkImages.add(bannerResponse.getPicUrl());
        } else {
          networkImages
              .add(ConfigManager.getINSTANCE().getImgHost() + bannerResponse.getPicUrl());
        }
      } else {
        networkImages.add(null);
      }
    }
    // An empty response still leaves one null slot, so the carousel always has at least one page.
    if (bannerResponses.size() == 0) {
      networkImages.add(null);
    }

    convenientBanner.setPages(
        new CBViewHolderCreator<NetworkImageHolderView>() {
          @Override
          public NetworkImageHolderView createHolder() {
            return new NetworkImageHolderView();
          }
        }, networkImages);

    // Unlike onResume, this also stops a carousel that was already turning when the new list has
    // at most one page.
    if (networkImages.size() > 1) {
      convenientBanner.setCanLoop(true);
      convenientBanner.startTurning(5000);
    } else {
      convenientBanner
          .setCanLoop(false);
      if (convenientBanner
          .isTurning()) {
        convenientBanner.stopTurning();
      }
    }
  }

  private void setNoticeView(List<Message> messages) {
    // Both null and empty lists clear the ticker instead of keeping stale notices.
    if (messages == null || messages.isEmpty()) {
      updownAdv.clear();
    } else {
      updownAdv.notifyDatas(messages);
    }
  }

  /**
   * 查询banner图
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
      public void onNext(CRLLResponse<List<BannerResponse>> listCRLLResponse) {
        // A response the net handler rejects changes neither bannerResponses nor the carousel.
        if (!getNetHandler().checkResult(getActivity(), listCRLLResponse)) {
          return;
        }
        bannerResponses = listCRLLResponse.getObjValue();
        setBannerView(listCRLLResponse.getObjValue());
      }
    };

    getNetHandler().queryBanners(subscriber, cityId);
  }


  private void queryAllBuildings(String cityId, final int pageNo) {
    Subscriber<CRLLResponse<List<BuildingRespose>>> subscriber = new Subscriber<CRLLResponse<List<BuildingRespose>>>() {
      @Override
      public void onCompleted() {
        doComplete();
      }

      @Override
      public void onError(Throwable e) {
        ToastUtils.showToast(getActivity(), getString(R.string.server_error));
        if (list != null) {
          list.setRefreshFail();
          list.stopRefresh();
          list.stopLoadMore();
          // page4 is still 1 when no page has loaded yet, so a failure there clears everything,
          // shows adapter state 1 and turns off load-more until resetList turns it on again.
          if (page4 == 1) {
            allDatas.clear();
            mdatas.clear();
            mainHouseAdapter.setState(1);
            mainHouseAdapter.notifyDataSetChanged();
            list.setPullLoadEnable(false);
          } else
            list.setLoadNormalOrEnd(loadEnd4);
        }

      }

      @Override
      public void onNext(CRLLResponse<List<BuildingRespose>> listCRLLResponse) {
        if (!getNetHandler().checkResult(getActivity(), listCRLLResponse)) {
          return;
        }
        // page4 is set only after a successful response, so failed requests leave the paging
        // position unchanged.
        page4 = pageNo;

        // The second argument is not read by checkHasNextPage.
        checkHasNextPage(listCRLLResponse.getParamMap().getPage(), 3);
        List<BuildingRespose> buildingResposes = listCRLLResponse.getObjValue();
        if (buildingResposes != null) {

          // Page 1 replaces the list, while later pages add to it; a null page body leaves the
          // list and page4 + 1 logic as already applied.
          if (pageNo == 1) {
            allDatas.clear();
          }
          allDatas.addAll(buildingResposes);

          showDatas();
        }
      }
    };

    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("cityId", cityId);
    jsonObject.addProperty("pageNo", pageNo);
    // The page size sent to the server is fixed at 10; checkHasNextPage uses the pageSize returned
    // by the server, not this value.
    jsonObject.addProperty("pageSize", 10);
    jsonObject.addProperty("type", 0);

    getNetHandler().getBuildingByCity(subscriber, jsonObject);
  }


  /**
   * 停止下拉刷新的动画
   */
  private void doComplete() {
    if (list != null) {
      list.setRefreshSuccess();
      list.stopRefresh();
      list.stopLoadMore();
    }
  }


  /**
   * Compares items covered so far with the server's total. Example: count 25, pageSize 10, pageNo
   * 2 gives 20 < 25, so page4 becomes 3; at pageNo 3, 30 >= 25 ends loading. A null page is
   * treated as the last page.
   */
  private void checkHasNextPage(Page page, int tab) {
    if (page == null) {
      if (list != null) {
        loadEnd4 = true;
        list.setLoadEnd();
      }
      return;
    }
    int count = page.getCount();
    int pageSize = page.getPageSize();
    int pageNo = page.getPageNo();
    if (pageSize * pageNo < count) {
      page4++;
      loadEnd4 = false;
    } else {
      // loadEnd4 is updated only while the list view exists.
      if (list != null) {
        list.setLoadEnd();
        loadEnd4 = true;
      }
    }
  }

  private void showDatas() {
    mdatas.clear();
    int tabIndex = page4;
    ArrayList<BuildingRespose> datas = allDatas;

    mdatas.addAll(datas);

    // State 2 is chosen only for an empty list while page4 is 1, meaning the first page held no
    // buildings and no further page is expected; otherwise state 0 is set.
    if (tabIndex == 1 && mdatas.isEmpty()) {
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
        List<Message> noticeInfos = listCRLLResponse.getObjValue();
        setNoticeView(noticeInfos);

      }
    };

    //用户身份转换为公告接收者类型
    int receiverType = UserManager.getInstance().getIdentity();
    if (receiverType == 1) {
      receiverType = 1;
    } else if (receiverType == 0) {
      receiverType = 2;
    } else if (receiverType == 3 || receiverType == 2) {
      receiverType = 3;
    }
    // Without a current city no notice request is made and the ticker keeps its content.
    if (CityManager.getInstance().getCurrentCity() != null) {
      String cityId = CityManager.getInstance().getCurrentCity().getId();
      getNetHandler().getNotice(subscriber, receiverType, cityId, 1);
    }


  }

  /**
   * 下拉刷新
   */
  private void resetList() {
    if (list != null) {
      // Pull-to-refresh turns load-more back on after a first-page failure disabled it.
      list.setPullLoadEnable(true);
    }

    // Requires a current city; the callers reach this only through checkCity with a city set or
    // from the pull gesture.
    String cityId = CityManager.getInstance().getCurrentCity().getId();
    // Always requests page 1, whatever page4 holds; the response then resets page4.
    queryAllBuildings(cityId, 1);

    queryBanners(cityId);
    if (LoginManager.getInstance().isLogin()) {
      ((MainActivity) getActivity()).getMyNewMsg();
    }
  }


  /**
   * 判断是否已有城市定位信息，没有时打开城市选择页面。
   */
  private void checkCity() {
    CityInfo cityInfo = CityManager.getInstance().getCurrentCity();
    LogUtils.d("checkCity " + (cityInfo == null));
    if (cityInfo != null) {
      // With a city known, this reloads page 1, the banners and the message state.
      resetList();
    } else {
      Intent intent = new Intent(getActivity(), ChooseCityActivity.class);
      // The chooser's result comes back in onActivityResult, which posts RESET_CITY to restart
      // this check.
      startActivityForResult(intent, 40000);
    }
  }

  //接收城市变换等事件通知
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void getEventMessage(final EventbusMessage eventbusMessage) {
    if (eventbusMessage == null) {
      return;
    }

    LogUtils.d("getEventMessage " + eventbusMessage.getType());
    switch (eventbusMessage.getType()) {
      case EventBusType.RESET_CITY: {
        // Clearing data and resetting page4 to 1 first makes the following page-1 load replace,
        // not add to, the old city's buildings.
        resetAllBuildingData();
        checkCity();
        getNotice();
      }
      break;

      case EventBusType.LOGIN_PRO:
      case EventBusType.LOGOUT:
      case EventBusType.LOGIN_ORG:
      case EventBusType.LOGIN_SUB_ORG: {
        getNotice();
        // Rebinds the rows so that views depending on the login state redraw.
        if (mainHouseAdapter != null) mainHouseAdapter.notifyDataSetChanged();

      }
      break;


      default:
        break;
    }
  }

  private void resetAllBuildingData() {
    mdatas.clear();
    allDatas.clear();
    // Resets the footer to normal so load-more works again for the new city.
    list.setLoadNormalOrEnd(false);
    page4 = 1;
    if (mainHouseAdapter != null) {

      mainHouseAdapter.setState(2);
      mainHouseAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Holds the single TextView that shows a function entry's icon and label.
   */
  class RecyclerHolder extends RecyclerView.ViewHolder {

    public TextView item;

    private RecyclerHolder(View itemView) {
      super(itemView);
      item = (TextView) itemView.findViewById(R.id.item);
    }

    public TextView getItem() {
      return item;
    }
  }

}
