/*
 * Adapts a SalesOrderShippingSchedule data model to a Swing table with thirteen fixed columns, and
 * also acts as the paging controller for a filter table. Column headers are read from the
 * production resource bundle at construction. getValueAt fetches one schedule entry per row and
 * maps each column index to one of its fields; getColumnClass and getNumberOfColumnChars are keyed
 * on the same index order. Setting a new schedule moves the existing listeners onto it and
 * registers this table, so that dataModelUpdated refreshes the table on the Swing event thread.
 * Paging queries and page-size changes are delegated to the current model's content range.
 */
package com.cms.production.models;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.DataModelListener;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.common.ui.selectors.filtertable.FilterTableController;
import com.cms.common.ui.selectors.filtertable.models.ContentRange;
import com.cms.common.ui.selectors.filtertable.models.ContentRangeController;
import com.cms.production.ProductionRB;

import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

public class SalesOrderShippingScheduleTableController extends CmsTableModel implements FilterTableController
{
    /**
     * Starts as an empty schedule so the paging and listener methods, which dereference it
     * directly, have a model before setDataModel is called.
     */
    private SalesOrderShippingSchedule dataModel = new SalesOrderShippingSchedule();
    /**
     * Static, so each constructor call rebuilds the one array shared by all instances; its length
     * of thirteen defines the column count.
     */
    private static String[] columnNames;

    public SalesOrderShippingScheduleTableController()
    {
        ResourceBundle rb = ProductionRB.getBundle();
        // The key order fixes column indices 0 to 12, and that order must match getColumnClass,
        // getValueAt and getNumberOfColumnChars.
        columnNames = new String[]{ rb.getString("shipDate"),
                                    rb.getString("shipTime"),
                                    rb.getString("orderNumber"),
                                    rb.getString("itemNumber"),
                                    rb.getString("releaseNumber"),
                                    rb.getString("orderQuantity"),
                                    rb.getString("orderUOM"),
                                    rb.getString("quantityOnHand"),
                                    rb.getString("inventoryUOM"),
                                    rb.getString("bolNumber"),
                                    rb.getString("shipTo"),
                                    rb.getString("entryNumber"),
                                    rb.getString("containerCode")};
    }

    public int getRowCount()
    {
        // Reports zero rows when there is no model instead of throwing.
        return dataModel != null ? dataModel.getDataCount() : 0;
    }

    public int getColumnCount()
    {
        return columnNames.length;
    }

    public Class<?> getColumnClass(int col)
    {
      // Indices outside 0 to 12 report Object, and getValueAt returns null for them.
      switch(col)
      {
        case 0: return(String.class);        //shipDate
        case 1: return(String.class);        //shipTime
        case 2: return(Integer.class);         //order number
        case 3: return(Integer.class);       //item number
        case 4: return(String.class);        //release number
        case 5: return(Double.class);       //order quantity
        case 6: return(String.class);        //order uom
        case 7: return(Double.class);       //quantity on hand
        case 8: return(String.class);        //inventory uom
        case 9: return(Integer.class);         //bol number
        case 10: return(String.class);        //ship to
        case 11: return(Integer.class);         //entry number
        case 12: return(String.class);        //container code



        default: return(Object.class);
      }
    }
    public String getColumnName(int col)
    {
      // There is no bounds check, so an index past the thirteen names throws
      // ArrayIndexOutOfBoundsException.
      return columnNames[col];
    }
    public Object getValueAt(int row, int col)
    {
        if (dataModel != null)
        {
            // A null entry from the model makes every column of that row read as null.
            SalesOrderShippingScheduleEntry entry =dataModel.get(row);

            if (entry != null)
            {
                switch (col)
                {
                    case 0:
                        // The date is turned into a string here, which is why column 0 is declared
                        // as String rather than a date type.
                        return entry.getShipDate().dateToStringAS400Format(); //shipDate
                    case 1:
                        return entry.getShipTime(); //shipTime
                    case 2:
                        return entry.getOrderNumber(); //order number
                    case 3:
                        return entry.getOrderItemNumber(); //item number
                    case 4:
                        return entry.getReleaseNumber(); //release number
                    case 5:
                        return entry.getOrderQuantity(); //order Quantity
                    case 6:
                        return entry.getOrderUOM(); //order uom
                    case 7:
                        return entry.getQuantityOnHand(); //quantity on hand
                    case 8:
                        return entry.getInventoryUOM(); //inventory uom
                    case 9:
                        return entry.getBolNumber(); //bol number
                    case 10:
                        return entry.getShipTo(); //ship to
                    case 11:
                        return entry.getBolEntryNumber(); //entry number
                    case 12:
                        return entry.getContainerCode(); //container code


                    default:
                        break;
                }
            }
        }
      // Reached for an unknown column, a missing entry, or no model at all.
      return null;
    }

