/*
 * Wraps PopupWindow so a popup built through Builder can be shown at a fixed window position or
 * placed against an anchor view by x and y constants from PopupOffset, optionally dimming the host
 * activity window while open. Builder stores size, animation, dim level and touch mode, and
 * build() runs init() to apply them. A drop-down show measures the content, computes offsets from
 * the anchor and shows the popup; a one-shot global layout listener then records the real content
 * size and, on the drop-down path, repositions the popup with it. dismiss() restores the window
 * alpha and removes the listener.
 */
package com.ixdelin.normal.base.baseview.popup;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.widget.PopupWindowCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * PopupWindow封装
 *
 */
public class CustomPopupWindow extends PopupWindow {

    /**
     * Starts as WRAP_CONTENT or the Builder's size and is overwritten with the laid-out width
     * after each show; the touch interceptor reads it as the popup's bounds.
     */
    private int popupWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Target alpha for the host window; 1 or more turns dimming off.
     */
    private float alpha = 1f;
    private View contentView;
    /**
     * -1 keeps the PopupWindow's default animation.
     */
    private int animationStyle = -1;

    /**
     * true lets outside touches dismiss the popup; false keeps it open until back is pressed or
     * dismiss() is called.
     */
    private boolean touchDismiss = true;
    private View anchorView;
    /**
     * Tells the layout listener which show path ran: true means only record the size, false means
     * also reposition against the anchor.
     */
    private boolean showAtLocation = true;

    /**
     * The offsets and the two gravities are kept so the layout listener can redo the placement
     * after layout.
     */
    private int xOffset;
    private int yOffset;
    private int yGravity = PopupOffset.RIGHT;
    private int xGravity = PopupOffset.ABOVE;

    public CustomPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public CustomPopupWindow(Context context) {
        this(context, null);
    }

    public CustomPopupWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * setContentView must come first because applyTouchBehavior reads getContentView(), so with
     * touchDismiss false a null content view throws here.
     */
    public void init() {
        setContentView(contentView);
        setHeight(popupHeight);
        setWidth(popupWidth);
        applyTouchBehavior(touchDismiss);
        if (animationStyle != -1) {
            setAnimationStyle(animationStyle);
        }
    }

