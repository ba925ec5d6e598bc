/*
 * Form screen that creates a child organisation under the logged-in user, or edits one when an org
 * id arrives in the intent. In edit mode the details are fetched first and copied into the fields.
 * A logo is picked through the image picker and uploaded over a raw OkHttp multipart call, and the
 * returned path is kept in photo. A main-thread Handler then reloads the circular header image and
 * recomputes the button state. Every text change, and every handler message, re-runs check_edited,
 * which enables the add button only when the logo and all required fields are filled. commit
 * validates the commission, posts the JSON, broadcasts ADD_ORG over EventBus and closes.
 */
package com.briroza.crll.moudle.org;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.briroza.crll.R;
import com.briroza.crll.base.CLMPBaseActivity;
import com.briroza.crll.common.utils.ImagePickUtil;
import com.briroza.crll.common.widget.GradientDrawableButton;
import com.briroza.crll.config.AppConfig;
import com.briroza.crll.constant.Constant;
import com.briroza.crll.constant.EventBusType;
import com.briroza.crll.entity.EventbusMessage;
import com.briroza.crll.entity.UserInfo;
import com.briroza.crll.manager.ConfigManager;
import com.briroza.crll.manager.UserManager;
import com.briroza.crll.network.BaseResponse;
import com.briroza.crll.network.CRLLResponse;
import com.movitech.library.MTImageLoader;
import com.movitech.library.utils.LogUtils;
import com.movitech.library.utils.ToastUtils;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

public class AddOrgActivity extends CLMPBaseActivity implements TextWatcher {

    /**
     * Set by ButterKnife.bind in onCreate through the view binder, so they are null until that
     * call.
     */
    ImageView header;
    EditText et_name;
    AutoRelativeLayout back;
    TextView title;
    EditText et_org_no;
    EditText et_license;
    EditText et_bank;
    EditText et_bank_account;
    EditText et_comission;
    EditText et_legal_person;
    EditText et_agent;
    GradientDrawableButton bu_add;

