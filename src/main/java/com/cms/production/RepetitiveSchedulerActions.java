/*
 * Turns drops and fixed-state changes on the repetitive board into reschedule requests, built by
 * SchedulerRequestFactory and sent through SchedulerScreen.dispatch under the plug-in id given at
 * construction. A drop is resolved from a stored preference or from a popup of choices, and then
 * the private overload does the work. That overload rebuilds the target resource's run order,
 * retimes the affected runs with a moving time cursor, numbers every run and sends the whole order
 * with one flag per run. The setFixed path instead sends one request per run, each built on a copy
 * made with copy().
 */
package com.cms.production;

import com.cms.common.dates.ComplexDate;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.Request;
import com.cms.production.core.FamilyComponent;
import com.cms.production.core.PlannedProduction;
import com.cms.production.core.PlannedProductions;
import com.cms.production.core.RepetitiveProduction;
import com.cms.production.core.WhiteBoardResource;
import com.cms.production.editors.RepetitiveSchedulerActionListener;
import com.cms.production.ui.WhiteBoardPanel;
import com.cms.production.util.RepetitiveDnDResolutionPreferencePanel;
import com.cms.production.util.RepetitiveDnDResolutionPreferencePanel.RescheduleAndRequeueActions;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;

/**
 * The repetitive scheduler's run actions: reschedule and requeue dropped runs, fix and release fix of runs.
 * Each sends RepetitiveRescheduleProduction; the board is re-read from the reply.
 */
public class RepetitiveSchedulerActions implements RepetitiveSchedulerActionListener
{
    /**
     * Plug-in id passed with every request built and dispatched here.
     */
    private String plugin;

    public RepetitiveSchedulerActions(String plugin)
    {
        this.plugin = plugin;
    }

    /**
     * Puts the dropped runs before the run they were dropped on, renumbers the resource's runs (Index) and times the
     * dropped runs from that run's start or end time, forward (they start then, later runs pushed on) or backward
     * (they end then, earlier runs pushed back), as the RescheduleAndRequeueOption preference says, or as chosen.
     */
    public void rescheduleAndRequeue(final PlannedProduction plannedProduction, final PlannedProductions newPlannedProductionList,
            Point offSet, Component source)
    {
        // A stored choice goes straight to the private overload. No stored value, or PROMPT, makes
        // the user pick from a popup at offSet in source, and nothing is sent until an item is
        // chosen.
        RescheduleAndRequeueActions action = (RescheduleAndRequeueActions)WhiteBoardPanel.getProperty(
                RepetitiveDnDResolutionPreferencePanel.PREF_RESCHEDULE_AND_REQUEUE_OPTION);
        if (action == null || action == RescheduleAndRequeueActions.PROMPT) {
            JPopupMenu menu = new JPopupMenu();
            // One item per real choice, labelled with the choice's code value; each item's action
            // captures its own final choice.
            for (final RescheduleAndRequeueActions choice : RescheduleAndRequeueActions.values()) {
                if (choice != RescheduleAndRequeueActions.PROMPT) {
                    menu.add(new AbstractAction(choice.getCodeValue().getValue()) {
                        public void actionPerformed(ActionEvent e) {
                            rescheduleAndRequeue(plannedProduction, newPlannedProductionList, choice);
                        }
                    });
                }
            }
            menu.show(source, offSet.x, offSet.y);
            return;
        }
        rescheduleAndRequeue(plannedProduction, newPlannedProductionList, action);
    }

