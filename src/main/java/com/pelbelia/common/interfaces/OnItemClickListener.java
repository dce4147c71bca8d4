/*
 * Callback receiving a tapped row's item and its adapter position.
 */
package com.pelbelia.common.interfaces;

/**
 * 列表条目点击
 */
public interface OnItemClickListener<T> {

    void onItemClick(T bean, int position);
}
