/*
 * Screen for recording a follow-up on a customer: the user types notes, picks a follow-up style
 * and a date, then submits them to the server. Customer name, record id, phone and building id
 * come from the launching Intent's extras, and the staff name and broker id come from the
 * logged-in user. followStyleBeens and selectPos link the style picker to submit: the list is
 * fetched on the first tap of the style field, and the chosen index selects the id and value that
 * are sent. checkButtonEnable runs again after each text edit, style pick and date pick to decide
 * whether submit is enabled.
 */
package com.briroza.crll.moudle.custom;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.lib.WheelView;
import com.briroza.crll.R;
import com.briroza.crll.base.CLMPBaseActivity;
import com.briroza.crll.common.widget.GradientDrawableButton;
import com.briroza.crll.entity.FollowStyleBean;
import com.briroza.crll.entity.UserInfo;
import com.briroza.crll.manager.UserManager;
import com.briroza.crll.network.BaseResponse;
import com.briroza.crll.network.CRLLResponse;
import com.briroza.crll.network.NetHandler;
import com.movitech.library.utils.DateUtils;
import com.movitech.library.utils.ToastUtils;
import com.zhy.autolayout.AutoRelativeLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Subscriber;

/**
 * 类描述： 客户跟进
 */

public class FollowUpActivity extends CLMPBaseActivity {


    AutoRelativeLayout back;
    TextView title;

    TextView txt_count;
    EditText et_content;
    TextView txt_style;
    TextView txt_appoint_day;

    GradientDrawableButton bu_submit;
    TextView txt_name;

    TextView txt_day;

    TextView txt_person;

    private TimePickerView pvTime;
    private Calendar selectedDate;
    private OptionsPickerView pvOptions;
    private UserInfo userInfo;

