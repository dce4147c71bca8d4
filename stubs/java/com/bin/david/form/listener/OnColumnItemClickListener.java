// Stand-in for SmartTable (com.bin.david.form), which no registry serves: told when a cell of its
// column is clicked (the cell's text, its value and its row).
package com.bin.david.form.listener;

import com.bin.david.form.data.column.Column;

public interface OnColumnItemClickListener<T> {
    void onClick(Column<T> column, String value, T t, int position);
}
