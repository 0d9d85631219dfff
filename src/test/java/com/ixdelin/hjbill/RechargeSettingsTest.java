/*
 * Drives the recharge, payment-result and settings screens under Robolectric against the bill
 * server held in server, checking the text, toasts, popups and started intents that each tap
 * produces. Server state set before logIn or before a screen is built decides what that screen
 * loads. openRecharge waits until the grid, the price and the private certification field are all
 * filled, so no tap runs on a half-loaded page. tap pauses, clicks and then drains the main
 * looper, so posted work and toasts are in place before the next assertion.
 */
package com.ixdelin.hjbill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ixdelin.billserver.BillServer;
import com.ixdelin.billserver.BillState;
import com.ixdelin.hjbill.activity.LoginActivity;
import com.ixdelin.hjbill.activity.MainActivity;
import com.ixdelin.hjbill.activity.PaySuccessActivity;
import com.ixdelin.hjbill.activity.RechargeActivity;
import com.ixdelin.hjbill.activity.RouterActivity;
import com.ixdelin.hjbill.activity.SettingActivity;
import com.ixdelin.hjbill.bean.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class RechargeSettingsTest extends AppTestBase {

    @Test
    public void managerPicksCoinsAndPaysThroughAlipay() throws Exception {
        logIn();
        RechargeActivity recharge = openRecharge();
        GridView grid = recharge.findViewById(R.id.gv_select_cion);
        TextView payType = recharge.findViewById(R.id.tv_pay_select_status);
        // Grid position 1 is the 200-coin entry, and the click below picks that same position, so
        // the payment stored at the end must hold 200.
        assertEquals("200金币", ((TextView) grid.getAdapter().getView(1, null, grid)
                .findViewById(R.id.tv_cion)).getText().toString());
        assertEquals("¥ 20", text(recharge, R.id.tv_price));

        // With nothing picked, pay is refused with the amount toast before any payment-type check
        // is made.
        tap(recharge, R.id.tv_pay);
        waitForToast("请您选择充值金额");
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // After one tap of the pay-type row it is unselected and pay asks for a type; a second tap
        // selects it, which is the state a payment needs.
        tap(recharge, R.id.rl_pay);
        assertFalse(payType.isSelected());
        tap(recharge, R.id.tv_pay);
        waitForToast("请您选择充值类型");
        tap(recharge, R.id.rl_pay);
        assertTrue(payType.isSelected());

        // No result has been set on PayTask yet, so this pay ends in the cancelled toast and
        // starts no screen.
        tap(recharge, R.id.tv_pay);
        waitForToast("支付已取消");
        assertNull(shadowOf(recharge).getNextStartedActivity());
        // Setting "9000" makes the next pay succeed, which opens PaySuccessActivity with the
        // payTxId that the server created.
        PayTask.setNextResultForTest("9000");
        tap(recharge, R.id.tv_pay);
        String payTxId = waitForStarted(recharge, PaySuccessActivity.class).getStringExtra("payTxId");
        // The server must have recorded that id with the 200 coins picked from grid item 1.
        assertEquals(200, server.state().payments.get(payTxId).amount);
    }

    @Test
    public void nonManagerGetsIdentityPopupAndLinksStillWork() throws Exception {
        // Both values must be set before logIn and before the page loads, because the recharge
        // page reads them from the certification status call.
        server.state().isManager = false;
        server.state().identityStatus = "NOT_AUDIT";
        logIn();
        RechargeActivity recharge = openRecharge();

        // For a non-manager, pay opens the identity popup instead of paying.
        tap(recharge, R.id.tv_pay);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The popup also logs a tracking event under the SensorsData tag; the first
        // certification_alert line must carry status 未认证 and origin 充值页面, and an empty string
        // fails the check with that text as the message.
        String event = ShadowLog.getLogsForTag("SensorsData").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith("track certification_alert {")).findFirst().orElse("");
        assertTrue(event, event.contains("\"status\":\"未认证\"") && event.contains("\"from\":\"充值页面\""));
        popup.getContentView().findViewById(R.id.iv_manager_status_finish).performClick();
        // The close click's posted work has to run before the popup's showing state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        // For a non-manager, a tap on the pay-type row leaves it unselected.
        tap(recharge, R.id.rl_pay);
        assertFalse(((TextView) recharge.findViewById(R.id.tv_pay_select_status)).isSelected());

        // Each agreement link goes through RouterActivity with the page URL as its target.
        tap(recharge, R.id.tv_recharge_agreement);
        assertTarget(recharge, "http://img.billservice.example/static-site/bill-app/rechargeDeal.html");
        tap(recharge, R.id.tvRight);
        assertTarget(recharge, "http://api.billservice.example/loan-web/entries/bill-app/#/dealDetail");
    }

    @Test
    public void payTapWithoutTheCertificationAnswerShowsTheIdentityPopup() {
        logIn();
        // Refusing the certification call makes the page show the generic error toast, and leaves
        // it with no certification answer.
        refuse("getCertificationStatus");
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        waitForToast("小安开小差了，请稍后重试");
        // Without that answer, pay falls back to the identity popup rather than paying.
        tap(recharge, R.id.tv_pay);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void payResultShowsAmountCreditsOnceAndGoesHome() {
        logIn();
        // A payment of 100 is stored under PAY-T3 directly, so the result screen can be opened
        // without going through Alipay.
        BillState.Payment payment = new BillState.Payment();
        payment.amount = 100;
        server.state().payments.put("PAY-T3", payment);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaySuccessActivity.class)
                .putExtra(PaySuccessActivity.EXTRA_PAY_TX_ID, "PAY-T3");
        // The result screen is opened twice for the same id, and only the second pass taps the
        // success button, which must open MainActivity.
        for (int i = 0; i < 2; i++) {
            PaySuccessActivity result = Robolectric.buildActivity(PaySuccessActivity.class, intent).setup().get();
            // The result arrives asynchronously, so the test waits until the price reads ¥100
            // before it checks the message.
            waitFor("pay result", () -> "¥100".equals(text(result, R.id.tv_price)));
            assertEquals("充值成功，100金币已到账", text(result, R.id.tv_desc));
            // The balance reads 130 on both passes, so the 100 coins are credited once; a second
            // credit would make it 230.
            assertEquals(130, server.state().balance);
            if (i == 1) {
                tap(result, R.id.tv_success);
                waitForStarted(result, MainActivity.class);
            }
        }
    }

    @Test
    public void settingsShowPushStatusClearCacheAndOpenAgreements() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Notifications are off before the screen is built, so the first status read shows 未开启.
        shadowOf(notifications).setNotificationsEnabled(false);
        // A 2048-byte file in the cache dir must show as 2.0KB (2048 / 1024) in the clear-cache
        // popup.
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "img.tmp"))) {
            out.write(new byte[2048]);
        }
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity settings = controller.get();
        assertEquals("未开启", text(settings, R.id.tv_push_status));
        tap(settings, R.id.rl_push);
        Intent system = shadowOf(settings).getNextStartedActivity();
        // The push row opens the system notification settings for this package.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, system.getAction());
        assertEquals(app.getPackageName(), system.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        tap(settings, R.id.rl_cache);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(((TextView) popup.findViewById(R.id.tv_cache_date)).getText().toString().contains("2.0KB"));
        popup.findViewById(R.id.tv_clear_cacche).performClick();
        waitForToast("清除成功");
        // Clearing must leave the cache dir empty, including the file written above.
        assertEquals(0, app.getCacheDir().listFiles().length);

        shadowOf(notifications).setNotificationsEnabled(true);
        // Pausing and resuming re-reads the notification setting, so the label changes to 已开启
        // without rebuilding the screen.
        controller.pause().resume();
        assertEquals("已开启", text(settings, R.id.tv_push_status));
        tap(settings, R.id.rl_user);
        assertTarget(settings, "http://img.billservice.example/static-site/bill-app/serverDeal.html");
        tap(settings, R.id.rl_recharge);
        assertTarget(settings, "http://img.billservice.example/static-site/bill-app/rechargeDeal.html");
    }

    /** Logging out ends the session on the server: the old token is then refused (code 100001). */
    @Test
    public void logOutEndsTheSessionAndAStaleTokenLeadsToLogin() {
        BillServer.Session session = logIn();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings, R.id.tv_login_out);
        waitForStarted(settings, LoginActivity.class);
        assertFalse(UserManager.isLoggedIn(settings));

        // Saving the old token and openid back makes the app act as logged in, while the server no
        // longer knows that token.
        UserInfo stale = new UserInfo();
        stale.setToken(session.token);
        stale.setOpenid(session.openid);
        UserManager.saveUser(settings, stale);
        // A new screen's request with the stale token is refused; the app must toast, open
        // LoginActivity and clear the saved user.
        PaySuccessActivity screen = Robolectric.buildActivity(PaySuccessActivity.class).setup().get();
        waitForToast("您的账号可能已失效或已在其他设备上登录");
        waitForStarted(screen, LoginActivity.class);
        assertFalse(UserManager.isLoggedIn(screen));
    }

    private RechargeActivity openRecharge() throws Exception {
        // The page loads asynchronously; the wait below needs four grid items, a price starting
        // with ¥ and a non-null identityStatus.
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        GridView grid = recharge.findViewById(R.id.gv_select_cion);
        // The field is private, so it is read by reflection; if it is renamed, getDeclaredField
        // throws and every test that uses it fails.
        Field status = RechargeActivity.class.getDeclaredField("identityStatus");
        status.setAccessible(true);
        // No view shows the certification answer; tv_pay needs it.
        waitFor("recharge data", () -> grid.getChildCount() == 4
                && text(recharge, R.id.tv_price).startsWith("¥") && get(status, recharge) != null);
        return recharge;
    }

    /** Clicks a view, after a pause: tv_pay refuses a tap within a second of the last one. */
    private static void tap(Activity activity, int id) {
        pauseBeforeTap();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * IllegalAccessException is turned into an AssertionError so the read fits in the waitFor
     * lambda, which cannot throw checked exceptions.
     */
    private static Object get(Field field, Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Waits for RouterActivity to start and compares the URL passed in its targetExtra.
     */
    private static void assertTarget(Activity activity, String target) {
        assertEquals(target, waitForStarted(activity, RouterActivity.class).getStringExtra(RouterActivity.targetExtra));
    }

    /**
     * The view must be a TextView; any other view id throws ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
