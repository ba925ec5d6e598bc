/*
 * Shows an organization profile in one of two modes chosen by the ORGID intent extra. With no id,
 * it shows the stored UserInfo and offers logout. With an id, it fetches that organization's
 * details and hides logout. Both paths fill the views through setOrgUserInfo. Logout asks for
 * confirmation, then calls the server and switches the local session to a visitor using the
 * returned token and guest id.
 */
package com.briroza.crll.moudle.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.briroza.crll.R;
import com.briroza.crll.base.CLMPApplication;
import com.briroza.crll.base.CLMPBaseActivity;
import com.briroza.crll.common.utils.Utils;
import com.briroza.crll.common.widget.SuperTextView;
import com.briroza.crll.constant.Constant;
import com.briroza.crll.constant.EventBusType;
import com.briroza.crll.entity.EventbusMessage;
import com.briroza.crll.entity.UserInfo;
import com.briroza.crll.manager.ConfigManager;
import com.briroza.crll.manager.LoginManager;
import com.briroza.crll.manager.UserManager;
import com.briroza.crll.network.BaseResponse;
import com.briroza.crll.network.CRLLResponse;
import com.movitech.library.MTImageLoader;
import com.movitech.library.utils.ToastUtils;
import com.zhy.autolayout.AutoRelativeLayout;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

public class MineOrgSeetingsActivity extends CLMPBaseActivity {

