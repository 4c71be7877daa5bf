/*
 * Callbacks through which the scheduling view asks a listener to reschedule a moved production by
 * a point offset and requeue the list, or to fix or release the schedule of a set of productions.
 */
package com.cms.production.editors;

import com.cms.production.core.PlannedProduction;
import com.cms.production.core.PlannedProductions;

import java.awt.Component;
import java.awt.Point;
import java.util.EventListener;

public interface RepetitiveSchedulerActionListener extends EventListener
{
    // Asks the listener to reschedule the moved production and requeue the list.
    void rescheduleAndRequeue(PlannedProduction plannedProduction, PlannedProductions newPlannedProductionList,
            Point offSet, Component source);


    void fixSchedule(PlannedProductions plannedProductions);
    
    void releaseFixSchedule(PlannedProductions plannedProductions);
}
