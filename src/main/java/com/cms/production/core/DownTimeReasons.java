package com.cms.production.core;

import com.cms.common.data.CmsDataModel;

import java.util.ArrayList;

/**
 * Defines a list of down time reason objects.
 * 
 */
public class DownTimeReasons extends CmsDataModel {
    /**
     * Raw list that should hold only DownTimeReason objects, because every read casts.
     */
    private ArrayList downTimeReasons = new ArrayList();

    /**
     * Add a DownTimeReason.
     * 
     * @param reason DownTimeReason
     */
    public void addDownTimeReason(DownTimeReason reason) {
        downTimeReasons.add(reason);
    }

    /**
     * Get a DownTimeReason from the list.
     * 
     * @param index int
     * 
     * @return DownTimeReason
     */
    public DownTimeReason getDownTimeReason(int index) {
        return (DownTimeReason) downTimeReasons.get(index);
    }

    /**
     * Get the number of DownTimeReasons.
     * @return int
     */
    public int getDownTimeReasonCount() {
        return downTimeReasons.size();
    }

    /**
     * Return as an array of objects.
     * @return java.lang.Object[]
     */
    public Object[] toArray() {
        // Returns a new array, but its elements are the same DownTimeReason objects held by this
        // list.
        return downTimeReasons.toArray();
    }

    /**
     * Overridden method, returns size in number of elements.
     * @return int
     */
    public int getDataCount() {
        return downTimeReasons.size();
    }

    /**
     * Overridden method.
     */
    public void clearData() {
        downTimeReasons.clear();
    }

    /**
     * Returns a copy of the DownTimeReasons list.
     * @return com.cms.production.core.DownTimeReasons
     */
    public DownTimeReasons copy() {
        // The copy is a new list holding the same DownTimeReason objects. Adding to or clearing
        // the copy leaves this list unchanged.
        DownTimeReasons reasons = new DownTimeReasons();

        for (int i = 0; i < downTimeReasons.size(); i++) {
            reasons.addDownTimeReason((DownTimeReason) downTimeReasons.get(i));
        }
        return reasons;
    }
}
