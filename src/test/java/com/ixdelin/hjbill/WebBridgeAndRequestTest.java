/*
 * Exercises WebActivity's JavaScript bridge, the top bar's back area and request signing against
 * the bill server. Each bridge test calls openPage first: it loads a page, checks the URL the web
 * view loaded and fetches the ShareWechatUtils object registered as shareWechatUtils, which the
 * test then calls directly, as page script would. The signing test builds the headers by hand with
 * the app's CryptoUtils and sends them with HttpURLConnection, so the server's answer code can be
 * compared for a valid and a stale signature.
 */
package com.ixdelin.hjbill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixdelin.billserver.BillServer;
import com.ixdelin.hjbill.activity.LoginActivity;
import com.ixdelin.hjbill.activity.RouterActivity;
import com.ixdelin.hjbill.activity.SettingActivity;
import com.ixdelin.hjbill.activity.WebActivity;
import com.ixdelin.hjbill.api.ApiClient;
import com.ixdelin.hjbill.api.ApiResponse;
import com.ixdelin.hjbill.api.ResponseSubscriber;
import com.ixdelin.hjbill.api.SchedulerTransformer;
import com.ixdelin.hjbill.util.CryptoUtils;
import com.ixdelin.hjbill.util.ShareWechatUtils;
import com.ixdelin.normal.base.baseview.AdvancedWebView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import okhttp3.Headers;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class WebBridgeAndRequestTest extends AppTestBase {

    /**
     * These are the share fields used by both share calls; the linkUrl is what the copy-link entry
     * must put on the clipboard.
     */
    private static final String SHARED = "\"type\":\"link\",\"content\":{\"title\":\"邀请\",\"desc\":\"来抢单\","
            + "\"thumb\":\"http://h5.billservice.example/t.png\",\"imgUrl\":\"http://h5.billservice.example/i.png\","
            + "\"linkUrl\":\"http://h5.billservice.example/invite\"}";

    /**
     * These three fields are set by openPage and are null until it runs.
     */
    private WebActivity web;
    private AdvancedWebView webView;
    private ShareWechatUtils bridge;

    @Test
    public void h5BridgeNavigatesDrivesTheTopBarAndLogsOut() {
        BillServer.Session session = logIn();
        openPage();
        // A title delivered through the chrome client must appear as the top bar title.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "活动页");
        assertEquals("活动页", ((TextView) web.findViewById(R.id.tvTitle)).getText().toString());
        // toCommonJson gives the page the session: token, phone and uId (the openid), plus a
        // non-empty cId.
        JsonObject common = new JsonParser().parse(bridge.toCommonJson()).getAsJsonObject();
        assertEquals(session.token, common.get("token").getAsString());
        assertEquals(session.mobile, common.get("phone").getAsString());
        assertEquals(session.openid, common.get("uId").getAsString());
        assertFalse(common.get("cId").getAsString().isEmpty());

        // Both redirect and newWeb must start RouterActivity with the given string as its target.
        bridge.redirect("billapp://billapp.example/recharge");
        assertTarget("billapp://billapp.example/recharge");
        bridge.newWeb("http://h5.billservice.example/next");
        assertTarget("http://h5.billservice.example/next");

        // showNavigationBar false hides the top bar; true with a rightCorner shows the bar and a
        // right button whose text and link come from the JSON.
        bridge.setNavigationBar("{\"showNavigationBar\":false}");
        assertEquals(View.GONE, web.findViewById(R.id.topbar).getVisibility());
        bridge.setNavigationBar("{\"showNavigationBar\":true,"
                + "\"rightCorner\":{\"text\":\"分享\",\"linkUrl\":\"http://h5.billservice.example/share\"}}");
        assertEquals(View.VISIBLE, web.findViewById(R.id.topbar).getVisibility());
        TextView right = web.findViewById(R.id.tvRight);
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals("分享", right.getText().toString());
        right.performClick();
        assertTarget("http://h5.billservice.example/share");

        // relogin must clear the saved user and open LoginActivity, and finish must close the web
        // screen.
        bridge.relogin();
        assertFalse(UserManager.isLoggedIn(web));
        waitForStarted(web, LoginActivity.class);
        bridge.finish();
        assertTrue(web.isFinishing());
    }

    @Test
    public void h5BridgeSharesToWechatCopiesTheLinkAndBackAreaGoesBack() throws InterruptedException {
        logIn();
        openPage();
        String friend = "{\"platform\":\"wechatFriend\"," + SHARED + "}";
        // With no com.tencent.mm package installed, sharing toasts that the app is missing;
        // installing it in the shadow package manager lets the same call report success.
        bridge.thirdPartySharing(friend);
        waitForToast("您还未安装应用");
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(web.getPackageManager()).installPackage(wechat);
        bridge.thirdPartySharing(friend);
        waitFor("share result", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("分享成功啦"));

        // The page's script calls in on a bridge thread.
        Thread script = new Thread(() -> bridge.shareCard("{\"providers\":[\"wechat\",\"copyLink\"]," + SHARED + "}"));
        script.start();
        script.join();
        // The share board is posted from the script thread, so the main looper must run before the
        // dialog exists.
        shadowOf(Looper.getMainLooper()).idle();
        ListView board = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Two providers give three rows; row 2 is copy link, as the clipboard check shows.
        assertEquals(3, board.getAdapter().getCount());
        board.performItemClick(board.getAdapter().getView(2, null, board), 2, 2);
        waitForToast("复制链接成功");
        ClipboardManager clipboard = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://h5.billservice.example/invite", clipboard.getText().toString());

        // A tap beside the arrow goes back a page while there is one, then closes; other screens close.
        shadowOf(webView).pushEntryToHistory("http://h5.billservice.example/page");
        shadowOf(webView).pushEntryToHistory("http://h5.billservice.example/next");
        tapBackArea(web);
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(web.isFinishing());
        tapBackArea(web);
        assertTrue(web.isFinishing());
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tapBackArea(setting);
        assertTrue(setting.isFinishing());
    }

    /** The stand-in checks x-c-sign over the signed headers; a request without a status view toasts on failure. */
    @Test
    public void requestsAreSignedAndAFailedOneToasts() throws Exception {
        BillServer.Session session = logIn();
        String key = CryptoUtils.randomUuid();
        // Only these three headers are signed; x-c-sign, x-c-uid and the RSA-encrypted random key
        // are added after signing, and the key both encrypts the request and keys the HMAC.
        Headers signed = new Headers.Builder().add("Authorization", "Bearer " + session.token)
                .add("x-c-from", "com.ixdelin.hjbill").add("x-c-timestamp", "1000").build();
        String sign = CryptoUtils.hmacSha256(CryptoUtils.buildSignedHeaders(signed), key);
        Headers.Builder request = signed.newBuilder().add("x-c-sign", sign).add("x-c-uid", session.openid)
                .add("x-encrypted-aeskey", CryptoUtils.encryptRsa(key));
        assertEquals(BillServer.OK, codeOf(request.build()));
        // set replaces the timestamp in the same builder (1000 to 2000), so only that signed
        // header changes, the sign is stale and the answer is BAD_SIGN.
        assertEquals(BillServer.BAD_SIGN, codeOf(request.set("x-c-timestamp", "2000").build()));

        Context app = RuntimeEnvironment.getApplication();
        // The stand-in does not serve firstLogin: it answers 404.
        ApiClient.getInstance().apiService.firstLogin().compose(SchedulerTransformer.applyIoToMain())
                .subscribe(new ResponseSubscriber<ApiResponse>(app) {
                    @Override
                    protected void onSuccess(ApiResponse response) {
                    }
                });
        waitForToast("小安开小差了，请稍后重试");
    }

    private void openPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra(WebActivity.EXTRA_URL, "http://h5.billservice.example/page");
        web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        webView = web.findViewById(R.id.swipe_target);
        assertEquals("http://h5.billservice.example/page", shadowOf(webView).getLastLoadedUrl());
        // The cast fails if the page's interface under that name is of another type.
        bridge = (ShareWechatUtils) shadowOf(webView).getJavascriptInterface("shareWechatUtils");
    }

    /** Touches the top bar's back area 20 dp beside the arrow, as a finger does. */
    private static void tapBackArea(Activity activity) {
        View area = activity.findViewById(R.id.btLeft);
        int[] at = new int[2];
        area.getLocationInWindow(at);
        // x is btLeft's window x plus 52 dp in pixels; at density 2 that is 104 px right of the
        // area's left edge, and y is the area's vertical middle.
        float x = at[0] + 52 * activity.getResources().getDisplayMetrics().density;
        float y = at[1] + area.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // DOWN and then UP at the same point 50 ms later form a tap that goes through the
        // activity's touch dispatch rather than performClick on one view.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertTarget(String target) {
        assertEquals(target, waitForStarted(web, RouterActivity.class).getStringExtra(RouterActivity.targetExtra));
    }

    /** Sends getAmount with these headers and returns the answer's code. */
    private static String codeOf(Headers headers) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl()
                + "seattle/api/private/pay/getAmount").openConnection();
        // setRequestProperty is called once per name with OkHttp's last value for that name, so
        // repeated headers are sent once.
        for (String name : headers.names()) {
            connection.setRequestProperty(name, headers.get(name));
        }
        // getInputStream throws for HTTP error statuses such as 404, so only answers sent with
        // status 200 are parsed for their code.
        try (InputStream in = connection.getInputStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return new JsonParser().parse(body).getAsJsonObject().get("code").getAsString();
        }
    }
}
