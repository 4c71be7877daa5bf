package com.cms.production.util;

import com.cms.common.dates.ComplexDate;
import com.cms.common.dates.ComplexTime;
import com.cms.common.scheduler_refactored.util.TimeSpinner;

import java.util.Calendar;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class groups together two time spinners forcing the start time to occur
 * before the end time.
 */
public class TimeSpinnerGroup {
    /**
     * The instance is not kept; the two listeners registered in the constructor hold the spinners
     * and keep the rule active.
     */
    private static Logger logger = LogManager.getLogger(TimeSpinnerGroup.class);
    public static final int HM = 1;
    public static final int HMS = 2;

    public static void group(final TimeSpinner startTime, 
                             final TimeSpinner endTime, 
                             final int timeFormatOption)
    {
        new TimeSpinnerGroup(startTime, endTime, timeFormatOption);
    }

    private TimeSpinnerGroup(final TimeSpinner startTime,
                             final TimeSpinner endTime,
                             final int timeFormatOption) 
    {

        /**
         * Force the endtime to be one interval of time after the start time when
         * the start time occurs after or on the same time as the end time.
         */
        ChangeListener startTimeListener = new ChangeListener(){
            public void stateChanged(ChangeEvent event) {
                ComplexTime start_time = startTime.getComplexTime();
                ComplexTime end_time = endTime.getComplexTime();
                // Only the time of day is compared, not the date. Equal times count as a conflict.
                if (start_time.getSecondsSinceDayStart() >= end_time.getSecondsSinceDayStart()) {
                    ComplexDate start_date = startTime.getComplexDate();
                    // The end is derived from the start's full date and time. For example,
                    // 10:15:30 becomes 10:15:31 with HMS or 10:16:30 with HM. With an unknown
                    // option, the end is set equal to the start.
                    ComplexDate end_date = start_date.copy();
                    if (timeFormatOption == HMS) {
                        end_date.add(Calendar.SECOND, 1);
                    } else if (timeFormatOption == HM) {
                        end_date.add(Calendar.MINUTE, 1);
                    } else {
                        logger.error("Unknown time format option: " + timeFormatOption);
                    }
                    // Setting the end can fire the end listener. Start 23:59:59 with HMS gives an
                    // end of 00:00:00, which leads that listener to its midnight branch.
                    endTime.setValue(end_date);
                }
            }
        };

        /**
         * Force the start time to be one interval of time before the end time when
         * the end time occurs before or on the same time as the start time. When the
         * end time is midnight, the start time takes the end time and the end time
         * moves one interval forward instead.
         */
        ChangeListener endTimeListener = new ChangeListener(){
            public void stateChanged(ChangeEvent event) {
                ComplexTime start_time = startTime.getComplexTime();
                ComplexTime end_time = endTime.getComplexTime();
                if (start_time.getSecondsSinceDayStart() >= end_time.getSecondsSinceDayStart()) {
                    // At midnight there is no earlier time in the day, so the start moves to
                    // midnight and the end one interval later. For example, an end of 00:00:00
                    // gives 00:00:00 to 00:00:01 with HMS.
                    if (end_time.getSecondsSinceDayStart() != 0) { // Is end time greater than midnight
                        ComplexDate end_date = endTime.getComplexDate();
                        ComplexDate start_date = end_date.copy();
                        if (timeFormatOption == HMS) {
                            start_date.add(Calendar.SECOND, -1);
                        } else if (timeFormatOption == HM) {
                            start_date.add(Calendar.MINUTE, -1);
                        } else {
                            logger.error("Unknow time format option: " + timeFormatOption);
                        }
                        startTime.setValue(start_date);
                    } else {
                        ComplexDate start_date = endTime.getComplexDate().copy();
                        ComplexDate end_date = start_date.copy();
                        if (timeFormatOption == HMS) {
                            end_date.add(Calendar.SECOND, 1);
                        } else if (timeFormatOption == HM) {
                            end_date.add(Calendar.MINUTE, 1);
                        } else {
                            logger.error("Unknow time format option: " + timeFormatOption);
                        }
                        startTime.setValue(start_date);
                        endTime.setValue(end_date);
                    }
                }
            }
        };

        startTime.getModel().addChangeListener(startTimeListener);
        endTime.getModel().addChangeListener(endTimeListener);
        
    }

}
