package com.ixdelin.normal.base.baseutile;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideHelper {

    /**
     * Loads the image at url into imageView; the request follows the context's lifecycle.
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
