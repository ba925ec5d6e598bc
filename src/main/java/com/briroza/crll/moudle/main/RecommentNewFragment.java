/*
 * Screen for recommending a client: name, phone (domestic or international), intended city,
 * intended building, an optional internal broker and a note. The choices cascade. The city comes
 * from a local picker built from CityManager's letter groups; buildings are fetched for the chosen
 * city and brokers for the chosen building, and picking a higher level clears the lower ones. Text
 * watchers re-run allEdit to enable or grey out the submit button. Submitting requires a login,
 * posts through the base class's net handler and clears the form on success. Preset values can
 * arrive in the "recomment" argument or in an EventBus RECOMMENT message, and a contact pick can
 * fill the name and phone.
 */
package com.briroza.crll.moudle.main;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.picker.OptionPicker;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.briroza.crll.R;
import com.briroza.crll.base.CLMPBaseActivity;
import com.briroza.crll.base.CLMPBaseFragment;
import com.briroza.crll.common.utils.Utils;
import com.briroza.crll.constant.EventBusType;
import com.briroza.crll.entity.Adviser;
import com.briroza.crll.entity.BuildingRespose;
import com.briroza.crll.entity.CityInfo;
import com.briroza.crll.entity.EventbusMessage;
import com.briroza.crll.entity.IntentionBuild;
import com.briroza.crll.entity.RecommentMessage;
import com.briroza.crll.manager.CityManager;
import com.briroza.crll.manager.LoginManager;
import com.briroza.crll.manager.UserManager;
import com.briroza.crll.moudle.login.LoginActivity;
import com.briroza.crll.network.BaseResponse;
import com.briroza.crll.network.CRLLResponse;
import com.movitech.library.utils.LogUtils;
import com.movitech.library.utils.ToastUtils;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class RecommentNewFragment extends CLMPBaseFragment {

    private static final String TAG = "RecommentNewFragment";

    /**
     * View fields assigned by RecommentNewFragment$$ViewBinder; they are null before bind and
     * again after onDestroyView.
     */
    EditText customName;
    ImageView contact;
    EditText customPhone;
    EditText cityName;
    EditText internal_broker;
    View internal_broker_layout;
    AutoRelativeLayout cityNameLayout;
    AutoRelativeLayout tel_location_layout;
    TextView custom_phone_location ;
    EditText intentionName;
    AutoRelativeLayout intentionNameLayout;
    EditText mark;
    View recommentButton;
    CheckBox cb_check;
    TextView title;
    View back;

    private List<Adviser> adviserList;
    private List<BuildingRespose> buildingResposes;
    /**
     * The three selections are the real form state. allEdit, onClick and the submit path read
     * these objects, not the text in the EditTexts, which only displays their names.
     */
    private CityInfo selectCityInfo;
    private BuildingRespose selectBuild;
    private Adviser selectAdviser;

    /**
     * Loaded once in initData and read only by showCityWheel, which builds its picker a single
     * time. A later change in CityManager does not reach an already built picker.
     */
    private List<CityInfo> agCities;//A-G开头
    private List<CityInfo> hnCities;//H-N开头
    private List<CityInfo> otCities;//O-T开头
    private List<CityInfo> uzCities;//U-Z开头

    private AddressPicker addressPicker;
    private OptionPicker buildOptionPicker;
    private OptionPicker adviserOptionPicker ;
    private OptionPicker telLocationOptionPicker ;

    private String rememberPhone ;
    /**
     * Holds the picked index of showLocationWheel as a string. allEdit uses it to choose the phone
     * rule, and it is sent as the last argument of the recommendation request.
     */
    private  String slecetTeiLocationId = "0" ;//0国内 1国外
    /**
     * The layout is bound before init() so that the view fields are already set when init's hooks
     * use them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recomment, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    @Override
    protected void initData() {
        setTAG(TAG);
        // Each call returns the cities listed under one initial-letter group. The same four titles
        // reappear as the middle column of the city picker.
        agCities = CityManager.getInstance().getCityForTitle("A-G");
        hnCities = CityManager.getInstance().getCityForTitle("H-N");
        otCities = CityManager.getInstance().getCityForTitle("O-T");
        uzCities = CityManager.getInstance().getCityForTitle("U-Z");
    }

    @Override
    protected void initEvent() {
        // Each watcher re-evaluates allEdit and switches the button between the main and grey
        // backgrounds, keeping its enabled state in step. allEdit can also show a phone-format
        // toast, so once name, city and building are filled, typing an incomplete phone shows that
        // toast on each keystroke.
        customName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if(allEdit()){
                    recommentButton.setBackgroundResource(R.drawable.button_main_bg);
                    recommentButton.setEnabled(true);
                }else{
                    recommentButton.setBackgroundResource(R.drawable.button_grey_bg);
                    recommentButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        // The phone watcher reacts in afterTextChanged rather than onTextChanged; the effect on
        // the button is the same.
        customPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(allEdit()){
                    recommentButton.setBackgroundResource(R.drawable.button_main_bg);
                    recommentButton.setEnabled(true);
                }else{
                    recommentButton.setBackgroundResource(R.drawable.button_grey_bg);
                    recommentButton.setEnabled(false);
                }
                customPhone.getText().toString().length();
            }
        });
        // cityName and intentionName are mostly filled in code: by pickers, arguments, EventBus
        // and clearInfo. Every such path assigns the selection object before calling setText, so
        // this watcher's allEdit call already sees the new selection.
        cityName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if(allEdit()){
                    recommentButton.setBackgroundResource(R.drawable.button_main_bg);
                    recommentButton.setEnabled(true);
                }else{
                    recommentButton.setBackgroundResource(R.drawable.button_grey_bg);
                    recommentButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        intentionName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if(allEdit()){
                    recommentButton.setBackgroundResource(R.drawable.button_main_bg);
                    recommentButton.setEnabled(true);
                }else{
                    recommentButton.setBackgroundResource(R.drawable.button_grey_bg);
                    recommentButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        internal_broker.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if(allEdit()){
                    recommentButton.setBackgroundResource(R.drawable.button_main_bg);
                    recommentButton.setEnabled(true);
                }else{
                    recommentButton.setBackgroundResource(R.drawable.button_grey_bg);
                    recommentButton.setEnabled(false);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The checkbox is hidden here and is also hidden in every branch of showBorkerStatus; its
        // change listener does nothing.
        cb_check.setVisibility(View.GONE);
        cb_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
    }

    /**
     * Sets the phone region label to the domestic option, which matches the initial
     * slecetTeiLocationId of "0". It then fills the default city and applies any preset values
     * passed in the arguments.
     */
    @Override
    protected void initView() {
        title.setText(getResources().getString(R.string.txt_recom_activity_main));
        custom_phone_location.setText("国内手机号码");
        cb_check.setEnabled(false);
        initCity();
        // The back button is shown only when a RecommentMessage was passed under "recomment". A
        // building is applied only when both its name and id are non-empty. The city falls back to
        // CityManager's current city, and the broker is cleared unless both of its values are
        // present. getEventBusMessage applies the same rules.
        if (getArguments() != null && getArguments().getSerializable("recomment") != null) {
            back.setVisibility(View.VISIBLE);
            RecommentMessage eventbusMessage = (RecommentMessage) getArguments().getSerializable("recomment");
            String buildName = eventbusMessage.getBuildName();
            String buildId = eventbusMessage.getBuildId();
            String cityName = eventbusMessage.getCityName();
            String cityId = eventbusMessage.getCityId();
            String adviserName = eventbusMessage.getAdviserName();
            String adviserId = eventbusMessage.getAdviserId();
            //意向楼盘
            if (!TextUtils.isEmpty(buildName) && !TextUtils.isEmpty(buildId)) {
                if (selectBuild == null) {
                    selectBuild = new BuildingRespose();
                }
                selectBuild.setId(buildId);
                selectBuild.setName(buildName);
                intentionName.setText(buildName);
            }
            //意向城市
            if (!TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(cityId)) {
                if (selectCityInfo == null) {
                    selectCityInfo = new CityInfo();
                }
                selectCityInfo.setId(cityId);
                selectCityInfo.setName(cityName);
                this.cityName.setText(cityName);
            } else {
                // Reached when the message has no usable city. This overrides whatever initCity
                // just set with the current city.
                selectCityInfo = CityManager.getInstance().getCurrentCity();
                if(selectCityInfo != null && !TextUtils.isEmpty(selectCityInfo.getName())){
                    this.cityName.setText(selectCityInfo.getName());
                }
            }
            //内部经纪人
            if (!TextUtils.isEmpty(adviserName) && !TextUtils.isEmpty(adviserId)) {
                if (selectAdviser == null) {
                    selectAdviser = new Adviser();
                }
                selectAdviser.setId(adviserId);
                selectAdviser.setName(adviserName);
                internal_broker.setText(adviserName);
            } else {
                selectAdviser = null;
                internal_broker.setText("");
            }
        }else {
            back.setVisibility(View.GONE);

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields after the base class has handled the view's destruction.
        ButterKnife.unbind(this);
    }

    /**
     * Keeps the cascade order. Brokers can be listed only once a building is chosen, and buildings
     * only once a city is chosen; otherwise a toast asks for the missing choice ("please choose
     * the intended building/city first") and nothing is requested.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.city_name:
            case R.id.city_name_layout:
                showCityWheel();
                break;
            case R.id.internal_broker:
                if (buildIsNull()) {
                    ToastUtils.showToast(getActivity(), "请先选择意向楼盘");
                    return;
                }
                getAdvisers(selectBuild.getId());
                break;
            case R.id.intention_name:
            case R.id.intention_name_layout:
                if (cityIsNull()) {
                    ToastUtils.showToast(getActivity(), "请先选择意向城市");
                    return;
                }
                getBuildingByCity(selectCityInfo.getId());
                break;
            case R.id.tel_location_layout :
                showLocationWheel();
                break ;
            case R.id.recomment_button:
                doRecommendClient();
                break;
            case R.id.contact:
                showContact();
                break;
            case R.id.back:
                getActivity().finish();
                break;
        }
    }

    /**
     * 选择手机号所在地区
     */
    private  void showLocationWheel(){
        // Index 0 is a domestic number and index 1 an international one; the label shown matches
        // the picked item.
        final String[] array = {"国内手机号码","国际手机号码"};
        telLocationOptionPicker = new OptionPicker(getActivity(),array) ;
        telLocationOptionPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                // The index becomes slecetTeiLocationId, for example "1" for the international
                // item. The phone is cleared because allEdit now applies a different rule to it.
                slecetTeiLocationId = index + "" ;
                custom_phone_location.setText(item);
                customPhone.setText("");
            }
        });
        telLocationOptionPicker.setCancelTextColor(getResources().getColor(R.color.colorPrimary));
        telLocationOptionPicker.setSubmitTextColor(getResources().getColor(R.color.colorPrimary));
        telLocationOptionPicker.show();
    }
    /**
     * 选择城市
     */
    private void showCityWheel() {
        // The picker is built on first use and reused afterwards. Its tree has one province,
        // hidden with setHideProvince, then one entry per letter group, each holding that group's
        // cities as counties. A group with no cities is left out, so if hnCities is empty the
        // middle column shows only A-G, O-T and U-Z.
        if (addressPicker == null) {
            ArrayList<Province> data = new ArrayList<>();
            ArrayList<City> cities = new ArrayList<>();
            City city = new City();
            ArrayList<County> counties = new ArrayList<>();
            for (CityInfo info : agCities) {
                County county = new County();
                county.setAreaId(info.getId());
                county.setAreaName(info.getName());
                counties.add(county);
            }
            if (!agCities.isEmpty()) {
                city.setAreaName("A-G");
                city.setCounties(counties);
                cities.add(city);
            }
            City city1 = new City();
            ArrayList<County> counties1 = new ArrayList<>();
            for (CityInfo info : hnCities) {
                County county = new County();
                county.setAreaId(info.getId());
                county.setAreaName(info.getName());
                counties1.add(county);
            }
            if (!hnCities.isEmpty()) {
                city1.setAreaName("H-N");
                city1.setCounties(counties1);
                cities.add(city1);
            }
            City city2 = new City();
            ArrayList<County> counties2 = new ArrayList<>();
            for (CityInfo info : otCities) {
                County county = new County();
                county.setAreaId(info.getId());
                county.setAreaName(info.getName());
                counties2.add(county);
            }
            if (!otCities.isEmpty()) {
                city2.setAreaName("O-T");
                city2.setCounties(counties2);
                cities.add(city2);
            }
            City city3 = new City();
            ArrayList<County> counties3 = new ArrayList<>();
            for (CityInfo info : uzCities) {
                County county = new County();
                county.setAreaId(info.getId());
                county.setAreaName(info.getName());
                counties3.add(county);
            }
            if (!uzCities.isEmpty()) {
                city3.setAreaName("U-Z");
                city3.setCounties(counties3);
                cities.add(city3);
            }
            Province province = new Province();
            province.setCities(cities);

            data.add(province);
            addressPicker = new AddressPicker(getActivity(), data);
            addressPicker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
                @Override
                public void onAddressPicked(Province province, City city, County county) {
                    LogUtils.d(city + " " + county.getAreaName());
                    // The picked name is resolved back through CityManager to get the full
                    // CityInfo with its id. The building and broker are then cleared because they
                    // belonged to the previous city.
                    selectCityInfo = CityManager.getInstance().getCityInfoForName(county.getAreaName());
                    LogUtils.d("cityInfo " + selectCityInfo.getId() + " " + selectCityInfo.getName());
                    cityName.setText(county.getAreaName());
                    selectBuild = null;
                    intentionName.setText("");
                    selectAdviser = null;
                    internal_broker.setText("");
                }
            });
            addressPicker.setCancelTextColor(getResources().getColor(R.color.colorPrimary));
            addressPicker.setSubmitTextColor(getResources().getColor(R.color.colorPrimary));
            addressPicker.setHideProvince(true);
        }
        addressPicker.show();
    }

    /**
     * 获取内部经纪人
     */
    private void getAdvisers(String buildingId) {
        ((CLMPBaseActivity) getActivity()).showLoadingDialog();
        // A loading dialog is shown before the request, and onCompleted or onError dismisses it.
        // In onNext, a response that checkResult rejects ends handling there. An empty or null
        // broker list gives a toast saying this city has no internal brokers; otherwise the broker
        // picker opens.
        Subscriber<CRLLResponse<List<Adviser>>> subscriber = new Subscriber<CRLLResponse<List<Adviser>>>() {
            @Override
            public void onCompleted() {
                ((CLMPBaseActivity) getActivity()).dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ((CLMPBaseActivity) getActivity()).dismissLoadingDialog();
                ToastUtils.showToast(UserManager.context, getString(R.string.server_error));
            }

            @Override
            public void onNext(CRLLResponse<List<Adviser>> listCRLLResponse) {
                if (!getNetHandler().checkResult(getActivity(), listCRLLResponse)) {
                    return;
                }
                List<Adviser> adviserList = listCRLLResponse.getObjValue();
                if (adviserList == null || adviserList.isEmpty()) {
                    ToastUtils.showToast(getActivity(), "该城市没有内部经纪人～～");
                } else {
                    showAdviserWheel(adviserList);
                }
            }
        };
        getNetHandler().getRealtyConsultant(subscriber, buildingId);
    }

    /**
     * 获取楼盘
     */
    private void getBuildingByCity(String cityId) {
        ((CLMPBaseActivity) getActivity()).showLoadingDialog();
        // Same dialog and response handling as getAdvisers. A non-empty result is kept in
        // buildingResposes and shown in the building picker.
        Subscriber<CRLLResponse<List<BuildingRespose>>> subscriber = new Subscriber<CRLLResponse<List<BuildingRespose>>>() {
            @Override
            public void onCompleted() {
                ((CLMPBaseActivity) getActivity()).dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ((CLMPBaseActivity) getActivity()).dismissLoadingDialog();
                ToastUtils.showToast(getActivity(), getString(R.string.server_error));
            }

            @Override
            public void onNext(CRLLResponse<List<BuildingRespose>> listCRLLResponse) {
                if (!getNetHandler().checkResult(getActivity(), listCRLLResponse)) {
                    return;
                }
                List<BuildingRespose> buildDetails = listCRLLResponse.getObjValue();
                if (buildDetails == null || buildDetails.isEmpty()) {
                    ToastUtils.showToast(getActivity(), "该城市没有楼盘～～");
                } else {
                    buildingResposes = buildDetails;
                    showBuildWheel(buildDetails);
                }
            }
        };
        // Asks for page 1 with a page size of 500, so at most the first 500 buildings of the city
        // can be offered.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("cityId", cityId);
        jsonObject.addProperty("pageNo", 1);
        jsonObject.addProperty("pageSize", 500);
        jsonObject.addProperty("type", 0);
        getNetHandler().getBuildingByCity(subscriber, jsonObject);
    }

    /**
     * 选择楼盘
     */
    private void showBuildWheel(final List<BuildingRespose> buildingResposes) {
        // Names are copied in list order, so a picked index i maps back to element i of the same
        // list. The loop variable is typed IntentionBuild, which BuildingRespose must extend or
        // implement for this to compile.
        String[] array = new String[buildingResposes.size()];
        int index = 0;
        for (IntentionBuild build : buildingResposes) {
            array[index] = build.getName();
            index++;
        }
        buildOptionPicker = new OptionPicker(getActivity(), array);
        buildOptionPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                // A new building invalidates the earlier broker choice, because brokers are listed
                // per building.
                selectBuild = buildingResposes.get(index);
                intentionName.setText(item);
                selectAdviser = null;
                internal_broker.setText("");
            }
        });
        buildOptionPicker.setCancelTextColor(getResources().getColor(R.color.colorPrimary));
        buildOptionPicker.setSubmitTextColor(getResources().getColor(R.color.colorPrimary));
        buildOptionPicker.show();
    }

    /**
     * 选择内部经纪人
     */
    private void showAdviserWheel(final List<Adviser> adviserList) {
        // Same index-to-element mapping as showBuildWheel; here Adviser elements are read as
        // IntentionBuild. Picking a broker changes nothing else.
        String[] array = new String[adviserList.size()];
        int index = 0;
        for (IntentionBuild build : adviserList) {
            array[index] = build.getName();
            index++;
        }
        adviserOptionPicker = new OptionPicker(getActivity(), array);
        adviserOptionPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                selectAdviser = adviserList.get(index);
                internal_broker.setText(item);
            }
        });
        adviserOptionPicker.setCancelTextColor(getResources().getColor(R.color.colorPrimary));
        adviserOptionPicker.setSubmitTextColor(getResources().getColor(R.color.colorPrimary));
        adviserOptionPicker.show();
    }

    /**
     * 推荐
     */
    private void doRecommendClient() {
        // Without a login, the user is told to log in first and LoginActivity opens. The form
        // contents stay as they were.
        if (!LoginManager.getInstance().isLogin()) {
            ToastUtils.showToast(getActivity(), "请先登录再推荐");

            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            return;
        }
        String customNameValue = customName.getText().toString().trim();
        String customPhoneValue = customPhone.getText().toString().trim();

        // An empty phone gets its own message first. allEdit then repeats every check, including
        // the phone rules; when it fails, its own toast may appear before the generic "number does
        // not fit the rules" one.
        if (TextUtils.isEmpty(customPhoneValue)) {
            ToastUtils.showToast(getActivity(), getString(R.string.phone_alert));
            return;
        }
        if(!allEdit()){
            ToastUtils.showToast(getActivity(),"您输入的号码不符合规则");
            return;
        }

        String markValue = mark.getText().toString().trim();

        // Once allEdit has passed, cityIsNull and buildIsNull are false, so selectBuild and
        // selectCityInfo are non-null here. The broker id and name are sent only when the broker
        // row is visible and a broker is chosen; otherwise both are sent as null.
        if (internal_broker_layout.getVisibility() == View.VISIBLE && selectAdviser != null) {
            brokerRecommendClient(selectBuild.getId(), customNameValue, customPhoneValue,
                    selectCityInfo.getId(), markValue, selectAdviser.getId(), selectAdviser.getName());
        } else {
            brokerRecommendClient(selectBuild.getId(), customNameValue, customPhoneValue,
                    selectCityInfo.getId(), markValue, null, null);

        }
    }

    /**
     * 经纪人推荐客户到指定楼盘
     */
    private void brokerRecommendClient(String recommendedBuilding, String clientName,
                                       String clientPhone, String cityId, String recommendMark, String internalBrokerId, String internalBrokerName) {
        ((CLMPBaseActivity) getActivity()).showLoadingDialog();
        // On success the form is cleared, and the server's message is shown in a one-button dialog
        // that closes on OK. Errors dismiss the loading dialog and show the generic server error
        // text.
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                ((CLMPBaseActivity) getActivity()).dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ((CLMPBaseActivity) getActivity()).dismissLoadingDialog();
                ToastUtils.showToast(getActivity(), getString(R.string.server_error));
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                if (!getNetHandler().checkResult(getActivity(), baseResponse)) {
                    return;
                }
                clearInfo();
                Utils.getDialog(getActivity(), "", baseResponse.getMessage(), getString(R.string.ok), "",
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        };
        // The recommending broker is the logged-in user; doRecommendClient has already checked the
        // login.
        String brokerId = UserManager.getInstance().getUserInfo().getId();
        LogUtils.d("recommendedBuilding " + recommendedBuilding + " brokerId " + brokerId +
                " clientName " + clientName + " clientPhone " + clientPhone + " cityId " + cityId +
                " recommendMark " + recommendMark);
        getNetHandler().brokerRecommendClient(subscriber, brokerId, recommendedBuilding,
                clientName, clientPhone, cityId, recommendMark, internalBrokerId, internalBrokerName , slecetTeiLocationId);
    }

    /**
     * Resets all inputs and selections but keeps the phone region choice. The city stays empty
     * until initCity runs again on the next onHiddenChanged(false).
     */
    private void clearInfo() {
        customName.setText("");
        customPhone.setText("");
        cityName.setText("");
        selectCityInfo = null;
        intentionName.setText("");
        selectBuild = null;
        internal_broker.setText("");
        selectAdviser = null;
        mark.setText("");
    }

    private void showContact() {
        int rst = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS);
        // -1 is PackageManager.PERMISSION_DENIED. On a grant, onRequestPermissionsResult (code
        // 20002) calls this again, which then opens the picker.
        if (-1 == rst) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_CONTACTS},
                    20002);
        } else {
            requestContactSuccess();
        }
    }

    /**
     * Tries the contact picker of the dialer package first, then the contacts package, then any
     * app that handles ACTION_PICK on contacts. startActivityForResult throws
     * ActivityNotFoundException when the targeted package cannot handle the intent, which moves on
     * to the next attempt. The request code is 0.
     */
    public void requestContactSuccess() {
        try {
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
                    .setPackage("com.android.dialer"), 0);
        } catch (Exception e){
            try{
                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
                        .setPackage("com.android.contacts"), 0);
            } catch (Exception e1){
                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 0);
            }
        }
    }

    public void requestContactFailed() {
        // Shown when the contacts permission was refused; it asks the user to allow the contacts
        // permission request.
        ToastUtils.showToast(getActivity(), "请同意通讯录权限请求");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request made in showContact is handled here. A grant calls showContact again,
        // which now sees the permission and opens the picker.
        if (requestCode == 20002) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showContact();
            } else {
                requestContactFailed();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK is treated as a contact pick, because the request code is not checked.
        if (resultCode == Activity.RESULT_OK){
            ContentResolver reContentResolverol = getActivity().getContentResolver();
            Uri contactData = data.getData();
            Cursor cursor = getActivity().getContentResolver().query(contactData, null, null, null,
                    null);
            // An empty cursor gives a toast asking the user to check that the contacts permission
            // is on.
            boolean flag = cursor.moveToFirst();
            if (!flag){
                ToastUtils.showToast(getActivity(), "请查看联系人权限是否打开");
                cursor.close();
                return;
            }
            String username = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
            String contactId = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Contacts._ID));
            // Phone rows are selected by the picked contact's _ID, inserted directly into the
            // selection text.
            Cursor phone = reContentResolverol.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                            + " = " + contactId, null, null);
            // Every phone row of the contact overwrites the fields, so the last number wins. A
            // contact with no phone rows fills neither the name nor the phone.
            while (phone.moveToNext()) {
                String usernumber = phone
                        .getString(phone
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                // Spaces and hyphens are stripped, so "123 4567-8901" becomes "12345678901", which
                // then passes the 11-character checks in allEdit.
                String usernumberValue = usernumber.replaceAll(" ", "");
                String numberValue = usernumberValue.replaceAll("-", "");

                customName.setText(username);
                customPhone.setText(numberValue);
            }
            phone.close();
            cursor.close();
        }
    }

    /**
     * 判断是否都已经输入
     */
    private boolean allEdit() {
        // Returns true only when the name and phone are non-empty, a city and building are
        // selected, and the phone passes the rule for the chosen region and broker type. Toasts
        // are shown as a side effect whenever a phone rule fails.
        boolean flag = false ;
        if (TextUtils.isEmpty(customName.getText().toString())) {
            flag = false ;
        } else if (TextUtils.isEmpty(customPhone.getText().toString())) {
            flag = false ;
        }else if(cityIsNull()) {
            flag = false ;
        }else if(buildIsNull()) {
            flag = false ;
        }else {
            //对电话号码格式进行校验
            if("1".equals(slecetTeiLocationId)){//输入国外手机号.
                // For an international number, any text without '*' is accepted, with no length or
                // digit check.
                if(customPhone.getText().toString().contains("*")){
                    flag = false ;
                    ToastUtils.showToast(getActivity(),"您输入的号码不符合规则");
                }else {
                    flag = true ;
                }
            }else {
              // Domestic numbers for a user whose broker type is "1": a number containing '*' must
              // be 11 characters long and match the masked pattern. One without '*' only needs 11
              // characters of any kind.
              if(UserManager.getInstance().getUserInfo().getBrokerType().equals("1")) {
                  if(!TextUtils.isEmpty(customPhone.getText().toString()) && customPhone.getText().toString().contains("*")){
                      // The pattern requires three digits, four characters of any kind and four
                      // digits. The first lookahead needs a '*' after the first three characters
                      // with at least one character after it, and the second needs some digit from
                      // that point on. With the contains check above, this means a masked middle
                      // part. Example: "123****5678" has 11 characters, digits "123", middle
                      // "****", digits "5678", so it passes, while "12*45678901" fails because its
                      // third character is not a digit.
                      if(customPhone.getText().toString().length() == 11 && customPhone.getText().toString().matches("^[0-9]{3}((?=.*[*].+)(?=.*[0-9].*).{4})[0-9]{4}$")){
                          flag = true;
                      } else {
                          flag = false ;
                          ToastUtils.showToast(getActivity(),"号码不符合隐号规则");
                      }
                  }else {
                      if(customPhone.getText().toString().length() == 11){
                          flag = true;
                      }else {
                          flag = false ;
                          ToastUtils.showToast(getActivity(),"号码格式不正确");
                      }
                  }
              }else {
                  // Any other domestic case requires exactly 11 digits starting with 1. For
                  // example, "12345678901" passes and "22345678901" fails.
                  if(customPhone.getText().toString().length() == 11 &&  customPhone.getText().toString().matches("^1[0-9]{10}$")){
                      flag = true;
                  }else {
                      flag = false ;
                      ToastUtils.showToast(getActivity(),"号码格式不正确");
                  }

              }
            }
        }
        return flag ;
    }

    /**
     * 初始化城市
     */
    private void initCity() {
        // Only fills the city when none is selected, so a city the user picked survives the
        // fragment being hidden and shown again.
        if (cityIsNull()) {
          selectCityInfo = CityManager.getInstance().getCurrentCity();
        }
        if(selectCityInfo != null && !TextUtils.isEmpty(selectCityInfo.getName())){
            cityName.setText(selectCityInfo.getName());
        }
    }

    /**
     * A selection counts as missing when it is null or lacks either a name or an id. Half-filled
     * objects therefore fail the cascade checks in onClick and allEdit, and buildIsNull below
     * applies the same test.
     */
    private boolean cityIsNull() {

        if (selectCityInfo == null || TextUtils.isEmpty(selectCityInfo.getName())
                || TextUtils.isEmpty(selectCityInfo.getId())) {
            return true;
        }
        return false;
    }

    private boolean adviserIsNull() {
        if (selectAdviser == null || TextUtils.isEmpty(selectAdviser.getName())
                || TextUtils.isEmpty(selectAdviser.getId())) {
            return true;
        }
        return false;
    }

    private boolean buildIsNull() {
        if (selectBuild == null || TextUtils.isEmpty(selectBuild.getName())
                || TextUtils.isEmpty(selectBuild.getId())) {
            return true;
        }
        return false;
    }

    /**
     * Runs on the main thread and applies the RecommentMessage with the same rules as initView,
     * but leaves the back button as it is. For a RECOMMENT message, getObject must hold a
     * RecommentMessage, or the cast throws ClassCastException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventBusMessage(EventbusMessage eventbusMessage) {
        if (eventbusMessage.getType() == EventBusType.RECOMMENT &&
                eventbusMessage.getObject() != null) {
            RecommentMessage recommentMessage = (RecommentMessage) eventbusMessage.getObject();
            String buildName = recommentMessage.getBuildName();
            String buildId = recommentMessage.getBuildId();
            String cityName = recommentMessage.getCityName();
            String cityId = recommentMessage.getCityId();
            String adviserName = recommentMessage.getAdviserName();
            String adviserId = recommentMessage.getAdviserId();

            //意向楼盘
            if (!TextUtils.isEmpty(buildName) && !TextUtils.isEmpty(buildId)) {
                if (selectBuild == null) {
                    selectBuild = new BuildingRespose();
                }
                selectBuild.setId(buildId);
                selectBuild.setName(buildName);
                intentionName.setText(buildName);
            }
            //意向城市
            if (!TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(cityId)) {
                if (selectCityInfo == null) {
                    selectCityInfo = new CityInfo();
                }
                selectCityInfo.setId(cityId);
                selectCityInfo.setName(cityName);
                this.cityName.setText(cityName);
            } else {
                selectCityInfo = CityManager.getInstance().getCurrentCity();
                if(selectCityInfo != null && !TextUtils.isEmpty(selectCityInfo.getName())){
                    this.cityName.setText(selectCityInfo.getName());
                }
            }

            //内部经纪人
            if (!TextUtils.isEmpty(adviserName) && !TextUtils.isEmpty(adviserId)) {
                if (selectAdviser == null) {
                    selectAdviser = new Adviser();
                }
                selectAdviser.setId(adviserId);
                selectAdviser.setName(adviserName);
                internal_broker.setText(adviserName);
            } else {
                selectAdviser = null;
                internal_broker.setText("");
            }
        }
    }

    /**
     * When the fragment becomes visible again, it restores the default city if the form was
     * cleared and reapplies the broker row and checkbox visibility.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initCity();
            showBorkerStatus();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showBorkerStatus();
    }

    /**
     * Every branch ends with both the broker row and the checkbox hidden, so the login and
     * broker-type checks do not change what is shown. Because the broker row ends up GONE,
     * doRecommendClient takes its null-broker branch once this has run.
     */
    private void showBorkerStatus(){
        internal_broker_layout.setVisibility(View.GONE);
        if (LoginManager.getInstance().isLogin()) {
            if (UserManager.getInstance().getUserInfo().getBrokerType().equals("1")) {
                cb_check.setVisibility(View.GONE);
            } else {
                cb_check.setVisibility(View.GONE);
            }

        } else {
            cb_check.setVisibility(View.GONE);
        }
    }

}
