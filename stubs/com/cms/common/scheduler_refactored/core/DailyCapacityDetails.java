// Stand-in for the ERP client framework (not the maker's code): the per-day capacity of a resource, in date order; response model of the capacity requests.
package com.cms.common.scheduler_refactored.core;

import com.cms.common.data.CmsDataModel;
import com.cms.common.dates.ComplexDate;

import java.util.ArrayList;
import java.util.List;

public class DailyCapacityDetails extends CmsDataModel
{
    private final List<DailyCapacityDetail> details = new ArrayList<DailyCapacityDetail>();

    public DailyCapacityDetails()
    {
    }

    /** Inserts the detail in date order; adding the same detail again is ignored. */
    public void addDailyCapacityDetail(DailyCapacityDetail detail)
    {
        if (detail == null || details.contains(detail)) {
            return;
        }
        int i = details.size();
        while (i > 0 && detail.getCapacityDate().before(details.get(i - 1).getCapacityDate())) {
            i--;
        }
        details.add(i, detail);
    }

    public void clear()
    {
        details.clear();
    }

    public void clearData()
    {
        clear();
    }

    public int getDataCount()
    {
        return details.size();
    }

    public int getDailyCapacityDetailCount()
    {
        return details.size();
    }

    public DailyCapacityDetail getCapacityDetail(int index)
    {
        return details.get(index);
    }

    /** The detail of that calendar day, or null. */
    public DailyCapacityDetail getCapacityDetail(ComplexDate date)
    {
        for (DailyCapacityDetail d : details) {
            if (d.getCapacityDate().sameDate(date)) {
                return d;
            }
        }
        return null;
    }

    /** The first detail on the day of the date or later that has capacity, or null. */
    public DailyCapacityDetail getCapacityDetailForNext(ComplexDate date)
    {
        for (DailyCapacityDetail d : details) {
            if (!d.getCapacityDate().before(date) && d.getTimeRangeCount() > 0) {
                return d;
            }
        }
        return null;
    }

    /** The last detail on the day of the date or earlier that has capacity, or null. */
    public DailyCapacityDetail getCapacityDetailForPrevious(ComplexDate date)
    {
        for (int i = details.size() - 1; i >= 0; i--) {
            DailyCapacityDetail d = details.get(i);
            if (!d.getCapacityDate().after(date) && d.getTimeRangeCount() > 0) {
                return d;
            }
        }
        return null;
    }
}
