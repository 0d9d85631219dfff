/*
 * Binds RechargeActivity's annotated fields to views found under a source view, wires the
 * clickable ones to onViewClicked, and undoes both in unbind. Every lookup tolerates a missing
 * view: the field becomes null and no click wiring is done, so the same binding works for the
 * activity layout and for a popup that holds only some of the ids. Each wired view is kept in its
 * own field so unbind can detach its listener. unbind clears the target reference first, so a
 * second call throws.
 */
package com.ixdelin.hjbill.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdelin.hjbill.R;
import com.ixdelin.normal.base.baseview.NoScrollGridView;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  private View tvRechargeAgreementView;

  private View rlPayView;

  private View tvPayView;

  private View ivManagerStatusFinishView;

  private View tvManagerStatusView;

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    // Uses the window's decor view as the search root, which covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    // Returns null when the id is absent under source, and that null overwrites any value the
    // field held before.
    target.gvSelectCion = Utils.findOptionalViewAsType(source, R.id.gv_select_cion, "field 'gvSelectCion'", NoScrollGridView.class);
    target.tvPrice = Utils.findOptionalViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    // The view is looked up once and then used both for the field and for the click listener.
    view = source.findViewById(R.id.tv_recharge_agreement);
    target.tvRechargeAgreement = Utils.castView(view, R.id.tv_recharge_agreement, "field 'tvRechargeAgreement'", TextView.class);
    // Only a view that was found gets the listener and is remembered for unbind.
    if (view != null) {
      tvRechargeAgreementView = view;
      // The debouncing listener passes a tap on to onViewClicked and drops taps that arrive too
      // close together.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
    }
    target.tvPaySelectStatus = Utils.findOptionalViewAsType(source, R.id.tv_pay_select_status, "field 'tvPaySelectStatus'", TextView.class);
    view = source.findViewById(R.id.rl_pay);
    target.rlPay = Utils.castView(view, R.id.rl_pay, "field 'rlPay'", RelativeLayout.class);
    if (view != null) {
      rlPayView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
    }
    view = source.findViewById(R.id.tv_pay);
    target.tvPay = Utils.castView(view, R.id.tv_pay, "field 'tvPay'", TextView.class);
    if (view != null) {
      tvPayView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
    }
    view = source.findViewById(R.id.iv_manager_status_finish);
    target.ivManagerStatusFinish = Utils.castView(view, R.id.iv_manager_status_finish, "field 'ivManagerStatusFinish'", ImageView.class);
    if (view != null) {
      ivManagerStatusFinishView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
    }
    view = source.findViewById(R.id.tv_manager_status);
    target.tvManagerStatus = Utils.castView(view, R.id.tv_manager_status, "field 'tvManagerStatus'", TextView.class);
    if (view != null) {
      tvManagerStatusView = view;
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
    RechargeActivity target = this.target;
    // The target is cleared before the fields are reset, so repeat calls fail at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled, including fields whose view was never found.
    target.gvSelectCion = null;
    target.tvPrice = null;
    target.tvRechargeAgreement = null;
    target.tvPaySelectStatus = null;
    target.rlPay = null;
    target.tvPay = null;
    target.ivManagerStatusFinish = null;
    target.tvManagerStatus = null;

    // Only views that got a listener in the constructor are detached here.
    if (tvRechargeAgreementView != null) {
      tvRechargeAgreementView.setOnClickListener(null);
      tvRechargeAgreementView = null;
    }
    if (rlPayView != null) {
      rlPayView.setOnClickListener(null);
      rlPayView = null;
    }
    if (tvPayView != null) {
      tvPayView.setOnClickListener(null);
      tvPayView = null;
    }
    if (ivManagerStatusFinishView != null) {
      ivManagerStatusFinishView.setOnClickListener(null);
      ivManagerStatusFinishView = null;
    }
    if (tvManagerStatusView != null) {
      tvManagerStatusView.setOnClickListener(null);
      tvManagerStatusView = null;
    }
  }
}