    /**
     * Builds the new order of the target resource's runs by walking its sorted runs. Every dropped
     * run other than the target is inserted just before the target, and dropped runs already on
     * the resource are left out of their old place. Example: runs A B C D, target C and dropped
     * {A, C} give B A C D.
     */
    private void rescheduleAndRequeue(PlannedProduction target, PlannedProductions moved, RescheduleAndRequeueActions action)
    {
        WhiteBoardResource resource = target.getResource();
        PlannedProductions runs = resource.getPlannedProductionsCopy();
        runs.sort();
        PlannedProductions order = new PlannedProductions();
        for (int i = 0; i < runs.getPlannedProductionCount(); i++) {
            PlannedProduction run = runs.getPlannedProduction(i);
            if (run.equals(target)) {
                for (int j = 0; j < moved.getPlannedProductionCount(); j++) {
                    if (!moved.getPlannedProduction(j).equals(target)) {
                        order.addPlannedProduction(moved.getPlannedProduction(j).copy());
                    }
                }
            }
            if (!moved.contains(run) || run.equals(target)) {
                order.addPlannedProduction(run.copy());
            }
        }
        // first..last is the block of dropped runs in the new order. It stays empty (last is -1)
        // when only the target was dropped or the target is not among the resource's runs, and
        // then no request is sent.
        int first = order.getPlannedProductionCount();
        int last = -1;
        for (int i = 0; i < order.getPlannedProductionCount(); i++) {
            if (moved.contains(order.getPlannedProduction(i)) && !order.getPlannedProduction(i).equals(target)) {
                first = Math.min(first, i);
                last = i;
            }
        }
        if (last < 0) {
            return;
        }

        boolean forward = action == RescheduleAndRequeueActions.FORWARD_FROM_START_TIME
                || action == RescheduleAndRequeueActions.FORWARD_FROM_END_TIME;
        boolean fromStart = action == RescheduleAndRequeueActions.FORWARD_FROM_START_TIME
                || action == RescheduleAndRequeueActions.BACKWARD_FROM_START_TIME;
        // The cursor starts at the target's start for the FROM_START choices and at its end
        // otherwise.
        ComplexDate time = (fromStart ? target.getSequenceStartDate() : target.getSequenceCompletionDate()).copy();

        // One flag per run in the new order: 0 for runs left as they are, START_TIME_RESCHEDULE
        // for each run retimed below.
        ArrayList<Integer> flags = new ArrayList<Integer>();
        for (int i = 0; i < order.getPlannedProductionCount(); i++) {
            flags.add(0);
        }
        // Forward: the dropped block is laid end to end from the cursor, and each later run that
        // starts before the cursor is pushed to start at it. A run clear of the cursor keeps its
        // times, and the cursor jumps to its end. Runs before the block are never touched.
        // Example, from start: target 08:00-10:00 and one 1 h dropped run give 08:00-09:00, the
        // target becomes 09:00-11:00, and a run at 10:30 moves to 11:00.
        if (forward) {
            for (int i = first; i < order.getPlannedProductionCount(); i++) {
                PlannedProduction run = order.getPlannedProduction(i);
                if (i <= last || run.getSequenceStartDate().lessThan(time)) {
                    time = setTimes(run, time, true);
                    flags.set(i, PlannedProduction.START_TIME_RESCHEDULE);
                } else if (time.lessThan(run.getSequenceCompletionDate())) {
                    time = run.getSequenceCompletionDate().copy();
                }
            }
        } else {
            // Backward mirrors this from last down to the first run: the block is laid back to
            // back ending at the cursor, and earlier runs ending after the cursor are pulled to
            // end at it. Runs after the block, the target included, keep their times. Example,
            // from start: target at 08:00 and a 1 h dropped run give 07:00-08:00, and a run
            // 06:00-07:30 becomes 05:30-07:00.
            for (int i = last; i >= 0; i--) {
                PlannedProduction run = order.getPlannedProduction(i);
                if (i >= first || time.lessThan(run.getSequenceCompletionDate())) {
                    time = setTimes(run, time, false);
                    flags.set(i, PlannedProduction.START_TIME_RESCHEDULE);
                } else if (run.getSequenceStartDate().lessThan(time)) {
                    time = run.getSequenceStartDate().copy();
                }
            }
        }
        // Every run gets its 1-based place, so the full order is sent and not only the moved runs.
        // The cast requires each run to be a RepetitiveProduction.
        for (int i = 0; i < order.getPlannedProductionCount(); i++) {
            ((RepetitiveProduction)order.getPlannedProduction(i)).setRescheduleAndRequeueSequence(i + 1);
        }

        // The resource is both source and destination, and SchedulingType tells forward (F) from
        // backward (B).
        Request req = SchedulerRequestFactory.getRescheduleProductionRequest(plugin, resource, resource, order, flags);
        req.addOption(new SimpleElement("SchedulingType", forward ? "F" : "B"));
        SchedulerScreen.dispatch(plugin, req);
    }

    /** Moves the run to start (forward) or end (backward) at the time; returns its other end. */
    private ComplexDate setTimes(PlannedProduction run, ComplexDate time, boolean forward)
    {
        // The duration is kept in whole seconds, and integer division drops any milliseconds.
        // Example: a run 08:00-09:30 is 5400 s. Forward at 10:00 gives 10:00-11:30 and returns
        // 11:30; backward at 10:00 gives 08:30-10:00 and returns 08:30.
        int seconds = (int)((run.getSequenceCompletionDate().getTime().getTime() - run.getSequenceStartDate().getTime().getTime()) / 1000);
        ComplexDate other = time.copy();
        other.add(Calendar.SECOND, forward ? seconds : -seconds);
        run.setSequenceStartDate(forward ? time.copy() : other);
        run.setSequenceCompletionDate(forward ? other : time.copy());
        return other.copy();
    }

    public void fixSchedule(PlannedProductions plannedProductions)
    {
        setFixed(plannedProductions, true);
    }

    public void releaseFixSchedule(PlannedProductions plannedProductions)
    {
        setFixed(plannedProductions, false);
    }

    /** Sends the runs with (fixed) or without (released) the Fix element. */
    private void setFixed(PlannedProductions plannedProductions, boolean fix)
    {
        // One request per run, each with a single 0 flag and the run's own resource as source and
        // destination. Changes are made on the copy, not on the entry of plannedProductions.
        for (int i = 0; i < plannedProductions.getPlannedProductionCount(); i++) {
            PlannedProduction run = plannedProductions.getPlannedProduction(i).copy();
            run.setScheduleFixed(fix);
            if (!fix) { // as the edit dialog does when Fix is unticked: no order, item or container
                run.setOrderNumber("0");
                run.setOrderItemNumber("0");
                ((RepetitiveProduction)run).setContainerCode("");
                // The same numbers and container code are cleared on every family component of the
                // run.
                for (FamilyComponent component : run.getFamilyComponents()) {
                    component.setOrderNumber(0);
                    component.setItemNumber(0);
                    component.setContainerCode("");
                }
            }
            PlannedProductions runs = new PlannedProductions();
            runs.addPlannedProduction(run);
            ArrayList<Integer> flags = new ArrayList<Integer>();
            flags.add(0);
            SchedulerScreen.dispatch(plugin, SchedulerRequestFactory.getRescheduleProductionRequest(plugin, run.getResource(), run.getResource(), runs, flags));
        }
    }
}
