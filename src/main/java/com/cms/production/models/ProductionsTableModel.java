/*
 * Table model that lists planned productions with 19 fixed, localized columns followed by
 * user-defined columns. The user-defined columns are taken from the first production's field list,
 * so the column count and their titles change with the data. updateModel installs a copy of the
 * supplied productions and fires structure and data events. The row insert, remove and clear
 * methods act directly on the held list.
 */
package com.cms.production.models;

import com.cms.common.dates.ComplexDate;
import com.cms.production.ProductionRB;
import com.cms.production.core.PlannedProduction;
import com.cms.production.core.PlannedProductions;

import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class ProductionsTableModel extends AbstractTableModel  {
    private String[] columnHeaders = null;
    private PlannedProductions productions = new PlannedProductions();
    
    public ProductionsTableModel() {
        super();
        ResourceBundle bundle = ProductionRB.getBundle();
        columnHeaders = new String[]{bundle.getString("queue"), bundle.getString("part"),
                                    bundle.getString("partDescription"), bundle.getString("sequence"),
                                    bundle.getString("workOrder"),
                                    bundle.getString("parentWorkOrder"), bundle.getString("schedulePriorityGroup"),
                                    bundle.getString("requiredQuantity"), bundle.getString("quantityCompleted"),
                                    bundle.getString("criticalStartDate"),
                                    bundle.getString("startDate"), bundle.getString("completionDate"),
                                    bundle.getString("toolId"),
                                    bundle.getString("toolId2"), bundle.getString("toolId3"), bundle.getString("toolId4"),
                                    bundle.getString("workOrderNotes"), bundle.getString("materialPart"), 
                                    bundle.getString("requiredDate")};
    }
    
    /**
     * Returns 19 when there are no rows. Otherwise it adds the first row's user-defined field
     * count, so 3 fields give 22 columns.
     */
    public int getColumnCount() {
        int columnCount = columnHeaders.length;
        if (getRowCount() == 0)
            return columnCount;
        //add in user defined fields
        PlannedProduction firstProduction = productions.getPlannedProduction(0);
        columnCount = columnCount + firstProduction.getUserDefinedFields().getUserDefinedFieldCount();
        
        return(columnCount);

    }
    
    public int getRowCount() {
        return productions.getPlannedProductionCount();
    }
    
    /**
     * Indexes past the fixed headers are titled from the first row's user-defined fields, offset
     * by 19. With no rows the title is empty.
     */
    public String getColumnName(int column) {
       if (column < columnHeaders.length)
           return(columnHeaders[column]);
       if (getRowCount() != 0) {
           PlannedProduction firstProduction = productions.getPlannedProduction(0);
           return(firstProduction.getUserDefinedFields().getTitle(column - columnHeaders.length));
       }
       return("");
        
    }
    
    /**
     * Queue, sequence and both quantity columns are typed Integer. Critical start, start,
     * completion and required dates are typed ComplexDate, which lets sorters compare them
     * correctly.
     */
    public Class getColumnClass(int columnIndex) {
        switch(columnIndex) {
            case 0:
            case 3:
            case 7:
            case 8:
                    return(Integer.class); 
            case 9:
            case 10:
            case 11:
            case 18:
                    return(ComplexDate.class);
            default:
                    return(String.class); 
        }
    }
    
    public PlannedProduction getRow(int row) {
        return productions.getPlannedProduction(row);
    }
    public Object getValueAt(int row, int column) {
        PlannedProduction production = productions.getPlannedProduction(row);
        
        switch(column) {
            case 0:
                return(Integer.valueOf(production.getQueueNumber()));
            case 1:
                return(production.getPartNumber());
            case 2:
                return(production.getPartDescription());
            case 3:
                return(production.getSequenceNumber());
            case 4:
                return(production.getWoNumber());
            case 5:
                return(production.getParentWoNumber());
            case 6:
                return(production.getSchedulingPriorityGroup());
            case 7:
                return(production.getRunQuantity());
            case 8:
                return(production.getQuantityComplete());
            case 9:
                ComplexDate criticalStartDate = production.getCriticalStartTime();
                if (criticalStartDate == null)
                    return("");
                return(criticalStartDate);
            case 10:
                return(production.getSequenceStartDate());
            case 11:
                return(production.getSequenceCompletionDate());
            case 12:
                return(production.getToolId());
            case 13:
                return(production.getToolId2());
            case 14:
                return(production.getToolId3());
            case 15:
                return(production.getToolId4());
            case 16:
                return(production.getWorkOrderNotes());
            case 17:
                return(production.getFirstMaterialPart());
            case 18:
                return(production.getDateRequired());  
            default:
                // User-defined columns map to field index column - 19, so column 21 reads field 2.
                // A row with fewer fields than the first row shows an empty string.
                WorkOrderUserDefinedFieldList fields = production.getUserDefinedFields();
                return(column - columnHeaders.length < fields.getUserDefinedFieldCount() ? fields.getValue(column - columnHeaders.length) : "");
        }
    }
    
    /**
     * A structure change is needed because the column count depends on the new first row. The data
     * change then refreshes the rows.
     */
    public void updateModel(PlannedProductions newProductions, boolean scrollToTop) {
        this.productions = newProductions.copy();
        fireTableStructureChanged();
        fireTableDataChanged();
    }
    public void removeRow(int index) {
        productions.removePlannedProduction(index);
    }
    
    public int removeRow(PlannedProduction row) {
        return(productions.removePlannedProduction(row));
    }
    
    public void insertRow(PlannedProduction newRow, int index) {
        productions.addPlannedProduction(newRow, index);
    }
    
    public PlannedProductions getProductions() {
        return productions;
    }  
        
    public void clear() {
        productions.clear();
    }

}
