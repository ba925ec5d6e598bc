/*
 * Picks the server address and holds app-wide settings. getBaseUrl maps a fixed build type to one
 * of the broker API roots, and getBaseH5 reads the web page root from ConfigManager each time it
 * is called. The remaining fields are constants for paging and the local database.
 */
package com.briroza.crll.config;

import com.briroza.crll.manager.ConfigManager;
import com.movitech.library.utils.LogUtils;

public class AppConfig {

    public static final int PAGE_SIZE = 10;

    private static final int DEV_VERSION_TYPE = 0;
    public static final String DEV_BASE_URL = "http://dev.example/broker/api/";
    public static final String DEV_BASE_H5 = "";

    private static final int QA_VERSION_TYPE = 1;
    /**
     * The QA root is the same address as the DEV root.
     */
    public static final String QA_BASE_URL = "http://dev.example/broker/api/";
    

    private static final int UAT_VERSION_TYPE = 2;
    public static final String UAT_BASE_URL = "http://uat.example:381/broker/api/";

    private static final int PRODUCTION_VERSION_TYPE = 3;
    public static final String PROD_BASE_URL = "https://prod.example/broker/api/";

    private static final int ALL_VIEW_VERSION_TYPE = 4;

    /**
     * Public and non-final, and nothing in this class assigns it, so it stays null until other
     * code sets it.
     */
    public static String BASE_URL;

    public static String BASE_URL_H5;

    public static String getBaseH5(){
        // Each call goes through ConfigManager three times; a null config or a null HTML5 URL
        // yields "" rather than null.
        if(ConfigManager.getINSTANCE().getConfig() != null &&
                ConfigManager.getINSTANCE().getConfig().getHtml5URL() !=null){
            return ConfigManager.getINSTANCE().getConfig().getHtml5URL();
        }
        return "";
    }

    public static String getBaseUrl() {
        String url = "";
        // Fixed at PRODUCTION_VERSION_TYPE, so every call returns PROD_BASE_URL; change this value
        // to target another server.
        int versonType = PRODUCTION_VERSION_TYPE;
        LogUtils.d("versonType " + versonType);
        // There is no default branch, so a type outside 0 to 4 would leave url as "".
        switch (versonType) {
            case DEV_VERSION_TYPE:
                url = AppConfig.DEV_BASE_URL;
                break;
            case QA_VERSION_TYPE:
                url = AppConfig.QA_BASE_URL;
                break;
            case PRODUCTION_VERSION_TYPE:
                url = AppConfig.PROD_BASE_URL;
                break;
            // The ALL_VIEW type shares the production address.
            case ALL_VIEW_VERSION_TYPE:
                url = AppConfig.PROD_BASE_URL;
                break;
            case UAT_VERSION_TYPE:
                url = AppConfig.UAT_BASE_URL;
                break;
        }
        return url;
    }

    public static final String DATABASE_NAME = "greentown.db";
    public static final int DATABASE_VERSION = 2;

}
