/*
 * Lets the logged-in organization account change its password. A tap on ok runs doSetPassword,
 * which trims the three inputs and requires the new password and its confirmation to be non-empty
 * and equal. modifyPwd then sends the old and new passwords with the user's id through the net
 * handler. On an accepted response the server message is shown and the screen closes; on error a
 * server-error toast appears and the form stays open.
 */
package com.briroza.crll.moudle.org;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briroza.crll.R;
import com.briroza.crll.base.CLMPBaseActivity;
import com.briroza.crll.manager.UserManager;
import com.briroza.crll.network.BaseResponse;
import com.movitech.library.utils.ToastUtils;

import rx.Subscriber;

public class OrgChangPasswordActivity extends CLMPBaseActivity {


    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.old_password)
    EditText oldPassword;
    @Bind(R.id.password)
    EditText password;
    @Bind(R.id.com_password)
    EditText comPassword;
    @Bind(R.id.ok)
    Button ok;
    @Bind(R.id.password_star)
    TextView passwordStar;
    @Bind(R.id.new_password_star)
    TextView newPasswordStar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_chang_password);
        ButterKnife.bind(this);
        init();
    }
    @Override
    protected void initNetData() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        title.setText(R.string.txt_my_settint_amend_password);
        // The required-field markers for both new-password rows are made visible here in code.
        passwordStar.setVisibility(View.VISIBLE);
        newPasswordStar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initEvent() {

    }

    @OnClick({R.id.back, R.id.ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ok:
                doSetPassword();
                break;
        }
    }
    private void doSetPassword(){
        String oldPassWord = oldPassword.getText().toString().trim();
        String passWord = password.getText().toString().trim();
        String comPassWord = comPassword.getText().toString().trim();
        // Only the new password and its confirmation must be non-empty; e.g. "abc" and "abd" pass
        // this check but fail the equality check below.
        if(TextUtils.isEmpty(passWord) || TextUtils.isEmpty(comPassWord)){
            ToastUtils.showToast(context,getString(R.string.error_input));
            return;
        }
        // The comparison is on trimmed text, so "abc " and "abc" count as equal.
        if(!passWord.equals(comPassWord)){
            ToastUtils.showToast(context,getString(R.string.hint_password_different));
            return;
        }
        modifyPwd(oldPassWord,passWord);
    }

    private void modifyPwd(String oldPassword, String newPassword){
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>(){
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast(context,getString(R.string.server_error));
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                // If checkResult rejects the response, nothing is shown here and the screen stays
                // open.
                if(!getNetHandler().checkResult(OrgChangPasswordActivity.this,baseResponse)) return;
                ToastUtils.showToast(context,baseResponse.getMessage());
                finish();
            }
        };
        // The id is read when the request is made, not when the screen opens.
        String orgId = UserManager.getInstance().getUserInfo().getId();
        getNetHandler().updateOrgOrSubPwd(subscriber,orgId,oldPassword,newPassword);
    }

}
