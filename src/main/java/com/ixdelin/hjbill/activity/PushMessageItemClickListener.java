/*
 * Item click listener for a list: each tap is passed unchanged to the activity's
 * onMessageItemClick, then recorded by the analytics helper with the list, row view and position.
 */
package com.ixdelin.hjbill.activity;

import android.view.View;
import android.widget.AdapterView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class PushMessageItemClickListener implements AdapterView.OnItemClickListener {
    private final PushMessageActivity activity;

    PushMessageItemClickListener(PushMessageActivity pushMessageActivity) {
        this.activity = pushMessageActivity;
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The activity's handler runs first; tracking happens only after it returns.
        this.activity.onMessageItemClick(parent, view, position, id);
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }
}
