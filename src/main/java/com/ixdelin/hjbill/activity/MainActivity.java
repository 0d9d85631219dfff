/*
 * Runs the app's four-tab main screen and the popups raised over it. initData builds the tab
 * arrays, shows tab 0, loads the unread message count and asks for location permission. The first
 * window focus then loads the launch ad; the ad popup, or the lack of an ad, leads on to a balance
 * check that may show a recharge popup. Tab fragments are added once and afterwards only shown or
 * hidden. The ad and the order-status popup are each skipped when TimeUtils.isSameDay matches now
 * against the timestamp saved the last time they were shown, and each popup's views are bound into
 * this activity's nullable fields when it is inflated.
 */
package com.ixdelin.hjbill.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixdelin.hjbill.R;
import com.ixdelin.hjbill.api.ApiClient;
import com.ixdelin.hjbill.api.ApiResponse;
import com.ixdelin.hjbill.api.ResponseSubscriber;
import com.ixdelin.hjbill.api.SchedulerTransformer;
import com.ixdelin.hjbill.bean.BannerBean;
import com.ixdelin.hjbill.bean.MessageBean;
import com.ixdelin.hjbill.fragment.HomeFragment;
import com.ixdelin.hjbill.fragment.MessageFragment;
import com.ixdelin.hjbill.fragment.MineFragment;
import com.ixdelin.hjbill.fragment.OrderFragment;
import com.ixdelin.hjbill.util.SensorsTracker;
import com.ixdelin.normal.base.baseui.BaseActivity;
import com.ixdelin.normal.base.baseutile.EventBusHelper;
import com.ixdelin.normal.base.baseutile.GlideHelper;
import com.ixdelin.normal.base.baseutile.PermissionHelper;
import com.ixdelin.normal.base.baseutile.SharedPrefsHelper;
import com.ixdelin.normal.base.baseutile.TimeUtils;
import com.ixdelin.normal.base.baseutile.ToastUtils;
import com.ixdelin.normal.base.baseutile.ValueHolder;
import com.ixdelin.normal.base.baseview.AsnTabButton;
import com.ixdelin.normal.base.baseview.popup.CustomPopupWindow;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity implements AsnTabButton.OnTabClickListener {
    /**
     * Index-aligned with fragments: 0 home, 1 order, 2 message, 3 mine. Filled by initTabs, so it
     * must run before onTabClick or loadUnreadCount touch it.
     */
    private AsnTabButton[] tabButtons;
    /**
     * An entry stays null until its tab is first opened or restored; the index doubles as the
     * fragment's tag.
     */
    private Fragment[] fragments;
    /**
     * Set on the main thread by onBackPressed and cleared from the Timer's own thread, so it is
     * volatile to make the reset visible to the next back press.
     */
    private volatile boolean isExiting;
    /**
     * Only the most recently built popup; dismissPopup acts on this one alone.
     */
    private CustomPopupWindow popupDialog;
    /**
     * Makes the banner request run only on the first focus gain of this instance.
     */
    private boolean focusHandled;
    /**
     * Target of the ad click, taken from the same banner response whose picture is shown.
     */
    private String linkUrl;

    @BindView(R.id.iv_adversiting)
    @Nullable
    ImageView ivAdversiting;
    @BindView(R.id.iv_finish)
    @Nullable
    ImageView ivFinish;
    @BindView(R.id.iv_recharge_finish)
    @Nullable
    ImageView ivRechargeFinish;
    @BindView(R.id.tv_recharge)
    @Nullable
    TextView tvRecharge;
    @BindView(R.id.bottom)
    @Nullable
    LinearLayout bottom;
    @BindView(R.id.iv_order_finish)
    @Nullable
    ImageView ivOrderFinish;
    @BindView(R.id.tv_order_desc)
    @Nullable
    TextView tvOrderDesc;
    @BindView(R.id.tv_order)
    @Nullable
    TextView tvOrder;
    /**
     * Kept so tab 3 can be refreshed directly; set by initTabs when restored or by
     * createFragment(3).
     */
    private MineFragment mineFragment;

    public static void start(Context context) {
        Intent starter = new Intent(context, MainActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void initData() {
        // Order matters: initTabs must fill both arrays before onTabClick(0) indexes them and
        // before the unread count writes to tabButtons[2].
        initTabs();
        onTabClick(0);

        loadUnreadCount();
        requestLocationPermission();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus is gained again after each popup or child screen closes; the flag keeps the launch
        // ad from being fetched again. Waiting for focus also means the decor view is attached
        // when showPopup anchors to it.
        if (hasFocus && !focusHandled) {
            focusHandled = true;
            loadBanner();
        }
    }

    private void requestLocationPermission() {
        PermissionHelper.with(this).request(android.Manifest.permission.ACCESS_FINE_LOCATION, isGranted -> {
        });
    }


    /**
     * 获取消息统计数
     */
    private void loadUnreadCount() {
        ApiClient.getInstance().apiService.getMessageIndex()
                .compose(SchedulerTransformer.applyIoToMain())
                .subscribe(new ResponseSubscriber<ApiResponse<MessageBean>>(this) {
                    @Override
                    protected void onSuccess(ApiResponse<MessageBean> response) {
                        // The badge on tab 2 sums both kinds, e.g. 3 notices and 2 system messages
                        // show 5.
                        int count = response.content.getNoticeCount() + response.content.getSystemCount();
                        tabButtons[2].setUnreadNotify(count);
                    }
                });
    }

    /**
     * 获取启动广告图
     */
    private void loadBanner() {
        ApiClient.getInstance().apiService.getScreenAds()
                .compose(SchedulerTransformer.applyIoToMain())
                .subscribe(new ResponseSubscriber<ApiResponse<BannerBean>>(this) {
                    @Override
                    protected void onSuccess(ApiResponse<BannerBean> response) {
                        long current = System.currentTimeMillis();
                        // The ad needs both a picture and a link, and its saved timestamp must not
                        // fall on the same day as now. Any other outcome goes straight to the
                        // balance check, which otherwise runs only once the ad popup is tapped or
                        // closed.
                        if (!TextUtils.isEmpty(response.content.getPicUrl()) && !TextUtils.isEmpty(response.content.getLinkUrl()) &&
                                !TimeUtils.isSameDay(current + "", new SharedPrefsHelper(MainActivity.this,
                                        "home_advertising").getLong("timestampe",0l)+"")) {
                            // The time is saved before the popup is shown, so the ad counts as
                            // displayed for today even if the user never taps it.
                            SharedPreferences.Editor editor = MainActivity.this.getSharedPreferences("home_advertising", MODE_PRIVATE).edit();
                            editor.putLong("timestampe", current);
                            editor.apply();

                            showAdvertisingPopup(response.content.getPicUrl());
                            linkUrl = response.content.getLinkUrl();
                        }else {
                            checkBalance();
                        }
                    }
                });
    }

    /**
     * 检测账户余额是否充足
     */
    private void checkBalance() {
        ApiClient.getInstance().apiService.checkBalanceEnough()
                .compose(SchedulerTransformer.applyIoToMain())
                .subscribe(new ResponseSubscriber<ApiResponse>(this) {
                    @Override
                    protected void onSuccess(ApiResponse response) {
                        // The untyped content is turned back into JSON and parsed so the flag can
                        // be read by name.
                        JsonObject object = (JsonObject) new JsonParser().parse(new Gson().toJson(response.content));
                        // A false flag raises the recharge popup; true shows nothing.
                        if (!object.get("ifBalanceEnoughIndex").getAsBoolean()) {
                            showBalanceDeficiencyPopup();
                        }
                    }
                });
    }

    private void showBalanceDeficiencyPopup() {
        // Reports the low-balance alert as shown from the home screen; the recharge button reports
        // the same event name with "点击去充值" instead.
        Map<String, String> map = new HashMap<>();
        map.put("from", "首页");
        map.put("alert_or_click", "余额不足弹窗");
        map.put("platform_type", "native");
        SensorsTracker.trackEventMap("balance_deficiency", map);
        View popupView = LayoutInflater.from(this).inflate(R.layout.pop_recharge, null);
        // Rebinds the popup fields to this layout so its close and recharge buttons route to
        // onViewClicked.
        ButterKnife.bind(this, popupView);
        showPopup(popupView);
    }

    /**
     * 开屏广告
     */
    private void showAdvertisingPopup(String path) {
        View popupView = LayoutInflater.from(this).inflate(R.layout.pop_advertising, null);
        ButterKnife.bind(this, popupView);
        // ivAdversiting is non-null here only because the bind just before found it in
        // pop_advertising.
        GlideHelper.loadImage(this, path, ivAdversiting);
        showPopup(popupView);
    }

    private void showPopup(View popupView) {
        // A new full-screen popup with 0.5 alpha is built on every call, replacing the reference
        // to any previous one.
        popupDialog = CustomPopupWindow.Builder.create(this, popupView)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .setAlpha(0.5f)
                .build();
        if (!popupDialog.isShowing()) {
            popupDialog.showAsDropDown(getWindow().getDecorView(), 0, 0, true);
        }
    }

    private void initTabs() {
        tabButtons = new AsnTabButton[4];
        fragments = new Fragment[tabButtons.length];
        // After a recreation the tabs' fragments come back by their tags and are reused.
        for (int i = 0; i < fragments.length; i++) {
            // Tags are "0" to "3", the same strings onTabClick uses when adding.
            fragments[i] = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
        }
        // Null when nothing was restored; createFragment(3) sets it later.
        mineFragment = (MineFragment) fragments[3];

        tabButtons[0] = findViewById(R.id.tabbutton_home);
        tabButtons[1] = findViewById(R.id.tabbutton_order);
        tabButtons[2] = findViewById(R.id.tabbutton_message);
        tabButtons[3] = findViewById(R.id.tabbutton_mine);
    }

    @Override
    public void onTabClick(final int index) {
        // Fragments are created lazily on first selection.
        if (fragments[index] == null) {
            fragments[index] = createFragment(index);
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // Only the selected fragment is passed with R.id.container, and only before it is added.
        // Any other fragment already created is hidden.
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                if (fragments[i].isAdded()) {
                    transaction.show(fragments[i]);
                } else {
                    // Added with its index as tag so initTabs can find it after recreation.
                    transaction.add(R.id.container, fragments[i], String.valueOf(i));
                    transaction.show(fragments[i]);
                }
            } else {
                if (fragments[i] != null) {
                    // Example: selecting tab 2 after tabs 0 and 1 were opened shows fragment 2 and
                    // hides 0 and 1, while fragment 3, still null, is skipped.
                    transaction.hide(fragments[i]);
                }
            }
        }

        transaction.commit();

        for (int i = 0; i < tabButtons.length; i++) {
            // Exactly one button ends up selected.
            tabButtons[i].setselect(i == index);
        }

        // Opening the order tab checks the send status every time; the popup itself is still
        // limited by its daily timestamp.
        if (index == 1) {
            checkOrderStatus();
        }
        if (index == 3) {
            // Non-null here: the first visit to tab 3 ran createFragment(3), or initTabs found it
            // restored; both set mineFragment.
            mineFragment.setMineData();
        }
    }

    /**
     * 检测订单发送状态是否为余额不足
     */
    private void checkOrderStatus() {
        ApiClient.getInstance().apiService.getSendStatus()
                .compose(SchedulerTransformer.applyIoToMain())
                .subscribe(new ResponseSubscriber<ApiResponse>(this) {
                    @Override
                    protected void onSuccess(ApiResponse response) {
                        long current = System.currentTimeMillis();
                        JsonObject object = (JsonObject) new JsonParser().parse(new Gson().toJson(response.content));
                        String sendStatus = object.get("sendStatus").getAsString();
                        // Only the "INSUFFICIENT" status counts, and the separate key
                        // "orderTimestampe" keeps this limit apart from the ad's in the same
                        // preferences file.
                        if ("INSUFFICIENT".equals(sendStatus) &&
                                !TimeUtils.isSameDay(current + "", new SharedPrefsHelper(MainActivity.this,
                                        "home_advertising").getLong("orderTimestampe",0l)+"")) {

                            SharedPreferences.Editor editor = MainActivity.this.getSharedPreferences("home_advertising", MODE_PRIVATE).edit();
                            editor.putLong("orderTimestampe", current);
                            editor.apply();

                            showOrderInsufficientPopup(object);
                        }
                    }
                });
    }

    private void showOrderInsufficientPopup(JsonObject object) {
        View popupView = LayoutInflater.from(this).inflate(R.layout.pop_order_insufficient, null);
        ButterKnife.bind(this, popupView);
        // tvOrderDesc comes from pop_order_insufficient via the bind just above; its text is the
        // server's "message" field.
        tvOrderDesc.setText(object.get("message").getAsString());
        showPopup(popupView);
    }
    /**
     * Index 3 also records the instance in mineFragment. An index outside 0 to 3 never gets here,
     * since onTabClick reads fragments[index] first.
     */
    private Fragment createFragment(int index) {
        switch (index) {
            case 0:
                return new HomeFragment();
            case 1:
                return new OrderFragment();
            case 2:
                return new MessageFragment();
            case 3:
                mineFragment = new MineFragment();
                return mineFragment;
            default:
                return new Fragment();
        }
    }

    @Override
    public void onBackPressed() {
        // The first press shows the hint and opens a 2000 ms window; a second press inside it
        // finishes the activity and ends the process. Example: presses at 0 ms and 1500 ms exit,
        // while presses at 0 ms and 2500 ms only show the hint twice.
        if (!isExiting) {
            ToastUtils.show("再按一次退出程序");
            isExiting = true;
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExiting = false;
                    // Cancelling after the single run lets the timer's thread end.
                    timer.cancel();
                }
            }, 2000);
        } else {
            finish();
            System.exit(0);
        }
    }

    @OnClick({R.id.iv_adversiting, R.id.iv_finish, R.id.iv_recharge_finish,
            R.id.tv_recharge, R.id.iv_order_finish, R.id.tv_order})
    @Optional
    public void onViewClicked(View view) {
        Map<String, String> map = new HashMap<>();
        switch (view.getId()) {
            case R.id.iv_adversiting://开屏广告
                map.put("click", "开屏广告");
                SensorsTracker.trackEventMap("hjd_home_click", map);
                RouterActivity.start(this, linkUrl);
                dismissPopup();
                // Tapping or closing the ad both lead on to the balance check, as when no ad is
                // shown.
                checkBalance();
                break;
            case R.id.iv_finish:
                dismissPopup();
                checkBalance();
                break;
            case R.id.iv_recharge_finish:
                dismissPopup();
                break;
            case R.id.tv_recharge:
                map.put("from", "首页");
                map.put("alert_or_click", "点击去充值");
                map.put("platform_type", "native");
                SensorsTracker.trackEventMap("balance_deficiency", map);

                RechargeActivity.start(this);
                dismissPopup();
                break;

            case R.id.iv_order_finish:
                dismissPopup();
                break;
            case R.id.tv_order:
                dismissPopup();
                break;
        }
    }

    private void dismissPopup() {
        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismiss();
        }
    }

    @Override
    protected void receiveEvent(ValueHolder holder) {
        // Code 100 reloads the badge; code 101 switches tab and needs an Integer index from 0 to 3
        // as its data.
        switch (holder.getCode()) {
            case 100://刷新未读消息数
                loadUnreadCount();
                break;
            case 101://跳转指定tabindex
                onTabClick((Integer) holder.getData());
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Returning from PushMessageActivity posts a sticky code 100, the code receiveEvent
            // turns into a badge reload.
            case PushMessageActivity.REQUEST_CODE:
                EventBusHelper.postSticky(new ValueHolder(100));
                break;
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }
}
