/*
 * Fills OrderFragment's view fields with views found by id in the inflated layout. It also sends
 * clicks on the date label and the retry text to onViewClicked through ButterKnife's debouncing
 * listener. The constructor does every lookup at once and fails if a required view is missing or
 * has the wrong type. unbind later clears the fields and both click listeners, and it can run only
 * once.
 */
package com.ixdelin.hjbill.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ixdelin.hjbill.R;
import com.ixdelin.normal.base.baseview.ClassicLoadMoreFooterView;
import com.ixdelin.normal.base.baseview.MarqueeTextView;
import com.ixdelin.normal.base.baseview.RefreshHeaderView;

public class OrderFragment_ViewBinding implements Unbinder {
  private OrderFragment target;

  /**
   * Held so that unbind can remove the click listeners from these views.
   */
  private View viewTvDateHome;

  private View viewTvRefresh;

  @UiThread
  public OrderFragment_ViewBinding(final OrderFragment target, View source) {
    this.target = target;

    View view;
    target.tvMarquee = Utils.findRequiredViewAsType(source, R.id.tv_marquee, "field 'tvMarquee'", MarqueeTextView.class);
    target.llMarquee = Utils.findRequiredViewAsType(source, R.id.ll_marquee, "field 'llMarquee'", LinearLayout.class);
    // The date label is both a bound field and a click target, so it is looked up once and then
    // cast to TextView.
    view = Utils.findRequiredView(source, R.id.tv_date_home, "field 'tvDateHome' and method 'onViewClicked'");
    target.tvDateHome = Utils.castView(view, R.id.tv_date_home, "field 'tvDateHome'", TextView.class);
    viewTvDateHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.swipe_refresh_header = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_header, "field 'swipe_refresh_header'", RefreshHeaderView.class);
    target.swipe_load_more_footer = Utils.findRequiredViewAsType(source, R.id.swipe_load_more_footer, "field 'swipe_load_more_footer'", ClassicLoadMoreFooterView.class);
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", ListView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_refresh, "field 'tvRefresh' and method 'onViewClicked'");
    target.tvRefresh = Utils.castView(view, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
    viewTvRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rlEmpty'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMarquee = null;
    target.llMarquee = null;
    target.tvDateHome = null;
    target.swipeToLoadLayout = null;
    target.swipe_refresh_header = null;
    target.swipe_load_more_footer = null;
    target.swipeTarget = null;
    target.tvEmpty = null;
    target.tvRefresh = null;
    target.rlEmpty = null;

    // Removing the listeners stops these views from holding the fragment through the target
    // captured in each listener.
    viewTvDateHome.setOnClickListener(null);
    viewTvDateHome = null;
    viewTvRefresh.setOnClickListener(null);
    viewTvRefresh = null;
  }
}
