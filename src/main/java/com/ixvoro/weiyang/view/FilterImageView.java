/*
 * Image view that tints itself while touched: a press multiplies the picture by grey, and the end
 * of the gesture removes the filter. Every event still goes on to ImageView, so clicks keep
 * working.
 */
package com.ixvoro.weiyang.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * ImageView button that darkens its picture while it is pressed.
 */
public class FilterImageView extends ImageView {

    public FilterImageView(Context context) {
        super(context);
    }

    public FilterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                break;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture, for example one taken over by a scrolling parent, also clears
            // the tint, so the picture does not stay dark.
            case MotionEvent.ACTION_CANCEL:
                clearColorFilter();
                break;
        }
        return super.onTouchEvent(event);
    }
}
