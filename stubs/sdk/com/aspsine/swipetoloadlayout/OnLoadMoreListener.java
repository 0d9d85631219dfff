// Stand-in for the swipetoloadlayout library's OnLoadMoreListener; a replacement written for this project.
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
