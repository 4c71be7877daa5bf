package com.cms.production;

import com.cms.common.data.CodeValueDataModel;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.production.core.WhiteBoardResource;
import com.cms.production.models.WhiteBoardTableModel;
import com.cms.production.ui.WhiteBoardPanel;
import com.cms.production.ui.WorkOrderTableModel;
import com.cms.shell.ClientShell;

import org.junit.jupiter.api.Test;

import static com.cms.production.SchedulerTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

class StartTest
{
    @Test
    void schedulerScreenShowsTheAddedResourcesWithTheirProductions()
    {
        ClientShell shell = startShell(SelectorFactory.SCHEDULER);
        addResources(shell, "LATHE-01", "MILL-01");

        WhiteBoardTableModel model = board(shell).getWhiteBoardModel();
        assertEquals(2, model.getRowCount());
        WhiteBoardResource lathe = model.getResourceAt(0);
        assertEquals("LATHE-01", lathe.getResourceCode());
        assertTrue(lathe.getPlannedProductionCount() > 0);
        assertTrue(lathe.getDailyCapacityDetailCount() > 0, "shift strip");
        assertEquals("MILL-01", model.getResourceAt(1).getResourceCode());

        waitFor(() -> WhiteBoardPanel.getProperty("SystemOptions") instanceof CodeValueDataModel);
        assertEquals("Y", WhiteBoardPanel.getSystemOption("AutoWorkOrder"));
        WorkOrderTableModel workOrders = (WorkOrderTableModel) WhiteBoardPanel.getProperty("WorkOrderListModel_SCHEDULER");
        waitFor(() -> workOrders.getRowCount() > 0);
    }
}
