/*
 * A container that shows one of the loading, error, no-network or no-data status views, or its
 * ordinary content children, as chosen through setStatus. Each status view is inflated lazily from
 * a layout given in XML or a bundled default, added as a full-size child, and its root id recorded
 * in statusViewIds; the layout id field is then overwritten with that view id, which showView
 * matches against the children. Finishing inflation shows the loading view, so content stays
 * hidden until ONCOMPLETE. Retry clicks go to the listener from setRetryClickListener, which has
 * to be set before the error or no-network view is first shown.
 */
package com.ixdelin.normal.base.baseview;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixdelin.normal.base.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 多状态View
 */

public class MutiStatusView extends RelativeLayout {

    private static final int RETRY_BUTTON_ID = R.id.error_retry;
    private static final int NETWORK_SETTING_BUTTON_ID = R.id.network_setting;
    private static final int LOADING_VIEW_ID = R.id.loadding_view;
    /**
     * One shared full-size parameter object is given to every status view, so each covers the
     * whole container.
     */
    private final RelativeLayout.LayoutParams layoutParams =
            new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
    private Context context;
    private View loadingView;
    private View errorView;
    private View noDataView;
    private View noNetworkView;
    private int loadingLayoutId;
    private int errorLayoutId;
    private int noDataLayoutId;
    private int noNetworkLayoutId;
    private Animation loadingAnimation;
    private View.OnClickListener retryListener;
    /**
     * Root view ids of the status views added so far; showContent hides these and shows every
     * other child.
     */
    private List<Integer> statusViewIds;

