/*
 * Wraps a list of TimeRange objects as a data model, kept in insertion order, with count, clear,
 * add and index lookup; it does no sorting and no overlap checks.
 */
package com.cms.production.core;

import com.cms.common.data.CmsDataModel;
import com.cms.common.dates.TimeRange;

import java.util.ArrayList;

public class TimeRanges extends CmsDataModel
{
    private ArrayList<TimeRange> timeRanges;
    
    public TimeRanges() 
    {
        this.timeRanges = new ArrayList<TimeRange>();
    }
    
    public int getDataCount() {return this.timeRanges.size();}
    public void clearData() {this.timeRanges.clear();}

    public void addTimeRange(TimeRange timeRange)
    {
        this.timeRanges.add(timeRange);
    }
    
    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to count-1.
     */
    public TimeRange getTimeRange(int ndx)
    {
        return this.timeRanges.get(ndx);
    }
}
