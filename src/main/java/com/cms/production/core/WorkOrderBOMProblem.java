/*
 * Collects the bill-of-material problems of one work order in two tables, one for work-order part
 * problems and one for material problems. Each table maps an Integer operation sequence to a
 * PartBOMProblemList. Problems are added one at a time and filed under their own sequence.
 * setLastSequence and setRunTimeRange then update every problem at a given sequence in both
 * tables, and getAllProblems flattens both tables into one list.
 */
package com.cms.production.core;

import com.cms.common.dates.TimeRange;

import java.util.Hashtable;
import java.util.Iterator;

public class WorkOrderBOMProblem
{

    public WorkOrderBOMProblem()
    {
        woPartProblemsBySequence = new Hashtable();
        materialsBySequence = new Hashtable();
    }

    public void setLastSequence(int sequence)
    {
        // Both tables are marked, so part problems and material problems at the final operation
        // carry the same flag.
        setLastOp(woPartProblemsBySequence, sequence);
        setLastOp(materialsBySequence, sequence);
    }

    /**
     * A sequence with no list in the given table is skipped silently.
     */
    private void setLastOp(Hashtable hashtable, int sequence)
    {
        PartBOMProblemList partbomproblemlist = (PartBOMProblemList) hashtable.get(Integer.valueOf(sequence));
        if(partbomproblemlist != null)
        {
            for(int j = 0; j < partbomproblemlist.getPartBOMProblemCount(); j++)
            {
                partbomproblemlist.getPartBOMProblem(j).setLastOp(true);
            }

        }
    }

    public void setWorkOrder(String woNumber)
    {
        this.woNumber = woNumber;
    }

    public String getWONumber()
    {
        return woNumber;
    }

    /**
     * Gives the same TimeRange object to every problem at this sequence in either table; nothing
     * is set for sequences that have no problems.
     */
    public void setRunTimeRange(int sequence, TimeRange timerange)
    {
        PartBOMProblemList partbomproblemlist = (PartBOMProblemList) woPartProblemsBySequence.get(Integer.valueOf(sequence));
        if(partbomproblemlist != null)
        {
            for(int j = 0; j < partbomproblemlist.getPartBOMProblemCount(); j++)
            {
                partbomproblemlist.getPartBOMProblem(j).setRunTimeRange(timerange);
            }

        }
        partbomproblemlist = (PartBOMProblemList) materialsBySequence.get(Integer.valueOf(sequence));
        if(partbomproblemlist != null)
        {
            for(int k = 0; k < partbomproblemlist.getPartBOMProblemCount(); k++)
            {
                partbomproblemlist.getPartBOMProblem(k).setRunTimeRange(timerange);
            }

        }
    }

    /**
     * Creates the per-sequence list the first time a sequence is seen, so a key exists only once a
     * problem has been filed under it. For example, adding two problems with sequence 20 gives one
     * key, 20, holding a list of two.
     */
    public void addWOPartBOMProblem(PartBOMProblem partbomproblem)
    {
        int sequence = partbomproblem.getSequence();
        PartBOMProblemList partbomproblemlist = (PartBOMProblemList) woPartProblemsBySequence.get(Integer.valueOf(sequence));
        if(partbomproblemlist == null)
        {
            partbomproblemlist = new PartBOMProblemList();
            woPartProblemsBySequence.put(Integer.valueOf(sequence), partbomproblemlist);
        }
        partbomproblemlist.addPartBOMProblem(partbomproblem);
    }

    /**
     * Returns null, not an empty list, for a sequence with no part problems; the material getter
     * below behaves the same way.
     */
    public PartBOMProblemList getWOPartBOMProblem(int sequence)
    {
        return (PartBOMProblemList) woPartProblemsBySequence.get(Integer.valueOf(sequence));
    }

    public void addMaterialBOMProblem(PartBOMProblem partbomproblem)
    {
        int sequence = partbomproblem.getSequence();
        PartBOMProblemList partbomproblemlist = (PartBOMProblemList) materialsBySequence.get(Integer.valueOf(sequence));
        if(partbomproblemlist == null)
        {
            partbomproblemlist = new PartBOMProblemList();
            materialsBySequence.put(Integer.valueOf(sequence), partbomproblemlist);
        }
        partbomproblemlist.addPartBOMProblem(partbomproblem);
    }

    public PartBOMProblemList getMaterialBOMProblems(int sequence)
    {
        return (PartBOMProblemList) materialsBySequence.get(Integer.valueOf(sequence));
    }

    /**
     * Lists are only created when a problem is added, so any key in either table means at least
     * one problem was recorded.
     */
    public boolean hasProblem()
    {
        return woPartProblemsBySequence.size() != 0 || materialsBySequence.size() != 0;
    }

    /**
     * Part problems come first, then material problems. Within each table, sequences follow the
     * Hashtable's key order, not numeric order. The result is a new list holding the same problem
     * objects.
     */
    public PartBOMProblemList getAllProblems()
    {
        PartBOMProblemList partbomproblemlist = new PartBOMProblemList();
        for(Iterator iterator = woPartProblemsBySequence.keySet().iterator(); iterator.hasNext();)
        {
            PartBOMProblemList sequenceProblems = (PartBOMProblemList) woPartProblemsBySequence.get(iterator.next());
            for(int i = 0; i < sequenceProblems.getPartBOMProblemCount(); i++)
            {
                partbomproblemlist.addPartBOMProblem(sequenceProblems.getPartBOMProblem(i));
            }
        }

        for(Iterator iterator1 = materialsBySequence.keySet().iterator(); iterator1.hasNext();)
        {
            PartBOMProblemList sequenceProblems = (PartBOMProblemList) materialsBySequence.get(iterator1.next());
            for(int i = 0; i < sequenceProblems.getPartBOMProblemCount(); i++)
            {
                partbomproblemlist.addPartBOMProblem(sequenceProblems.getPartBOMProblem(i));
            }
        }

        return partbomproblemlist;
    }

    private String woNumber;
    private Hashtable woPartProblemsBySequence;
    private Hashtable materialsBySequence;
}
