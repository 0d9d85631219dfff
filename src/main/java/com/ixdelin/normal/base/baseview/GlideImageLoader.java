/*
 * Image loader for the banner library: each page is a RoundImageView, so banner images get rounded
 * corners, and Glide loads the given path, whatever model Glide accepts, into that view using the
 * supplied context.
 */
package com.ixdelin.normal.base.baseview;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    /**
     * 加载图片
     */
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);

    }

    /**
     * 提供image实例
     */
    @Override
    public ImageView createImageView(Context context)
    {
        return new RoundImageView(context);
    }

}
