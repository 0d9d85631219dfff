/*
 * Binds the web screen's views to the activity's fields and sends taps on the left icon and the
 * right text to onViewClicked. Every view here is required, so a layout missing any id fails
 * during construction rather than leaving a null field. unbind clears the fields and listeners and
 * can run only once.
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

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ixdelin.hjbill.R;
import com.ixdelin.normal.base.baseview.AdvancedWebView;
import com.ixdelin.normal.base.baseview.RefreshHeaderView;

public class WebActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which makes a second unbind throw.
   */
  private WebActivity activity;

  private View ivLeftView;

  private View tvRightView;

  @UiThread
  public WebActivity_ViewBinding(WebActivity activity) {
    // Searches the whole window content under the decor view.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public WebActivity_ViewBinding(final WebActivity activity, View source) {
    this.activity = activity;

    View view;
    activity.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    activity.swipe_refresh_header = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_header, "field 'swipe_refresh_header'", RefreshHeaderView.class);
    activity.webview = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'webview'", AdvancedWebView.class);
    // findRequiredView fails here if the id is absent, so the cast below never sees null.
    view = Utils.findRequiredView(source, R.id.ivLeft, "field 'ivLeft' and method 'onViewClicked'");
    activity.ivLeft = Utils.castView(view, R.id.ivLeft, "field 'ivLeft'", ImageView.class);
    ivLeftView = view;
    // Debouncing drops quick repeat taps; each tap that is kept is passed with its view, and
    // onViewClicked switches on that view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRight, "field 'tvRight' and method 'onViewClicked'");
    activity.tvRight = Utils.castView(view, R.id.tvRight, "field 'tvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    // The top bar is bound without a listener; setTitleDetail's showNavigationBar toggles it.
    activity.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebActivity target = activity;
    // A second unbind throws because the activity reference is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.swipeToLoadLayout = null;
    target.swipe_refresh_header = null;
    target.webview = null;
    target.ivLeft = null;
    target.tvRight = null;
    target.topbar = null;

    // No null checks are needed: the constructor either stored both views or failed.
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
  }
}
