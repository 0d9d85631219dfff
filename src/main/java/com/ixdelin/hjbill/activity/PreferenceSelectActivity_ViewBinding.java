/*
 * Connects PreferenceSelectActivity's views to its fields and sends its two button clicks to
 * onViewClicked. The constructor looks up each view by id in the given root, casts it, stores it
 * on the target, and keeps the two clickable views so unbind can remove their listeners later.
 * unbind clears the fields and listeners and can run only once.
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
import com.ixdelin.normal.base.baseview.NoScrollGridView;
import com.ixdelin.normal.base.baseview.SubmitButton;

public class PreferenceSelectActivity_ViewBinding implements Unbinder {
  private PreferenceSelectActivity target;

  private View sbProductView;

  private View tvCancelView;

  @UiThread
  public PreferenceSelectActivity_ViewBinding(PreferenceSelectActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreferenceSelectActivity_ViewBinding(final PreferenceSelectActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw if the id is missing or the type does not
    // match. The description string is only used in that error message.
    target.gvSelectProduct = Utils.findRequiredViewAsType(source, R.id.gv_select_product, "field 'gvSelectProduct'", NoScrollGridView.class);
    view = Utils.findRequiredView(source, R.id.sb_product, "field 'sbProduct' and method 'onViewClicked'");
    target.sbProduct = Utils.castView(view, R.id.sb_product, "field 'sbProduct'", SubmitButton.class);
    // Kept so that unbind can remove the listener after the target's fields have been nulled.
    sbProductView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap on confirm sends a
    // single call to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both views send the tapped View, and onViewClicked branches on its id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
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
    PreferenceSelectActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gvSelectProduct = null;
    target.sbProduct = null;
    target.tvCancel = null;

    // Removing the listeners stops clicks that arrive after unbinding from reaching an activity
    // whose fields are now null.
    sbProductView.setOnClickListener(null);
    sbProductView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
