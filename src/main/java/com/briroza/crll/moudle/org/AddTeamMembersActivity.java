/*
 * Screen that either submits a new team member for the current user's organization or shows an
 * existing member read-only. initData reads an optional serializable "INFO" extra; when present,
 * setDate fills the fields, hides both password rows and the ok button and disables editing. In
 * add mode a tap on ok runs doAddTeamMember, which validates the inputs and passes them to
 * addTeamMember. Its subscriber shows a loading dialog during the request and, on success, toasts
 * the server message, posts ADD_TEAM_MEMBER on the default EventBus and closes the screen.
 */
package com.briroza.crll.moudle.org;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briroza.crll.R;
import com.briroza.crll.base.CLMPBaseActivity;
import com.briroza.crll.constant.EventBusType;
import com.briroza.crll.entity.EventbusMessage;
import com.briroza.crll.entity.OrgBrokerInfo;
import com.briroza.crll.entity.UserInfo;
import com.briroza.crll.manager.UserManager;
import com.briroza.crll.network.BaseResponse;
import com.movitech.library.utils.ToastUtils;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

public class AddTeamMembersActivity extends CLMPBaseActivity {

    private final static String TAG = "AddTeamMembersActivity";

    @Bind(R.id.back)
    AutoRelativeLayout back;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.store_name)
    TextView storeName;
    @Bind(R.id.phone)
    EditText phone;
    @Bind(R.id.phone_layout)
    AutoRelativeLayout phoneLayout;
    @Bind(R.id.realname)
    EditText realname;
    @Bind(R.id.weichat)
    EditText weichat;
    @Bind(R.id.qq)
    EditText qq;
    @Bind(R.id.email)
    EditText email;
    @Bind(R.id.password)
    EditText password;
    @Bind(R.id.com_password)
    EditText com_password;
    @Bind(R.id.ok)
    Button ok;
    @Bind(R.id.shore_layout)
    AutoLinearLayout shoreLayout;
    @Bind(R.id.password_layout)
    View password_layout;
    @Bind(R.id.com_new_password_layout)
    View com_new_password_layout;

    /**
     * Set only from the "INFO" extra; non-null means detail mode, null means add mode.
     */
    private OrgBrokerInfo orgBrokerInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_team_members);
        ButterKnife.bind(this);
        init();
    }
    @Override
    protected void initData() {
        setTAG(TAG);
        if (getIntent() != null){
            // getSerializableExtra returns null when no "INFO" extra was passed, and setDate then
            // changes nothing.
            orgBrokerInfo = (OrgBrokerInfo) getIntent().getSerializableExtra("INFO");
            setDate();
        }
    }

    @Override
    protected void initView() {
        initTransStatusBar();
        // The title reflects detail mode only if initData has already assigned orgBrokerInfo.
        if(orgBrokerInfo == null){
            title.setText(R.string.add_team_members);
        } else {
            title.setText("详细信息");
        }
        // Requires a user in UserManager, since getOrgFullName is called on the result directly.
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        storeName.setText(userInfo.getOrgFullName());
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
                doAddTeamMember();
                break;
        }
    }

    private void doAddTeamMember(){


        // All inputs are trimmed, so a field holding only spaces counts as empty.
        String phoneString = phone.getText().toString().trim();
        String realNameString = realname.getText().toString().trim();
        String agentQQ  = qq.getText().toString().trim();
        String agentWeiXin = weichat.getText().toString().trim();
        String agentEmail = email.getText().toString().trim();
        String passwordString = password.getText().toString().trim();
        String reg_password = com_password.getText().toString().trim();

        // Phone and real name are the only required fields; the checks stop at the first missing
        // one with its own hint.
        if(TextUtils.isEmpty(phoneString)){
            ToastUtils.showToast(context,getString(R.string.hint_input_phone_number));
            return;
        }
        if(TextUtils.isEmpty(realNameString)){
            ToastUtils.showToast(context,getString(R.string.hint_my_setting_real_name));
            return;
        }

        // The new member is attached using the logged-in user's parent org id as superOrgId and
        // the user's own id as subOrgId.
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        String  superOrgId = userInfo.getOrgParentId();
        String  subOrgId = userInfo.getId();

        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Both password fields empty sends a null password. Both at least six characters and
        // equal, e.g. "abc123" and "abc123", sends it. "abc123" and "abc124" gives the mismatch
        // hint. Anything else, such as "abc" twice or one empty field, gives the length hint.
        if(TextUtils.isEmpty(passwordString.trim()) && TextUtils.isEmpty(reg_password.trim())){
            addTeamMember(superOrgId,subOrgId,phoneString,realNameString,null,agentWeiXin,agentQQ,agentEmail);
        } else if(password.getText().length() >= 6 && com_password.getText().length() >= 6){
            if(passwordString.trim().equals(reg_password.trim())){
                addTeamMember(superOrgId,subOrgId,phoneString,realNameString,reg_password,agentWeiXin,agentQQ,agentEmail);
            } else {
                ToastUtils.showToast(context,getString(R.string.hint_my_setting_check_password));
            }
        } else {
            ToastUtils.showToast(context,getString(R.string.txt_my_password_check));
        }

    }

    private void addTeamMember(String superOrgId, String subOrgId, String mphone,
                               String name, String password, String wx, String qq, String email){
        // onStart runs before the request, so the loading dialog is up while it is in flight;
        // onCompleted and onError both take it down.
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>(){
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
                ToastUtils.showToast(context,getString(R.string.server_error));
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                // When checkResult rejects the response, this returns without toasting, posting or
                // closing, and the form stays as it was.
                if(!getNetHandler().checkResult(AddTeamMembersActivity.this,baseResponse)) return;
                ToastUtils.showToast(context,baseResponse.getMessage());
                // Posted before finish, so EventBus subscribers learn of the new member even
                // though this screen closes.
                EventBus.getDefault().post(new EventbusMessage(EventBusType.ADD_TEAM_MEMBER));
                finish();
            }
        };
        getNetHandler().addTeamMember(subscriber,superOrgId,subOrgId,mphone,name,password,wx,qq,email);
    }

    /**
     * Only non-empty values overwrite the fields; the rest keep whatever they already held.
     */
    private void setDate() {
        if(orgBrokerInfo!=null){
            if(!TextUtils.isEmpty(orgBrokerInfo.getmPhone())){
                phone.setText(orgBrokerInfo.getmPhone());
            }
            if(!TextUtils.isEmpty(orgBrokerInfo.getName())){
                realname.setText(orgBrokerInfo.getName());
            }
            if(!TextUtils.isEmpty(orgBrokerInfo.getQq())){
                qq.setText(orgBrokerInfo.getQq());
            }
            if(!TextUtils.isEmpty(orgBrokerInfo.getWx())){
                weichat.setText(orgBrokerInfo.getWx());
            }
            if(!TextUtils.isEmpty(orgBrokerInfo.getEmail())){
                email.setText(orgBrokerInfo.getEmail());
            }
            // Hiding ok leaves doAddTeamMember unreachable in detail mode, and disabling the
            // inputs keeps the shown values fixed.
            password_layout.setVisibility(View.GONE);
            com_new_password_layout.setVisibility(View.GONE);
            ok.setVisibility(View.GONE);
            phone.setEnabled(false);
            realname.setEnabled(false);
            qq.setEnabled(false);
            weichat.setEnabled(false);
            email.setEnabled(false);
        }

    }
}
