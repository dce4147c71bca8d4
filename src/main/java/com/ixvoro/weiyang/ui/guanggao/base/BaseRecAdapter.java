package com.ixvoro.weiyang.ui.guanggao.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over a list of beans. Subclasses create their holder in onCreateHolder
 * (inflating with getViewByRes) and bind one bean in onHolder.
 */
public abstract class BaseRecAdapter<T, K extends BaseRecViewHolder> extends RecyclerView.Adapter<K> {
    protected List<T> mList;
    private ViewGroup parent;

    public BaseRecAdapter(List<T> list) {
        this.mList = list;
    }

    /**
     * 替换数据并刷新
     */
    public void setNewData(List<T> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        this.parent = parent;
        return onCreateHolder();
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        onHolder(holder, mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Inflates a layout against the RecyclerView without attaching it. Only valid inside
     * onCreateHolder.
     */
    protected View getViewByRes(int res) {
        return LayoutInflater.from(parent.getContext()).inflate(res, parent, false);
    }

    public abstract void onHolder(K holder, T bean, int position);

    public abstract K onCreateHolder();
}
