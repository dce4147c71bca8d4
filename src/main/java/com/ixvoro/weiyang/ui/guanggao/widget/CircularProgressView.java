/*
 * Draws the ring in onDraw with two preset paints. setProgress clamps the value and invalidates;
 * each draw fits a square in the view, inset by half a stroke, then sweeps the arc in proportion
 * to progress.
 */
package com.ixvoro.weiyang.ui.guanggao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度：a grey ring with a coloured arc from 12 o'clock, clockwise, for a progress of 0 to
 * 100.
 */
public class CircularProgressView extends View {
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 3 dp in pixels, e.g. 9 px on a density-3 screen; both paints share it.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(stroke);
        backPaint.setColor(0x66FFFFFF);
        progPaint.setStyle(Paint.Style.STROKE);
        progPaint.setStrokeWidth(stroke);
        // Round caps reach past each arc end by half the stroke width.
        progPaint.setStrokeCap(Paint.Cap.ROUND);
        progPaint.setColor(0xFFE8383D);
    }

    public void setProgress(int progress) {
        // Clamped to 0 to 100, e.g. 150 becomes 100 and -5 becomes 0; invalidate schedules a
        // redraw with the new sweep.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the path, so insetting by half of it keeps the ring inside the
        // bounds.
        float half = backPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        // Centres a square on the shorter side: in a 200x100 view the square is 100 wide and
        // starts 50 from the left, then is inset by half a stroke.
        rect.set(half + (getWidth() - size) / 2, half + (getHeight() - size) / 2,
                (getWidth() + size) / 2 - half, (getHeight() + size) / 2 - half);
        canvas.drawArc(rect, 0, 360, false, backPaint);
        // Starts at -90 degrees, the top, and sweeps clockwise; dividing by 100f keeps fractions,
        // so progress 33 gives 118.8 degrees.
        canvas.drawArc(rect, -90, 360 * progress / 100f, false, progPaint);
    }
}
