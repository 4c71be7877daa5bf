package com.cms.production.core;

import com.cms.common.data.CmsDataModel;
import com.cms.xml.xmliface.SaxRepresentable;

import java.util.ArrayList;

/**
 * Holds a collection of CapacityRecord objects for use by view components.
 * 
 */
public class CapacityRecords extends CmsDataModel implements SaxRepresentable {
    /**
     * Raw list that should hold only CapacityRecord objects: getCapacityRecord casts to
     * CapacityRecord and getDetails casts to SaxRepresentable.
     */
    private ArrayList capacityRecords = new ArrayList();

    public void addCapacityRecord(CapacityRecord capacityRecord) {
        capacityRecords.add(capacityRecord);
    }

    public CapacityRecord getCapacityRecord(int index) {
        return (CapacityRecord) capacityRecords.get(index);
    }

    /**
     * @return int
     */
    public int getCapacityRecordCount() {
        return capacityRecords.size();
    }

    /**
     * This method is an override for the abastact method.
     * 
     * @return int
     */
    public int getDataCount() {
        return capacityRecords.size();
    }

    /**
     * This method is an override for the abastact method.
     * 
     */
    public void clearData() {
        capacityRecords.clear();
    }

    /**
     * Index may run from 0 to the current size; anything outside that throws
     * IndexOutOfBoundsException and leaves the list unchanged.
     */
    public void insertCapacityRecord(int index, CapacityRecord capacityRecord) {
        capacityRecords.add(index, capacityRecord);
    }

    public String getElementName() {
        return "CapacityTimeRanges";
    }

    public String getElementValue() {
        return null;
    }

    /**
     * One child per record, in list order; an empty list yields an empty array.
     */
    public SaxRepresentable[] getDetails() {
        SaxRepresentable[] members = new SaxRepresentable[capacityRecords.size()];
        for (int i = 0; i < capacityRecords.size(); i++) {
            members[i] = (SaxRepresentable) capacityRecords.get(i);
        }
        return members;
    }

    /**
     * Later records shift down one index after removal.
     */
    public void removeRecord(int index) {
        capacityRecords.remove(index);
    }
}
