/*
 * Adds swipe-to-close to an Activity. onActivityCreate must run first, because it creates the
 * layout that onPostCreate attaches and that the setters write to. Attaching moves the window's
 * root content into a FrameLayout driven by ViewDragHelper, which drags it horizontally from the
 * tracked edge. On release it either settles back or slides fully off-screen, and the Activity
 * finishes once the content is completely off-screen.
 */
package com.ixvoro.weiyang.utils.swipback;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 滑动返回: 从屏幕边缘拖动页面, 拖过三分之一 (或快速滑动) 就关闭页面。
 * onActivityCreate 在 onCreate 里调, onPostCreate 时把页面内容包进可拖动的布局。
 */
public class SwipeHelper {
    private final Activity mActivity;
    /**
     * Null until onActivityCreate, so every other method throws if called before it.
     */
    private SwipeBackLayout mSwipeBackLayout;

    public SwipeHelper(Activity activity) {
        mActivity = activity;
    }

    public void onActivityCreate() {
        mSwipeBackLayout = new SwipeBackLayout(mActivity);
    }

    public void onPostCreate() {
        // By onPostCreate setContentView has already run, so the decor's first child already holds
        // the page content.
        mSwipeBackLayout.attachToActivity(mActivity);
    }

    /**
     * 可拖动的边缘: 1 左, 2 右 (同 ViewDragHelper.EDGE_LEFT / EDGE_RIGHT)
     */
    public void setSwipeEdge(int edge) {
        // Only the right edge is special-cased when clamping and releasing. Any other value
        // behaves like the left edge there.
        mSwipeBackLayout.setEdge(edge);
    }

    public void setSwipeBackEnable(boolean enable) {
        // Read on every touch event and in tryCaptureView, so a change applies from the next
        // touch.
        mSwipeBackLayout.mEnable = enable;
    }

    private static class SwipeBackLayout extends FrameLayout {
        /** 拖过宽度的这个比例就关闭 */
        private static final float FINISH_RATIO = 1f / 3;
        /**
         * Tracks edge touches and drags the captured content view.
         */
        private final ViewDragHelper mDragHelper;
        /**
         * Set in attachToActivity, which must run before a drag can finish the page.
         */
        private Activity mActivity;
        private View mContentView;
        private int mEdge = ViewDragHelper.EDGE_LEFT;
        private boolean mEnable = true;

        SwipeBackLayout(Context context) {
            super(context);
            // The helper is bound to this layout and reports through DragCallback.
            mDragHelper = ViewDragHelper.create(this, new DragCallback());
            // Edge tracking starts on the default left edge until setEdge changes it.
            mDragHelper.setEdgeTrackingEnabled(mEdge);
        }

        void setEdge(int edge) {
            mEdge = edge;
            mDragHelper.setEdgeTrackingEnabled(edge);
        }

        void attachToActivity(Activity activity) {
            mActivity = activity;
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            View decorChild = decor.getChildAt(0);
            // The decor's first child is moved under this layout, and this layout is then added to
            // the decor, so the whole window content can be dragged.
            decor.removeView(decorChild);
            addView(decorChild);
            mContentView = decorChild;
            decor.addView(this);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (!mEnable) {
                // Returning false lets child views receive touches normally while swiping is
                // disabled.
                return false;
            }
            // Intercepts only once the helper recognizes a drag that started at the tracked edge.
            return mDragHelper.shouldInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!mEnable) {
                return false;
            }
            mDragHelper.processTouchEvent(event);
            // Returning true keeps the rest of the gesture coming to this layout.
            return true;
        }

        @Override
        public void computeScroll() {
            // Advances the settle animation by one frame and schedules the next until it ends.
            if (mDragHelper.continueSettling(true)) {
                postInvalidateOnAnimation();
            }
        }

        private class DragCallback extends ViewDragHelper.Callback {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the moved content view can be captured, and only when the pointer first
                // touched the tracked edge.
                return mEnable && child == mContentView && mDragHelper.isEdgeTouched(mEdge, pointerId);
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A range above zero is what makes the helper treat the view as horizontally
                // draggable.
                return getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                if (mEdge == ViewDragHelper.EDGE_RIGHT) {
                    // The right edge allows left in [-width, 0], and the left edge allows [0,
                    // width]. Example: width 1080, left edge, drag to 1200 clamps to 1080.
                    return Math.min(0, Math.max(left, -getWidth()));
                }
                return Math.max(0, Math.min(left, getWidth()));
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                int width = getWidth();
                int left = 0;
                if (mEdge == ViewDragHelper.EDGE_RIGHT) {
                    // Mirror of the left-edge rule: a fast leftward fling or dragging past
                    // -width/3 slides the page out to -width.
                    if (xvel < -mDragHelper.getMinVelocity() * 10 || releasedChild.getLeft() < -width * FINISH_RATIO) {
                        left = -width;
                    }
                } else if (xvel > mDragHelper.getMinVelocity() * 10 || releasedChild.getLeft() > width * FINISH_RATIO) {
                    // Example: width 1080 gives a 360 px threshold. Released at 400 it settles to
                    // 1080 and the page closes. Released slowly at 200 it settles back to 0. A
                    // fling faster than ten times the minimum velocity also closes it.
                    left = width;
                }
                mDragHelper.settleCapturedViewAt(left, 0);
                // invalidate triggers computeScroll, which drives the settle animation.
                invalidate();
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                // 整个页面已拖出屏幕: 关闭
                if (Math.abs(left) >= getWidth() && !mActivity.isFinishing()) {
                    // The isFinishing guard keeps finish from running again while the position
                    // keeps being reported at the edge.
                    mActivity.finish();
                }
            }
        }
    }
}
