package com.briroza.crll.moudle.units;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.sharesdk.framework.ShareSDK;

import com.briroza.crll.R;
import com.briroza.crll.base.CLMPBaseActivity;
import com.briroza.crll.common.widget.ProgressBarWebView;
import com.briroza.crll.common.widget.ShareDialog;
import com.briroza.crll.manager.ConfigManager;
import com.briroza.crll.manager.ShareManager;
import com.briroza.crll.manager.UserManager;
import com.movitech.library.utils.LogUtils;
import com.movitech.library.utils.ScreenUtils;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * Shows a web page in a progress-bar WebView. It reads its settings from the intent extras URL,
 * TITLE, SHARE and PATH. With a non-empty PATH, the token, a computed height in dp, the share code
 * and the path are added to the URL; otherwise the URL loads as given. In share mode it
 * initializes ShareSDK, shows the share icon and decodes the app icon once for the share dialog
 * callbacks, and onDestroy recycles that bitmap. Back steps through web history before it leaves
 * the activity.
 */
public class WebViewActivity extends CLMPBaseActivity implements ShareDialog.ShareItemClickListening {

    TextView title;
    ProgressBarWebView webview;
    AutoRelativeLayout back;
    TextView right;
    AutoRelativeLayout rightLayout;
    private String url;
    private String titleString;
    private boolean isShowShare;
    private String path;
    private Bitmap shareBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareBitmap != null) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
    }

    @Override
    protected void initData() {
        // Missing extras leave url, titleString and path null and isShowShare false.
        if (getIntent() != null) {
            url = getIntent().getStringExtra("URL");
            titleString = getIntent().getStringExtra("TITLE");
            isShowShare = getIntent().getBooleanExtra("SHARE", false);
            path = getIntent().getStringExtra("PATH");
            if (!TextUtils.isEmpty(titleString)) {
                title.setText(titleString);
            }
        }
    }

    @Override
    protected void initView() {
        // This method reads isShowShare, which initData sets, so initData must run first.
        initTransStatusBar();
        if (isShowShare) {
            ShareSDK.initSDK(getApplicationContext());
            right.setBackgroundResource(R.drawable.icon_share);
            shareBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon);
        }
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // loads the requested page in this view
                String requestUrl = request.getUrl().toString();
                // Only URLs beginning with "http", which includes https, load into this view.
                // Returning true consumes every other scheme without opening it anywhere.
                if (requestUrl.startsWith("http")) {
                    webview.loadUrl(requestUrl);
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load on any SSL error, so a page with a certificate problem
                // is not shown.
                handler.cancel();
            }
        });

        // Posting defers the load until after layout, so back.getHeight() returns the measured bar
        // height rather than 0.
        webview.post(new Runnable() {
            @Override
            public void run() {
                DisplayMetrics metric = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metric);
                float density = metric.density;  // 屏幕密度（0.75 / 1.0 / 1.5）
                LogUtils.d("density " + density);
                String token = UserManager.getInstance().getToken();
                // The pixels left below the status bar and back bar are divided by density and
                // truncated. For example, (1920 - 60 - 120) / 3.0 gives 580.
                int height = (int) ((ScreenUtils.getScreenHeight(context) - ScreenUtils.getStatusHeight(WebViewActivity.this.context) - back.getHeight()) / density);
                String shareCode = "";
                // shareCode keeps its initial value when getUserInfo returns null.
                if (UserManager.getInstance().getUserInfo() != null) {
                    shareCode = UserManager.getInstance().getUserInfo().getShareCode();
                }
                LogUtils.d(url + "?height=" + height);
                if (TextUtils.isEmpty(path)) {
                    webview.loadUrl(url);
                } else {
                    // path is appended straight after the code value, so it must carry its own
                    // separator; a path of "&a=1" ends the URL with code=C&a=1.
                    webview.loadUrl(url + "?token=" + token + "&height=" + height + "&code=" + shareCode + path);
                }
            }
        });

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initNetData() {

    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_layout:
                // When sharing is off, taps on the right area do nothing.
                if (isShowShare) {
                    ShareDialog shareDialog = new ShareDialog(this, R.style.Dialog);
                    shareDialog.setShareItemClickListening(this);
                    shareDialog.show();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void shareWeChatFriend() {
        // All three share callbacks build the same share URL: the configured HTML5 base, then
        // qcode.html, then the current user's share code.
        String code = UserManager.getInstance().getUserInfo().getShareCode();
        String shareUrl = ConfigManager.getINSTANCE().getConfig().getHtml5URL() + "qcode.html?auto=1&code=" + code;
        LogUtils.d(shareUrl);
        ShareManager.shareWeixinFriend(this, shareUrl, getString(R.string.app_name_prod), titleString, shareBitmap);
    }

    @Override
    public void shareWeChatMoments() {
        String code = UserManager.getInstance().getUserInfo().getShareCode();
        String shareUrl = ConfigManager.getINSTANCE().getConfig().getHtml5URL() + "qcode.html?auto=1&code=" + code;
        ShareManager.shareWeixinMoments(this, shareUrl, getString(R.string.app_name_prod), titleString, shareBitmap);
    }

    @Override
    public void shareMessage() {
        String code = UserManager.getInstance().getUserInfo().getShareCode();
        String shareUrl = ConfigManager.getINSTANCE().getConfig().getHtml5URL() + "qcode.html?auto=1&code=" + code;
        // The SMS share sends only the URL and the app name, without the title or the bitmap.
        ShareManager.shareSMS(this, shareUrl, getString(R.string.app_name_prod));
    }
}
