/*
 * An edit text that shows a clear icon in its right compound-drawable slot while it is focused and
 * holds text, and empties itself when a touch is released over that icon. The view listens to its
 * own focus and text changes to keep the icon in step, and an optional OnDeleteClickListener is
 * told just before the text is cleared. A static shake animation is also offered for flagging
 * input.
 */
package com.ixdelin.normal.base.baseview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import com.ixdelin.normal.base.R;

public class ClearEditText extends android.support.v7.widget.AppCompatEditText implements
        TextWatcher, View.OnFocusChangeListener {

    private Drawable clearDrawable;
    /**
     * Mirror of the focus state kept by onFocusChange, so text changes show the icon only while
     * the field is focused.
     */
    private boolean focused;
    private OnDeleteClickListener deleteListener;
    private Context context;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
        this.context = context;
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // Index 2 is the right drawable, so an icon given in XML as the right drawable is reused;
        // otherwise the bundled delete mipmap is used.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null)
            clearDrawable = getResources().getDrawable(R.mipmap.delete);

        // setCompoundDrawables uses the drawable's own bounds, so they are set once here to the
        // intrinsic size.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // 判断抬起事件发生在删除按钮范围内
            if (getCompoundDrawables()[2] != null) {
                // The icon area lies between the total right padding and the plain right padding:
                // with width 600, paddingRight 20 and totalPaddingRight 80, a release at x 550
                // clears the text and one at x 590 does not.
                boolean isInnerWidth = event.getX() > (getWidth() - getTotalPaddingRight())
                        && (event.getX() < (getWidth() - getPaddingRight()));
                if (isInnerWidth) {
                    if (deleteListener != null) {
                        deleteListener.onDelete();
                    }
                    // Clearing fires onTextChanged with empty text, which hides the icon, and the
                    // event still goes on to super for normal cursor handling.
                    setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.focused = hasFocus;
        if (hasFocus) {
            // On gaining focus the icon follows the current text; on losing focus it is hidden
            // whatever the text.
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 设置清除图标的显示与隐藏
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearDrawable : null;
        // Keeps the left, top and bottom drawables and swaps only the right slot, whose presence
        // is what onTouchEvent tests.
        setCompoundDrawables(
                getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                right, getCompoundDrawables()[3]);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (focused)
            setClearIconVisible(s.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * 设置清除图标
     */
    public void setClearIcon(int resId, int left, int top, int right, int bottom) {
        // The caller supplies the bounds, and the icon is shown at once regardless of text; later
        // focus or text changes hide or show it as usual.
        clearDrawable = getResources().getDrawable(resId);
        clearDrawable.setBounds(left, top, right, bottom);

        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                clearDrawable, getCompoundDrawables()[3]);
    }

    public void startShake() {
        this.setAnimation(ClearEditText.createShakeAnimation(5));
    }

    /**
     * 晃动动画
     */
    public static Animation createShakeAnimation(int counts) {
        // Moves 10 pixels along x, and the CycleInterpolator repeats the move counts times over
        // 1000 ms, so startShake gives five swings in one second.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public interface OnDeleteClickListener {
        void onDelete();
    }
}
