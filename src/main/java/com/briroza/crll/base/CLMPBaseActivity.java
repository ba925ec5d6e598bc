package com.briroza.crll.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.briroza.crll.R;
import com.briroza.crll.manager.ConfigManager;
import com.briroza.crll.network.NetHandler;
import com.briroza.crll.network.ParamMap;
import com.movitech.library.utils.AppUtils;
import com.movitech.library.utils.LogUtils;

/**
 * Base of every activity. A subclass sets its layout, binds its views and then calls init(),
 * which runs initData -> initView -> initEvent -> initNetData. It also offers the loading dialog,
 * the transparent status bar and the app-update prompt.
 */
public class CLMPBaseActivity extends FragmentActivity {

    protected Context context;

    /**
     * Prefix of this class's log lines; subclasses change it through setTAG.
     */
    private String tag = "CLMPBaseActivity";

    private ProgressDialog loadingDialog;

    private MaterialDialog updateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set right after super.onCreate, so subclass code after its own super call can use it.
        context = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so a prompt that was dismissed shows again when the screen
        // comes back.
        if (isShowUpdateDialog()) {
            showUpdateDialog();
        }
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        super.onDestroy();
    }

    /**
     * Fragments ask through ActivityCompat.requestPermissions(getActivity(), ...) and handle the
     * answer in their own onRequestPermissionsResult; FragmentActivity hands on only the answers to
     * Fragment.requestPermissions, so the answer is handed on to the fragments here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every fragment gets every answer, so each must check requestCode. Only fragments of this
        // manager are reached, not their child fragments.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    protected void setTAG(String tag) {
        this.tag = tag;
    }

    /**
     * Runs after setContentView and ButterKnife.bind, because the hooks touch the bound views.
     */
    protected void init() {
        initData();
        initView();
        initEvent();
        initNetData();
    }

    protected void initData() {
    }

    protected void initView() {
    }

    protected void initEvent() {
    }

    protected void initNetData() {
    }

    protected NetHandler getNetHandler() {
        return NetHandler.getInstace();
    }

    public void showLoadingDialog() {
        // A finishing activity gets no dialog, since it would outlive the window.
        if (isFinishing()) {
            return;
        }
        // One dialog per activity, reused. An outside touch does not cancel it, but the back key
        // still can.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("加载中...");
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        // Overlapping requests show it once; a single dismiss hides it for all of them.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Called from onCompleted and onError whether or not a dialog was shown, so it does nothing
     * when none is showing or the window is already gone.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing() && !isDestroyed()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Lets the content draw under a transparent status bar, then calls resetStatusBar().
     */
    protected void initTransStatusBar() {
        // Before Lollipop the window is left as is; resetStatusBar still runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // setStatusBarColor takes effect only with DRAWS_SYSTEM_BAR_BACKGROUNDS set and
            // TRANSLUCENT_STATUS cleared. The layout flags draw content under the bar while insets
            // stay stable.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        resetStatusBar();
    }

    /**
     * Hook for screens that set their own status bar flags.
     */
    protected void resetStatusBar() {
    }

    /**
     * Screens that must not show the update prompt (Splash, Guide) return false.
     */
    protected boolean isShowUpdateDialog() {
        return true;
    }

    /**
     * Shows the update prompt when the saved config names a newer android_version than the
     * installed one; its button opens the download address.
     */
    private void showUpdateDialog() {
        // A prompt already showing stops a second one.
        if (updateDialog != null && updateDialog.isShowing()) {
            return;
        }
        ParamMap config = ConfigManager.getINSTANCE().getConfig();
        // No prompt when there is no config or no android_version.
        if (config == null || TextUtils.isEmpty(config.getAndroid_version())) {
            return;
        }
        // android_down_app_url wins; downloadURL is used only when it is empty.
        final String url = TextUtils.isEmpty(config.getAndroid_down_app_url()) ? config.getDownloadURL() : config.getAndroid_down_app_url();
        if (TextUtils.isEmpty(url) || !isNewVersion(config.getAndroid_version())) {
            return;
        }
        LogUtils.d(tag + " new version " + config.getAndroid_version());
        updateDialog = new MaterialDialog.Builder(this)
                .title("发现新版本")
                .content("新版本 " + config.getAndroid_version() + " 已发布，是否现在更新？")
                .positiveText("立即更新").positiveColorRes(R.color.colorPrimary)
                .negativeText("以后再说").negativeColorRes(R.color.text_color_3)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                })
                .show();
    }

    /**
     * A plain number is compared with the version code; a dotted name ("1.2.3") with the
     * version name, part by part.
     */
    private boolean isNewVersion(String serverVersion) {
        try {
            String version = serverVersion.trim();
            if (!version.contains(".")) {
                // A plain number, e.g. "15", gives true against version code 14 and false against
                // 15.
                return Integer.parseInt(version) > AppUtils.getVersionCode(this);
            }
            String localName = AppUtils.getVersionName(this);
            String[] server = version.split("\\.");
            // An empty local name counts as all zeros.
            String[] local = TextUtils.isEmpty(localName) ? new String[0] : localName.trim().split("\\.");
            // Missing parts count as 0, so 1.2 equals 1.2.0. The first differing part decides
            // numerically, so 1.10 is newer than 1.9.
            for (int i = 0; i < Math.max(server.length, local.length); i++) {
                int s = i < server.length ? Integer.parseInt(server[i]) : 0;
                int l = i < local.length ? Integer.parseInt(local[i]) : 0;
                if (s != l) {
                    return s > l;
                }
            }
        } catch (NumberFormatException e) {
            LogUtils.d(tag + " version " + e.getMessage());
        }
        // All parts equal, or a parse error: not newer.
        return false;
    }
}
