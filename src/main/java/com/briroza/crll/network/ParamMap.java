/*
 * Carries a flat set of string values (hosts, URLs, version strings, an encoding flag, ids, a
 * token, a status) plus a bind flag and a Page object. Each value has a plain getter and setter.
 * Only the two share-URL getters transform anything: they turn null or empty into an empty string.
 * No state is shared between instances, and no call order is required.
 */
package com.briroza.crll.network;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.briroza.crll.entity.Page;

/**
 * Field names are kept exactly as they are because, apart from page, nothing remaps them. A JSON
 * converter with default naming matches JSON keys to these names.
 */
public class ParamMap {

    private String IMG_HOST;
    private String Password_Formate;
    private String Api_Secret_Key;
    private String html5URL;
    private String android_version;
    private String android_down_app_url;
    private String app_store_ios_version;
    private String ios_version;
    private String ios_down_app_url;
    private String sharePosterURL;
    private String shareBuildingURL;
    private String is_encoding;
    private String guestId;
    /**
     * Primitive with no initializer, so it reads false until one of the two setters runs or a
     * deserializer fills it.
     */
    private boolean isBind;
    private String org_broker_id;
    /**
     * Maps the capitalised JSON key "Page" onto the lower-case field. Without this annotation, a
     * Gson payload using that key would leave page null.
     */
    @SerializedName("Page")
    private Page page;
    private String shareNewsURL;

    private String downloadURL;

    private String token;
    private String status;

    /**
     * isIsBind/setIsBind and isBind/setBind further down read and write the same isBind field.
     * Either pair may be used, and a value set through one is seen by the other.
     */
    public boolean isIsBind() {
        return isBind;
    }

    public void setIsBind(boolean isBind) {
        this.isBind = isBind;
    }

    public String getGuestId() {
        return guestId;
    }

    public void setGuestId(String guestId) {
        this.guestId = guestId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAndroid_down_app_url() {
        return android_down_app_url;
    }

    public void setAndroid_down_app_url(String android_down_app_url) {
        this.android_down_app_url = android_down_app_url;
    }

    public String getIos_version() {
        return ios_version;
    }

    public void setIos_version(String ios_version) {
        this.ios_version = ios_version;
    }

    public String getIos_down_app_url() {
        return ios_down_app_url;
    }

    public void setIos_down_app_url(String ios_down_app_url) {
        this.ios_down_app_url = ios_down_app_url;
    }

    public String getShareNewsURL() {
        return shareNewsURL;
    }

    public void setShareNewsURL(String shareNewsURL) {
        this.shareNewsURL = shareNewsURL;
    }

    public String getIs_encoding() {
        return is_encoding;
    }

    public void setIs_encoding(String is_encoding) {
        this.is_encoding = is_encoding;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }

    public String getAndroid_version() {
        return android_version;
    }

    public void setAndroid_version(String android_version) {
        this.android_version = android_version;
    }

    public String getHtml5URL() {
        return html5URL;
    }

    public void setHtml5URL(String html5URL) {
        this.html5URL = html5URL;
    }

    public String getApp_store_ios_version() {
        return app_store_ios_version;
    }

    public void setApp_store_ios_version(String app_store_ios_version) {
        this.app_store_ios_version = app_store_ios_version;
    }

    public String getIMG_HOST() {
        return IMG_HOST;
    }

    public void setIMG_HOST(String IMG_HOST) {
        this.IMG_HOST = IMG_HOST;
    }


    /**
     * TextUtils.isEmpty is true for both null and "". Either way, the getter returns "", so a
     * caller appending an id gets "" plus the id instead of "null" plus the id.
     */
    public String getShareBuildingURL() {
        return TextUtils.isEmpty(shareBuildingURL) ? "" : shareBuildingURL;
    }

    public void setShareBuildingURL(String shareBuildingURL) {
        this.shareBuildingURL = shareBuildingURL;
    }
    public boolean isBind() {
        return isBind;
    }

    public void setBind(boolean bind) {
        isBind = bind;
    }

    /**
     * Same null-or-empty-to-empty-string rule as getShareBuildingURL, applied to sharePosterURL.
     */
    public String getSharePosterURL() {
        return TextUtils.isEmpty(sharePosterURL) ? "" : sharePosterURL;
    }

    public void setSharePosterURL(String sharePosterURL) {
        this.sharePosterURL = sharePosterURL;
    }


    public String getOrg_broker_id() {
        return org_broker_id;
    }

    public void setOrg_broker_id(String org_broker_id) {
        this.org_broker_id = org_broker_id;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public String getApi_Secret_Key() {
        return Api_Secret_Key;
    }

    public void setApi_Secret_Key(String api_Secret_Key) {
        Api_Secret_Key = api_Secret_Key;
    }

    public String getPassword_Formate() {
        return Password_Formate;
    }

    public void setPassword_Formate(String password_Formate) {
        Password_Formate = password_Formate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
