/*
 * Hosts a web page in a pull-to-refresh container and lets the page drive the toolbar and back
 * behaviour. initData loads the URL from the intent, exposes a script object and wires refresh to
 * reload; onPageFinished ends the refresh spinner. setTitleDetail takes a JSON string that sets
 * the back flags, the refresh switch, top bar visibility and the right-corner button.
 * onViewClicked and setBackStatus read those flags on each tap. Lifecycle calls are passed on to
 * the web view.
 */
package com.ixdelin.hjbill.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixdelin.hjbill.R;
import com.ixdelin.hjbill.util.ShareWechatUtils;
import com.ixdelin.normal.base.baseui.BaseActivity;
import com.ixdelin.normal.base.baseutile.StringUtils;
import com.ixdelin.normal.base.baseview.AdvancedWebView;
import com.ixdelin.normal.base.baseview.RefreshHeaderView;

public class WebActivity extends BaseActivity  implements DownloadListener, AdvancedWebView.Listener {

    /**
     * Intent key for the page URL; start writes it and initData reads it.
     */
    public static  final  String EXTRA_URL="url";
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_refresh_header)
    RefreshHeaderView swipe_refresh_header;
    @BindView(R.id.swipe_target)
    AdvancedWebView webview;
    @BindView(R.id.ivLeft)
    ImageView ivLeft;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.topbar)
    LinearLayout topbar;
    private  String  url;
    /**
     * When true, the right-corner tap calls the page's sendBackEvent instead of opening jumpUrl.
     */
    private  boolean  returnBtn;
    /**
     * When true, both the back key and the left icon call the page's sendBackEvent and the screen
     * stays open.
     */
    private  boolean  backBtn;
    /**
     * Empty means the right-corner tap opens nothing.
     */
    private  String  jumpUrl="";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initData() {
        url = getIntent().getStringExtra(EXTRA_URL);
        webview.setListener(this, this);
        webview.setGeolocationEnabled(false);
        webview.setMixedContentAllowed(true);
        webview.setCookiesEnabled(true);
        webview.setThirdPartyCookiesEnabled(true);
        webview.setDownloadListener(this);
        // Page scripts can reach this object under the name shareWechatUtils.
        webview.addJavascriptInterface(new ShareWechatUtils(this), "shareWechatUtils");
        // A missing or empty URL leaves the view blank, but pull-to-refresh is still wired.
        if(!TextUtils.isEmpty(url))
           webview.loadUrl(url);
        setRefreshListener();
    }

    private void setRefreshListener() {
        swipeToLoadLayout.setRefreshHeaderView(swipe_refresh_header);
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads the current page; the spinner runs until onPageFinished clears
                // it.
                webview.reload();
            }
        });
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(String url) {
        // Runs for every finished page, so it also ends a refresh started by a pull.
        swipeToLoadLayout.setRefreshing(false);
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

    }

    @Override
    public void onExternalPageRequest(String url) {

    }

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    public void onReceiveTitle(WebView view, String title) {
        setTitle(title);
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Download links are handed to whatever app handles ACTION_VIEW for the URL rather than
        // fetched here.
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(it);
        } catch (ActivityNotFoundException e) {
            // No installed app takes this link: the page stays as it is.
            e.printStackTrace();
        }
    }

    // Forward lifecycle events to the web view
    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        super.onResume();
        webview.onResume();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onPause() {
        // The web view is paused before the activity and resumed after it, mirroring the two
        // calls.
        webview.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        webview.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result reaches the web view after the activity's own handling.
        webview.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The back key follows the same rules as the left icon.
        setBackStatus();
    }
    /**
     * Example: {"listenBackEvent":{"backBtn":true},"rightCorner":{"text":"Help"}} sets backBtn,
     * shows the right text "Help", and leaves returnBtn, refresh, the top bar and jumpUrl as they
     * were. Absent keys change nothing. info must parse to a JSON object, or the cast fails.
     */
    public void setTitleDetail(final String info) {
        // Views may only be touched on the main thread, so all parsing and updates run there,
        // whatever thread calls this.
        WebActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JsonObject jsonObject = (JsonObject) new JsonParser().parse(info);
                if(jsonObject.get("listenBackEvent")!=null){
                    JsonObject  backEvent=jsonObject.get("listenBackEvent").getAsJsonObject();
                    if(backEvent.has("backBtn"))
                        backBtn=backEvent.get("backBtn").getAsBoolean();
                    if(backEvent.has("returnBtn"))
                        returnBtn=backEvent.get("returnBtn").getAsBoolean();
                }
                if(jsonObject.get("enablePullToRefresh")!=null)
                {
                    enablePullToRefresh(jsonObject.get("enablePullToRefresh").getAsBoolean());
                }

                if(jsonObject.get("showNavigationBar")!=null){
                    isShowBar(jsonObject.get("showNavigationBar").getAsBoolean());
                }

                if(jsonObject.get("rightCorner")!=null)
                {
                    JsonObject rightCorner=jsonObject.get("rightCorner").getAsJsonObject();
                    if(rightCorner.get("text")!=null)
                    {
                        // A text value shows the button in the dark text color; a rightCorner
                        // without text hides it but may still set jumpUrl.
                        tvRight.setVisibility(View.VISIBLE);
                        tvRight.setTextColor(getResources().getColor(R.color.text_dark));
                        tvRight.setText(rightCorner.get("text").getAsString());
                    }
                    else
                    {
                        tvRight.setVisibility(View.GONE);
                    }
                    if(rightCorner.get("linkUrl")!=null)
                    {
                        jumpUrl=rightCorner.get("linkUrl").getAsString();
                    }
                }
            }
        });
    }


    private void isShowBar(boolean isShow)
    {
        if(isShow)
        {
            topbar.setVisibility(View.VISIBLE);
        }
        else
        {
            topbar.setVisibility(View.GONE);
        }
    }

    private void enablePullToRefresh(boolean isEnable)
    {
        swipeToLoadLayout.setRefreshEnabled(isEnable);
    }

    @OnClick({R.id.ivLeft, R.id.tvRight})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivLeft:
                setBackStatus();
                break;
            case R.id.tvRight:
                // returnBtn takes priority over jumpUrl; with neither set, the tap does nothing.
                if(returnBtn)
                {
                    webview.loadUrl("javascript:sendBackEvent()");
                }
                else if(!StringUtils.isEmpty(jumpUrl))
                {
                    RouterActivity.start(this, jumpUrl);
                }
                break;
        }
    }

    /**
     * Shared by the back key and the left icon.
     */
    private void setBackStatus()
    {
        if(backBtn)
        {
            webview.loadUrl("javascript:sendBackEvent()");
        }
        else
        {
            // When the web view's onBackPressed returns false, the activity stays open; only true
            // falls through to the inherited back handling.
            if (!webview.onBackPressed())
                return;
            super.onBackPressed();
        }
    }
}
