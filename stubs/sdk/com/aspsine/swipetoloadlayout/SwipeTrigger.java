// Stand-in for the swipetoloadlayout library's SwipeTrigger; a replacement written for this project.
package com.aspsine.swipetoloadlayout;

/**
 * Implemented by a header or footer to follow a swipe: onPrepare when a drag starts, onMove for
 * every offset change (negative offsets for the footer), onRelease when released past its height,
 * onComplete when the refresh / load-more is done and onReset once it is back at rest.
 */
public interface SwipeTrigger {
    void onMove(int yScrolled, boolean isComplete, boolean automatic);

    void onPrepare();

    void onRelease();

    void onComplete();

    void onReset();
}