    /**
     * Parsed commission, written only by isCommissionValidate. commit sends this value, not the
     * raw field text.
     */
    private float commission;
    /**
     * Logo path or URL returned by the upload or loaded from the org details. It is empty until
     * one of those succeeds, and check_edited keeps the add button disabled while it is empty.
     */
    private String photo;
    private String subOrgRankId; //组织id。当此字段有值时，是编辑已有组织


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_org);
        // Binding comes first so the view fields are set before init() runs.
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void initView() {
        super.initView();
        initTransStatusBar();
        title.setText(R.string.add_info);
        // A missing extra leaves this null, which the TextUtils.isEmpty checks treat as create
        // mode.
        subOrgRankId = getIntent().getStringExtra("subOrgRankId");
    }

    @Override
    protected void initNetData() {
        super.initNetData();
        //编辑已有机构时，先获取数据并显示，然后才是保存
        if(!TextUtils.isEmpty(subOrgRankId)){
            getOrgDetails(subOrgRankId);
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // et_agent is not watched and not required by check_edited, so the agent name is optional.
        et_name.addTextChangedListener(this);
        et_org_no.addTextChangedListener(this);
        et_license.addTextChangedListener(this);
        et_bank.addTextChangedListener(this);
        et_bank_account.addTextChangedListener(this);
        et_comission.addTextChangedListener(this);
        et_legal_person.addTextChangedListener(this);
    }


    /**
     * Shared click target for the three listeners wired by the view binder; any other id is
     * ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.bu_add:
                commit();
                break;
            case R.id.header:
                showPickPic();
                break;

        }
    }

    /**
     * 添加机构信息
     */
    private void commit() {
        // Validation must run first: besides checking, it sets the commission field and may
        // rewrite et_comission. For example, ".0123" becomes ".012" and commission becomes 0.012.
        if (!isCommissionValidate(et_comission.getText().toString())) {
            ToastUtils.showToast(this, "请输入小于1的小数");
            return;
        }
        JsonObject param = new JsonObject();

        // Only in edit mode is orgId sent; without it the same call creates a new organisation.
        if (!TextUtils.isEmpty(subOrgRankId)) {
            param.addProperty("orgId", subOrgRankId);
        }

        param.addProperty("companyLogo", photo);
        param.addProperty("orgFullName", et_name.getText().toString().trim());
        param.addProperty("orgCode", et_org_no.getText().toString().trim());
        param.addProperty("businessLicense", et_license.getText().toString().trim());
        param.addProperty("bankName", et_bank.getText().toString().trim());
        param.addProperty("bankNo", et_bank_account.getText().toString().trim());
        // Sent as the float's string form, so 0.012 goes out as "0.012".
        param.addProperty("commissionAmount", "" + commission);
        param.addProperty("legalName", et_legal_person.getText().toString().trim());
        param.addProperty("agentName", et_agent.getText().toString().trim());
        param.addProperty("orgType", "0");
        // The new organisation hangs under the current user, whose info must already be loaded in
        // UserManager.
        param.addProperty("orgParentId", UserManager.getInstance().getUserInfo().getId());

        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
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
                // checkResult decides whether the response counts as success. On failure nothing
                // is posted and the screen stays open for another try.
                if (!getNetHandler().checkResult(AddOrgActivity.this, baseResponse))
                    return;
                if (!TextUtils.isEmpty(baseResponse.getMessage()))
                    ToastUtils.showToast(AddOrgActivity.this, baseResponse.getMessage());
                // Other screens subscribed to ADD_ORG can refresh their lists before this one
                // finishes.
                EventBus.getDefault().post(new EventbusMessage(EventBusType.ADD_ORG));
                finish();

            }
        };
        getNetHandler().addChildOrg(subscriber, param);
    }


    /**
     * 跳转至图片选择界面
     */
    private void showPickPic() {
        ImagePickUtil.singleSelect(800, 800, 1000, 1000);
        Intent intent = new Intent(this, ImageGridActivity.class);
        // The request code here must match the 20000 checked in onActivityResult, or the picked
        // image is ignored.
        startActivityForResult(intent, 20000);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a picker result carrying items is handled. Cancelling or any other request leaves
        // photo unchanged, and only the first selected image is used.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 20000) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null && !images.isEmpty()) {
                    File file = new File(images.get(0).path);
                    if (file.exists()) {
                        uploadImage(file);
                    } else {
                        LogUtils.d("file error");
                    }
                }
            }
        }
    }

    /**
     * Uploads outside the Rx network layer using the shared OkHttp client, so the callbacks arrive
     * on an OkHttp worker thread rather than the main thread. The loading dialog shown here is
     * dismissed in both onFailure and onResponse.
     */
    private void uploadImage(File file) {
        showLoadingDialog();
        //获取okhttp对象
        OkHttpClient client = getNetHandler().getOKClient();
        MediaType MEDIA_TYPE_PNG = MediaType.parse("image/*");
        RequestBody photo = RequestBody.create(MEDIA_TYPE_PNG, file);

        // The file goes in a form part named "filefield" with its own file name.
        RequestBody mBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("filefield", file.getName(), photo)
                .build();
        //创建请求
        Request request = new Request.Builder().url(AppConfig.BASE_URL + "commonApi/uploadPic").post(mBody).build();
        //发起请求
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissLoadingDialog();
                ToastUtils.showToast(context, "上传文件失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The dialog is dismissed before parsing, so a parse failure caught below still
                // leaves the dialog closed.
                dismissLoadingDialog();
                try {
                    if (response.isSuccessful()) {
                        String responseStr = response.body().string();
                        Gson gson = new Gson();

                        CRLLResponse<String> uploadResponse = gson.fromJson(responseStr, CRLLResponse.class);
                        // Gson parses into the raw CRLLResponse type, so objValue is taken as the
                        // string path the server returns for the uploaded file.
                        AddOrgActivity.this.photo = uploadResponse.getObjValue();

                        if (!TextUtils.isEmpty(uploadResponse.getMessage()))
                            ToastUtils.showToast(context, uploadResponse.getMessage());
                        // View work is handed to the main-thread handler because this callback
                        // runs on a background thread. The message value -1 carries no meaning,
                        // since handleMessage ignores it.
                        handler.sendEmptyMessage(-1);
                    } else {
                        LogUtils.d("uploadImage " + response.code());
                        ToastUtils.showToast(context, "上传文件失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * handleMessage runs on the main looper. Both the upload callback and setOrgUserInfo use it to
     * refresh the avatar and button state.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            check_edited();
            // With no photo, null is passed so the def_header placeholder is shown instead.
            if (!TextUtils.isEmpty(photo)) {
                //加载的URL有两种类型，完整的http路径和后台返回的相对路径
                if (photo.toString().trim().startsWith(Constant.IMAGE_PREFIX)) {
                    MTImageLoader.loadCircle(AddOrgActivity.this, photo, R.drawable.def_header, header);
                } else {
                    // A value that does not start with Constant.IMAGE_PREFIX is joined onto the
                    // configured image host.
                    MTImageLoader.loadCircle(AddOrgActivity.this, ConfigManager.getINSTANCE().getImgHost() + photo, R.drawable.def_header, header);
                }
            } else {
                MTImageLoader.loadCircle(AddOrgActivity.this, null, R.drawable.def_header, header);
            }

        }
    };

    /**
     * Accepts only values strictly between 0 and 1 and, as a side effect, sets commission and
     * writes the accepted text back into et_comission. For example, "0.5" passes unchanged, while
     * "1" and "0" fail. ".0123" passes, is cut to ".012" and stores 0.012.
     */
    private boolean isCommissionValidate(String s) {
        boolean isValidate = false;
        try {
            float num = Float.parseFloat(s);
            if (num > 0 && num < 1.0) {
                isValidate = true;
                //以小数点开头且长度为5时（诸如.0123），去掉最后一位
                if (s.startsWith(".") && s.length() == 5) {
                    s = s.substring(0, s.length() - 1);
                }
                // Re-parsed so commission matches the possibly shortened text.
                num = Float.parseFloat(s);
                // setText fires this activity's afterTextChanged, so check_edited runs again
                // during validation.
                et_comission.setText(s);
                commission = num;
            }

        } catch (Exception e) {
            // Empty or non-numeric text, for which Float.parseFloat throws NumberFormatException,
            // lands here and resets commission to 0.
            isValidate = false;
            commission = 0.0f;
        } finally {
            return isValidate;
        }
    }

    /**
     * Enables the add button only when photo and all seven watched fields are non-empty. The
     * commission's numeric range is not checked here but in commit.
     */
    private void check_edited() {
        if (!TextUtils.isEmpty(photo) &&
                !TextUtils.isEmpty(et_name.getText().toString()) &&
                !TextUtils.isEmpty(et_org_no.getText().toString()) &&
                !TextUtils.isEmpty(et_license.getText().toString()) &&
                !TextUtils.isEmpty(et_bank.getText().toString()) &&
                !TextUtils.isEmpty(et_bank_account.getText().toString()) &&
                !TextUtils.isEmpty(et_comission.getText().toString()) &&
                !TextUtils.isEmpty(et_legal_person.getText().toString())
                ) {

            bu_add.setEnabled(true);

        } else {
            bu_add.setEnabled(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit in a watched field recomputes the button state.
        check_edited();
    }


    /**
     * 获取指定组织详情，只用来展示上次输入的信息
     *
     * @param orgId
     */
    private void getOrgDetails(String orgId) {

        // The response object is a UserInfo carrying the organisation fields, which are passed to
        // setOrgUserInfo. The loading dialog is closed on both completion and error.
        Subscriber<CRLLResponse<UserInfo>> subscriber = new Subscriber<CRLLResponse<UserInfo>>() {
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
                ToastUtils.showToast(context,  getString(R.string.server_error));
                dismissLoadingDialog();
            }

            @Override
            public void onNext(CRLLResponse<UserInfo> userInfoCRLLResponse) {
                // On a rejected result the form is left empty, just as in create mode.
                if(!getNetHandler().checkResult(AddOrgActivity.this,userInfoCRLLResponse))
                    return;

                setOrgUserInfo(userInfoCRLLResponse.getObjValue());
            }
        };
        getNetHandler().getOrgDetails(subscriber, orgId);
    }

    /**
     * 设置机构详情数据
     * @param userInfo
     */
    private void setOrgUserInfo(UserInfo userInfo){
        // A null body changes nothing. photo is set before the handler message so the queued
        // refresh sees the new logo. Empty values do not overwrite the fields, and each setText
        // fires afterTextChanged and check_edited.
        if(userInfo != null){
            photo = userInfo.getCompanyLogo();
            handler.sendEmptyMessage(-1);
            if(!TextUtils.isEmpty(userInfo.getOrgFullName()))
                et_name.setText(userInfo.getOrgFullName());
            if(!TextUtils.isEmpty(userInfo.getOrgCode()))
                et_org_no.setText(userInfo.getOrgCode());
            if(!TextUtils.isEmpty(userInfo.getBusinessLicense()))
                et_license.setText(userInfo.getBusinessLicense());
            if(!TextUtils.isEmpty(userInfo.getBankName()))
                et_bank.setText(userInfo.getBankName());
            if(!TextUtils.isEmpty(userInfo.getBankNo()))
                et_bank_account.setText(userInfo.getBankNo());
            if(!TextUtils.isEmpty(userInfo.getLegalName()))
                et_legal_person.setText(userInfo.getLegalName());
            if(!TextUtils.isEmpty(userInfo.getAgentName()))
                et_agent.setText(userInfo.getAgentName());
            // Unlike the other fields, commission is always written and cleared to empty when
            // missing.
            et_comission.setText(TextUtils.isEmpty(userInfo.getCommissionAmount())?"":userInfo.getCommissionAmount());
        }

    }

}
