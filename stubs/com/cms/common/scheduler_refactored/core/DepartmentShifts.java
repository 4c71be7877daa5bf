// Stand-in for the ERP client framework (not the maker's code): shift calendar (one DailyShifts per day of week) of a department.
package com.cms.common.scheduler_refactored.core;

public class DepartmentShifts
{
    private final String departmentCode;
    private final DailyShifts[] days = new DailyShifts[7];

    public DepartmentShifts(String departmentCode)
    {
        this.departmentCode = departmentCode;
    }

    public String getDepartmentCode()
    {
        return departmentCode;
    }

    /** Stores the day under its day of week (0 = Monday .. 6 = Sunday); other values are ignored. */
    public void addShifts(DailyShifts shifts)
    {
        int day = shifts.getDayOfWeek();
        if (day >= 0 && day < days.length) {
            days[day] = shifts;
        }
    }

    /** The shifts of day of week 0..6, or null. */
    public DailyShifts getShifts(int dayOfWeek)
    {
        return dayOfWeek >= 0 && dayOfWeek < days.length ? days[dayOfWeek] : null;
    }
}
