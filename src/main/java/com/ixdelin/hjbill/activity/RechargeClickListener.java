/*
 * View click listener that forwards any click to the activity's openTransactionDetail with the
 * clicked view, then logs the click through the analytics helper.
 */
package com.ixdelin.hjbill.activity;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class RechargeClickListener implements View.OnClickListener {
    private final RechargeActivity activity;

    /**
     * One listener per activity; it keeps no other state.
     */
    RechargeClickListener(RechargeActivity rechargeActivity) {
        this.activity = rechargeActivity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        this.activity.openTransactionDetail(view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
