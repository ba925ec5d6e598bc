/*
 * Collects, edits and submits the details of a child organisation: company data, commission rate,
 * six photos, a legal person and an optional agent. If the launching intent carries subOrgRankId,
 * the screen loads that organisation and fills the form. Otherwise it starts empty. Picked images
 * are uploaded at once through OkHttp, and the server path in the response is kept in one of the
 * pic_* strings. Those paths are shown through a Handler keyed by the same request codes used to
 * launch the picker. commit() runs checkValidate(), builds a JSON body and posts it through the
 * network handler, then broadcasts an EventBus message and closes on success.
 */
package com.briroza.crll.moudle.org;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.OptionPicker;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.briroza.crll.R;
import com.briroza.crll.base.CLMPBaseActivity;
import com.briroza.crll.common.utils.ImagePickUtil;
import com.briroza.crll.config.AppConfig;
import com.briroza.crll.constant.Constant;
import com.briroza.crll.constant.EventBusType;
import com.briroza.crll.entity.BrokerOrg;
import com.briroza.crll.entity.CityInfo;
import com.briroza.crll.entity.EventbusMessage;
import com.briroza.crll.manager.CityManager;
import com.briroza.crll.manager.ConfigManager;
import com.briroza.crll.manager.UserManager;
import com.briroza.crll.network.BaseResponse;
import com.briroza.crll.network.CRLLResponse;
import com.movitech.library.MTImageLoader;
import com.movitech.library.utils.DateUtils;
import com.movitech.library.utils.LogUtils;
import com.movitech.library.utils.ToastUtils;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

public class AddOrgNewActivity extends CLMPBaseActivity {
    /**
     * Each code serves three roles with the same value: the startActivityForResult request code,
     * the FileCallback type that chooses which pic_* field to fill, and the Handler message what
     * that chooses which ImageView to refresh. Changing one use means changing all three.
     */
    public static final int IMAGE_PICKER_1 = 30000;
    public static final int IMAGE_PICKER_2 = 30001;
    public static final int IMAGE_PICKER_3 = 30002;
    public static final int IMAGE_PICKER_4 = 30003;
    public static final int IMAGE_PICKER_5 = 30004;
    public static final int IMAGE_PICKER_6 = 30005;

    AutoRelativeLayout back;
    TextView title;
    TextView right;
    EditText et_org_name;
    TextView txt_city;
    EditText et_user_name;
    EditText et_licence;
    EditText et_bank;
    EditText et_bank_account;
    EditText et_comission;

    View add_logo;
    ImageView img_logo;

    View add_pic_legal;
    ImageView img_pic_legal;

    EditText et_legal_nickname;
    TextView txt_legal_sex;
    TextView txt_legal_birth;
    EditText et_legal_phone;
    EditText et_legal_idcard;

    View add_legal_front_pic;
    ImageView img_legal_front_pic;
    View add_legal_back_pic;
    ImageView img_legal_back_pic;

    EditText et_agent_nickname;
    TextView txt_agent_sex;
    TextView txt_agent_birth;
    EditText et_agent_phone;
    EditText et_agent_idcard;

    View add_agent_front_pic;
    ImageView img_agent_front_pic;
    View add_agent_back_pic;
    ImageView img_agent_back_pic;

    /**
     * Written only by isCommissionValidate, which checkValidate calls, so commit() sends the value
     * from the validation pass that ran just before it.
     */
    private float commission;

    /**
     * Image fields hold the path string returned by the upload endpoint or loaded from the
     * organisation details. An empty string means no image yet, and checkValidate demands the
     * logo, legal photo and both legal ID sides.
     */
    private String pic_logo = "";
    private String pic_legal = "";

    private String pic_legal_front = "";
    private String pic_legal_back = "";
    private String pic_agent_front = "";
    private String pic_agent_back = "";

    OptionPicker sexOptionPicker;

    private DatePicker datePicker;

    private AddressPicker addressPicker;
    /**
     * City groups by initial-letter range, filled in initNetData and read by showCityWheel; the
     * wheel needs them non-null.
     */
    private List<CityInfo> agCities;
    private List<CityInfo> hnCities;
    private List<CityInfo> otCities;
    private List<CityInfo> uzCities;

    /**
     * Starts non-null but with no id or name, so checkValidate rejects the city until the details
     * load or the picker fills it.
     */
    private CityInfo cityInfo = new CityInfo();

