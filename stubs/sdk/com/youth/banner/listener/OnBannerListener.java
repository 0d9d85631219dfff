// Stand-in for the com.youth.banner library's OnBannerListener; a replacement written for this project.
package com.youth.banner.listener;

public interface OnBannerListener {
    /** Called with the position of the page that was tapped. */
    void OnBannerClick(int position);
}
