/*
 * Shows the settings screen: notification status, cache clearing behind a confirmation popup, two
 * agreement pages and logout, all dispatched from one click handler. The push row's text and
 * clickability are refreshed on every onResume, so returning from the system notification settings
 * shows the new state. The cache popup's views are bound to this activity, which sends its confirm
 * and cancel taps to onViewClicked as well.
 */
package com.ixdelin.hjbill.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.ixdelin.hjbill.R;
import com.ixdelin.hjbill.UserManager;
import com.ixdelin.hjbill.api.ApiClient;
import com.ixdelin.hjbill.api.ApiResponse;
import com.ixdelin.hjbill.api.ResponseSubscriber;
import com.ixdelin.hjbill.api.SchedulerTransformer;
import com.ixdelin.normal.base.baseui.BaseActivity;
import com.ixdelin.normal.base.baseutile.DeviceUtils;
import com.ixdelin.normal.base.baseutile.ToastUtils;
import com.ixdelin.normal.base.baseview.popup.CustomPopupWindow;

public class SettingActivity extends BaseActivity {
    /**
     * Replaced by a new window on every showClearCacheDialog call; null until the first one.
     */
    private CustomPopupWindow cacheDialog;
    @Nullable
    @BindView(R.id.rl_push)
    RelativeLayout rlPush;
    @Nullable
    @BindView(R.id.tv_cache)
    TextView tvCache;
    @Nullable
    @BindView(R.id.rl_user)
    RelativeLayout rlUser;
    @Nullable
    @BindView(R.id.rl_recharge)
    RelativeLayout rlRecharge;
    @Nullable
    @BindView(R.id.rl_cache)
    RelativeLayout rlCache;
    @Nullable
    @BindView(R.id.tv_login_out)
    TextView tvLoginOut;
    @Nullable
    @BindView(R.id.tv_clear_cacche)
    TextView tvClearCacche;
    @Nullable
    @BindView(R.id.tv_push_status)
    TextView tvPushStatus;
    @Nullable
    @BindView(R.id.tv_cache_date)
    TextView tvCacheDate;

    /**
     * 启动器
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initData() {
        setTitle("设置");
    }

    private void updatePushStatus() {
        // The row is clickable only while notifications are off, so a tap opens the system
        // settings only when there is something to turn on.
        if (!DeviceUtils.isNotificationEnabled(this)) {
            tvPushStatus.setText("未开启");
            rlPush.setClickable(true);
        } else {
            tvPushStatus.setText("已开启");
            rlPush.setClickable(false);
        }
    }


    @Optional
    @OnClick({R.id.rl_push, R.id.rl_cache, R.id.tv_login_out, R.id.tv_cache, R.id.tv_clear_cacche, R.id.rl_user, R.id.rl_recharge})
    public void onViewClicked(View view) {
        // Handles taps from the screen and, once showClearCacheDialog has bound them, from the
        // cache popup's views.
        switch (view.getId()) {
            case R.id.rl_push:
                DeviceUtils.openNotificationSettings(SettingActivity.this);
                break;
            case R.id.rl_cache:
                showClearCacheDialog();
                break;
            case R.id.tv_login_out:
                logout();
                break;
            case R.id.tv_cache:
                // tv_cache closes the popup without clearing anything; tv_clear_cacche clears the
                // cache, reports success, then closes it.
                cacheDialog.dismiss();
                break;
            case R.id.tv_clear_cacche:
                DeviceUtils.clearCache(this);
                ToastUtils.show("清除成功");
                cacheDialog.dismiss();
                break;
            case R.id.rl_user:
                RouterActivity.start(this, "http://img.billservice.example/static-site/bill-app/serverDeal.html");
                break;
            case R.id.rl_recharge:
                RouterActivity.start(this, "http://img.billservice.example/static-site/bill-app/rechargeDeal.html");

                break;
        }
    }

    private void showClearCacheDialog() {
        // Any exception while inflating, binding or building is printed, and then no popup is
        // shown.
        try {
            View view = LayoutInflater.from(this).inflate(R.layout.pop_cache, null);
            ButterKnife.bind(this, view);
            // tvCacheDate points at the popup's text view here, because of the popup binding just
            // above; the current cache size from DeviceUtils.getCacheSize is filled in before the
            // popup appears.
            tvCacheDate.setText(String.format("缓存数据%s,是否确认清除？", DeviceUtils.getCacheSize(SettingActivity.this)));
            // The popup's binding nulled the screen's own fields: bind the screen again.
            ButterKnife.bind(this);
            // Builds a new full-screen window dimmed to half alpha each time, replacing the
            // previous reference.
            cacheDialog = CustomPopupWindow.Builder.create(this, view).setSize(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT).setAlpha(0.5f).build();
            if (!cacheDialog.isShowing()) {
                cacheDialog.showAsDropDown(getWindow().getDecorView(), 0, 0, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void logout() {
        ApiClient.getInstance().apiService.logout()
                .compose(SchedulerTransformer.applyIoToMain())
                .subscribe(new ResponseSubscriber<ApiResponse>(this) {
                    @Override
                    protected void onSuccess(ApiResponse response) {
                        // The local user is cleared and the login screen opened only in the
                        // success callback, after the server has answered the logout.
                        UserManager.clearUser(SettingActivity.this);
                        LoginActivity.start(SettingActivity.this);
                    }
                });
    }

    private void syncSettings() {
        ApiClient.getInstance().apiService.getOrderConfigStatus()
                .compose(SchedulerTransformer.applyIoToMain())
                .subscribe(new ResponseSubscriber<ApiResponse>(this) {
                    @Override
                    protected void onSuccess(ApiResponse response) {
                    }
                });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after super.onResume, so the push row reflects any change made while the screen was
        // in the background.
        updatePushStatus();
    }
}
