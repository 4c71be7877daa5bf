// Stand-in for the ERP client framework (not the maker's code): model of the plug-in's resource list (GetResources reply), usable as a JTable model.
package com.cms.common.scheduler_refactored.models;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.resource.IBasicResourceList;
import com.cms.common.scheduler_refactored.RequestListener;
import com.cms.common.ui.generic_selector.SelectorFactory;

import javax.swing.table.AbstractTableModel;

public class ResourceTableModel extends AbstractTableModel implements CmsDataModelWrapper
{
    private static final String[] COLUMNS = { "Resource", "Department", "Description", "Machine Group" };

    /** Always the same list object: views keep it and see it filled when the data arrives. */
    private final BasicResourceList resources = new BasicResourceList();

    private final String pluginId;

    /** The resource list of a plug-in: a reply is counted off that plug-in's busy indicator. */
    public ResourceTableModel(String pluginId)
    {
        this.pluginId = pluginId;
    }

    public IBasicResourceList getResources()
    {
        return resources;
    }

    /** Takes the resources of a BasicResourceList into the model's own list. */
    public void setDataModel(CmsDataModel model)
    {
        if (model instanceof BasicResourceList && model != resources) {
            resources.clearData();
            resources.addAll((BasicResourceList) model);
        }
        dataModelUpdated();
        RequestListener requestListener = SelectorFactory.getRequestListener(pluginId);
        if (requestListener != null) {
            requestListener.notifyReceivedData();
        }
    }

    public void dataModelUpdated()
    {
        fireTableDataChanged();
        resources.fireDataChanged();
    }

    public int getRowCount()
    {
        return resources.getDataCount();
    }

    public int getColumnCount()
    {
        return COLUMNS.length;
    }

    @Override
    public String getColumnName(int column)
    {
        return COLUMNS[column];
    }

    public Object getValueAt(int row, int column)
    {
        BasicResource r = resources.getBasicResource(row);
        switch (column) {
            case 0: return r.getResourceCode();
            case 1: return r.getDepartmentCode();
            case 2: return r.getName();
            default: return r.getMachineGroupCode();
        }
    }
}
