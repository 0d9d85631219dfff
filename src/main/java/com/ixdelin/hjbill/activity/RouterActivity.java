/*
 * Turns a link, taken from the launching intent's data or otherwise from the target extra, into a
 * screen to open, and then always finishes itself. A link with the app's own scheme and host picks
 * a native screen by its path. An http or https link opens in WebActivity, and any other link
 * opens nothing.
 */
package com.ixdelin.hjbill.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixdelin.normal.base.baseui.BaseActivity;
import com.ixdelin.normal.base.baseutile.EventBusHelper;
import com.ixdelin.normal.base.baseutile.ValueHolder;

public class RouterActivity extends BaseActivity {

    private Uri uri = null;
    /**
     * Key of the extra that initData reads when the intent carries no data URI.
     */
    public static String targetExtra = "target";


    /**
     * 启动器
     */
    public static void start(Context context, String target) {
        Intent intent = new Intent(context, RouterActivity.class);
        // A null target starts the activity with no extra, so it finishes without opening
        // anything.
        if (target != null) {
            intent.putExtra(targetExtra, target);
        }
        context.startActivity(intent);
    }


    @Override
    protected void initData() {
        uri = getIntent().getData();
        // A data URI takes precedence; the extra is parsed only when no data is set.
        if (uri == null && getIntent().hasExtra(targetExtra))
            uri = Uri.parse(getIntent().getStringExtra(targetExtra));
        if (uri != null) {
            String scheme = uri.getScheme();
            String host = uri.getHost();
            String path = uri.getPath();
            if (scheme != null && scheme.equals("billapp") && host.equals("billapp.example")) {
                // Any path other than the two listed opens nothing.
                switch (path) {
                    case "/recharge":
                        RechargeActivity.start(this);
                        break;
                    case "/orderList":
                        // The ValueHolder is posted through EventBusHelper.postSticky before
                        // MainActivity is started.
                        EventBusHelper.postSticky(new ValueHolder(101, 1));
                        MainActivity.start(this);
                        break;
                }
            } else {
                if (scheme != null && (scheme.equals("http") || scheme.equals("https"))) {
                    WebActivity.start(this, uri.toString());
                }
            }
        }
        // Runs in every case, so this activity never stays on the back stack.
        finish();
    }
}
