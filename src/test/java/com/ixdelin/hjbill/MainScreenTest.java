/*
 * Covers MainActivity's tabs, its unread badge, the back-press warning, the daily start ad and the
 * balance and order popups, with the seeded agent logged in. mainController logs in, grants
 * location and sets up the activity. Tests then change the server state or the home_advertising
 * preferences, tap tabs, and wait for fragments, texts or the latest popup window. shows() treats
 * a fragment as on screen when it is added, not hidden and has a view. popupWith() returns the
 * latest popup only while it is showing and holds a given view, which lets tests tell the ad,
 * recharge and order popups apart.
 */
package com.ixdelin.hjbill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdelin.hjbill.activity.MainActivity;
import com.ixdelin.hjbill.activity.PushMessageActivity;
import com.ixdelin.hjbill.activity.RechargeActivity;
import com.ixdelin.hjbill.activity.RouterActivity;
import com.ixdelin.hjbill.activity.SettingActivity;
import com.ixdelin.hjbill.fragment.HomeFragment;
import com.ixdelin.hjbill.fragment.MineFragment;
import com.ixdelin.hjbill.fragment.OrderFragment;
import com.ixdelin.normal.base.baseutile.TimeUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class MainScreenTest extends AppTestBase {

    @Test
    public void tabsSwitchBadgeSumsUnreadAndFirstBackOnlyWarns() {
        ActivityController<MainActivity> controller = mainController();
        MainActivity main = controller.get();
        TextView badge = main.findViewById(R.id.tabbutton_message).findViewById(R.id.tab_unread_notify);
        // Seed: 3 unread notices + 2 unread system messages.
        waitFor("badge", () -> "5".equals(badge.getText().toString()));
        assertEquals(View.VISIBLE, badge.getVisibility());
        waitFor("home tab", () -> shows(main, HomeFragment.class));

        tab(main, R.id.tabbutton_order);
        waitFor("order tab", () -> shows(main, OrderFragment.class));
        assertFalse(shows(main, HomeFragment.class));
        tab(main, R.id.tabbutton_mine);
        waitFor("mine tab", () -> shows(main, MineFragment.class));
        assertFalse(shows(main, OrderFragment.class));

        // Recreated, the screen reuses its three restored tabs and opens on home.
        MainActivity again = controller.recreate().get();
        waitFor("home tab again", () -> shows(again, HomeFragment.class));
        // It has the focus, so its start ad comes too; then it waits for the user.
        waitFor("ad popup", () -> popupWith(R.id.iv_adversiting) != null);
        // Exactly three fragments in the container means the recreated screen reused its restored
        // tabs instead of adding new ones.
        assertEquals(3, again.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.container).count());
        assertFalse(shows(again, MineFragment.class));
        tab(again, R.id.tabbutton_mine);
        waitFor("mine tab again", () -> shows(again, MineFragment.class));

        // A single back press only shows the warning toast; the activity keeps running.
        main.onBackPressed();
        waitForToast("再按一次退出程序");
        assertFalse(main.isFinishing());
    }

    @Test
    public void startAdShowsOncePerDayAndItsTapOpensLinkThenChecksBalance() {
        // A zero balance makes the balance check show its recharge popup once the ad step is over.
        server.state().balance = 0;
        MainActivity first = main();
        // The start ad is tied to window focus, which a test activity does not get on its own, so
        // focus is given by hand.
        first.onWindowFocusChanged(true);
        waitFor("ad popup", () -> popupWith(R.id.iv_adversiting) != null);
        // Showing the ad stores the current time under timestampe; isSameDay compares the two
        // millisecond values passed as strings.
        assertTrue(TimeUtils.isSameDay(System.currentTimeMillis() + "", prefs().getLong("timestampe", 0) + ""));

        popupWith(R.id.iv_adversiting).getContentView().findViewById(R.id.iv_adversiting).performClick();
        Intent router = waitForStarted(first, RouterActivity.class);
        assertEquals(server.state().screenAd.linkUrl, router.getStringExtra(RouterActivity.targetExtra));
        // Following the ad's link ends the ad step, so the balance check runs next.
        waitFor("balance popup after the ad", () -> popupWith(R.id.tv_recharge) != null);
        PopupWindow rechargePopup = popup();

        MainActivity second = main();
        second.onWindowFocusChanged(true);
        // The second screen on the same day skips the ad, and its recharge popup must be a new
        // popup rather than the first one.
        waitFor("balance popup without ad", () -> popup() != rechargePopup && popupWith(R.id.tv_recharge) != null);
    }

    @Test
    public void lowBalancePopupAfterClosingAdGoesToRecharge() {
        // One below the price still counts as low: a price of 10 gives a balance of 9.
        server.state().balance = server.state().price - 1;
        MainActivity main = main();
        main.onWindowFocusChanged(true);
        waitFor("ad popup", () -> popupWith(R.id.iv_adversiting) != null);
        // iv_finish closes the ad, and the balance check follows.
        popup().getContentView().findViewById(R.id.iv_finish).performClick();
        waitFor("balance popup", () -> popupWith(R.id.tv_recharge) != null);

        PopupWindow recharge = popup();
        recharge.getContentView().findViewById(R.id.tv_recharge).performClick();
        waitForStarted(main, RechargeActivity.class);
        assertFalse(recharge.isShowing());
    }

    @Test
    public void withoutAnAdTheBalanceCheckRunsAtOnce() {
        server.state().balance = 0;
        // No ad today: the server answers an ad without picture or link.
        server.state().screenAd = null;
        MainActivity main = main();
        main.onWindowFocusChanged(true);
        // With no ad to show, the recharge popup comes straight after focus.
        waitFor("balance popup", () -> popupWith(R.id.tv_recharge) != null);
    }

    @Test
    public void orderTabShowsInsufficientPopupOncePerDayApartFromAdKey() {
        server.state().balance = 0;
        // The ad's key says "seen today": the order popup must not care.
        prefs().edit().putLong("timestampe", System.currentTimeMillis()).commit();
        MainActivity main = main();
        tab(main, R.id.tabbutton_order);
        // The order tab's popup carries the server's sendStatusMessage and records today under its
        // own orderTimestampe key.
        waitFor("order popup", () -> popupWith(R.id.tv_order_desc) != null);
        PopupWindow order = popup();
        assertEquals(server.state().sendStatusMessage,
                ((TextView) order.getContentView().findViewById(R.id.tv_order_desc)).getText().toString());
        assertTrue(TimeUtils.isSameDay(System.currentTimeMillis() + "", prefs().getLong("orderTimestampe", 0) + ""));
        // tv_order only closes the popup.
        order.getContentView().findViewById(R.id.tv_order).performClick();
        assertFalse(order.isShowing());

        // A second screen on the same day finds orderTimestampe set, so it should make no new
        // popup.
        MainActivity again = main();
        tab(again, R.id.tabbutton_order);
        // getSendStatus goes out before the list request, so once the list is in, its answer is too.
        waitFor("orders", () -> {
            ListView list = again.findViewById(R.id.swipe_target);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
        });
        // The latest popup is still the first one, so the second screen made none.
        assertSame(order, popup());
    }

    @Test
    public void messageTabShowsLatestAndOpensListsAndComingBackRefreshesBadge() {
        MainActivity main = main();
        tab(main, R.id.tabbutton_message);
        // Unread counts per type match the seed: 3 notices and 2 system messages.
        waitFor("message index", () -> "3".equals(text(main, R.id.tv_notice_count)));
        assertEquals("2", text(main, R.id.tv_system_count));
        assertEquals("公告12：平台新增优质订单，欢迎抢单", text(main, R.id.tv_notice_content));
        assertEquals("您的充值已到账", text(main, R.id.tv_system_content));

        main.findViewById(R.id.rl_system).performClick();
        // The type reaches PushMessageActivity in the messageFrom extra.
        assertEquals("SYSTEM", waitForStarted(main, PushMessageActivity.class).getStringExtra("messageFrom"));
        main.findViewById(R.id.rl_notice).performClick();
        Intent notice = waitForStarted(main, PushMessageActivity.class);
        assertEquals("NOTICE", notice.getStringExtra("messageFrom"));

        TextView badge = main.findViewById(R.id.tabbutton_message).findViewById(R.id.tab_unread_notify);
        waitFor("badge", () -> "5".equals(badge.getText().toString()));
        // Marking one notice read on the server makes the expected badge 5 - 1 = 4.
        server.state().messages.get(0).read = true;
        PushMessageActivity list = Robolectric.buildActivity(PushMessageActivity.class, notice).setup().get();
        // btLeft finishes the list with RESULT_OK.
        list.findViewById(R.id.btLeft).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // receiveResult delivers that result to main for the notice request, and main then reloads
        // the badge.
        shadowOf(main).receiveResult(notice, shadowOf(list).getResultCode(), null);
        waitFor("refreshed badge", () -> "4".equals(badge.getText().toString()));
    }

    @Test
    public void mineTabShowsAgentDataAndOpensRechargeAndSettings() {
        // An order type on the server lets the mine tab show it.
        server.state().orderType.add("车贷");
        MainActivity main = main();
        tab(main, R.id.tabbutton_mine);
        waitFor("mine data", () -> "13800138000".equals(text(main, R.id.tv_mobile)));
        assertEquals("30", text(main, R.id.tv_balance));
        assertEquals("车贷", text(main, R.id.tv_order_type));

        main.findViewById(R.id.rl_recharge).performClick();
        waitForStarted(main, RechargeActivity.class);
        main.findViewById(R.id.rl_setting).performClick();
        waitForStarted(main, SettingActivity.class);
    }

    /** A logged-in MainActivity, location already granted. */
    private MainActivity main() {
        // Each call logs in again and builds a new activity, so a test holding two screens gets a
        // fresh session for each.
        return mainController().get();
    }

    private ActivityController<MainActivity> mainController() {
        logIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static void tab(Activity main, int tabId) {
        main.findViewById(tabId).findViewById(R.id.tab_btn_container).performClick();
    }

    static boolean shows(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                // Only the first fragment of the type is examined; its state decides the answer.
                return f.isAdded() && !f.isHidden() && f.getView() != null;
            }
        }
        return false;
    }

    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // Returns null while the view is not inflated yet, so a waitFor condition can keep polling
        // instead of failing.
        return view == null ? null : view.getText().toString();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The latest popup if it is showing and holds the view id, else null. */
    private static PopupWindow popupWith(int id) {
        PopupWindow p = popup();
        return p != null && p.isShowing() && p.getContentView().findViewById(id) != null ? p : null;
    }

    private static SharedPreferences prefs() {
        // The app keeps both the ad's timestampe and the order popup's orderTimestampe in this
        // preferences file.
        return RuntimeEnvironment.getApplication().getSharedPreferences("home_advertising", Context.MODE_PRIVATE);
    }
}
