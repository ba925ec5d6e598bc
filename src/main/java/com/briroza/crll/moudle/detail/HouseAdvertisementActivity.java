/*
 * Shows one building's poster for the signed-in broker and lets it be shared. initData reads the
 * building id from the intent and starts ShareSDK, initView fills in the broker's avatar and name,
 * and initNetData requests the poster for that id. A good answer is stored in posterInfo and drawn
 * by setContent. The share dialog calls back into the three share methods, which read posterInfo
 * and build the link with getShareUrl, so they do nothing before the poster has loaded.
 */
package com.briroza.crll.moudle.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.sharesdk.framework.ShareSDK;

import com.briroza.crll.R;
import com.briroza.crll.base.CLMPBaseActivity;
import com.briroza.crll.common.widget.ShareDialog;
import com.briroza.crll.constant.Constant;
import com.briroza.crll.entity.PosterInfo;
import com.briroza.crll.entity.UserInfo;
import com.briroza.crll.manager.ConfigManager;
import com.briroza.crll.manager.ShareManager;
import com.briroza.crll.manager.UserManager;
import com.briroza.crll.network.CRLLResponse;
import com.movitech.library.MTImageLoader;
import com.movitech.library.utils.ToastUtils;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import rx.Subscriber;

/**
 * The broker's poster of one building (extra BUILDID), opened from the building detail once the
 * poster is added: the signed-in broker's avatar and name beside the poster's picture, name,
 * price, sale start and type tags (getPosterInfo), shared as a poster link like the old poster
 * page.
 */
