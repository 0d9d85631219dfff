/*
 * Finds a top bar's views by ID inside a root view, either a fragment's view or an activity's
 * window decor view, and lets callers fill or hide the title, the left and right icons and texts,
 * and the buttons. Each constructor calls bindViews, which caches every view and makes the left
 * button finish the host activity; the setters then act on those cached references. Most setters
 * use their view without a null check, so the layout must contain the matching ID first; the two
 * setTitle overloads are the exception. Clicks handled by the holder are also reported to the
 * Sensors Data auto-track helper.
 */
package com.ixdelin.normal.base.baseview;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdelin.normal.base.R;
import com.ixdelin.normal.base.baseui.BaseActivity;
import com.ixdelin.normal.base.baseui.BaseFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TopBarHolder implements OnClickListener {
	/**
	 * The view the lookups ran in; setRootView swaps only this reference and does not look the
	 * views up again.
	 */
	private View rootView;
	/**
	 * Used to finish the screen on a left-button click and to resolve color resources in the
	 * right-text setters.
	 */
	private BaseActivity activity;
	private LinearLayout topBar;
	private ImageView leftIcon;
	private TextView leftText;
	private ImageView rightIcon;
	private ImageView rightIcon2;
	private View leftButton;
	private View rightButton;
	private View rightButton2;
	private TextView title;
	private TextView rightText;

	/**
	 * A null view leaves every field null, so later setters would throw. The fragment's host
	 * activity must be a BaseActivity or the cast fails.
	 */
	public TopBarHolder(View view, BaseFragment fragment) {
		if (view != null) {
			rootView = view;
			activity = (BaseActivity) fragment.getActivity();
			bindViews(view);
		}

	}

	/**
	 * The decor view spans the whole window, so the IDs are searched across the activity's full
	 * layout.
	 */
	public TopBarHolder(BaseActivity activity) {
		View view = activity.getWindow().getDecorView();
		if (view != null) {
			rootView = view;
			this.activity = activity;
			bindViews(view);
		}

	}

	/**
	 * findViewById gives null for an ID missing from the layout, and only leftButton is checked
	 * for that. This can be called again to rebind to another view, but rootView keeps its old
	 * value.
	 */
	public void bindViews(View view) {
		if (view != null) {
			leftIcon = view.findViewById(R.id.ivLeft);
			leftText = view.findViewById(R.id.tvLeft);
			rightIcon = view.findViewById(R.id.ivRight);
			rightIcon2 = view.findViewById(R.id.ivRight2);
			topBar = view.findViewById(R.id.topbar);

			leftButton = view.findViewById(R.id.btLeft);
			rightButton = view.findViewById(R.id.btRight);
			rightButton2 = view.findViewById(R.id.btRight2);
			title = view.findViewById(R.id.tvTitle);
			rightText = view.findViewById(R.id.tvRight);
			if (leftButton != null) {
				// Registering the holder itself gives the left button its default finish-and-track
				// behaviour.
				leftButton.setOnClickListener(this);
			}
		}
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View view) {
		// Only the left button is routed here by the holder; the other buttons get the listeners
		// passed to their setters.
		if (view == leftButton) {
			if (activity != null)
				activity.finish();
		}
		// Runs after the finish check, so the left button's click is reported too.
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

	public void setLeftIcon(int resId) {
		leftIcon.setImageResource(resId);
		leftIcon.setVisibility(View.VISIBLE);
	}

	public LinearLayout getTopBar() {
		return topBar;
	}

	public void setLeftText(String text, OnClickListener listener) {
		leftText.setVisibility(View.VISIBLE);
		leftText.setText(text);
		leftText.setOnClickListener(listener);
	}

	public TextView getLeftText() {
		return leftText;
	}

	public ImageView getLeftIcon() {
		return leftIcon;
	}

	public void hideLeftText() {
		leftText.setVisibility(View.GONE);
	}

	public View getRightButton() {
		return rightButton;
	}

	public void hideLeftIcon() {
		leftIcon.setVisibility(View.GONE);
	}

	public void setRightTextColor(String text, int color) {
		rightText.setVisibility(View.VISIBLE);
		// color is a color resource ID resolved through the activity's resources, so activity must
		// be non-null.
		rightText.setTextColor(activity.getResources().getColor(color));
		rightText.setText(text);
	}

	public void setRightTextListener(String text, OnClickListener listener) {
		rightText.setVisibility(View.VISIBLE);
		rightText.setText(text);
		rightText.setOnClickListener(listener);
	}

	public void setRightText(String text, int color, OnClickListener listener) {
		rightText.setVisibility(View.VISIBLE);
		rightText.setText(text);
		rightText.setTextColor(activity.getResources().getColor(color));
		rightText.setOnClickListener(listener);
	}

	public void setRightTextBackground(int drawableResId) {
		rightText.setBackgroundResource(drawableResId);
	}

	public void setRightText(String text) {
		rightText.setVisibility(View.VISIBLE);
		rightText.setText(text);
	}

	public void hideRightText() {
		rightText.setVisibility(View.GONE);
	}

	public void setRightIcon(int resId) {
		rightIcon.setImageResource(resId);
		rightIcon.setVisibility(View.VISIBLE);
	}

	/**
	 * Makes the tappable right-button container visible, which setRightIcon alone does not do.
	 */
	public void setRightButtonListener(OnClickListener listener) {
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(listener);
	}

	/**
	 * Sets the icon first and then shows and wires the container, so both the image and its touch
	 * area become visible.
	 */
	public void setRightIconWithListener(int resId, OnClickListener listener) {
		setRightIcon(resId);
		setRightButtonListener(listener);
	}

	public void setRightIcon2(int resId, OnClickListener listener) {
		rightIcon2.setVisibility(View.VISIBLE);
		rightIcon2.setImageResource(resId);
		rightButton2.setOnClickListener(listener);
		rightButton2.setVisibility(View.VISIBLE);
	}

	public void setTopBarBackground(int resId) {
		topBar.setBackgroundResource(resId);
	}

	public void hideRightIcon2() {
		rightIcon2.setVisibility(View.GONE);
		// Hides the icon and clears the listener; rightButton2's visibility is left unchanged.
		rightButton2.setOnClickListener(null);
	}

	public void setTitle(String text) {
		if (title != null) {
			title.setVisibility(View.VISIBLE);
			title.setText(text);
		}
	}

	public void setTitle(int resId) {
		if (title != null) {
			title.setVisibility(View.VISIBLE);
			title.setText(resId);
		}
	}

	/**
	 * Unlike the setTitle overloads, this has no null check on title.
	 */
	public void setTitleMaxEms(int maxEms) {
		title.setMaxEms(maxEms);
	}

	public View getRootView() {
		return rootView;
	}

	public TopBarHolder setRootView(View rootView) {
		this.rootView = rootView;
		return this;
	}

	public BaseActivity getActivity() {
		return activity;
	}

	public TopBarHolder setActivity(BaseActivity activity) {
		this.activity = activity;
		return this;
	}

	public View getLeftButton() {
		return leftButton;
	}

	/**
	 * Replaces the holder's own listener, so the default finish and click tracking no longer run
	 * for this button.
	 */
	public void setLeftButtonListener(OnClickListener listener) {
		leftButton.setOnClickListener(listener);
	}

	/**
	 * Swaps only the cached reference; later left-icon setters act on the new view.
	 */
	public TopBarHolder setLeftIconView(ImageView leftIcon) {
		this.leftIcon = leftIcon;
		return this;
	}

	public ImageView getRightIcon() {
		return rightIcon;
	}

	public TopBarHolder setRightIconView(ImageView rightIcon) {
		this.rightIcon = rightIcon;
		return this;
	}

	public TextView getRightText() {
		// Reading the right text also makes it visible.
		rightText.setVisibility(View.VISIBLE);
		return rightText;
	}

	public TopBarHolder setRightTextWithListener(int resId, OnClickListener listener) {
		rightText.setVisibility(View.VISIBLE);
		rightText.setText(resId);
		rightText.setOnClickListener(listener);
		return this;
	}

	public TextView getTitleText() {
		return title;
	}

	public TopBarHolder setTitleText(TextView title) {
		this.title = title;
		return this;
	}
}