    private void applyTouchBehavior(boolean touchDismiss) {
        // Outside touches are consumed instead of dismissing the popup, and the focusable content
        // view listens for the back key, which still dismisses it.
        if (!touchDismiss) {
            setFocusable(true);
            setOutsideTouchable(false);
            setBackgroundDrawable(null);
            getContentView().setFocusable(true);
            getContentView().setFocusableInTouchMode(true);
            getContentView().setOnKeyListener(new OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismiss();
                        return true;
                    }
                    return false;
                }
            });
            setTouchInterceptor(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Event coordinates are relative to the popup, so its area runs from 0 to
                    // popupWidth and popupHeight.
                    final int x = (int) event.getX();
                    final int y = (int) event.getY();

                    // A press outside that area is consumed; with a 300 by 200 popup, a press at x
                    // = 310 is swallowed.
                    if ((event.getAction() == MotionEvent.ACTION_DOWN) && ((x < 0) || (x >= popupWidth) || (y < 0) || (y >= popupHeight))) {
                        return true;
                    }

                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        return true;
                    }

                    return false;
                }
            });
        } else {
            // Outside-touchable with a fully transparent ColorDrawable background makes a touch
            // outside the popup dismiss it.
            setFocusable(true);
            setOutsideTouchable(true);
            setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    /**
     * Marks the fixed-position path so the layout listener only records the size and does not move
     * the popup.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        showAtLocation = true;
        anchorView = parent;
        xOffset = x;
        yOffset = y;
        registerLayoutListener(getContentView());
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * Shorter overloads fill in clipping = true and zero offsets.
     */
    public void showAsDropDown(@NonNull View anchor, @PopupOffset int yGravity, @PopupOffset int xGravity) {
        showAsDropDown(anchor, yGravity, xGravity, true);
    }

    public void showAsDropDown(@NonNull View anchor, @PopupOffset int yGravity, @PopupOffset int xGravity, boolean clipping) {
        showAsDropDown(anchor, yGravity, xGravity, 0, 0, clipping);
    }

    public void showAsDropDown(@NonNull View anchor, @PopupOffset int yGravity, @PopupOffset int xGravity, int xOffset, int yOffset) {
        showAsDropDown(anchor, yGravity, xGravity, xOffset, yOffset, true);
    }

    public void showAsDropDown(@NonNull View anchor, @PopupOffset int yGravity, @PopupOffset int xGravity, int xOffset, int yOffset, boolean clipping) {
        showAtLocation = false;
        anchorView = anchor;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.yGravity = yGravity;
        this.xGravity = xGravity;

        // Dimming starts only on the drop-down path, while dismiss() always runs the fade back.
        fadeIn();

        final View contentView = getContentView();

        registerLayoutListener(contentView);

        setClippingEnabled(clipping);
        // This measured size is an early estimate; the layout listener replaces it with the real
        // size and repositions.
        contentView.measure(makeMeasureSpec(getWidth()), makeMeasureSpec(getHeight()));
        final int measuredWidth = contentView.getMeasuredWidth();
        final int measuredHeight = contentView.getMeasuredHeight();

        int relativeYOffset = calcYOffset(anchor, yGravity, measuredHeight, yOffset);
        int relativeXOffset = calcXOffset(anchor, xGravity, measuredWidth, xOffset);

        // Below API 24 the showAtLocation override sets showAtLocation back to true and stores the
        // computed position, so the layout pass does not reposition. That position is in window
        // coordinates: the offsets count from the anchor's bottom-left corner.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            PopupWindowCompat.showAsDropDown(this, anchor, relativeXOffset, relativeYOffset, Gravity.NO_GRAVITY);
        } else {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + relativeXOffset,
                    location[1] + anchor.getHeight() + relativeYOffset);
        }

    }

    /**
     * Starts from the anchor's bottom edge, where a drop-down places the popup's top. With anchor
     * height 100 and popup height 60: CENTER gives offset - 80, centring the popup on the anchor;
     * ABOVE gives offset - 160, ending at the anchor's top; BELOW gives offset - 100, starting at
     * the anchor's top; LEFT gives offset - 60, ending at the anchor's bottom. Any other value
     * keeps offset.
     */
    private int calcYOffset(View targetView, @PopupOffset int gravity, final int measureHeight, final int offset) {
        int yOffset = offset;
        switch (gravity) {
            case PopupOffset.CENTER:
                yOffset = offset - (measureHeight / 2 + targetView.getHeight() / 2);
                break;
            case PopupOffset.ABOVE:
                yOffset = offset - targetView.getHeight() - measureHeight;
                break;
            case PopupOffset.BELOW:
                yOffset = offset - targetView.getHeight();
                break;
            case PopupOffset.LEFT:
                yOffset = offset - measureHeight;
                break;
        }
        return yOffset;
    }

    /**
     * Starts from the anchor's left edge. With anchor width 200 and popup width 100: CENTER adds
     * 50, centring the two; LEFT adds 100, lining up the right edges; RIGHT adds 200, starting at
     * the anchor's right edge; ABOVE subtracts 100, ending at the anchor's left edge. Any other
     * value keeps offset.
     */
    private int calcXOffset(View targetView, @PopupOffset int gravity, final int measureWidth, final int offset) {
        int xOffset = offset;
        switch (gravity) {
            case PopupOffset.CENTER:
                xOffset = offset + (targetView.getWidth() / 2 - measureWidth / 2);
                break;
            case PopupOffset.LEFT:
                xOffset = offset - (measureWidth - targetView.getWidth());
                break;
            case PopupOffset.RIGHT:
                xOffset = offset + targetView.getWidth();
                break;
            case PopupOffset.ABOVE:
                xOffset = offset - measureWidth;
                break;
        }
        return xOffset;
    }

    /**
     * WRAP_CONTENT is measured unbounded (UNSPECIFIED); any other value becomes an EXACTLY spec of
     * that size.
     */
    private static int makeMeasureSpec(int size) {
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(size), getMeasureMode(size));
    }

    private static int getMeasureMode(int size) {
        return size == ViewGroup.LayoutParams.WRAP_CONTENT ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY;
    }

    private void updatePosition(int measuredWidth, int measuredHeight, @NonNull View anchor,
                                @PopupOffset int yGravity, @PopupOffset int xGravity,
                                int xOffset, int yOffset) {
        int relativeXOffset = calcXOffset(anchor, xGravity, measuredWidth, xOffset);
        int relativeYOffset = calcYOffset(anchor, yGravity, measuredHeight, yOffset);
        // update() moves the shown popup to the new offsets and resizes it to the measured size.
        update(anchor, relativeXOffset, relativeYOffset, measuredWidth, measuredHeight);
    }

    private void unregisterLayoutListener() {
        if (getContentView() != null) {
            // From Jelly Bean on, the listener is removed through the removeOnGlobalLayoutListener
            // name; older versions use removeGlobalOnLayoutListener.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                getContentView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            } else {
                getContentView().getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            }
        }
    }

    private void registerLayoutListener(View contentView) {
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Registered on each show and removed after its first call, so it acts once per show;
     * dismiss() also removes it in case no layout happened.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            popupWidth = getContentView().getWidth();
            popupHeight = getContentView().getHeight();
            if (showAtLocation) {
                unregisterLayoutListener();
                return;
            }
            updatePosition(popupWidth, popupHeight, anchorView, yGravity, xGravity, xOffset, yOffset);
            unregisterLayoutListener();
        }
    };

    /**
     * Build step by step: create(), then the setters, then build(). Each setter writes to the
     * popup directly, and build() applies them by running init().
     */
    public static class Builder {
        private CustomPopupWindow popup;

        private Builder(Activity activity, View contentView) {
            popup = new CustomPopupWindow(activity);
            // Stores the activity so setWindowAlpha can dim its window.
            popup.context = activity;
            popup.contentView = contentView;
        }

        public static Builder create(Activity activity, View inflate) {
            return new Builder(activity, inflate);
        }

        public Builder setSize(int width, int height) {
            popup.popupWidth = width;
            popup.popupHeight = height;
            return this;
        }

        public Builder setAnimationStyle(int style) {
            popup.animationStyle = style;
            return this;
        }

        public Builder setAlpha(float alpha) {
            popup.alpha = alpha;
            return this;
        }

        public Builder setTouchDismiss(boolean cancelable) {
            popup.touchDismiss = cancelable;
            return this;
        }

        public CustomPopupWindow build() {
            popup.init();
            return popup;
        }
    }

    @Override
    public void dismiss() {
        // The fade back and listener removal run after the base dismiss, including a back-key
        // dismiss.
        super.dismiss();
        fadeOut();
        unregisterLayoutListener();
    }

    /**
     * Read only by setWindowAlpha; a non-Activity context makes dimming do nothing.
     */
    private Context context;

    private void fadeIn() {
        if (alpha >= 1) return;
        // Animates the host window from fully opaque down to alpha over 360 ms; fadeOut runs the
        // reverse.
        ValueAnimator animator = ValueAnimator.ofFloat(1.0F, alpha);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                setWindowAlpha(value);
            }
        });
        animator.setDuration(360);
        animator.start();
    }

    private void fadeOut() {
        if (alpha >= 1) return;
        ValueAnimator animator = ValueAnimator.ofFloat(alpha, 1.0F);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                setWindowAlpha(value);
            }
        });
        animator.setDuration(360);
        animator.start();
    }

    private void setWindowAlpha(float alpha) {
        if (context == null) return;
        if (context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = alpha;
            window.setAttributes(params);
        }
    }

}
