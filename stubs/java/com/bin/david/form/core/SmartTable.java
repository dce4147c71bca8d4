// Stand-in for SmartTable (com.bin.david.form), which no registry serves: a View that lays out its
// TableData (one column per Column, one row per row object, the cell text read from the object's
// field), draws it with the TableConfig, scrolls it by drag (fixed columns and the fixed title row
// stay in view), and reports a cell click to its Column's OnColumnItemClickListener.
package com.bin.david.form.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.table.TableData;
import com.bin.david.form.listener.OnColumnItemClickListener;

import java.lang.reflect.Field;
import java.util.List;

public class SmartTable<T> extends View {

    private static final int TEXT_GREY = Color.parseColor("#636363");
    private static final int LINE_GREY = Color.parseColor("#e0e0e0");

    private final TableConfig config = new TableConfig();
    private TableData<T> tableData;
    /** 每列每行的值和显示文字 */
    private Object[][] values = new Object[0][];
    private String[][] texts = new String[0][];
    private int[] colWidths = new int[0];

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect rect = new Rect();
    private final CellInfo cellInfo = new CellInfo();
    private final int hPad;
    private final int vPad;
    private int tableTitleH, xSeqH, titleH, rowH, ySeqW, headerH, contentW, contentH;
    private float offsetX, offsetY;
    private final GestureDetector detector;

    public SmartTable(Context context) {
        this(context, null);
    }

