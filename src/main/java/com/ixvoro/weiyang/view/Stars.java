/*
 * Renders a five-star score and, unless noOnclick(true) is set, lets a touch pick one. starSize
 * derives one star's side from the current width and height, and onDraw and onTouchEvent both use
 * it with the same 4dp gap, so a touch's x maps onto the star drawn at that spot. onDraw paints
 * each star grey, then clips to the scored fraction of that star and paints it again in the "on"
 * colour. buildStar refills the single shared Path just before each star is drawn.
 */
package com.ixvoro.weiyang.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 五星评分：five stars drawn side by side. setStarMark shows a score (fractions fill part of a
 * star); a touch sets a whole score from 1 to 5 and reports it, unless noOnclick(true) was set.
 */
public class Stars extends View {
    private static final int STAR_COUNT = 5;
    private static final int COLOR_ON = 0xFFFFB400;
    private static final int COLOR_OFF = 0xFFDDDDDD;

    /**
     * Always kept within 0 to 5 by setStarMark.
     */
    private float starMark = 0;
    private boolean noClick = false;
    private OnStarChangeListener onStarChangeListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();

    public Stars(Context context) {
        this(context, null);
    }

    public Stars(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * 设置分数，0 到 5
     */
    public void setStarMark(float mark) {
        // Example: 7 becomes 5, -1 becomes 0, and 3.5 stays 3.5.
        starMark = Math.max(0, Math.min(STAR_COUNT, mark));
        invalidate();
    }

    public float getStarMark() {
        return starMark;
    }

    /**
     * true 时只展示，不响应点击
     */
    public void noOnclick(boolean noClick) {
        this.noClick = noClick;
    }

    public void setOnStarChangeListener(OnStarChangeListener onStarChangeListener) {
        this.onStarChangeListener = onStarChangeListener;
    }

    private float density() {
        return getResources().getDisplayMetrics().density;
    }

    /** Side of one star: the height, or a fifth of the width when that is smaller. */
    private float starSize() {
        float gap = 4 * density();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The width left after padding and the four gaps, shared by five stars.
        float w = (getWidth() - getPaddingLeft() - getPaddingRight() - gap * (STAR_COUNT - 1)) / STAR_COUNT;
        return Math.max(0, Math.min(h, w));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content: 15dp stars with 4dp gaps.
        float size = 15 * density();
        // Example at density 2: 30px stars and 8px gaps give 150 + 32 = 182px wide plus horizontal
        // padding, and 30px high plus vertical padding.
        int w = (int) (size * STAR_COUNT + 4 * density() * (STAR_COUNT - 1)) + getPaddingLeft() + getPaddingRight();
        int h = (int) size + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = starSize();
        float gap = 4 * density();
        // Centres the row vertically when the view is taller than one star.
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (size + gap);
            buildStar(left, top, size);
            paint.setColor(COLOR_OFF);
            canvas.drawPath(starPath, paint);
            // The part of this star covered by the score: 1 for a whole star, 0.5 for half.
            float fill = Math.max(0, Math.min(1, starMark - i));
            if (fill > 0) {
                // Restoring to this count drops the clip again, so it does not narrow the next
                // star.
                int save = canvas.save();
                canvas.clipRect(left, top, left + size * fill, top + size);
                paint.setColor(COLOR_ON);
                canvas.drawPath(starPath, paint);
                canvas.restoreToCount(save);
            }
        }
    }

    private void buildStar(float left, float top, float size) {
        starPath.reset();
        // The top point touches the box top while the lower points reach only about 90% of the
        // side, so moving the centre down by 5% leaves roughly equal space above and below.
        float cx = left + size / 2, cy = top + size / 2 + size * 0.05f;
        float outer = size / 2, inner = outer * 0.4f;
        // Ten vertices 36° apart, starting straight up at -90° and alternating between the outer
        // radius and the 40% inner radius.
        for (int k = 0; k < 10; k++) {
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float r = (k % 2 == 0) ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (k == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (noClick) {
            // With clicks off, the default View handling applies, so the score cannot change.
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float size = starSize();
                float gap = 4 * density();
                // The star under the finger and every star left of it light up.
                int mark = (int) ((event.getX() - getPaddingLeft()) / (size + gap)) + 1;
                mark = Math.max(1, Math.min(STAR_COUNT, mark));
                // The listener hears only real changes, not repeats while the finger stays over
                // one star.
                if (mark != starMark) {
                    setStarMark(mark);
                    if (onStarChangeListener != null) {
                        onStarChangeListener.onStarChange(starMark);
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Reporting the click on release lets the View click and accessibility
                    // handling run.
                    performClick();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnStarChangeListener {
        void onStarChange(float starMark);
    }
}
