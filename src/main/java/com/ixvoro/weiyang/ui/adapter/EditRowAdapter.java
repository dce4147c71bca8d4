package com.ixvoro.weiyang.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.ixvoro.weiyang.R;

import java.util.List;

/**
 * Base of the collection and follow lists: PicRowAdapter rows that in edit mode show a check box
 * (xuanze) marking the row for deletion. Rows with an item page (openIntent) open it on a tap;
 * the others leave the tap to the list.
 */
public abstract class EditRowAdapter<T> extends PicRowAdapter<T> {
    private boolean isEdit = false;

    protected EditRowAdapter(Context context, List<T> list, int layout, int textId) {
        super(context, list, layout, textId);
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
        notifyDataSetChanged();
    }

    @Override
    protected void onBind(View row, final T bean) {
        final CheckBox xuanze = (CheckBox) row.findViewById(R.id.xuanze);
        xuanze.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        xuanze.setChecked(isSelect(bean));
        xuanze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelect(bean, xuanze.isChecked());
            }
        });
        // Outside edit mode a tap opens the item; in edit mode it marks or unmarks the row.
        if (openIntent(bean) != null) {
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isEdit) {
                        setSelect(bean, !isSelect(bean));
                        xuanze.setChecked(isSelect(bean));
                    } else {
                        context.startActivity(openIntent(bean));
                    }
                }
            });
        }
    }

    protected abstract boolean isSelect(T bean);

    protected abstract void setSelect(T bean, boolean select);

    // The item page a tap opens; null leaves the tap to the list.
    protected Intent openIntent(T bean) {
        return null;
    }
}
