package com.cms.production.core;

import com.cms.common.dates.ComplexDate;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.production.ui.WhiteBoardPanel;

import java.util.Calendar;

public class SchedulerDate
{
    /**
     * Rounds the input date based on the current configuration. Returns the rounded value.
     */
    public static ComplexDate round(String shopBoardType, ComplexDate date) {
        // The property must hold an Integer, or this throws. Indexes other than 2 to 5 leave the
        // date unchanged. The date passed in is changed in place and also returned.
        int index = ((Integer)WhiteBoardPanel.getProperty("DnDConfig_" + shopBoardType)).intValue();
        double sec = date.getSecond();
        double min = (sec / 60) + date.getMinute();
        double hour = date.getSecondsSinceDayStart() / 3600.0;

        // Round system date to the nearest minute
        if (index == 2) {
            // Exactly 30 seconds rounds down, so 10:04:30 becomes 10:04:00.
            if (sec > 30)
                date.add(Calendar.MINUTE, 1);

            date.setSecond(0);
        }
        // Round system date to the nearest 15 minutes
        else if (index == 3) {
            // Seconds count toward the rounding. For example, 10:52:30 gives 52.5 / 15 = 3.5,
            // which rounds to 4, so the time becomes 11:00.
            long m = Math.round(min / 15);
            date.setSecond(0);

            // A result of 4 means minute 60, so the hour is advanced instead.
            if (m == 4) {
                date.setMinute(0);
                date.add(Calendar.HOUR_OF_DAY, 1);
            } else {
                date.setMinute((int) (m * 15));
            }
        }
        // Round system date to the nearest 30 minutes
        else if (index == 4) {
            long m = Math.round(min / 30);
            date.setSecond(0);

            if (m == 2) {
                date.setMinute(0);
                date.add(Calendar.HOUR_OF_DAY, 1);
            } else
                date.setMinute((int) (m * 30));
        }
        // Round system date to the nearest hour
        else if (index == 5) {
            long h = Math.round(hour);
            date.setSecond(0);
            date.setMinute(0);

            // Adds an hour only when rounding went up. For example, 14:31 is 14.52 hours, which
            // rounds to 15, so the time becomes 15:00.
            if (hour < h)
                date.add(Calendar.HOUR_OF_DAY, 1);
        }

        // Return the rounded date
        return date;
    }
}
