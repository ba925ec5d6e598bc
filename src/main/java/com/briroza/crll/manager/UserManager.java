/*
 * Keeps session data in shared preferences through SPUtils: a token, a guest id, an int identity
 * type and the current UserInfo stored as Gson JSON. The singleton is built eagerly, and init must
 * supply a Context before any other call, because every accessor uses the static context field.
 * LoginManager.isLogin depends on getUserInfo returning null to treat a stored login as ended.
 */
package com.briroza.crll.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.briroza.crll.entity.UserInfo;
import com.movitech.library.utils.LogUtils;
import com.movitech.library.utils.SPUtils;

public class UserManager {
    /**
     * Public and static, so other code can read or replace it directly; init overwrites it with
     * the latest Context passed in.
     */
    public static Context context;
    private static UserManager INSTANCE = new UserManager();
    public void init(Context context) {
        this.context = context;
    }

    private UserManager() {
    }

    public static UserManager getInstance() {
        return INSTANCE;
    }

    private static final String TOKEN = "token";

    public void setToken(String token) {
        SPUtils.put(context, TOKEN, token);
    }

    public String getToken() {
        // Returns an empty string until a token is stored.
        return (String) SPUtils.get(context, TOKEN, "");
    }


    private static final String GUESTID = "guestId";

    public void setGuestid(String guestId) {
        SPUtils.put(context, GUESTID, guestId);
    }

    public String getGuestid() {
        return (String) SPUtils.get(context, GUESTID, "");
    }

    private static final String IDENTITY = "identity";
    /**
     * 设置使用的证件类型
     */
    public void setIdentity(int type) {
        SPUtils.put(context, IDENTITY, type);
    }

    /**
     * 获取证件类型，默认 0
     */
    public int getIdentity() {
        // Returns 0 until setIdentity has stored a type.
        return (int) SPUtils.get(context, IDENTITY, 0);
    }


    private static final String USER_INFO = "user_info";

    /**
     * 登录后设置 用户 信息
     */
    public void setUserInfo(UserInfo userInfo) {
        Gson gson = new Gson();
        // Serialized with Gson and stored under user_info, replacing any earlier user.
        String userInfoJson = gson.toJson(userInfo, UserInfo.class);
        SPUtils.put(context, UserManager.USER_INFO, userInfoJson);
    }

    /**
     * 获取用户信息
     */
    public UserInfo getUserInfo() {
        // Before any setUserInfo, or after clearUserInfo, the stored value is the empty default,
        // which Gson turns into null. JSON that fails to parse is caught and also gives null.
        String userInfoJson = (String) SPUtils.get(context, USER_INFO, "");
        UserInfo userInfo;
        try {
            Gson gson = new Gson();
            userInfo = gson.fromJson(userInfoJson, UserInfo.class);
        } catch (Exception e) {
            LogUtils.d("getUserInfo " + e.getMessage());
            return null;
        }

        return userInfo;
    }

    /**
     * 清除用户信息
     */
    public void clearUserInfo() {
        // Stores an empty string instead of removing the key, which getUserInfo reads back as no
        // user; the token, guest id and identity are left as they were.
        SPUtils.put(context, USER_INFO, "");
    }
}
