// Stand-in for the Alipay SDK's PayTask; a replacement written for this project.
// This is a billing stand-in that never takes money: it contacts no payment service and by default
// always answers "6001" (the user cancelled, nothing paid).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static final String STATUS_SUCCESS = "9000";
    private static final String STATUS_CANCELLED = "6001";

    /** Set only by tests through setNextResultForTest; used by one payV2 call, then cleared. */
    private static String nextResultForTest;

    /** The activity is where the real SDK would show its pages; this stand-in shows none. */
    public PayTask(Activity activity) {
    }

    /**
     * Test hook: the next payV2 call answers with this resultStatus (e.g. "9000" for paid) instead
     * of the default unpaid "6001". Only tests call it; it applies to a single payment.
     */
    public static synchronized void setNextResultForTest(String resultStatus) {
        nextResultForTest = resultStatus;
    }

    private static synchronized String takeNextResult() {
        String status = nextResultForTest != null ? nextResultForTest : STATUS_CANCELLED;
        nextResultForTest = null;
        return status;
    }

    /**
     * Answers the payment of orderInfo with "resultStatus", "memo" and "result"; unpaid ("6001")
     * unless a test has set the next result.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = takeNextResult();
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        if (STATUS_SUCCESS.equals(status)) {
            result.put("memo", "");
            result.put("result", orderInfo == null ? "" : orderInfo);
        } else if (STATUS_CANCELLED.equals(status)) {
            result.put("memo", "用户中途取消");
            result.put("result", "");
        } else {
            result.put("memo", "支付未完成");
            result.put("result", "");
        }
        return result;
    }
}
