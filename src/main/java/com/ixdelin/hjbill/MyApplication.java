package com.ixdelin.hjbill;

import android.app.Application;
import android.content.Context;

import com.ixdelin.normal.base.baseutile.ToastUtils;

public class MyApplication extends Application {
    /**
     * Application context for code without a screen of its own (ApiClient, CommonParamHelper,
     * SensorsTracker).
     */
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        ToastUtils.init(this);
        // Loads the stored user into UserManager.currentUser before the first request.
        UserManager.getUser(this);
    }
}
