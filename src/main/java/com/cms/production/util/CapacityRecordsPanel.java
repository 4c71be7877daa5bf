/*
 * Lists the capacity records for one resource on one day in a single-selection table. The resource
 * and the date are shown as labels above the table. refreshRecords clears the shared table model,
 * updates the labels and dispatches a request that receives that same model to fill. It also sets
 * a wait cursor. Selection, add, delete, count and fetch calls all go straight to the model, so
 * the panel holds no record state of its own.
 */
package com.cms.production.util;

import com.cms.common.dates.ComplexDate;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTable;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.production.ProductionRB;
import com.cms.production.SchedulerRequestFactory;
import com.cms.production.core.CapacityRecord;
import com.cms.production.core.CapacityRecords;
import com.cms.production.core.WhiteBoardResource;
import com.cms.production.models.CapacityRecordsTableModel;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Cursor;
import java.awt.Dimension;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class CapacityRecordsPanel extends CmsPanel {

    /**
     * This one model instance backs the table and is handed to each dispatched request as its
     * target.
     */
    private CapacityRecordsTableModel capacityRecordsTableModel = new CapacityRecordsTableModel();
    /**
     * Created during buildPanel, which the constructor calls, so it is set once the object exists.
     */
    private CmsTable capacityRecordsTable;
    private final static int MIN_COLUMN_WIDTH = 150;
    private CmsLabel resourceText = new CmsLabel();
    private CmsLabel dateText = new CmsLabel();

    /**
     * Used only when building the capacity record request.
     */
    private String plugin;

    public CapacityRecordsPanel(String plugin) {
        super();
        this.plugin = plugin;
        buildPanel();

    }

    private JComponent buildCapacityRecordTable() {
        capacityRecordsTable = new CmsTable(capacityRecordsTableModel);
        // Single selection means getSelectedRow names the only record acted on by
        // getSelectedRecord and deleteRecord.
        capacityRecordsTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        CmsScrollPane theScrollPane = new CmsScrollPane(capacityRecordsTable);
        theScrollPane.setPreferredSize(new Dimension(500, 300));
        theScrollPane.setMinimumSize(new Dimension(300, 100));
        // Must run after the table exists, because it reads that table's column model.
        setColumnWidth();
        return theScrollPane;
    }

    private void buildPanel() {
        // One growing column; rows 2 and 4 hold the labels and row 6 holds the table, which takes
        // the extra height.
        FormLayout layout = new FormLayout("left:6dlu:none,fill:default:grow,left:6dlu:none",
                "bottom:6dlu:none,fill:pref:none,bottom:6dlu:none,fill:pref:none,bottom:6dlu:none,fill:default:grow,bottom:6dlu:none");
        PanelBuilder builder = new PanelBuilder(this, layout);
        CellConstraints cc = new CellConstraints();
        builder.add(resourceText, cc.xy(2, 2));
        builder.add(dateText, cc.xy(2, 4));
        builder.add(buildCapacityRecordTable(), cc.xy(2, 6));
    }

    private void setColumnWidth() {
        TableColumnModel columnModel = capacityRecordsTable.getColumnModel();
        //sets all columns to minimum width of MIN_COLUMN_WIDTH
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            TableColumn column = columnModel.getColumn(i);
            column.setMinWidth(MIN_COLUMN_WIDTH);
            column.setWidth(MIN_COLUMN_WIDTH);
            column.setResizable(true);

        }

    }

    /**
     * Returns null when no row is selected (-1). Otherwise the selected row index is passed
     * straight to the model.
     */
    public CapacityRecord getSelectedRecord() {

        int selRow = capacityRecordsTable.getSelectedRow();
        if (selRow != -1) {
            return capacityRecordsTableModel.getRecord(selRow);
        } else {
            return null;
        }
    }

    /**
     * Does nothing when no row is selected.
     */
    public void deleteRecord() {
        int selRow = capacityRecordsTable.getSelectedRow();
        if (selRow != -1) {
            capacityRecordsTableModel.deleteRecord(selRow);
        }
    }
    /**
     * Method addRecord.
     *  RETURNS THE STATUS MESSAGE
     * @param cr
     * @return String
     */
    public String addRecord(CapacityRecord cr) {
        return capacityRecordsTableModel.addRecord(cr);
    }

    public void refreshRecords(WhiteBoardResource selectedResource, ComplexDate selectedDate) {
        // Cleared first so old records are not shown while the new request is outstanding.
        capacityRecordsTableModel.clear();
        
        ResourceBundle uiText = ProductionRB.getBundle();
        
        // The department part drops its first three characters. A department code shorter than
        // three characters makes substring throw StringIndexOutOfBoundsException.
        resourceText.setText(uiText.getString("selectedResource")+": " + selectedResource.getDepartmentCode().substring(3) + "-"
                + selectedResource.getResourceCode() + " [" + selectedResource.getName() + "]");
        dateText.setText(uiText.getString("selectedDate") + ": " + selectedDate.dateToStringJavaFormat());

        // post a request to get the resource's capacity records
        RequestResponseDispatcher.dispatchRequest(SchedulerRequestFactory
                .getGetResourceCapacityRecordRequest(plugin, capacityRecordsTableModel,
                        selectedResource, selectedDate));

        // set the cursor to waiting
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    }

    /**
     * Counts only the rows the model holds now, which can be 0 while a refresh is pending.
     */
    public int getCapacityRecordCount() {
        return capacityRecordsTableModel.getRowCount();
    }
    
    public CapacityRecords getRecords(){
    	return capacityRecordsTableModel.getCapacityRecords();
    }
    	
}
