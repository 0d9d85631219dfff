/*
 * A text view whose marquee scrolling is switched by a flag instead of by real focus. A TextView
 * runs its marquee only while it reports focus, so isFocused returns the flag and both focus
 * callbacks hand the flag to super in place of the real state; gaining or losing actual focus
 * therefore neither starts nor stops the scroll.
 */
package com.ixdelin.normal.base.baseview;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * 跑马灯字体
 */
public class MarqueeTextView extends android.support.v7.widget.AppCompatTextView {

    private boolean marqueeEnabled = false;

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置是否开启跑马灯
     */
    public void setMarqueeEnable(boolean enable) {
        if (marqueeEnabled != enable) {
            this.marqueeEnabled = enable;
            if (enable)
                setEllipsize(TextUtils.TruncateAt.MARQUEE);
            else
                setEllipsize(TextUtils.TruncateAt.END);
            // Pushes the new state through the window-focus path so the marquee starts or stops
            // right away rather than at the next focus event.
            onWindowFocusChanged(enable);
        }
    }

    public boolean isMarqueeEnabled() {
        return marqueeEnabled;
    }

    @Override
    public boolean isFocused() {
        return marqueeEnabled;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect) {
        super.onFocusChanged(marqueeEnabled, direction, previouslyFocusedRect);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(marqueeEnabled);
    }
}
