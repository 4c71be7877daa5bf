/*
 * Callbacks from the whiteboard for a production or resource being selected and for new BOM
 * analysis data to show, added to the inherited view-update callbacks.
 */
package com.cms.production.models;

import com.cms.common.scheduler_refactored.models.ViewUpdateListener;
import com.cms.production.core.PlannedProduction;
import com.cms.production.core.WhiteBoardResource;
import com.cms.production.core.WorkOrderBOMProblemList;

public interface WhiteBoardListener extends ViewUpdateListener
{
    void productionSelected(PlannedProduction plannedProduction);
    void resourceSelected(WhiteBoardResource resource);
    void refreshBOMAnalyzerData(WorkOrderBOMProblemList workOrderBOMAnalyzerData);
}
