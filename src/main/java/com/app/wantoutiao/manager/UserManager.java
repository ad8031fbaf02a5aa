/*
 * Holds the logged-in user, persisted as JSON in preferences, and mirrors its token into
 * AppConfig.sessionToken. Every change goes through setUserInfor, which saves the user, updates
 * the token and notifies observers with the new user, or with null on logout.
 */
package com.app.wantoutiao.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.app.utils.util.GsonHelper;
import com.app.wantoutiao.app.AppApplication;
import com.app.wantoutiao.bean.infor.UserInfor;
import com.app.wantoutiao.config.AppConfig;
import com.app.wantoutiao.config.PrefKeys;
import com.app.wantoutiao.view.login.PhoneLoginNewActivity;

import java.util.Observable;

/**
 * 当前登录用户; 登录状态变化时通知观察者
 */
public class UserManager extends Observable {

    /** 登录请求码, 与 MainActivity.REQUEST_LOGIN 相同 */
    public static final int REQUEST_LOGIN = 1;

    private static UserManager instance;

    private UserInfor user;

    /**
     * The saved user is loaded when the singleton is first created.
     */
    private UserManager() {
        init(AppApplication.getInstance());
    }

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    /** 读取上次保存的登录用户 */
    public void init(Context context) {
        String json = PrefsManager.getInstance().getString(PrefKeys.USER_INFOR, "");
        user = TextUtils.isEmpty(json) ? null : GsonHelper.getInstance().getGson().fromJson(json, UserInfor.class);
        AppConfig.sessionToken = user == null ? null : user.getToken();
    }

    public boolean isLogin() {
        // A user object without a uid still counts as logged out.
        return user != null && !TextUtils.isEmpty(user.getUid());
    }

    public UserInfor getUser() {
        return user;
    }

    public String getUserId() {
        return isLogin() ? user.getUid() : "";
    }

    /** 保存登录用户(null 为退出)并通知观察者 */
    public void setUserInfor(UserInfor userInfor) {
        user = userInfor;
        // "" marks no user, and init reads "" back as null.
        PrefsManager.getInstance().putString(PrefKeys.USER_INFOR,
                userInfor == null ? "" : GsonHelper.getInstance().getGson().toJson(userInfor));
        AppConfig.sessionToken = userInfor == null ? null : userInfor.getToken();
        // Observable only notifies after setChanged, so without it observers would get nothing.
        setChanged();
        notifyObservers(userInfor);
    }

    public void logout() {
        setUserInfor(null);
    }

    /** 打开登录页，结果回到调用的Activity */
    public void login(Activity activity) {
        // The result arrives in that activity's onActivityResult with REQUEST_LOGIN.
        activity.startActivityForResult(new Intent(activity, PhoneLoginNewActivity.class), REQUEST_LOGIN);
    }
}
