/*
 * Holds the BOM problem records of many work orders in insertion order, with lookup by position or
 * by work order number.
 */
package com.cms.production.core;

import com.cms.common.data.CmsDataModel;

import java.util.ArrayList;

public class WorkOrderBOMProblemList extends CmsDataModel
{

    public WorkOrderBOMProblemList()
    {
        woBOMProblems = new ArrayList();
    }

    public void addWorkOrderBOMProblem(WorkOrderBOMProblem workorderbomproblem)
    {
        woBOMProblems.add(workorderbomproblem);
    }

    /**
     * Scans in order and returns the first record whose number equals woNumber, or null when none
     * does; later records with the same number are never reached.
     */
    public WorkOrderBOMProblem getWorkOrderBOMProblem(String woNumber)
    {
        for(int i = 0; i < woBOMProblems.size(); i++)
        {
            WorkOrderBOMProblem workorderbomproblem = (WorkOrderBOMProblem) woBOMProblems.get(i);
            if(workorderbomproblem.getWONumber().equals(woNumber))
            {
                return workorderbomproblem;
            }
        }

        return null;
    }

    public WorkOrderBOMProblem getWorkOrderBOMProblem(int i)
    {
        return (WorkOrderBOMProblem) woBOMProblems.get(i);
    }

    public int getDataCount()
    {
        return woBOMProblems.size();
    }

    public void clearData()
    {
        woBOMProblems.clear();
    }

    private ArrayList woBOMProblems;
}
