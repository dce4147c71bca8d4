/*
 * Shows a narrow dropdown of five fixed search scopes. Each scope is a text view whose click
 * passes its own label string to the listener's choose method. The click handlers do not dismiss
 * the popup, so closing it after a choice is left to the listener or to a second showPopupWindow
 * call. setItemListener must be called before any entry is tapped.
 */
package com.ixvoro.weiyang.ui.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.utils.AllUtils;

public class SeachTypePopWindow extends PopupWindow {

    private View conentView;
    private Context context;
    private IOnItemSelectListener mItemSelectListener;

    public SeachTypePopWindow(final Context context) {
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.seach_type_pop, null);
        this.setContentView(conentView);
        // The width is fixed at 80 dp converted to pixels for the current display, while the
        // height follows the content.
        this.setWidth(AllUtils.dip2px(context, 80));
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        ColorDrawable dw = new ColorDrawable(00000000);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.AnimationPreview);

        conentView.findViewById(R.id.morenTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each entry sends a fixed label, and the listener can tell the scopes apart only
                // by this string.
                mItemSelectListener.choose("默认");
            }
        });

        conentView.findViewById(R.id.shopTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemSelectListener.choose("商城");
            }
        });

        conentView.findViewById(R.id.groupTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemSelectListener.choose("团购");
            }
        });

        conentView.findViewById(R.id.wyTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemSelectListener.choose("精品区");
            }
        });

        conentView.findViewById(R.id.dianpuTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemSelectListener.choose("店铺");
            }
        });
    }

    /**
     * 设置监听
     */
    public void setItemListener(IOnItemSelectListener listener) {
        mItemSelectListener = listener;
    }

    /**
     * 显示popupWindow
     */
    public void showPopupWindow(View parent) {
        // Acts as a toggle: the popup is shown directly below the anchor with no offset, or
        // dismissed if it is already showing.
        if (!this.isShowing()) {
            showAsDropDown(parent, 0, 0);
        } else {
            this.dismiss();
        }
    }

    /**
     * Callback that receives the label of the tapped scope.
     */
    public interface IOnItemSelectListener {
        void choose(String str);
    }
}
