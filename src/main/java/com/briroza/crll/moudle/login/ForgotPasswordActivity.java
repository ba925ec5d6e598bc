/*
 * Runs a two-stage password reset: the user enters a phone number and a received code, and after
 * the server accepts the code the same screen switches to entering and confirming a new password.
 * The next-step button drives both stages, and isSetNewPassword, set only by a successful code
 * check, chooses between them. Requesting an SMS or voice code starts a 60-second countdown on the
 * SMS button, which is restored when the timer ends or the request fails. Every server call goes
 * through getNetHandler with an RxJava Subscriber whose onNext treats checkResult returning true
 * as success.
 */
package com.briroza.crll.moudle.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briroza.crll.R;
import com.briroza.crll.base.CLMPBaseActivity;
import com.briroza.crll.manager.ConfigManager;
import com.briroza.crll.network.BaseResponse;
import com.movitech.library.utils.ToastUtils;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import rx.Subscriber;

/**
 * 忘记密码Activity
 */
public class ForgotPasswordActivity extends CLMPBaseActivity {
    private static final String TAG = "ForgotPasswordActivity";

    AutoRelativeLayout back;//返回
    TextView title;//标题
    AutoRelativeLayout phoneLayout;//手机布局
    EditText phone;//手机号
    AutoRelativeLayout codeLayout;//验证码布局
    EditText code;//验证码
    Button getAutoCodeButton;//短信验证
    Button getVoiceCodeButton;//语音验证
    AutoRelativeLayout newPasswordLayout;//新密码布局
    EditText password;//新密码
    AutoRelativeLayout comNewPasswordLayout;//确认新密码布局
    EditText comPassword;//确认密码
    Button nextStep;//下一步
    AutoLinearLayout activityForgotPassword;
    TextView newPasswordStar;
    TextView txt_allert;//提示

