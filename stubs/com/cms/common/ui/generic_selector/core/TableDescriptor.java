// Stand-in for the ERP client framework (not the maker's code): the column layout of a selector; column 0 holds the code, column 1 the description.
package com.cms.common.ui.generic_selector.core;

public class TableDescriptor
{
    private final String name;
    private final ColumnDescriptor[] columns;

    public TableDescriptor(String name, String... columnNames)
    {
        this.name = name;
        columns = new ColumnDescriptor[columnNames.length];
        for (int i = 0; i < columnNames.length; i++) {
            columns[i] = new ColumnDescriptor(columnNames[i]);
        }
    }

    public String getName()
    {
        return name;
    }

    public int getColumnCount()
    {
        return columns.length;
    }

    /** The column at the index (the plug-in id does not change the layout); a generic "Column n" beyond the known columns. */
    public ColumnDescriptor getColumn(int index, String plugin)
    {
        return index >= 0 && index < columns.length ? columns[index] : new ColumnDescriptor("Column " + index);
    }
}
