/*
 * Runs a startup chain of network calls and then opens either the guide or the main screen.
 * initData asks for push permission and fetches config. When that call ends, with or without an
 * error, it registers a guest if nobody is logged in, otherwise it loads cities. The guest call
 * also ends in the city load. When the city load ends, a version check picks the guide or home
 * screen. The choice is posted to a main-thread Handler, which starts the target activity with
 * isGoMessage and finishes the splash.
 */
package com.briroza.crll.moudle.init;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;

import cn.jpush.android.api.JPushInterface;

import com.briroza.crll.base.CLMPBaseActivity;
import com.briroza.crll.constant.Constant;
import com.briroza.crll.entity.CityClassify;
import com.briroza.crll.entity.CityInfo;
import com.briroza.crll.manager.CityManager;
import com.briroza.crll.manager.ConfigManager;
import com.briroza.crll.manager.LoginManager;
import com.briroza.crll.manager.UserManager;
import com.briroza.crll.moudle.main.MainActivity;
import com.briroza.crll.network.BaseResponse;
import com.briroza.crll.network.CRLLResponse;
import com.briroza.crll.network.ParamMap;
import com.movitech.library.utils.AppUtils;
import com.movitech.library.utils.LogUtils;
import com.movitech.library.utils.MD5Utils;
import com.movitech.library.utils.SPUtils;

import java.util.List;

import rx.Subscriber;

public class SplashActivity extends CLMPBaseActivity {

    /**
     * Message codes for RecycleHandler; each maps to one navigation method.
     */
    private static final int HANDLER_GO_HOME = 4096;
    private static final int HANDLER_GO_GUIDE = 4097;

    private static final int DELAY_TIME = 2000;
    private static final String TAG = "SplashActivity";

    private boolean isGoMessage = false;

    protected Handler mHandler;

