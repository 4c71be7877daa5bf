// Stand-in for the ERP client framework (not the maker's code): sorting view over a TableModel (view row <-> model row), sorted by header clicks or by explicit row ranges.
package com.cms.common.ui.component;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

public class CmsTableSorter extends AbstractTableModel
{
    public static final int DESCENDING = -1;
    public static final int NOT_SORTED = 0;
    public static final int ASCENDING = 1;

    private final TableModel tableModel;
    private Integer[] viewToModel = new Integer[0];
    private int[] sortingStatus = new int[0];
    /** the column sorted on last (primary key), -1 for none */
    private int sortColumn = -1;
    private boolean sortingEnabled = true;
    /** view rows the sort applies to; rangeTo == -1 means up to the last row */
    private int rangeFrom = 0;
    private int rangeTo = -1;
    private JTableHeader tableHeader;

    private final MouseAdapter headerListener = new MouseAdapter() {
        @Override
        public void mouseClicked(MouseEvent e) {
            if (!sortingEnabled || e.getButton() != MouseEvent.BUTTON1 || tableHeader == null) {
                return;
            }
            int viewColumn = tableHeader.getColumnModel().getColumnIndexAtX(e.getX());
            if (viewColumn < 0) {
                return;
            }
            int column = tableHeader.getColumnModel().getColumn(viewColumn).getModelIndex();
            int status = column == sortColumn ? sortingStatus[column] : NOT_SORTED;
            int next = status == NOT_SORTED ? ASCENDING : status == ASCENDING ? DESCENDING : NOT_SORTED;
            Arrays.fill(sortingStatus, NOT_SORTED);
            setSortingStatus(column, next);
        }
    };

    public CmsTableSorter(TableModel tableModel)
    {
        this.tableModel = tableModel;
        resetStructure();
        tableModel.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                modelChanged(e);
            }
        });
    }

    /** The wrapped model. */
    public TableModel getTableModel()
    {
        return tableModel;
    }

    /** Installs click-to-sort on the header (left click cycles ascending, descending, unsorted). */
    public void setTableHeader(JTableHeader header)
    {
        if (header == tableHeader) {
            return;
        }
        if (tableHeader != null) {
            tableHeader.removeMouseListener(headerListener);
        }
        tableHeader = header;
        if (header != null) {
            header.addMouseListener(headerListener);
        }
    }

    public void enableSorting(boolean enabled)
    {
        sortingEnabled = enabled;
        if (enabled) {
            sortCurrentRange();
        }
    }

    /** Sets the status (DESCENDING, NOT_SORTED, ASCENDING) of a model column; re-sorts the current range if sorting is enabled. */
    public void setSortingStatus(int column, int status)
    {
        if (column < 0 || column >= sortingStatus.length) {
            return;
        }
        sortingStatus[column] = status;
        if (status != NOT_SORTED) {
            sortColumn = column;
        } else if (sortColumn == column) {
            sortColumn = -1;
        }
        if (sortingEnabled) {
            sortCurrentRange();
        }
    }

    /** Sorts all rows (natural model order if no column is sorted). */
    public void sortAll()
    {
        rangeFrom = 0;
        rangeTo = -1;
        sortCurrentRange();
    }

    /** Sorts only the view rows from..to (inclusive); later sorts apply to the same range. */
    public void sortRange(int from, int to)
    {
        rangeFrom = Math.max(0, from);
        rangeTo = to;
        sortCurrentRange();
    }

    /** Model row shown at the view row. */
    public int modelIndex(int viewRow)
    {
        return viewRow >= 0 && viewRow < viewToModel.length ? viewToModel[viewRow] : viewRow;
    }

    private void sortCurrentRange()
    {
        int last = viewToModel.length - 1;
        int to = rangeTo < 0 ? last : Math.min(rangeTo, last);
        if (rangeFrom <= to) {
            Arrays.sort(viewToModel, rangeFrom, to + 1, rowComparator());
        }
        fireTableDataChanged();
    }

    private Comparator<Integer> rowComparator()
    {
        final int column = sortColumn;
        final int status = column >= 0 ? sortingStatus[column] : NOT_SORTED;
        return new Comparator<Integer>() {
            public int compare(Integer r1, Integer r2) {
                if (status != NOT_SORTED) {
                    int c = compareValues(tableModel.getValueAt(r1, column), tableModel.getValueAt(r2, column));
                    if (c != 0) {
                        return status * c;
                    }
                }
                return Integer.compare(r1, r2);
            }
        };
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compareValues(Object a, Object b)
    {
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return -1;
        }
        if (b == null) {
            return 1;
        }
        if (a instanceof Comparable && a.getClass().isInstance(b)) {
            return ((Comparable) a).compareTo(b);
        }
        return a.toString().compareTo(b.toString());
    }

    private void resetStructure()
    {
        sortingStatus = new int[tableModel.getColumnCount()];
        sortColumn = -1;
        resetRows();
    }

    private void resetRows()
    {
        int n = tableModel.getRowCount();
        viewToModel = new Integer[n];
        for (int i = 0; i < n; i++) {
            viewToModel[i] = i;
        }
    }

    private void modelChanged(TableModelEvent e)
    {
        if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
            resetStructure();
            fireTableStructureChanged();
            return;
        }
        int row = e.getFirstRow();
        if (e.getType() == TableModelEvent.UPDATE && row == e.getLastRow() && row >= 0
                && viewToModel.length == tableModel.getRowCount()) {
            for (int v = 0; v < viewToModel.length; v++) {
                if (viewToModel[v] == row) {
                    fireTableChanged(new TableModelEvent(this, v, v, e.getColumn()));
                    return;
                }
            }
        }
        resetRows();
        if (sortingEnabled) {
            sortCurrentRange();
        } else {
            fireTableDataChanged();
        }
    }

    public int getRowCount()
    {
        return viewToModel.length;
    }

    public int getColumnCount()
    {
        return tableModel.getColumnCount();
    }

    @Override
    public String getColumnName(int column)
    {
        return tableModel.getColumnName(column);
    }

    @Override
    public Class<?> getColumnClass(int column)
    {
        return tableModel.getColumnClass(column);
    }

    @Override
    public boolean isCellEditable(int row, int column)
    {
        return tableModel.isCellEditable(modelIndex(row), column);
    }

    public Object getValueAt(int row, int column)
    {
        return tableModel.getValueAt(modelIndex(row), column);
    }

    @Override
    public void setValueAt(Object value, int row, int column)
    {
        tableModel.setValueAt(value, modelIndex(row), column);
    }
}
