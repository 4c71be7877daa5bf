// Stand-in for the ERP client framework (not the maker's code): a [start, end] interval of ComplexDates.
package com.cms.common.dates;

public class TimeRange
{
    private final ComplexDate startTime;
    private final ComplexDate endTime;

    public TimeRange(ComplexDate startTime, ComplexDate endTime)
    {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public ComplexDate getStartTime()
    {
        return startTime;
    }

    public ComplexDate getEndTime()
    {
        return endTime;
    }

    /** True if the date's calendar day lies within the range's days (time ignored). */
    public boolean contains(ComplexDate date)
    {
        return !date.before(startTime) && !date.after(endTime);
    }

    /** True if start <= dateTime <= end. */
    public boolean containsDateTime(ComplexDate dateTime)
    {
        return !dateTime.lessThan(startTime) && !endTime.lessThan(dateTime);
    }

    /** Number of calendar days covered, counting the start and the end day. */
    public int getDayDuration()
    {
        return (int) (dayNumber(endTime) - dayNumber(startTime)) + 1;
    }

    /** The n-th day of the range (0 = start day), at 00:00:00. */
    public ComplexDate getDate(int index)
    {
        ComplexDate d = new ComplexDate(startTime.getYear(), startTime.getMonth(), startTime.getDay());
        d.rollDay(index);
        return d;
    }

    /** Length in hours. */
    public double getDuration()
    {
        return secondsBetween(startTime, endTime) / 3600.0;
    }

    private static long secondsBetween(ComplexDate a, ComplexDate b)
    {
        long days = dayNumber(b) - dayNumber(a);
        return days * 86400L + b.getSecondsSinceDayStart() - a.getSecondsSinceDayStart();
    }

    private static long dayNumber(ComplexDate d)
    {
        return java.time.LocalDate.of(d.getYear(), d.getMonth() + 1, d.getDay()).toEpochDay();
    }

    @Override
    public String toString()
    {
        return startTime + " - " + endTime;
    }
}
