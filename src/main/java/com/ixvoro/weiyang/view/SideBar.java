/*
 * Draws a vertical strip of index labels and turns touches on it into label selections. onDraw and
 * onTouchEvent split the height into the same slots (the view height divided by the label count,
 * capped at 20dp each), so the label under the finger is the one drawn there. The choose field
 * holds the highlighted index for both methods. A touch sets it and notifies the listener and the
 * preview TextView, lifting the finger resets it to -1, and setIndexText replaces the labels and
 * clears it.
 */
package com.ixvoro.weiyang.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 右侧字母索引：letters stacked top to bottom (A to Z until setIndexText gives the real ones).
 * Touching or sliding over a letter reports it and shows it large in the text view given to
 * setTextView; lifting the finger hides that view again.
 */
public class SideBar extends View {
    private List<String> letters = new ArrayList<>(Arrays.asList("A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"));
    /**
     * Index of the highlighted label, or -1 for none; onDraw paints this one red and bold.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView textDialog;
    private OnTouchingLetterChangedListener listener;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 12sp to pixels, so the labels follow the user's font scale.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    /**
     * 设置索引字母
     */
    public void setIndexText(ArrayList<String> indexText) {
        // Copies the caller's list, so later changes to that list do not reach the bar.
        letters = new ArrayList<>(indexText);
        choose = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.isEmpty()) {
            return;
        }
        // Each letter gets an equal slot of the height, capped at 20dp so a short list stays at
        // the top.
        float slot = Math.min(getHeight() / (float) letters.size(), 20 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == choose ? 0xFFE8383D : 0xFF666666);
            paint.setFakeBoldText(i == choose);
            // Moves from the slot centre to the text baseline: ascent is negative, so subtracting
            // half of (descent + ascent) lowers the baseline until the glyphs sit centred in the
            // slot.
            float y = slot * i + slot / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(letters.get(i), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) {
            return false;
        }
        float slot = Math.min(getHeight() / (float) letters.size(), 20 * getResources().getDisplayMetrics().density);
        // Example: height 600px, 26 labels and density 2 give min(23.08, 40), so the slot is
        // 23.08px; a touch at y=100 gives index 4, which is "E". Touches below the last slot give
        // an index past the end, and the range check below rejects it.
        int index = (int) (event.getY() / slot);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.TRANSPARENT);
                choose = -1;
                invalidate();
                if (textDialog != null) {
                    textDialog.setVisibility(INVISIBLE);
                }
                break;
            default:
                setBackgroundColor(0x22000000);
                // Skipping an unchanged index stops the listener from firing again while the
                // finger moves inside one slot.
                if (index != choose && index >= 0 && index < letters.size()) {
                    choose = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(letters.get(index));
                    }
                    if (textDialog != null) {
                        textDialog.setText(letters.get(index));
                        textDialog.setVisibility(VISIBLE);
                    }
                    invalidate();
                }
                break;
        }
        // Returning true for every action keeps the move and up events of the gesture coming to
        // this view.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
