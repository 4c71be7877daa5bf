/*
 * Keeps a list of whiteboard entries, such as planned production and downtime records, as a data
 * model that can be counted, cleared, sorted by start time and searched. getEarliest picks the
 * entry with the smallest start time, optionally only among entries starting at or after a
 * reference date, which lets callers chain entries end to start without overlap.
 * removeResourceEntries drops the entries belonging to one resource, matching production by
 * resource and downtime by department and resource codes.
 */
package com.cms.production.models;

import com.cms.common.data.CmsDataModel;
import com.cms.common.dates.ComplexDate;
import com.cms.common.resource.BasicResource;
import com.cms.production.core.DownTimeRecord;
import com.cms.production.core.PlannedProduction;
import com.cms.production.core.WhiteBoardEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class WhiteBoardEntries extends CmsDataModel
{
    private ArrayList<WhiteBoardEntry> entries = new ArrayList<WhiteBoardEntry>();
    private WhiteBoardEntriesComparator comparator = new WhiteBoardEntriesComparator();

    public WhiteBoardEntries()
    {
    }

    public void add(WhiteBoardEntry entry)
    {
        entries.add(entry);
    }

    public void remove(WhiteBoardEntry entry)
    {
        entries.remove(entry);
    }
    
    public int getDataCount()
    {
        return(entries.size());
    }

    public void clearData()
    {
        entries.clear();
    }    

    public WhiteBoardEntry get(int index)
    {
        try
        {
            // Any exception from the list, such as an out-of-range index, yields null instead of
            // propagating.
            return(entries.get(index));
        }
        catch(Exception e)
        {
            return(null);
        }
    }

    public WhiteBoardEntry getEarliest(ComplexDate referenceDate)
    {
        // Returns null when the list is empty or no entry qualifies; ties keep the first one seen,
        // because only a strictly earlier start replaces the current pick.
        WhiteBoardEntry earliest = null;
        if (referenceDate == null)
        {
            // With no reference, every entry qualifies and the overall earliest start wins.
            for(WhiteBoardEntry workingEntry:entries)
            {
                if (earliest == null)
                {
                    earliest = workingEntry;
                }
                else
                {
                    if (workingEntry.getStartTime().lessThan(earliest.getStartTime()))
                    {
                        earliest = workingEntry;
                    }
                }
            }
        }
        else
        {
            for(WhiteBoardEntry workingEntry:entries)
            {
                if (earliest == null)
                {
                    // Not less than the reference means a start equal to the reference qualifies;
                    // for example, starts 8:00, 10:00 and 12:00 with reference 10:00 pick the
                    // 10:00 entry.
                    if (workingEntry.getStartTime().lessThan(referenceDate) == false)
                    {
                        earliest = workingEntry;
                    }
                }
                else
                {
                    if (workingEntry.getStartTime().lessThan(referenceDate) == false)
                    {
                        if (workingEntry.getStartTime().lessThan(earliest.getStartTime()))
                        {
                            earliest = workingEntry;
                        }
                    }
                }
            }
        }
        return(earliest);
    }

    public void clear()
    {
        entries.clear();
    }

    public void sort()
    {
        // Collections.sort is stable, so entries with equal start times keep their insertion
        // order.
        Collections.sort(entries, comparator);
    }

    public void removeResourceEntries(BasicResource resource)
    {
        boolean shouldRemoveEntry;
        // Removing through the iterator allows entries to be dropped during traversal without a
        // ConcurrentModificationException.
        for (Iterator iterator = entries.iterator(); iterator.hasNext();)
        {
            shouldRemoveEntry = false;
            WhiteBoardEntry whiteBoardEntry = (WhiteBoardEntry) iterator.next();
            if(whiteBoardEntry instanceof PlannedProduction)
            {
                // Planned production matches when its resource equals the given one.
                shouldRemoveEntry = ((PlannedProduction) whiteBoardEntry).getResource().equals(resource);
            }
            else if(whiteBoardEntry instanceof DownTimeRecord)
            {
                DownTimeRecord downTimeRecord = (DownTimeRecord) whiteBoardEntry;
                // Downtime matches only when both the department code and the resource code agree;
                // entries of any other type are kept.
                shouldRemoveEntry = downTimeRecord.getDepartmentCode().equals(resource.getDepartmentCode()) &&
                        downTimeRecord.getResourceCode().equals(resource.getResourceCode());
            }
            if(shouldRemoveEntry)
            {
                iterator.remove();
            }
        }
    }

    /**
    ***************************************************************************
    * This comparator compares WhiteBoardEntry objects by their start times.
    **/
    class WhiteBoardEntriesComparator implements Comparator
    {
        public int compare(Object o1, Object o2)
        {
            if (o1 instanceof WhiteBoardEntry && o2 instanceof WhiteBoardEntry)
            {
                WhiteBoardEntry workingObject1 = (WhiteBoardEntry)o1;
                WhiteBoardEntry workingObject2 = (WhiteBoardEntry)o2;

                return(workingObject1.getStartTime().compareTo(workingObject2.getStartTime()));
            }
            //INFO: Not white board entries.
            return(0);
        }
    }    
}
