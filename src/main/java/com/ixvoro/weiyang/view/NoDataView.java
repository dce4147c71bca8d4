package com.ixvoro.weiyang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ixvoro.weiyang.R;

/**
 * 暂无数据：a "no data" text with a reload button. The reload button calls leftClick, which the
 * lists use to fetch page 1 again. Nothing in this view calls rightClick.
 */
public class NoDataView extends LinearLayout {
    private NodataViewClickListener listener;

    public NoDataView(Context context) {
        this(context, null);
    }

    public NoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.view_nodata, this);
        findViewById(R.id.nodata_reload).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.leftClick();
                }
            }
        });
    }

    public void setOnNodataViewClickListener(NodataViewClickListener listener) {
        this.listener = listener;
    }

    public interface NodataViewClickListener {
        void leftClick();

        void rightClick();
    }
}
