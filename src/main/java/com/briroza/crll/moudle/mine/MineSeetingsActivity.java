/*
 * Lets the broker edit the nickname and avatar, open the password-change and certification
 * screens, and log out. An avatar comes from the camera screen or the album picker, both started
 * with IMAGE_HEADER. onActivityResult checks the file, uploadHeader posts it on an io thread, and
 * modifyUserInfo saves the returned path together with the cached nickname. After a successful
 * save, the cached UserInfo is updated, the screen is redrawn through setUserInfo, and an update
 * event is posted. Logout runs only after a confirm dialog: the server returns guest credentials,
 * and logout stores them before posting its event and closing.
 */
package com.briroza.crll.moudle.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.briroza.crll.R;
import com.briroza.crll.base.CLMPApplication;
import com.briroza.crll.base.CLMPBaseActivity;
import com.briroza.crll.common.utils.ImagePickUtil;
import com.briroza.crll.common.utils.Utils;
import com.briroza.crll.common.widget.SelectPicPopupWindow;
import com.briroza.crll.config.AppConfig;
import com.briroza.crll.constant.Constant;
import com.briroza.crll.constant.EventBusType;
import com.briroza.crll.constant.Url;
import com.briroza.crll.entity.EventbusMessage;
import com.briroza.crll.entity.UserInfo;
import com.briroza.crll.manager.ConfigManager;
import com.briroza.crll.manager.LoginManager;
import com.briroza.crll.manager.UserManager;
import com.briroza.crll.network.BaseResponse;
import com.briroza.crll.network.CRLLResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.movitech.library.MTImageLoader;
import com.movitech.library.utils.ScreenUtils;
import com.movitech.library.utils.ToastUtils;
import com.zhy.autolayout.AutoRelativeLayout;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The broker's personal settings: avatar (taken or picked, uploaded, then saved with the
 * profile) and nickname, the way to the password change and to the real-name certification, and
 * the logout back to a guest session. A saved profile posts event 10003 so Mine reloads; the
 * logout posts 10002.
 */