	AutoRelativeLayout back;
	TextView title;
	Button logout;
	SuperTextView mineOrgCode;
	SuperTextView mineOrgLicense;
	SuperTextView mineOrgBank;
	SuperTextView mine_commission;
	SuperTextView mineOrgBankAccount;
	SuperTextView mineLegalPerson;
	SuperTextView mine_legal_phone;
	SuperTextView mineAgent;
	ImageView orgHeader;
	TextView orgName;
	ImageView rightArrow;
	/**
	 * Read from the intent extra "ORGID". An empty or null value means the logged-in user's own
	 * organization.
	 */
	private String orgId;
	private static final String TAG = "MineOrgSeetingsActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_org_seetings);
		ButterKnife.bind(this);
		init();
	}


	@Override
	protected void initData() {
		setTAG(TAG);
		if (getIntent() != null) {
			orgId = getIntent().getStringExtra("ORGID");
		}
		if (TextUtils.isEmpty(orgId)) {
			UserInfo userInfo = UserManager.getInstance().getUserInfo();
			setOrgUserInfo(userInfo);
		} else {

			// The fetch is asynchronous, so the logout button is hidden here before any details
			// arrive.
			getOrgDetails(orgId);
			logout.setVisibility(View.GONE);

		}
	}

	@Override
	protected void initEvent() {

	}

	@Override
	protected void initView() {
		initTransStatusBar();
		title.setText(R.string.txt_my_message_loook);

		// The arrow is always hidden, so the header row is display-only on this screen.
		rightArrow.setVisibility(View.GONE);
	}


	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.logout:
				// The callback passed to the dialog is the only path into logoutOrg.
				Utils.getDialog(context, "\u9000\u51fa\u8d26\u53f7", "\u662f\u5426\u9000\u51fa\u8d26\u53f7\uff1f", "\u786e\u5b9a", "\u53d6\u6d88", new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						logoutOrg();
					}
				}).show();

				break;
		}
	}

	/**
	 * A null userInfo leaves every view unchanged. Most empty fields keep whatever the layout
	 * shows, but commission and legal phone are always overwritten, with "" when empty.
	 */
	private void setOrgUserInfo(UserInfo userInfo) {
		if (userInfo != null) {
			if (!TextUtils.isEmpty(userInfo.getCompanyLogo())) {
				// A logo that already starts with IMAGE_PREFIX is used as a full URL. Otherwise
				// the image host is prepended, so a path "a.png" loads from the host plus "a.png".
				if (userInfo.getCompanyLogo().toString().trim().startsWith(Constant.IMAGE_PREFIX)){
					//url是拼接好的完整地址
					MTImageLoader.loadCircle(this, userInfo.getCompanyLogo(), R.drawable.def_header, orgHeader);
				}else {
					MTImageLoader.loadCircle(this, ConfigManager.getINSTANCE().getImgHost()+ userInfo.getCompanyLogo(), R.drawable.def_header, orgHeader);
				}

			}else {
				// A null URL makes the loader fall back to the def_header placeholder.
				MTImageLoader.loadCircle(this, null, R.drawable.def_header, orgHeader);
			}
			if (!TextUtils.isEmpty(userInfo.getOrgFullName())) {
				orgName.setText(userInfo.getOrgFullName());
			}
			if (!TextUtils.isEmpty(userInfo.getOrgCode())) {
				mineOrgCode.setRightString(userInfo.getOrgCode());
			}
			if (!TextUtils.isEmpty(userInfo.getBusinessLicense())) {
				mineOrgLicense.setRightString(userInfo.getBusinessLicense());
			}

			if (!TextUtils.isEmpty(userInfo.getBankName())) {
				mineOrgBank.setRightString(userInfo.getBankName());
			}
			if (!TextUtils.isEmpty(userInfo.getBankNo())) {
				mineOrgBankAccount.setRightString(userInfo.getBankNo());
			}
			if (!TextUtils.isEmpty(userInfo.getLegalName())) {
				mineLegalPerson.setRightString(userInfo.getLegalName());
			}
			if (!TextUtils.isEmpty(userInfo.getAgentName())) {
				mineAgent.setRightString(userInfo.getAgentName());
			}
			mine_commission.setRightString(TextUtils.isEmpty(userInfo.getCommissionAmount()) ? "" : userInfo.getCommissionAmount());
			mine_legal_phone.setRightString(!TextUtils.isEmpty(userInfo.getLegalPhone()) ? userInfo.getLegalPhone() : "");

		}

	}

	/**
	 * 机构退出接口
	 */
	private void logoutOrg() {
		// The loading dialog is shown before subscribing. It is dismissed in onCompleted or
		// onError, whichever ends the stream.
		showLoadingDialog();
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

				if (!getNetHandler().checkResult(MineOrgSeetingsActivity.this, baseResponse)) {
					return;
				}
				// The server's logout response carries the token and guest id to use for the
				// visitor session.
				logout(baseResponse.getParamMap().getToken(), baseResponse.getParamMap().getGuestId());

			}
		};

		getNetHandler().logoutOrg(subscriber);

	}

	/**
	 * Session state is switched to visitor before the LOGOUT event is posted, so subscribers
	 * reacting to the event already see the cleared user.
	 */
	private void logout(String token, String guestid) {
		LoginManager.getInstance().setLogin(false);
		UserManager.getInstance().setGuestid(guestid);
		UserManager.getInstance().setToken(token);
		UserManager.getInstance().setIdentity(Constant.VISITOR);
		UserManager.getInstance().clearUserInfo();
		((CLMPApplication) getApplicationContext()).setTag(Constant.XG_TAG_GUEST);
		EventBus.getDefault().post(new EventbusMessage(EventBusType.LOGOUT));
		finish();
	}


	private void getOrgDetails(String orgId) {
		// On an error or a result that checkResult rejects, the activity finishes, since without
		// details there is nothing to show.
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
				finish();
			}

			@Override
			public void onNext(CRLLResponse<UserInfo> userInfoCRLLResponse) {

				if (!getNetHandler().checkResult(MineOrgSeetingsActivity.this, userInfoCRLLResponse)) {
					finish();
					return;
				}
				// A null objValue leaves the views at their layout defaults, because
				// setOrgUserInfo skips null.
				setOrgUserInfo(userInfoCRLLResponse.getObjValue());

			}
		};

		getNetHandler().getOrgDetails(subscriber, orgId);

	}

}