public class HouseAdvertisementActivity extends CLMPBaseActivity implements ShareDialog.ShareItemClickListening {
    private static final String TAG = "HouseAdvertisementActivity";
    /**
     * These view fields are filled by the generated ViewBinder during ButterKnife.bind, so they
     * must stay non-private and keep their names.
     */
    AutoRelativeLayout back;
    TextView title;
    ImageView img;
    ImageView header;
    TextView agentName;
    TextView house_name;
    TextView house_status;
    TextView price;
    TextView tv_open_date;
    TagFlowLayout flowlayout;
    /**
     * Holds the id from the BUILDID extra, and is null when the extra is missing. The poster
     * request and the share link both use this value.
     */
    private String buildId;
    /**
     * Set only by an answer that passed checkResult, and null until then; that null is what keeps
     * the share actions inert.
     */
    private PosterInfo posterInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_adviserment);
        // The view fields are null until this binding runs, so it has to happen before init.
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void initData() {
        setTAG(TAG);
        if (getIntent() != null) {
            buildId = getIntent().getStringExtra("BUILDID");
        }
        //初始化ShareSDK
        ShareSDK.initSDK(context);
    }

    @Override
    protected void initView() {
        initTransStatusBar();
        title.setText(R.string.detail_advertisement);
        // With no signed-in user, the avatar and the name keep what the layout shows.
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.getPhotosrc())) {
                // def_header is the placeholder while loading, and a relative photo path gets the
                // image host added by getImageUrl.
                MTImageLoader.loadCircle(this, getImageUrl(userInfo.getPhotosrc()), R.drawable.def_header, header);
            } else {
                // With no photo, the null URL leaves only the default avatar in the circle.
                MTImageLoader.loadCircle(this, null, R.drawable.def_header, header);
            }
            // Real name, else screen name, else nothing.
            if (!TextUtils.isEmpty(userInfo.getName())) {
                agentName.setText(userInfo.getName());
            } else if (!TextUtils.isEmpty(userInfo.getScreenName())) {
                agentName.setText(userInfo.getScreenName());
            } else {
                agentName.setText("");
            }
        }
    }

    @Override
    protected void initNetData() {
        getPosterInfo(buildId);
    }

    /**
     * Back and share_layout both reach this method through the ViewBinder; any other id does
     * nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.share_layout:
                showShareDialog();
                break;
            default:
                break;
        }
    }

    //海报详情
    private void getPosterInfo(String buildId) {
        // The loading dialog opens in onStart and is closed again in onCompleted or in onError.
        Subscriber<CRLLResponse<PosterInfo>> subscriber = new Subscriber<CRLLResponse<PosterInfo>>() {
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
                // After a failure posterInfo stays null, so the layout keeps its placeholders and
                // the share taps are ignored.
                ToastUtils.showToast(context, getString(R.string.server_error));
            }

            @Override
            public void onNext(CRLLResponse<PosterInfo> posterInfoCRLLResponse) {
                // Sharing stays off until a good answer arrives.
                if (!getNetHandler().checkResult(HouseAdvertisementActivity.this, posterInfoCRLLResponse)) {
                    return;
                }
                // The answer is stored before it is drawn, so the share callbacks can later read
                // its name, summary and picture.
                posterInfo = posterInfoCRLLResponse.getObjValue();
                setContent(posterInfo);
            }
        };
        getNetHandler().getPosterInfo(subscriber, buildId);
    }

    /**
     * Each text is only set when the poster has it, so the layout's placeholders stay otherwise.
     */
    private void setContent(PosterInfo posterInfo) {
        // A good answer with no body leaves the screen as it was.
        if (posterInfo == null) return;
        //开盘时间
        if (!TextUtils.isEmpty(posterInfo.getSaleStartAt())) {
            tv_open_date.setText(posterInfo.getSaleStartAt());
        }
        //价格
        if (!TextUtils.isEmpty(posterInfo.getPrice())) {
            price.setText(posterInfo.getPrice());
        }
        //楼盘名称
        if (!TextUtils.isEmpty(posterInfo.getName())) {
            house_name.setText(posterInfo.getName());
        }
        //图片
        if (!TextUtils.isEmpty(posterInfo.getListPic())) {
            MTImageLoader.loadImage(this, img, getImageUrl(posterInfo.getListPic()));
        }
        //楼盘标签, e.g. "住宅、商铺"
        if (!TextUtils.isEmpty(posterInfo.getBuildingType())) {
            // Each part of the split becomes one tag view through getTipView. A type string with
            // no separator gives a single tag.
            final String[] strings = posterInfo.getBuildingType().split("、");
            flowlayout.setAdapter(new TagAdapter<String>(strings) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    return getTipView(s);
                }
            });
        }
    }

    private View getTipView(String tipString) {
        // The tag is inflated without a parent, so each one is a fresh view whose background and
        // text colour are set here for the poster style.
        View convertview = LayoutInflater.from(context).inflate(R.layout.tip_view, null, false);
        View bg = convertview.findViewById(R.id.tip_view_layout);
        TextView tip = (TextView) convertview.findViewById(R.id.tip);
        bg.setBackgroundResource(R.drawable.bg_haibao_tip);
        tip.setText(tipString);
        tip.setTextColor(context.getResources().getColor(R.color.tip_haibao));
        return convertview;
    }

    /**
     * Taps on the dialog's items come back to this activity as shareWeChatFriend,
     * shareWeChatMoments or shareMessage.
     */
    private void showShareDialog() {
        ShareDialog shareDialog = new ShareDialog(context, R.style.Dialog);
        shareDialog.show();
        shareDialog.setShareItemClickListening(this);
    }

    /**
     * The poster link: the configured poster base, the building id, then the poster source and
     * the signed-in broker's id.
     */
    private String getShareUrl() {
        // The id is appended directly to the configured base, so the base must already end where
        // the id belongs. For example, with building 42 and broker 7 the link is base +
        // "42&pageSource=poster&brokerId=7".
        return ConfigManager.getINSTANCE().getConfig().getSharePosterURL() + buildId + "&pageSource=poster&brokerId=" + UserManager.getInstance().getUserInfo().getId();
    }

    @Override
    public void shareWeChatFriend() {
        // Title, summary and picture all come from posterInfo, so a tap before the poster loads is
        // ignored.
        if (posterInfo == null) {
            return;
        }
        ShareManager.shareWeixinFriend(this, getShareUrl(), posterInfo.getName(), posterInfo.getSummary(), getShareImageUrl(posterInfo.getListPic()), 1);
    }

    @Override
    public void shareWeChatMoments() {
        if (posterInfo == null) {
            return;
        }
        ShareManager.shareWeixinMoments(this, getShareUrl(), posterInfo.getName(), posterInfo.getSummary(), getShareImageUrl(posterInfo.getListPic()), 1);
    }

    @Override
    public void shareMessage() {
        if (posterInfo == null) {
            return;
        }
        // A text message carries only the link and the building name, with no summary or picture.
        ShareManager.shareSMS(this, getShareUrl(), posterInfo.getName());
    }

    /**
     * A URL starting with "http" is used as it is; a path gets the image host in front.
     */
    private String getImageUrl(String url) {
        // The trim is used only for the test; the URL is returned with any surrounding spaces
        // kept. For example, "/img/a.jpg" comes back as the image host followed by "/img/a.jpg".
        if (url.trim().startsWith(Constant.IMAGE_PREFIX)) {
            return url;
        }
        return ConfigManager.getINSTANCE().getImgHost() + url;
    }

    /**
     * An empty string for a missing picture, else its full URL.
     */
    private String getShareImageUrl(String imageUrl) {
        // Both checks are needed: " " passes isEmpty but is empty after the trim, so a blank
        // picture gives "" instead of a URL made of the host alone.
        if (TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(imageUrl.trim())) {
            return "";
        }
        return getImageUrl(imageUrl);
    }
}
