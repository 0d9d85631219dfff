/*
 * Inflates a tab layout of icon, title and unread badge into this frame, reads the selected and
 * unselected icons, colors, title, position and optional animation from XML attributes, and shows
 * the unselected look until setselect is called. A click on the container is passed on as
 * onTabClick(index) to the hosting Context when that Context implements OnTabClickListener, so the
 * owning screen implements the interface rather than registering a listener. setselect swaps the
 * icon and title color and plays the animation on a change to selected, while setUnreadNotify
 * drives the badge.
 */
package com.ixdelin.normal.base.baseview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdelin.normal.base.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AsnTabButton extends FrameLayout {


    private ImageView iconView;
    private TextView titleView;
    private TextView unreadView;

    private Context context;

    /**
     * Value handed to onTabClick, read from the index attribute; it is 0 when the attribute is
     * absent, so tabs without it all report 0.
     */
    private int index;
    /**
     * Last state given to setselect, kept so the animation plays only on a change from unselected
     * to selected.
     */
    private boolean selected = false;
    private int selectDrawableId;
    private int unselectDrawableId;
    private String description;
    private int selectColor;
    private int unselectColor;
    private int tabPosition;
    private int animId;
    private Animation animation;

    public AsnTabButton(Context context) {
        this(context, null);
    }

    public AsnTabButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 自定义控件创建控件
     */
    public AsnTabButton(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the inflated layout to this view (attachToRoot is true), so the findViewById
        // calls below resolve its children.
        inflater.inflate(R.layout.view_tab_button, this, true);
        iconView = findViewById(R.id.tab_btn_default);
        titleView = findViewById(R.id.tab_btn_title);
        unreadView = findViewById(R.id.tab_unread_notify);
        RelativeLayout rlContainer = findViewById(R.id.tab_btn_container);

        //获取attrs的属性
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AsnTabButton, defStyleAttr, 0);
        selectDrawableId = array.getResourceId(R.styleable.AsnTabButton_selectdrawable, 0);
        unselectDrawableId = array.getResourceId(R.styleable.AsnTabButton_unselectdrawable, 0);
        index = array.getInteger(R.styleable.AsnTabButton_index, 0);
        description = array.getString(R.styleable.AsnTabButton_description);
        selectColor = array.getColor(R.styleable.AsnTabButton_selectcolor, 0);
        unselectColor = array.getColor(R.styleable.AsnTabButton_unselectcolor, 0);
        animId = array.getResourceId(R.styleable.AsnTabButton_anim, 0);
        // Resource ids are positive, so 0 means the anim attribute was not set and animation stays
        // null, which setselect checks before using it.
        if (animId > 0)
            animation = AnimationUtils.loadAnimation(this.context, animId);
        array.recycle();

        // Starts in the unselected look, matching the selected field's initial false.
        iconView.setImageResource(unselectDrawableId);
        titleView.setText(description);

        rlContainer.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Only a Context that implements OnTabClickListener, such as the Activity the view
                // was inflated in, is told of the click; otherwise the click only reaches the
                // tracking call.
                if (context instanceof OnTabClickListener) {
                    ((OnTabClickListener) context).onTabClick(index);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * 选中状态/非选中状态
     */
    public void setselect(boolean isSelect) {
        if (isSelect) {
            // Calling setselect(true) twice does not restart the animation, because selected is
            // already true on the second call.
            if (!this.selected && animation != null)
                iconView.startAnimation(animation);

            iconView.setImageResource(selectDrawableId);
            titleView.setTextColor(selectColor);
        } else {
            // Cancelling on deselect stops an animation still running when another tab becomes
            // selected.
            if (animation != null)
                animation.cancel();

            iconView.setImageResource(unselectDrawableId);
            titleView.setTextColor(unselectColor);
        }
        this.selected = isSelect;
    }


    public void setUnreadNotify(int count) {
        // 0 hides the badge, 1 to 99 show the number (7 shows "7"), and anything above 99 (150)
        // shows "99+"; negative counts fall into the last branch and show as their text.
        if (count == 0) {
            unreadView.setVisibility(View.GONE);
        } else if (count > 99) {
            unreadView.setText("99+");
            unreadView.setVisibility(View.VISIBLE);
            unreadView.setBackgroundResource(R.drawable.shape_index);
        } else {
            unreadView.setText(count + "");
            unreadView.setVisibility(View.VISIBLE);
            unreadView.setBackgroundResource(R.drawable.shape_index);
        }
    }

    public String getTabName() {
        // Trims the title text, so a description with surrounding spaces yields its visible name.
        return titleView.getText().toString().trim();
    }


    public interface OnTabClickListener {
        void onTabClick(int index);
    }
}
