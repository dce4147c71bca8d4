// Stand-in for SmartTable (com.bin.david.form), which no registry serves: fills each content cell
// with the colour that getBackGroundColor gives for it (0 leaves the cell unfilled).
package com.bin.david.form.data.format.bg;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public abstract class BaseCellBackgroundFormat<T> {

    public void drawBackground(Canvas canvas, Rect rect, T t, Paint paint) {
        int color = getBackGroundColor(t);
        if (color != 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            canvas.drawRect(rect, paint);
        }
    }

    public abstract int getBackGroundColor(T t);
}
