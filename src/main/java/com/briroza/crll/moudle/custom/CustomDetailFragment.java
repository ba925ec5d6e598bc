/*
 * Renders one page of a client's detail: the shared client name and phone, plus one building
 * relation chosen by index, with a four-step progress bar and an optional history list. The
 * hosting activity supplies the info and index through setCustomDetailInfo before the view is
 * built. onCreateView binds the views and runs init, and initView fills them through initInfo.
 * onClick handles taps on the customer-list, follow-up and see-house areas by starting other
 * screens with the client id, the name and the building id that initInfo stored.
 */
package com.briroza.crll.moudle.custom;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briroza.crll.R;
import com.briroza.crll.base.CLMPBaseFragment;
import com.briroza.crll.common.adapter.CustomDetailsListAdapter;
import com.briroza.crll.common.utils.Utils;
import com.briroza.crll.config.AppConfig;
import com.briroza.crll.entity.CustomDetailInfo;
import com.briroza.crll.manager.UserManager;
import com.briroza.crll.moudle.units.WebViewActivity;
import com.movitech.library.widget.pulltorefresh.XListView;

import java.util.List;

public class CustomDetailFragment extends CLMPBaseFragment {
    private static final String TAG = "CustomDetailFragment";

    /**
     * These view fields are package-private so the binder can assign them; they become null again
     * after onDestroyView.
     */
    XListView list;
    TextView name;
    TextView status;
    TextView closeDate;
    TextView recommendBuy;
    TextView phone;
    TextView averageCommission;
    View round1;
    View round2;
    View round3;
    View round4;
    TextView lineTitle1;
    TextView lineTitle2;
    TextView lineTitle3;
    TextView lineTitle4;
    View layout_followup;
    View layout_see_house;
    View txt_see_house;
    private CustomDetailInfo customDetailInfo;
    /**
     * This is an index into the relation list. initInfo calls get(position), so it must be a valid
     * index into getClientBuildingRelations().
     */
    private int position;
    private CustomDetailsListAdapter customDetailsListAdapter;
    /**
     * initInfo sets this from the chosen relation and onClick reuses it. It stays null when the
     * relation is null, and then the see-house action does nothing.
     */
    private String buildingId;

