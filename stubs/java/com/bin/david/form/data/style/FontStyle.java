// Stand-in for SmartTable (com.bin.david.form), which no registry serves: a text size (px) and
// colour used to draw table text.
package com.bin.david.form.data.style;

import android.graphics.Paint;

public class FontStyle {
    private final int textSize;
    private final int textColor;

    public FontStyle(int textSize, int textColor) {
        this.textSize = textSize;
        this.textColor = textColor;
    }

    /**
     * 把字号、颜色设到画笔上（居中对齐）
     */
    public void fillPaint(Paint paint) {
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);
    }
}
