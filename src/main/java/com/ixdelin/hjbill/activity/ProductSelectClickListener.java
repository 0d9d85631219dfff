/*
 * Click listener for one product row: it hands its product and the clicked view to the adapter's
 * toggleSelection, then reports the click to the analytics helper.
 */
package com.ixdelin.hjbill.activity;

import android.view.View;

import com.ixdelin.hjbill.bean.ProductSelectBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class ProductSelectClickListener implements View.OnClickListener {
    private final PreferenceSelectActivity.ProductAdapter outer;
    private final ProductSelectBean product;

    /**
     * Both fields are final, so each instance is tied to one adapter and one product for its whole
     * life.
     */
    ProductSelectClickListener(PreferenceSelectActivity.ProductAdapter adapter, ProductSelectBean productSelectBean) {
        this.outer = adapter;
        this.product = productSelectBean;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View it) {
        this.outer.toggleSelection(this.product, it);
        SensorsDataAutoTrackHelper.trackViewOnClick(it);
    }
}
