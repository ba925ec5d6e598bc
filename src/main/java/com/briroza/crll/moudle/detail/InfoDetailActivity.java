/*
 * Shows one news article: it reads an article id from the launching intent, requests the article
 * over the network, and fills the header and a vertical container from the reply. The title, time
 * and cover image go into fixed views. Each body item becomes a view built by its attach type
 * ("1", "3" or "4"), gets layout params, and is appended in list order. Items with other types, or
 * with null content, produce no view and are skipped. A loading dialog covers the request and is
 * dismissed on completion or error.
 */
package com.briroza.crll.moudle.detail;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briroza.crll.R;
import com.briroza.crll.base.CLMPBaseActivity;
import com.briroza.crll.constant.Constant;
import com.briroza.crll.entity.NewsInfoDetail;
import com.briroza.crll.manager.ConfigManager;
import com.briroza.crll.network.CRLLResponse;
import com.movitech.library.MTImageLoader;
import com.movitech.library.utils.ScreenUtils;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

import rx.Subscriber;

public class InfoDetailActivity extends CLMPBaseActivity {
    private static final String TAG = "InfoDetailActivity";

    AutoRelativeLayout back;
    TextView title;
    TextView txtInfoTitle;
    TextView txtInfoSubtitle;
    TextView txtInfoTime;
    ImageView ivTop;
    LinearLayout llContentContainer;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_detail);
        // Binding runs before init(), so the view fields are already set when later code such as
        // initView and setContent reads them.
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void initData() {
        setTAG(TAG);
        // If the intent has no "ID" extra, id stays null and that null is still passed to the
        // network request.
        if (getIntent() != null)
            id = getIntent().getStringExtra("ID");
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initView() {
        //设置沉浸式状态栏
        initTransStatusBar();
        title.setText(R.string.txt_activity_info_detail1);
    }

    @Override
    protected void initNetData() {
        getNewsInfo(id);
    }


    /**
     * Bound to the back view by the view binder.
     */
    public void onClick() {
        finish();
    }


    private void getNewsInfo(String id) {
        // The dialog shown here is dismissed in onCompleted or in onError; onNext does not dismiss
        // it.
        showLoadingDialog();
        Subscriber<CRLLResponse<NewsInfoDetail>> loadSubscriber = new Subscriber<CRLLResponse<NewsInfoDetail>>() {

            @Override
            public void onCompleted() {
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
            }

            @Override
            public void onNext(final CRLLResponse<NewsInfoDetail> newsInfoDetailCRLLResponse) {

                // If checkResult rejects the response, nothing is drawn and the header keeps its
                // layout text.
                if (!(getNetHandler().checkResult(InfoDetailActivity.this, newsInfoDetailCRLLResponse)))
                    return;


                if (newsInfoDetailCRLLResponse.getObjValue() != null) {
                    NewsInfoDetail newsInfoDetail = newsInfoDetailCRLLResponse.getObjValue();
                    setContent(newsInfoDetail);
                }

            }
        };

        getNetHandler().getNewsInfo(loadSubscriber, id);
    }

    /**
     * 展示内容
     *
     */
    private void setContent(NewsInfoDetail info) {
        // An empty or null title or time leaves the existing text in the layout untouched.
        if (!(TextUtils.isEmpty(info.getTitle())))
            txtInfoTitle.setText(info.getTitle());
        if (!(TextUtils.isEmpty(info.getPublishTime())))
            txtInfoTime.setText(info.getPublishTime());

        // A cover path that already starts with Constant.IMAGE_PREFIX is loaded as is; any other
        // path is prefixed with the configured image host, so "a/b.jpg" becomes getImgHost() +
        // "a/b.jpg".
        if (!(TextUtils.isEmpty(info.getCoverPic())))
            if (info.getCoverPic().toString().trim().startsWith(Constant.IMAGE_PREFIX)) {
                MTImageLoader.loadImage(context, ivTop, info.getCoverPic());
            } else {
                MTImageLoader.loadImage(context, ivTop, ConfigManager.getINSTANCE().getImgHost() + info.getCoverPic());
            }

        if (info.getItems() == null || info.getItems().isEmpty()) {
            return;
        }

        List<NewsInfoDetail.ItemsBean> itemsBeanList = info.getItems();
        for (int i = 0; i < itemsBeanList.size(); i++) {
            // The index is passed through to fillViewParams, which does not use it. A null view
            // means the item's type was unknown or its content was null.
            View view = createViewByType(itemsBeanList.get(i), i);
            if (view != null)
                llContentContainer.addView(view);
        }
    }

    private View createViewByType(NewsInfoDetail.ItemsBean item, int postion) {
        View view = null;
        // Constant-first equals makes a null attach type fall through to the null view instead of
        // throwing.
        if ("3".equals(item.getAttachType())) {
            view = createSubtitle(item.getTitle(), item.getContent());
        } else if ("1".equals(item.getAttachType())) {
            view = createSection(item.getTitle(), item.getContent());
        } else if ("4".equals(item.getAttachType())) {
            view = createImage(item.getContent());
        }
        // Called even when view is null; fillViewParams returns early in that case.
        fillViewParams(view, postion, item.getAttachType());

        return view;
    }

    /**
     * 为View填充LayoutParams
     */
    private void fillViewParams(View view, int position, String type) {
        if (view == null)
            return;

        LinearLayout.LayoutParams params = null;

        // Image views already carry the LinearLayout.LayoutParams set in setOriginalParams, so the
        // cast holds. Reusing them keeps the quarter-screen height. Text views get new full-width,
        // wrap-height params instead.
        if ("4".equals(type)) {
            params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.bottomMargin = (int) getResources().getDimension(R.dimen.dp_10);
        } else {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            params.bottomMargin = (int) getResources().getDimension(R.dimen.dp_10);
        }

        // Type "3" is assigned the same dp_10 bottom margin it already received in the else
        // branch.
        if ("3".equals(type)) {
            params.bottomMargin = (int) getResources().getDimension(R.dimen.dp_10);
        }

        view.setLayoutParams(params);
    }

    /**
     * 创建文字段落
     *
     */
    private View createSection(String title, String value) {
        // Null content yields no view, while empty content still yields a section with blank body
        // text.
        if (value == null)
            return null;

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        TextView tvTitle = new TextView(this);
        TextView tvSection = new TextView(this);

        tvTitle.setTextColor(Color.parseColor("#686868"));
        // getDimensionPixelOffset truncates the dimension to whole pixels, and the unit is PX so
        // no further scaling is applied.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.I_title));
        tvTitle.getPaint().setFakeBoldText(true);
        // The 1.4 multiplier spaces lines at 140% of the font's normal height.
        tvTitle.setLineSpacing(0, 1.4F);

        tvSection.setTextColor(Color.parseColor("#686868"));
        tvSection.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.I_title));
        tvSection.setLineSpacing(0, 1.4F);

        // A null or empty title is never added, so the section then holds only the body text view.
        if (title != null && !(title.equals(""))) {
            tvTitle.setText(title);
            linearLayout.addView(tvTitle);
        }
        tvSection.setText(TextUtils.isEmpty(value) ? "" : value);

        linearLayout.addView(tvSection);


        return linearLayout;
    }

    /**
     * 创建小标题
     *
     */
    private View createSubtitle(String title, String value) {
        // Subtitles are built exactly like sections; the null check here repeats the one in
        // createSection.
        if (value == null)
            return null;
        View tvSubtitle = createSection(title, value);
        return tvSubtitle;
    }

    /**
     * 创建图片
     *
     */
    private LinearLayout createImage(String value) {
        // An empty string still produces a sized container, but asyncLoadImage skips loading, so
        // the image area stays blank.
        if (value == null) {
            return null;
        }
        //添加imageParams、ivParams
        LinearLayout ivContainer = new LinearLayout(this);
        ImageView iv = new ImageView(this);
        setOriginalParams(ivContainer, iv);

        asyncLoadImage(value, ivContainer, iv);

        return ivContainer;
    }

    /**
     * Uses the same prefix rule as the cover image: full URIs pass through, and relative paths get
     * the image host prepended.
     */
    private void asyncLoadImage(String uri, LinearLayout ivContainer, ImageView iv) {
        if (!(TextUtils.isEmpty(uri)))
            if (uri.toString().trim().startsWith(Constant.IMAGE_PREFIX)) {
                MTImageLoader.loadImage(context, iv, uri);
            } else {
                MTImageLoader.loadImage(context, iv, ConfigManager.getINSTANCE().getImgHost() + uri);
            }
    }


    private void setOriginalParams(LinearLayout ivContainer, ImageView iv) {
        // Container height is a quarter of the screen height, truncated to int, e.g. 1920 px gives
        // 480 px.
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (0.25 * ScreenUtils.getScreenHeight(context)));
        ivContainer.setLayoutParams(containerParams);

        ivContainer.setOrientation(LinearLayout.VERTICAL);
        ivContainer.setGravity(Gravity.CENTER);

        // FIT_XY stretches the image to fill the container exactly, ignoring its aspect ratio.
        iv.setScaleType(ImageView.ScaleType.FIT_XY);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, 0, 0);
        iv.setLayoutParams(params);
        ivContainer.addView(iv);
    }
}