    public MutiStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the layout ids are read here; nothing is inflated until one of the show methods
        // runs.
        this.readAttributes(context, attrs);
    }


    private void readAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MutiStatusView);
        statusViewIds = new ArrayList<>();
        // 0 means the attribute is absent, and each show method then substitutes its bundled
        // default layout.
        this.loadingLayoutId = typedArray.getResourceId(R.styleable.MutiStatusView_loadding, 0);
        this.errorLayoutId = typedArray.getResourceId(R.styleable.MutiStatusView_error, 0);
        this.noDataLayoutId = typedArray.getResourceId(R.styleable.MutiStatusView_nodata, 0);
        this.noNetworkLayoutId = typedArray.getResourceId(R.styleable.MutiStatusView_nonetwork, 0);
        typedArray.recycle();
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        //显示加载动画
        this.showLoading();
        // showView hides every other child, including the content declared in XML.
        this.showView(this.loadingLayoutId);
    }

    public void hideAll() {
        //隐藏所有子view
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setVisibility(GONE);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void showContent() {
        //隐藏状态布局
        for (int i = 0; i < getChildCount(); i++) {
            // Children whose id is in statusViewIds are hidden and all others shown, so content
            // declared in XML reappears without being tracked.
            getChildAt(i).setVisibility(statusViewIds.contains(getChildAt(i).getId()) ? GONE : VISIBLE);
        }
    }

    //显示布局并隐藏其他布局
    public void showView(int id) {
        for (int i = 0; i < getChildCount(); i++) {
            // Shows each child whose id equals id and hides the rest; callers pass the stored view
            // id, not a layout resource id.
            getChildAt(i).setVisibility(id == getChildAt(i).getId() ? VISIBLE : GONE);
        }
    }


    public void setStatus(MutiStatus status) {
        // Each case first makes sure the view exists and then shows it; the order matters because
        // showView looks up the id the show method has just stored.
        switch (status) {
            case LOADDING:
                this.showLoading();
                this.showView(this.loadingLayoutId);
                break;
            case NODATA:
                this.showNoData();
                this.showView(this.noDataLayoutId);
                break;
            case NONETWORK:
                this.showNoNetwork();
                this.showView(this.noNetworkLayoutId);
                break;
            case NETWORKERROR:
                this.showError();
                this.showView(this.errorLayoutId);
                break;
            case ONCOMPLETE:
                this.showContent();
                break;
        }
    }

    private void showLoading() {
        // Each status view is built only once, and later calls only re-show it. onFinishInflate
        // already runs this, so setLoaddingAnimation attaches an animation set after inflation.
        if (this.loadingView == null) {
            if (this.loadingLayoutId == 0)
                this.loadingLayoutId = R.layout.view_loadding;

            // Inflating with a null parent lets the view be added afterwards with the shared
            // layoutParams.
            this.loadingView = LayoutInflater.from(context).inflate(this.loadingLayoutId, null);
            this.loadingView.setLayoutParams(layoutParams);
            final ImageView animImageView = loadingView.findViewById(LOADING_VIEW_ID);
            // The animation is attached only when the layout has a LOADING_VIEW_ID image and an
            // animation is already set.
            if (animImageView != null && this.loadingAnimation != null) {
                animImageView.setAnimation(this.loadingAnimation);
                this.loadingAnimation.start();
            }

            //记录view的id
            this.loadingLayoutId = loadingView.getId();
            //存入id列表
            this.statusViewIds.add(this.loadingLayoutId);
            // From here on loadingLayoutId holds the inflated view's id, and the null check above
            // keeps this block from running again.
            this.addView(loadingView);
        }
    }

    private void showError() {
        if (this.errorView == null) {
            if (this.errorLayoutId == 0)
                this.errorLayoutId = R.layout.view_error;

            this.errorView = LayoutInflater.from(context).inflate(this.errorLayoutId, null);
            this.errorView.setLayoutParams(layoutParams);

            // The retry listener is read only when the view is first built, so one set afterwards
            // does not reach this view.
            if (this.retryListener != null)
                this.errorView.findViewById(RETRY_BUTTON_ID).setOnClickListener(this.retryListener);

            //记录view的id
            this.errorLayoutId = this.errorView.getId();
            //存入id列表
            this.statusViewIds.add(this.errorLayoutId);
            this.addView(this.errorView);
        }
    }

    private void showNoNetwork() {
        if (this.noNetworkView == null) {
            if (this.noNetworkLayoutId == 0)
                this.noNetworkLayoutId = R.layout.view_nonetwork;

            this.noNetworkView = LayoutInflater.from(context).inflate(this.noNetworkLayoutId, null);
            this.noNetworkView.setLayoutParams(layoutParams);

            // The settings button is optional in a custom layout, hence the null check; it opens
            // the system wireless settings screen through the stored context.
            View view = this.noNetworkView.findViewById(NETWORK_SETTING_BUTTON_ID);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }


            // The error and no-network views both use RETRY_BUTTON_ID, so the one retry listener
            // serves either view.
            if (this.retryListener != null)
                this.noNetworkView.findViewById(RETRY_BUTTON_ID).setOnClickListener(this.retryListener);

            //记录view的id
            this.noNetworkLayoutId = this.noNetworkView.getId();
            //存入id列表
            this.statusViewIds.add(this.noNetworkLayoutId);
            this.addView(this.noNetworkView);

        }
    }

    private void showNoData() {
        if (this.noDataView == null) {
            if (this.noDataLayoutId == 0)
                this.noDataLayoutId = R.layout.view_nodata;

            // The no-data view gets no click handling; it is only shown and hidden.
            this.noDataView = LayoutInflater.from(context).inflate(this.noDataLayoutId, null);
            this.noDataView.setLayoutParams(layoutParams);

            //记录view的id
            this.noDataLayoutId = this.noDataView.getId();
            //存入id列表
            this.statusViewIds.add(this.noDataLayoutId);
            this.addView(this.noDataView);
        }
    }


    public void setRetryClickListener(View.OnClickListener listener) {
        this.retryListener = listener;
    }

    public void setLoaddingAnimation(Animation animation) {
        this.loadingAnimation = animation;
        // Replaces the animation and starts it on the current loading image when the layout has
        // one; a null animation leaves the image as it was.
        final ImageView animImageView = loadingView.findViewById(LOADING_VIEW_ID);
        if (animImageView != null && this.loadingAnimation != null) {
            animImageView.setAnimation(this.loadingAnimation);
            this.loadingAnimation.start();
        }
    }

    /**
     * ONCOMPLETE shows the content, and each other value picks one status view.
     */
    public enum MutiStatus {
        LOADDING,
        NODATA,
        NONETWORK,
        NETWORKERROR,
        ONCOMPLETE
    }

}
