/*
 * Input field with a clear button: the text watcher and focus changes both call updateDel, which
 * puts the × in the right compound slot only while the field is focused and not empty.
 * onTouchEvent treats a finger lifted over that slot as a request to clear the text.
 */
package com.ixvoro.weiyang.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.ixvoro.weiyang.R;

/**
 * 带删除按钮的输入框：an × shows at the right end while the field has focus and text; tapping it
 * clears the text.
 */
public class EditTextWithDel extends EditText {
    private Drawable delDrawable;

    public EditTextWithDel(Context context) {
        this(context, null);
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        delDrawable = getResources().getDrawable(R.mipmap.v_edit_del);
        // This is 18 dp in pixels, for example 36 px at density 2.
        int size = (int) (18 * getResources().getDisplayMetrics().density);
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set here.
        delDrawable.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateDel();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        updateDel();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateDel();
    }

    private void updateDel() {
        Drawable[] d = getCompoundDrawables();
        boolean show = isFocused() && length() > 0;
        // Only the right slot changes; the left, top and bottom drawables are passed back
        // unchanged.
        setCompoundDrawables(d[0], d[1], show ? delDrawable : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // A tap within the × (and the right padding) clears the field.
            int left = getWidth() - getPaddingRight() - delDrawable.getBounds().width();
            // For example, width 300, right padding 20 and a 36 px × give left 244, so a lift at x
            // ≥ 244 clears.
            if (event.getX() >= left) {
                // Clearing fires the text watcher, which hides the × again, and returning true
                // keeps this lift from reaching EditText.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
