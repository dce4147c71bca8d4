/*
 * A RecyclerView holder that only passes the item view to RecyclerView.ViewHolder.
 */
package com.ixvoro.weiyang.ui.guanggao.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseRecViewHolder extends RecyclerView.ViewHolder {

    public BaseRecViewHolder(View itemView) {
        super(itemView);
    }

}