    /**
     * Both values must be set before initView runs, because initInfo reads them without a null
     * check.
     */
    public void setCustomDetailInfo(CustomDetailInfo customDetailInfo, int position) {
        this.customDetailInfo = customDetailInfo;
        this.position = position;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_custom_detail, container, false);
        // Binding comes first so the view fields are non-null when initView writes to them.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binder's field references; the fields can't be used until onCreateView
        // binds a new layout.
        ButterKnife.unbind(this);
    }

    @Override
    protected void initData() {
        setTAG(TAG);
    }

    @Override
    protected void initView() {
        // With both pull gestures turned off, the XListView works as a plain, static history list.
        list.setPullLoadEnable(false);
        list.setPullRefreshEnable(false);
        // setFlags replaces the existing paint flags with the underline flag alone.
        phone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        initInfo();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initNetData() {

    }

    private void initInfo() {
        // The relation is fetched first, but the name and phone below are shown even when it is
        // null; only the relation-specific fields are skipped then.
        CustomDetailInfo.ClientBuildingRelationsBean clientBuildingRelationsBean = customDetailInfo.getClientBuildingRelations().get(position);
        if(!TextUtils.isEmpty(customDetailInfo.getName())){
            name.setText(customDetailInfo.getName());
        }
        if(!TextUtils.isEmpty(customDetailInfo.getPhone())){
            // The phone is passed through Utils.getXcfcTrueValue before display, and the follow-up
            // action later reads this displayed text back.
            phone.setText( Utils.getXcfcTrueValue(customDetailInfo.getPhone()));
        }
        if (clientBuildingRelationsBean == null) {
            return;
        }
        buildingId = clientBuildingRelationsBean.getBuildingId();
        if(!TextUtils.isEmpty(clientBuildingRelationsBean.getBuildingName())){
            recommendBuy.setText(clientBuildingRelationsBean.getBuildingName());
        }
        // The see-house entry shows only when the broker type is "1" and this relation's flag is
        // "1"; a null broker type counts as not "1".
        if("1".equals(UserManager.getInstance().getUserInfo().getBrokerType()) && !TextUtils.isEmpty(clientBuildingRelationsBean.getIsNeedShowingGuest()) && clientBuildingRelationsBean.getIsNeedShowingGuest().equals("1")){
            txt_see_house.setVisibility(View.VISIBLE);
        }else {
            txt_see_house.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(clientBuildingRelationsBean.getProtectTime())){
            closeDate.setText(clientBuildingRelationsBean.getProtectTime());
        }
        if(!TextUtils.isEmpty(clientBuildingRelationsBean.getBuildingRatio())){
            averageCommission.setText(clientBuildingRelationsBean.getBuildingRatio());
        }
        // The normal badge is the default. status_bg and isFail are decided together here and used
        // by the step branches below.
        int status_bg = R.drawable.bg_status;
        boolean isFail = false;
        // Example: a trimmed name equal to "已失效" gives the fail background and isFail true. Any
        // other non-empty name keeps the normal badge. A missing name also counts as failed, and
        // the status text is left unset.
        if(!TextUtils.isEmpty(clientBuildingRelationsBean.getClientStatusName())){
            status.setText(clientBuildingRelationsBean.getClientStatusName());
            if(clientBuildingRelationsBean.getClientStatusName().trim().equals("已失效")){
                status_bg = R.drawable.bg_status_fail;
                isFail = true;
            }
        }else {
            isFail = true;
            status_bg = R.drawable.bg_status_fail;
        }

        // At most one step is highlighted, chosen by status code: "40" is step 1, "60" step 2,
        // "70" step 3 and "100" step 4. An empty code, "isVip" or any other code highlights none.
        // Example: code "70" with a failed status gives lineTitle3 the fail background and white
        // text, while round3 keeps its default look.
        if (!TextUtils.isEmpty(clientBuildingRelationsBean.getClientStatus()) && !"isVip".equals(clientBuildingRelationsBean.getClientStatus())) {
            if ("40".equals(clientBuildingRelationsBean.getClientStatus())) {
                lineTitle1.setBackgroundResource(status_bg);
                lineTitle1.setTextColor(getResources().getColor(R.color.white));
                // The dot gets the org_round drawable only when the status has not failed.
                if(!isFail){
                    round1.setBackgroundResource(R.drawable.org_round);
                }
            } else if ("60".equals(clientBuildingRelationsBean.getClientStatus())) {
                lineTitle2.setBackgroundResource(status_bg);
                lineTitle2.setTextColor(getResources().getColor(R.color.white));
                if(!isFail){
                    round2.setBackgroundResource(R.drawable.org_round);
                }
            } else if ("70".equals(clientBuildingRelationsBean.getClientStatus())) {
                lineTitle3.setBackgroundResource(status_bg);
                lineTitle3.setTextColor(getResources().getColor(R.color.white));
                if(!isFail){
                    round3.setBackgroundResource(R.drawable.org_round);
                }
            } else if ("100".equals(clientBuildingRelationsBean.getClientStatus())) {
                lineTitle4.setBackgroundResource(status_bg);
                lineTitle4.setTextColor(getResources().getColor(R.color.white));
                if(!isFail){
                    round4.setBackgroundResource(R.drawable.org_round);
                }
            }
        }
        // Without history entries no adapter is set, so the list stays empty on a freshly inflated
        // view.
        List<CustomDetailInfo.ClientBuildingRelationsBean.HistorysBean> historysBeanList = clientBuildingRelationsBean.getHistorys();
        if (historysBeanList == null || historysBeanList.isEmpty()) {
            return;
        }
        customDetailsListAdapter = new CustomDetailsListAdapter(getActivity(), historysBeanList);
        list.setAdapter(customDetailsListAdapter);
    }

    /**
     * The binder's click listeners call this with the tapped view, and the view's id picks the
     * action.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_customer_list:
                // This returns early if setCustomDetailInfo was never called.
                if (customDetailInfo == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), FindFollowCustomActivity.class);
                intent.putExtra("id", customDetailInfo.getId());
                intent.putExtra("name", customDetailInfo.getName());
                intent.putExtra("buildingId", buildingId);
                startActivity(intent);
                break;
            case R.id.layout_followup:
                if (customDetailInfo == null) {
                    return;
                }
                // Follow-up needs a client name; without one the tap does nothing. The phone extra
                // is the displayed text, so it is either the converted phone or the layout's
                // default text when no phone was set.
                if (TextUtils.isEmpty(customDetailInfo.getName())) {
                    return;
                }
                Intent followIntent = new Intent(getActivity(), FollowUpActivity.class);
                followIntent.putExtra("name", customDetailInfo.getName());
                followIntent.putExtra("id", customDetailInfo.getId());
                followIntent.putExtra("phone", phone.getText().toString());
                followIntent.putExtra("buildingId",buildingId);
                startActivity(followIntent);
                break;
            case R.id.layout_see_house:
            case R.id.txt_see_house:
                String clientName = "";
                String clientPhone = "";
                // The QR page needs a building id, so the tap is ignored when initInfo found no
                // relation or the relation's building id was empty.
                if (customDetailInfo == null || TextUtils.isEmpty(buildingId)) {
                    return;
                }
                if(!TextUtils.isEmpty(customDetailInfo.getName())){
                    clientName = customDetailInfo.getName();
                }
                if(!TextUtils.isEmpty(customDetailInfo.getPhone())){
                    clientPhone = Utils.getXcfcTrueValue(customDetailInfo.getPhone());
                }
                Intent codeIntent = new Intent(getActivity(), WebViewActivity.class);
                // The URL is the H5 base from AppConfig with qcode.html appended. The query values
                // travel separately in the PATH extra.
                codeIntent.putExtra("URL",AppConfig.getBaseH5()+ "qcode.html");
                codeIntent.putExtra("TITLE",getString(R.string.custom_see_house));
                // The values are joined as query pairs. For example, client id 7, broker id 3 and
                // building id 12 with no name or phone give
                // "&clientId=7&brokerId=3&buildingId=12&qrType=1&clientName=&clientPhone=". A null
                // id appears as the text "null".
                codeIntent.putExtra("PATH","&clientId="+customDetailInfo.getId()+"&brokerId="+UserManager.getInstance().getUserInfo().getId()+"&buildingId="+buildingId+"&qrType=1&clientName="+clientName+"&clientPhone="+clientPhone
                );
                startActivity(codeIntent);
                break;
            default:
                break;
        }
    }
}
