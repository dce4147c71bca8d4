// Stand-in for SmartTable (com.bin.david.form), which no registry serves: draws the background of
// an area of the table (the column title row).
package com.bin.david.form.data.format.bg;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public interface IBackgroundFormat {
    void drawBackground(Canvas canvas, Rect rect, Paint paint);
}
