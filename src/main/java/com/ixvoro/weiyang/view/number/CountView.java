/*
 * Animates the text from 0 up to a target over one second, slowing down toward the end, shows each
 * step with two decimals, and calls the end listener afterwards. withNumber must come before
 * start, because start reads the target when it builds the animator; the end listener is read only
 * when the animation ends.
 */
package com.ixvoro.weiyang.view.number;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import java.util.Locale;

/**
 * 数字滚动：counts up from 0 to the number given to withNumber, showing two decimals, then calls
 * the end listener (the screens put the exact server text back there).
 */
public class CountView extends TextView {
    private static final long DURATION = 1000;
    private float number;
    private EndListener endListener;

    public CountView(Context context) {
        super(context);
    }

    public CountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountView withNumber(float number) {
        this.number = number;
        return this;
    }

    public void setOnEnd(EndListener endListener) {
        this.endListener = endListener;
    }

    public void start() {
        // Each call builds a new animator from the target stored at this moment.
        ValueAnimator animator = ValueAnimator.ofFloat(0, number);
        animator.setDuration(DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Locale.CHINA keeps the dot as decimal separator whatever the device locale is;
                // for example 1234.5 shows as "1234.50", since %.2f adds no grouping.
                setText(String.format(Locale.CHINA, "%.2f", (Float) animation.getAnimatedValue()));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs once the animation ends, after the last update has set the final text.
                if (endListener != null) {
                    endListener.onEndFinish();
                }
            }
        });
        animator.start();
    }

    public interface EndListener {
        void onEndFinish();
    }
}
