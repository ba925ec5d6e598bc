/*
 * Collects a broker's real-name certification details (name, birthday, sex, profession, broker
 * tag, contact fields, bank account, ID number and four card photos), pre-fills them from the
 * server and submits them. On start it fetches the existing approval record, fills the form with
 * setContent and then loads broker tags. Each photo slot keeps a path and an isPostNet flag:
 * picking or taking a photo stores a local path and sets the flag, and a successful upload swaps
 * in the server's path and clears the flag. Submitting validates the form on the main thread. An
 * EventBus chain then runs the uploads on a background thread and calls brokerConfirm on the main
 * thread only when every flag is clear.
 */
package com.briroza.crll.moudle.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.OptionPicker;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.briroza.crll.R;
import com.briroza.crll.base.CLMPBaseActivity;
import com.briroza.crll.common.utils.ImagePickUtil;
import com.briroza.crll.common.utils.Utils;
import com.briroza.crll.common.widget.SelectPicPopupWindow;
import com.briroza.crll.config.AppConfig;
import com.briroza.crll.constant.Constant;
import com.briroza.crll.constant.EventBusType;
import com.briroza.crll.entity.ApproveInfo;
import com.briroza.crll.entity.BrokerTag;
import com.briroza.crll.entity.EventbusMessage;
import com.briroza.crll.manager.ConfigManager;
import com.briroza.crll.network.BaseResponse;
import com.briroza.crll.network.CRLLResponse;
import com.movitech.library.MTImageLoader;
import com.movitech.library.utils.DateUtils;
import com.movitech.library.utils.FileUtils;
import com.movitech.library.utils.LogUtils;
import com.movitech.library.utils.ScreenUtils;
import com.movitech.library.utils.ToastUtils;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class CertificationActivity extends CLMPBaseActivity {

    private static final String TAG = "CertificationActivity";
    /**
     * These view fields are filled by ButterKnife.bind in onCreate and cleared by the binder's
     * unbind; they are null before binding.
     */
    AutoRelativeLayout back;
    TextView title;
    TextView right;
    AutoRelativeLayout rightLayout;
    EditText trueName;
    TextView brithdayText;
    AutoRelativeLayout brithdayLayout;
    TextView sex;
    AutoRelativeLayout sexLayout;
    TextView profession;
    AutoRelativeLayout professionLayout;
    TextView brokerTag;
    AutoRelativeLayout brokerTagLayout;
    EditText qq;
    EditText weichat;
    EditText email;
    EditText bankAccoutName;
    EditText bankName;
    EditText bankAccout;
    AutoRelativeLayout addBankCardFront;
    ImageView bankCardFront;
    AutoRelativeLayout addBankCardReverse;
    ImageView bankCardReverse;
    EditText identityCard;
    AutoRelativeLayout addIdentityCardFront;
    ImageView identityCardFront;
    AutoRelativeLayout addIdentityCardReverse;
    ImageView identityCardReverse;
    View img_broker_tag;


    /**
     * Each picker is built on its first show and then reused, so its options and listener are
     * fixed from that moment.
     */
    private DatePicker datePicker;
    private OptionPicker sexOptionPicker;
    private OptionPicker professionOptionPicker;
    private OptionPicker brokerTagOptionPicker;
    /**
     * Null means the list has not been loaded yet; onClick fetches it while it is null and shows
     * the picker directly once it is set.
     */
    private List<String> professions;
    /**
     * Besides feeding the picker, this list is used in brokerConfirm to turn the displayed tag
     * name back into a tag id.
     */
    private List<BrokerTag> brokerTags;

    /**
     * One request code per photo slot: 1 is the bank card front, 2 the bank card back, 3 the ID
     * front and 4 the ID back. The code passes through the camera or gallery activity and comes
     * back to onActivityResult to pick the slot.
     */
    public static final int IMAGE_PICKER_1 = 20000;
    public static final int IMAGE_PICKER_2 = 20001;
    public static final int IMAGE_PICKER_3 = 20002;
    public static final int IMAGE_PICKER_4 = 20003;

    /**
     * A non-null record also allows getBrokerTag(false) to put a default tag into an empty
     * broker-tag field.
     */
    private ApproveInfo approveInfo;
    /**
     * True means the matching imageNPath is a local file that still has to be uploaded;
     * uploadImage sets it false only after a successful upload.
     */
    private boolean isPostNet1, isPostNet2, isPostNet3, isPostNet4;
    /**
     * Each path holds either a local file path (after picking or taking a photo) or a server path
     * (from setContent or a finished upload). doCertification checks only that it is non-empty.
     */
    private String image1Path, image2Path, image3Path, image4Path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification);
        // bind runs before init(), so the view fields are set before any code reached from init
        // uses them.
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void initData() {
        setTAG(TAG);
        // Registers both @Subscribe methods below; the upload and submit chain depends on this
        // registration being in place.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initData; without it EventBus would keep a reference to, and
        // deliver events to, the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initEvent() {
        // Mirrors the real name into the bank account-holder field on every edit, overwriting
        // anything typed directly into bankAccoutName.
        trueName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                bankAccoutName.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initView() {
        initTransStatusBar();
        title.setText(R.string.txt_my_setting_real_name_certification);
        // Only the label is set here; taps are handled on right_layout, which calls
        // doCertification.
        right.setText(R.string.btn_my_setting_submit);
    }

    @Override
    protected void initNetData() {
        // Loads the approval record; on success that request goes on to fetch the broker tags as
        // well.
        getBrokerApproveInfo();
    }

    /**
     * Handles all 14 click targets bound by the binder. For each photo slot the placeholder layout
     * and the image view share one case, so both open the same request code.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_bank_card_front:
            case R.id.bank_card_front:
                showPicDialog(IMAGE_PICKER_1);
                break;
            case R.id.add_bank_card_reverse:
            case R.id.bank_card_reverse:
                showPicDialog(IMAGE_PICKER_2);
                break;
            case R.id.add_identity_card_front:
            case R.id.identity_card_front:
                showPicDialog(IMAGE_PICKER_3);
                break;
            case R.id.add_identity_card_reverse:
            case R.id.identity_card_reverse:
                showPicDialog(IMAGE_PICKER_4);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.right_layout:
                doCertification();
                break;
            case R.id.brithday_layout:
                showDatePicker();
                break;
            case R.id.sex_layout:
                showSexPicker();
                break;
            case R.id.profession_layout:
                // The first tap loads the list and getProfession opens the picker when the load
                // finishes. If the server returns a null list, professions stays null and the next
                // tap tries again.
                if (professions == null) {
                    getProfession();
                } else {
                    showProfessionPicker();
                }
                break;
            case R.id.broker_tag_layout:
                // An empty list also triggers a new fetch, because getBrokerTag stores whatever
                // list the server returns, including an empty one.
                if (brokerTags == null || brokerTags.isEmpty()) {
                    getBrokerTag(true);
                } else {
                    showBrokerTagWheel();
                }
                break;
        }
    }

    /**
     * The selectable range runs from 1970-01-01 to today, with today selected at first. The picker
     * is built once, so the range end stays at the day of the first open.
     */
    private void showDatePicker() {
        if (datePicker == null) {
            datePicker = new DatePicker(this, DatePicker.YEAR_MONTH_DAY);
            Date currentDay = new Date();
            int year = DateUtils.getYear(currentDay);
            int month = DateUtils.getMonth(currentDay);
            int day = DateUtils.getDay(currentDay);
            datePicker.setRangeStart(1970, 1, 1);
            datePicker.setRangeEnd(year, month, day);
            datePicker.setSelectedItem(year, month, day);
            datePicker.setCancelTextColor(getResources().getColor(R.color.colorPrimary));
            datePicker.setSubmitTextColor(getResources().getColor(R.color.colorPrimary));
            datePicker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                @Override
                public void onDatePicked(String year, String month, String day) {
                    // The three picker strings are joined with dashes, and this text is later sent
                    // unchanged as legalBirth.
                    brithdayText.setText(year + "-" + month + "-" + day);
                }
            });
        }
        datePicker.show();
    }

    private void showSexPicker() {
        if (sexOptionPicker == null) {
            // These two labels must match the strings brokerConfirm maps to "1" and "2" and the
            // ones setContent writes back, or the gender code is not converted.
            String[] sexString = new String[]{"男", "女"};
            sexOptionPicker = new OptionPicker(this, sexString);
            sexOptionPicker.setCancelTextColor(getResources().getColor(R.color.colorPrimary));
            sexOptionPicker.setSubmitTextColor(getResources().getColor(R.color.colorPrimary));
            sexOptionPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                @Override
                public void onOptionPicked(int position, String option) {
                    sex.setText(option);
                }
            });
        }
        sexOptionPicker.show();
    }

    /**
     * Shows the loading dialog, which onCompleted or onError then dismisses. If checkResult
     * rejects the response, no list is stored and no picker opens.
     */
    private void getProfession() {
        showLoadingDialog();
        Subscriber<CRLLResponse<List<String>>> subscriber = new Subscriber<CRLLResponse<List<String>>>() {
            @Override
            public void onCompleted() {
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
                ToastUtils.showToast(context, getString(R.string.server_error));
            }

            @Override
            public void onNext(CRLLResponse<List<String>> listCRLLResponse) {
                if (!getNetHandler().checkResult(CertificationActivity.this, listCRLLResponse)) {
                    return;
                }

                professions = listCRLLResponse.getObjValue();
                if (professions == null) {
                    return;
                }
                showProfessionPicker();
            }
        };
        getNetHandler().getProfession(subscriber);
    }

    /**
     * Built from the first list loaded. Because onClick stops fetching once professions is
     * non-null, the options never change for the life of the activity.
     */
    private void showProfessionPicker() {
        if (professionOptionPicker == null) {
            String[] professionString = new String[professions.size()];
            for (int i = 0; i < professions.size(); i++) {
                professionString[i] = professions.get(i);
            }
            professionOptionPicker = new OptionPicker(this, professionString);
            professionOptionPicker.setCancelTextColor(getResources().getColor(R.color.colorPrimary));
            professionOptionPicker.setSubmitTextColor(getResources().getColor(R.color.colorPrimary));
            professionOptionPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                @Override
                public void onOptionPicked(int position, String option) {
                    profession.setText(option);
                }
            });
        }
        professionOptionPicker.show();
    }

    /**
     * With isShowWheel true (a user tap), a successful load opens the tag picker. With false
     * (called after the approval record loads), it only sets a default: when a record exists and
     * the tag field is still empty, the first tag's name is shown. Example: a record with no
     * tagName and tags [A, B] leaves the field showing A.
     */
    private void getBrokerTag(final boolean isShowWheel) {
        showLoadingDialog();
        Subscriber<CRLLResponse<List<BrokerTag>>> subscriber = new Subscriber<CRLLResponse<List<BrokerTag>>>() {
            @Override
            public void onCompleted() {
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
                ToastUtils.showToast(context, getString(R.string.server_error));
            }

            @Override
            public void onNext(CRLLResponse<List<BrokerTag>> listCRLLResponse) {
                if (!getNetHandler().checkResult(CertificationActivity.this, listCRLLResponse)) {
                    return;
                }

                brokerTags = listCRLLResponse.getObjValue();
                // A null or empty list is stored as is, so the next tap on the tag row fetches
                // again.
                if (brokerTags == null || brokerTags.isEmpty()) {
                    ToastUtils.showToast(context, "未获取到经纪人");
                    return;
                }
                if (isShowWheel) {
                    showBrokerTagWheel();
                } else {
                    if (approveInfo != null && TextUtils.isEmpty(brokerTag.getText().toString().trim())) {
                        brokerTag.setText(brokerTags.get(0).getTagName());
                    }
                }
            }
        };
        getNetHandler().getBrokerTag(subscriber);
    }

    /**
     * Options follow the list order, so picker position i is brokerTags.get(i). brokerConfirm
     * still resolves the id by name, not by position.
     */
    private void showBrokerTagWheel() {
        if (brokerTagOptionPicker == null) {
            String[] options = new String[brokerTags.size()];
            int i = 0;
            for (BrokerTag brokerTag : brokerTags) {
                String tag = brokerTag.getTagName();
                options[i] = tag;
                i++;
            }

            brokerTagOptionPicker = new OptionPicker(this, options);
            brokerTagOptionPicker.setCancelTextColor(getResources().getColor(R.color.colorPrimary));
            brokerTagOptionPicker.setSubmitTextColor(getResources().getColor(R.color.colorPrimary));
            brokerTagOptionPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                @Override
                public void onOptionPicked(int position, String option) {
                    brokerTag.setText(option);
                }
            });
        }
        brokerTagOptionPicker.show();
    }

    /**
     * A new popup is built on each call. The request code is captured so that both the camera and
     * the gallery choice return their result to the right photo slot.
     */
    private void showPicDialog(final int requestCode) {
        final SelectPicPopupWindow menuWindow = new SelectPicPopupWindow(this);
        View.OnClickListener itemsOnClick = new View.OnClickListener() {

            public void onClick(View v) {
                menuWindow.dismiss();
                switch (v.getId()) {
                    case R.id.btn_take_photo:
                        // 判断存储卡是否可以用，可用进行存储
                        if (Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED)) {
                            // The camera path runs only while external storage is mounted;
                            // otherwise a toast is shown and no activity starts.
                            takePic(requestCode);
                        } else {
                            ToastUtils.showToast(CertificationActivity.this, context.getString(R.string.error_can_not_find_sdcard));
                        }
                        break;
                    case R.id.btn_pick_photo:
                        showPickPic(requestCode);
                        break;
                    default:
                        break;
                }

            }
        };
        // Shown at the bottom, centred horizontally, anchored on the root view
        // activity_certification.
        menuWindow.setOnClickListener(itemsOnClick);
        // 显示窗口
        menuWindow.showAtLocation((View) findViewById(R.id.activity_certification),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
    }

    private void takePic(final int requestCode) {
        Intent intent = new Intent(CertificationActivity.this, TakePicActivity.class);
        // TakePicActivity's result is read in onActivityResult's RESULT_OK branch through the
        // "path" extra.
        startActivityForResult(intent, requestCode);
    }

    private void showPickPic(final int requestCode) {
        int screenWidth = ScreenUtils.getScreenWidth(this);
        // The height keeps a 54 : 85.6 ratio to the screen width; for example a width of 1080
        // gives 1080 * 54 / 85.6 = 681.3, which the int cast truncates to 681.
        int height = (int) (screenWidth * 54d / 85.6);
        ImagePickUtil.singleSelect(screenWidth, height, screenWidth, height);
        Intent intent = new Intent(CertificationActivity.this, ImageGridActivity.class);
        // The image grid returns ImagePicker.RESULT_CODE_ITEMS with the selected items, which is
        // handled in the first branch of onActivityResult.
        startActivityForResult(intent, requestCode);
    }

    /**
     * There are two result paths. The gallery returns RESULT_CODE_ITEMS with a list of which only
     * the first item is used, and the camera returns RESULT_OK with a "path" extra. Either way the
     * slot picked by requestCode gets the new path, its isPostNet flag set and a preview. Any
     * other result code, such as a cancel, leaves the slot as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            // 本地相册选择
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if (data != null && images != null && !images.isEmpty()) {
                switch (requestCode) {
                    case IMAGE_PICKER_1:
                        image1Path = images.get(0).path;
                        isPostNet1 = true;
                        MTImageLoader.loadImage(context, bankCardFront, images.get(0).path, false);
                        break;
                    case IMAGE_PICKER_2:
                        image2Path = images.get(0).path;
                        isPostNet2 = true;
                        MTImageLoader.loadImage(context, bankCardReverse, images.get(0).path, false);
                        break;
                    case IMAGE_PICKER_3:
                        image3Path = images.get(0).path;
                        isPostNet3 = true;
                        MTImageLoader.loadImage(context, identityCardFront, images.get(0).path, false);
                        break;
                    case IMAGE_PICKER_4:
                        image4Path = images.get(0).path;
                        isPostNet4 = true;
                        MTImageLoader.loadImage(context, identityCardReverse, images.get(0).path, false);
                        break;
                }
            }
        } else if (resultCode == RESULT_OK && data != null) { // 自定义相机拍照
            String path = data.getStringExtra("path");
            // The photo is rejected when the path is empty, the file is missing or the file is 0
            // bytes; for example an existing but empty file shows the failure toast and keeps the
            // previous image.
            if (TextUtils.isEmpty(path) || !new File(path).exists() || new File(path).length() <= 0) {
                Toast.makeText(this, "拍照失败", Toast.LENGTH_SHORT).show();
            } else {
                switch (requestCode) {
                    case IMAGE_PICKER_1:
                        image1Path = path;
                        isPostNet1 = true;
                        MTImageLoader.loadImage(context, bankCardFront, path, false);
                        break;
                    case IMAGE_PICKER_2:
                        image2Path = path;
                        isPostNet2 = true;
                        MTImageLoader.loadImage(context, bankCardReverse, path, false);
                        break;
                    case IMAGE_PICKER_3:
                        image3Path = path;
                        isPostNet3 = true;
                        MTImageLoader.loadImage(context, identityCardFront, path, false);
                        break;
                    case IMAGE_PICKER_4:
                        image4Path = path;
                        isPostNet4 = true;
                        MTImageLoader.loadImage(context, identityCardReverse, path, false);
                        break;
                }
            }
        }
    }

    /**
     * Checks fields in this order: name, birthday, profession, sex, bank name, account number, ID
     * number, then the four photos. The first empty one shows its toast and stops. Broker tag, QQ,
     * WeChat and email are not required, and the values read here are not passed on, because
     * brokerConfirm reads the fields again.
     */
    private void doCertification() {
        String name = trueName.getText().toString().trim();
        String legalBirth = brithdayText.getText().toString().trim();
        String gender = sex.getText().toString().trim();
        String agentProfession = profession.getText().toString().trim();
        String brokerTagString = brokerTag.getText().toString().trim();
        String agentQQ = qq.getText().toString().trim();
        String agentWeiXin = weichat.getText().toString().trim();
        String agentEmail = email.getText().toString().trim();
        String bankNameString = bankName.getText().toString().trim();
        String bankAccoutString = bankAccout.getText().toString().trim();
        String identityCardNum = identityCard.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(context, getString(R.string.hint_my_setting_real_name));
            return;
        }

        if (TextUtils.isEmpty(legalBirth)) {
            ToastUtils.showToast(context, getString(R.string.txt_input_birthday));
            return;
        }

        if (TextUtils.isEmpty(agentProfession)) {
            ToastUtils.showToast(context, "请选择职业");
            return;
        }

        if (TextUtils.isEmpty(gender)) {
            ToastUtils.showToast(context, "请选择性别");
            return;
        }

        if (TextUtils.isEmpty(bankNameString)) {
            ToastUtils.showToast(context, getString(R.string.hint_my_setting_bank_name));
            return;
        }

        if (TextUtils.isEmpty(bankAccoutString)) {
            ToastUtils.showToast(context, getString(R.string.hint_my_setting_bank_account));
            return;
        }

        if (TextUtils.isEmpty(identityCardNum)) {
            ToastUtils.showToast(context, getString(R.string.hint_my_setting_cadr_no));
            return;
        }

        // A server path set by setContent counts as filled, so a pre-filled record passes without
        // new photos; its flags stay false and no upload is made for those slots.
        if (TextUtils.isEmpty(image1Path)) {
            ToastUtils.showToast(context, getString(R.string.txt_upload_bankcard_front));
            return;
        }

        if (TextUtils.isEmpty(image2Path)) {
            ToastUtils.showToast(context, getString(R.string.txt_upload_bankcard_reverse));
            return;
        }

        if (TextUtils.isEmpty(image3Path)) {
            ToastUtils.showToast(context, getString(R.string.txt_upload_idcard_front));
            return;
        }

        if (TextUtils.isEmpty(image4Path)) {
            ToastUtils.showToast(context, getString(R.string.txt_upload_idcard_reverse));
            return;
        }
        // Handled by getEvenBusMessageBackgroud. Because this post comes from a click on the main
        // thread, the blocking uploads run on EventBus's background thread instead.
        EventBus.getDefault().post(new EventbusMessage(EventBusType.LOAD_IAMGE_START));
    }

    /**
     * Uploads one file synchronously, so it must not run on the main thread. It posts a multipart
     * form with the file in part "filefield" to BASE_URL + "commonApi/uploadPic", parses the JSON
     * reply as CRLLResponse<String> and stores objValue as the slot's new path with its flag
     * cleared. postion must be 1 to 4; any other value uploads but stores nothing.
     */
    private void uploadImage(String imagepath, int postion) {
        File file = new File(imagepath);
        // A missing file returns with the slot's flag still true, so uploadImages reports
        // LOAD_IAMGE_ERROR after the loop.
        if (!file.exists()) {
            ToastUtils.showToast(context, "文件未找到（" + imagepath + ")");
            return;
        }

        LogUtils.d("uploadImage " + file.getPath());

        Map<String, RequestBody> photos = new HashMap<>();

        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);

        Random random = new Random();
        // nextInt(899999) returns 0..899998, so num falls in 100000..999998, always six digits.
        int num = random.nextInt(899999) + 100000;
        String ex = FileUtils.getExtensionName(file.getName());
        String fileName = num + "." + ex;
        LogUtils.d("-------" + fileName);

        photos.put("Content-Disposition: form-data; name=\"file\"; filename=\"" + fileName,
                requestBody);

        OkHttpClient client = getNetHandler().getOKClient();

        RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
        RequestBody requestBody1 = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("filefield", file.getName(), fileBody)
                .build();

        Request requestPostFile = new Request.Builder()
                .url(AppConfig.BASE_URL + "commonApi/uploadPic")
                .post(requestBody1)
                .build();

        try {
            // execute blocks this thread until the server responds or the call throws.
            Response response = client.newCall(requestPostFile).execute();
            // A non-2xx status returns without posting an event; the flag stays true, and
            // uploadImages turns that into LOAD_IAMGE_ERROR.
            if (!response.isSuccessful()) {
                LogUtils.d("uploadImage " + response.code());
                ToastUtils.showToast(context, "上传文件失败（" + response.code() + response.message() + ")");
                return;
            }

            String content = response.body().string();
            Gson gson = new Gson();

            // The anonymous TypeToken subclass keeps the generic argument, so Gson builds a
            // CRLLResponse<String> rather than one with an untyped value.
            Type type = new TypeToken<CRLLResponse<String>>() {
            }.getType();
            CRLLResponse<String> fileInfoCRLLResponse = (CRLLResponse<String>) gson.fromJson(content, type);
            String netPath = fileInfoCRLLResponse.getObjValue();
            if (postion == 1) {
                image1Path = netPath;
                isPostNet1 = false;
            } else if (postion == 2) {
                image2Path = netPath;
                isPostNet2 = false;
            } else if (postion == 3) {
                image3Path = netPath;
                isPostNet3 = false;
            } else if (postion == 4) {
                image4Path = netPath;
                isPostNet4 = false;
            }

            LogUtils.d("uploadImage " + content);
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new EventbusMessage(EventBusType.LOAD_IAMGE_ERROR));
            ToastUtils.showToast(context, "上传文件失败（" + e.getMessage() + ")");
        }
    }

    /**
     * Runs on the main thread because it touches dialogs and starts brokerConfirm. Both subscriber
     * methods receive every EventbusMessage, and each ignores the types the other handles.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvenBusMessage(EventbusMessage message) {
        switch (message.getType()) {
            case EventBusType.LOAD_IAMGE_FINISH:
                dismissLoadingDialog();
                brokerConfirm();
                break;
            case EventBusType.SHOW_LOADING:
                showLoadingDialog();
                break;
            case EventBusType.LOAD_IAMGE_ERROR:
                dismissLoadingDialog();
                break;
        }
    }

    /**
     * BACKGROUND mode runs this off the main thread when the post comes from the main thread, as
     * doCertification's does, so the blocking uploads in uploadImages do not freeze the UI.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void getEvenBusMessageBackgroud(EventbusMessage message) {
        switch (message.getType()) {
            case EventBusType.LOAD_IAMGE_START:
                uploadImages();
                break;
        }
    }

    /**
     * Uploads the pending slots one after another in order 1 to 4, then reports FINISH or ERROR
     * based only on the flags.
     */
    private void uploadImages() {
        // Posted instead of calling showLoadingDialog directly because this method runs on a
        // background thread, and getEvenBusMessage shows the dialog on the main thread.
        EventBus.getDefault().post(new EventbusMessage(EventBusType.SHOW_LOADING));
        if (isPostNet1) {
            uploadImage(image1Path, 1);
        }
        if (isPostNet2) {
            uploadImage(image2Path, 2);
        }
        if (isPostNet3) {
            uploadImage(image3Path, 3);
        }
        if (isPostNet4) {
            uploadImage(image4Path, 4);
        }
        // A failed slot still holds its local file path and its isPostNet flag stays true, so
        // 10008 hides the loading dialog and brokerConfirm is not started.
        if (isPostNet1 || isPostNet2 || isPostNet3 || isPostNet4) {
            EventBus.getDefault().post(new EventbusMessage(EventBusType.LOAD_IAMGE_ERROR));
            return;
        }
        // Example: slots 1 and 3 hold local files and slots 2 and 4 hold server paths. Only 1 and
        // 3 are uploaded, and if both succeed every flag is false and FINISH starts brokerConfirm.
        EventBus.getDefault().post(new EventbusMessage(EventBusType.LOAD_IAMGE_FINISH));
    }

    /**
     * Reads the form again at submission time, converts gender, turns empty optional fields into
     * null, resolves the tag id and sends the request. By this point every image path is a server
     * path.
     */
    private void brokerConfirm() {
        showLoadingDialog();
        LogUtils.d("brokerConfirm");
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
                ToastUtils.showToast(context, getString(R.string.server_error));
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                if (!getNetHandler().checkResult(CertificationActivity.this, baseResponse)) {
                    return;
                }

                // On a successful response a dialog shows the server's message, and confirming it
                // closes the activity; a response rejected by checkResult shows no dialog.
                MaterialDialog dialog = Utils.getDialog(CertificationActivity.this, "", baseResponse.getMessage(), "确定", "", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        finish();
                    }
                }).build();
                dialog.show();
            }
        };

        String name = trueName.getText().toString().trim();
        String legalBirth = brithdayText.getText().toString().trim();
        String gender = sex.getText().toString().trim();
        String agentProfession = profession.getText().toString().trim();
        String brokerTagString = brokerTag.getText().toString().trim();
        String agentQQ = qq.getText().toString().trim();
        String agentWeiXin = weichat.getText().toString().trim();
        String agentEmail = email.getText().toString().trim();
        String bankNameString = bankName.getText().toString().trim();
        String bankAccoutString = bankAccout.getText().toString().trim();
        String identityCardNum = identityCard.getText().toString().trim();

        //性别 转 1-男 2-女
        if (TextUtils.isEmpty(gender)) {
            gender = null;
        } else {
            if ("男".equals(gender)) {
                gender = "1";
            } else if ("女".equals(gender)) {
                gender = "2";
            }
        }

        //清空职业、qq、微信、邮箱
        if (TextUtils.isEmpty(agentProfession)) {
            agentProfession = null;
        }

        if (TextUtils.isEmpty(agentQQ)) {
            agentQQ = null;
        }

        if (TextUtils.isEmpty(agentWeiXin)) {
            agentWeiXin = null;
        }

        if (TextUtils.isEmpty(agentEmail)) {
            agentEmail = null;
        }

        // Stays null when the tags were never loaded or when no tag name equals the displayed text
        // exactly, so the request then carries no tag id.
        String brokerTagId = null;
        if (brokerTags != null) {
            for (BrokerTag brokerTag : brokerTags) {
                if (brokerTag.getTagName().equals(brokerTagString)) {
                    brokerTagId = brokerTag.getId();
                    break;
                }
            }
        }

        LogUtils.d("brokerConfirm getNetHandler");

        // Arguments are positional: name, account number, bank name, ID front (slot 3), ID back
        // (slot 4), ID number, gender, birthday, QQ, WeChat, email, profession, tag id, then bank
        // card front (slot 1) and back (slot 2).
        getNetHandler().brokerConfirm(subscriber, name, bankAccoutString, bankNameString,
                image3Path,
                image4Path,
                identityCardNum,
                gender,
                legalBirth,
                agentQQ,
                agentWeiXin,
                agentEmail,
                agentProfession,
                brokerTagId,
                image1Path,
                image2Path
        );
    }

    /**
     * Started from initNetData. On success it stores the record, fills the form, and only then
     * calls getBrokerTag(false), so a tag name from the record is already in the field and the
     * first-tag default applies only when it is still empty. If checkResult fails, tags are not
     * loaded here, and a later tap on the tag row fetches them.
     */
    private void getBrokerApproveInfo() {
        showLoadingDialog();
        Subscriber<CRLLResponse<ApproveInfo>> subscriber = new Subscriber<CRLLResponse<ApproveInfo>>() {
            @Override
            public void onCompleted() {
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
                ToastUtils.showToast(context, getString(R.string.server_error));
            }

            @Override
            public void onNext(CRLLResponse<ApproveInfo> approveInfoCRLLResponse) {
                if (!getNetHandler().checkResult(CertificationActivity.this, approveInfoCRLLResponse)) {
                    return;
                }
                approveInfo = approveInfoCRLLResponse.getObjValue();
                setContent(approveInfo);
                getBrokerTag(false);
            }
        };

        getNetHandler().getBrokerApproveInfo(subscriber);
    }

    /**
     * A null record leaves the form untouched. Otherwise only non-empty values overwrite fields,
     * so blank server values keep whatever the field already shows.
     */
    private void setContent(ApproveInfo approveInfo) {
        if (approveInfo == null) {
            return;
        }

        // Approval state "2" switches the screen into the restricted mode set up by disableUI.
        if (!TextUtils.isEmpty(approveInfo.getApproveState()) && "2".equals(approveInfo.getApproveState())) {
            // 审核状态为2时禁用UI
            disableUI();
        }

        if (!TextUtils.isEmpty(approveInfo.getName())) {
            trueName.setText(approveInfo.getName());
            // Both name fields are set here, and the text watcher from initEvent also copies
            // trueName into bankAccoutName.
            bankAccoutName.setText(approveInfo.getName());
        }

        if (!TextUtils.isEmpty(approveInfo.getLegalBirth())) {
            brithdayText.setText(approveInfo.getLegalBirth());
        }

        if (!TextUtils.isEmpty(approveInfo.getGender())) {
            if ("1".equals(approveInfo.getGender())) {
                sex.setText("男");
            } else if ("2".equals(approveInfo.getGender())) {
                sex.setText("女");
            }
        }

        if (!TextUtils.isEmpty(approveInfo.getAgentProfession())) {
            profession.setText(approveInfo.getAgentProfession());
        }

        if (!TextUtils.isEmpty(approveInfo.getTagName())) {
            brokerTag.setText(approveInfo.getTagName());
        }

        if (!TextUtils.isEmpty(approveInfo.getAgentQQ())) {
            qq.setText(approveInfo.getAgentQQ());
        }

        if (!TextUtils.isEmpty(approveInfo.getAgentWeixin())) {
            weichat.setText(approveInfo.getAgentWeixin());
        }

        if (!TextUtils.isEmpty(approveInfo.getAgentEmail())) {
            email.setText(approveInfo.getAgentEmail());
        }

        if (!TextUtils.isEmpty(approveInfo.getBankName())) {
            bankName.setText(approveInfo.getBankName());
        }

        if (!TextUtils.isEmpty(approveInfo.getBankNo())) {
            // The bank number and the ID number are shown through Utils.getXcfcTrueValue rather
            // than as the server returned them.
            bankAccout.setText(Utils.getXcfcTrueValue(approveInfo.getBankNo()));
        }

        if (!TextUtils.isEmpty(approveInfo.getIdcardNum())) {
            identityCard.setText(Utils.getXcfcTrueValue(approveInfo.getIdcardNum()));
        }

        // The slot path is set while isPostNet1 stays false, so a later submit reuses this server
        // path without uploading. A path starting with Constant.IMAGE_PREFIX is loaded as is; any
        // other path gets the image host from ConfigManager prefixed for display only, and the
        // stored path stays unprefixed.
        if (!TextUtils.isEmpty(approveInfo.getBankImg())) {
            image1Path = approveInfo.getBankImg();
            if (image1Path.toString().trim().startsWith(Constant.IMAGE_PREFIX)) {
                MTImageLoader.loadImage(context, bankCardFront, image1Path);
            } else {
                MTImageLoader.loadImage(context, bankCardFront, ConfigManager.getINSTANCE().getImgHost() + image1Path);
            }
        }

        if (!TextUtils.isEmpty(approveInfo.getBankNegImg())) {
            image2Path = approveInfo.getBankNegImg();
            if (image2Path.toString().trim().startsWith(Constant.IMAGE_PREFIX)) {
                MTImageLoader.loadImage(context, bankCardReverse, image2Path);
            } else {
                MTImageLoader.loadImage(context, bankCardReverse, ConfigManager.getINSTANCE().getImgHost() + image2Path);
            }
        }

        if (!TextUtils.isEmpty(approveInfo.getIdcardImg())) {
            image3Path = approveInfo.getIdcardImg();
            if (image3Path.toString().trim().startsWith(Constant.IMAGE_PREFIX)) {
                MTImageLoader.loadImage(context, identityCardFront, image3Path);
            } else {
                MTImageLoader.loadImage(context, identityCardFront, ConfigManager.getINSTANCE().getImgHost() + image3Path);
            }
        }

        if (!TextUtils.isEmpty(approveInfo.getIdcardNegImg())) {
            image4Path = approveInfo.getIdcardNegImg();
            if (image4Path.toString().trim().startsWith(Constant.IMAGE_PREFIX)) {
                MTImageLoader.loadImage(context, identityCardReverse, image4Path);
            } else {
                MTImageLoader.loadImage(context, identityCardReverse, ConfigManager.getINSTANCE().getImgHost() + image4Path);
            }
        }
    }

    /**
     * Disables and greys out name, birthday, sex and ID number, along with the birthday and sex
     * rows and all four identity photo controls. Profession, broker tag, QQ, WeChat, email, bank
     * name and account number, and the two bank-card image views are set enabled. The bank-card
     * placeholder layouts are disabled, and bankAccoutName is only recoloured. The submit area
     * stays visible.
     */
    private void disableUI() {
        trueName.setEnabled(false);
        trueName.setTextColor(getResources().getColor(R.color.text_color_17));

        brithdayText.setEnabled(false);
        brithdayText.setTextColor(getResources().getColor(R.color.text_color_17));

        sex.setEnabled(false);
        sex.setTextColor(getResources().getColor(R.color.text_color_17));

        profession.setTextColor(getResources().getColor(R.color.text_color_17));
        profession.setEnabled(true);
        brokerTag.setEnabled(true);

        qq.setEnabled(true);
        weichat.setEnabled(true);
        email.setEnabled(true);

        bankName.setEnabled(true);
        bankAccout.setEnabled(true);
        identityCard.setEnabled(false);
        identityCard.setTextColor(getResources().getColor(R.color.text_color_17));
        bankAccoutName.setTextColor(getResources().getColor(R.color.text_color_17));

        addBankCardFront.setEnabled(false);
        bankCardFront.setEnabled(true);
        addBankCardReverse.setEnabled(false);
        bankCardReverse.setEnabled(true);
        addIdentityCardFront.setEnabled(false);
        identityCardFront.setEnabled(false);
        addIdentityCardReverse.setEnabled(false);
        identityCardReverse.setEnabled(false);

        sexLayout.setEnabled(false);
        brithdayLayout.setEnabled(false);
        professionLayout.setEnabled(true);
        brokerTagLayout.setEnabled(true);

        rightLayout.setVisibility(View.VISIBLE);

        // INVISIBLE hides the tag indicator but keeps its layout space, so the row does not shift.
        img_broker_tag.setVisibility(View.INVISIBLE);
    }
}
