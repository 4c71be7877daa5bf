/*
 * Cell data for a down time record, whose set-up end is simply its end time.
 */
package com.cms.production.models;

import com.cms.common.dates.ComplexDate;
import com.cms.production.core.DownTimeRecord;

public class DownTimeCellData extends WhiteBoardEntryCellData {
    private DownTimeRecord downTimeRecord;
    public DownTimeCellData(DownTimeRecord downTimeRecord, ComplexDate evalDate, int index) {
        super(downTimeRecord, evalDate, index);
        this.downTimeRecord = downTimeRecord;
        setStartTime();
        // This must run before setSetUpEndTime, which copies endTime.
        setEndTime();
        setSetUpEndTime();
    }
    
    void setSetUpEndTime() {
        setUpEndTime = endTime.copy();
    }
    
}
