/*
 * A singleton holds one OkHttpClient for the whole process and a Retrofit Client that getClient
 * builds on demand. Each request method calls getClient, then a Client route, then toSubscribe.
 * checkResult is the shared status check that callers apply to replies. On a lost session it
 * resets the user state and calls the private addGuest, which asks for a guest token signed with
 * an MD5 of the API secret and then opens LoginActivity. The other methods only pack their
 * arguments into a body class, a JsonObject or a plain path value.
 */
package com.briroza.crll.network;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.briroza.crll.base.CLMPApplication;
import com.briroza.crll.config.AppConfig;
import com.briroza.crll.constant.Constant;
import com.briroza.crll.constant.EventBusType;
import com.briroza.crll.entity.AddFollowUp;
import com.briroza.crll.entity.AddGuestBody;
import com.briroza.crll.entity.AddTeamMemberBody;
import com.briroza.crll.entity.Adviser;
import com.briroza.crll.entity.ApproveInfo;
import com.briroza.crll.entity.AssignCustomer;
import com.briroza.crll.entity.BannerResponse;
import com.briroza.crll.entity.BrokerOrg;
import com.briroza.crll.entity.BrokerTag;
import com.briroza.crll.entity.BrokerageSummary;
import com.briroza.crll.entity.BuildDetail;
import com.briroza.crll.entity.BuildingRespose;
import com.briroza.crll.entity.BulidQueryBody;
import com.briroza.crll.entity.CertificationBody;
import com.briroza.crll.entity.ChangePasswordBody;
import com.briroza.crll.entity.ChangeUserInfoBody;
import com.briroza.crll.entity.CityClassify;
import com.briroza.crll.entity.Collent;
import com.briroza.crll.entity.CommissonInfo;
import com.briroza.crll.entity.CommissonListBody;
import com.briroza.crll.entity.ConsulationInfo;
import com.briroza.crll.entity.CustomDetailBody;
import com.briroza.crll.entity.CustomDetailInfo;
import com.briroza.crll.entity.CustomListBody;
import com.briroza.crll.entity.CustomListInfo;
import com.briroza.crll.entity.DeviceTypeBody;
import com.briroza.crll.entity.DisableBorkerBody;
import com.briroza.crll.entity.EventbusMessage;
import com.briroza.crll.entity.FollowDetail;
import com.briroza.crll.entity.FollowStyleBean;
import com.briroza.crll.entity.ImportCustoms;
import com.briroza.crll.entity.LoginBody;
import com.briroza.crll.entity.Message;
import com.briroza.crll.entity.MessageBody;
import com.briroza.crll.entity.MineScoreRes;
import com.briroza.crll.entity.NewMessageBody;
import com.briroza.crll.entity.NewsInfoDetail;
import com.briroza.crll.entity.NoticeBody;
import com.briroza.crll.entity.OrgApplyCommision;
import com.briroza.crll.entity.OrgBrokerInfo;
import com.briroza.crll.entity.OrgBuildingListInfo;
import com.briroza.crll.entity.OrgBulidingIdBody;
import com.briroza.crll.entity.OrgChangePasswordBody;
import com.briroza.crll.entity.OrgCommissionSummeryBody;
import com.briroza.crll.entity.OrgCustom;
import com.briroza.crll.entity.OrgIdBody;
import com.briroza.crll.entity.PageBody;
import com.briroza.crll.entity.PageIdReg;
import com.briroza.crll.entity.Poster;
import com.briroza.crll.entity.PosterInfo;
import com.briroza.crll.entity.PosterReq;
import com.briroza.crll.entity.ProjectRespose;
import com.briroza.crll.entity.RecommentBody;
import com.briroza.crll.entity.RegBody;
import com.briroza.crll.entity.SearchCustomBody;
import com.briroza.crll.entity.SearchCustomInfo;
import com.briroza.crll.entity.SetPawBody;
import com.briroza.crll.entity.SmsCodeBody;
import com.briroza.crll.entity.SubOrgCustomListBody;
import com.briroza.crll.entity.SubOrgRankBody;
import com.briroza.crll.entity.SubOrgRankInfo;
import com.briroza.crll.entity.SubOrgSureCommisionBody;
import com.briroza.crll.entity.TeamListBody;
import com.briroza.crll.entity.UserInfo;
import com.briroza.crll.manager.ConfigManager;
import com.briroza.crll.manager.LoginManager;
import com.briroza.crll.manager.UserManager;
import com.briroza.crll.moudle.login.LoginActivity;
import com.google.gson.JsonObject;
import com.movitech.library.utils.LogUtils;
import com.movitech.library.utils.MD5Utils;
import com.movitech.library.utils.SystemUtils;
import com.movitech.library.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The app's single entry to the server. Each request method builds the body for its Client route
 * and subscribes the caller's Subscriber, with the request on the io scheduler and the callbacks
 * on the main thread. The session token travels as the "token" header on every request, so
 * routes without parameters still know the caller. The Retrofit Client is rebuilt whenever
 * AppConfig.BASE_URL has changed since it was built.
 */