    private ProgressDialog progressDialog;
    private String downloadUrl = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before init() because the network callbacks started from initData post to it;
        // the no-argument Handler binds to this thread's Looper.
        mHandler = new RecycleHandler();
        init();
        resetStatusBar();
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        setTAG(TAG);
        JPushInterface.requestPermission(getApplicationContext());
        // Starts the chain; nothing else here triggers navigation.
        getConfInfos();
    }

    protected void resetStatusBar() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            // Any failure while setting the flags is ignored, so startup goes on with normal
            // system bars.
            try{
                Window window = getWindow();
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
            }catch (Exception e){

            }
        }
    }

    private void goHome(){
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("isGoMessage", isGoMessage);
        startActivity(intent);
        finish();
    }

    private void goGuide(){
        Intent intent = new Intent(this, GuideActivity.class);
        intent.putExtra("isGoMessage", isGoMessage);
        startActivity(intent);
        finish();
    }

    /**
     * This also writes the running version code and name to preferences before it returns, so only
     * the first call after an upgrade can return true. Example: stored code 0 and name null, app
     * at code 5 named "2.0": the names differ and 5 > 0, so true. A second call finds 5 and "2.0"
     * stored and returns false. Both the name must differ and the code must rise.
     */
    protected boolean isFirstEnterThisVerison() {
        final int version = (Integer) SPUtils.get(context, "saved_version_code", 0);
        final String versionName = (String) SPUtils.get(context, "saved_version_name", null);
        final int _version = AppUtils.getVersionCode(this);
        final String _versionName = AppUtils.getVersionName(this);
        Log.d(TAG,"originVersion = " + version + " ,localVersion = " + _version);
        SPUtils.put(context, "saved_version_code", _version);
        SPUtils.put(context, "saved_version_name", _versionName);
        return !TextUtils.equals(versionName, _versionName) && _version > version;
    }

    /**
     * Handles navigation on the Looper thread the Handler was created on, apart from the Rx
     * callback threads.
     */
    private class RecycleHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_GO_HOME:
                    goHome();
                    break;
                case HANDLER_GO_GUIDE:
                    goGuide();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected boolean isShowUpdateDialog() {
        return false;
    }

    private void addGuest() {
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                // Rx sends either onCompleted or onError to a subscriber, never both, so the city
                // load starts once whether or not guest registration succeeded.
                getCitys();
            }

            @Override
            public void onError(Throwable e) {
                getCitys();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                try {
                    // If the response fails checkResult, the token and guest ID stay untouched,
                    // but onCompleted still moves on to getCitys.
                    if (!getNetHandler().checkResult(SplashActivity.this, baseResponse)) {
                        return;
                    }
                    String token = baseResponse.getParamMap().getToken();
                    UserManager.getInstance().setToken(token);
                    String guestId = baseResponse.getParamMap().getGuestId();
                    UserManager.getInstance().setGuestid(guestId);
                    // The user is marked as a visitor only after both the token and the guest ID
                    // are stored.
                    UserManager.getInstance().setIdentity(Constant.VISITOR);
                    LogUtils.d("addGuest token received");
                } catch (Exception e) {

                }
            }
        };
        // Sign is the upper-case MD5 of the API secret key plus a fixed salt
        String sign = "";
        try {
            // Any exception while reading the config key or hashing is swallowed, so the guest
            // request is still sent.
            String key = ConfigManager.getINSTANCE().getConfig().getApi_Secret_Key();
            sign = MD5Utils.encodeMD5(key + "SIGN_SALT").toUpperCase();
        } catch (Exception e) {

        }

        // The push registration ID goes with the sign so the guest is tied to this device's push
        // channel.
        getNetHandler().addGuest(subscriber, JPushInterface.getRegistrationID(context), sign);
    }

    private void getCitys() {
        Subscriber<CRLLResponse<CityClassify>> subscriber = new Subscriber<CRLLResponse<CityClassify>>() {
            @Override
            public void onCompleted() {
                // Runs the version check on either terminal callback, so the app leaves the splash
                // even when the city load fails.
                if (isFirstEnterThisVerison()) {
                    mHandler.sendEmptyMessage(HANDLER_GO_GUIDE);
                } else {
                    mHandler.sendEmptyMessage(HANDLER_GO_HOME);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (isFirstEnterThisVerison()) {
                    mHandler.sendEmptyMessage(HANDLER_GO_GUIDE);
                } else {
                    mHandler.sendEmptyMessage(HANDLER_GO_HOME);
                }
            }

            @Override
            public void onNext(CRLLResponse<CityClassify> listCRLLResponse) {
                try {
                    if (!getNetHandler().checkResult(SplashActivity.this, listCRLLResponse)) {
                        return;
                    }
                    LogUtils.d("getCitys " + listCRLLResponse.getObjValue());

                    List<CityInfo> agCityInfos = listCRLLResponse.getObjValue().getA_g();
                    List<CityInfo> hnCityInfos = listCRLLResponse.getObjValue().getH_n();
                    List<CityInfo> otCityInfos = listCRLLResponse.getObjValue().getO_t();
                    List<CityInfo> uzCityInfos = listCRLLResponse.getObjValue().getU_z();
                    List<CityInfo> hotCityInfos = listCRLLResponse.getObjValue().getHot();

                    // The stored table is cleared when any of the four letter groups is present,
                    // even as an empty list. The hot list alone never clears it. Example: a null
                    // A-G list and an empty H-N list still clear the table, yet nothing is
                    // inserted for either.
                    if (agCityInfos != null || hnCityInfos != null || otCityInfos != null || uzCityInfos != null)
                        CityManager.getInstance().deleteCityInfoTable();

                    // Each non-empty list is stored under its group label; lists that are null or
                    // empty are skipped.
                    if (hotCityInfos != null && !hotCityInfos.isEmpty())
                        CityManager.getInstance().insertCItyInfo(hotCityInfos, "HOT");

                    if (agCityInfos != null && !agCityInfos.isEmpty())
                        CityManager.getInstance().insertCItyInfo(agCityInfos, "A-G");

                    if (hnCityInfos != null && !hnCityInfos.isEmpty())
                        CityManager.getInstance().insertCItyInfo(hnCityInfos, "H-N");

                    if (otCityInfos != null && !otCityInfos.isEmpty())
                        CityManager.getInstance().insertCItyInfo(otCityInfos, "O-T");

                    if (uzCityInfos != null && !uzCityInfos.isEmpty())
                        CityManager.getInstance().insertCItyInfo(uzCityInfos, "U-Z");

                } catch (Exception e) {
                    // A parse or storage failure is only logged, so navigation in onCompleted
                    // still happens.
                    LogUtils.d("getCitys " + e.getMessage());
                }
            }
        };
        getNetHandler().getCitys(subscriber);
    }

    private void getConfInfos() {
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                // Whichever terminal callback fires, not-logged-in users go through guest
                // registration first; logged-in users go straight to the city load.
                if (!LoginManager.getInstance().isLogin()) {
                    addGuest();
                } else {
                    getCitys();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!LoginManager.getInstance().isLogin()) {
                    addGuest();
                } else {
                    getCitys();
                }
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                // Config is saved only when the response carries a param map. addGuest later reads
                // the API key from this config to build its sign.
                ParamMap paramMap = baseResponse.getParamMap();
                if (paramMap != null) {
                    ConfigManager configManager = ConfigManager.getINSTANCE();
                    // The image host is stored separately as well as inside the full config.
                    configManager.setImgHost(paramMap.getIMG_HOST());
                    configManager.setConfig(paramMap);
                }
            }
        };
        getNetHandler().getConfInfos(subscriber);
    }
}
