/*
 * Swing table model listing work orders: twelve fixed columns taken from each WorkOrder, followed
 * by one column per user-defined field, whose count and titles come from the first work order.
 * setDataModel swaps in a new WorkOrders list, fires data and structure change events and tells
 * the plugin's request listener that data arrived. Other code looks rows up by index or work order
 * number, and checkWorkOrderList compares a list of work order numbers and a resource list against
 * the loaded orders.
 */
package com.cms.production.ui;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.dates.ComplexDate;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.scheduler_refactored.RequestListener;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.production.ProductionRB;
import com.cms.production.core.WorkOrder;
import com.cms.production.core.WorkOrders;

import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class WorkOrderTableModel extends CmsTableModel implements
    CmsDataModelWrapper {

  private static Logger logger=LogManager.getLogger(WorkOrderTableModel.class);
  private WorkOrders workOrders = new WorkOrders();
  private String[] tableHeaders = null;

  private String plugin;
  public WorkOrderTableModel(String plugin) {
    this.plugin= plugin;
    ResourceBundle rb= ProductionRB.getBundle();
    tableHeaders = new String[] {
        rb.getString("workOrder"),
        rb.getString("partNumber"),
        rb.getString("description"),
        rb.getString("customerCode"),
        rb.getString("customerName"),
        rb.getString("quantityRequired"),
        rb.getString("quantityCompleted"),
        rb.getString("units"),
        rb.getString("criticalStartDate"),
        rb.getString("workOrderDuedate"),
        rb.getString("customerPart"),
        rb.getString("releaseNumber"),
    };

  }

  /**
   * Every row is assumed to carry as many user-defined fields as the first; for example 12 headers
   * and 3 fields on row 0 give 15 columns. An empty model shows only the fixed headers.
   */
  public int getColumnCount() {
    int columnCount = tableHeaders.length;
    if (getRowCount() == 0) {
      return columnCount;
    }
    else {
      return columnCount + workOrders.getWorkOrder(0)
          .getUserDefinedFieldList().getUserDefinedFieldCount();
    }
  }

  public int getRowCount() {
    return workOrders.getDataCount();
  }

  public WorkOrder getRow(int row) {
    WorkOrder workOrder = workOrders.getWorkOrder(row);
    return workOrder;
  }

  /**
   * Columns past the last header map to user-defined field indexes: column 13 reads field 13 - 12
   * = 1.
   */
  public Object getValueAt(int rowIndex, int columnIndex) {
    WorkOrder workOrder = workOrders.getWorkOrder(rowIndex);
    switch (columnIndex) {
      case 0:
        return workOrder.getWoNumber();
      case 1:
        return workOrder.getPart().getPartNumber();
      case 2:
        return workOrder.getPart().getDescription();
      case 3:
        return workOrder.getCustomer().getCustomerId();
      case 4:
        return workOrder.getCustomer().getCustomerName();
      case 5:
        return workOrder.getQuantityRequired();
      case 6:
        return workOrder.getQuantityCompleted();
      case 7:
        return workOrder.getPart().getUnits();
      case 8:
        return workOrder.getCriticalStartDate();
      case 9:
        return workOrder.getRequiredDate();
      case 10:
          return workOrder.getCustomerPart();
      case 11:
          return workOrder.getReleaseNumber();
      default:
        return workOrder.getUserDefinedFieldList()
            .getValue(columnIndex - tableHeaders.length);

    }
  }

  public String getColumnName(int column) {
    if (column < tableHeaders.length) {
      return tableHeaders[column];
    }
    else if (getRowCount() != 0) {
      return workOrders.getWorkOrder(0).getUserDefinedFieldList()
          .getTitle(column - tableHeaders.length);
    }
    else {
      return "";
    }
  }

  /**
   * User-defined columns fall to the default and are reported as String, as are the fixed text
   * columns.
   */
  public Class getColumnClass(int col) {
    switch (col) {
      case 5:
        return Double.class;
      case 6:
        return Double.class;
      case 8:
        return ComplexDate.class;
      case 9:
        return ComplexDate.class;
      default:
        return String.class;

    }
  }

  /**
   * A data model that is not WorkOrders, null included, is ignored and the request listener is not
   * notified.
   */
  public void setDataModel(CmsDataModel sampleData) {
    if (sampleData instanceof WorkOrders) {
      workOrders = (WorkOrders) sampleData;
      dataModelUpdated();
      RequestListener requestListener = SelectorFactory.getRequestListener(
          plugin);
      requestListener.notifyReceivedData();
    }
  }

  /**
   * The structure event is needed as well because the column count follows the first row's
   * user-defined fields.
   */
  public void dataModelUpdated() {
    fireTableDataChanged();
    fireTableStructureChanged();
  }

  public WorkOrder getWorkOrder(String woNumber) {
    return workOrders.getWorkOrder(woNumber);
  }

  /**
   * Returns true when more numbers are given than orders are loaded, when a given number is not
   * loaded, or when a loaded order the list did not name has every one of its resources in brl.
   */
  public boolean checkWorkOrderList(ArrayList woNumbersList, BasicResourceList brl) {
    // Given numbers are removed from checkWorkOrders as they are matched, so afterwards it holds
    // only loaded orders the list did not name.
    WorkOrders checkWorkOrders = workOrders.shallowCopy();

    if(checkWorkOrders.getDataCount() < woNumbersList.size()){
        return true; // More work orders in the given list than locally.
    }
    for(int i=0; i<woNumbersList.size(); i++) {
      if(checkWorkOrders.getWorkOrder((String)woNumbersList.get(i)) == null){
          return true;  // WO not found in local work order list.
      }else {
        checkWorkOrders.removeWorkOrder((String)woNumbersList.get(i));
      }
    }
    //Check based on added resources
    for(int index1=0; index1<checkWorkOrders.getDataCount();index1++) {
      WorkOrder checkWO = checkWorkOrders.getWorkOrder(index1);
      // An order with no resources keeps foundResource true and so also makes the method return
      // true.
      boolean foundResource = true;
      for(int index2=0; index2 < checkWO.getResourceCount(); index2++) {
        if(!brl.contains(checkWO.getResource(index2))) {
          foundResource = false;
          break;
        }
      }
      if(foundResource) {
        return true;
      }
    }
    return false;
  }
}
