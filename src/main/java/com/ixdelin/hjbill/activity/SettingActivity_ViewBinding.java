/*
 * Binds the settings screen's views into the activity's fields and routes every clickable one to
 * the activity's single onViewClicked handler. The constructor looks up each id under a root view
 * and stores it on the activity. For the clickable ones it also keeps a private reference, so
 * unbind can later detach the listener. Every view here is optional: a missing id leaves the field
 * null and adds no listener. unbind reverses all of this once, and the binding can't be reused
 * after it.
 */
package com.ixdelin.hjbill.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdelin.hjbill.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * The target activity; it becomes null after unbind, which is how a second unbind is detected.
   */
  private SettingActivity activity;

  /**
   * Each of these seven keeps the view a listener was set on, or stays null if the id was absent,
   * so unbind detaches only what was attached.
   */
  private View pushView;

  private View userView;

  private View rechargeView;

  private View cacheView;

  private View loginOutView;

  private View clearCacheView;

  private View cacheTextView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity activity) {
    // Uses the window's decor view as the root, so ids are searched across the whole window
    // content.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity activity, View source) {
    this.activity = activity;

    View view;
    // castView passes a null view through as null, so this field is optional; a view of the wrong
    // type fails instead.
    view = source.findViewById(R.id.rl_push);
    activity.rlPush = Utils.castView(view, R.id.rl_push, "field 'rlPush'", RelativeLayout.class);
    if (view != null) {
      pushView = view;
      // The debouncing listener drops repeat taps that arrive before the first is handled, and
      // sends each remaining tap with its view to onViewClicked.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          activity.onViewClicked(p0);
        }
      });
    }
    view = source.findViewById(R.id.rl_user);
    activity.rlUser = Utils.castView(view, R.id.rl_user, "field 'rlUser'", RelativeLayout.class);
    if (view != null) {
      userView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          activity.onViewClicked(p0);
        }
      });
    }
    view = source.findViewById(R.id.rl_recharge);
    activity.rlRecharge = Utils.castView(view, R.id.rl_recharge, "field 'rlRecharge'", RelativeLayout.class);
    if (view != null) {
      rechargeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          activity.onViewClicked(p0);
        }
      });
    }
    view = source.findViewById(R.id.rl_cache);
    activity.rlCache = Utils.castView(view, R.id.rl_cache, "field 'rlCache'", RelativeLayout.class);
    if (view != null) {
      cacheView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          activity.onViewClicked(p0);
        }
      });
    }
    // The status and date labels are found but get no listener; findOptionalViewAsType leaves the
    // field null when the id is missing.
    activity.tvPushStatus = Utils.findOptionalViewAsType(source, R.id.tv_push_status, "field 'tvPushStatus'", TextView.class);
    view = source.findViewById(R.id.tv_login_out);
    activity.tvLoginOut = Utils.castView(view, R.id.tv_login_out, "field 'tvLoginOut'", TextView.class);
    if (view != null) {
      loginOutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          activity.onViewClicked(p0);
        }
      });
    }
    view = source.findViewById(R.id.tv_clear_cacche);
    activity.tvClearCacche = Utils.castView(view, R.id.tv_clear_cacche, "field 'tvClearCacche'", TextView.class);
    if (view != null) {
      clearCacheView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          activity.onViewClicked(p0);
        }
      });
    }
    // tv_cache is clickable as well as rl_cache; both call the same handler.
    view = source.findViewById(R.id.tv_cache);
    activity.tvCache = Utils.castView(view, R.id.tv_cache, "field 'tvCache'", TextView.class);
    if (view != null) {
      cacheTextView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          activity.onViewClicked(p0);
        }
      });
    }
    activity.tvCacheDate = Utils.findOptionalViewAsType(source, R.id.tv_cache_date, "field 'tvCacheDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = activity;
    // Calling unbind twice throws, since the activity reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    // Clears every field the constructor set, including the two label fields that had no listener.
    target.rlPush = null;
    target.rlUser = null;
    target.rlRecharge = null;
    target.rlCache = null;
    target.tvPushStatus = null;
    target.tvLoginOut = null;
    target.tvClearCacche = null;
    target.tvCache = null;
    target.tvCacheDate = null;

    // Removing each listener detaches the anonymous listener, which holds the activity, from its
    // view; the null checks match the optional lookup.
    if (pushView != null) {
      pushView.setOnClickListener(null);
      pushView = null;
    }
    if (userView != null) {
      userView.setOnClickListener(null);
      userView = null;
    }
    if (rechargeView != null) {
      rechargeView.setOnClickListener(null);
      rechargeView = null;
    }
    if (cacheView != null) {
      cacheView.setOnClickListener(null);
      cacheView = null;
    }
    if (loginOutView != null) {
      loginOutView.setOnClickListener(null);
      loginOutView = null;
    }
    if (clearCacheView != null) {
      clearCacheView.setOnClickListener(null);
      clearCacheView = null;
    }
    if (cacheTextView != null) {
      cacheTextView.setOnClickListener(null);
      cacheTextView = null;
    }
  }
}
