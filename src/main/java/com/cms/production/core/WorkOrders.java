/*
 * Keeps an ordered list of work orders with lookup, removal and filtering by number or part. The
 * whole list can be dragged or copied as a Transferable under one flavor named WorkOrderList.
 * Filtering and copying build new lists that share the same WorkOrder objects.
 */
package com.cms.production.core;

import com.cms.common.data.CmsDataModel;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;

public class WorkOrders extends CmsDataModel implements Transferable
{

    public WorkOrders()
    {
        workOrders = new ArrayList();
        dataFlavors = new DataFlavor[1];
        dataFlavors[0] = new DataFlavor(com.cms.production.core.WorkOrders.class, "WorkOrderList");
    }

    public void addWorkOrder(WorkOrder workorder)
    {
        workOrders.add(workorder);
    }

    public WorkOrder getWorkOrder(int i)
    {
        return (WorkOrder) workOrders.get(i);
    }

    public void removeWorkOrder(int i)
    {
        workOrders.remove(i);
    }

    /**
     * Stops after the first match, so later orders with the same number stay in the list.
     */
    public void removeWorkOrder(String woNumber)
    {
        for(int i = 0; i < workOrders.size(); i++)
        {
            if(((WorkOrder) workOrders.get(i)).getWoNumber().equals(woNumber))
            {
                workOrders.remove(i);
                break;
            }
        }

    }

    public WorkOrder getWorkOrder(String woNumber)
    {
        for(int i = 0; i < workOrders.size(); i++)
        {
            WorkOrder workorder = (WorkOrder) workOrders.get(i);
            if(workorder.getWoNumber().equals(woNumber))
            {
                return workorder;
            }
        }

        return null;
    }

    /**
     * Matches on each order's part number; matching orders are shared, not copied, and keep their
     * original order.
     */
    public WorkOrders getWorkOrdersByPart(String partNumber)
    {
        WorkOrders partWorkOrders = new WorkOrders();
        for(int i = 0; i < workOrders.size(); i++)
        {
            WorkOrder workorder = (WorkOrder) workOrders.get(i);
            if(workorder.getPart().getPartNumber().equals(partNumber))
            {
                partWorkOrders.addWorkOrder(workorder);
            }
        }

        return partWorkOrders;
    }

    public int getWorkOrderCount()
    {
        return workOrders.size();
    }

    public DataFlavor[] getTransferDataFlavors()
    {
        return dataFlavors;
    }

    /**
     * Only the flavor's presentable name is checked, so any flavor named WorkOrderList is
     * accepted, whatever its MIME type or class.
     */
    public boolean isDataFlavorSupported(DataFlavor dataflavor)
    {
        if(dataflavor.getHumanPresentableName().equals("WorkOrderList"))
        {
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Hands out this live list itself, so the receiver sees any later changes to it.
     */
    public Object getTransferData(DataFlavor dataflavor)
    throws UnsupportedFlavorException, IOException
    {
        if(isDataFlavorSupported(dataflavor))
        {
            return this;
        } else
        {
            throw new UnsupportedFlavorException(dataflavor);
        }
    }

    public int getDataCount()
    {
        return workOrders.size();
    }

    public void clearData()
    {
        workOrders.clear();
    }

    /**
     * Works like getWorkOrdersByPart without a filter: it builds a new list over the same
     * WorkOrder objects, so removing from the copy leaves this list intact.
     */
    public WorkOrders shallowCopy()
    {
        WorkOrders copy = new WorkOrders();
        for(int i = 0; i < workOrders.size(); i++)
        {
            copy.addWorkOrder((WorkOrder) workOrders.get(i));
        }

        return copy;
    }

    private ArrayList workOrders;
    private DataFlavor dataFlavors[];
}
