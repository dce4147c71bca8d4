package com.ixvoro.weiyang.ui.weiyang.pop;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.interfaces.OnNoticeListener;
import com.ixvoro.weiyang.ui.pop.BottomSheetPop;

/**
 * Bottom sheet with one list (R.id.listview): a tapped row is reported with its index as the
 * position and the text getText gives, and the sheet closes.
 */
public abstract class ListSheetPop extends BottomSheetPop {
    private OnNoticeListener onNoticeListener;

    public ListSheetPop(Context context, int layout, ListAdapter adapter) {
        super(context, layout);
        ListView listView = conentView.findViewById(R.id.listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onNoticeListener.setNoticeListener(position, position, getText(position));
                dismiss();
            }
        });
    }

    // The text reported for the row at position.
    protected abstract String getText(int position);

    public void setOnNoticeListener(OnNoticeListener onNoticeListener) {
        this.onNoticeListener = onNoticeListener;
    }
}
