/*
 * Collects filters for a client search and passes them to CustomListActivity. onCreate maps the
 * status label from the Intent to a query code. The form then lets the user pick start and end
 * dates and choose a project from a list loaded from the server. The commit button sends the
 * status, both date texts, the chosen project id and the name-or-phone text as Intent extras,
 * while cancel and back close the screen.
 */
package com.briroza.crll.moudle.custom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.OptionPicker;

import com.briroza.crll.R;
import com.briroza.crll.base.CLMPBaseActivity;
import com.briroza.crll.entity.IntentionBuild;
import com.briroza.crll.entity.ProjectRespose;
import com.briroza.crll.network.CRLLResponse;
import com.movitech.library.utils.DateUtils;
import com.movitech.library.utils.ToastUtils;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.Date;
import java.util.List;

import rx.Subscriber;

/**
 * 描述：搜索-客户查询
 */
public class SearchCustomNewActivity extends CLMPBaseActivity implements View.OnClickListener {

    private AutoRelativeLayout back;
    private TextView title;
    private DatePicker datePicker;
    private Button btn_commit;
    private Button btn_cancel;
    private TextView tv_name;
    private LinearLayout lin_project;
    private TextView tv_end_time;
    private TextView tv_start_time;
    private EditText et_nameortel;
    private OptionPicker projectOptionPicker;
    /**
     * Stays empty until a project is picked, so committing without a pick sends an empty
     * projectId.
     */
    private String projectId = "";
    private String mStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchcustom_new);
        // The status extra has to be present, because a switch on a null String throws
        // NullPointerException. A label that matches no case is passed on unchanged.
        mStatus = getIntent().getStringExtra("status");
        switch (mStatus) {
            case "已失效":
                mStatus = "isDisabled";
                break;
            case "推荐待确认":
                mStatus = "10";
                break;
            case "推荐成功":
                mStatus = "40";
                break;
            case "已看房":
                mStatus = "60";
                break;
            case "已认购":
                mStatus = "70";
                break;
            case "已签约":
                mStatus = "100";
                break;
            case "重要客户":
                mStatus = "isVip";
                break;
        }
        // initView finds each view by id, so it has to run after setContentView.
        initView();
    }

    @Override
    protected void initView() {
        back = (AutoRelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = (TextView) findViewById(R.id.title);
        title.setText("客户查询");
        btn_commit = (Button) findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(this);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        tv_name = (TextView) findViewById(R.id.tv_name);
        lin_project = (LinearLayout) findViewById(R.id.lin_project);
        lin_project.setOnClickListener(this);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_end_time.setOnClickListener(this);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_start_time.setOnClickListener(this);
        et_nameortel = (EditText) findViewById(R.id.et_nameortel);
    }

    @Override
    public void onClick(View v) {
        // Every clickable view registered in initView except back, which has its own listener, is
        // routed here by id.
        switch (v.getId()) {
            case R.id.btn_commit:
                Intent intent = new Intent(SearchCustomNewActivity.this, CustomListActivity.class);
                intent.putExtra("status", mStatus);
                // The date extras are the TextViews' current text, so a date that was never picked
                // sends whatever text the layout gives that view.
                intent.putExtra("endtime", tv_end_time.getText().toString());
                intent.putExtra("starttime", tv_start_time.getText().toString());
                intent.putExtra("projectId", projectId);
                intent.putExtra("nameortel", et_nameortel.getText().toString());
                startActivity(intent);
                break;
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.lin_project:
                getBuilding();
                break;
            case R.id.tv_end_time:
                showDatePicker(1);
                break;
            case R.id.tv_start_time:
                showDatePicker(0);
                break;
        }

    }

    /**
     * Builds a new picker on each call, limited to dates from 1970-01-01 up to today and opening
     * on today. Flag 0 writes the picked date to the start field and any other value writes to the
     * end field, as year, month and day joined by hyphens.
     */
    private void showDatePicker(final int flag) {
        datePicker = new DatePicker(this, DatePicker.YEAR_MONTH_DAY);
        Date currentDay = new Date();
        int year = DateUtils.getYear(currentDay);
        int month = DateUtils.getMonth(currentDay);
        int day = DateUtils.getDay(currentDay);
        datePicker.setRangeStart(1970, 1, 1);//开始日期
        datePicker.setRangeEnd(year, month, day);//结束时间
        datePicker.setSelectedItem(year, month, day);//当前日期
        datePicker.setCancelTextColor(getResources().getColor(R.color.colorPrimary));
        datePicker.setSubmitTextColor(getResources().getColor(R.color.colorPrimary));
        datePicker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                if (flag == 0){
                    tv_start_time.setText(year + "-" + month + "-" + day);
                }else {
                    tv_end_time.setText(year + "-" + month + "-" + day);
                }
            }
        });
        datePicker.show();
    }

    /**
     * Shows the loading dialog before subscribing, and the subscriber dismisses it on completion
     * or error. A rejected response opens no picker, and an empty or null list shows a toast
     * instead of one.
     */
    private void getBuilding() {
        showLoadingDialog();
        Subscriber<CRLLResponse<List<ProjectRespose>>> subscriber = new Subscriber<CRLLResponse<List<ProjectRespose>>>() {
            @Override
            public void onCompleted() {
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
                ToastUtils.showToast(SearchCustomNewActivity.this, getString(R.string.server_error));
            }

            @Override
            public void onNext(CRLLResponse<List<ProjectRespose>> listCRLLResponse) {
                if (!getNetHandler().checkResult(SearchCustomNewActivity.this, listCRLLResponse)) {
                    return;
                }
                final List<ProjectRespose> buildDetails = listCRLLResponse.getObjValue();
                if (buildDetails == null || buildDetails.isEmpty()) {
                    ToastUtils.showToast(SearchCustomNewActivity.this, "没有项目");
                    return;
                }

                showBuildWheel(buildDetails);
            }
        };

        getNetHandler().queryBuildingList(subscriber);
    }

    /**
     * Names are copied in list order, so the index the picker reports points back to the same
     * element. That element's id becomes projectId and its name is shown in tv_name. Each element
     * is read through the IntentionBuild type, so ProjectRespose has to extend or implement it.
     */
    private void showBuildWheel(final List<ProjectRespose> buildingResposes) {
        String[] builds = new String[buildingResposes.size()];
        int i = 0;
        for (IntentionBuild buildDetail : buildingResposes) {
            builds[i] = buildDetail.getName();
            i++;
        }

        // A fresh picker replaces any earlier one each time the project list is loaded, and
        // projectId changes only when the user confirms a choice.
        projectOptionPicker = new OptionPicker(this, builds);
        projectOptionPicker
                .setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        projectId = buildingResposes.get(index).getId();
                        tv_name.setText(item);
                    }
                });
        projectOptionPicker.setCancelTextColor(getResources().getColor(R.color.colorPrimary));
        projectOptionPicker.setSubmitTextColor(getResources().getColor(R.color.colorPrimary));
        projectOptionPicker.show();
    }

}
