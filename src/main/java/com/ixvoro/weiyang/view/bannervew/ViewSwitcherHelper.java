package com.ixvoro.weiyang.view.bannervew;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 轮播指示点：one dot per page in the given row; the current page's dot uses the "on" drawable,
 * the others the "off" one. With fewer than two pages the row is hidden.
 */
public class ViewSwitcherHelper {
    private Context context;
    private LinearLayout group;
    private Drawable onDrawable;
    private Drawable offDrawable;
    private ImageView[] tips = new ImageView[0];

    public ViewSwitcherHelper(Context context, LinearLayout group, Drawable onDrawable, Drawable offDrawable) {
        this.context = context;
        this.group = group;
        this.onDrawable = onDrawable;
        this.offDrawable = offDrawable;
    }

    /**
     * Rebuilds the dots for count pages with current selected.
     */
    public void setViewSwitcherTip(int count, int current) {
        group.removeAllViews();
        tips = new ImageView[count];
        group.setVisibility(count < 2 ? View.GONE : View.VISIBLE);
        int size = (int) (6 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            imageView.setLayoutParams(lp);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            tips[i] = imageView;
            group.addView(imageView);
        }
        setCurrent(current);
    }

    public void setCurrent(int current) {
        for (int i = 0; i < tips.length; i++) {
            // Each dot gets its own copy, since one drawable cannot serve several views.
            Drawable d = i == current ? onDrawable : offDrawable;
            tips[i].setImageDrawable(d.getConstantState().newDrawable());
        }
    }
}