    public void setDataModel(CmsDataModel dataModel)
    {
        // Models of any other type are ignored, and the current model stays in place.
        if (dataModel instanceof SalesOrderShippingSchedule)
        {
            if (this.dataModel != null)
            {
                // Listeners registered on the old model are moved to the new one, so outside
                // observers keep receiving updates after the swap.
                for (DataModelListener l : this.dataModel.getDataModelListeners())
                {
                    this.dataModel.removeDataModelListener(l);
                    dataModel.addDataModelListener(l);
                }
            }
            this.dataModel = (SalesOrderShippingSchedule)dataModel;
            // Registering this controller makes dataModelUpdated run on model changes;
            // fireDataChanged then pushes an initial refresh for the new data.
            this.dataModel.addDataModelListener(this);
            this.dataModel.fireDataChanged();
        }
    }

    public void dataModelUpdated()
    {
        // Model updates may arrive off the event dispatch thread, so fireTableDataChanged is
        // deferred with invokeLater to run on that thread.
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                fireTableDataChanged();
            }
        });
    }

    public SalesOrderShippingScheduleEntry get(int row)
    {
        return dataModel.get(row);
    }


    /**
     * Each paging method queries the content range of whichever schedule setDataModel installed
     * last.
     */
    public boolean isPageUpAllowed()
    {
        return dataModel.getContentRange().isPageUpAllowed();
    }

    public boolean isPageDownAllowed()
    {
        return dataModel.getContentRange().isPageDownAllowed();
    }

    @Override
    public ContentRange getPageUpContentRange()
    {
        return dataModel.getContentRange().getRangeForPageUp();
    }

    @Override
    public ContentRange getPageDownContentRage()
    {
        return dataModel.getContentRange().getRangeForPageDown();
    }

    @Override
    public ContentRange getInitialContentRange()
    {
        return dataModel.getContentRange().getInitialRange();
    }

    public void setPageSize(int size)
    {
        dataModel.getContentRange().setPageSize(size);
    }

    public Object getEntryAtRow(int row)
    {
         return dataModel.get(row);
    }

    public void addDataModelListener(DataModelListener listener)
    {
        dataModel.addDataModelListener(listener);
    }

    public void removeDataModelListener(DataModelListener listener)
    {
        dataModel.removeDataModelListener(listener);
    }

    public ContentRangeController getContentRangeController()
    {
        // The controller is its own content range controller, so filter-table paging calls land on
        // the methods above.
        return this;
    }

    public int getNumberOfColumnChars(int columnIndex)
    {
      // Width hints in characters per column, in the same index order as the headers; any other
      // index gets 20.
      switch(columnIndex)
      {
        case 0: return(10);
        case 1: return(8);
        case 2: return(9);
        case 3: return(3);
        case 4: return(8);
        case 5: return(16);
        case 6: return(3);
        case 7: return(16);
        case 8: return(3);
        case 9: return(9);
        case 10: return(8);
        case 11: return(6);
        case 12: return(10);

        default: return(20);
      }
    }
}
