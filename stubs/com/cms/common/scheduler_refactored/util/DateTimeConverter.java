// Stand-in for the ERP client framework (not the maker's code): parses the server's date, timestamp and time texts.
package com.cms.common.scheduler_refactored.util;

import com.cms.common.dates.ComplexDate;
import com.cms.common.dates.ComplexTime;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DateTimeConverter
{
    private static final Logger logger = LogManager.getLogger(DateTimeConverter.class);

    /** yyyy-MM-dd, optionally followed by -HH.mm.ss (also ' ' or 'T' and ':' separators, fractions ignored). */
    private static final Pattern DATE = Pattern.compile(
        "(\\d{4})-(\\d{1,2})-(\\d{1,2})(?:[- T](\\d{1,2})[.:](\\d{1,2})(?:[.:](\\d{1,2})(?:\\.\\d+)?)?)?");
    /** HH.mm.ss or HH:mm:ss (seconds optional). */
    private static final Pattern TIME = Pattern.compile("(\\d{1,2})[.:](\\d{1,2})(?:[.:](\\d{1,2})(?:\\.\\d+)?)?");

    /** A date or timestamp text as a ComplexDate (00:00:00 for a plain date); null for blank or unreadable text. */
    public static ComplexDate getDate(String text)
    {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        Matcher m = DATE.matcher(text.trim());
        if (!m.matches()) {
            logger.warn("Not a date: '" + text + "'");
            return null;
        }
        return new ComplexDate(num(m.group(1)), num(m.group(2)) - 1, num(m.group(3)),
                               num(m.group(4)), num(m.group(5)), num(m.group(6)));
    }

    /** A time text (HH.mm.ss or HH:mm:ss; the time part of a timestamp also works) as a ComplexTime; null for blank or unreadable text. */
    public static ComplexTime getTime(String text, boolean flag)
    {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        String t = text.trim();
        Matcher d = DATE.matcher(t);
        if (d.matches()) {
            return new ComplexTime(num(d.group(4)), num(d.group(5)), num(d.group(6)));
        }
        Matcher m = TIME.matcher(t);
        if (!m.matches()) {
            logger.warn("Not a time: '" + text + "'");
            return null;
        }
        return new ComplexTime(num(m.group(1)), num(m.group(2)), num(m.group(3)));
    }

    private static int num(String group)
    {
        return group == null ? 0 : Integer.parseInt(group);
    }
}
