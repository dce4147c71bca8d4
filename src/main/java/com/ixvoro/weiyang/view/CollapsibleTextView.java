package com.ixvoro.weiyang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.weiyang.R;

/**
 * 可折叠文本：text cut to 3 lines with a 展开 / 收起 toggle. The toggle only shows when the text
 * needs more than 3 lines.
 */
public class CollapsibleTextView extends LinearLayout {
    private static final int COLLAPSED_LINES = 3;
    private TextView descTextView;
    private TextView toggleTextView;
    private boolean expanded;

    public CollapsibleTextView(Context context) {
        this(context, null);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_collapsibletext, this);
        descTextView = (TextView) findViewById(R.id.collapsible_desc);
        toggleTextView = (TextView) findViewById(R.id.collapsible_toggle);
        toggleTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                apply();
            }
        });
    }

    /**
     * Sets the text; expanded true shows it whole from the start.
     */
    public void setDesc(CharSequence desc, boolean expanded) {
        this.expanded = expanded;
        descTextView.setText(desc);
        descTextView.setMaxLines(Integer.MAX_VALUE);
        // The line count is known only after the text view is laid out.
        descTextView.post(new Runnable() {
            @Override
            public void run() {
                toggleTextView.setVisibility(descTextView.getLineCount() > COLLAPSED_LINES ? VISIBLE : GONE);
                apply();
            }
        });
    }

    private void apply() {
        if (toggleTextView.getVisibility() != VISIBLE) {
            descTextView.setMaxLines(Integer.MAX_VALUE);
            return;
        }
        descTextView.setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        toggleTextView.setText(expanded ? "收起" : "展开");
    }
}
