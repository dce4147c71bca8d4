// Stand-in for SmartTable (com.bin.david.form), which no registry serves: the cell a background
// format is asked about (its row index).
package com.bin.david.form.data;

public class CellInfo {
    public int row;
}
