package com.ixvoro.weiyang.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixvoro.weiyang.R;

import java.util.List;

/**
 * Name rows of a picker whose beans carry the selection: the selected row's name is drawn in the
 * theme colour, the others in the text colour.
 */
public abstract class SelectNameRowAdapter<T> extends NameRowAdapter<T> {

    protected SelectNameRowAdapter(Context context, List<T> list, int layout) {
        super(context, list, layout);
    }

    // Whether the row's bean is the selected one.
    protected abstract boolean isSelect(T bean);

    @Override
    protected void onBind(View row, TextView nameTextView, T bean) {
        // Both branches set the colour, since a recycled row may carry the old selection.
        if (isSelect(bean)) {
            nameTextView.setTextColor(context.getResources().getColor(R.color.theme));
        } else {
            nameTextView.setTextColor(context.getResources().getColor(R.color.text));
        }
    }
}
