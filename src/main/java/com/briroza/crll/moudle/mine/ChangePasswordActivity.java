/*
 * Changes the logged-in user's password. Next step reads three fields, rejects empty or mismatched
 * input with a toast, then sends the old and new password through the net handler. A response that
 * passes checkResult shows the server's message and closes the screen. The view fields are filled
 * by the matching ButterKnife binder.
 */
package com.briroza.crll.moudle.mine;

import android.os.Bundle;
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
import com.zhy.autolayout.AutoRelativeLayout;

import rx.Subscriber;

public class ChangePasswordActivity extends CLMPBaseActivity {
	private static final String TAG = "ChangePasswordActivity";
	AutoRelativeLayout back;
	TextView title;
	EditText oldPassword;
	AutoRelativeLayout oldPasswordLayout;
	EditText password;
	EditText comPassword;
	Button nextStep;
	TextView passwordStar;
	TextView newPasswordStar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		// Views are bound before init() runs, so anything it triggers can already use the fields.
		ButterKnife.bind(this);
		init();
	}

	@Override
	protected void initEvent() {
		super.initEvent();

	}

	@Override
	protected void initView() {
		super.initView();
		initTransStatusBar();
		title.setText(R.string.txt_my_settint_amend_password);
		passwordStar.setVisibility(View.VISIBLE);
		newPasswordStar.setVisibility(View.VISIBLE);
		// The new-password hint comes from the server config, which must be loaded before this
		// screen opens.
		password.setHint(ConfigManager.getINSTANCE().getConfig().getPassword_Formate());
	}

	@Override
	protected void initData() {
		setTAG(TAG);

	}

	/**
	 * Only the back and next-step ids reach here from the binder. Any other id falls through the
	 * switch and does nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.next_step:
				doSetPassword();
				break;
		}
	}

	/**
	 * 设置密码
	 */
	private void doSetPassword() {
		// Values are trimmed, so whitespace-only input counts as empty. For example, "  ab1 " is
		// sent as "ab1".
		final String oldPassWord = oldPassword.getText().toString().trim();
		String passWord = password.getText().toString().trim();
		String comPassWord = comPassword.getText().toString().trim();
		if (TextUtils.isEmpty(oldPassWord)) {
			ToastUtils.showToast(context, getString(R.string.error_input_old));
			return;
		}
		if (TextUtils.isEmpty(passWord)) {
			ToastUtils.showToast(context, getString(R.string.error_input_new));
			return;
		}
		if (TextUtils.isEmpty(comPassWord)) {
			ToastUtils.showToast(context, getString(R.string.error_input_right));
			return;
		}
		// The comparison runs after trimming, so "ab1" and "ab1 " count as equal.
		if (!passWord.equals(comPassWord)) {
			ToastUtils.showToast(context, getString(R.string.hint_password_different));
			return;
		}
		modifyPwd(oldPassWord, passWord);
	}


	/**
	 * 修改密码接口
	 */
	private void modifyPwd(String oldPassword, String newPassword) {
		// No loading dialog is shown for this request, so onCompleted has nothing to dismiss.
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

				// When checkResult rejects the response, the screen stays open so the user can
				// correct the input.
				if (!getNetHandler().checkResult(ChangePasswordActivity.this, baseResponse)) {
					return;
				}
				ToastUtils.showToast(context, baseResponse.getMessage());
				finish();
			}
		};

		getNetHandler().modifyPwd(subscriber, oldPassword, newPassword);
	}

}
