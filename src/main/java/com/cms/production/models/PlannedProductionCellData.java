/*
 * Cell data for a planned production that also keeps the production itself, and derives the cell's
 * set-up end from the production's set-up end time.
 */
package com.cms.production.models;

import com.cms.common.dates.ComplexDate;
import com.cms.production.core.PlannedProduction;

public class PlannedProductionCellData extends WhiteBoardEntryCellData {
    PlannedProduction production;

    public PlannedProductionCellData(PlannedProduction production, ComplexDate evalDate, int index) {
        super(production, evalDate, index);
        this.production = production;
        setStartTime();
        setEndTime();
        setSetUpEndTime();
    }

    public PlannedProduction getProduction() {
        return(production);
    }
    
    /**
     * There are three cases. If set-up ends before this cell's date, the result is null. If it
     * ends on the same date, it is a copy of that time. If it ends later, it is a copy of the
     * cell's end time, so endTime must already be set.
     */
    void setSetUpEndTime() {
        if (production.getSetupEndTime().before(date)) {
            setUpEndTime = null;
        } else if (production.getSetupEndTime().sameDate(date)) {
            setUpEndTime = production.getSetupEndTime().copy();
        } else {
            setUpEndTime = endTime.copy();
        }
    }
}
