/*
 * Binds PaySuccessActivity's three text views and its done-button click under a given root. Every
 * view is required, so a missing id fails at bind time instead of leaving a null field. unbind
 * clears the fields and listener once and throws on a repeated call.
 */
package com.ixdelin.hjbill.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdelin.hjbill.R;

public class PaySuccessActivity_ViewBinding implements Unbinder {
  private PaySuccessActivity target;

  private View successView;

  @UiThread
  public PaySuccessActivity_ViewBinding(PaySuccessActivity target) {
    // Searches the whole window when no root is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaySuccessActivity_ViewBinding(final PaySuccessActivity target, View source) {
    this.target = target;

    View view;
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    // The description names both the field and the method, so a failure message points at
    // everything that needs this view.
    view = Utils.findRequiredView(source, R.id.tv_success, "field 'tvSuccess' and method 'onViewClicked'");
    target.tvSuccess = Utils.castView(view, R.id.tv_success, "field 'tvSuccess'", TextView.class);
    successView = view;
    // Clicks are debounced before reaching onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaySuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPrice = null;
    target.tvSuccess = null;
    target.tvDesc = null;

    // No null check is needed here because findRequiredView never leaves successView null.
    successView.setOnClickListener(null);
    successView = null;
  }
}
