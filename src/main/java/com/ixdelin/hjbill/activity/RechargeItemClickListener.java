/*
 * List item click listener that passes the parent, row view, position and id to the activity's
 * onCionItemClick, then records the row tap with the analytics helper.
 */
package com.ixdelin.hjbill.activity;

import android.view.View;
import android.widget.AdapterView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class RechargeItemClickListener implements AdapterView.OnItemClickListener {
    private final RechargeActivity activity;

    RechargeItemClickListener(RechargeActivity rechargeActivity) {
        this.activity = rechargeActivity;
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.onCionItemClick(parent, view, position, id);
        // The id argument is not given to the tracker; only parent, view and position are.
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }
}
