// Stand-in for the ERP client framework (not the maker's code): time-of-day spinner over a SpinnerDateModel, reading and taking ComplexDate / ComplexTime values.
package com.cms.common.scheduler_refactored.util;

import com.cms.common.dates.ComplexDate;
import com.cms.common.dates.ComplexTime;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

public class TimeSpinner extends JSpinner
{
    private boolean noSeconds;

    /** Current time, shown as HH:mm:ss. */
    public TimeSpinner()
    {
        super(new SpinnerDateModel(new Date(), null, null, Calendar.MINUTE));
        setTimeFormat(new SimpleDateFormat("HH:mm:ss"));
    }

    /** Shows the time with the pattern of the format (e.g. "h:mm a"). */
    public void setTimeFormat(SimpleDateFormat format)
    {
        setEditor(new JSpinner.DateEditor(this, format.toPattern()));
    }

    /** Sets the seconds to zero, now and for later values, and hides them. */
    public void clearSeconds()
    {
        noSeconds = true;
        setTimeFormat(new SimpleDateFormat("HH:mm"));
        setValue(getValue());
    }

    /** Accepts a ComplexDate (date and time), a ComplexTime (today at that time) or a java.util.Date. */
    @Override
    public void setValue(Object value)
    {
        Date date;
        if (value instanceof ComplexDate) {
            date = ((ComplexDate) value).getTime();
        } else if (value instanceof ComplexTime) {
            ComplexTime t = (ComplexTime) value;
            Calendar cal = Calendar.getInstance();
            cal.setTime((Date) getValue());
            cal.set(Calendar.HOUR_OF_DAY, t.getHour());
            cal.set(Calendar.MINUTE, t.getMinute());
            cal.set(Calendar.SECOND, t.getSecond());
            cal.set(Calendar.MILLISECOND, 0);
            date = cal.getTime();
        } else if (value instanceof Date) {
            date = (Date) value;
        } else {
            super.setValue(value);
            return;
        }
        if (noSeconds) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            date = cal.getTime();
        }
        super.setValue(date);
    }

    /** The value (date and time) as a ComplexDate. */
    public ComplexDate getComplexDate()
    {
        Calendar cal = calendar();
        return new ComplexDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH),
                               cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
    }

    /** The time of day of the value. */
    public ComplexTime getComplexTime()
    {
        Calendar cal = calendar();
        return new ComplexTime(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
    }

    private Calendar calendar()
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime((Date) getValue());
        return cal;
    }
}
