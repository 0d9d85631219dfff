/*
 * Sets each of MessageFragment's ten view fields from source at construction and nulls them all in
 * unbind. The notice and system rows also keep their view in a field of their own, so unbind can
 * detach the listener that forwards their clicks to onViewClicked.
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
 * Binds MessageFragment's fields to views in source and routes the two message rows to
 * onViewClicked. Every view is required.
 */
public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  /**
   * Kept only for unbind, which clears this row's listener.
   */
  private View viewRlNotice;

  /**
   * Kept only for unbind, which clears this row's listener.
   */
  private View viewRlSystem;

  @UiThread
  public MessageFragment_ViewBinding(final MessageFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong type throws IllegalStateException with the quoted field name in its
    // message, so a layout lacking any of these views fails right here.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // Bound as a plain View, so any view type with this id fits.
    target.btLeft = Utils.findRequiredView(source, R.id.btLeft, "field 'btLeft'");
    // findRequiredView, then castView: the view is needed untyped for the listener and typed for
    // the field.
    view = Utils.findRequiredView(source, R.id.rl_notice, "field 'rlNotice' and method 'onViewClicked'");
    target.rlNotice = Utils.castView(view, R.id.rl_notice, "field 'rlNotice'", RelativeLayout.class);
    viewRlNotice = view;
    // The debouncing listener drops a click that follows another too closely before calling
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvNoticeContent = Utils.findRequiredViewAsType(source, R.id.tv_notice_content, "field 'tvNoticeContent'", TextView.class);
    target.tvNoticeTime = Utils.findRequiredViewAsType(source, R.id.tv_notice_time, "field 'tvNoticeTime'", TextView.class);
    target.tvNoticeCount = Utils.findRequiredViewAsType(source, R.id.tv_notice_count, "field 'tvNoticeCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_system, "field 'rlSystem' and method 'onViewClicked'");
    target.rlSystem = Utils.castView(view, R.id.rl_system, "field 'rlSystem'", RelativeLayout.class);
    viewRlSystem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvSystemContent = Utils.findRequiredViewAsType(source, R.id.tv_system_content, "field 'tvSystemContent'", TextView.class);
    target.tvSystemTime = Utils.findRequiredViewAsType(source, R.id.tv_system_time, "field 'tvSystemTime'", TextView.class);
    target.tvSystemCount = Utils.findRequiredViewAsType(source, R.id.tv_system_count, "field 'tvSystemCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageFragment target = this.target;
    // A second unbind throws, since the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's onSuccess tests for these nulls through tvNoticeContent == null.
    target.tvTitle = null;
    target.btLeft = null;
    target.rlNotice = null;
    target.tvNoticeContent = null;
    target.tvNoticeTime = null;
    target.tvNoticeCount = null;
    target.rlSystem = null;
    target.tvSystemContent = null;
    target.tvSystemTime = null;
    target.tvSystemCount = null;

    // Removing the listeners lets the rows drop their reference to the fragment.
    viewRlNotice.setOnClickListener(null);
    viewRlNotice = null;
    viewRlSystem.setOnClickListener(null);
    viewRlSystem = null;
  }
}
