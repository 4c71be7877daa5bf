package com.cms.production.core;

import com.cms.common.data.CmsDataModel;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Defines a list of machine group objects.
 * NOTE: This is virtually identical to the DownTimeReasons class.
 * 
 */
public class MachineGroups extends CmsDataModel {
    /**
     * Raw list that should hold only MachineGroup objects, because sort and every read cast them.
     */
    private ArrayList machineGroups = new ArrayList();

    /**
     * Add a MachineGroup.
     * 
     * @param machineGroup MachineGroup
     */
    public void addMachineGroup(MachineGroup machineGroup) {
        machineGroups.add(machineGroup);
    }

    /**
     * Get a MachineGroup from the list.
     * 
     * @param index int
     * 
     * @return MachineGroup
     */
    public MachineGroup getMachineGroup(int index) {
        return (MachineGroup) machineGroups.get(index);
    }

    /**
     * Overridden method, returns size in number of elements.
     * @return int
     */
    public int getDataCount() {
        return machineGroups.size();
    }

    /**
     * Overridden method.
     */
    public void clearData() {
        machineGroups.clear();
    }

    /**
     * Sort by machine group code.
     */
    public void sort() {
        ArrayList tempList = new ArrayList();
        Object[] sortedArray = machineGroups.toArray();
        // Arrays.sort on objects is stable, so groups with equal codes keep their relative order.
        Arrays.sort(sortedArray);
        for (int i = 0; i < sortedArray.length; i++) {
            tempList.add(sortedArray[i]);
        }
        // Replaces the list instead of reordering it in place; callers see the new order through
        // the index getter.
        machineGroups = tempList;
    }

    /**
     * Returns a copy of the MachineGroups list.
     * @return MachineGroups
     */
    public MachineGroups copy() {
        // The new list shares the MachineGroup objects. Sorting or clearing the copy leaves this
        // list's order unchanged.
        MachineGroups newMachineGroups = new MachineGroups();
        for (int i = 0; i < machineGroups.size(); i++) {
            newMachineGroups.addMachineGroup((MachineGroup) machineGroups.get(i));
        }
        return newMachineGroups;
    }
}
