package com.ixvoro.weiyang.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with full-width header rows above the items. Each header takes one whole row, that is
 * numColumns positions, so with 2 columns and one header the first item is at position 2 in
 * item clicks. Header cells are not clickable.
 */
public class HeaderGridView extends GridView {
    private final List<FrameLayout> headers = new ArrayList<>();
    private HeaderAdapter headerAdapter;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds a header row. Headers can be added before or after setAdapter.
     */
    public void addHeaderView(View v) {
        FullWidthLayout container = new FullWidthLayout(getContext());
        container.addView(v);
        headers.add(container);
        if (headerAdapter != null) {
            headerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        headerAdapter = new HeaderAdapter(adapter);
        super.setAdapter(headerAdapter);
    }

    private int columns() {
        int n = getNumColumns();
        return n > 0 ? n : 1;
    }

    private int lastColumns = -1;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With auto_fit the column count is known only after measuring; the header rows follow it.
        if (headerAdapter != null && lastColumns != columns()) {
            lastColumns = columns();
            headerAdapter.notifyDataSetChanged();
        }
    }

    /** Header container measured at the grid's inner width instead of one column's width. */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                    - HeaderGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /** Empty cell beside a header, as tall as the header, so the header row keeps its height. */
    private static class Filler extends View {
        private View header;

        Filler(Context context) {
            super(context);
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header == null ? 0 : header.getMeasuredHeight());
        }
    }

    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter adapter;

        HeaderAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            if (adapter != null) {
                adapter.registerDataSetObserver(new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onInvalidated() {
                        notifyDataSetInvalidated();
                    }
                });
            }
        }

        private int headerCells() {
            return headers.size() * columns();
        }

        @Override
        public int getCount() {
            return headerCells() + (adapter == null ? 0 : adapter.getCount());
        }

        /** Empty only when there are neither headers nor items, so headers stay on screen. */
        @Override
        public boolean isEmpty() {
            return headers.isEmpty() && (adapter == null || adapter.isEmpty());
        }

        @Override
        public Object getItem(int position) {
            if (position < headerCells()) {
                return null;
            }
            return adapter.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            if (position < headerCells()) {
                return -1;
            }
            return adapter.getItemId(position - headerCells());
        }

        @Override
        public boolean hasStableIds() {
            return adapter != null && adapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return headers.isEmpty() && (adapter == null || adapter.areAllItemsEnabled());
        }

        @Override
        public boolean isEnabled(int position) {
            if (position < headerCells()) {
                return false;
            }
            return adapter.isEnabled(position - headerCells());
        }

        @Override
        public int getItemViewType(int position) {
            // Header cells are never recycled into item rows.
            if (position < headerCells()) {
                return AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
            }
            return adapter.getItemViewType(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            return adapter == null ? 1 : adapter.getViewTypeCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < headerCells()) {
                FrameLayout header = headers.get(position / columns());
                if (position % columns() == 0) {
                    return header;
                }
                Filler filler = new Filler(parent.getContext());
                filler.header = header;
                return filler;
            }
            return adapter.getView(position - headerCells(), convertView, parent);
        }
    }
}
