/*
 * Clips a RelativeLayout, background and children alike, to a rounded rectangle. The constructor
 * reads the corner radius, onSizeChanged rebuilds the clip path for the current size, and draw
 * wraps the whole normal drawing pass in that clip.
 */
package com.ixvoro.weiyang.view.rcrelativelayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ixvoro.weiyang.R;

/**
 * 圆角布局：a RelativeLayout whose background and children are clipped to rounded corners
 * (app:round_corner, 8dp when not set).
 */
public class RCRelativeLayout extends RelativeLayout {
    private final Path clipPath = new Path();
    private float radius;

    public RCRelativeLayout(Context context) {
        this(context, null);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RCRelativeLayout);
        // The default is 8dp converted to pixels, e.g. 24px at density 3.
        radius = a.getDimension(R.styleable.RCRelativeLayout_round_corner, 8 * getResources().getDisplayMetrics().density);
        a.recycle();
        // draw() must run (not only dispatchDraw) so the background is clipped too.
        setWillNotDraw(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The path is reset first so the old outline does not stay in it next to the new one.
        clipPath.reset();
        clipPath.addRoundRect(new RectF(0, 0, w, h), radius, radius, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        // Restoring to the saved count removes the clip, so views drawn after this one are not
        // clipped.
        canvas.restoreToCount(save);
    }
}
