/*
 * A clickable text span that passes its stored url and the clicked view to a caller-supplied
 * listener when the span is tapped.
 */
package com.ixvoro.weiyang.utils;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 文字里的链接: 点击交给 OnLinkClickListener (如在应用内打开), 不走系统浏览器
 */
public class CustomUrlSpan extends ClickableSpan {
    private final String url;
    private final OnLinkClickListener listener;

    public CustomUrlSpan(String url, OnLinkClickListener listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        // The listener is called directly, so it must be non-null when the span is built.
        listener.onLinkClick(widget, url);
    }

    public interface OnLinkClickListener {
        void onLinkClick(View view, String url);
    }
}
