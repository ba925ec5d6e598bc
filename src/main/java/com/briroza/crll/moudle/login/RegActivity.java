/*
 * Runs the phone-number registration screen: the user fills in phone, verification code, nickname,
 * password twice, city and an optional broker tag, then submits. Requesting an SMS or voice code
 * starts a shared 60-second countdown that locks both request buttons, and a failed request
 * cancels it and restores the buttons. Submission validates locally, then picks voice or SMS
 * verification by code length. Only a successful check triggers register, which stores the user,
 * token and login state, posts a login event and closes the screen. City and tag choices come from
 * lazily built wheel pickers and are held in cityInfo and the brokerTag text view.
 */
package com.briroza.crll.moudle.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.picker.OptionPicker;

import com.briroza.crll.R;
import com.briroza.crll.base.CLMPBaseActivity;
import com.briroza.crll.config.AppConfig;
import com.briroza.crll.constant.Constant;
import com.briroza.crll.constant.EventBusType;
import com.briroza.crll.entity.BrokerTag;
import com.briroza.crll.entity.CityInfo;
import com.briroza.crll.entity.EventbusMessage;
import com.briroza.crll.entity.UserInfo;
import com.briroza.crll.manager.CityManager;
import com.briroza.crll.manager.ConfigManager;
import com.briroza.crll.manager.LoginManager;
import com.briroza.crll.manager.UserManager;
import com.briroza.crll.moudle.units.WebViewActivity;
import com.briroza.crll.network.BaseResponse;
import com.briroza.crll.network.CRLLResponse;
import com.movitech.library.utils.LogUtils;
import com.movitech.library.utils.ToastUtils;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

public class RegActivity extends CLMPBaseActivity {

    private final static String TAG = "RegActivity";

    /**
     * Seconds shown on the request buttons; onTick reads and decrements it, and every path that
     * ends or aborts the countdown resets it to 60 so the next run starts from 60 again.
     */
    private int downCount = 60;

    /**
     * Cities grouped by initial letter, loaded in initData and turned into the city picker's
     * columns the first time it opens.
     */
    private List<CityInfo> cityListAtoG, cityListHtoN, cityListOtoT, cityListUtoZ;

    /**
     * Null until getBrokerTag succeeds; onClick treats null or empty as the signal to fetch, and
     * the code-check callbacks map the shown tag name back to an id through it.
     */
    private List<BrokerTag> brokerTags;

    /**
     * City sent to register: set to CityManager's current city in initView and replaced by
     * whatever the city picker resolves.
     */
    private CityInfo cityInfo = new CityInfo();

    /**
     * Both pickers are built once on first use and then reused, so later changes to their source
     * lists do not reach them.
     */
    private AddressPicker addressPicker;

    private OptionPicker optionPicker;

    // Views are bound by RegActivity$$ViewBinder
    AutoRelativeLayout back;
    TextView title;
    AutoLinearLayout activityReg;
    AutoRelativeLayout chooseCityLayout;
    EditText phone;
    Button getAutoCodeButton;
    Button getVoiceCodeButton;
    EditText nickname;
    EditText password;
    EditText compassword;
    CheckBox cbCheck;
    TextView serviceProvision;
    Button rbLoginPasswordForget;
    EditText code;
    TextView chooseCity;
    TextView brokerTag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before binding, and binding must happen before init, because
        // the view setup reads title and password.
        setContentView(R.layout.activity_reg);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void initData() {
        setTAG(TAG);
        // showCityWheel iterates all four lists without a null check, so they must be loaded
        // before the city row is tapped.
        cityListAtoG = CityManager.getInstance().getCityForTitle("A-G");
        cityListHtoN = CityManager.getInstance().getCityForTitle("H-N");
        cityListOtoT = CityManager.getInstance().getCityForTitle("O-T");
        cityListUtoZ = CityManager.getInstance().getCityForTitle("U-Z");
    }

