/*
 * A header for SwipeToLoadLayout's pull-to-refresh gesture: while dragging it hides the progress
 * bar and shows a pull or release hint, and once refreshing starts it shows the updating text with
 * a progress bar. Its views are looked up in onFinishInflate from children with the ids tvLoadMore
 * and progressbar.
 */
package com.ixdelin.normal.base.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeRefreshTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;
import com.ixdelin.normal.base.R;

public class RefreshHeaderView extends RelativeLayout implements SwipeRefreshTrigger, SwipeTrigger {

    private TextView tipView;
    private ProgressBar progressBar;


    /**
     * Downward drag distance in pixels at which the hint switches to the release prompt.
     */
    private int headerHeight = getResources().getDimensionPixelOffset(R.dimen.refresh_header_height);

    public RefreshHeaderView(Context context) {
        this(context, null);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tipView = findViewById(R.id.tvLoadMore);
        progressBar = findViewById(R.id.progressbar);
    }

    @Override
    public void onRefresh() {
        tipView.setText("更新中...");
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPrepare() {
        // Hides a progress bar left from the previous refresh when a new gesture begins.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onMove(int offset, boolean complete, boolean automatic) {

        if (!complete) {
            progressBar.setVisibility(View.GONE);

            // Downward drags arrive as positive offsets: with a headerHeight of 80px, offset 90
            // shows the release prompt and offset 50 the pull prompt.
            if (offset >= headerHeight) {
                tipView.setText("释放更新");
            } else if (offset < headerHeight) {
                tipView.setText("下拉更新");
            }

        }
    }
}
