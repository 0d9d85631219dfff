/*
 * A footer for SwipeToLoadLayout's load-more gesture that shows a pull or release hint while the
 * user drags up, then a loading text with a progress bar once loading starts, and hides the bar on
 * completion. Its text and progress views are looked up in onFinishInflate, so it has to be
 * inflated from a layout holding children with the ids tvLoadMore and progressbar.
 */
package com.ixdelin.normal.base.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeLoadMoreTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;
import com.ixdelin.normal.base.R;

public class ClassicLoadMoreFooterView extends RelativeLayout implements SwipeLoadMoreTrigger, SwipeTrigger {

    private TextView tipView;
    private ProgressBar progressBar;


    /**
     * Drag distance in pixels at which the hint switches to the release prompt; as a field
     * initializer it runs after the super constructor, when resources are available.
     */
    private int footerHeight = getResources().getDimensionPixelOffset(R.dimen.refresh_footer_height);

    public ClassicLoadMoreFooterView(Context context) {
        this(context, null);
    }

    public ClassicLoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicLoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tipView = findViewById(R.id.tvLoadMore);
        progressBar = findViewById(R.id.progressbar);
    }

    @Override
    public void onMove(int offset, boolean complete, boolean automatic) {
        if (!complete) {
            progressBar.setVisibility(View.GONE);
            // Upward drags arrive as negative offsets, hence the negation: with a footerHeight of
            // 60px, offset -75 gives 75 and the release prompt, while -40 gives 40 and the pull
            // prompt.
            if (-offset >= footerHeight) {
                tipView.setText("释放加载更多");
            } else if (-offset < footerHeight) {
                tipView.setText("上拉加载更多");
            }
        }
    }

    @Override
    public void onLoadMore() {
        tipView.setText("加载中...");
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onComplete() {
        // Hides only the progress bar; the loading text stays until the next onMove rewrites it.
        progressBar.setVisibility(GONE);
    }

    @Override
    public void onReset() {

    }
}
