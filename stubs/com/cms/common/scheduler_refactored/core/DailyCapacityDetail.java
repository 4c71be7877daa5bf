// Stand-in for the ERP client framework (not the maker's code): the capacity intervals of one resource on one day.
package com.cms.common.scheduler_refactored.core;

import com.cms.common.dates.ComplexDate;
import com.cms.common.dates.TimeRange;

import java.util.ArrayList;
import java.util.List;

public class DailyCapacityDetail
{
    private final ComplexDate capacityDate;
    /** Kept in start-time order. */
    private final List<TimeRange> timeRanges = new ArrayList<TimeRange>();

    public DailyCapacityDetail(ComplexDate capacityDate)
    {
        this.capacityDate = capacityDate;
    }

    public ComplexDate getCapacityDate()
    {
        return capacityDate;
    }

    public void addTimeRange(TimeRange range)
    {
        int i = timeRanges.size();
        while (i > 0 && range.getStartTime().lessThan(timeRanges.get(i - 1).getStartTime())) {
            i--;
        }
        timeRanges.add(i, range);
    }

    public TimeRange getTimeRange(int index)
    {
        return timeRanges.get(index);
    }

    public int getTimeRangeCount()
    {
        return timeRanges.size();
    }

    /** The first interval that contains the time or starts after it (its end is after the time), or null. */
    public TimeRange getTimeRangeForNext(ComplexDate time)
    {
        for (TimeRange r : timeRanges) {
            if (time.lessThan(r.getEndTime())) {
                return r;
            }
        }
        return null;
    }

    /** The last interval that contains the time or ends before it (its start is before the time), or null. */
    public TimeRange getTimeRangeForPrevious(ComplexDate time)
    {
        for (int i = timeRanges.size() - 1; i >= 0; i--) {
            TimeRange r = timeRanges.get(i);
            if (r.getStartTime().lessThan(time)) {
                return r;
            }
        }
        return null;
    }

    @Override
    public String toString()
    {
        return capacityDate.dateToStringJavaFormat() + " " + timeRanges;
    }
}
