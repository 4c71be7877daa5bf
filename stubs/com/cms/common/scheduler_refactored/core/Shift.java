// Stand-in for the ERP client framework (not the maker's code): one work shift of a day (number, order in the day, start and end time, lunch flags).
package com.cms.common.scheduler_refactored.core;

import com.cms.common.dates.ComplexTime;

/**
 * A shift whose end time is not after its start time runs over midnight. Such a shift is a start-offset
 * shift (began the evening before) when it is the first shift of its day (sequence 1) and ends after
 * midnight; otherwise it is an end-offset shift (runs into the next day, or exactly to midnight).
 */
public class Shift
{
    private final int shiftNumber;
    private final int sequence;
    private final ComplexTime startTime;
    private final ComplexTime endTime;
    private final boolean firstLunch;
    private final boolean secondLunch;
    private final boolean startOffset;
    private final boolean endOffset;

    public Shift(int shiftNumber, int sequence, ComplexTime startTime, ComplexTime endTime, boolean firstLunch, boolean secondLunch)
    {
        this.shiftNumber = shiftNumber;
        this.sequence = sequence;
        this.startTime = startTime;
        this.endTime = endTime;
        this.firstLunch = firstLunch;
        this.secondLunch = secondLunch;
        int start = startTime == null ? 0 : startTime.getSecondsSinceDayStart();
        int end = endTime == null ? 0 : endTime.getSecondsSinceDayStart();
        boolean overMidnight = endTime != null && end <= start;
        this.startOffset = overMidnight && end != 0 && sequence <= 1;
        this.endOffset = overMidnight && !startOffset;
    }

    public int getShiftNumber()
    {
        return shiftNumber;
    }

    public ComplexTime getStartTime()
    {
        return startTime;
    }

    public ComplexTime getEndTime()
    {
        return endTime;
    }

    /** Started on the previous day. */
    public boolean isStartOffset()
    {
        return startOffset;
    }

    /** Ends on the next day. */
    public boolean isEndOffset()
    {
        return endOffset;
    }

    @Override
    public String toString()
    {
        return "Shift " + shiftNumber + " " + startTime + " - " + endTime;
    }
}
