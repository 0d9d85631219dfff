package com.ixdelin.hjbill.activity;

import android.view.View;

import com.ixdelin.hjbill.bean.ProductSelectBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class ProductSelectClickListener implements View.OnClickListener {
    private final PreferenceSelectActivity$1 outer;
    private final ProductSelectBean product;

    ProductSelectClickListener(PreferenceSelectActivity$1 preferenceSelectActivity$1, ProductSelectBean productSelectBean) {
        this.outer = preferenceSelectActivity$1;
        this.product = productSelectBean;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View it) {
        this.outer.onProductClick(this.product, it);
        SensorsDataAutoTrackHelper.trackViewOnClick(it);
    }
}
