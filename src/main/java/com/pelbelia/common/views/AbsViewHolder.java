/*
 * Base class for one section of a page. Its constructor inflates the subclass layout against the
 * parent and then calls init(). The view is only attached when addToParent() is called, and
 * removeFromParent() detaches it again. Subclasses override release() to stop their own work.
 */
package com.pelbelia.common.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 页面里的一块: 用 getLayoutId() 的布局, 建好后调 init(); addToParent() 放进 parentView
 */
public abstract class AbsViewHolder {

    protected Context mContext;
    protected ViewGroup mParentView;
    protected View mContentView;

    public AbsViewHolder(Context context, ViewGroup parentView) {
        mContext = context;
        mParentView = parentView;
        // attachToRoot is false, so the parent's layout params apply but nothing is added until
        // addToParent().
        mContentView = LayoutInflater.from(context).inflate(getLayoutId(), parentView, false);
        // This runs inside the super constructor, so a subclass's own field initializers have not
        // run yet when getLayoutId() or init() is called.
        init();
    }

    protected abstract int getLayoutId();

    public abstract void init();

    protected View findViewById(int res) {
        return mContentView.findViewById(res);
    }

    public View getContentView() {
        return mContentView;
    }

    public void addToParent() {
        // The getParent() check makes a second call do nothing; addView would throw for a view
        // that already has a parent.
        if (mParentView != null && mContentView.getParent() == null) {
            mParentView.addView(mContentView);
        }
    }

    public void removeFromParent() {
        // This removes the view from whatever parent holds it now, which need not be mParentView.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
    }

    /**
     * 释放 (取消请求等), 子类按需要覆盖
     */
    public void release() {
    }
}