    /**
     * Filled from the server only when the style field is tapped while the list is empty; later
     * taps reuse the cached list.
     */
    private ArrayList<FollowStyleBean> followStyleBeens = new ArrayList<>();
    /**
     * Index into followStyleBeens of the chosen style, and also the picker's starting position.
     * submit reads the id and value at this index.
     */
    private int selectPos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_up);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void initView() {
        super.initView();
        initTransStatusBar();
        title.setText(R.string.customer_followup);
        initTimePicker();
        // A missing or empty "name" extra becomes "", so null is never passed to the view.
        txt_name.setText(TextUtils.isEmpty(getIntent().getStringExtra("name")) ? "" : getIntent().getStringExtra("name"));
        userInfo = UserManager.getInstance().getUserInfo();
        // Prefers the real name and falls back to the screen name. With no user info the field
        // keeps its layout text.
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.getName())) {
                txt_person.setText(userInfo.getName());
            } else if (!TextUtils.isEmpty(userInfo.getScreenName())) {
                txt_person.setText(userInfo.getScreenName());
            } else {
                txt_person.setText("");
            }
        }

        // The record time shown is the current moment, formatted to the minute.
        txt_day.setText(DateUtils.date2Str(Calendar.getInstance(), "yyyy-MM-dd HH:mm"));
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //剩余可输入字数
                txt_count.setText((140 - et_content.getText().toString().length()) + "");
                checkButtonEnable();
            }
        });
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.bu_submit:
                submit();
                break;
            case R.id.txt_appoint_day:
                pvTime.show();
                break;
            case R.id.txt_style:
                // The first tap fetches the list and opens the picker when the response arrives;
                // later taps open the picker on the cached list at once.
                if(followStyleBeens==null || followStyleBeens.size()<=0) {
                    loadFollowStyle();
                }else{
                    showFollowStyle();
                }
                break;

            default:
                break;
        }
    }

    private void loadFollowStyle() {
        getNetHandler().getFollowType(new Subscriber<CRLLResponse<List<FollowStyleBean>>>() {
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
                ToastUtils.showToast(FollowUpActivity.this, getString(R.string.server_error));
            }

            @Override
            public void onNext(CRLLResponse<List<FollowStyleBean>> listCRLLResponse) {
                // When checkResult rejects the response, nothing is cached and no picker is shown.
                if (!getNetHandler().checkResult(FollowUpActivity.this, listCRLLResponse)) {
                    return;
                }
                // A null or empty list leaves the cache empty, so the next tap fetches again.
                if (listCRLLResponse.getObjValue() != null && listCRLLResponse.getObjValue().size() > 0) {
                    followStyleBeens.clear();
                    followStyleBeens.addAll(listCRLLResponse.getObjValue());
                    showFollowStyle();
                }
            }
        });

    }

    public void checkButtonEnable() {
        // Submit needs non-blank notes, a chosen style, and at least 20 trimmed characters of
        // notes. The date is not checked here.
        if (et_content.getText().toString().trim().length() <= 0) {
            bu_submit.setEnabled(false);
            return;
        }


        if (txt_style.getText().toString().trim().length() <= 0) {
            bu_submit.setEnabled(false);
            return;
        }

        // Length is measured after trim, so leading and trailing spaces don't count; 19 such
        // characters keep the button disabled.
        if(et_content.getText().toString().trim().length()<20){
            bu_submit.setEnabled(false);
            return;
        }

        //参数都填写完毕按钮可用
        bu_submit.setEnabled(true);
    }


    private void showFollowStyle() {
        // A new picker is built on every show, preset to selectPos, so reopening starts on the
        // last choice.
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 indexes followStyleBeens, because that same list is handed to setPicker
                // below.
                selectPos = options1;
                String tx = followStyleBeens.get(options1).getPickerViewText();
                txt_style.setText(tx);
                checkButtonEnable();
            }
        })
                .setSubmitText("确定")
                .setCancelText("取消")
                .setTitleSize(20)
                .setSubCalSize(20)
                .setSubmitColor(getResources().getColor(R.color.colorPrimary))
                .setCancelColor(getResources().getColor(R.color.colorPrimary))
                .isDialog(false)
                .setSelectOptions(selectPos)
                .setTypeface(Typeface.SANS_SERIF)
                .setDividerType(WheelView.DividerType.WRAP)
                .setContentTextSize(20)
                .build();
        pvOptions.setPicker(followStyleBeens);
        pvOptions.show();
    }


    private void initTimePicker() {
        // selectedDate is set only here, so the date picker always opens on the day it was built.
        if (selectedDate == null) {
            selectedDate = Calendar.getInstance();
        }
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(date.getYear(), date.getMonth(), date.getDay());
                // The label holds the picked date as yyyy-MM-dd. submit sends this text as the
                // appointment day, or the view's existing text if no date was picked.
                txt_appoint_day.setText(getTime(date));
                checkButtonEnable();
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentSize(18)
                .setTitleSize(20)
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .setSubmitColor(getResources().getColor(R.color.colorPrimary))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.colorPrimary))//取消按钮文字颜色
                .setDate(selectedDate)
                .build();
    }


    private String getTime(Date date) {
        // A new formatter per call, using the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * 提交跟进记录
     */
    private void submit() {
        // On success it shows a toast and closes the screen. If checkResult rejects the reply, the
        // screen stays open so the user can submit again.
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
                if (!getNetHandler().checkResult(FollowUpActivity.this, baseResponseCRLLResponse)) {
                    return;
                }
                ToastUtils.showToast(context, "提交成功");
                finish();
            }
        };

        // Stays empty when no user info is available.
        String brokerId = "";
        if (userInfo != null) {
            brokerId = userInfo.getId();
        }
        // Arguments in order: record id, phone, broker id, building id, style id, style value,
        // appointment day text and trimmed notes. The Intent extras are passed exactly as read.
        NetHandler.getInstace().addClientFollowUp(subscriber,
                getIntent().getStringExtra("id"),
                getIntent().getStringExtra("phone"),
                brokerId,
                getIntent().getStringExtra("buildingId"),
                followStyleBeens.get(selectPos).getId(),
                followStyleBeens.get(selectPos).getValue(),
                txt_appoint_day.getText().toString(),
                et_content.getText().toString().trim());
    }
}
