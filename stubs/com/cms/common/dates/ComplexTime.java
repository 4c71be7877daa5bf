// Stand-in for the ERP client framework (not the maker's code): a time of day (hour, minute, second).
package com.cms.common.dates;

public class ComplexTime
{
    private final int hour;
    private final int minute;
    private final int second;

    /** (hour 0-23, minute, second). */
    public ComplexTime(int hour, int minute, int second)
    {
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    public int getHour()   { return hour; }
    public int getMinute() { return minute; }
    public int getSecond() { return second; }

    /** 0 = midnight. */
    public int getSecondsSinceDayStart()
    {
        return hour * 3600 + minute * 60 + second;
    }

    static String format(int hour, int minute)
    {
        int h12 = hour % 12 == 0 ? 12 : hour % 12;
        return String.format("%02d:%02d %s", h12, minute, hour < 12 ? "AM" : "PM");
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof ComplexTime && ((ComplexTime) o).getSecondsSinceDayStart() == getSecondsSinceDayStart();
    }

    @Override
    public int hashCode()
    {
        return getSecondsSinceDayStart();
    }

    /** Display form: hh:mm AM/PM */
    @Override
    public String toString()
    {
        return format(hour, minute);
    }
}
