package com.ixvoro.weiyang.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 跑马灯：the text runs from the right edge to the left, then starts again. init must be called
 * (again after each new text) before startScroll; stopScroll freezes it.
 */
public class MarqueeTextView extends TextView {
    private float textLength = 0f;
    private float viewWidth = 0f;
    private float step = 0f;
    private boolean isStarting = false;
    private Paint paint;
    private String text = "";

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Measures the current text against the screen width; the run starts just off the right edge.
     */
    public void init(WindowManager windowManager) {
        paint = getPaint();
        paint.setColor(getCurrentTextColor());
        text = getText().toString();
        textLength = paint.measureText(text);
        // Before layout the view has no width yet; the screen width stands in until it has.
        viewWidth = windowManager.getDefaultDisplay().getWidth();
        step = 0f;
    }

    public void startScroll() {
        isStarting = true;
        invalidate();
    }

    public void stopScroll() {
        isStarting = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (paint == null) {
            super.onDraw(canvas);
            return;
        }
        if (getWidth() > 0) {
            viewWidth = getWidth();
        }
        // Baseline centred in the view's height.
        float y = (getHeight() - paint.descent() - paint.ascent()) / 2;
        canvas.drawText(text, viewWidth - step, y, paint);
        if (!isStarting) {
            return;
        }
        step += 1.5f;
        // Once the whole text has left on the left, it comes back in from the right.
        if (step > viewWidth + textLength) {
            step = 0f;
        }
        postInvalidateDelayed(16);
    }
}
