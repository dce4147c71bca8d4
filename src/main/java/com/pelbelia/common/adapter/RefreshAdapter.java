/*
 * Base adapter holding a single list, which refresh replaces and load-more appends to. Subclasses
 * attach the shared row click listener to their item views, and that listener reads the row
 * position from the view's tag.
 */
package com.pelbelia.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.pelbelia.common.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * CommonRefreshView 用的列表 Adapter: 刷新时换掉数据, 加载更多时接在后面
 */
public abstract class RefreshAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected List<T> mList;
    protected LayoutInflater mInflater;
    protected OnItemClickListener<T> mOnItemClickListener;
    /**
     * One value is shared by all rows, so a second tap anywhere within 500ms is dropped. It starts
     * at 0, so the first tap always passes.
     */
    private long mLastClickTime;
    /**
     * 整行点击: itemView 的 tag 是行的位置, 交给 mOnItemClickListener
     */
    protected View.OnClickListener mRowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!canClick()) {
                return;
            }
            // Subclasses must set the row position as an Integer tag when binding, or this
            // unboxing fails.
            int position = (int) v.getTag();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mList.get(position), position);
            }
        }
    };

    public RefreshAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public List<T> getList() {
        return mList;
    }

    public void refreshData(List<T> list) {
        mList.clear();
        if (list != null) {
            // Elements are copied into the adapter's own list, so later changes to the caller's
            // list are not seen.
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void insertList(List<T> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        int position = mList.size();
        mList.addAll(list);
        // Only the new rows are announced, e.g. 20 existing rows plus 10 new ones gives
        // notifyItemRangeInserted(20, 10).
        notifyItemRangeInserted(position, list.size());
    }

    /**
     * 防止连点: 距上次点击不到 500ms 时返回 false
     */
    protected boolean canClick() {
        long now = System.currentTimeMillis();
        if (now - mLastClickTime < 500) {
            return false;
        }
        mLastClickTime = now;
        return true;
    }
}
