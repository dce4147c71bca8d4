package com.ixvoro.weiyang.view.custom;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item click callback of CustomListView. The AdapterView argument is always null, since
 * CustomListView is not an AdapterView.
 */
public interface OnItemClickListener {
    void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
