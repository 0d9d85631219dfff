/*
 * An image view that clips its drawing to a rectangle with rounded corners before the image itself
 * is drawn. The size is cached in onLayout and onDraw builds the clip path from it, so nothing is
 * clipped before the first layout.
 */
package com.ixdelin.normal.base.baseview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.ixdelin.normal.base.baseutile.DisplayUtil;

public class RoundImageView extends android.support.v7.widget.AppCompatImageView {

    //控件的宽高
    float viewWidth;
    float viewHeight;

    //半径
    private int radius;

    private Context context;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.radius = DisplayUtil.dipToPx(this.context, 4.0F);

        // Canvas.clipPath is not supported under hardware acceleration before API 18, so older
        // devices draw this view in software.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Skips clipping when either side is not larger than the radius; a 6px-high view with an
        // 8px radius draws unclipped.
        if (viewWidth > radius && viewHeight > radius) {
            // The path runs clockwise from the top edge, and each quadTo uses the corner point as
            // its control point, bending the outline over radius pixels along each edge.
            Path path = new Path();
            path.moveTo(radius, 0);
            path.lineTo(viewWidth - radius, 0);
            path.quadTo(viewWidth, 0, viewWidth, radius);//圆弧开始位置设置在此

            path.lineTo(viewWidth,viewHeight - radius);
            path.quadTo(viewWidth, viewHeight, viewWidth - radius, viewHeight);
            path.lineTo(radius, viewHeight);
            path.quadTo(0, viewHeight, 0, viewHeight - radius);
            path.lineTo(0, radius);
            path.quadTo(0, 0, radius, 0);

            canvas.clipPath(path);
        }

        super.onDraw(canvas);

    }
}