    /**
     * False while the phone and code stage is shown; set to true only in the onNext success branch
     * of checkSmsCode or checkVoiceCode, after which next step saves the password.
     */
    private boolean isSetNewPassword = false;//是否设置新密码
    private DownCountTask downCountTask;//验证码倒计时
    /**
     * Seconds shown on the SMS button; DownCountTask decrements it, and every path that stops the
     * countdown sets it back to 60 so the next countdown starts from the same value.
     */
    private int downCount = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        // Binding must follow setContentView because it looks views up in the inflated layout;
        // until it runs, every view field is null.
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // The password hint comes from the shared configuration, so the format rule shown to the
        // user is taken from config rather than from a fixed string.
        password.setHint(ConfigManager.getINSTANCE().getConfig().getPassword_Formate());
    }

    @Override
    protected void initView() {
        super.initView();
        //设置透明状态栏
        initTransStatusBar();

        title.setText(R.string.title_login_password_forget);
        // Both new-password layouts start hidden so only the phone and code fields appear in the
        // first stage.
        newPasswordLayout.setVisibility(View.GONE);
        comNewPasswordLayout.setVisibility(View.GONE);
        newPasswordStar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        setTAG(TAG);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.get_auto_code_button://短信验证码
                doRecivedms();
                break;
            case R.id.get_voice_code_button://语音验证码
                doRecivedVoicems();
                break;

            case R.id.next_step://下一步
                // The same button serves both stages; isSetNewPassword picks the step.
                if (!isSetNewPassword) {//显示设置新密码
                    nextStep();
                } else {//设置密码
                    doSetPassword();
                }
                break;
        }
    }

    //下一步
    private void nextStep() {
        String phonenumber = phone.getText().toString().trim();
        String aurocode = code.getText().toString().trim();

        // Both fields must be non-blank after trimming before any request is sent.
        if (TextUtils.isEmpty(phonenumber) || TextUtils.isEmpty(aurocode)) {
            ToastUtils.showToast(context, getString(R.string.error_input));
            return;
        }
        //4位验证码按语音验证码校验，否则按短信验证码校验
        if (aurocode.length() == 4) {
            checkVoiceCode(phonenumber, aurocode);
        } else {
            checkSmsCode(phonenumber, aurocode);
        }
    }

    /**
     * 获取短信
     */

    private void doRecivedms() {
        String accountName = phone.getText().toString().trim();
        if (TextUtils.isEmpty(accountName)) {
            ToastUtils.showToast(context, getString(R.string.toast_phone_error));
            return;
        }
        // The countdown starts before the request is sent, so the SMS button is disabled at once;
        // the subscriber stops it again on failure.
        startDownCount();//启动倒计时
        getSmsCode(accountName);
    }

    /**
     * 获取语音
     */
    private void doRecivedVoicems() {
        String accountName = phone.getText().toString().trim();
        if (TextUtils.isEmpty(accountName)) {
            ToastUtils.showToast(context, getString(R.string.toast_phone_error));
            return;
        }
        startDownCount();//启动倒计时
        getVoiceCode(accountName);
    }

    private void startDownCount() {
        getAutoCodeButton.setClickable(false);
        // 60000 ms with 1000 ms ticks gives about one onTick per second for a minute, and onFinish
        // re-enables the button.
        downCountTask = new DownCountTask(60 * 1000, 1000);
        downCountTask.start();
    }

    /**
     * 短信验证码
     */
    private void getSmsCode(String phone) {
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A transport error stops the countdown and restores the SMS button text and
                // downCount so the user can ask again straight away.
                downCountTask.cancel();
                getAutoCodeButton.setClickable(true);
                getAutoCodeButton.setText(R.string.btn_reg_get_verify);
                downCount = 60;
                ToastUtils.showToast(context, getString(R.string.server_error));
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                // On success only the server message is shown and the countdown keeps running;
                // when checkResult returns false the countdown is undone just as in onError.
                if (getNetHandler().checkResult(ForgotPasswordActivity.this, baseResponse)) {
                    ToastUtils.showToast(context, baseResponse.getMessage());
                } else {
                    downCountTask.cancel();
                    getAutoCodeButton.setClickable(true);
                    getAutoCodeButton.setText(R.string.btn_reg_get_verify);
                    downCount = 60;
                }
            }
        };
        getNetHandler().getSmsCode(subscriber, phone, "1");
    }

    /**
     * 语音验证码
     */
    private void getVoiceCode(String phone) {
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Although this is the voice request, the failure paths restore the SMS button,
                // since that is the button startDownCount disabled.
                downCountTask.cancel();
                getAutoCodeButton.setClickable(true);
                getAutoCodeButton.setText(R.string.btn_reg_get_verify);
                downCount = 60;
                ToastUtils.showToast(context, getString(R.string.server_error));
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                if (getNetHandler().checkResult(ForgotPasswordActivity.this, baseResponse)) {
                    ToastUtils.showToast(context, baseResponse.getMessage());
                } else {
                    downCountTask.cancel();
                    getAutoCodeButton.setClickable(true);
                    getAutoCodeButton.setText(R.string.btn_reg_get_verify);
                    downCount = 60;
                }
            }
        };
        getNetHandler().getVoiceCode(subscriber, phone, "1");
    }

    /**
     * 检查验证码与手机号是否对应
     */

    private void checkSmsCode(String phonenumeber, String aurocode) {
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                // The loading dialog opens when the subscription starts; onCompleted and onError
                // each dismiss it, so it closes whichever way the request ends.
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
                if (getNetHandler().checkResult(ForgotPasswordActivity.this, baseResponse)) {
                    // Switching to the password stage: the flag makes the next click call
                    // doSetPassword, the phone and code rows are hidden and the new-password rows
                    // shown.
                    isSetNewPassword = true;
                    phoneLayout.setVisibility(View.GONE);
                    codeLayout.setVisibility(View.GONE);
                    newPasswordLayout.setVisibility(View.VISIBLE);
                    comNewPasswordLayout.setVisibility(View.VISIBLE);
                    // Unlike the voice path, the SMS path also hides the hint text.
                    txt_allert.setVisibility(View.GONE);
                    nextStep.setText(R.string.btn_forget_complete);
                }
            }
        };
        getNetHandler().checkSmsCode(subscriber, phonenumeber, "1", aurocode);
    }

    /**
     * 检查验证码与手机号是否对应
     */

    private void checkVoiceCode(String phonenumeber, String aurocode) {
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
                // Same stage switch as in checkSmsCode, except that txt_allert stays as it is.
                if (getNetHandler().checkResult(ForgotPasswordActivity.this, baseResponse)) {
                    isSetNewPassword = true;
                    phoneLayout.setVisibility(View.GONE);
                    codeLayout.setVisibility(View.GONE);
                    newPasswordLayout.setVisibility(View.VISIBLE);
                    comNewPasswordLayout.setVisibility(View.VISIBLE);
                    nextStep.setText(R.string.btn_forget_complete);
                }
            }
        };
        getNetHandler().checkVoiceCode(subscriber, phonenumeber, "1", aurocode);
    }

    /**
     * 设置密码
     */

    private void doSetPassword() {
        String accountPassword = password.getText().toString().trim();
        String comAccountPassword = comPassword.getText().toString().trim();
        // The phone number is read again from its field, which keeps its text while hidden, so the
        // password is set for the number whose code was accepted.
        String phoneNumber = phone.getText().toString().trim();

        if (TextUtils.isEmpty(accountPassword) || TextUtils.isEmpty(comAccountPassword)) {
            ToastUtils.showToast(context, getString(R.string.error_input));
            return;
        }

        // The comparison is made after trimming, so "abc1 " and "abc1" count as equal.
        if (!accountPassword.equals(comAccountPassword)) {
            ToastUtils.showToast(context, getString(R.string.hint_password_different));
            return;
        }
        //设置新密码
        setPwd(phoneNumber, accountPassword);
    }

    private void setPwd(String phone, String pwd) {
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
                // The activity closes only on success; on failure it stays on the password stage
                // so the user can try again.
                if (getNetHandler().checkResult(ForgotPasswordActivity.this, baseResponse)) {
                    ToastUtils.showToast(context, baseResponse.getMessage());
                    finish();
                }
            }
        };
        getNetHandler().setPwd(subscriber, phone, pwd);
    }

    /**
     * 短信验证码倒计时
     */

    class DownCountTask extends CountDownTimer {

        public DownCountTask(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The guard keeps the label from showing zero or negative seconds if ticks arrive
            // after downCount reaches 0.
            if (downCount <= 0) {
                return;
            } else {
                // Postfix decrement shows the current value first: the first tick shows "60s" and
                // leaves downCount at 59.
                getAutoCodeButton.setText(downCount-- + "s");
            }
        }

        @Override
        public void onFinish() {
            // Re-enables the SMS button, restores its label and resets downCount to 60 for the
            // next request.
            getAutoCodeButton.setClickable(true);
            getAutoCodeButton.setText(R.string.btn_reg_get_verify);
            getAutoCodeButton.setVisibility(View.VISIBLE);
            downCount = 60;
        }
    }
}
