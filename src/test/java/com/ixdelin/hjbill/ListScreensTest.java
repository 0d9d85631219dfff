/*
 * Exercises the home banners, the order list and the message list against the shared BillServer,
 * with the seed agent logged in and location granted before each test. Each test builds an
 * activity, waits on the main looper for data from the server, then taps rows, picks dates or
 * drags the swipe layout. It checks view visibility, texts, the router intents that are started,
 * or the server's state. pageAndRefresh is shared by the order and message lists: it first refuses
 * both list calls so that a load-more fails, then restores the API, loads page 2 and refreshes.
 * Row contents are read by asking the adapter for a fresh view at each position.
 */
package com.ixdelin.hjbill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdelin.billserver.BillState;
import com.ixdelin.hjbill.activity.MainActivity;
import com.ixdelin.hjbill.activity.PushMessageActivity;
import com.ixdelin.hjbill.activity.RechargeActivity;
import com.ixdelin.hjbill.activity.RouterActivity;
import com.ixdelin.hjbill.api.NetworkErrorHandler;
import com.ixdelin.normal.base.baseview.MutiStatusView;
import com.ixdelin.normal.base.baseview.RoundImageView;
import com.youth.banner.Banner;

import java.net.ConnectException;
import java.time.Duration;
import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 8, 9 and 11: the home banners, the order tab and the message list. */
public class ListScreensTest extends AppTestBase {
    /**
     * Prefix of the detail link that the router receives for an order; the order id is appended to
     * it, as in the two assertions below.
     */
    private static final String DETAIL = "http://api.billapp.example/web/entries/app/#/orderDetail?orderId=";

