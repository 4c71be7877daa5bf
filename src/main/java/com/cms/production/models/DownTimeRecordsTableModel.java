/*
 * Table model that lists down time records in six columns: date, start time, end time, code,
 * reason and service work order. setDataModel installs a new DownTimeRecords, rebuilds a message
 * panel from the records' combined messages, fires a data-changed event, then resets the cursor on
 * the enclosing DownTimeRecordsPanel. The message panel is exposed separately through
 * getMessagePanel so the surrounding UI can show it beside the table.
 */
package com.cms.production.models;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.dates.ComplexDate;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTable;
import com.cms.production.ProductionRB;
import com.cms.production.core.DownTimeRecord;
import com.cms.production.core.DownTimeRecords;
import com.cms.production.ui.ProductionComponentFactory;
import com.cms.production.util.DownTimeRecordsPanel;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DownTimeRecordsTableModel extends AbstractTableModel implements CmsDataModelWrapper{
    static Logger logger = LogManager.getLogger(DownTimeRecordsTableModel.class);
    private String[] columnHeaders = null;
    private DownTimeRecords downTimeRecords = new DownTimeRecords();
    /**
     * Until setDataModel runs, this is an empty placeholder; the constructor gives it a zero
     * preferred size so it takes no room.
     */
    private CmsScrollPane messagePanel = new CmsScrollPane();
    
    public DownTimeRecordsTableModel() {
        super();
        messagePanel.setPreferredSize(new Dimension(0, 0));
        ResourceBundle bundle = ProductionRB.getBundle();
        columnHeaders = new String[]{bundle.getString("date"), bundle.getString("startTime"), 
                bundle.getString("endTime"), bundle.getString("downTimeCode"),
                bundle.getString("downTimeReason"),
                bundle.getString("serviceWorkOrder")};
    }
    
    public int getColumnCount() {
        return columnHeaders.length;
    }
    
    public int getRowCount() {
        return downTimeRecords.getDownTimeRecordCount();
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
     * The date and start time columns both come from the record's start time, formatted as a date
     * and as a time respectively.
     */
    public Object getValueAt(int row, int column) {
        DownTimeRecord downTimeRecord = downTimeRecords.getDownTimeRecord(row);
        switch(column) {
            case 0: // Date
                return(downTimeRecord.getStartTime().dateToStringJavaFormat()); 
            case 1: // Start Time
                return(downTimeRecord.getStartTime().timeToStringJavaFormat());
            case 2: // End Time
                return(downTimeRecord.getEndTime().timeToStringJavaFormat());
            case 3: // Down Time Code
                return(downTimeRecord.getDownTimeCode());
            case 4: // Reason
                return(downTimeRecord.getDownTimeReason());
            case 5: // Service Work Order
                return(downTimeRecord.getServiceWorkOrder());
            default:
                // An index outside 0-5 is logged at debug level and shown as an empty string.
                logger.debug("Unknown table column: "+column);
                return("");
        }
    }
    
    public String getColumnName(int column) {
        return(columnHeaders[column]);
    }
    
    /**
     * Non-DownTimeRecords models are ignored. The message panel is rebuilt before the change event
     * fires, so listeners reacting to the event can already fetch the new panel.
     */
    public void setDataModel(CmsDataModel dataModel) {        
        if (dataModel instanceof DownTimeRecords) {
            downTimeRecords = (DownTimeRecords) dataModel;  
            buildMessagePanel();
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
                Container panel = SwingUtilities.getAncestorOfClass(DownTimeRecordsPanel.class, table);
                if (panel != null) {
                    // Unlike the capacity model, the default cursor is set here whatever the
                    // current cursor is. A missing table or panel is only logged as an error.
                    panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                } else {
                    logger.error("Table listening to the model has no ancestor of class DownTimeRecordsPanel");
                }
            } else {
                logger.error("There is no table object listening to the model.");
            }
                
        }
    }
    
    /**
     * This replaces the panel object itself, so a reference obtained earlier from getMessagePanel
     * still points at the old panel.
     */
    private void buildMessagePanel() {
        messagePanel  = ProductionComponentFactory.getDownTimeRecordsMessagePanel(downTimeRecords.getCombinedMessageList());
    }
    
    public CmsScrollPane getMessagePanel() {
        return(messagePanel);
    }
    
    public void dataModelUpdated() {
        fireTableDataChanged();
    }
    
    public DownTimeRecord getDownTimeRecord(int row) {
        return(downTimeRecords.getDownTimeRecord(row));
    }
    
    
}
