/*
 * One smoke test: starting the scheduler plug-in must load the resource list, the system options
 * and at least one work order, each awaited because each arrives as a server reply.
 */
package com.cms.production;

import com.cms.common.data.CodeValueDataModel;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.production.ui.WhiteBoardPanel;
import com.cms.production.ui.WorkOrderTableModel;

import org.junit.jupiter.api.Test;

import static com.cms.production.SchedulerTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

class StartTest
{
    @Test
    void schedulerScreenReadsTheResourcesSystemOptionsAndWorkOrders()
    {
        startShell(SelectorFactory.SCHEDULER); // waits for the resource list
        // AutoWorkOrder is looked up only after the property holds a CodeValueDataModel.
        waitFor(() -> WhiteBoardPanel.getProperty("SystemOptions") instanceof CodeValueDataModel);
        assertNotNull(WhiteBoardPanel.getSystemOption("AutoWorkOrder"));
        WorkOrderTableModel workOrders = (WorkOrderTableModel) WhiteBoardPanel.getProperty("WorkOrderListModel_SCHEDULER");
        waitFor(() -> workOrders.getRowCount() > 0);
    }
}
