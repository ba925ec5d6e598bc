/*
 * Stores two app-wide settings in shared preferences through SPUtils: an image host string and a
 * ParamMap configuration kept as Gson JSON. The singleton is built eagerly. init must be given a
 * Context first, because every accessor passes the static context to SPUtils.
 */
package com.briroza.crll.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.briroza.crll.network.ParamMap;
import com.movitech.library.utils.SPUtils;

public class ConfigManager {

    private static ConfigManager INSTANCE = new ConfigManager();
    private static Context context;
    public void init(Context context) {
        this.context = context;
    }

    private ConfigManager() {
    }

    public static ConfigManager getINSTANCE() {
        return INSTANCE;
    }

    private static final String IMG_HOST = "IMG_HOST";

    public void setImgHost(String imgHost) {
        SPUtils.put(context, IMG_HOST, imgHost);
    }

    public String getImgHost() {
        // Returns an empty string until setImgHost has stored a value.
        return (String) SPUtils.get(context, IMG_HOST, "");
    }


    private static final String CONFIG = "config";
    /**
     * 设置 配置 参数
     */
    public void setConfig(ParamMap config){
        Gson gson = new Gson();
        String configJson = gson.toJson(config, ParamMap.class);
        SPUtils.put(context, CONFIG, configJson);
    }

    public ParamMap getConfig(){
        String configStr= (String)SPUtils.get(context,CONFIG,"");
        Gson gson = new Gson();
        // Before setConfig is ever called the stored value is the empty default, and Gson returns
        // null for empty input, so callers get null.
        ParamMap config = gson.fromJson(configStr, ParamMap.class);
        return config;
    }
}
