// Stand-in for com.youth.banner.Banner (an auto-rotating image banner); a replacement written for
// this project.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one page per image, one at a time, and moves to the next page every few seconds while
 * attached. start() builds the pages from the images with the image loader.
 */
public class Banner extends FrameLayout {

    private static final long ROTATE_DELAY_MS = 3000;

    private final List<Object> images = new ArrayList<>();
    private final List<ImageView> pages = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener onBannerListener;
    private int currentItem;

    private final Runnable rotateTask = new Runnable() {
        @Override
        public void run() {
            showPage((currentItem + 1) % pages.size());
            scheduleRotation();
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        images.clear();
        if (imageUrls != null) {
            images.addAll(imageUrls);
        }
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.onBannerListener = listener;
        return this;
    }

    public Banner start() {
        removeCallbacks(rotateTask);
        removeAllViews();
        pages.clear();
        if (imageLoader == null) {
            return this;
        }
        for (int i = 0; i < images.size(); i++) {
            final int position = i;
            ImageView page = imageLoader.createImageView(getContext());
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBannerListener != null) {
                        onBannerListener.OnBannerClick(position);
                    }
                }
            });
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            imageLoader.displayImage(getContext(), images.get(i), page);
            pages.add(page);
        }
        showPage(0);
        scheduleRotation();
        return this;
    }

    /**
     * Pages are switched only by changing their visibility, so there is no swiping between pages
     * and no indicator. The library's Banner pages with a ViewPager, which the user can swipe.
     */
    private void showPage(int index) {
        currentItem = index;
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
    }

    private void scheduleRotation() {
        removeCallbacks(rotateTask);
        if (pages.size() > 1) {
            postDelayed(rotateTask, ROTATE_DELAY_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleRotation();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(rotateTask);
        super.onDetachedFromWindow();
    }
}
