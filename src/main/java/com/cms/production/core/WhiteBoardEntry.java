/*
 * Declares what a white-board entry exposes: start and end times, date-containment checks, and the
 * fixed-schedule flag.
 */
package com.cms.production.core;

import com.cms.common.dates.ComplexDate;

public interface WhiteBoardEntry
{
    ComplexDate getStartTime();
    ComplexDate getEndTime();
    boolean containsDate(ComplexDate d);
    boolean containsDateTime(ComplexDate d);
    boolean isScheduleFixed();
}