    public SmartTable(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartTable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics());
        config.contentStyle = new FontStyle(textSize, TEXT_GREY);
        config.columnTitleStyle = new FontStyle(textSize, TEXT_GREY);
        config.tableTitleStyle = new FontStyle(textSize, TEXT_GREY);
        float density = getResources().getDisplayMetrics().density;
        hPad = (int) (10 * density);
        vPad = (int) (8 * density);
        // The detector handles no fling, so the table stops scrolling as soon as the finger lifts.
        // The library's SmartTable keeps scrolling after a fling, and it can also pinch-zoom once
        // zoom is turned on.
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                boolean horizontal = Math.abs(distanceX) > Math.abs(distanceY);
                ViewParent parent = getParent();
                if (parent != null && (horizontal || contentH > getHeight())) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                scrollTable(distanceX, distanceY);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                clickCell(e.getX(), e.getY());
                return true;
            }
        });
    }

    public TableConfig getConfig() {
        return config;
    }

    public void setTableData(TableData<T> tableData) {
        this.tableData = tableData;
        List<Column> columns = tableData.getColumns();
        List<T> rows = tableData.getT();
        values = new Object[columns.size()][rows.size()];
        texts = new String[columns.size()][rows.size()];
        for (int c = 0; c < columns.size(); c++) {
            for (int r = 0; r < rows.size(); r++) {
                Object value = readField(rows.get(r), columns.get(c).getFieldName());
                values[c][r] = value;
                texts[c][r] = value == null ? "" : String.valueOf(value);
            }
        }
        offsetX = 0;
        offsetY = 0;
        computeSizes();
        requestLayout();
        invalidate();
    }

    /**
     * 按字段名（可用 "a.b" 取嵌套字段）读取行对象的值
     */
    private static Object readField(Object row, String fieldName) {
        Object value = row;
        for (String name : fieldName.split("\\.")) {
            if (value == null) {
                return null;
            }
            Field field = findField(value.getClass(), name);
            if (field == null) {
                return null;
            }
            try {
                value = field.get(value);
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return value;
    }

    private static Field findField(Class<?> cls, String name) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

    private int textHeight(FontStyle style) {
        style.fillPaint(paint);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    private int textWidth(FontStyle style, String text) {
        style.fillPaint(paint);
        return (int) Math.ceil(paint.measureText(text));
    }

    private void computeSizes() {
        int rowCount = tableData == null ? 0 : tableData.getT().size();
        int colCount = tableData == null ? 0 : tableData.getColumns().size();
        tableTitleH = config.showTableTitle ? textHeight(config.tableTitleStyle) + 2 * vPad : 0;
        xSeqH = config.showXSequence ? textHeight(config.columnTitleStyle) + 2 * vPad : 0;
        titleH = textHeight(config.columnTitleStyle) + 2 * vPad;
        rowH = textHeight(config.contentStyle) + 2 * vPad;
        ySeqW = config.showYSequence ? textWidth(config.columnTitleStyle, String.valueOf(rowCount)) + 2 * hPad : 0;
        headerH = tableTitleH + xSeqH + titleH;
        colWidths = new int[colCount];
        contentW = ySeqW;
        for (int c = 0; c < colCount; c++) {
            int w = textWidth(config.columnTitleStyle, tableData.getColumns().get(c).getColumnName());
            for (int r = 0; r < rowCount; r++) {
                w = Math.max(w, textWidth(config.contentStyle, texts[c][r]));
            }
            colWidths[c] = w + 2 * hPad;
            contentW += colWidths[c];
        }
        contentH = headerH + rowCount * rowH;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        computeSizes();
        setMeasuredDimension(resolveSize(contentW, widthMeasureSpec), resolveSize(contentH, heightMeasureSpec));
    }

    private void scrollTable(float dx, float dy) {
        offsetX = Math.max(0, Math.min(offsetX + dx, Math.max(0, contentW - getWidth())));
        offsetY = Math.max(0, Math.min(offsetY + dy, Math.max(0, contentH - getHeight())));
        invalidate();
    }

    /**
     * 列在屏幕上的左边界：固定列滚到左边后停住
     */
    private int columnLeft(int c) {
        int x = ySeqW;
        int fixedBefore = ySeqW;
        for (int i = 0; i < c; i++) {
            x += colWidths[i];
            if (tableData.getColumns().get(i).isFixed()) {
                fixedBefore += colWidths[i];
            }
        }
        int left = (int) (x - offsetX);
        if (tableData.getColumns().get(c).isFixed()) {
            left = Math.max(left, fixedBefore);
        }
        return left;
    }

    private int headerTop() {
        return config.fixedTitle ? 0 : (int) -offsetY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tableData == null) {
            return;
        }
        int colCount = colWidths.length;
        int rowCount = tableData.getT().size();
        int contentTop = headerH - (int) offsetY;

        // 内容：先画普通列，再画固定列（盖在上面）
        canvas.save();
        canvas.clipRect(0, config.fixedTitle ? headerH : 0, getWidth(), getHeight());
        for (int pass = 0; pass < 2; pass++) {
            for (int c = 0; c < colCount; c++) {
                if (tableData.getColumns().get(c).isFixed() != (pass == 1)) {
                    continue;
                }
                int left = columnLeft(c);
                for (int r = 0; r < rowCount; r++) {
                    int top = contentTop + r * rowH;
                    if (top + rowH < 0 || top > getHeight()) {
                        continue;
                    }
                    rect.set(left, top, left + colWidths[c], top + rowH);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.WHITE);
                    canvas.drawRect(rect, paint);
                    if (config.contentCellBackgroundFormat != null) {
                        // Only row is filled in on the shared CellInfo. The library's CellInfo
                        // also gives the background format the column, its index, the cell's text
                        // and the row object.
                        cellInfo.row = r;
                        config.contentCellBackgroundFormat.drawBackground(canvas, rect, cellInfo, paint);
                    }
                    drawText(canvas, config.contentStyle, texts[c][r], rect);
                    drawGrid(canvas, rect);
                }
            }
        }
        // 行序号
        if (config.showYSequence) {
            for (int r = 0; r < rowCount; r++) {
                int top = contentTop + r * rowH;
                rect.set(0, top, ySeqW, top + rowH);
                fill(canvas, rect, Color.WHITE);
                drawText(canvas, config.columnTitleStyle, String.valueOf(r + 1), rect);
                drawGrid(canvas, rect);
            }
        }
        canvas.restore();

        // 表头：表名、列序号、列标题
        int top = headerTop();
        rect.set(0, top, getWidth(), top + headerH);
        fill(canvas, rect, Color.WHITE);
        if (config.showTableTitle) {
            rect.set(0, top, getWidth(), top + tableTitleH);
            drawText(canvas, config.tableTitleStyle, tableData.getTableName(), rect);
        }
        int seqTop = top + tableTitleH;
        int titleTop = seqTop + xSeqH;
        for (int pass = 0; pass < 2; pass++) {
            for (int c = 0; c < colCount; c++) {
                Column column = tableData.getColumns().get(c);
                if (column.isFixed() != (pass == 1)) {
                    continue;
                }
                int left = columnLeft(c);
                if (config.showXSequence) {
                    rect.set(left, seqTop, left + colWidths[c], seqTop + xSeqH);
                    fill(canvas, rect, Color.WHITE);
                    drawText(canvas, config.columnTitleStyle, sequenceName(c), rect);
                    drawGrid(canvas, rect);
                }
                rect.set(left, titleTop, left + colWidths[c], titleTop + titleH);
                fill(canvas, rect, Color.WHITE);
                if (config.columnTitleBackground != null) {
                    canvas.save();
                    canvas.clipRect(rect);
                    config.columnTitleBackground.drawBackground(canvas, rect, paint);
                    canvas.restore();
                }
                drawText(canvas, config.columnTitleStyle, column.getColumnName(), rect);
                drawGrid(canvas, rect);
            }
        }
        if (config.showYSequence) {
            rect.set(0, seqTop, ySeqW, titleTop + titleH);
            fill(canvas, rect, Color.WHITE);
            drawGrid(canvas, rect);
        }
    }

    /**
     * 列序号 A、B … Z、AA …
     */
    private static String sequenceName(int c) {
        StringBuilder sb = new StringBuilder();
        int n = c + 1;
        while (n > 0) {
            n--;
            sb.insert(0, (char) ('A' + n % 26));
            n /= 26;
        }
        return sb.toString();
    }

    private void fill(Canvas canvas, Rect r, int color) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawRect(r, paint);
    }

    private void drawText(Canvas canvas, FontStyle style, String text, Rect r) {
        style.fillPaint(paint);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = r.centerY() - (fm.descent + fm.ascent) / 2;
        canvas.drawText(text == null ? "" : text, r.centerX(), baseline, paint);
    }

    private void drawGrid(Canvas canvas, Rect r) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(LINE_GREY);
        canvas.drawRect(r, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /**
     * 点中内容单元格时交给该列的点击监听
     */
    @SuppressWarnings("unchecked")
    private void clickCell(float x, float y) {
        if (tableData == null) {
            return;
        }
        if (y < headerTop() + headerH) {
            return;
        }
        int row = (int) Math.floor((y - (headerH - offsetY)) / rowH);
        if (row < 0 || row >= tableData.getT().size() || x < ySeqW) {
            return;
        }
        int hit = -1;
        // 固定列画在上面，先判断
        for (int pass = 1; pass >= 0 && hit < 0; pass--) {
            for (int c = 0; c < colWidths.length; c++) {
                if (tableData.getColumns().get(c).isFixed() != (pass == 1)) {
                    continue;
                }
                int left = columnLeft(c);
                if (x >= left && x < left + colWidths[c]) {
                    hit = c;
                    break;
                }
            }
        }
        if (hit < 0) {
            return;
        }
        Column column = tableData.getColumns().get(hit);
        OnColumnItemClickListener listener = column.getOnColumnItemClickListener();
        if (listener != null) {
            listener.onClick(column, texts[hit][row], values[hit][row], row);
        }
        performClick();
    }
}
