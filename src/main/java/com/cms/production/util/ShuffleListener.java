/*
 * Callback that answers start-time queries for a span of the given duration from a given start, in
 * a next-available and a first-available form.
 */
package com.cms.production.util;

import com.cms.common.dates.ComplexDate;

import java.util.EventListener;

public interface ShuffleListener extends EventListener{ 
    public ComplexDate getNextAvailableStartTime(ComplexDate start, double duration);
    public ComplexDate getFirstAvailableStartTime(ComplexDate start, double duration);
}
