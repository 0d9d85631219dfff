/*
 * Connects MainActivity's nullable view fields and click handler to the views under a given root.
 * For each id it looks up the view, casts it into the matching field and, for clickable ids that
 * are present, keeps the view and attaches a debouncing listener that forwards to onViewClicked.
 * Ids absent from the root leave their field null and get no listener. unbind reverses this for
 * the fields and listeners and may run only once.
 */
package com.ixdelin.hjbill.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdelin.hjbill.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which is how a second unbind is detected.
   */
  private MainActivity target;

  /**
   * Each of these holds a view that got a listener, so unbind can detach it; null when its id was
   * not found.
   */
  private View adversitingView;

  private View finishView;

  private View rechargeFinishView;

  private View rechargeView;

  private View orderFinishView;

  private View orderView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Without an explicit root the whole window is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    view = source.findViewById(R.id.iv_adversiting);
    // castView keeps a null when the id is missing, which is how a popup without this view is
    // tolerated.
    target.ivAdversiting = Utils.castView(view, R.id.iv_adversiting, "field 'ivAdversiting'", ImageView.class);
    if (view != null) {
      adversitingView = view;
      // Debouncing drops a repeat click that arrives before the previous one has been handled, so
      // a popup button cannot fire twice in a row.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
    }
    view = source.findViewById(R.id.iv_finish);
    target.ivFinish = Utils.castView(view, R.id.iv_finish, "field 'ivFinish'", ImageView.class);
    if (view != null) {
      finishView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
    }
    view = source.findViewById(R.id.iv_recharge_finish);
    target.ivRechargeFinish = Utils.castView(view, R.id.iv_recharge_finish, "field 'ivRechargeFinish'", ImageView.class);
    if (view != null) {
      rechargeFinishView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
    }
    view = source.findViewById(R.id.tv_recharge);
    target.tvRecharge = Utils.castView(view, R.id.tv_recharge, "field 'tvRecharge'", TextView.class);
    if (view != null) {
      rechargeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
    }
    // bottom and tvOrderDesc have no click handler, so they are only looked up, optionally.
    target.bottom = Utils.findOptionalViewAsType(source, R.id.bottom, "field 'bottom'", LinearLayout.class);
    view = source.findViewById(R.id.iv_order_finish);
    target.ivOrderFinish = Utils.castView(view, R.id.iv_order_finish, "field 'ivOrderFinish'", ImageView.class);
    if (view != null) {
      orderFinishView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
    }
    target.tvOrderDesc = Utils.findOptionalViewAsType(source, R.id.tv_order_desc, "field 'tvOrderDesc'", TextView.class);
    view = source.findViewById(R.id.tv_order);
    target.tvOrder = Utils.castView(view, R.id.tv_order, "field 'tvOrder'", TextView.class);
    if (view != null) {
      orderView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second call finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAdversiting = null;
    target.ivFinish = null;
    target.ivRechargeFinish = null;
    target.tvRecharge = null;
    target.bottom = null;
    target.ivOrderFinish = null;
    target.tvOrderDesc = null;
    target.tvOrder = null;

    // The null checks skip views that were never found at bind time.
    if (adversitingView != null) {
      adversitingView.setOnClickListener(null);
      adversitingView = null;
    }
    if (finishView != null) {
      finishView.setOnClickListener(null);
      finishView = null;
    }
    if (rechargeFinishView != null) {
      rechargeFinishView.setOnClickListener(null);
      rechargeFinishView = null;
    }
    if (rechargeView != null) {
      rechargeView.setOnClickListener(null);
      rechargeView = null;
    }
    if (orderFinishView != null) {
      orderFinishView.setOnClickListener(null);
      orderFinishView = null;
    }
    if (orderView != null) {
      orderView.setOnClickListener(null);
      orderView = null;
    }
  }
}
