/*
 * Data model holding work order identifiers as strings, in insertion order.
 */
package com.cms.production.models;

import com.cms.common.data.CmsDataModel;

import java.util.ArrayList;

public class WorkOrderListModel extends CmsDataModel
{
    private ArrayList workOrders;

    public WorkOrderListModel()
    {
        workOrders = new ArrayList();
    }

    public int getDataCount()
    {
        return(workOrders.size());
    }

    public void clearData()
    {
        workOrders.clear();
    }

    public void addWorkOrder(String wo)
    {
        workOrders.add(wo);
    }

    public String getWorkOrder(int index)
    {
        // The cast holds because addWorkOrder only adds strings; an out-of-range index throws.
        return((String)workOrders.get(index));
    }
}
