// Stand-in for the swipetoloadlayout library's OnRefreshListener; a replacement written for this project.
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
