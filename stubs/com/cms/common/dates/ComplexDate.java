// Stand-in for the ERP client framework (not the maker's code): mutable wall-clock date-time with Calendar-style arithmetic and the client's text formats.
package com.cms.common.dates;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class ComplexDate implements Comparable<ComplexDate>
{
    // Wall-clock fields are kept in a lenient UTC calendar so that day/hour arithmetic has no daylight-saving gaps.
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    private final GregorianCalendar cal = new GregorianCalendar(UTC);

    /** Now (local wall-clock time, seconds precision). */
    public ComplexDate()
    {
        Calendar now = Calendar.getInstance();
        init(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH),
             now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND));
    }

    /** (year, 0-based month, day) at 00:00:00; out-of-range values roll over. */
    public ComplexDate(int year, int month, int day)
    {
        init(year, month, day, 0, 0, 0);
    }

    /** (year, 0-based month, day, hour, minute, second); out-of-range values roll over. */
    public ComplexDate(int year, int month, int day, int hour, int minute, int second)
    {
        init(year, month, day, hour, minute, second);
    }

    private void init(int year, int month, int day, int hour, int minute, int second)
    {
        cal.setLenient(true);
        cal.clear();
        cal.set(year, month, day, hour, minute, second);
        cal.getTimeInMillis();
    }

    private long millis()
    {
        return cal.getTimeInMillis();
    }

    private long epochDay()
    {
        return Math.floorDiv(millis(), 86400000L);
    }

    public ComplexDate copy()
    {
        return new ComplexDate(getYear(), getMonth(), getDay(), getHour(), getMinute(), getSecond());
    }

    /** Calendar-style add(field, amount), e.g. Calendar.DATE, HOUR_OF_DAY, MINUTE, SECOND. */
    public void add(int field, int amount)
    {
        cal.add(field, amount);
    }

    public void rollDay(int days)
    {
        cal.add(Calendar.DATE, days);
    }

    public void rollDayForward()
    {
        rollDay(1);
    }

    public void rollDayBackward()
    {
        rollDay(-1);
    }

    public int getYear()   { return cal.get(Calendar.YEAR); }
    public int getMonth()  { return cal.get(Calendar.MONTH); }
    public int getDay()    { return cal.get(Calendar.DAY_OF_MONTH); }
    public int getHour()   { return cal.get(Calendar.HOUR_OF_DAY); }
    public int getMinute() { return cal.get(Calendar.MINUTE); }
    public int getSecond() { return cal.get(Calendar.SECOND); }

    public void setYear(int year)     { cal.set(Calendar.YEAR, year); }
    public void setMonth(int month)   { cal.set(Calendar.MONTH, month); }
    public void setDay(int day)       { cal.set(Calendar.DAY_OF_MONTH, day); }
    public void setHour(int hour)     { cal.set(Calendar.HOUR_OF_DAY, hour); }
    public void setMinute(int minute) { cal.set(Calendar.MINUTE, minute); }
    public void setSecond(int second) { cal.set(Calendar.SECOND, second); }

    /** 0 = Monday .. 6 = Sunday. */
    public int dayOfWeek()
    {
        return (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    public int getSecondsSinceDayStart()
    {
        return getHour() * 3600 + getMinute() * 60 + getSecond();
    }

    /** The same wall-clock date-time as a java.util.Date in the local time zone. */
    public Date getTime()
    {
        Calendar local = Calendar.getInstance();
        local.clear();
        local.set(getYear(), getMonth(), getDay(), getHour(), getMinute(), getSecond());
        return local.getTime();
    }

    /** Date-time strictly earlier. */
    public boolean lessThan(ComplexDate other)
    {
        return millis() < other.millis();
    }

    /** Calendar day earlier (time ignored). */
    public boolean before(ComplexDate other)
    {
        return epochDay() < other.epochDay();
    }

    /** Calendar day later (time ignored). */
    public boolean after(ComplexDate other)
    {
        return epochDay() > other.epochDay();
    }

    /** Same calendar day (time ignored). */
    public boolean sameDate(ComplexDate other)
    {
        return other != null && epochDay() == other.epochDay();
    }

    public int compareTo(ComplexDate other)
    {
        return Long.compare(millis(), other.millis());
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof ComplexDate && millis() == ((ComplexDate) o).millis();
    }

    @Override
    public int hashCode()
    {
        return Long.hashCode(millis());
    }

    /** yyyy-MM-dd */
    public String dateToStringAS400Format()
    {
        return String.format("%04d-%02d-%02d", getYear(), getMonth() + 1, getDay());
    }

    /** HH.mm.ss */
    public String timeToStringAS400Format()
    {
        return String.format("%02d.%02d.%02d", getHour(), getMinute(), getSecond());
    }

    /** yyyy-MM-dd-HH.mm.ss */
    public String toStringAS400Format()
    {
        return dateToStringAS400Format() + "-" + timeToStringAS400Format();
    }

    /** MM/dd/yyyy */
    public String dateToStringJavaFormat()
    {
        return String.format("%02d/%02d/%04d", getMonth() + 1, getDay(), getYear());
    }

    /** hh:mm AM/PM */
    public String timeToStringJavaFormat()
    {
        return ComplexTime.format(getHour(), getMinute());
    }

    /** Display form: MM/dd/yyyy hh:mm AM/PM */
    @Override
    public String toString()
    {
        return dateToStringJavaFormat() + " " + timeToStringJavaFormat();
    }
}
