// Stand-in for com.aspsine.swipetoloadlayout.SwipeToLoadLayout (pull down to refresh, pull up to
// load more); a replacement written for this project.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Holds a header (id swipe_refresh_header), the target (id swipe_target) and a footer (id
 * swipe_load_more_footer). The header sits above the target and the footer below it; both slide in
 * by the drag distance. Releasing past the header's (footer's) height starts a refresh (load-more);
 * setRefreshing(false) / setLoadingMore(false) complete it and move everything back.
 */
public class SwipeToLoadLayout extends ViewGroup {

    private static final int STATUS_IDLE = 0;
    private static final int STATUS_SWIPING_REFRESH = 1;
    private static final int STATUS_SWIPING_LOAD_MORE = 2;
    private static final int STATUS_REFRESHING = 3;
    private static final int STATUS_LOADING_MORE = 4;

    /** Used for a header or footer that does not follow the swipe. */
    private static final SwipeTrigger NO_TRIGGER = new SwipeTrigger() {
        public void onMove(int yScrolled, boolean isComplete, boolean automatic) { }
        public void onPrepare() { }
        public void onRelease() { }
        public void onComplete() { }
        public void onReset() { }
    };

    private final int touchSlop;
    private View headerView;
    private View targetView;
    private View footerView;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean refreshEnabled = true;
    private int status = STATUS_IDLE;
    /** Vertical shift of the target: positive shows the header, negative shows the footer. */
    private int offset;
    private float downY;
    /** True while the current refresh / load-more was started from code rather than a drag. */
    private boolean automatic;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headerView = findChild("swipe_refresh_header");
        targetView = findChild("swipe_target");
        footerView = findChild("swipe_load_more_footer");
    }

    private View findChild(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    public void setRefreshHeaderView(View view) {
        headerView = replaceChild(headerView, view);
    }

    public void setLoadMoreFooterView(View view) {
        footerView = replaceChild(footerView, view);
    }

    private View replaceChild(View old, View view) {
        if (old != null && old != view && old.getParent() == this) {
            removeView(old);
        }
        if (view != null && view.getParent() != this) {
            addView(view);
        }
        return view;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    /** When false, pulling down no longer starts a refresh. */
    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing && status == STATUS_IDLE) {
            automatic = true;
            trigger(headerView).onPrepare();
            moveTo(height(headerView), headerView, false);
            startRefresh();
        } else if (!refreshing && status == STATUS_REFRESHING) {
            finish(headerView, true);
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore && status == STATUS_IDLE) {
            automatic = true;
            trigger(footerView).onPrepare();
            moveTo(-height(footerView), footerView, false);
            startLoadMore();
        } else if (!loadingMore && status == STATUS_LOADING_MORE) {
            finish(footerView, true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        if (targetView != null) {
            targetView.measure(widthSpec,
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
        // Header and footer take the height their layout params ask for (wrap or fixed).
        int freeHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (headerView != null) {
            measureChild(headerView, widthSpec, freeHeight);
        }
        if (footerView != null) {
            measureChild(footerView, widthSpec, freeHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
    }

    private void layoutChildren() {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (headerView != null) {
            headerView.layout(0, offset - height(headerView), width, offset);
        }
        if (targetView != null) {
            targetView.layout(0, offset, width, offset + height);
        }
        if (footerView != null) {
            footerView.layout(0, height + offset, width, height + offset + height(footerView));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        handleTouch(ev);
        return status == STATUS_SWIPING_REFRESH || status == STATUS_SWIPING_LOAD_MORE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handleTouch(ev);
        return true;
    }

    private void handleTouch(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (action == MotionEvent.ACTION_MOVE) {
            drag(ev.getY() - downY);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            release();
        }
    }

    private void drag(float dy) {
        if (status == STATUS_IDLE && targetView != null) {
            if (dy > touchSlop && refreshEnabled && headerView != null
                    && !targetView.canScrollVertically(-1)) {
                status = STATUS_SWIPING_REFRESH;
                automatic = false;
                trigger(headerView).onPrepare();
            } else if (dy < -touchSlop && footerView != null
                    && !targetView.canScrollVertically(1)) {
                status = STATUS_SWIPING_LOAD_MORE;
                automatic = false;
                trigger(footerView).onPrepare();
            }
        }
        if (status == STATUS_SWIPING_REFRESH) {
            moveTo(Math.max(0, (int) dy), headerView, false);
        } else if (status == STATUS_SWIPING_LOAD_MORE) {
            moveTo(Math.min(0, (int) dy), footerView, false);
        }
    }

    private void release() {
        if (status == STATUS_SWIPING_REFRESH) {
            if (offset >= height(headerView)) {
                moveTo(height(headerView), headerView, false);
                startRefresh();
            } else {
                finish(headerView, false);
            }
        } else if (status == STATUS_SWIPING_LOAD_MORE) {
            if (-offset >= height(footerView)) {
                moveTo(-height(footerView), footerView, false);
                startLoadMore();
            } else {
                finish(footerView, false);
            }
        }
    }

    private void startRefresh() {
        status = STATUS_REFRESHING;
        trigger(headerView).onRelease();
        if (headerView instanceof SwipeRefreshTrigger) {
            ((SwipeRefreshTrigger) headerView).onRefresh();
        }
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    private void startLoadMore() {
        status = STATUS_LOADING_MORE;
        trigger(footerView).onRelease();
        if (footerView instanceof SwipeLoadMoreTrigger) {
            ((SwipeLoadMoreTrigger) footerView).onLoadMore();
        }
        if (onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore();
        }
    }

    /** Moves back to rest; complete tells a finished refresh / load-more from a short pull. */
    private void finish(View view, boolean complete) {
        status = STATUS_IDLE;
        if (complete) {
            trigger(view).onComplete();
        }
        moveTo(0, view, complete);
        trigger(view).onReset();
        automatic = false;
    }

    /**
     * Sets the offset and lays the children out at once, so every move in this stub is instant,
     * whereas the library scrolls the views to the new offset with an animation over a set
     * duration.
     */
    private void moveTo(int newOffset, View view, boolean complete) {
        offset = newOffset;
        layoutChildren();
        trigger(view).onMove(newOffset, complete, automatic);
    }

    private static SwipeTrigger trigger(View view) {
        return view instanceof SwipeTrigger ? (SwipeTrigger) view : NO_TRIGGER;
    }

    private static int height(View view) {
        return view == null ? 0 : view.getMeasuredHeight();
    }
}
