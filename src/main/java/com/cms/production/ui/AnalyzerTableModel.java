/*
 * Adapts a TableEntryList to Swing's table model with thirteen fixed columns whose headers are
 * read from the production resource bundle. updateModel swaps in a whole new list and fires a full
 * data-changed event, so attached views and sorters reread every row. Each cell is then pulled on
 * demand from the entry at its row.
 */
package com.cms.production.ui;

import com.cms.production.ProductionRB;

import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

class AnalyzerTableModel extends AbstractTableModel {

    private TableEntryList entries = new TableEntryList();
    /**
     * The array is static, so each construction overwrites it and every instance shows the headers
     * from the most recently built model.
     */
    private static String [] columnHeaders = null;
    
    public AnalyzerTableModel() {
        ResourceBundle res = ProductionRB.getBundle();
        columnHeaders = new String[] {
            res.getString("date"),
            res.getString("workOrder"),
            res.getString("part"),
            res.getString("partDescription"),
            res.getString("partGroupCode"),
            res.getString("materialPart"),
            res.getString("materialPartDescription"),
            res.getString("materialGroupCode"),
            res.getString("sequence"),
            res.getString("lastOperation"),
            res.getString("resource"),
            res.getString("department"),
            res.getString("netBalance")
        };
    }
    
    /**
     * Keeps a reference to the caller's list rather than a copy, and fireTableDataChanged makes
     * listeners drop cached row counts and repaint.
     */
    public void updateModel(TableEntryList entries) {
        this.entries = entries;
        fireTableDataChanged();
    }

    public int getRowCount() {
        return entries.getTableEntryCount();
    }

    public int getColumnCount() {
        return columnHeaders.length;
    }
    
    public String getColumnName(int col) {
        return columnHeaders[col];
    }
    
    /**
     * Only column 12, net balance, reports Double so sorters and renderers treat it as a number;
     * every other column, sequence included, is declared String.
     */
    public Class getColumnClass(int col) {
        switch (col) {
            case 12:
                return Double.class;
            default:
                return String.class;
        }
    }    

    public TableEntry getTableEntry(int row) {
        return entries.getTableEntry(row);
    }
    
    /**
     * Column indexes here must stay in step with the header order built in the constructor.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        TableEntry entry = entries.getTableEntry(rowIndex);
        
        switch (columnIndex) {
            case 0:
                return entry.getDate().dateToStringJavaFormat();
            case 1:
                return entry.getWorkOrder();
            case 2:
                return entry.getPart();
            case 3:
                return entry.getDescription();
            case 4:
                return entry.getGroupCode();
            case 5:
                return entry.getMaterialPart();
            case 6:
                return entry.getMaterialDescription();
            case 7:
                return entry.getMaterialGroupCode();
            case 8:
                return entry.getSequence();
            case 9:
                return entry.isLastOp() ? "Y" : "N";
            case 10:
                return entry.getResource().getResourceCode();
            case 11:
                // Drops the first three characters of the department code, so "ABC123" shows as
                // "123"; a code shorter than three characters throws
                // StringIndexOutOfBoundsException.
                return entry.getResource().getDepartmentCode().substring(3);
            case 12:
                return entry.getNetBalance();
            // Any column index outside 0 to 12 yields an empty string.
            default:
                return "";
        }
    }
}