public class NetHandler {

    /**
     * Header name under which the interceptor sends the session token.
     */
    private static final String TOKEN = "token";

    /**
     * Created on the first call to getInstace under the class lock and kept for the rest of the
     * process. Nothing here ever resets it.
     */
    private static NetHandler INSTANCE;

    /**
     * One client for the process. Every Retrofit Client built by getClient and every caller of
     * getOKClient share its timeouts, its token interceptor and its connection pool, so rebuilding
     * the Retrofit Client loses none of them.
     */
    private final OkHttpClient okHttpClient;

    /**
     * Built lazily. It is read and replaced only inside the synchronized getClient, always
     * together with clientBaseUrl.
     */
    private Client client;

    /**
     * The base URL the current client was built with.
     */
    private String clientBaseUrl;

    /**
     * Private, so getInstace is the only way to get one. Connect, read and write may each take up
     * to 30 seconds; after that the call fails and the subscriber's onError runs on the main
     * thread.
     */
    private NetHandler() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // The interceptor runs once per request, so each call picks up the current
                        // token.
                        Request request = chain.request();
                        // The token is read from UserManager at send time, not when the client is
                        // built. A login, a logout or a new guest token therefore applies to the
                        // very next request without rebuilding anything.
                        String token = UserManager.getInstance().getToken();
                        // With a null or empty token the request goes out unchanged, with no token
                        // header at all.
                        if (!TextUtils.isEmpty(token)) {
                            // header() replaces any token header the request already carries
                            // instead of adding a second one.
                            request = request.newBuilder().header(TOKEN, token).build();
                        }
                        // proceed sends the possibly rewritten request on, and its response goes
                        // back to Retrofit as it came.
                        return chain.proceed(request);
                    }
                })
                .build();
    }

    /**
     * synchronized so two threads calling at the same moment cannot create two instances, each
     * with its own OkHttp client and connection pool.
     */
    public static synchronized NetHandler getInstace() {
        if (INSTANCE == null) {
            INSTANCE = new NetHandler();
        }
        return INSTANCE;
    }

    /**
     * The client behind every request, also used for the multipart uploads to
     * AppConfig.BASE_URL + "commonApi/uploadPic", so they carry the token too.
     */
    public OkHttpClient getOKClient() {
        return okHttpClient;
    }

    /**
     * synchronized because requests may start on any thread, and the compare-then-rebuild below
     * must not interleave between threads.
     */
    private synchronized Client getClient() {
        // TextUtils.equals treats two nulls as equal and compares by content. For example, after a
        // build with URL A, changing AppConfig.BASE_URL to B makes the next request build a new
        // Client for B, and later requests reuse it until the URL changes again.
        if (client == null || !TextUtils.equals(clientBaseUrl, AppConfig.BASE_URL)) {
            clientBaseUrl = AppConfig.BASE_URL;
            // Retrofit rejects a base URL that is null or does not end in '/', so a malformed
            // AppConfig.BASE_URL throws here, on the caller's thread. The Gson converter maps
            // bodies and replies by field name. The RxJava adapter makes each route return an
            // Observable that sends nothing until toSubscribe subscribes to it.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(clientBaseUrl)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            // The proxy's routes are declared on Client. Each public method below calls one of
            // them with the value it built.
            client = retrofit.create(Client.class);
        }
        return client;
    }

    /**
     * subscribeOn runs the network call on the io pool. observeOn delivers onNext, onError and
     * onCompleted on the main thread, so subscribers may touch views directly. The returned
     * Subscription is not kept; a caller cancels by calling unsubscribe on its own subscriber.
     */
    private <T> void toSubscribe(Observable<T> observable, Subscriber<? super T> subscriber) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Returns true only for status "0". Every other status shows the message (or acts on it) and
     * returns false, so callers simply stop. "1000" means the session is lost: the user is logged
     * out, becomes a guest again and the login screen opens. "1002" restarts the app.
     */
    public boolean checkResult(final Activity activity, BaseResponse resultBase) {

        // A null reply returns false without any toast, so the user sees nothing for it.
        if (resultBase == null) {
            return false;
        }
        // The status is compared as text, so a null status matches none of the codes and falls
        // through to the generic toast.
        String status = resultBase.getStatus();
        if ("0".equals(status)) {
            return true;
        } else if ("1000".equals(status)) {
            // The server's message is shown first. The state changes below then run in order, so
            // any LOGOUT listener that reads the user state already finds a logged-out guest.
            ToastUtils.showToast(activity, resultBase.getMessage());
            LoginManager.getInstance().setLogin(false);
            UserManager.getInstance().setIdentity(Constant.VISITOR);
            // The user info is cleared before the push tag is switched to the guest tag. That
            // switch casts the application context to CLMPApplication, so this needs an Activity
            // of this app.
            UserManager.getInstance().clearUserInfo();
            ((CLMPApplication) activity.getApplicationContext()).setTag(Constant.XG_TAG_GUEST);
            // Posted after every reset above, so listeners can rebuild their screens for a guest.
            EventBus.getDefault().post(new EventbusMessage(EventBusType.LOGOUT));
            // Starts the guest request in the background and returns false at once. The login
            // screen opens later, from that request's callbacks.
            addGuest(activity);
            return false;
        } else if ("1002".equals(status)) {
            ToastUtils.showToast(activity, resultBase.getMessage() + ", 重新启动中");
            // new Handler() binds to the calling thread's Looper, so this branch needs a Looper
            // thread, such as the main thread where toSubscribe delivers replies. The 2000 ms
            // delay lets the toast show before resratAPP runs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SystemUtils.resratAPP(activity);
                }
            }, 2000);
            return false;
        }
        // Any other status, for example "1001" or null, only shows the server's message.
        ToastUtils.showToast(activity, resultBase.getMessage());
        return false;
    }

    /**
     * Requests a new guest token and guest id after the session was lost; either way the login
     * screen is opened again.
     */
    private void addGuest(final Activity activity) {

        // RxJava ends a stream with either onCompleted or onError, and both open LoginActivity, so
        // the login screen opens whether or not the guest request worked. onNext, when there is
        // one, runs before onCompleted, so a new token is stored before the screen opens.
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
            }

            @Override
            public void onError(Throwable e) {
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                // If paramMap is null, the resulting exception is swallowed here, so no token or
                // guest id is stored, and the login screen still opens.
                try {
                    // Only status "0" stores anything. Any other status leaves the token and guest
                    // id untouched without a toast.
                    if (baseResponse != null && "0".equals(baseResponse.getStatus())) {
                        String token = baseResponse.getParamMap().getToken();
                        UserManager.getInstance().setToken(token);
                        String guestid = baseResponse.getParamMap().getGuestId();
                        UserManager.getInstance().setGuestid(guestid);
                        UserManager.getInstance().setIdentity(Constant.VISITOR);
                        LogUtils.d("addGuest token received");
                    }
                } catch (Exception e) {

                }
            }
        };
        // If the config or its key is missing, auth stays empty and the guest request is sent
        // anyway.
        String auth = "";
        try {
            // getConfig or the key may throw before the sign is formed. The catch below then keeps
            // the request going.
            String secret = ConfigManager.getINSTANCE().getConfig().getApi_Secret_Key();
            // The sign is the MD5 of the secret joined with a fixed suffix, upper-cased, so the
            // server receives capital hex digits.
            auth = MD5Utils.encodeMD5(secret + "Briroza-Tech").toUpperCase();
        } catch (Exception e) {

        }
        // The JPush registration id is sent as the androidDevice field of the guest body.
        addGuest(subscriber, JPushInterface.getRegistrationID(activity), auth);
    }

    public void getConfInfos(Subscriber<BaseResponse> subscriber) {
        toSubscribe(getClient().getConfInfos(), subscriber);
    }

    /**
     * The public form of the guest request. It sends androidDevice and the sign exactly as given
     * and does not compute the sign itself.
     */
    public void addGuest(Subscriber<BaseResponse> subscriber, String androidDevice, String sign) {
        AddGuestBody body = new AddGuestBody();
        body.setAndroidDevice(androidDevice);
        body.setSign(sign);
        toSubscribe(getClient().addGuest(body), subscriber);
    }

    public void getCitys(Subscriber<CRLLResponse<CityClassify>> subscriber) {
        toSubscribe(getClient().getCitys(), subscriber);
    }

    /**
     * Broker login. loginOrg below sends the same LoginBody to the organisation route, and both
     * replies carry UserInfo.
     */
    public void login(Subscriber<CRLLResponse<UserInfo>> subscriber, String account, String password) {
        toSubscribe(getClient().login(new LoginBody(account, password)), subscriber);
    }

    public void loginOrg(Subscriber<CRLLResponse<UserInfo>> subscriber, String account, String password) {
        toSubscribe(getClient().loginOrg(new LoginBody(account, password)), subscriber);
    }

    /**
     * Both logout routes send only the Android device type. The user is named by the token header,
     * not by the body.
     */
    public void logout(Subscriber<CRLLResponse<BaseResponse>> subscriber) {
        toSubscribe(getClient().logout(new DeviceTypeBody(Constant.ANDROID)), subscriber);
    }

    public void logoutOrg(Subscriber<BaseResponse> subscriber) {
        toSubscribe(getClient().logoutOrg(new DeviceTypeBody(Constant.ANDROID)), subscriber);
    }

    /**
     * updateBrokerType sends a broker id and changeBrokerType an organisation broker id, each as a
     * plain string to its own route. Only the first replies with a raw CRLLResponse.
     */
    public void updateBrokerType(Subscriber<CRLLResponse> subscriber, String id) {
        toSubscribe(getClient().updateBrokerType(id), subscriber);
    }

    public void changeBrokerType(Subscriber<BaseResponse> subscriber, String orgBrokerId) {
        toSubscribe(getClient().changeBrokerType(orgBrokerId), subscriber);
    }

    public void register(Subscriber<CRLLResponse<UserInfo>> subscriber, String guestId, String phone, String password,
                         String nickName, String cityId, String brokerTagId) {
        // All six strings go into RegBody in this order. Two swapped arguments still compile but
        // land in the wrong fields.
        toSubscribe(getClient().register(new RegBody(guestId, phone, password, nickName, cityId, brokerTagId)), subscriber);
    }

    public void getSmsCode(Subscriber<BaseResponse> subscriber, String phone, String type) {
        // The SMS and voice routes share SmsCodeBody. This two-argument form asks for a code; the
        // three-argument form in the check methods carries the code to verify for the same phone
        // and type.
        toSubscribe(getClient().getSmsCode(new SmsCodeBody(phone, type)), subscriber);
    }

    public void getVoiceCode(Subscriber<BaseResponse> subscriber, String phone, String type) {
        toSubscribe(getClient().getVoiceCode(new SmsCodeBody(phone, type)), subscriber);
    }

    public void checkSmsCode(Subscriber<BaseResponse> subscriber, String phone, String type, String code) {
        toSubscribe(getClient().checkSmsCode(new SmsCodeBody(phone, type, code)), subscriber);
    }

    public void checkVoiceCode(Subscriber<BaseResponse> subscriber, String phone, String type, String code) {
        toSubscribe(getClient().checkVoiceCode(new SmsCodeBody(phone, type, code)), subscriber);
    }

    public void setPwd(Subscriber<BaseResponse> subscriber, String phone, String password) {
        // setPwd names the account by phone. modifyPwd below names no account, so the user comes
        // only from the token header.
        toSubscribe(getClient().setPwd(new SetPawBody(phone, password)), subscriber);
    }

    public void modifyPwd(Subscriber<BaseResponse> subscriber, String oldPassword, String newPassword) {
        toSubscribe(getClient().modifyPwd(new ChangePasswordBody(oldPassword, newPassword)), subscriber);
    }

    public void updateOrgOrSubPwd(Subscriber<BaseResponse> subscriber, String orgId, String oldPassword, String newPassword) {
        // orgId says which organisation's password changes, and the old password travels with the
        // new one.
        toSubscribe(getClient().updateOrgOrSubPwd(new OrgChangePasswordBody(orgId, oldPassword, newPassword)), subscriber);
    }

    public void getBrokerInfo(Subscriber<CRLLResponse<UserInfo>> subscriber) {
        toSubscribe(getClient().getBrokerInfo(), subscriber);
    }

    public void modifyUserInfo(Subscriber<BaseResponse> subscriber, String screenName, String photosrc) {
        // Both setters run even when a value is null. Gson's default settings leave null fields
        // out of the JSON, so a null here sends no key at all.
        ChangeUserInfoBody body = new ChangeUserInfoBody();
        body.setScreenName(screenName);
        body.setPhotosrc(photosrc);
        toSubscribe(getClient().modifyUserInfo(body), subscriber);
    }

    public void getBrokerTag(Subscriber<CRLLResponse<List<BrokerTag>>> subscriber) {
        toSubscribe(getClient().getBrokerTag(), subscriber);
    }

    public void getProfession(Subscriber<CRLLResponse<List<String>>> subscriber) {
        toSubscribe(getClient().getProfession(), subscriber);
    }

    public void getBrokerApproveInfo(Subscriber<CRLLResponse<ApproveInfo>> subscriber) {
        toSubscribe(getClient().getBrokerApproveInfo(), subscriber);
    }

    /**
     * The arguments are CertificationBody's fields: name, bank card number and bank, the two
     * id card pictures, id card number, gender, birth date, QQ, WeChat, e-mail, profession,
     * broker tag, and the two bank card pictures.
     */
    public void brokerConfirm(Subscriber<BaseResponse> subscriber, String name, String bankNo, String bankName,
                              String idcardImg, String idcardNegImg, String idCardNum, String gender,
                              String legalBirth, String agentQQ, String agentWeiXin, String agentEmail,
                              String agentProfession, String brokerTagId, String bankImg, String bankNegImg) {
        // One setter per argument, fifteen in all. Every parameter is a String, so argument order
        // is the only thing that keeps each value in its own field.
        CertificationBody body = new CertificationBody();
        body.setName(name);
        body.setBankNo(bankNo);
        body.setBankName(bankName);
        body.setIdcardImg(idcardImg);
        body.setIdcardNegImg(idcardNegImg);
        body.setIdCardNum(idCardNum);
        body.setGender(gender);
        body.setLegalBirth(legalBirth);
        body.setAgentQQ(agentQQ);
        body.setAgentWeiXin(agentWeiXin);
        body.setAgentEmail(agentEmail);
        body.setAgentProfession(agentProfession);
        body.setBrokerTagId(brokerTagId);
        body.setBankImg(bankImg);
        body.setBankNegImg(bankNegImg);
        toSubscribe(getClient().brokerConfirm(body), subscriber);
    }

    public void queryBanners(Subscriber<CRLLResponse<List<BannerResponse>>> subscriber, String cityId) {
        toSubscribe(getClient().queryBanners(cityId), subscriber);
    }

    public void getBuildingByCity(Subscriber<CRLLResponse<List<BuildingRespose>>> subscriber, JsonObject jsonObject) {
        // The caller builds the JSON, and it is sent as it stands.
        toSubscribe(getClient().getBuildingByCity(jsonObject), subscriber);
    }

    public void queryBuilding(Subscriber<CRLLResponse<List<BuildingRespose>>> subscriber, String name, String cityId, int pageNo) {
        // The name filter, the city and the page go together in BulidQueryBody.
        toSubscribe(getClient().queryBuilding(new BulidQueryBody(name, cityId, pageNo)), subscriber);
    }

    public void getBuildingInfo(Subscriber<CRLLResponse<BuildDetail>> subscriber, String buildingId) {
        toSubscribe(getClient().getBuildingInfo(buildingId), subscriber);
    }

    public void getRealtyConsultant(Subscriber<CRLLResponse<List<Adviser>>> subscriber, String buildingId) {
        toSubscribe(getClient().getRealtyConsultant(buildingId), subscriber);
    }

    /**
     * queryBuildingByBrokerId: the buildings the calling broker works with.
     */
    public void queryBuildingList(Subscriber<CRLLResponse<List<ProjectRespose>>> subscriber) {
        toSubscribe(getClient().queryBuildingByBrokerId(), subscriber);
    }

    public void collect(Subscriber<BaseResponse> subscriber, String buildingId, String type) {
        // collect, delCollect and isCollect share Collent. Only collect sends a type; the other
        // two name just the building.
        toSubscribe(getClient().collect(new Collent(buildingId, type)), subscriber);
    }

    public void delCollect(Subscriber<BaseResponse> subscriber, String buildingId) {
        toSubscribe(getClient().delCollect(new Collent(buildingId)), subscriber);
    }

    public void isCollect(Subscriber<CRLLResponse<String>> subscriber, String buildingId) {
        toSubscribe(getClient().isCollect(new Collent(buildingId)), subscriber);
    }

    public void queryBuildingCollect(Subscriber<CRLLResponse<List<BuildDetail>>> subscriber, int pageNo) {
        // PageBody carries only the page number here. The collection's owner comes from the token
        // header.
        PageBody pageBody = new PageBody();
        pageBody.setPageNo(pageNo);
        toSubscribe(getClient().queryBuildingCollect(pageBody), subscriber);
    }

    public void checkPoster(Subscriber<CRLLResponse<String>> subscriber, JsonObject jsonObject) {
        toSubscribe(getClient().checkPoster(jsonObject), subscriber);
    }

    public void addPoster(Subscriber<CRLLResponse<BaseResponse>> subscriber, String brokerId, String buildingId) {
        // The broker id is sent in the body along with the building, on top of the token header.
        PosterReq posterReq = new PosterReq();
        posterReq.setBrokerId(brokerId);
        posterReq.setBuildingId(buildingId);
        toSubscribe(getClient().addPoster(posterReq), subscriber);
    }

    public void getPosterInfo(Subscriber<CRLLResponse<PosterInfo>> subscriber, String buildingId) {
        toSubscribe(getClient().getPosterInfo(buildingId), subscriber);
    }

    public void getPosterList(Subscriber<CRLLResponse<List<Poster>>> subscriber, String brokerId, int pageNo) {
        // PageIdReg carries the broker id as its id, together with the page.
        PageIdReg pageIdReg = new PageIdReg();
        pageIdReg.setId(brokerId);
        pageIdReg.setPageNo(pageNo);
        toSubscribe(getClient().getPosterList(pageIdReg), subscriber);
    }

    public void delPoster(Subscriber<CRLLResponse<BaseResponse>> subscriber, String id) {
        toSubscribe(getClient().delPoster(id), subscriber);
    }

    public void getNewsList(Subscriber<CRLLResponse<List<ConsulationInfo>>> subscriber, String cityId, int pageNo) {
        // Built as JSON instead of a body class. For example, city "12" and page 2 give
        // {"cityId":"12","pageNo":2,"pageSize":PAGE_SIZE}, with pageNo and pageSize sent as
        // numbers.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("cityId", cityId);
        jsonObject.addProperty("pageNo", pageNo);
        jsonObject.addProperty("pageSize", AppConfig.PAGE_SIZE);
        toSubscribe(getClient().getNewsList(jsonObject), subscriber);
    }

    public void getNewsInfo(Subscriber<CRLLResponse<NewsInfoDetail>> subscriber, String newsId) {
        toSubscribe(getClient().getNewsInfo(newsId), subscriber);
    }

    public void getNotice(Subscriber<CRLLResponse<List<Message>>> subscriber, int receiverType, String cityId, int pageNo) {
        // Notices are filtered by city. getMyMsg below sends only the receiver type and the page.
        toSubscribe(getClient().getNotice(new NoticeBody(receiverType, cityId, pageNo)), subscriber);
    }

    public void getMyMsg(Subscriber<CRLLResponse<List<Message>>> subscriber, int receiverType, int pageNo) {
        MessageBody body = new MessageBody();
        body.setReceiverType(receiverType);
        body.setPageNo(pageNo);
        toSubscribe(getClient().getMyMsg(body), subscriber);
    }

    /**
     * The unread check names only the receiver type; the broker is known from the token header,
     * so brokerId is not sent.
     */
    public void getMyNewMsg(Subscriber<CRLLResponse<String>> subscriber, String brokerId, int receiverType) {
        NewMessageBody body = new NewMessageBody();
        body.setReceiverType(receiverType);
        toSubscribe(getClient().getMyNewMsg(body), subscriber);
    }

    public void brokerRecommendClient(Subscriber<BaseResponse> subscriber, String brokerId, String recommendedBuilding,
                                      String clientName, String clientPhone, String cityId, String recommendMark,
                                      String innerBrokerId, String innerBrokerName, String phoneType) {
        // Each of the nine arguments goes to the setter of the same name.
        RecommentBody body = new RecommentBody();
        body.setBrokerId(brokerId);
        body.setRecommendedBuilding(recommendedBuilding);
        body.setClientName(clientName);
        body.setClientPhone(clientPhone);
        body.setCityId(cityId);
        body.setRecommendMark(recommendMark);
        body.setInnerBrokerId(innerBrokerId);
        body.setInnerBrokerName(innerBrokerName);
        body.setPhoneType(phoneType);
        toSubscribe(getClient().brokerRecommendClient(body), subscriber);
    }

    public void brokerClientList(Subscriber<CRLLResponse<List<CustomListInfo>>> subscriber, String status, int pageNo) {
        // The same brokerClientList route as brokerClientListNew. This short form sends only
        // status and page, without the search and date filters.
        toSubscribe(getClient().brokerClientList(new CustomListBody(status, pageNo)), subscriber);
    }

    public void brokerClientListNew(Subscriber<CRLLResponse<List<CustomListInfo>>> subscriber, String status, int pageNo,
                                    String nameOrPhone, String startTime, String endTime, String projectId) {
        // The extended form adds name or phone, a start and end time and a project to the body.
        toSubscribe(getClient().brokerClientList(new CustomListBody(status, pageNo, nameOrPhone, startTime, endTime, projectId)), subscriber);
    }

    public void queryClientStatusByOrgId(Subscriber<CRLLResponse<List<OrgCustom>>> subscriber, String status, int pageNo) {
        // The same route as the New variant below, which adds the name or phone, date range and
        // project filters.
        toSubscribe(getClient().queryClientStatusByOrgId(new SubOrgCustomListBody(status, pageNo)), subscriber);
    }

    public void queryClientStatusByOrgIdNew(Subscriber<CRLLResponse<List<OrgCustom>>> subscriber, String status, int pageNo,
                                            String nameOrPhone, String startTime, String endTime, String projectId) {
        toSubscribe(getClient().queryClientStatusByOrgId(new SubOrgCustomListBody(status, pageNo, nameOrPhone, startTime, endTime, projectId)), subscriber);
    }

    public void queryClientList(Subscriber<CRLLResponse<List<SearchCustomInfo>>> subscriber, String clientName, int pageNo) {
        toSubscribe(getClient().queryClientList(new SearchCustomBody(clientName, pageNo)), subscriber);
    }

    public void getBrokerClientinfo(Subscriber<CRLLResponse<CustomDetailInfo>> subscriber, String clientId, String status) {
        // status is sent together with clientId.
        toSubscribe(getClient().getBrokerClientinfo(new CustomDetailBody(clientId, status)), subscriber);
    }

    public void getChildOrgBroker(Subscriber<CRLLResponse<List<AssignCustomer>>> subscriber, String orgId) {
        toSubscribe(getClient().getChildOrgBroker(orgId), subscriber);
    }

    /**
     * The route answers with a CRLLResponse, which callers read as the BaseResponse it extends.
     */
    public void assignCustomer(Subscriber<? super CRLLResponse<BaseResponse>> subscriber, JsonObject jsonObject) {
        toSubscribe(getClient().assignCustomer(jsonObject), subscriber);
    }

    public void getFollowType(Subscriber<CRLLResponse<List<FollowStyleBean>>> subscriber) {
        toSubscribe(getClient().getFollowType(), subscriber);
    }

    public void addClientFollowUp(Subscriber<CRLLResponse<BaseResponse>> subscriber, String clientId, String phone,
                                  String brokerId, String buildingId, String followType, String followTypeValue,
                                  String bookingDate, String content) {
        // The eight strings go into AddFollowUp in the same order as this method's parameters.
        toSubscribe(getClient().addClientFollowUp(new AddFollowUp(clientId, phone, brokerId, buildingId,
                followType, followTypeValue, bookingDate, content)), subscriber);
    }

    public void getClientFollowUpList(Subscriber<CRLLResponse<List<FollowDetail>>> subscriber, int pageNo, String clientId) {
        // The same JSON paging shape as getNewsList, keyed by clientId.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("clientId", clientId);
        jsonObject.addProperty("pageNo", pageNo);
        jsonObject.addProperty("pageSize", AppConfig.PAGE_SIZE);
        toSubscribe(getClient().getClientFollowUpList(jsonObject), subscriber);
    }

    public void getPointUser(Subscriber<CRLLResponse<ImportCustoms>> subscriber) {
        toSubscribe(getClient().getPointUser(), subscriber);
    }

    public void getAllPoints(Subscriber<CRLLResponse<MineScoreRes>> subscriber, String brokerId, int pageNo) {
        // This route takes the page as text, so pageNo 3 is sent as "3".
        toSubscribe(getClient().getAllPoints(brokerId, String.valueOf(pageNo)), subscriber);
    }

    public void getBrokerageSummary(Subscriber<CRLLResponse<BrokerageSummary>> subscriber) {
        toSubscribe(getClient().getBrokerageSummary(), subscriber);
    }

    public void getOrgBrokerageSummary(Subscriber<CRLLResponse<BrokerageSummary>> subscriber, String orgId, String orgType) {
        // The broker summary above takes no argument; this organisation summary names both orgId
        // and orgType.
        toSubscribe(getClient().getOrgBrokerageSummary(new OrgCommissionSummeryBody(orgId, orgType)), subscriber);
    }

    public void brokerageList(Subscriber<CRLLResponse<List<CommissonInfo>>> subscriber, String state, int pageNo) {
        // The three brokerage lists share CommissonListBody. The broker list uses the two-argument
        // constructor, which has no organisation id.
        toSubscribe(getClient().brokerageList(new CommissonListBody(state, pageNo)), subscriber);
    }

    public void getOrgBrokerageList(Subscriber<CRLLResponse<List<CommissonInfo>>> subscriber, String orgId, String state, int pageNo) {
        toSubscribe(getClient().getOrgBrokerageList(new CommissonListBody(orgId, state, pageNo)), subscriber);
    }

    public void getSubOrgBrokerageList(Subscriber<CRLLResponse<List<CommissonInfo>>> subscriber, String orgId, String state, int pageNo) {
        toSubscribe(getClient().getSubOrgBrokerageList(new CommissonListBody(orgId, state, pageNo)), subscriber);
    }

    /**
     * Broker route: brokerageIds are the ids joined with commas, sent in the path.
     */
    public void applyBrokerage(Subscriber<BaseResponse> subscriber, String brokerageIds) {
        toSubscribe(getClient().applyBrokerage(brokerageIds), subscriber);
    }

    /**
     * Organisation route: the organisation and the comma-joined ids go in the body.
     */
    public void applyBrokerage(Subscriber<BaseResponse> subscriber, String orgId, String brokerageIds) {
        toSubscribe(getClient().applyBrokerage(new OrgApplyCommision(orgId, brokerageIds)), subscriber);
    }

    public void sureBrokerage(Subscriber<BaseResponse> subscriber, String brokerageId) {
        // Confirms one brokerage through Client.sureBrokerage with a string id.
        // subOrgSureBrokerage below uses the body overload of the same name, which carries a list
        // of ids.
        toSubscribe(getClient().sureBrokerage(brokerageId), subscriber);
    }

    public void subOrgSureBrokerage(Subscriber<BaseResponse> subscriber, List<String> brokerageIdList) {
        SubOrgSureCommisionBody body = new SubOrgSureCommisionBody();
        body.setBrokerageIdList(brokerageIdList);
        toSubscribe(getClient().sureBrokerage(body), subscriber);
    }

    public void getOrgFirstDetail(Subscriber<CRLLResponse<UserInfo>> subscriber) {
        // No organisation is named here. The two orgId variants below ask about a given
        // organisation and read the reply as UserInfo or BrokerOrg.
        toSubscribe(getClient().getOrgFirstDetail(), subscriber);
    }

    public void getOrgDetails(Subscriber<CRLLResponse<UserInfo>> subscriber, String orgId) {
        toSubscribe(getClient().getOrgDetails(orgId), subscriber);
    }

    public void getOrgDetailsWithBrokerOrg(Subscriber<CRLLResponse<BrokerOrg>> subscriber, String orgId) {
        toSubscribe(getClient().getOrgDetailsWithBrokerOrg(orgId), subscriber);
    }

    public void addChildOrg(Subscriber<BaseResponse> subscriber, JsonObject jsonObject) {
        // The caller builds the JSON, and it is sent as it stands.
        toSubscribe(getClient().addChildOrg(jsonObject), subscriber);
    }

    public void getSubOrgRankBySaleNum(Subscriber<CRLLResponse<List<SubOrgRankInfo>>> subscriber, String orgId, int pageNo) {
        // The ranking by sales for orgId. getOrgRankList below sends only a page, and
        // getSubOrgRankList sends orgId and a page in its own body class.
        toSubscribe(getClient().getSubOrgRankBySaleNum(new OrgIdBody(orgId, pageNo)), subscriber);
    }

    public void getOrgRankList(Subscriber<CRLLResponse<List<SubOrgRankInfo>>> subscriber, int pageNo) {
        PageBody pageBody = new PageBody();
        pageBody.setPageNo(pageNo);
        toSubscribe(getClient().getOrgRankList(pageBody), subscriber);
    }

    public void getSubOrgRankList(Subscriber<CRLLResponse<List<SubOrgRankInfo>>> subscriber, String orgId, int pageNo) {
        SubOrgRankBody body = new SubOrgRankBody();
        body.setOrgId(orgId);
        body.setPageNo(pageNo);
        toSubscribe(getClient().getSubOrgRankList(body), subscriber);
    }

    public void getOrgBuildingListInfo(Subscriber<CRLLResponse<List<OrgBuildingListInfo>>> subscriber, String orgId) {
        // Only the organisation id is sent; no page number is sent.
        OrgBulidingIdBody body = new OrgBulidingIdBody();
        body.setOrgId(orgId);
        toSubscribe(getClient().getOrgBuildingListInfo(body), subscriber);
    }

    public void getSubOrgTeamListByOrderOrRecommend(Subscriber<CRLLResponse<List<OrgBrokerInfo>>> subscriber, String orgId,
                                                    String status, int pageNo) {
        // orgId, status and pageNo go together in TeamListBody.
        toSubscribe(getClient().getSubOrgTeamListByOrderOrRecommend(new TeamListBody(orgId, status, pageNo)), subscriber);
    }

    public void addTeamMember(Subscriber<BaseResponse> subscriber, String superOrgId, String subOrgId, String mphone,
                              String name, String password, String wx, String qq, String email) {
        // The eight strings go into AddTeamMemberBody in parameter order, with the password as the
        // caller passed it.
        toSubscribe(getClient().addTeamMember(new AddTeamMemberBody(superOrgId, subOrgId, mphone, name, password, wx, qq, email)), subscriber);
    }

    public void setBrokerDisabledStatus(Subscriber<BaseResponse> subscriber, String brokerId, String orgId, String isDisabled) {
        DisableBorkerBody body = new DisableBorkerBody();
        body.setBrokerId(brokerId);
        body.setOrgId(orgId);
        // isDisabled is a String, sent in whatever form the caller gives it.
        body.setIsDisabled(isDisabled);
        toSubscribe(getClient().setBrokerDisabledStatus(body), subscriber);
    }

    public void queryCountByOrgId(Subscriber<CRLLResponse<String>> subscriber, String orgId) {
        // orgId is passed straight to the route, and the count comes back typed as a String.
        toSubscribe(getClient().queryCountByOrgId(orgId), subscriber);
    }
}
