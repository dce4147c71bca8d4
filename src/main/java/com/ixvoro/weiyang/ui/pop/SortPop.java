/*
 * Wraps a list of sort options in a popup anchored below a view. The same sortList the caller
 * passes is the adapter's data, and its select flags record the checked row. Taps go to the
 * OnNoticeListener set by setItemListener. showPopupWindow toggles, and on API 24 it first sets an
 * explicit height.
 */
package com.ixvoro.weiyang.ui.pop;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.interfaces.OnNoticeListener;
import com.ixvoro.weiyang.ui.bean.GroupCategorysBean;
import com.ixvoro.weiyang.ui.pop.adapter.PositionPopAdapter;

import java.util.List;

/**
 * Drop-down of the server's sort options (sort_list). A tapped option is checked and reported as
 * "sort_id,sort_value"; the caller dismisses the popup.
 */
public class SortPop extends PopupWindow {
    /**
     * Inflated with a null parent, so the layout's root params are ignored and the popup's own
     * width and height apply.
     */
    private View conentView;
    private Context context;
    private OnNoticeListener mItemSelectListener;

    public SortPop(final Context context, final List<GroupCategorysBean.SortListBean> sortList) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.sort_pop, null);
        this.setContentView(conentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable with outside touch enabled, so a tap outside or the back key closes the popup.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // A fully transparent background drawable; the visible look comes from the layout itself.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.AnimationPreview);
        conentView.findViewById(R.id.closeview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        ListView listView1 = (ListView) conentView.findViewById(R.id.listview1);
        // The adapter shares sortList, so flipping the select flags and notifying moves the check.
        final PositionPopAdapter adapter = new PositionPopAdapter(context, sortList);
        listView1.setAdapter(adapter);
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the tapped row keeps select true, so the check moves when the shared list
                // is redrawn.
                int size = sortList.size();
                for (int i = 0; i < size; i++) {
                    sortList.get(i).setSelect(i == position);
                }
                adapter.notifyDataSetChanged();
                // The payload is "sort_id,sort_value", for example "juli,距离最近". A listener
                // must be set before any tap.
                mItemSelectListener.setNoticeListener(position, position, sortList.get(position).getSort_id() + "," + sortList.get(position).getSort_value());
            }
        });
    }

    /**
     * 设置监听
     */
    public void setItemListener(OnNoticeListener listener) {
        // Must be set before the first tap; the item click calls it without a null check.
        mItemSelectListener = listener;
    }

    /**
     * 显示popupWindow，再次调用时关闭
     */
    public void showPopupWindow(View parent) {
        // A second call while showing closes the popup instead of showing it again.
        if (!this.isShowing()) {
            // On API 24, limit the height to the space below the anchor
            if (Build.VERSION.SDK_INT == 24) {
                Rect rect = new Rect();
                parent.getGlobalVisibleRect(rect);
                // The space from the anchor's bottom edge to the screen bottom. For example, a
                // 1920 px screen with rect.bottom 300 gives a height of 1620.
                int h = parent.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                setHeight(h);
            }
            // Placed under the anchor's bottom-left corner with no offset.
            showAsDropDown(parent);
        } else {
            this.dismiss();
        }
    }
}
