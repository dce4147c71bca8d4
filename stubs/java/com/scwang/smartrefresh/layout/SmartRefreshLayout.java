// Stand-in for SmartRefreshLayout 1.0 (com.scwang.smartrefresh.layout), which no registry serves.
// A FrameLayout around its content: a pull down at the top of the content or autoRefresh() starts
// a refresh, a pull up at its end, a scroll that reaches its end or autoLoadmore() starts a
// load-more; the listener is told, and finishRefresh/finishLoadmore end them. No header/footer art.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ScrollingView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayDeque;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private OnRefreshLoadmoreListener mListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;
    private boolean mRefreshing;
    private boolean mLoading;
    /** 拉动多远（px）才算一次下拉刷新或上拉加载 */
    private final float mDragDistance;
    private float mDownY;
    private boolean mDownAtTop;
    private boolean mWasAtEnd;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    // 内容滚到底部时加载更多（只在刚到底部的那一次）
    private final ViewTreeObserver.OnScrollChangedListener mScrollChanged = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            boolean atEnd = canScroll(-1) && !canScroll(1);
            if (atEnd && !mWasAtEnd) {
                autoLoadmore();
            }
            mWasAtEnd = atEnd;
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDragDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    public SmartRefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        mListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
        return this;
    }

    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
        return this;
    }

    /**
     * 开始刷新：正在刷新或加载时不再开始；监听器的 onRefresh 在主线程随后调用
     */
    public boolean autoRefresh() {
        if (!mEnableRefresh || mRefreshing || mLoading) {
            return false;
        }
        mRefreshing = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onRefresh(SmartRefreshLayout.this);
                } else {
                    mRefreshing = false;
                }
            }
        });
        return true;
    }

    /**
     * 开始加载更多：正在刷新或加载时不再开始；监听器的 onLoadmore 在主线程随后调用
     */
    public boolean autoLoadmore() {
        if (!mEnableLoadmore || mRefreshing || mLoading) {
            return false;
        }
        mLoading = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onLoadmore(SmartRefreshLayout.this);
                } else {
                    mLoading = false;
                }
            }
        });
        return true;
    }

    /**
     * Only clears the flag. The library also animates its header back into place, and this stub
     * has no header to animate.
     */
    public SmartRefreshLayout finishRefresh() {
        mRefreshing = false;
        return this;
    }

    public SmartRefreshLayout finishLoadmore() {
        mLoading = false;
        return this;
    }

    /**
     * Unlike the library, which moves the content with the finger and shows its header or footer
     * while dragging, this stub passes every touch on unchanged and only checks, on release, how
     * far the finger travelled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDownAtTop = !canScroll(-1);
                break;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - mDownY;
                if (dy > mDragDistance && mDownAtTop && !canScroll(-1)) {
                    autoRefresh();
                } else if (dy < -mDragDistance && !canScroll(1)) {
                    autoLoadmore();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollChanged);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollChanged);
        super.onDetachedFromWindow();
    }

    private boolean canScroll(int direction) {
        View target = scrollTarget();
        return target != null && target.canScrollVertically(direction);
    }

    /**
     * 内容里第一个可见的滚动控件（列表、ScrollView、RecyclerView、WebView），没有则是内容本身
     */
    private View scrollTarget() {
        if (getChildCount() == 0) {
            return null;
        }
        View content = getChildAt(0);
        ArrayDeque<View> queue = new ArrayDeque<>();
        queue.add(content);
        while (!queue.isEmpty()) {
            View v = queue.poll();
            if (v.getVisibility() != View.VISIBLE) {
                continue;
            }
            if (v instanceof AbsListView || v instanceof ScrollView || v instanceof ScrollingView || v instanceof WebView) {
                return v;
            }
            if (v instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) v;
                for (int i = 0; i < group.getChildCount(); i++) {
                    queue.add(group.getChildAt(i));
                }
            }
        }
        return content;
    }
}
