/*
 * Scroll view with a stretchable header: header() finds and caches the first child of the content
 * view. onTouchEvent follows a downward drag that starts at the top and grows that header through
 * its layout height, and springBack animates it back to the height it had when the drag began.
 * Scroll changes go to an optional listener, and without a header every touch goes straight to
 * ScrollView.
 */
package com.ixvoro.weiyang.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * ScrollView whose header (the first view inside its content) grows when the page is pulled down
 * at the top, and springs back on release. Scroll changes are reported to the listener.
 */
public class PullToZoomScrollView extends ScrollView {
    private OnScrollChangedListener onScrollChangedListener;
    private View headerView;
    private int headerHeight;
    private float startY;
    private boolean zooming = false;

    public PullToZoomScrollView(Context context) {
        super(context);
    }

    public PullToZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        this.onScrollChangedListener = onScrollChangedListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    private View header() {
        // The lookup repeats until a header is found and then stays cached; content that is not a
        // ViewGroup, or has no children, leaves it null.
        if (headerView == null && getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            ViewGroup content = (ViewGroup) getChildAt(0);
            if (content.getChildCount() > 0) {
                headerView = content.getChildAt(0);
            }
        }
        return headerView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View header = header();
        if (header == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!zooming) {
                    // Zooming starts only when the page is at its top and the finger has moved
                    // below its down point; otherwise startY follows the finger, so the pull is
                    // measured from where it begins.
                    if (getScrollY() == 0 && ev.getY() > startY) {
                        // Starts zooming only from the top, with the header's resting height.
                        zooming = true;
                        headerHeight = header.getHeight();
                    } else {
                        startY = ev.getY();
                        break;
                    }
                }
                // The header grows by half the distance pulled.
                int grow = (int) ((ev.getY() - startY) / 2);
                // The header grows by half the pull, so a 100 px drag on a 200 px header gives 250
                // px. Pushing back up past the start restores the resting height, ends zooming and
                // lets ScrollView take the event.
                if (grow <= 0) {
                    setHeaderHeight(headerHeight);
                    zooming = false;
                    break;
                }
                setHeaderHeight(headerHeight + grow);
                // Consuming the move keeps ScrollView from scrolling while the header stretches.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (zooming) {
                    zooming = false;
                    springBack();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        // This uses the cached field, so it depends on header() having found the header first.
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        lp.height = height;
        headerView.setLayoutParams(lp);
    }

    private void springBack() {
        // The animation runs from the current height back to the saved one over 200 ms.
        ValueAnimator animator = ValueAnimator.ofInt(headerView.getHeight(), headerHeight);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt);
    }
}
