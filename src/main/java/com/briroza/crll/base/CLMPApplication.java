package com.briroza.crll.base;

import android.app.Application;

import com.briroza.crll.config.AppConfig;
import com.briroza.crll.manager.CityManager;
import com.briroza.crll.manager.ConfigManager;
import com.briroza.crll.manager.LoginManager;
import com.briroza.crll.manager.UserManager;
import com.movitech.library.utils.LogUtils;
import com.movitech.library.utils.SPUtils;

/**
 * The app's Application. It gives the managers their context before any screen starts, and picks
 * the server address the network layer uses.
 */
public class CLMPApplication extends Application {

    private static final String PUSH_TAG = "push_tag";

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any activity, so screens can use the managers and BASE_URL without
        // initialising them first.
        CityManager.getInstance().init(this);
        ConfigManager.getINSTANCE().init(this);
        LoginManager.getInstance().init(this);
        UserManager.getInstance().init(this);
        AppConfig.BASE_URL = AppConfig.getBaseUrl();
    }

    /**
     * Sets the device's push tag (Constant.XG_TAG_GUEST / XG_TAG_BROKER / XG_TAG_ORG), following
     * the identity after login, logout and guest reset. The tag is kept in the app's own storage.
     */
    public void setTag(String tag) {
        // Only saved locally under push_tag; nothing here registers the tag with a push service.
        SPUtils.put(this, PUSH_TAG, tag);
        LogUtils.d("setTag " + tag);
    }
}
