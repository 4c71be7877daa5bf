// Stand-in for the ERP client framework (not the maker's code): the shifts of one day of the week.
package com.cms.common.scheduler_refactored.core;

import java.util.ArrayList;
import java.util.List;

public class DailyShifts
{
    private final int dayOfWeek;
    private final List<Shift> shifts = new ArrayList<Shift>();

    /** dayOfWeek: 0 = Monday .. 6 = Sunday. */
    public DailyShifts(int dayOfWeek)
    {
        this.dayOfWeek = dayOfWeek;
    }

    public int getDayOfWeek()
    {
        return dayOfWeek;
    }

    public void addShift(Shift shift)
    {
        shifts.add(shift);
    }

    public Shift getShift(int index)
    {
        return shifts.get(index);
    }

    public int getShiftCount()
    {
        return shifts.size();
    }

    /** The shift that started the day before and runs into this day, or null. */
    public Shift getStartOffsetShift()
    {
        for (Shift s : shifts) {
            if (s.isStartOffset()) {
                return s;
            }
        }
        return null;
    }

    /** The shift that starts this day and runs into the next one, or null. */
    public Shift getEndOffsetShift()
    {
        for (Shift s : shifts) {
            if (s.isEndOffset()) {
                return s;
            }
        }
        return null;
    }
}
