/*
 * Binds one MineFragment to its inflated view in a single constructor pass: each lookup fails at
 * once if its id is absent, and the recharge and setting rows share the fragment's one click
 * handler. unbind undoes this once, clearing every field it set and detaching both listeners; a
 * second call throws.
 */
package com.ixdelin.hjbill.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdelin.hjbill.R;

/**
 * Binds MineFragment's fields to views in source and routes the two entries to onViewClicked.
 * Every view is required.
 */
public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a repeated unbind is detected.
   */
  private MineFragment target;

  /**
   * Kept as a plain View so unbind can still reach the row and remove its listener after the
   * fragment's field is cleared.
   */
  private View viewRlRecharge;

  private View viewRlSetting;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.btLeft = Utils.findRequiredView(source, R.id.btLeft, "field 'btLeft'");
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.tvOrderType = Utils.findRequiredViewAsType(source, R.id.tv_order_type, "field 'tvOrderType'", TextView.class);
    // One lookup serves both the field and the click listener, and the description names both, so
    // a missing-view error says which binding needed it.
    view = Utils.findRequiredView(source, R.id.rl_recharge, "field 'rlRecharge' and method 'onViewClicked'");
    target.rlRecharge = Utils.castView(view, R.id.rl_recharge, "field 'rlRecharge'", RelativeLayout.class);
    viewRlRecharge = view;
    // The debouncing listener ignores a click that comes too soon after another, so a double tap
    // reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting, "field 'rlSetting' and method 'onViewClicked'");
    target.rlSetting = Utils.castView(view, R.id.rl_setting, "field 'rlSetting'", RelativeLayout.class);
    viewRlSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // The check comes before any field is cleared, so a second call fails before it touches views
    // that are already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.btLeft = null;
    target.tvMobile = null;
    target.tvBalance = null;
    target.tvOrderType = null;
    target.rlRecharge = null;
    target.rlSetting = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which hold
    // the fragment.
    viewRlRecharge.setOnClickListener(null);
    viewRlRecharge = null;
    viewRlSetting.setOnClickListener(null);
    viewRlSetting = null;
  }
}
