/*
 * Shows a shareable building poster for the signed-in agent. The building id comes from the
 * BUILDID intent extra, and the agent's avatar and name come from the current user. The building's
 * opening date, price, name, first picture and type tags are filled in when the detail request
 * returns. That response is kept in buildDetail, which the three share callbacks read to build a
 * link carrying the building id and the agent id as broker. Image paths that do not start with
 * Constant.IMAGE_PREFIX are prefixed with the configured image host.
 */
package com.briroza.crll.moudle.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.framework.ShareSDK;

import com.briroza.crll.R;
import com.briroza.crll.base.CLMPBaseActivity;
import com.briroza.crll.common.widget.ShareDialog;
import com.briroza.crll.constant.Constant;
import com.briroza.crll.entity.BuildDetail;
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

public class HouseAdvertisementOldActivity extends CLMPBaseActivity implements ShareDialog.ShareItemClickListening {
    private static final String TAG = "HouseAdvertisementActivity";
    @Bind(R.id.back)
    AutoRelativeLayout back;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.img)
    ImageView img;
    @Bind(R.id.header)
    ImageView header;
    @Bind(R.id.agentName)
    TextView agentName;
    @Bind(R.id.house_name)
    TextView house_name;
    @Bind(R.id.house_status)
    TextView house_status;
    @Bind(R.id.price)
    TextView price;
    @Bind(R.id.tv_open_date)
    TextView tv_open_date;
    @Bind(R.id.flowlayout)
    TagFlowLayout flowlayout;
    /**
     * Holds the building id from the BUILDID extra and stays null without an intent. It is passed
     * unchanged to the detail request.
     */
    private String buildId;
    /**
     * Null until a detail response passes checkResult. The share callbacks return early while it
     * is null.
     */
    private BuildDetail buildDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_adviserment);
        // Views must be bound before init, since initView writes to title, header and agentName.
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
    protected void initEvent() {
        super.initEvent();

    }

    @Override
    protected void initView() {
        super.initView();
        initTransStatusBar();
        title.setText(R.string.detail_advertisement);
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        // With no signed-in user, the avatar and name views keep what the layout shows.
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.getPhotosrc())) {
                // A path that already starts with Constant.IMAGE_PREFIX is used as the full
                // address. Any other path is appended to the configured image host.
                if (userInfo.getPhotosrc().startsWith(Constant.IMAGE_PREFIX)) {
                    MTImageLoader.loadCircle(this, userInfo.getPhotosrc(), R.drawable.def_header, header);
                } else {
                    MTImageLoader.loadCircle(this, ConfigManager.getINSTANCE().getImgHost() + userInfo.getPhotosrc(), R.drawable.def_header, header);
                }
            } else {
                // With no photo path, the loader gets null together with def_header as the
                // fallback image.
                MTImageLoader.loadCircle(this, null, R.drawable.def_header, header);
            }


            // The real name wins over the screen name. With neither, the label is set to an empty
            // string.
            if (!TextUtils.isEmpty(userInfo.getName())) {
                agentName.setText(userInfo.getName());
            } else {
                if (!TextUtils.isEmpty(userInfo.getScreenName())) {
                    agentName.setText(userInfo.getScreenName());
                } else {
                    agentName.setText("");

                }
            }
        }
    }

    @Override
    protected void initNetData() {
        getBuildingInfo(buildId);

    }

    /**
     * Handles clicks for the back button and the share area wired in the view binder. Any other id
     * is ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.share_layout:
                showShareDialog();
                break;
            default:
                break;
        }
    }

    //楼盘详情
    private void getBuildingInfo(String buildId) {
        // Only a failed request shows the server error toast. A response that checkResult rejects
        // is left to that method and leaves buildDetail unchanged.
        Subscriber<CRLLResponse<BuildDetail>> subscriber = new Subscriber<CRLLResponse<BuildDetail>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast(HouseAdvertisementOldActivity.this.context, getString(R.string.server_error));
            }

            @Override
            public void onNext(CRLLResponse<BuildDetail> buildDetailCRLLResponse) {
                if (!getNetHandler().checkResult(HouseAdvertisementOldActivity.this, buildDetailCRLLResponse)) {
                    return;
                }
                // The detail is stored before rendering, so the share callbacks use the same data
                // the poster shows.
                buildDetail = buildDetailCRLLResponse.getObjValue();
                setContent(buildDetail);
            }
        };
        getNetHandler().getBuildingInfo(subscriber, buildId);
    }

    //楼盘详情
    private void setContent(BuildDetail buildDetail) {
        // Each field is set only when its value is non-empty, so a missing value keeps whatever
        // the layout already shows.
        if (buildDetail == null) return;
        //开盘时间
        if (!TextUtils.isEmpty(buildDetail.getSaleStartAt())) {
            tv_open_date.setText(buildDetail.getSaleStartAt());
        }
        //价格
        if (!TextUtils.isEmpty(buildDetail.getPrice())) {
            price.setText(buildDetail.getPrice());
        }
        //楼盘名称
        if (!TextUtils.isEmpty(buildDetail.getName())) {
            house_name.setText(buildDetail.getName());
        }
        //图片
        if (buildDetail.getPicItems() != null && buildDetail.getPicItems().size() > 0) {
            // Only the first picture is used as the poster image.
            BuildDetail.PicItem picItem = (BuildDetail.PicItem) buildDetail.getPicItems().get(0);
            if (picItem != null && !TextUtils.isEmpty(picItem.getPicUrl())) {
                if (picItem.getPicUrl().startsWith(Constant.IMAGE_PREFIX)) {
                    MTImageLoader.loadImage(this, img, picItem.getPicUrl());
                } else {
                    MTImageLoader.loadImage(this, img, ConfigManager.getINSTANCE().getImgHost() + picItem.getPicUrl());

                }
            }
        }

        //楼盘标签
        if (!TextUtils.isEmpty(buildDetail.getBuildingType())) {
            String string = buildDetail.getBuildingType();
            // Tags are separated by the Chinese enumeration comma. For example, "A、B" yields the
            // two tags A and B, and a type with no separator yields one tag.
            String[] strings = string.split("、");
            for (int i = 0; i < strings.length; i++) {
                View convertview = getTipView(i, strings[i]);
                flowlayout.addView(convertview);
            }

            // Also hands the same tag array to the flow layout's adapter, which builds each tag
            // view through getTipView.
            initTip(strings);
        }
    }

    /**
     * Inflates one tag with no parent and styles it with the poster tag background and text
     * colour. The position argument is not used.
     */
    private View getTipView(int position, String tipString) {
        View convertview = LayoutInflater.from(context).inflate(R.layout.tip_view, null, false);
        View bg = convertview.findViewById(R.id.tip_view_layout);
        TextView tip = (TextView) convertview.findViewById(R.id.tip);
        bg.setBackgroundResource(R.drawable.bg_haibao_tip);
        tip.setText(tipString);
        tip.setTextColor(context.getResources().getColor(R.color.tip_haibao));
        return convertview;
    }


    private void initTip(final String[] tipStrings) {
        flowlayout.setAdapter(new TagAdapter<String>(tipStrings) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                return getTipView(position, s);
            }
        });
    }

    private void showShareDialog() {
        // The listener is set right after show. From then on, picking an item calls one of this
        // activity's share methods.
        ShareDialog shareDialog = new ShareDialog(context, R.style.Dialog);
        shareDialog.show();
        shareDialog.setShareItemClickListening(this);
    }


    @Override
    public void shareWeChatFriend() {
        // Until building details have loaded, or with no signed-in user, there is nothing to share,
        // so the tap is ignored.
        if (buildDetail == null || UserManager.getInstance().getUserInfo() == null) {
            return;
        }
        // The link is the configured poster URL followed by the building id, a pageSource=poster
        // marker and the agent's id as brokerId. For building 12 and agent 7, the tail reads
        // 12&pageSource=poster&brokerId=7.
        String shareUrl = ConfigManager.getINSTANCE().getConfig().getSharePosterURL() + buildDetail.getId() + "&pageSource=poster&brokerId=" + UserManager.getInstance().getUserInfo().getId();
        // The list picture, resolved against the image host when needed, becomes the share
        // thumbnail. It is an empty string when there is no picture.
        String imgUrl = getShareImageUrl(buildDetail.getListPic());
        ShareManager.shareWeixinFriend(this, shareUrl, buildDetail.getName(), buildDetail.getSummary(), imgUrl, 1);
    }

    @Override
    public void shareWeChatMoments() {
        // Same guard as the friend share: no detail or no signed-in user means nothing is shared.
        if (buildDetail == null || UserManager.getInstance().getUserInfo() == null) {
            return;
        }
        String shareUrl = ConfigManager.getINSTANCE().getConfig().getSharePosterURL() + buildDetail.getId() + "&pageSource=poster&brokerId=" + UserManager.getInstance().getUserInfo().getId();
        String imgUrl = getShareImageUrl(buildDetail.getListPic());
        ShareManager.shareWeixinMoments(this, shareUrl, buildDetail.getName(), buildDetail.getSummary(), imgUrl, 1);
    }

    @Override
    public void shareMessage() {
        if (buildDetail == null || UserManager.getInstance().getUserInfo() == null) {
            return;
        }
        String shareUrl = ConfigManager.getINSTANCE().getConfig().getSharePosterURL() + buildDetail.getId() + "&pageSource=poster&brokerId=" + UserManager.getInstance().getUserInfo().getId();
        getShareImageUrl(buildDetail.getListPic());
        // The SMS share sends only the link and the building name.
        ShareManager.shareSMS(this, shareUrl, buildDetail.getName());
    }

    /**
     * Returns an empty string for null, empty or whitespace-only input. The prefix test uses the
     * trimmed value, but the result keeps the original text. For example, "  " gives "", and
     * "a.jpg" gives the image host followed by "a.jpg".
     */
    private String getShareImageUrl(String imageUrl) {
        String shareUrl = "";
        if (!TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(imageUrl.trim())) {
            if (imageUrl.trim().startsWith(Constant.IMAGE_PREFIX)) {
                shareUrl = imageUrl;
            } else {
                shareUrl = ConfigManager.getINSTANCE().getImgHost() + imageUrl;
            }
        }
        return shareUrl;
    }

}
