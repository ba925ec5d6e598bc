/*
 * Keeps a login flag in shared preferences and counts the user as logged in only when that flag is
 * set and UserManager also holds user info.
 */
package com.briroza.crll.manager;

import android.content.Context;

import com.movitech.library.utils.SPUtils;

public class LoginManager {

    private static LoginManager INSTANCE = new LoginManager();
    private static Context context;
    public void init(Context context) {
        this.context = context;
    }
    private LoginManager(){}

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    private static final String LOGIN = "login";
    /**
     * 设置 登录信息
     */
    public void setLogin(boolean isLogin){
        SPUtils.put(context,LOGIN,isLogin);
    }
    public boolean isLogin(){
         boolean flag = (boolean)SPUtils.get(context,LOGIN,false);
        // A true flag alone is not enough: if getUserInfo returns null because the saved info was
        // cleared or cannot be parsed, the user counts as logged out.
        if (flag && UserManager.getInstance().getUserInfo() == null) {
            flag = false;
        }
        return flag;
    }
}