public class MineSeetingsActivity extends CLMPBaseActivity {
    private static final String TAG = "MineSeetingsActivity";
    /**
     * Request code of both the camera and the album; their result codes tell them apart.
     */
    private static final int IMAGE_HEADER = 20000;
    AutoRelativeLayout back;
    TextView title;
    AutoRelativeLayout rightLayout;
    AutoRelativeLayout headerLayout;
    ImageView header;
    EditText screenName;
    AutoRelativeLayout changePasswordLayout;
    AutoRelativeLayout certificationLayout;
    TextView approveState;
    Button logout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_seetings);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void initData() {
        setTAG(TAG);
    }

    @Override
    protected void initView() {
        initTransStatusBar();
        title.setText("个人设置");
        // Fills the screen from the cached user. setUserInfo runs again after every successful
        // save.
        setUserInfo(UserManager.getInstance().getUserInfo());
    }

    /**
     * Called by the binder's shared listener for each clickable view. Ids without a case do
     * nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_layout:
                // Saves the typed nickname together with the avatar path that is already cached.
                saveScreenName();
                break;
            case R.id.header_layout:
                showPicDialog();
                break;
            case R.id.change_password_layout:
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;
            case R.id.certification_layout:
                startActivity(new Intent(this, CertificationActivity.class));
                break;
            case R.id.logout:
                // The logout request is sent only from the dialog's callback.
                Utils.getDialog(context, "退出登录", "是否退出登录？", "确定", "取消", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        logoutBroker();
                    }
                }).show();
                break;
        }
    }

    private void setUserInfo(UserInfo userInfo) {
        // With no cached user, the views keep their layout defaults.
        if (userInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(userInfo.getPhotosrc())) {
            // def_header is the placeholder, and it is also what shows when there is no photo
            // path.
            MTImageLoader.loadCircle(this, getImageUrl(userInfo.getPhotosrc()), R.drawable.def_header, header);
        } else {
            MTImageLoader.loadCircle(this, null, R.drawable.def_header, header);
        }
        screenName.setText(TextUtils.isEmpty(userInfo.getScreenName()) ? "" : userInfo.getScreenName());
        String state = userInfo.getApproveState();
        // "2" means passed, "1" waiting and "-1" rejected. Any other value, null included, shows
        // as not certified.
        if ("2".equals(state)) {
            approveState.setText(R.string.approve_pass);
        } else if ("1".equals(state)) {
            approveState.setText(R.string.approve_waiting);
        } else if ("-1".equals(state)) {
            approveState.setText(R.string.approve_unpass);
        } else {
            approveState.setText(R.string.approve_uncertificate);
        }
    }

    /**
     * A path starting with "http" is used as it is; any other gets the image host in front.
     */
    private String getImageUrl(String url) {
        // The trim applies only to the check, and the original string is returned. Example:
        // "/img/a.jpg" becomes the image host followed by "/img/a.jpg".
        if (url.trim().startsWith(Constant.IMAGE_PREFIX)) {
            return url;
        }
        return ConfigManager.getINSTANCE().getImgHost() + url;
    }

    private void saveScreenName() {
        // Surrounding spaces are dropped, so a name made only of spaces is refused like an empty
        // one.
        String name = screenName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(context, "请输入昵称");
            return;
        }
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        modifyUserInfo(name, userInfo == null ? null : userInfo.getPhotosrc());
    }

    private void showPicDialog() {
        final SelectPicPopupWindow menuWindow = new SelectPicPopupWindow(this);
        menuWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindow.dismiss();
                switch (v.getId()) {
                    case R.id.btn_take_photo:
                        // The camera screen is started only when external storage is mounted.
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            startActivityForResult(new Intent(MineSeetingsActivity.this, TakePicActivity.class), IMAGE_HEADER);
                        } else {
                            ToastUtils.showToast(context, getString(R.string.error_can_not_find_sdcard));
                        }
                        break;
                    case R.id.btn_pick_photo:
                        // A square crop, as wide as the screen.
                        int screenWidth = ScreenUtils.getScreenWidth(MineSeetingsActivity.this);
                        ImagePickUtil.singleSelect(screenWidth, screenWidth, screenWidth, screenWidth);
                        startActivityForResult(new Intent(MineSeetingsActivity.this, ImageGridActivity.class), IMAGE_HEADER);
                        break;
                }
            }
        });
        // The picker pops up from the bottom centre of the activity's root view.
        View parent = findViewById(R.id.activity_mine_seetings);
        menuWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * The album answers with RESULT_CODE_ITEMS and the picked items, the camera with RESULT_OK and
     * the file's "path".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored, and so are results that come back without an Intent, as
        // a cancelled picker may.
        if (requestCode != IMAGE_HEADER || data == null) {
            return;
        }
        String path = null;
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            // Only the first item is used, since the picker was set up for a single selection.
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if (images != null && !images.isEmpty()) {
                path = images.get(0).path;
            }
        } else if (resultCode == RESULT_OK) {
            path = data.getStringExtra("path");
        }
        // An empty path, a file that does not exist or a zero-length file ends here without any
        // message.
        if (TextUtils.isEmpty(path) || !new File(path).exists() || new File(path).length() <= 0) {
            return;
        }
        uploadHeader(path);
    }

    /**
     * Uploads the picture to commonApi/uploadBrokerPhotoPic (multipart part "filefield") on the io
     * scheduler; the server path it answers is then saved as the avatar.
     */
    private void uploadHeader(final String imagePath) {
        // Its callbacks run on the main thread because of observeOn, so they may touch views and
        // dialogs.
        Subscriber<CRLLResponse<String>> subscriber = new Subscriber<CRLLResponse<String>>() {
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
                ToastUtils.showToast(context, getString(R.string.server_error));
            }

            @Override
            public void onNext(CRLLResponse<String> stringCRLLResponse) {
                if (!getNetHandler().checkResult(MineSeetingsActivity.this, stringCRLLResponse)) {
                    return;
                }
                UserInfo userInfo = UserManager.getInstance().getUserInfo();
                // The nickname sent is the cached one, not the edit field, so a typed but unsaved
                // name is not saved with the photo.
                modifyUserInfo(userInfo == null ? null : userInfo.getScreenName(), stringCRLLResponse.getObjValue());
            }
        };

        // fromCallable defers the blocking execute() until subscription, which subscribeOn moves
        // to the io scheduler.
        Observable.fromCallable(new Callable<CRLLResponse<String>>() {
            @Override
            public CRLLResponse<String> call() throws Exception {
                File file = new File(imagePath);
                RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
                RequestBody requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("filefield", file.getName(), fileBody)
                        .build();
                Request request = new Request.Builder()
                        .url(AppConfig.BASE_URL + Url.UPLOAD_HEADER_URL)
                        .post(requestBody)
                        .build();
                Response response = getNetHandler().getOKClient().newCall(request).execute();
                // A non-2xx status becomes an IOException, so onError shows the server error
                // toast.
                if (!response.isSuccessful()) {
                    throw new IOException("upload " + response.code());
                }
                Type type = new TypeToken<CRLLResponse<String>>() {
                }.getType();
                // Gson maps the body onto CRLLResponse<String>, whose objValue is the stored
                // avatar path used in onNext.
                return new Gson().fromJson(response.body().string(), type);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Saves nickname and avatar together; the cached user info follows, and event 10003 makes
     * Mine reload the profile.
     */
    private void modifyUserInfo(final String name, final String photosrc) {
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
                ToastUtils.showToast(context, getString(R.string.server_error));
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                if (!getNetHandler().checkResult(MineSeetingsActivity.this, baseResponse)) {
                    return;
                }
                UserInfo userInfo = UserManager.getInstance().getUserInfo();
                // The cache is changed only when a user is cached, but the event is posted either
                // way.
                if (userInfo != null) {
                    userInfo.setScreenName(name);
                    userInfo.setPhotosrc(photosrc);
                    UserManager.getInstance().setUserInfo(userInfo);
                    // Redraws the avatar, nickname and approval state from the updated cache.
                    setUserInfo(userInfo);
                }
                if (!TextUtils.isEmpty(baseResponse.getMessage())) {
                    ToastUtils.showToast(context, baseResponse.getMessage());
                }
                EventBus.getDefault().post(new EventbusMessage(EventBusType.UPDATE_USERINFO));
            }
        };
        getNetHandler().modifyUserInfo(subscriber, name, photosrc);
    }

    /**
     * 经纪人退出接口
     */
    private void logoutBroker() {
        Subscriber<CRLLResponse<BaseResponse>> subscriber = new Subscriber<CRLLResponse<BaseResponse>>() {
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
                ToastUtils.showToast(context, getString(R.string.server_error));
            }

            @Override
            public void onNext(CRLLResponse<BaseResponse> baseResponseCRLLResponse) {
                if (!getNetHandler().checkResult(MineSeetingsActivity.this, baseResponseCRLLResponse)) {
                    return;
                }
                // The server answers with a new guest token and guest id for the guest session.
                logout(baseResponseCRLLResponse.getParamMap().getToken(), baseResponseCRLLResponse.getParamMap().getGuestId());
            }
        };
        getNetHandler().logout(subscriber);
    }

    private void logout(String token, String guestid) {
        // Local state is the guest's before 10002 goes out, so its listeners see the guest.
        LoginManager.getInstance().setLogin(false);
        UserManager.getInstance().setGuestid(guestid);
        UserManager.getInstance().setToken(token);
        UserManager.getInstance().setIdentity(Constant.VISITOR);
        UserManager.getInstance().clearUserInfo();
        ((CLMPApplication) getApplicationContext()).setTag(Constant.XG_TAG_GUEST);
        EventBus.getDefault().post(new EventbusMessage(EventBusType.LOGOUT));
        // Closes the settings screen once the session belongs to a guest.
        finish();
    }
}
