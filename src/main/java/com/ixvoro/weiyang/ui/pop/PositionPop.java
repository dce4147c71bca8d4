/*
 * Offers a full-width dropdown with two fixed sort choices, sales ascending and sales descending,
 * built locally as beans with the ids xiaol and xiaolDesc. Tapping a row marks it as the only
 * selected entry, refreshes the adapter and reports the choice to the listener as the sort id and
 * label joined by a comma. setItemListener has to be called before a row is tapped.
 * showPopupWindow toggles the popup and, on API 24, sizes it to the space under the anchor.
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

import java.util.ArrayList;
import java.util.List;

public class PositionPop extends PopupWindow {
    private View conentView;
    private Context context;
    private OnNoticeListener mItemSelectListener;

    public PositionPop(final Context context, List<GroupCategorysBean.AreaListsListBean> goodsList) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.position_pop, null);
        this.setContentView(conentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // A background drawable is set because PopupWindow needs one on older platform versions
        // for outside taps and the back key to dismiss it.
        ColorDrawable dw = new ColorDrawable(00000000);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.AnimationPreview);
        conentView.findViewById(R.id.closeview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        ListView listView1 = (ListView) conentView.findViewById(R.id.listview1);
        final List<GroupCategorysBean.SortListBean> list = new ArrayList<>();
        GroupCategorysBean.SortListBean sortListBean = new GroupCategorysBean.SortListBean();
        // Both entries start unselected, so no row is highlighted until the first tap.
        sortListBean.setSelect(false);
        sortListBean.setSort_id("xiaol");
        sortListBean.setSort_value("销量正序");
        GroupCategorysBean.SortListBean sortListBean1 = new GroupCategorysBean.SortListBean();
        sortListBean1.setSelect(false);
        sortListBean1.setSort_id("xiaolDesc");
        sortListBean1.setSort_value("销量倒序");

        list.add(sortListBean);
        list.add(sortListBean1);

        final PositionPopAdapter adapter1 = new PositionPopAdapter(context, list);
        listView1.setAdapter(adapter1);
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Keeps a single selection: the tapped row is flagged and every other row is
                // cleared.
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    if (i == position) {
                        list.get(i).setSelect(true);
                    } else
                        list.get(i).setSelect(false);
                }
                adapter1.notifyDataSetChanged();
                // Sends the sort id, a comma and the sort label; for the second row the string
                // begins with "xiaolDesc,". Both int arguments are always 0.
                mItemSelectListener.setNoticeListener(0, 0, list.get(position).getSort_id() + "," + list.get(position).getSort_value());
            }
        });
    }

    /**
     * 设置监听
     */
    public void setItemListener(OnNoticeListener listener) {
        mItemSelectListener = listener;
    }

    /**
     * 显示popupWindow
     */
    public void showPopupWindow(View parent) {
        // Acts as a toggle: calling it while the popup is showing dismisses it.
        if (!this.isShowing()) {
            // On API 24, limit the height to the space below the anchor
            if (Build.VERSION.SDK_INT == 24) {
                Rect rect = new Rect();
                parent.getGlobalVisibleRect(rect);
                // The height is the display height minus the anchor's visible bottom edge in
                // screen coordinates, for example 1920 - 300 = 1620 pixels.
                int h = parent.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                setHeight(h);
            }
            showAsDropDown(parent);
        } else {
            this.dismiss();
        }
    }
}
