/*
 * Stores a start and end time, copied at construction, and renders them for SAX output as a
 * CapacityTimeRange element whose two children carry only the time parts in AS400 format.
 */
package com.cms.production.core;

import com.cms.common.dates.ComplexDate;
import com.cms.plugin.data.SimpleElement;
import com.cms.xml.xmliface.SaxRepresentable;

/**
 * Collects and stores a capacity time range.
 */
public class CapacityRecord implements SaxRepresentable {
    private ComplexDate startTime;
    private ComplexDate endTime;

    /**
     * Both dates are copied, so later changes to the caller's dates leave this range unchanged; a
     * null argument fails here on copy().
     */
    public CapacityRecord(ComplexDate startTime, ComplexDate endTime) {
        this.startTime = startTime.copy();
        this.endTime = endTime.copy();
    }

    public ComplexDate getStartTime() {
        return startTime;
    }

    public ComplexDate getEndTime() {
        return endTime;
    }

    public String getElementName() {
        return "CapacityTimeRange";
    }

    public String getElementValue() {
        return null;
    }

    public SaxRepresentable[] getDetails() {
        SaxRepresentable[] members = new SaxRepresentable[2];
        members[0] = new SimpleElement("StartTime", startTime.timeToStringAS400Format());
        members[1] = new SimpleElement("EndTime", endTime.timeToStringAS400Format());
        return members;
    }

}
