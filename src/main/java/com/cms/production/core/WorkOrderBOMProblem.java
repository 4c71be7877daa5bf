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

    public void setLastSequence(int i)
    {
        setLastOp(woPartProblemsBySequence, i);
        setLastOp(materialsBySequence, i);
    }

    private void setLastOp(Hashtable hashtable, int i)
    {
        PartBOMProblemList partbomproblemlist = (PartBOMProblemList) hashtable.get(Integer.valueOf(i));
        if(partbomproblemlist != null)
        {
            for(int j = 0; j < partbomproblemlist.getPartBOMProblemCount(); j++)
            {
                partbomproblemlist.getPartBOMProblem(j).setLastOp(true);
            }

        }
    }

    public void setWorkOrder(String s)
    {
        woNumber = s;
    }

    public String getWONumber()
    {
        return woNumber;
    }

    public void setRunTimeRange(int i, TimeRange timerange)
    {
        PartBOMProblemList partbomproblemlist = (PartBOMProblemList) woPartProblemsBySequence.get(Integer.valueOf(i));
        if(partbomproblemlist != null)
        {
            for(int j = 0; j < partbomproblemlist.getPartBOMProblemCount(); j++)
            {
                partbomproblemlist.getPartBOMProblem(j).setRunTimeRange(timerange);
            }

        }
        partbomproblemlist = (PartBOMProblemList) materialsBySequence.get(Integer.valueOf(i));
        if(partbomproblemlist != null)
        {
            for(int k = 0; k < partbomproblemlist.getPartBOMProblemCount(); k++)
            {
                partbomproblemlist.getPartBOMProblem(k).setRunTimeRange(timerange);
            }

        }
    }

    public void addWOPartBOMProblem(PartBOMProblem partbomproblem)
    {
        int i = partbomproblem.getSequence();
        PartBOMProblemList partbomproblemlist = (PartBOMProblemList) woPartProblemsBySequence.get(Integer.valueOf(i));
        if(partbomproblemlist == null)
        {
            partbomproblemlist = new PartBOMProblemList();
            woPartProblemsBySequence.put(Integer.valueOf(i), partbomproblemlist);
        }
        partbomproblemlist.addPartBOMProblem(partbomproblem);
    }

    public PartBOMProblemList getWOPartBOMProblem(int i)
    {
        return (PartBOMProblemList) woPartProblemsBySequence.get(Integer.valueOf(i));
    }

    public void addMaterialBOMProblem(PartBOMProblem partbomproblem)
    {
        int i = partbomproblem.getSequence();
        PartBOMProblemList partbomproblemlist = (PartBOMProblemList) materialsBySequence.get(Integer.valueOf(i));
        if(partbomproblemlist == null)
        {
            partbomproblemlist = new PartBOMProblemList();
            materialsBySequence.put(Integer.valueOf(i), partbomproblemlist);
        }
        partbomproblemlist.addPartBOMProblem(partbomproblem);
    }

    public PartBOMProblemList getMaterialBOMProblems(int i)
    {
        return (PartBOMProblemList) materialsBySequence.get(Integer.valueOf(i));
    }

    public boolean hasProblem()
    {
        return woPartProblemsBySequence.size() != 0 || materialsBySequence.size() != 0;
    }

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
