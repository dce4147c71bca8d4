// Stand-in for SmartTable (com.bin.david.form), which no registry serves: a table column, titled
// columnName, whose cells show the field fieldName ("a.b" for a nested field) of each row object.
package com.bin.david.form.data.column;

import com.bin.david.form.listener.OnColumnItemClickListener;

public class Column<T> {
    private final String columnName;
    private final String fieldName;
    private boolean fixed;
    private OnColumnItemClickListener<T> onColumnItemClickListener;

    public Column(String columnName, String fieldName) {
        this.columnName = columnName;
        this.fieldName = fieldName;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getFieldName() {
        return fieldName;
    }

    /**
     * 固定列：横向滚动时停在左边
     */
    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public boolean isFixed() {
        return fixed;
    }

    public void setOnColumnItemClickListener(OnColumnItemClickListener<T> onColumnItemClickListener) {
        this.onColumnItemClickListener = onColumnItemClickListener;
    }

    public OnColumnItemClickListener<T> getOnColumnItemClickListener() {
        return onColumnItemClickListener;
    }
}
