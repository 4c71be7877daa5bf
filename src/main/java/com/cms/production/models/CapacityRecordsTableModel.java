/*
 * Table model that shows the start and end times of a day's capacity records as two columns with
 * localized headers. Records arrive through setDataModel, which swaps in a new CapacityRecords, or
 * change through addRecord and deleteRecord. addRecord uses getInsertIndex to keep the list
 * ordered by time and free of overlaps, and it caps the count at MAX_RECORDS_COUNT. Adding a
 * record, deleting one and swapping the model each fire a full data-changed event so bound tables
 * redraw.
 */
package com.cms.production.models;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.dates.ComplexDate;
import com.cms.common.ui.component.CmsTable;
import com.cms.production.ProductionRB;
import com.cms.production.core.CapacityRecord;
import com.cms.production.core.CapacityRecords;
import com.cms.production.util.CapacityRecordsPanel;

import java.awt.Container;
import java.awt.Cursor;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

public class CapacityRecordsTableModel extends AbstractTableModel implements CmsDataModelWrapper {
    private String[] columnHeaders = null;
    private CapacityRecords capacityRecords = new CapacityRecords();
    /**
     * Upper bound checked by addRecord; once the list holds 16 records, every further add is
     * refused with a message.
     */
    private final static int MAX_RECORDS_COUNT = 16;
    
    public CapacityRecordsTableModel() {
        ResourceBundle bundle = ProductionRB.getBundle();
        columnHeaders = new String[]{bundle.getString("startTime"), bundle.getString("endTime")};
    }
    
    public int getColumnCount() {
        return columnHeaders.length;
    }
    
    public int getRowCount() {
        return capacityRecords.getCapacityRecordCount();
    }

       
    public boolean isCellEditable(int row, int column) {
        return false;
    }
    
    public Class getColumnClass(int columnIndex) {
        switch(columnIndex) {
            case 0:
                    return(ComplexDate.class);
            default:
                    return(String.class); 
        }
    }
     
    /**
     * Both time columns are rendered as formatted strings from the record's start and end
     * ComplexDate values.
     */
    public Object getValueAt(int row, int column) {
        CapacityRecord capacityRecord = capacityRecords.getCapacityRecord(row);
        switch(column) {
            case 0:
                return(capacityRecord.getStartTime().timeToStringJavaFormat());
            case 1:
                    return(capacityRecord.getEndTime().timeToStringJavaFormat());
            default:
                    return("");
        }
        
    }
   
    public String getColumnName(int column) {
        return(columnHeaders[column]);
    }
    
    /**
     * A model of any other type is ignored. After the swap, the first CmsTable listener is located
     * and its enclosing CapacityRecordsPanel is found, so a wait cursor set while loading can be
     * reset.
     */
    public void setDataModel(CmsDataModel dataModel) {        
        if (dataModel instanceof CapacityRecords) {
            this.capacityRecords = (CapacityRecords) dataModel;
            dataModelUpdated();
            TableModelListener[] listeners = getTableModelListeners();
            CmsTable table = null;
            for (int i = 0; i < listeners.length; i++) {
                if (listeners[i] instanceof CmsTable) {
                    table = (CmsTable) listeners[i];                    
                    break;
                }
            }
            if (table != null) {
                Container panel = SwingUtilities.getAncestorOfClass(CapacityRecordsPanel.class, table);
                if (panel == null) 
                    return;
                // The cursor is reset only if it is currently the wait cursor; any other cursor is
                // left as it is.
                if (panel.getCursor().getType() == Cursor.WAIT_CURSOR) {
                    panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }       
            }          
        }
    }
    
    public void dataModelUpdated() {
        fireTableDataChanged();
    }
    
    public void clear() {
        capacityRecords.clearData();
    }
    
    /**
     * Returns the slot where the record fits between its neighbours, or -1 if it overlaps. This
     * assumes the existing records are sorted by start time. Ends may touch: with 08:00-10:00 and
     * 12:00-14:00 already present, 10:00-12:00 returns 1.
     */
    private int getInsertIndex(CapacityRecord record) {
        CapacityRecord prevRecord = null;
        if (capacityRecords.getCapacityRecordCount() == 0)
            return 0;
        for (int i = 0 ; i < capacityRecords.getCapacityRecordCount(); i++) {
            CapacityRecord cursor = capacityRecords.getCapacityRecord(i);
            if (prevRecord == null) {
                // Slot 0 is chosen when the first existing record starts at or after the new
                // record's end.
                if (!cursor.getStartTime().lessThan(record.getEndTime()))
                    return i;
            } else {
                // Slot i is chosen when the new record starts at or after the previous record's
                // end and the current record starts at or after the new record's end.
                if (!record.getStartTime().lessThan(prevRecord.getEndTime()) && !cursor.getStartTime().lessThan(record.getEndTime()))
                    return i;
            }
                 
            prevRecord = cursor;
        }
        // record must now be after the last record
         if (!record.getStartTime().lessThan(prevRecord.getEndTime()))
             return capacityRecords.getCapacityRecordCount();
        
        
        // No gap fits, so the record overlaps at least one existing record.
        return -1;
    }
    
    /**
     * Returns null on success or a user-facing error message. The change event fires in every
     * case, including a refused add.
     */
    public String addRecord(CapacityRecord capacityRecord) {
        String errorMessage = null;
        if (capacityRecords.getCapacityRecordCount() == MAX_RECORDS_COUNT) {
            errorMessage = "Unable to add new record: maximum number of records per day "
                            + "has been reached.";
        } else {
            int insertIndex = getInsertIndex(capacityRecord);
            if (insertIndex == -1) {
                errorMessage = "Unable to add/update record: record overlaps existing records.";
            } else {
                capacityRecords.insertCapacityRecord(insertIndex, capacityRecord);
            }
        }
        dataModelUpdated();
        return errorMessage;
    }
    
    public void deleteRecord(int index) {
        capacityRecords.removeRecord(index);
        dataModelUpdated();
    }
    
    public CapacityRecord getRecord(int index) {
        return capacityRecords.getCapacityRecord(index);
    }
    
    public CapacityRecords getCapacityRecords() {
        return capacityRecords;
    }
}
