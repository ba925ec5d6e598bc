/*
 * Runs the login screen for two kinds of account, personal and organisation, chosen by the radio
 * buttons. A tap on the login button checks the two inputs, then sends an RxJava request through
 * the base class's net handler. Each reply is screened by a status check that may log the user
 * out, start an SMS verification that changes the broker type, or restart the app. A successful
 * reply stores the user, token and identity in the shared managers and posts a login event on
 * EventBus. This activity receives that event itself, sets the push tag and finishes. The EventBus
 * registration made in initData is released in onDestroy.
 */
package com.briroza.crll.moudle.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.briroza.crll.R;
import com.briroza.crll.base.CLMPApplication;
import com.briroza.crll.base.CLMPBaseActivity;
import com.briroza.crll.constant.Constant;
import com.briroza.crll.constant.EventBusType;
import com.briroza.crll.entity.EventbusMessage;
import com.briroza.crll.entity.UserInfo;
import com.briroza.crll.manager.ConfigManager;
import com.briroza.crll.manager.LoginManager;
import com.briroza.crll.manager.UserManager;
import com.briroza.crll.network.BaseResponse;
import com.briroza.crll.network.CRLLResponse;
import com.briroza.crll.network.ParamMap;
import com.movitech.library.utils.LogUtils;
import com.movitech.library.utils.MD5Utils;
import com.movitech.library.utils.SystemUtils;
import com.movitech.library.utils.ToastUtils;
import com.zhy.autolayout.utils.AutoUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class LoginActivity extends CLMPBaseActivity {

    private static final String TAG = "LoginActivity";
    ImageView cancel;

    RadioButton rbAgency;

    RadioButton rbPersonal;

    RadioGroup rgPersonalAgency;

    Button rlLoginBtn;

    Button rbLoginRegister;

    TextView passwordForget;


    EditText account;

    EditText password;
    TextView txt_version;


    /**
     * Holds the account typed for a personal login and is set only on that path. The SMS code
     * request and check in the status-1001 flow both send this number.
     */
    private String phoneNumber;


    /**
     * Broker id taken from a status-1001 reply's param map. It is passed to changeBrokerType once
     * the SMS code has been verified.
     */
    private String orgBrokerId;
    /**
     * Input dialog for the SMS code, kept so checkSmsCode can close it after the code passes. Its
     * auto-dismiss is off, so otherwise it stays open.
     */
    private MaterialDialog materialDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Views are bound here so that the fields are set before init runs.
        ButterKnife.bind(this);
        init();

    }


    @Override
    protected void initData() {
        setTAG(TAG);
        // Registering here lets the activity receive its own login events in getEventBusMessage;
        // the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initEvent() {
        // Forgot password and register are shown only while the personal button is checked.
        // INVISIBLE rather than GONE keeps their space, so the layout does not shift when the
        // choice changes.
        rbPersonal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    passwordForget.setVisibility(View.VISIBLE);
                    rbLoginRegister.setVisibility(View.VISIBLE);
                } else {
                    passwordForget.setVisibility(View.INVISIBLE);
                    rbLoginRegister.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        initTransStatusBar();
        passwordForget.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        AutoUtils.auto(rbPersonal);
        AutoUtils.auto(rbAgency);
        txt_version.setText(String.format(getString(R.string.current_version), "1.2.2"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shared handler for the four views that the view binder wires up; any other id is ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;

            case R.id.password_forget:
                Intent intent = new Intent(this, ForgotPasswordActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_login_btn:
                doLogin();
                break;

            case R.id.rb_login_register:
                Intent intent2 = new Intent(this, RegActivity.class);
                startActivity(intent2);
                break;

            default:
                break;
        }
    }

    private void doLogin() {
        // Both inputs are trimmed, so an entry of only spaces counts as empty and stops with a
        // hint toast before any request is sent.
        String accout = account.getText().toString().trim();
        String pass = password.getText().toString().trim();
        if (TextUtils.isEmpty(accout)) {
            ToastUtils.showToast(context, getString(R.string.hint_edt_login_account));
            return;
        }
        if (TextUtils.isEmpty(pass)) {
            ToastUtils.showToast(context, getString(R.string.hint_input_password));
            return;
        }

        // When the personal button is checked the request is a personal login; anything else,
        // including neither button checked, goes to the organisation login. Only the personal path
        // records phoneNumber for the SMS flow.
        if (rbPersonal.isChecked()) {//经纪人登陆
            phoneNumber = accout;
            login(accout, pass);
        } else {//机构登陆
            loginOrg(accout, pass);
        }

    }

    /**
     * Personal login: shows the loading dialog on subscribe and hides it on completion or error. A
     * reply that passes this activity's checkResult completes the login either directly or, when
     * its param map status is 1003, after a confirm dialog.
     */
    private void login(final String accout, String password) {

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
                ToastUtils.showToast(context, getString(R.string.server_error));
                dismissLoadingDialog();
            }

            @Override
            public void onNext(final CRLLResponse<UserInfo> userInfoCRLLResponse) {
                // Uses the activity's own checkResult, so a status of 1001 here starts the SMS
                // verification flow for phoneNumber.
                if (!checkResult(LoginActivity.this, userInfoCRLLResponse)) {
                    return;
                }
                ToastUtils.showToast(context, userInfoCRLLResponse.getMessage());

                ParamMap paramMap = userInfoCRLLResponse.getParamMap();
                // The 1003 status sits in the param map, apart from the top-level status already
                // accepted as 0. The null and empty checks keep trim from being called on a
                // missing value.
                if (paramMap != null && !TextUtils.isEmpty(paramMap.getStatus())&&paramMap.getStatus().trim().equals("1003")){
                    new MaterialDialog.Builder(LoginActivity.this.context)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    // On the positive choice, the login completes only after
                                    // updateBrokerType succeeds. With no user object, nothing
                                    // happens beyond closing the dialog.
                                    UserInfo userInfo = userInfoCRLLResponse.getObjValue();
                                    if (userInfo != null) {
                                        changeRule(userInfoCRLLResponse, userInfo.getId());
                                    }
                                    dialog.dismiss();
                                }
                            }).onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // The negative choice still completes the login, using the broker type
                            // as received.
                            loginSuccess(userInfoCRLLResponse);
                        }
                    }).title("角色发生改变，是否更改角色")
                            .positiveText("同意").positiveColorRes(R.color.colorPrimary)
                            .negativeText("不同意").negativeColorRes(R.color.text_color_3)
                            .show();
                }else {
                    loginSuccess(userInfoCRLLResponse);
                }

            }
        };

        getNetHandler().login(subscriber, accout, password);
    }

    /**
     * Asks the server to update the broker type for the user id, then stores the returned type on
     * the cached user and completes the login. An empty returned type leaves the login incomplete,
     * though the server message is still shown.
     */
    private void changeRule(final CRLLResponse<UserInfo> userInfoCRLLResponse, String id) {
        Subscriber<CRLLResponse> subscriber = new Subscriber<CRLLResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast(context, getString(R.string.server_error));
            }

            @Override
            public void onNext(CRLLResponse baseResponse) {
                if (!checkResult(LoginActivity.this, baseResponse)) {
                    return;
                }

                // The new broker type comes back as the reply's object value, converted to a
                // string.
                String brokerType = baseResponse.getObjValue().toString();
                if (!TextUtils.isEmpty(brokerType)) {
                    UserInfo userInfo = userInfoCRLLResponse.getObjValue();
                    userInfo.setBrokerType(brokerType);
                    loginSuccess(userInfoCRLLResponse);
                }
                ToastUtils.showToast(LoginActivity.this, baseResponse.getMessage());
            }
        };

        getNetHandler().updateBrokerType(subscriber, id);
    }

    /**
     * Completes a personal login. The user, token, logged-in flag and PERSONAL identity are stored
     * before LOGIN_PRO is posted, so a subscriber sees the finished state.
     */
    private void loginSuccess(CRLLResponse<UserInfo> userInfoCRLLResponse) {
        UserInfo userInfo = userInfoCRLLResponse.getObjValue();
        UserManager.getInstance().setUserInfo(userInfo);
        String token = userInfoCRLLResponse.getParamMap().getToken();
        UserManager.getInstance().setToken(token);
        LoginManager.getInstance().setLogin(true);
        UserManager.getInstance().setIdentity(Constant.PERSONAL);

        // This activity is registered as well, so the post reaches getEventBusMessage, which sets
        // the push tag and closes the screen.
        EventBus.getDefault().post(new EventbusMessage(EventBusType.LOGIN_PRO));
    }

    /**
     * Organisation login: the loading dialog is handled as in login, but the reply is screened by
     * the net handler's checkResult rather than this activity's, and no role-change dialog is
     * offered.
     */
    private void loginOrg(String accout, String password) {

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
                ToastUtils.showToast(context, getString(R.string.server_error));
                dismissLoadingDialog();
            }

            @Override
            public void onNext(CRLLResponse<UserInfo> userInfoCRLLResponse) {
                if (!getNetHandler().checkResult(LoginActivity.this, userInfoCRLLResponse)) {
                    return;
                }
                ToastUtils.showToast(context, userInfoCRLLResponse.getMessage());

                UserInfo userInfo = userInfoCRLLResponse.getObjValue();

                UserManager.getInstance().setUserInfo(userInfo);
                String token = userInfoCRLLResponse.getParamMap().getToken();
                UserManager.getInstance().setToken(token);
                LoginManager.getInstance().setLogin(true);
                // Only an org type of exactly "1" stores ORG and posts LOGIN_ORG. Any other value,
                // null included, gives SUB_ORG. For example, orgType "2" stores SUB_ORG and posts
                // LOGIN_SUB_ORG.
                if ("1".equals(userInfo.getOrgType())) {
                    UserManager.getInstance().setIdentity(Constant.ORG);
                    EventBus.getDefault().post(new EventbusMessage(EventBusType.LOGIN_ORG));
                } else {
                    UserManager.getInstance().setIdentity(Constant.SUB_ORG);
                    EventBus.getDefault().post(new EventbusMessage(EventBusType.LOGIN_SUB_ORG));
                }
            }
        };

        getNetHandler().loginOrg(subscriber, accout, password);
    }


    /**
     * Runs on the main thread whoever posts. The three login types are handled alike: if the
     * logged-in flag is set, the push tag follows the stored identity (PERSONAL gives the broker
     * tag, ORG or SUB_ORG gives the org tag). Other types, such as LOGOUT, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventBusMessage(EventbusMessage message) {
        if (message == null) {
            return;
        }
        LogUtils.d("LoginActivity getEventBusMessage " + message.getType());
        switch (message.getType()) {
            case EventBusType.LOGIN_PRO:
            case EventBusType.LOGIN_SUB_ORG:
            case EventBusType.LOGIN_ORG:
                if (LoginManager.getInstance().isLogin()) {
                    int identity = UserManager.getInstance().getIdentity();
                    if (identity == Constant.PERSONAL) {
                        ((CLMPApplication) getApplicationContext()).setTag(Constant.XG_TAG_BROKER);
                    } else if (identity == Constant.ORG || identity == Constant.SUB_ORG) {
                        ((CLMPApplication) getApplicationContext()).setTag(Constant.XG_TAG_ORG);
                    }
                }
                // The screen closes for any of the three login events, whether or not the
                // logged-in flag is set.
                finish();
                break;
        }
    }

    /**
     * Screens a reply by its top-level status and returns true only for "0". A null reply returns
     * false with no message. Every other status returns false after its own side effect, and
     * unlisted codes just toast the server message.
     */
    public boolean checkResult(Activity activity, BaseResponse resultBase) {

        if (resultBase == null) {
            return false;
        }
        String status = resultBase.getStatus();
        if ("0".equals(status)) {
            return true;
        } else if ("1000".equals(status)) {
            // Status 1000 clears the session in this order: logged-out flag, VISITOR identity,
            // cleared user info, guest push tag, LOGOUT posted. It then requests a guest token,
            // and that request reopens this screen.
            ToastUtils.showToast(activity, resultBase.getMessage());
            LoginManager.getInstance().setLogin(false);
            UserManager.getInstance().setIdentity(Constant.VISITOR);
            UserManager.getInstance().clearUserInfo();
            ((CLMPApplication) activity.getApplicationContext()).setTag(Constant.XG_TAG_GUEST);
            EventBus.getDefault().post(new EventbusMessage(EventBusType.LOGOUT));
            addGuest(activity);
            return false;
        } else if ("1001".equals(status)) {
            // Status 1001 keeps the broker id and shows a two-button dialog. The positive button
            // sends an SMS code to phoneNumber, and checking that code leads to changeBrokerType;
            // the negative button only closes the dialog.
            orgBrokerId = resultBase.getParamMap().getOrg_broker_id();
            new MaterialDialog.Builder(context)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            getSmsCode(activity,phoneNumber);
                            dialog.dismiss();
                        }
                    }).title(resultBase.getMessage())
                    .positiveText("同意").positiveColorRes(R.color.colorPrimary)
                    .negativeText("不同意").negativeColorRes(R.color.text_color_3)
                    .show();
            return false;
        } else if ("1002".equals(status)) {
            // Status 1002 shows the message with a suffix, then restarts the app through
            // SystemUtils after a 2000 ms delay.
            ToastUtils.showToast(activity, resultBase.getMessage() + ", 重新启动中");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SystemUtils.resratAPP(activity);
                }
            }, 2000);
            return false;
        }
        ToastUtils.showToast(activity, resultBase.getMessage());
        return false;
    }

    /**
     * Requests a guest token and guest id. Whether that succeeds or fails, the login screen is
     * opened again. The auth value is the uppercase MD5 hex of the configured secret followed by
     * "Briroza-Tech".
     */
    private void addGuest(final Activity activity) {

        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                // onCompleted and onError both open a new LoginActivity, so the user lands on the
                // login screen whatever the guest request returns.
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
                // Only a status-0 reply replaces the token and guest id and sets VISITOR. Any
                // exception while reading the reply is caught here instead of reaching onError, so
                // completion still reopens the login screen.
                try {
                    if (baseResponse != null && "0".equals(baseResponse.getStatus())) {
                        String token = baseResponse.getParamMap().getToken();
                        UserManager.getInstance().setToken(token);
                        String guestid = baseResponse.getParamMap().getGuestId();
                        UserManager.getInstance().setGuestid(guestid);
                        UserManager.getInstance().setIdentity(Constant.VISITOR);
                        LogUtils.d("addGuest token " + token);
                    }
                } catch (Exception e) {

                }
            }
        };
        String secret = ConfigManager.getINSTANCE().getConfig().getApi_Secret_Key();
        String auth = MD5Utils.encodeMD5(secret + "Briroza-Tech").toUpperCase();
        // The JPush registration id is sent as the client id of the guest request.
        String clientId = JPushInterface.getRegistrationID(context);
        getNetHandler().addGuest(subscriber, clientId, auth);
    }


    /**
     * Last step of the 1001 flow: sends the stored broker id to the server and shows its message.
     * The reply goes through checkResult again, so a further 1001 status would start the flow
     * anew.
     */
    private void changeBrokerType(final Activity activity, String orgBrokerId) {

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
                if (!checkResult(activity, baseResponse)) {
                    return;
                }
                ToastUtils.showToast(activity, baseResponse.getMessage());
            }
        };

        getNetHandler().changeBrokerType(subscriber, orgBrokerId);
    }


    /**
     * Requests an SMS code for the number with type "1" and, on an accepted reply, opens an input
     * dialog for the code. The reply is screened by the net handler's checkResult, not by this
     * activity's.
     */
    private void getSmsCode(final Activity activity, String telephone) {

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
                if (!getNetHandler().checkResult(LoginActivity.this, baseResponse)) {
                    return;
                }

                // With autoDismiss off, the positive button leaves the dialog open. It closes
                // through the negative button or through checkSmsCode after an accepted code.
                materialDialog = new MaterialDialog.Builder(context)
                        .title("验证码发送成功")
                        .input("请输入验证码", "", new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                // An empty code only shows a hint and leaves the dialog open for
                                // another try.
                                if (TextUtils.isEmpty(input)) {
                                    ToastUtils.showToast(context, getString(R.string.hint_input_authcode));
                                    return;
                                }

                                // Sends phoneNumber from the field rather than the telephone
                                // argument; getSmsCode is only called with phoneNumber, so both
                                // hold the same value.
                                checkSmsCode(activity, phoneNumber, input.toString());
                            }

                        }).autoDismiss(false)
                        .positiveText("确定").positiveColorRes(R.color.colorPrimary)
                        .negativeText("取消").negativeColorRes(R.color.text_color_3)
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
                ToastUtils.showToast(context, baseResponse.getMessage());

            }
        };
        getNetHandler().getSmsCode(subscriber, telephone, "1");
    }

    /**
     * Verifies the entered code for the number, with the same type "1" used when the code was
     * sent. Only an accepted reply closes the input dialog and sends the broker type change with
     * orgBrokerId.
     */
    private void checkSmsCode(final Activity activity, String phonenumeber, String aurocode) {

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
                if (!getNetHandler().checkResult(LoginActivity.this, baseResponse)) {
                    return;
                }
                materialDialog.dismiss();
                changeBrokerType(activity, orgBrokerId);
            }
        };
        getNetHandler().checkSmsCode(subscriber, phonenumeber, "1", aurocode);
    }
}
