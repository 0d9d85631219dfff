/*
 * Confirms an Alipay payment by the transaction id the screen was started with and shows the
 * result. initData sends the id with the channel code "ALIPAY", then writes the returned amount
 * behind a yuan sign and, when present, a server message. Both the done button and back lead to
 * MainActivity.
 */
package com.ixdelin.hjbill.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixdelin.hjbill.R;
import com.ixdelin.hjbill.api.ApiClient;
import com.ixdelin.hjbill.api.ApiResponse;
import com.ixdelin.hjbill.api.ResponseSubscriber;
import com.ixdelin.hjbill.api.SchedulerTransformer;
import com.ixdelin.normal.base.baseui.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付成功
 */
public class PaySuccessActivity extends BaseActivity {
    public static final String EXTRA_PAY_TX_ID = "payTxId";
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_success)
    TextView tvSuccess;


    public static void start(Context context, String payTxId) {
        Intent intent = new Intent(context, PaySuccessActivity.class);
        intent.putExtra(EXTRA_PAY_TX_ID, payTxId);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        // Null when started without the extra; the request is sent either way.
        String payTxId = getIntent().getStringExtra(EXTRA_PAY_TX_ID);
        Map<String, Object> maps = new HashMap<>();
        maps.put("payTxId", payTxId);
        maps.put("payChannelCode", "ALIPAY");

        ApiClient.getInstance().apiService.verifyPayResult(maps)
                .compose(SchedulerTransformer.applyIoToMain())
                .subscribe(new ResponseSubscriber<ApiResponse>(this) {
                    @Override
                    protected void onSuccess(ApiResponse response) {
                        // The untyped content is re-serialized and parsed so fields can be read by
                        // name.
                        JsonObject object = (JsonObject) new JsonParser().parse(new Gson().toJson(response.content));
                        String amount = object.get("payAmount").getAsString();
                        // Example: a payAmount of "12.50" is shown as ¥12.50.
                        tvPrice.setText("¥" + amount);

                        // get returns null when the key is absent, and then the layout's own text
                        // stays.
                        if (object.get("showMsg") != null) {
                            tvDesc.setText(object.get("showMsg").getAsString());
                        }
                    }
                });
    }

    @OnClick(R.id.tv_success)
    public void onViewClicked() {
        MainActivity.start(this);
    }

    @Override
    public void onBackPressed() {
        // The default handling finishes this screen, then MainActivity is started in its place.
        super.onBackPressed();
        MainActivity.start(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_success;
    }



}
