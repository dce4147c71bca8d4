/*
 * Shows a two-pane category picker as a full-width dropdown. The left list holds the top-level
 * categories, and the right list shows the sub-categories of whichever top-level entry is
 * selected. Both panes keep a single selection by setting the select flag on exactly one bean,
 * clearing the rest and then refreshing their adapter. The right pane is driven by one local list
 * that the left-pane and reset handlers clear and refill, while the index field remembers which
 * top-level entry that list came from. Choices are reported to the listener as comma-joined
 * strings, so setItemListener must be called before the user taps anything.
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
import com.ixvoro.weiyang.ui.adapter.ClassificationPopAdapter1;
import com.ixvoro.weiyang.ui.bean.GroupCategorysBean;
import com.ixvoro.weiyang.ui.pop.adapter.ClassificationPopAdapter;

import java.util.ArrayList;
import java.util.List;

public class ClassificationPop extends PopupWindow {

    private View conentView;
    private Context context;
    private OnNoticeListener mItemSelectListener;
    /**
     * Position in groupCategorysBean of the top-level category whose sub-categories fill the right
     * pane. It starts at 0 to match the first entry, which is pre-selected in the constructor.
     */
    private int index;

    /**
     * The category list must hold at least one entry, because the first one is read and
     * pre-selected without a size check.
     */
    public ClassificationPop(final Context context, final List<GroupCategorysBean.CategoryListBean> groupCategorysBean) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.classification_pop, null);
        this.setContentView(conentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // A background drawable is set because PopupWindow needs one on older platform versions
        // for taps outside and the back key to dismiss it.
        ColorDrawable dw = new ColorDrawable(00000000);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.AnimationPreview);
        ListView listView1 = (ListView) conentView.findViewById(R.id.listview1);
        ListView listView2 = (ListView) conentView.findViewById(R.id.listview2);
        // Backing data for the right pane. It starts with the first category's sub-categories and
        // is refilled in place by the click handlers before adapter1 is notified.
        final List<GroupCategorysBean.CategoryListListBean> list = new ArrayList<>();
        if (groupCategorysBean.get(0).getList() != null)
            list.addAll(groupCategorysBean.get(0).getList());
        final ClassificationPopAdapter1 adapter1 = new ClassificationPopAdapter1(context, list);
        listView2.setAdapter(adapter1);
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    if (i == position) {
                        list.get(i).setSelect(true);
                    } else
                        list.get(i).setSelect(false);
                }
                adapter1.notifyDataSetChanged();
                // Reports the parent id, the sub id and the sub name. For example, parent cat_id 5
                // and a tapped sub-category 12 named Tea give "5,12,Tea", with position passed for
                // both int arguments.
                mItemSelectListener.setNoticeListener(position, position, groupCategorysBean.get(index).getCat_id() + "," + list.get(position).getCat_id() + "," + list.get(position).getCat_name());
            }
        });
        groupCategorysBean.get(0).setSelect(true);
        final ClassificationPopAdapter adapter = new ClassificationPopAdapter(context, groupCategorysBean);
        listView1.setAdapter(adapter);
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int size = groupCategorysBean.size();
                for (int i = 0; i < size; i++) {
                    if (i == position) {
                        groupCategorysBean.get(i).setSelect(true);
                    } else
                        groupCategorysBean.get(i).setSelect(false);
                }
                adapter.notifyDataSetChanged();
                // The new parent is recorded before the right pane is refilled, so a later
                // sub-category tap reports this category's id.
                index = position;
                // The list is cleared even when the new category has no sub-categories, which
                // leaves the right pane empty.
                list.clear();
                if (groupCategorysBean.get(position).getList() != null) {
                    int sz = groupCategorysBean.get(position).getList().size();
                    for (int m = 0; m < sz; m++) {
                        // Clears any selection left from an earlier visit, so the refilled pane
                        // shows nothing highlighted.
                        groupCategorysBean.get(position).getList().get(m).setSelect(false);
                    }
                    list.addAll(groupCategorysBean.get(position).getList());
                } else {
                    // With no sub-categories to choose from, the top-level pick is reported at
                    // once with an empty middle field, for example "5,,Drinks".
                    mItemSelectListener.setNoticeListener(position, position, groupCategorysBean.get(index).getCat_id() + ",," + groupCategorysBean.get(index).getCat_name());
                }
                adapter1.notifyDataSetChanged();
            }
        });
        conentView.findViewById(R.id.closeview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        conentView.findViewById(R.id.morenTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets to the default state. Every top-level entry is deselected, and the
                // visible sub-category flags are cleared for the one that was selected.
                int size = groupCategorysBean.size();
                for (int i = 0; i < size; i++) {
                    if (groupCategorysBean.get(i).isSelect()) {
                        int sz = list.size();
                        for (int j = 0; j < sz; j++) {
                            list.get(j).setSelect(false);
                        }
                        groupCategorysBean.get(i).setSelect(false);
                    }
                }
                groupCategorysBean.get(0).setSelect(true);
                index = 0;
                adapter.notifyDataSetChanged();
                list.clear();
                if (groupCategorysBean.get(0).getList() != null) {
                    int ssss = groupCategorysBean.get(0).getList().size();
                    for (int g = 0; g < ssss; g++) {
                        groupCategorysBean.get(0).getList().get(g).setSelect(false);
                    }
                    list.addAll(groupCategorysBean.get(0).getList());
                }
                adapter1.notifyDataSetChanged();
                // The reset is reported as an empty string with both int arguments 0.
                mItemSelectListener.setNoticeListener(0, 0, "");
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
        // Acts as a toggle: calling it while the popup is showing closes the popup instead.
        if (!this.isShowing()) {
            // On API 24, limit the height to the space below the anchor
            if (Build.VERSION.SDK_INT == 24) {
                Rect rect = new Rect();
                parent.getGlobalVisibleRect(rect);
                // For example, a display 1920 pixels tall and an anchor whose visible bottom edge
                // is at 400 give a height of 1520.
                int h = parent.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                setHeight(h);
            }
            showAsDropDown(parent);
        } else {
            this.dismiss();
        }
    }
}
