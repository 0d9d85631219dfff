// Stand-in for the swipetoloadlayout library's SwipeRefreshTrigger; a replacement written for this project.
package com.aspsine.swipetoloadlayout;

/**
 * Implemented by a refresh header; called when the refresh starts.
 */
public interface SwipeRefreshTrigger {
    void onRefresh();
}
