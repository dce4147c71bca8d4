/*
 * Clips an image view to a circle: onSizeChanged rebuilds the circular path on each size change,
 * and onDraw clips the canvas to it before the normal image drawing.
 */
package com.ixvoro.weiyang.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：an ImageView drawn inside a circle. The picture is centre-cropped to fill it.
 */
public class AvatarView extends ImageView {
    private final Path clipPath = new Path();

    public AvatarView(Context context) {
        this(context, null);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        // The circle is centred and fits the shorter side, so a 120×80 view gets radius 40 at (60,
        // 40).
        clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        // Restoring the saved state keeps the clip off anything drawn after this view.
        canvas.restoreToCount(save);
    }
}