    @Override
    protected void initNetData() {

    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @Override
    protected void initView() {
        super.initView();
        initTransStatusBar();
        title.setText(R.string.title_reg);
        // Preloads the city used by register until the picker replaces it.
        cityInfo = CityManager.getInstance().getCurrentCity();

        // The hint shows the password format text held in ConfigManager's config.
        password.setHint(ConfigManager.getINSTANCE().getConfig().getPassword_Formate());
    }

    /**
     * Single handler for every listener the view binder installs, dispatched by view id; the
     * registration button's id is rb_login_password_forget, which leads to doReg.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.choose_city_layout:
                showCityWheel();
                break;
            case R.id.get_auto_code_button:
                doRecivedms();
                break;
            case R.id.get_voice_code_button:
                doRecivedVoicems();
                break;
            case R.id.rb_login_password_forget:
                doReg();
                break;
            case R.id.service_provision:
                Intent intent = new Intent(this, WebViewActivity.class);
                // Opens the terms page in WebViewActivity, passing the page address and title
                // under the URL and TITLE extra keys.
                intent.putExtra("URL", AppConfig.getBaseH5() + "xieyi.html");
                intent.putExtra("TITLE", getString(R.string.service_provision));
                startActivity(intent);
                break;
            case R.id.choose_broker_tag_layout:
                // Tags load lazily: with none yet, getBrokerTag(true) fetches them and opens the
                // wheel on success; otherwise the cached list is shown at once.
                if (brokerTags == null || brokerTags.isEmpty()) {
                    getBrokerTag(true);
                } else {
                    showBrokerTagWheel();
                }

                break;

        }

    }

    /**
     * Builds the picker only once: a single hidden province whose cities are the letter groups and
     * whose counties are the real cities, so the user picks a group, then a city.
     */
    private void showCityWheel() {
        if (addressPicker == null) {
            ArrayList<Province> data = new ArrayList<Province>();

            ArrayList<City> cities = new ArrayList<City>();


            City agCity = new City();
            ArrayList<County> agCounties = new ArrayList<County>();
            for (CityInfo cityInfo : cityListAtoG) {
                County county = new County();
                county.setAreaId(cityInfo.getId());
                county.setAreaName(cityInfo.getName());
                agCounties.add(county);
            }
            // A group with no cities is left out, so no empty column is offered; for example, if
            // H-N is empty the groups shown are A-G, O-T and U-Z.
            if (!cityListAtoG.isEmpty()) {
                agCity.setAreaName("A-G");
                agCity.setCounties(agCounties);
                cities.add(agCity);
            }

            City hnCity = new City();
            ArrayList<County> hnCounties = new ArrayList<County>();
            for (CityInfo cityInfo : cityListHtoN) {
                County county = new County();
                county.setAreaId(cityInfo.getId());
                county.setAreaName(cityInfo.getName());
                hnCounties.add(county);
            }
            if (!cityListHtoN.isEmpty()) {
                hnCity.setAreaName("H-N");
                hnCity.setCounties(hnCounties);
                cities.add(hnCity);
            }

            City otCity = new City();
            ArrayList<County> otConunties = new ArrayList<County>();
            for (CityInfo cityInfo : cityListOtoT) {
                County county = new County();
                county.setAreaId(cityInfo.getId());
                county.setAreaName(cityInfo.getName());
                otConunties.add(county);
            }
            if (!cityListOtoT.isEmpty()) {
                otCity.setAreaName("O-T");
                otCity.setCounties(otConunties);
                cities.add(otCity);
            }

            City uzCity = new City();
            ArrayList<County> uzCounties = new ArrayList<County>();
            for (CityInfo cityInfo : cityListUtoZ) {
                County county = new County();
                county.setAreaId(cityInfo.getId());
                county.setAreaName(cityInfo.getName());
                uzCounties.add(county);
            }
            if (!cityListUtoZ.isEmpty()) {
                uzCity.setAreaName("U-Z");
                uzCity.setCounties(uzCounties);
                cities.add(uzCity);
            }

            Province province = new Province();
            province.setCities(cities);
            data.add(province);

            addressPicker = new AddressPicker(this, data);

            addressPicker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
                @Override
                public void onAddressPicked(Province province, City city, County county) {
                    LogUtils.d(city + " " + county.getAreaName());
                    // The listener uses only the picked county's name, so the CityInfo is looked
                    // up again by name; the area id set on the county is not read here.
                    cityInfo = CityManager.getInstance().getCityInfoForName(county.getAreaName());
                    chooseCity.setText(county.getAreaName());
                }
            });
            addressPicker.setCancelTextColor(getResources().getColor(R.color.colorPrimary));
            addressPicker.setSubmitTextColor(getResources().getColor(R.color.colorPrimary));
            // Hides the single synthetic province column so only the group and city wheels show.
            addressPicker.setHideProvince(true);
        }
        addressPicker.show();

    }


    /**
     * Requests an SMS code; the countdown is already running when this is called, so both failure
     * paths undo it.
     */
    private void getSmsCode(String phone) {
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // On network failure, stop the timer, re-enable and relabel both buttons, and
                // reset downCount so a retry starts a fresh 60-second count.
                downCountTask.cancel();
                getVoiceCodeButton.setClickable(true);
                getAutoCodeButton.setClickable(true);
                getVoiceCodeButton.setText(R.string.btn_reg_voice_verify);
                getAutoCodeButton.setText(R.string.btn_reg_get_verify);
                downCount = 60;

                ToastUtils.showToast(context, getString(R.string.server_error));
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                // checkResult decides whether the server accepted the request; a rejection rolls
                // the countdown back as onError does, while success only shows the server message
                // and leaves the countdown running.
                if (!getNetHandler().checkResult(RegActivity.this, baseResponse)) {
                    downCountTask.cancel();
                    getVoiceCodeButton.setClickable(true);
                    getAutoCodeButton.setClickable(true);
                    getVoiceCodeButton.setText(R.string.btn_reg_voice_verify);
                    getAutoCodeButton.setText(R.string.btn_reg_get_verify);
                    downCount = 60;
                    return;
                }
                ToastUtils.showToast(context, baseResponse.getMessage());

            }
        };
        getNetHandler().getSmsCode(subscriber, phone, "0");
    }


    /**
     * Voice-code counterpart of getSmsCode, with the same rollback on failure; only the network
     * call differs.
     */
    private void getVoiceCode(String phone) {
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                downCountTask.cancel();
                getVoiceCodeButton.setClickable(true);
                getAutoCodeButton.setClickable(true);
                getVoiceCodeButton.setText(R.string.btn_reg_voice_verify);
                getAutoCodeButton.setText(R.string.btn_reg_get_verify);
                downCount = 60;

                ToastUtils.showToast(context, getString(R.string.server_error));
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                if (!getNetHandler().checkResult(RegActivity.this, baseResponse)) {
                    downCountTask.cancel();
                    getVoiceCodeButton.setClickable(true);
                    getAutoCodeButton.setClickable(true);
                    getVoiceCodeButton.setText(R.string.btn_reg_voice_verify);
                    getAutoCodeButton.setText(R.string.btn_reg_get_verify);
                    downCount = 60;
                    return;
                }
                ToastUtils.showToast(context, baseResponse.getMessage());

            }
        };
        getNetHandler().getVoiceCode(subscriber, phone, "0");
    }

    /**
     * Verifies the typed SMS code and, only if the server accepts it, registers with the form's
     * current values rather than the arguments passed here.
     */
    private void checkSmsCode(String phonenumeber, String aurocode) {
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast(context, getString(R.string.server_error));
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                if (!getNetHandler().checkResult(RegActivity.this, baseResponse)) {
                    return;
                }
                // Fields are read again when the callback runs, so edits made while the check was
                // in flight are what get registered.
                String phoneNumber = phone.getText().toString().trim();
                String nickName = nickname.getText().toString().trim();
                String passWord = password.getText().toString().trim();
                String mBrokerTag = brokerTag.getText().toString().trim();
                String cityId = cityInfo.getId();

                // The tag id stays empty when no tags are loaded or none has a matching name; if
                // several tags share the name, the last match wins because the loop does not
                // break.
                String tagId = "";
                // The tag is optional, so the tags may never have been loaded.
                if (brokerTags != null) {
                    for (BrokerTag tag : brokerTags) {
                        if (tag.getTagName().equals(mBrokerTag)) {
                            tagId = tag.getId();
                        }
                    }
                }

                register(phoneNumber, passWord, nickName, cityId, tagId);
            }
        };
        getNetHandler().checkSmsCode(subscriber, phonenumeber, "0", aurocode);
    }

    /**
     * Same flow as checkSmsCode but against the voice-code check; doReg chooses between the two by
     * code length.
     */
    private void checkVoiceCode(String phonenumeber, String aurocode) {
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast(context, getString(R.string.server_error));
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                if (!getNetHandler().checkResult(RegActivity.this, baseResponse)) {
                    return;
                }
                String phoneNumber = phone.getText().toString().trim();
                String nickName = nickname.getText().toString().trim();
                String passWord = password.getText().toString().trim();
                String mBrokerTag = brokerTag.getText().toString().trim();
                String cityId = cityInfo.getId();

                String tagId = "";
                // The tag is optional, so the tags may never have been loaded.
                if (brokerTags != null) {
                    for (BrokerTag tag : brokerTags) {
                        if (tag.getTagName().equals(mBrokerTag)) {
                            tagId = tag.getId();
                        }
                    }
                }

                register(phoneNumber, passWord, nickName, cityId, tagId);
            }
        };
        getNetHandler().checkVoiceCode(subscriber, phonenumeber, "0", aurocode);
    }

    /**
     * Final step, reached only from a successful code check; it sends the guest id along with the
     * form data.
     */
    private void register(String phone, String password, String nickName, String cityId, String brokerTagId) {

        Subscriber<CRLLResponse<UserInfo>> subscriber = new Subscriber<CRLLResponse<UserInfo>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast(context, getString(R.string.server_error));
            }

            @Override
            public void onNext(CRLLResponse<UserInfo> userInfoCRLLResponse) {
                // On success, user info, token, login flag and personal identity are stored before
                // LOGIN_PRO is posted, so the session is in place when the event goes out; then
                // the screen closes.
                if (!getNetHandler().checkResult(RegActivity.this, userInfoCRLLResponse)) {
                    return;
                }
                ToastUtils.showToast(context, userInfoCRLLResponse.getMessage());
                UserInfo userInfo = userInfoCRLLResponse.getObjValue();
                UserManager.getInstance().setUserInfo(userInfo);
                String token = userInfoCRLLResponse.getParamMap().getToken();
                UserManager.getInstance().setToken(token);
                LoginManager.getInstance().setLogin(true);
                UserManager.getInstance().setIdentity(Constant.PERSONAL);
                EventBus.getDefault().post(new EventbusMessage(EventBusType.LOGIN_PRO));
                finish();
            }
        };
        String guestId = UserManager.getInstance().getGuestid();
        getNetHandler().register(subscriber, guestId, phone, password, nickName, cityId, brokerTagId);
    }


    /**
     * Drives the request-button labels; the number shown comes from downCount, not from the
     * timer's remaining milliseconds.
     */
    class DownCountTask extends CountDownTimer {

        public DownCountTask(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // The guard stops the label from reaching 0s or going negative if ticks outnumber the
            // 60 counts.
            if (downCount <= 0)
                return;
            // Post-decrement: the first tick shows 60s and leaves downCount at 59, so the labels
            // run 60s, 59s and downward, one per tick.
            int count = downCount--;
            getAutoCodeButton.setText(count + "s");
            getVoiceCodeButton.setText(count + "s");
        }

        @Override
        public void onFinish() {
            // Restores both buttons, then shows only the SMS button and hides the voice one, and
            // resets downCount for the next run.
            getAutoCodeButton.setClickable(true);
            getVoiceCodeButton.setClickable(true);
            getAutoCodeButton.setText(R.string.btn_reg_get_verify);
            getVoiceCodeButton.setText(R.string.btn_reg_voice_verify);
            getAutoCodeButton.setVisibility(View.VISIBLE);
            getVoiceCodeButton.setVisibility(View.GONE);
            downCount = 60;
        }
    }

    /**
     * Created anew by each startDownCount; the request callbacks cancel the latest instance.
     */
    private DownCountTask downCountTask;

    /**
     * Both buttons become unclickable first, which blocks further requests until onFinish or a
     * failed request restores them; 60 * 1000 ms with 1000 ms ticks gives about one tick per
     * second for a minute.
     */
    private void startDownCount() {
        getAutoCodeButton.setClickable(false);
        getVoiceCodeButton.setClickable(false);
        downCountTask = new DownCountTask(60 * 1000, 1000);
        downCountTask.start();
    }


    /**
     * Only an empty phone number is rejected here; its format is not checked locally. The
     * countdown starts before the request, so the buttons lock at once.
     */
    private void doRecivedms() {
        String tel = phone.getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            ToastUtils.showToast(context, getString(R.string.toast_phone_error));
            return;
        }
        startDownCount();
        getSmsCode(tel);

    }

    /** 无验证的重新发送语音验证码 */
    private void doRecivedVoicems() {
        // Same as doRecivedms, but requests a voice code.
        String tel = phone.getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            ToastUtils.showToast(context, getString(R.string.toast_phone_error));
            return;
        }
        startDownCount();
        getVoiceCode(tel);

    }

    /**
     * Submit path: the local checks run in order (required fields and matching passwords, nickname
     * characters, terms checkbox), and each stops with a toast; only then does a server code check
     * start.
     */
    private void doReg() {
        String phoneNumber = phone.getText().toString().trim();
        String auotCode = code.getText().toString().trim();
        String nickName = nickname.getText().toString().trim();
        String passWord = password.getText().toString().trim();
        String comPassWord = compassword.getText().toString().trim();
        String choosecity = chooseCity.getText().toString().trim();
        String tag = brokerTag.getText().toString().trim();

        if (!checkParameter(phoneNumber, auotCode, nickName, passWord, comPassWord, choosecity, tag)) {
            return;
        }
        if (!nameValidate(nickName)) {
            ToastUtils.showToast(context, "昵称不支持特殊符号");
            return;
        }
        if (!cbCheck.isChecked()) {
            ToastUtils.showToast(context, "请同意《服务条款》");
            return;
        }

        // Code length selects the check: a 4-character code such as 1234 goes to voice
        // verification, and any other length, e.g. 123456, goes to SMS.
        if (auotCode.length() == 4) {
            checkVoiceCode(phoneNumber, auotCode);
        } else {
            checkSmsCode(phoneNumber, auotCode);
        }

    }


    /**
     * All inputs arrive trimmed, so fields holding only spaces count as empty. The tag argument
     * takes no part in the checks, so an empty broker tag passes.
     */
    private boolean checkParameter(String phoneNumber, String auotCode, String nickName, String passWord, String comPassWord, String choosecity, String tag) {
        if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(auotCode) || TextUtils.isEmpty(nickName) || TextUtils.isEmpty(passWord) || TextUtils.isEmpty(comPassWord) || TextUtils.isEmpty(choosecity)) {
            ToastUtils.showToast(this, getString(R.string.error_input));
            return false;
        }
        // Exact, case-sensitive comparison; for example abc1 and ABC1 are rejected as different.
        if (!passWord.equals(comPassWord)) {
            ToastUtils.showToast(context, getString(R.string.hint_password_different));
            return false;
        }
        return true;
    }


    /**
     * With isShow true the wheel opens after loading; with false the first tag's name is put into
     * the broker tag field as a default instead.
     */
    private void getBrokerTag(final boolean isShow) {
        showLoadingDialog();
        Subscriber<CRLLResponse<List<BrokerTag>>> subscriber = new Subscriber<CRLLResponse<List<BrokerTag>>>() {
            @Override
            public void onCompleted() {
                // The loading dialog is dismissed on completion or on error; a rejected or empty
                // result just returns from onNext and leaves dismissal to onCompleted.
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
                ToastUtils.showToast(context, getString(R.string.server_error));
                LogUtils.d(e.getMessage());
            }

            @Override
            public void onNext(CRLLResponse<List<BrokerTag>> listCRLLResponse) {
                if (!getNetHandler().checkResult(RegActivity.this, listCRLLResponse)) {
                    return;
                }
                // The cached list is replaced even when the result is null or empty, so the next
                // tap on the tag row fetches again.
                brokerTags = listCRLLResponse.getObjValue();
                if (brokerTags == null || brokerTags.isEmpty()) {
                    ToastUtils.showToast(context, "未获取到经纪人");
                    return;
                }
                if (isShow) {
                    showBrokerTagWheel();
                } else {
                    brokerTag.setText(brokerTags.get(0).getTagName());
                }
            }
        };
        getNetHandler().getBrokerTag(subscriber);
    }

    /**
     * Needs a non-null brokerTags; callers reach this only with a non-empty list, and picker items
     * follow the list's order.
     */
    private void showBrokerTagWheel() {
        if (optionPicker == null) {
            String[] dataList = new String[brokerTags.size()];
            int i = 0;
            for (BrokerTag brokerTag : brokerTags) {
                String tag = brokerTag.getTagName();
                dataList[i] = tag;
                i++;
            }
            optionPicker = new OptionPicker(this, dataList);
            optionPicker.setCancelTextColor(getResources().getColor(R.color.colorPrimary));
            optionPicker.setSubmitTextColor(getResources().getColor(R.color.colorPrimary));
            optionPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                @Override
                public void onOptionPicked(int i, String s) {
                    // Only the display name is stored; the tag's id is recovered by name in the
                    // code-check callbacks.
                    brokerTag.setText(s);
                }
            });
        }
        optionPicker.show();
    }


    public boolean nameValidate(String name) {

        String reg = "^[\\u4e00-\\u9fa5a-zA-Z0-9]+$";
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(name);
        return m.matches();
    }
}
