package com.ixdelin.hjbill;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixdelin.hjbill.bean.UserInfo;

/**
 * The logged-in user, kept in SharedPreferences across starts. currentUser mirrors the stored
 * user and is never null: an empty UserInfo stands for "nobody logged in".
 */
public class UserManager {
    private static final String PREFS_NAME = "user_info";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_OPENID = "openid";
    private static final String KEY_MOBILE = "mobile";

    public static volatile UserInfo currentUser = new UserInfo();

    public static boolean isLoggedIn(Context context) {
        return !TextUtils.isEmpty(getUser(context).getToken());
    }

    /**
     * Never null. Returns an empty UserInfo when nobody is logged in.
     */
    public static UserInfo getUser(Context context) {
        SharedPreferences prefs = getPrefs(context);
        if (prefs == null) {
            return currentUser;
        }
        UserInfo user = new UserInfo();
        user.setToken(prefs.getString(KEY_TOKEN, null));
        user.setOpenid(prefs.getString(KEY_OPENID, null));
        user.setMobile(prefs.getString(KEY_MOBILE, null));
        currentUser = user;
        return user;
    }

    public static void saveUser(Context context, UserInfo user) {
        UserInfo saved = new UserInfo();
        if (user != null) {
            saved.setToken(user.getToken());
            saved.setOpenid(user.getOpenid());
            saved.setMobile(user.getMobile());
        }
        SharedPreferences prefs = getPrefs(context);
        if (prefs != null) {
            prefs.edit()
                    .putString(KEY_TOKEN, saved.getToken())
                    .putString(KEY_OPENID, saved.getOpenid())
                    .putString(KEY_MOBILE, saved.getMobile())
                    .apply();
        }
        currentUser = saved;
    }

    public static void clearUser(Context context) {
        SharedPreferences prefs = getPrefs(context);
        if (prefs != null) {
            prefs.edit().clear().apply();
        }
        currentUser = new UserInfo();
    }

    /**
     * Falls back to the application context when the caller has none (e.g. a subscriber made with
     * a fragment's null activity).
     */
    private static SharedPreferences getPrefs(Context context) {
        Context ctx = context != null ? context : MyApplication.appContext;
        if (ctx == null) {
            return null;
        }
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
