// Stand-in for the swipetoloadlayout library's SwipeLoadMoreTrigger; a replacement written for this project.
package com.aspsine.swipetoloadlayout;

/**
 * Implemented by a load-more footer; called when the load-more starts.
 */
public interface SwipeLoadMoreTrigger {
    void onLoadMore();
}