    /**
     * Non-empty means edit mode: the existing organisation is loaded and its id is sent back as
     * orgId.
     */
    private String subOrgRankId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_org);
        // Binding must happen before init(), because the view fields used by the init steps are
        // null until ButterKnife sets them.
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void initView() {
        super.initView();
        initTransStatusBar();
        title.setText(R.string.add_info);
        right.setText(R.string.btn_my_setting_submit);

        // Read here because initNetData tests this value to decide whether to fetch existing
        // details, so initView has to run before it.
        subOrgRankId = getIntent().getStringExtra("subOrgRankId");
    }

    @Override
    protected void initNetData() {
        super.initNetData();
        // Loaded up front because showCityWheel iterates all four lists when it first builds the
        // picker.
        agCities = CityManager.getInstance().getCityForTitle("A-G");
        hnCities = CityManager.getInstance().getCityForTitle("H-N");
        otCities = CityManager.getInstance().getCityForTitle("O-T");
        uzCities = CityManager.getInstance().getCityForTitle("U-Z");

        if (!TextUtils.isEmpty(subOrgRankId))
            getOrgDetails(subOrgRankId);
    }

    /**
     * Fetches one organisation through an RxJava subscriber. The loading dialog opens in onStart
     * and closes on either onCompleted or onError, and onNext hands the payload to setOrgUserInfo.
     */
    private void getOrgDetails(String orgId) {
        Subscriber<CRLLResponse<BrokerOrg>> subscriber = new Subscriber<CRLLResponse<BrokerOrg>>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }

            @Override
            public void onCompleted() {
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast(context, getString(R.string.server_error));
                dismissLoadingDialog();
            }

            @Override
            public void onNext(CRLLResponse<BrokerOrg> userInfoCRLLResponse) {
                // checkResult rejects a response that is not successful; returning here leaves the
                // form exactly as it was.
                if (!getNetHandler().checkResult(AddOrgNewActivity.this, userInfoCRLLResponse)) return;

                setOrgUserInfo(userInfoCRLLResponse.getObjValue());
            }
        };
        getNetHandler().getOrgDetailsWithBrokerOrg(subscriber, orgId);
    }

    /**
     * Copies each non-empty field of the organisation into the form and skips empty ones, so a
     * blank server value never overwrites what is shown. A null organisation leaves the form
     * untouched.
     */
    private void setOrgUserInfo(BrokerOrg brokerOrg) {
        if (brokerOrg != null) {
            if (!TextUtils.isEmpty(brokerOrg.getOrgFullName())) {
                et_org_name.setText(brokerOrg.getOrgFullName());
            }
            if (!TextUtils.isEmpty(brokerOrg.getCityName())) {
                txt_city.setText(brokerOrg.getCityName());
            }
            // The city id and name are copied even when empty; in that case checkValidate still
            // reports the city as missing.
            if (cityInfo==null) cityInfo = new CityInfo();
            cityInfo.setId(brokerOrg.getCityId());
            cityInfo.setName(brokerOrg.getCityName());

            if (!TextUtils.isEmpty(brokerOrg.getOrgCode())) {
                et_user_name.setText(brokerOrg.getOrgCode());
            }
            if (!TextUtils.isEmpty(brokerOrg.getBusinessLicense())) {
                et_licence.setText(brokerOrg.getBusinessLicense());
            }
            if (!TextUtils.isEmpty(brokerOrg.getBankName())) {
                et_bank.setText(brokerOrg.getBankName());
            }
            if (!TextUtils.isEmpty(brokerOrg.getBankNo())) {
                et_bank_account.setText(brokerOrg.getBankNo());
            }
            // Unlike the other fields, commission is always set, to "" when the server value is
            // empty.
            et_comission.setText(TextUtils.isEmpty(brokerOrg.getCommissionAmount()) ? "" : brokerOrg.getCommissionAmount());
            if (!TextUtils.isEmpty(brokerOrg.getCompanyLogo())) {
                pic_logo = brokerOrg.getCompanyLogo();
                // The image is loaded through the handler, which is the same path an upload result
                // takes, so both sources share one display routine.
                handler.sendEmptyMessage(IMAGE_PICKER_1);
            }

            if (!TextUtils.isEmpty(brokerOrg.getPhotos())) {
                pic_legal = brokerOrg.getPhotos();
                handler.sendEmptyMessage(IMAGE_PICKER_2);
            }

            if (!TextUtils.isEmpty(brokerOrg.getLegalName())) {
                et_legal_nickname.setText(brokerOrg.getLegalName());
            }
            if (!TextUtils.isEmpty(brokerOrg.getLegalGender())) {
                // The server sends gender as "0" or "1", which maps to the first or second entry
                // of the sex picker. Any other value leaves the text view unchanged, and commit()
                // maps the text back the other way.
                if (brokerOrg.getLegalGender().toString().trim().equals("0"))
                    txt_legal_sex.setText("男");
                else if (brokerOrg.getLegalGender().toString().trim().equals("1"))
                    txt_legal_sex.setText("女");
            }
            if (!TextUtils.isEmpty(brokerOrg.getLegalBirth())) {
                txt_legal_birth.setText(brokerOrg.getLegalBirth());
            }
            if (!TextUtils.isEmpty(brokerOrg.getLegalPhone())) {
                et_legal_phone.setText(brokerOrg.getLegalPhone());
            }
            if (!TextUtils.isEmpty(brokerOrg.getLegalIdcard())) {
                et_legal_idcard.setText(brokerOrg.getLegalIdcard());
            }
            if (!TextUtils.isEmpty(brokerOrg.getLegalIdcardImg())) {
                pic_legal_front = brokerOrg.getLegalIdcardImg();
                handler.sendEmptyMessage(IMAGE_PICKER_3);
            }
            if (!TextUtils.isEmpty(brokerOrg.getLegalIdcardNegImg())) {
                pic_legal_back = brokerOrg.getLegalIdcardNegImg();
                handler.sendEmptyMessage(IMAGE_PICKER_4);
            }

            if (!TextUtils.isEmpty(brokerOrg.getAgentName())) {
                et_agent_nickname.setText(brokerOrg.getAgentName());
            }
            if (!TextUtils.isEmpty(brokerOrg.getAgentGender())) {
                if (brokerOrg.getAgentGender().toString().trim().equals("0"))
                    txt_agent_sex.setText("男");
                else if (brokerOrg.getAgentGender().toString().trim().equals("1"))
                    txt_agent_sex.setText("女");
            }
            if (!TextUtils.isEmpty(brokerOrg.getAgentBirth())) {
                txt_agent_birth.setText(brokerOrg.getAgentBirth());
            }
            if (!TextUtils.isEmpty(brokerOrg.getAgentPhone())) {
                et_agent_phone.setText(brokerOrg.getAgentPhone());
            }
            if (!TextUtils.isEmpty(brokerOrg.getAgentIdcard())) {
                et_agent_idcard.setText(brokerOrg.getAgentIdcard());
            }
            if (!TextUtils.isEmpty(brokerOrg.getAgentIdcardImg())) {
                pic_agent_front = brokerOrg.getAgentIdcardImg();
                handler.sendEmptyMessage(IMAGE_PICKER_5);
            }
            if (!TextUtils.isEmpty(brokerOrg.getAgentIdcardNegImg())) {
                pic_agent_back = brokerOrg.getAgentIdcardNegImg();
                handler.sendEmptyMessage(IMAGE_PICKER_6);
            }
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    /**
     * Single entry point for every listener set in the view binder; the add_* and img_* views of
     * each photo share a case, so both open the same picker with the same request code.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_layout:
                commit();
                break;
            case R.id.add_logo:
            case R.id.img_logo:
                showPickPic(IMAGE_PICKER_1);
                break;
            case R.id.add_pic_legal:
            case R.id.img_pic_legal:
                showPickPic(IMAGE_PICKER_2);
                break;
            case R.id.add_legal_front_pic:
            case R.id.img_legal_front_pic:
                showPickPic(IMAGE_PICKER_3);
                break;
            case R.id.add_legal_back_pic:
            case R.id.img_legal_back_pic:
                showPickPic(IMAGE_PICKER_4);
                break;
            case R.id.add_agent_front_pic:
            case R.id.img_agent_front_pic:
                showPickPic(IMAGE_PICKER_5);
                break;
            case R.id.add_agent_back_pic:
            case R.id.img_agent_back_pic:
                showPickPic(IMAGE_PICKER_6);
                break;
            case R.id.layout_city:
                showCityWheel();
                break;
            case R.id.layout_legal_sex:
                showSexPicker(0);
                break;
            case R.id.layout_legal_birth:
                showDatePicker(0);
                break;
            case R.id.layout_agent_sex:
                showSexPicker(1);
                break;
            case R.id.layout_agent_birth:
                showDatePicker(1);
                break;
        }
    }

    /**
     * Nothing is sent unless checkValidate passes. The body uses trimmed text from the form
     * together with the stored image paths.
     */
    private void commit() {
        if (checkValidate()) {
            JsonObject jsonObject = new JsonObject();

            // orgId is added only in edit mode; a body without it is sent to the same addChildOrg
            // call.
            if (!TextUtils.isEmpty(subOrgRankId))
                jsonObject.addProperty("orgId", subOrgRankId);

            jsonObject.addProperty("companyLogo", pic_logo);
            jsonObject.addProperty("orgFullName", et_org_name.getText().toString().trim());
            jsonObject.addProperty("cityId", cityInfo.getId());
            jsonObject.addProperty("cityName", txt_city.getText().toString().trim());
            jsonObject.addProperty("orgCode", et_user_name.getText().toString().trim());
            jsonObject.addProperty("businessLicense", et_licence.getText().toString().trim());
            jsonObject.addProperty("bankName", et_bank.getText().toString().trim());
            jsonObject.addProperty("bankNo", et_bank_account.getText().toString().trim());
            // This is the float stored by isCommissionValidate during the check above, turned into
            // text. For example, typing ".1234" makes checkValidate rewrite the field to ".123"
            // and store 0.123, so "0.123" is sent.
            jsonObject.addProperty("commissionAmount", commission + "");
            jsonObject.addProperty("photos", pic_legal);//法人/代理人照片
            jsonObject.addProperty("legalName", et_legal_nickname.getText().toString().trim());
            // Only the first sex-picker entry gives "0". Any other non-empty text gives "1", and
            // checkValidate has already made sure this text is not empty.
            jsonObject.addProperty("legalGender", txt_legal_sex.getText().toString().trim().equals("男") ? "0" : "1");
            jsonObject.addProperty("legalBirth", txt_legal_birth.getText().toString().trim());
            jsonObject.addProperty("legalPhone", et_legal_phone.getText().toString().trim());
            jsonObject.addProperty("legalIdcard", et_legal_idcard.getText().toString().trim());
            jsonObject.addProperty("legalIdcardImg", pic_legal_front);
            jsonObject.addProperty("legalIdcardNegImg", pic_legal_back);

            // Agent data is optional, so each agent key is added only when its value is present;
            // the empty check is on the untrimmed text.
            if (!TextUtils.isEmpty(et_agent_nickname.getText().toString()))
                jsonObject.addProperty("agentName", et_agent_nickname.getText().toString().trim());
            if (!TextUtils.isEmpty(txt_agent_sex.getText().toString()))
                jsonObject.addProperty("agentGender", txt_agent_sex.getText().toString().trim().equals("男") ? "0" : "1");
            if (!TextUtils.isEmpty(txt_agent_birth.getText().toString()))
                jsonObject.addProperty("agentBirth", txt_agent_birth.getText().toString().trim());
            if (!TextUtils.isEmpty(et_agent_phone.getText().toString()))
                jsonObject.addProperty("agentPhone", et_agent_phone.getText().toString().trim());
            if (!TextUtils.isEmpty(et_agent_idcard.getText().toString()))
                jsonObject.addProperty("agentIdcard", et_agent_idcard.getText().toString().trim());
            if (!TextUtils.isEmpty(pic_agent_front))
                jsonObject.addProperty("agentIdcardImg", pic_agent_front);
            if (!TextUtils.isEmpty(pic_agent_back))
                jsonObject.addProperty("agentIdcardNegImg", pic_agent_back);

            // Every submission is tagged with orgType "0" and the logged-in user's id as parent,
            // so getUserInfo() must not be null when submit is tapped.
            jsonObject.addProperty("orgType", "0");
            jsonObject.addProperty("orgParentId", UserManager.getInstance().getUserInfo().getId());

            getNetHandler().addChildOrg(new Subscriber<BaseResponse>() {
                @Override
                public void onStart() {
                    super.onStart();
                    showLoadingDialog();
                }

                @Override
                public void onCompleted() {
                    dismissLoadingDialog();
                }

                @Override
                public void onError(Throwable e) {
                    dismissLoadingDialog();
                }

                @Override
                public void onNext(BaseResponse baseResponse) {
                    // When checkResult fails the screen stays open with the form intact, so the
                    // user can correct it and submit again.
                    if (!getNetHandler().checkResult(AddOrgNewActivity.this, baseResponse))
                        return;
                    if (!TextUtils.isEmpty(baseResponse.getMessage())) {
                        ToastUtils.showToast(AddOrgNewActivity.this, baseResponse.getMessage());
                    }
                    // 添加子机构成功,发送事件
                    EventBus.getDefault().post(new EventbusMessage(EventBusType.ADD_ORG));
                    finish();
                }
            }, jsonObject);
        }
    }

    /**
     * Checks run in form order, and only the first failing one shows its toast before false is
     * returned. isCommissionValidate, reached midway, also stores the commission and may rewrite
     * the field.
     */
    private boolean checkValidate() {
        if (TextUtils.isEmpty(et_org_name.getText().toString())) {
            ToastUtils.showToast(this, "请填写机构全称");
        } else if (cityInfo == null || TextUtils.isEmpty(cityInfo.getId()) || TextUtils.isEmpty(cityInfo.getName())
                || TextUtils.isEmpty(txt_city.getText().toString())) {
            ToastUtils.showToast(this, "请选择城市");
        } else if (TextUtils.isEmpty(et_user_name.getText().toString())) {
            ToastUtils.showToast(this, "请填写用户名");
        } else if (TextUtils.isEmpty(et_licence.getText().toString())) {
            ToastUtils.showToast(this, "请填写营业执照");
        } else if (TextUtils.isEmpty(et_bank.getText().toString())) {
            ToastUtils.showToast(this, "请填写开户行");
        } else if (TextUtils.isEmpty(et_bank_account.getText().toString())) {
            ToastUtils.showToast(this, "请填写银行账号");
        } else if (!isCommissionValidate(et_comission.getText().toString())) {
            ToastUtils.showToast(this, "请填写提拥比列小于1的三位小数");
        } else if (TextUtils.isEmpty(pic_logo)) {
            ToastUtils.showToast(this, "请添加公司Logo");
        } else if (TextUtils.isEmpty(pic_legal)) {
            ToastUtils.showToast(this, "请添加法人/代理人照片");
        } else if (TextUtils.isEmpty(et_legal_nickname.getText().toString().trim())) {
            ToastUtils.showToast(this, "请填写法人姓名");
        } else if (TextUtils.isEmpty(txt_legal_sex.getText().toString().trim())) {
            ToastUtils.showToast(this, "请填写法人性别");
        } else if (TextUtils.isEmpty(txt_legal_birth.getText().toString().trim())) {
            ToastUtils.showToast(this, "请填写法人生日");
        } else if (TextUtils.isEmpty(et_legal_phone.getText().toString().trim())
                || et_legal_phone.getText().toString().trim().length() != 11) {
            ToastUtils.showToast(this, "请填写正确的法人电话");
        } else if (TextUtils.isEmpty(et_legal_idcard.getText().toString().trim())) {
            ToastUtils.showToast(this, "请填写法人身份证");
        } else if (TextUtils.isEmpty(pic_legal_front)) {
            ToastUtils.showToast(this, "请添加法人正面身份证照");
        } else if (TextUtils.isEmpty(pic_legal_back)) {
            ToastUtils.showToast(this, "请添加法人正反面身份证照");
        } else if (!TextUtils.isEmpty(et_agent_phone.getText().toString().trim())
                && et_agent_phone.getText().toString().trim().length() != 11) {
            ToastUtils.showToast(this, "请填写正确的代理人电话");
        } else
            return true;

        return false;
    }

    /**
     * Accepts a number strictly between 0 and 1 and stores it. "0.5" gives 0.5 and true, while
     * "1", "0" or "-0.2" give false and leave commission unchanged. Text that is empty or not a
     * number gives false and resets commission to 0.
     */
    private boolean isCommissionValidate(String commission) {
        try {
            float test = Float.parseFloat(commission);
            if (test > 0 && test < 1) {
                // Only text that starts with "." and is exactly five characters long loses its
                // last character. ".1234" becomes ".123" and is parsed again to 0.123, while
                // "0.1234" is kept as typed.
                if (commission.startsWith(".") && commission.length() == 5) {
                    commission = commission.substring(0, commission.length() - 1);
                    test = Float.parseFloat(commission);
                }
                // Writes the accepted, possibly shortened, text back so that the field shows the
                // exact value that will be submitted.
                et_comission.setText(commission);
                this.commission = test;
                return true;
            }
        } catch (Exception e) {
            this.commission = 0;
            return false;
        }
        return false;
    }

    /**
     * 日期选择
     */
    private void showDatePicker(final int type) {
        // A new picker is built on each call. Its range runs from 1970-01-01 to today, today is
        // preselected, and future dates cannot be chosen.
        datePicker = new DatePicker(this, 0);
        Date now = new Date();
        int year = DateUtils.getYear(now);
        int month = DateUtils.getMonth(now);
        int day = DateUtils.getDay(now);
        datePicker.setRangeStart(1970, 1, 1);
        datePicker.setRangeEnd(year, month, day);
        datePicker.setSelectedItem(year, month, day);
        datePicker.setCancelTextColor(getResources().getColor(R.color.colorPrimary));
        datePicker.setSubmitTextColor(getResources().getColor(R.color.colorPrimary));
        datePicker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // Type 0 writes to the legal-person birth date and any other type to the agent's,
                // formatted as year-month-day from the picker's strings.
                if (type == 0)
                    txt_legal_birth.setText(year + "-" + month + "-" + day);
                else
                    txt_agent_birth.setText(year + "-" + month + "-" + day);
            }
        });

        datePicker.show();
    }

    /**
     * 城市选择
     */
    private void showCityWheel() {
        // The picker is built once and reused, so it keeps the city lists as they were on first
        // open; later changes to the four lists are not shown.
        if (addressPicker == null) {
            ArrayList<Province> data = new ArrayList<>();
            ArrayList<City> cities = new ArrayList<>();
            City ag = new City();

            ArrayList<County> counties = new ArrayList<>();
            for (CityInfo city : agCities) {
                County c = new County();
                c.setAreaId(city.getId());
                c.setAreaName(city.getName());
                counties.add(c);
            }
            // A letter group with no cities is left out of the wheel, so an empty list never
            // produces an empty column.
            if (!agCities.isEmpty()) {
                ag.setAreaName("A-G");
                ag.setCounties(counties);
                cities.add(ag);
            }

            City hn = new City();
            counties = new ArrayList<>();
            for (CityInfo city : hnCities) {
                County c = new County();
                c.setAreaId(city.getId());
                c.setAreaName(city.getName());
                counties.add(c);
            }
            if (!hnCities.isEmpty()) {
                hn.setAreaName("H-N");
                hn.setCounties(counties);
                cities.add(hn);
            }

            City ot = new City();
            counties = new ArrayList<>();
            for (CityInfo city : otCities) {
                County c = new County();
                c.setAreaId(city.getId());
                c.setAreaName(city.getName());
                counties.add(c);
            }
            if (!otCities.isEmpty()) {
                ot.setAreaName("O-T");
                ot.setCounties(counties);
                cities.add(ot);
            }

            City uz = new City();
            counties = new ArrayList<>();
            for (CityInfo city : uzCities) {
                County c = new County();
                c.setAreaId(city.getId());
                c.setAreaName(city.getName());
                counties.add(c);
            }
            if (!uzCities.isEmpty()) {
                uz.setAreaName("U-Z");
                uz.setCounties(counties);
                cities.add(uz);
            }

            // All groups sit under one unnamed province that setHideProvince hides, so the wheel
            // shows letter group, then city.
            Province province = new Province();
            province.setCities(cities);
            data.add(province);

            addressPicker = new AddressPicker(this, data);
            addressPicker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
                @Override
                public void onAddressPicked(Province province, City city, County county) {
                    LogUtils.d(city + " " + county.getAreaName());
                    // Only the displayed name comes back from the wheel, so the full CityInfo is
                    // looked up again by name. Two cities with the same name resolve to whatever
                    // the lookup returns, and a miss gives null, which checkValidate catches.
                    cityInfo = CityManager.getInstance().getCityInfoForName(county.getAreaName());
                    txt_city.setText(county.getAreaName());
                }
            });
            addressPicker.setCancelTextColor(getResources().getColor(R.color.colorPrimary));
            addressPicker.setSubmitTextColor(getResources().getColor(R.color.colorPrimary));
            addressPicker.setHideProvince(true);
        }

        addressPicker.show();
    }

    /**
     * 性别选择
     */
    private void showSexPicker(final int type) {
        // The array order defines the gender codes: index 0 corresponds to "0" and index 1 to "1",
        // as used in setOrgUserInfo and commit().
        String[] sexArray = {"男", "女"};
        sexOptionPicker = new OptionPicker(this, sexArray);
        sexOptionPicker.setCancelTextColor(getResources().getColor(R.color.colorPrimary));
        sexOptionPicker.setSubmitTextColor(getResources().getColor(R.color.colorPrimary));
        sexOptionPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                // Type 0 fills the legal-person field and any other type fills the agent field,
                // matching the arguments passed from onClick.
                if (type == 0)
                    txt_legal_sex.setText(item);
                else
                    txt_agent_sex.setText(item);
            }
        });
        sexOptionPicker.show();
    }

    /**
     * Sends the file as a multipart form under the part name "filefield" and returns at once. The
     * loading dialog opened here is closed by the callback in both onFailure and onResponse.
     */
    private void uploadImage(File file, okhttp3.Callback callback) {
        showLoadingDialog();
        OkHttpClient client = getNetHandler().getOKClient();
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);

        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("filefield", file.getName(), fileBody)
                .build();

        Request request = new Request.Builder().url(AppConfig.BASE_URL + "commonApi/uploadPic")
                .post(requestBody)
                .build();
        client.newCall(request).enqueue(callback);
    }

    private void showPickPic(int type) {
        // 配置图片选择参数
        ImagePickUtil.singleSelect(800, 800, 1000, 1000);
        Intent intent = new Intent(this, ImageGridActivity.class);
        // The request code passed here returns as requestCode in onActivityResult, which is how
        // the result finds its photo slot.
        startActivityForResult(intent, type); // 可返回照片地址
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 图片选择返回结果
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS
                && data != null) {

            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            if (images != null && !images.isEmpty()) {
                // Only the first returned item is used, matching the single-image picking this
                // screen asks for.
                File file = new File(images.get(0).path);
                if (file.exists()) {
                    // The request code is passed on unchanged as the callback type, so the upload
                    // result lands in the slot that started the pick. A code outside the six cases
                    // uploads nothing.
                    switch (requestCode) {
                        case IMAGE_PICKER_1:
                            uploadImage(file, new FileCallback(IMAGE_PICKER_1));
                            break;
                        case IMAGE_PICKER_2:
                            uploadImage(file, new FileCallback(IMAGE_PICKER_2));
                            break;
                        case IMAGE_PICKER_3:
                            uploadImage(file, new FileCallback(IMAGE_PICKER_3));
                            break;
                        case IMAGE_PICKER_4:
                            uploadImage(file, new FileCallback(IMAGE_PICKER_4));
                            break;
                        case IMAGE_PICKER_5:
                            uploadImage(file, new FileCallback(IMAGE_PICKER_5));
                            break;
                        case IMAGE_PICKER_6:
                            uploadImage(file, new FileCallback(IMAGE_PICKER_6));
                            break;
                    }
                } else {
                    LogUtils.d("file error");
                }
            }
        }
    }

    /**
     * Receives the upload response, stores the returned path in the pic_* field chosen by type,
     * and then asks the handler to show it.
     */
    class FileCallback implements okhttp3.Callback {
        private int type = 0;

        public FileCallback(int type) {
            this.type = type;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            dismissLoadingDialog();
            ToastUtils.showToast(context, "上传文件失败");
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            dismissLoadingDialog();
            try {
                if (response.isSuccessful()) {
                    // The body can be read only once, so the whole response is taken as a string
                    // and then parsed.
                    String result = response.body().string();
                    Gson gson = new Gson();
                    CRLLResponse<String> res = gson.fromJson(result, CRLLResponse.class);
                    if (!TextUtils.isEmpty(res.getMessage()))
                        ToastUtils.showToast(context, res.getMessage());
                    // The payload is taken as the image path, and in the success case it replaces
                    // whatever path the slot held before.
                    String pic = res.getObjValue();
                    switch (type) {
                        case IMAGE_PICKER_1:
                            pic_logo = pic;
                            break;
                        case IMAGE_PICKER_2:
                            pic_legal = pic;
                            break;
                        case IMAGE_PICKER_3:
                            pic_legal_front = pic;
                            break;
                        case IMAGE_PICKER_4:
                            pic_legal_back = pic;
                            break;
                        case IMAGE_PICKER_5:
                            pic_agent_front = pic;
                            break;
                        case IMAGE_PICKER_6:
                            pic_agent_back = pic;
                            break;
                    }

                    // The view is refreshed through the handler, not directly from this OkHttp
                    // callback, so the ImageView is touched on the handler's thread.
                    handler.sendEmptyMessage(type);
                } else {
                    LogUtils.d("uploadImage " + response.code());
                    ToastUtils.showToast(context, "上传文件失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Built as a field, so it is tied to the looper of the thread that constructs the activity.
     * Each message what is an IMAGE_PICKER code naming the slot to redraw, and an empty path for
     * that slot draws nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case IMAGE_PICKER_1:
                    if (!TextUtils.isEmpty(pic_logo)) {
                        // A path that already starts with Constant.IMAGE_PREFIX is loaded as is;
                        // any other path gets the configured image host in front. A server value
                        // of "org/logo.png", for example, is loaded from getImgHost() +
                        // "org/logo.png".
                        if (pic_logo.toString().trim().startsWith(Constant.IMAGE_PREFIX))
                            MTImageLoader.loadImage(AddOrgNewActivity.this, img_logo, pic_logo);
                        else
                            MTImageLoader.loadImage(AddOrgNewActivity.this, img_logo, ConfigManager
                                    .getINSTANCE().getImgHost() + pic_logo);
                    }
                    break;
                case IMAGE_PICKER_2:
                    if (!TextUtils.isEmpty(pic_legal)) {
                        if (pic_legal.toString().trim().startsWith(Constant.IMAGE_PREFIX))
                            MTImageLoader.loadImage(AddOrgNewActivity.this, img_pic_legal, pic_legal);
                        else
                            MTImageLoader.loadImage(AddOrgNewActivity.this, img_pic_legal, ConfigManager
                                    .getINSTANCE().getImgHost() + pic_legal);
                    }
                    break;
                case IMAGE_PICKER_3:
                    if (!TextUtils.isEmpty(pic_legal_front)) {
                        if (pic_legal_front.toString().trim().startsWith(Constant.IMAGE_PREFIX))
                            MTImageLoader.loadImage(AddOrgNewActivity.this, img_legal_front_pic, pic_legal_front);
                        else
                            MTImageLoader.loadImage(AddOrgNewActivity.this, img_legal_front_pic, ConfigManager
                                    .getINSTANCE().getImgHost() + pic_legal_front);
                    }
                    break;
                case IMAGE_PICKER_4:
                    if (!TextUtils.isEmpty(pic_legal_back)) {
                        if (pic_legal_back.toString().trim().startsWith(Constant.IMAGE_PREFIX))
                            MTImageLoader.loadImage(AddOrgNewActivity.this, img_legal_back_pic, pic_legal_back);
                        else
                            MTImageLoader.loadImage(AddOrgNewActivity.this, img_legal_back_pic, ConfigManager
                                    .getINSTANCE().getImgHost() + pic_legal_back);
                    }
                    break;
                case IMAGE_PICKER_5:
                    if (!TextUtils.isEmpty(pic_agent_front)) {
                        if (pic_agent_front.toString().trim().startsWith(Constant.IMAGE_PREFIX))
                            MTImageLoader.loadImage(AddOrgNewActivity.this, img_agent_front_pic, pic_agent_front);
                        else
                            MTImageLoader.loadImage(AddOrgNewActivity.this, img_agent_front_pic, ConfigManager
                                    .getINSTANCE().getImgHost() + pic_agent_front);
                    }
                    break;
                case IMAGE_PICKER_6:
                    if (!TextUtils.isEmpty(pic_agent_back)) {
                        if (pic_agent_back.toString().trim().startsWith(Constant.IMAGE_PREFIX))
                            MTImageLoader.loadImage(AddOrgNewActivity.this, img_agent_back_pic, pic_agent_back);
                        else
                            MTImageLoader.loadImage(AddOrgNewActivity.this, img_agent_back_pic, ConfigManager
                                    .getINSTANCE().getImgHost() + pic_agent_back);
                    }
                    break;
            }
        }
    };
}
