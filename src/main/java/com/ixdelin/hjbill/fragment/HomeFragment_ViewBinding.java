/*
 * Looks up the fragment's two views in source when constructed and sets the fields to null on
 * unbind, which may run only once.
 */
package com.ixdelin.hjbill.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdelin.hjbill.R;
import com.ixdelin.normal.base.baseview.MutiStatusView;
import com.youth.banner.Banner;

/**
 * Binds HomeFragment's status view and banner. Both are required.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Throws IllegalStateException, naming the field, when the id is missing or the view has
    // another type.
    target.statusView = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'statusView'", MutiStatusView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws, as the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // HomeFragment's onSuccess tests for this null through banner == null.
    target.statusView = null;
    target.banner = null;
  }
}