    @Before
    public void logInAndGrantLocation() {
        // JUnit runs the base class's @Before first, so this login lands on freshly reset server
        // data.
        logIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void homeTabShowsBannersAndTapOpensLink() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Banner banner = main.findViewById(R.id.banner);
        // Two children means both seed banners are bound; the loading view must then be gone.
        waitFor("banners", () -> banner.getChildCount() == 2);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.status_loadding).getVisibility());
        assertTrue(banner.getChildAt(0) instanceof RoundImageView);

        // Tapping the first banner hands its link to RouterActivity in targetExtra.
        banner.getChildAt(0).performClick();
        assertEquals("billapp://billapp.example/recharge",
                waitForStarted(main, RouterActivity.class).getStringExtra(RouterActivity.targetExtra));

        // A loading animation set after inflation runs on the loading view.
        MutiStatusView status = main.findViewById(R.id.status_view);
        Animation spin = new RotateAnimation(0, 360);
        status.setLoaddingAnimation(spin);
        // assertSame proves that the very animation instance was attached to the loading view.
        assertSame(spin, main.findViewById(R.id.loadding_view).getAnimation());

        // A refused connection shows the no-network view; its retry loads the banners again.
        NetworkErrorHandler.handleError(new ConnectException(), status);
        View noNetwork = main.findViewById(R.id.status_nonetwork);
        assertEquals(View.VISIBLE, noNetwork.getVisibility());
        assertEquals(View.GONE, banner.getVisibility());
        // Retry reloads the banners asynchronously, so the test waits until the banner is visible
        // again rather than asserting at once.
        noNetwork.findViewById(R.id.error_retry).performClick();
        waitFor("banners again", () -> banner.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, noNetwork.getVisibility());
    }

    @Test
    public void orderTabPicksDateRetriesWhenEmptyPagesAndRefreshes() {
        MainActivity main = openOrderTab();
        ListView list = main.findViewById(R.id.swipe_target);
        waitFor("marquee", () -> main.findViewById(R.id.ll_marquee).getVisibility() == View.VISIBLE);
        assertEquals("李经理刚刚抢到一笔5万元的订单", text(main, R.id.tv_marquee));
        // Ten rows is one full page; pageAndRefresh relies on the same size when page 2 brings the
        // count to 12.
        waitFor("first page", () -> rows(list) == 10);
        assertEquals("张先生", text(list.getAdapter().getView(0, null, list), R.id.tv_name));

        pickDate(main, LocalDate.now().minusDays(1));
        // The old day's rows leave the list at once, not when the new day's answer comes.
        assertEquals(0, list.getCount());
        // The seed has three orders dated one day back.
        waitFor("yesterday's orders", () -> rows(list) == 3);
        assertEquals("赵女士", text(list.getAdapter().getView(0, null, list), R.id.tv_name));

        // No seed order falls five days back, so this day produces the empty state.
        LocalDate empty = LocalDate.now().minusDays(5);
        pickDate(main, empty);
        waitFor("empty state", () -> main.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE);
        assertEquals("客官您还没有新的订单", text(main, R.id.tv_empty));
        assertEquals(View.GONE, main.findViewById(R.id.swipeToLoadLayout).getVisibility());
        // The date label is year-month-day without zero padding: month 3, day 2 of year Y reads
        // Y-3-2.
        assertEquals(empty.getYear() + "-" + empty.getMonthValue() + "-" + empty.getDayOfMonth(),
                text(main, R.id.tv_date_home));
        // day holds an offset from today, so -5 puts this order on the empty day picked above.
        BillState.Order order = new BillState.Order();
        order.id = "O0501";
        order.day = -5;
        order.time = "08:00";
        order.status = "NORMAL";
        server.state().orders.add(order);
        // tv_refresh is the empty state's retry; it reloads the same day and should now show one
        // row.
        main.findViewById(R.id.tv_refresh).performClick();
        waitFor("retried list", () -> main.findViewById(R.id.swipeToLoadLayout).getVisibility() == View.VISIBLE);
        assertEquals(1, rows(list));
        assertEquals(View.GONE, main.findViewById(R.id.rl_empty).getVisibility());

        pickDate(main, LocalDate.now());
        waitFor("today's first page", () -> rows(list) == 10);
        // Back on today, whose first page is full, the helper checks paging and refreshing.
        pageAndRefresh(main.findViewById(R.id.swipeToLoadLayout), list);
    }

    @Test
    public void tappingNormalAndFreeOrdersFollowsTheServerAnswer() {
        MainActivity main = openOrderTab();
        ListView list = main.findViewById(R.id.swipe_target);
        waitFor("first page", () -> rows(list) == 10);
        // Rows: 0 is FREE O1001, 1 is NORMAL O1002.
        tapRow(list, 1);
        // A NORMAL order opens its detail link straight away.
        assertEquals(DETAIL + "O1002", waitForStarted(main, RouterActivity.class).getStringExtra(RouterActivity.targetExtra));

        // Once the server reports a free order as sent, tapping that FREE row also opens its
        // detail.
        server.state().freeOrderSent = true;
        tapRow(list, 0);
        assertEquals(DETAIL + "O1001", waitForStarted(main, RouterActivity.class).getStringExtra(RouterActivity.targetExtra));

        server.state().freeOrderSent = false;
        // An unsent free order with zero balance leads to the popup holding tv_recharge_none,
        // whose button starts RechargeActivity and closes the popup.
        server.state().balance = 0;
        PopupWindow recharge = tapFreeForPopup(list, R.id.tv_recharge_none);
        recharge.getContentView().findViewById(R.id.tv_recharge_none).performClick();
        waitForStarted(main, RechargeActivity.class);
        assertFalse(recharge.isShowing());

        // With a balance of 30, the same tap yields the popup holding tv_order_none; its button
        // only closes it.
        server.state().balance = 30;
        PopupWindow none = tapFreeForPopup(list, R.id.tv_order_none);
        none.getContentView().findViewById(R.id.tv_order_none).performClick();
        assertFalse(none.isShowing());
    }

    @Test
    public void messageListPagesAndTapOpensLinkAndMarksRead() {
        // TYPE_NOTICE goes in as the messageFrom extra and selects the notice list and its title.
        PushMessageActivity screen = openMessages(PushMessageActivity.TYPE_NOTICE);
        ListView list = screen.findViewById(R.id.swipe_target);
        waitFor("first page", () -> rows(list) == 10);
        assertEquals("公告消息", text(screen, R.id.tvTitle));
        assertEquals("公告12：平台新增优质订单，欢迎抢单", text(list.getAdapter().getView(0, null, list), R.id.tv_msg_desc));

        // 101 is H5, 102 NATIVE, 103 NONE; all three unread.
        assertEquals(R.drawable.shape_msg_status, statusImage(list, 0));
        // Tapping an H5 message opens its web link, and the row and the server both mark it read.
        tapRow(list, 0);
        assertEquals("http://api.billapp.example/web/entries/app/#/notice",
                waitForStarted(screen, RouterActivity.class).getStringExtra(RouterActivity.targetExtra));
        waitFor("row 0 read", () -> statusImage(list, 0) == R.drawable.shape_msg_status_none);
        assertTrue(message(101).read);

        // A NATIVE message opens an app route instead of a web link.
        tapRow(list, 1);
        assertEquals("billapp://billapp.example/orderList",
                waitForStarted(screen, RouterActivity.class).getStringExtra(RouterActivity.targetExtra));
        // A NONE message opens nothing but is still marked read; message 102 was already marked
        // read by the tap on row 1.
        tapRow(list, 2);
        waitFor("row 2 read", () -> statusImage(list, 2) == R.drawable.shape_msg_status_none);
        assertTrue(message(102).read && message(103).read);
        // waitForStarted already consumed row 1's intent, so a null here shows that row 2 started
        // no activity.
        assertNull(shadowOf(screen).getNextStartedActivity());
        pageAndRefresh(screen.findViewById(R.id.swipeToLoadLayout), list);
    }

    @Test
    public void emptyMessageTypeShowsEmptyStateAndRetryLoads() {
        // Every SYSTEM message is removed, so that type's list comes back empty.
        server.state().messages.removeIf(m -> m.msgType.equals("SYSTEM"));
        PushMessageActivity screen = openMessages(PushMessageActivity.TYPE_SYSTEM);
        waitFor("empty state", () -> screen.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE);
        assertEquals("客官你还没有收到消息", text(screen, R.id.tv_empty));
        assertEquals("通知消息", text(screen, R.id.tvTitle));

        // A single SYSTEM message with linkType NONE; after the retry, the list should hold
        // exactly one row.
        BillState.Message message = new BillState.Message();
        message.id = 301;
        message.msgType = "SYSTEM";
        message.content = "新的系统消息";
        message.time = "08:00";
        message.linkType = "NONE";
        server.state().messages.add(message);
        screen.findViewById(R.id.tv_refresh).performClick();
        ListView list = screen.findViewById(R.id.swipe_target);
        waitFor("retried list", () -> rows(list) == 1);
        assertEquals(View.GONE, screen.findViewById(R.id.rl_empty).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.swipeToLoadLayout).getVisibility());
    }

    private MainActivity openOrderTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The click goes to tab_btn_container inside the tab button, the same path that
        // MainScreenTest.tab uses.
        main.findViewById(R.id.tabbutton_order).findViewById(R.id.tab_btn_container).performClick();
        // swipe_target exists only once the order fragment's view has been created, which takes
        // looper turns.
        waitFor("order tab", () -> main.findViewById(R.id.swipe_target) != null);
        return main;
    }

    private static PushMessageActivity openMessages(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushMessageActivity.class)
                .putExtra(PushMessageActivity.EXTRA_MESSAGE_FROM, type);
        return Robolectric.buildActivity(PushMessageActivity.class, intent).setup().get();
    }

    /** Taps the FREE row 0 once the tap throttle has passed and returns the popup holding viewId. */
    private static PopupWindow tapFreeForPopup(ListView list, int viewId) {
        // Row 0 was tapped earlier in the same test, so the clock is moved past the tap throttle
        // before tapping it again.
        pauseBeforeTap();
        tapRow(list, 0);
        PopupWindow[] shown = new PopupWindow[1];
        // Both popups come from the same row; requiring viewId in a showing popup tells them
        // apart.
        waitFor("popup", () -> {
            shown[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return shown[0] != null && shown[0].isShowing() && shown[0].getContentView().findViewById(viewId) != null;
        });
        return shown[0];
    }

    /**
     * Pulls up at the end while the list request is refused, then again for page 2 (12 rows in
     * all), then down for page 0 again, not doubled.
     */
    private static void pageAndRefresh(View layout, ListView list) {
        // Both list calls are refused so the helper serves the order screen and the message screen
        // alike.
        refuse("getOrderList", "getMessageList");
        drag(layout, -400);
        // The failed load-more shows the network error toast, and the list keeps its 10 rows.
        waitForToast("小安开小差了，请稍后重试");
        // refuse() with no names lets every ApiService call pass through again.
        refuse();
        drag(layout, -400);
        // Page 2 adds two rows: 10 + 2 = 12.
        waitFor("second page", () -> rows(list) == 12);
        drag(layout, 400);
        // A refresh reloads page 0 in place of the old rows, giving 10 rather than 22.
        waitFor("page 0 again", () -> rows(list) == 10);
        // One more idle, then the count is checked again, so that a late answer appending rows
        // would be caught.
        idle();
        assertEquals(10, rows(list));
    }

    /** Drags the layout by dy pixels (down refreshes, up loads more, at the list's end), as a finger does. */
    private static void drag(View layout, float dy) {
        ListView list = layout.findViewById(R.id.swipe_target);
        // Jumps to the top for a pull down or to the last row for a pull up, so the list cannot
        // scroll further that way and the layout takes the drag; the assertion checks this.
        list.setSelection(dy > 0 ? 0 : rows(list) - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(list.canScrollVertically(dy > 0 ? -1 : 1));
        // A pull up starts low: dy -400 goes from y 600 to 200 in four moves of 100, 10 ms apart,
        // and ends with UP at 200.
        float y = dy > 0 ? 100 : 600;
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 4; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, 100, y + dy * i / 4, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, y + dy, 0));
    }

    private static void pickDate(Activity activity, LocalDate date) {
        activity.findViewById(R.id.tv_date_home).performClick();
        idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at zero and LocalDate months at one, hence the -1.
        dialog.getDatePicker().updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        // As the OK button does, without waiting for its message on the looper.
        dialog.onClick(dialog, DatePickerDialog.BUTTON_POSITIVE);
        // The dialog is closed by hand because onClick alone leaves it open.
        dialog.dismiss();
    }

    private static void tapRow(ListView list, int position) {
        // A null convertView builds a fresh row; the position also serves as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static int statusImage(ListView list, int position) {
        ImageView image = list.getAdapter().getView(position, null, list).findViewById(R.id.iv_msg_status);
        // getCreatedFromResId gives the drawable resource the image was built from, so the read
        // and unread looks are compared by resource id.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private static BillState.Message message(int id) {
        // get() throws NoSuchElementException when no message has this id, which fails the test.
        return server.state().messages.stream().filter(m -> m.id == id).findFirst().get();
    }

    private static int rows(ListView list) {
        return list.getAdapter().getCount();
    }

    private static String text(Object root, int id) {
        // root may be an activity or a view, so a row view returned by the adapter can be searched
        // as well.
        View view = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
