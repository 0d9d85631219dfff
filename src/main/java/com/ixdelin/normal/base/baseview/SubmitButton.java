/*
 * A button that switches between a satisfied and an unsatisfied background according to the views
 * handed to watchViews: each watched CheckBox must be checked and each other TextView, EditText
 * included, must hold non-blank text. watchViews sets the state once and then attaches a listener
 * to each view, and each listener judges its own view from the new value and the rest through
 * isSatisfiedExcept. Clickability is toggled only when forceclick is set; otherwise only the
 * background changes.
 */
package com.ixdelin.normal.base.baseview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdelin.normal.base.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SubmitButton extends android.support.v7.widget.AppCompatButton {

    /**
     * Backgrounds used when the XML gives no satifyCondition or unsatifyCondition attribute.
     */
    private static final int CAN_SUBMIT_BACKGROUND = R.drawable.can_sumbit;
    private static final int CANT_SUBMIT_BACKGROUND = R.drawable.cant_sumbit;

    private int satisfiedBackground;
    private int unsatisfiedBackground;
    /**
     * When false, enableSubmit and disableSubmit leave clickability untouched, so the button stays
     * clickable even in its unsatisfied look.
     */
    private boolean forceClick = false;

    public SubmitButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SubmitButton, defStyleAttr, 0);
        satisfiedBackground = typedArray.getResourceId(R.styleable.SubmitButton_satifyCondition, CAN_SUBMIT_BACKGROUND);
        unsatisfiedBackground = typedArray.getResourceId(R.styleable.SubmitButton_unsatifyCondition, CANT_SUBMIT_BACKGROUND);
        forceClick = typedArray.getBoolean(R.styleable.SubmitButton_forceclick,false);
        // Starts with the unsatisfied background until watchViews checks the views.
        setBackgroundResource(unsatisfiedBackground);

        typedArray.recycle();
    }

    public SubmitButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public void enableSubmit() {

        if (forceClick)
            setClickable(true);

        setBackgroundResource(satisfiedBackground);
    }

    private void disableSubmit() {
        if (forceClick)
            setClickable(false);

        setBackgroundResource(unsatisfiedBackground);
    }

    /**
     * 观察View变化
     */
    public void watchViews(final View... views) {
        // -1 matches no index, so every view is checked for the initial state; an empty array
        // counts as satisfied.
        if (isSatisfiedExcept(-1, views))
            enableSubmit();
        else
            disableSubmit();

        for (int k = 0; k < views.length; k++) {
            View view = views[k];
            // Branch order matters: EditText and CheckBox both extend TextView, so they must be
            // matched before the plain TextView branch.
            if (view instanceof EditText) {
                // Position of this view, so its listener can skip it in isSatisfiedExcept and
                // judge it from the new value instead.
                final int finalK = k;
                ((EditText) view).addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The changed field is trimmed, as isSatisfiedExcept trims the others.
                        if (s.toString().trim().length() > 0 && isSatisfiedExcept(finalK, views))
                            enableSubmit();
                        else
                            disableSubmit();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });

            } else if (view instanceof CheckBox) {
                final int finalK = k;
                ((CheckBox) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked && isSatisfiedExcept(finalK, views))
                            enableSubmit();
                        else
                            disableSubmit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                    }
                });
            } else if (view instanceof TextView) {
                final int finalK = k;
                ((TextView) view).addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // With views {name field, terms box}, typing into the name field enables
                        // the button only if the terms box is already checked.
                        if (s.length() > 0 && isSatisfiedExcept(finalK, views))
                            enableSubmit();
                        else
                            disableSubmit();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            }
        }
    }

    /**
     * True when every view except the one at index meets its rule; views that are neither CheckBox
     * nor TextView are not checked.
     */
    private boolean isSatisfiedExcept(int index, View[] views) {
        for (int i = 0; i < views.length; i++) {
            if (i == index)
                continue;

            View view = views[i];
            // CheckBox is tested first because it is also a TextView, whose label text would
            // otherwise be judged instead of its checked state.
            if (view instanceof CheckBox) {
                if (!((CheckBox) view).isChecked())
                    return false;
            } else if (view instanceof TextView) {
                // Trimming means text made only of spaces counts as empty.
                if (TextUtils.isEmpty(((TextView) view).getText().toString().trim()))
                    return false;
            }
        }
        return true;
    }
}
