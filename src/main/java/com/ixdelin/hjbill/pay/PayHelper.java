/*
 * Pays one order through Alipay: pay starts a new thread for each call, hands payParams to
 * PayTask.payV2, and posts the returned map to the activity's UI thread. handleResult then opens
 * the success screen for payTxId, or shows a cancelled or failed toast.
 */
package com.ixdelin.hjbill.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.ixdelin.hjbill.activity.PaySuccessActivity;
import com.ixdelin.normal.base.baseutile.ToastUtils;

import java.util.Map;

/**
 * Pays an order through Alipay. payV2 blocks, so it runs on its own thread; the result is handled
 * back on the main thread.
 */
public class PayHelper {
    /**
     * resultStatus meaning paid. It is checked before the cancel code, and every other value,
     * including a null map or a missing key, ends in the failure toast.
     */
    private static final String STATUS_SUCCESS = "9000";
    private static final String STATUS_CANCELLED = "6001";

    private final Activity activity;
    private final String payTxId;
    private final String payParams;

    public PayHelper(Activity activity, String payTxId, String payParams) {
        this.activity = activity;
        this.payTxId = payTxId;
        this.payParams = payParams;
    }

    public void pay() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                final Map<String, String> result = payTask.payV2(payParams, true);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleResult(result);
                    }
                });
            }
        }).start();
    }

    private void handleResult(Map<String, String> result) {
        String resultStatus = result == null ? null : result.get("resultStatus");
        if (STATUS_SUCCESS.equals(resultStatus)) {
            PaySuccessActivity.start(activity, payTxId);
        } else if (STATUS_CANCELLED.equals(resultStatus)) {
            ToastUtils.show("支付已取消");
        } else {
            ToastUtils.show("支付失败");
        }
    }
}
