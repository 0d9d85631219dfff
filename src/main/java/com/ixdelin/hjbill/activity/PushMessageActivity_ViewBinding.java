/*
 * Connects PushMessageActivity's views to its fields and sends clicks on the refresh text to
 * onViewClicked. Most list views are looked up as optional and can be left null if the layout
 * lacks them. The refresh text and the empty panel are required and throw if missing. unbind nulls
 * every field, removes the click listener and can run only once.
 */
package com.ixdelin.hjbill.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ixdelin.hjbill.R;
import com.ixdelin.normal.base.baseview.ClassicLoadMoreFooterView;
import com.ixdelin.normal.base.baseview.RefreshHeaderView;

public class PushMessageActivity_ViewBinding implements Unbinder {
  private PushMessageActivity target;

  private View tvRefreshView;

  @UiThread
  public PushMessageActivity_ViewBinding(PushMessageActivity target) {
    // Searches from the window's decor view, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PushMessageActivity_ViewBinding(final PushMessageActivity target, View source) {
    this.target = target;

    View view;
    // findOptionalViewAsType returns null when the id is absent instead of throwing. The activity
    // still calls these fields without null checks.
    target.swipeToLoadLayout = Utils.findOptionalViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.swipe_refresh_header = Utils.findOptionalViewAsType(source, R.id.swipe_refresh_header, "field 'swipe_refresh_header'", RefreshHeaderView.class);
    target.swipe_load_more_footer = Utils.findOptionalViewAsType(source, R.id.swipe_load_more_footer, "field 'swipe_load_more_footer'", ClassicLoadMoreFooterView.class);
    target.swipeTarget = Utils.findOptionalViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", ListView.class);
    target.tvEmpty = Utils.findOptionalViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    // Required even though the field is marked @Nullable, because the click binding needs the view
    // to exist.
    view = Utils.findRequiredView(source, R.id.tv_refresh, "method 'onViewClicked'");
    target.tvRefresh = Utils.castView(view, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
    tvRefreshView = view;
    // Repeat taps are debounced before they reach onViewClicked, so each tap starts only one reset
    // and reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    // Required, because loadMessages and onViewClicked change its visibility.
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rlEmpty'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PushMessageActivity target = this.target;
    // Stops a second unbind, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeToLoadLayout = null;
    target.swipe_refresh_header = null;
    target.swipe_load_more_footer = null;
    target.swipeTarget = null;
    target.tvEmpty = null;
    target.tvRefresh = null;
    target.rlEmpty = null;

    // The listener is removed so that a late tap cannot call onViewClicked after the fields have
    // been nulled.
    tvRefreshView.setOnClickListener(null);
    tvRefreshView = null;
  }
}
