/*
 * Combo box model that mirrors a work order list model. Setting a WorkOrderListModel replaces
 * every item with that model's work order strings, signals the combo box, and then tells the
 * scheduler selector's request listener that data arrived; models of other types are ignored.
 */
package com.cms.production.models;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.generic_selector.SelectorFactory;

import javax.swing.DefaultComboBoxModel;

public class WorkOrderComboBoxModel extends DefaultComboBoxModel implements CmsDataModelWrapper
{
    public WorkOrderComboBoxModel()
    {
        super();
    }

    @Override
    public void setDataModel(CmsDataModel dataModel)
    {
        WorkOrderListModel workOrderListModel;

        if (dataModel instanceof WorkOrderListModel)
        {
            workOrderListModel = (WorkOrderListModel)dataModel;
            removeAllElements();
            for (int i = 0; i < workOrderListModel.getDataCount(); i++)
            {
                addElement(workOrderListModel.getWorkOrder(i));
            }
            dataModelUpdated();
            // Sent only after the items are loaded and the change is fired, so the listener sees
            // the full list.
            SelectorFactory.getRequestListener(SelectorFactory.SCHEDULER).notifyReceivedData();
        }
    }

    public void dataModelUpdated()
    {
        // The range covers every item; with an empty list the end index is -1.
        fireContentsChanged(this, 0, getSize()-1);
    }
}
