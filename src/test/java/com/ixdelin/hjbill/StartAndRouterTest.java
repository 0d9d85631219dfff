/*
 * Checks the app's entry points under Robolectric: the splash screen's timed choice between login
 * and main, the product picker's one-to-six rule and its skip button, and the router that turns
 * billapp links and web URLs into screens. The main looper is advanced by hand, so delayed work
 * runs only when idleFor or a wait helper lets it. Tests log in first wherever the screen needs a
 * session.
 */
package com.ixdelin.hjbill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.ixdelin.hjbill.activity.LoginActivity;
import com.ixdelin.hjbill.activity.MainActivity;
import com.ixdelin.hjbill.activity.PreferenceSelectActivity;
import com.ixdelin.hjbill.activity.RechargeActivity;
import com.ixdelin.hjbill.activity.RouterActivity;
import com.ixdelin.hjbill.activity.SplashActivity;
import com.ixdelin.hjbill.activity.WebActivity;
import com.ixdelin.hjbill.fragment.HomeFragment;
import com.ixdelin.hjbill.fragment.OrderFragment;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartAndRouterTest extends AppTestBase {

    @Test
    public void splashOpensLoginWhenLoggedOutAndMainWhenLoggedIn() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Four seconds of looper time run the splash's delayed start; when logged out it must open
        // LoginActivity and finish itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        waitForStarted(splash, LoginActivity.class);
        assertTrue(splash.isFinishing());

        logIn();
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        waitForStarted(splash, MainActivity.class);
        assertTrue(splash.isFinishing());

        // Leaving the splash screen before its three seconds opens nothing.
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void productChoiceTakesOneToSixAndSkipGoesToMain() {
        logIn();
        PreferenceSelectActivity pick = Robolectric.buildActivity(PreferenceSelectActivity.class).setup().get();
        View confirm = pick.findViewById(R.id.sb_product);
        confirm.performClick();
        waitForToast("客官请动动手指选择下您公司的产品哦！");

        // Seven taps pick items 0 to 6, one over the limit of six, so confirm must be refused.
        for (int i = 0; i < 7; i++) {
            tapProduct(pick, i);
        }
        confirm.performClick();
        waitForToast("您最多可选择6项");

        // Taps toggle: undoing 0 to 4 leaves items 5 and 6, and tapping 9 makes three, which the
        // server stores in that order as 小贷, 抵押贷, 车贷.
        for (int i = 0; i < 5; i++) {
            tapProduct(pick, i);
        }
        tapProduct(pick, 9);
        confirm.performClick();
        waitForStarted(pick, MainActivity.class);
        assertEquals(Arrays.asList("小贷", "抵押贷", "车贷"), server.state().orderType);
        assertTrue(pick.isFinishing());

        // Skipping must open MainActivity and finish the picker without sending a choice.
        PreferenceSelectActivity skip = Robolectric.buildActivity(PreferenceSelectActivity.class).setup().get();
        skip.findViewById(R.id.tv_cancel).performClick();
        waitForStarted(skip, MainActivity.class);
        assertTrue(skip.isFinishing());
    }

    @Test
    public void linksOpenRechargeOrderTabAndWebPages() {
        logIn();
        waitForStarted(route("billapp://billapp.example/recharge"), RechargeActivity.class);

        // This main screen exists before the orderList link, so the tab switch must reach screens
        // that are already open, not only the one the link starts.
        MainActivity beneath = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForStarted(route("billapp://billapp.example/orderList"), MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("order tab", () -> MainScreenTest.shows(main, OrderFragment.class)
                && MainScreenTest.shows(beneath, OrderFragment.class));
        assertFalse(MainScreenTest.shows(main, HomeFragment.class));
        // The link's event is taken: a main screen started later opens on the home tab.
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("home tab", () -> MainScreenTest.shows(later, HomeFragment.class));
        assertFalse(MainScreenTest.shows(later, OrderFragment.class));

        // A plain web URL is opened in WebActivity with the URL passed as the url extra, and the
        // router finishes.
        String page = "https://api.billapp.example/web/entries/app/#/activity";
        RouterActivity web = route(page);
        assertEquals(page, waitForStarted(web, WebActivity.class).getStringExtra("url"));
        assertTrue(web.isFinishing());
        // start(context, null) gives neither link nor target: the router just closes.
        RouterActivity none = Robolectric.buildActivity(RouterActivity.class).setup().get();
        assertTrue(none.isFinishing());
    }

    /**
     * Builds RouterActivity from an ACTION_VIEW intent with the link as its data, as an outside
     * link arrives.
     */
    private static RouterActivity route(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        return Robolectric.buildActivity(RouterActivity.class, intent).setup().get();
    }

    /** Taps a product as the user does: the grid item's title carries the listener. */
    private static void tapProduct(PreferenceSelectActivity pick, int position) {
        GridView grid = pick.findViewById(R.id.gv_select_product);
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.item_tv_title).performClick();
    }
}
