// Stand-in for the UMeng share SDK's UMImage; a replacement written for this project.
package com.umeng.socialize.media;

import android.content.Context;

/**
 * An image to share, given by its url.
 */
public class UMImage {

    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "UMImage(" + url + ")";
    }
}
