package com.cms.production.core;

/**
 * Contains information about a machine group (code and description).
 * 
 */
public class MachineGroup implements Comparable {
    //NOTE: This object is virtually identical to DownTimeReason.java.
    private String machineGroupCode;
    private String machineGroupDescription;

    public MachineGroup(String machineGroupCode, String machineGroupDescription) {
        this.machineGroupCode = machineGroupCode;
        this.machineGroupDescription = machineGroupDescription;
    }

    public String getMachineGroupCode() {
        return machineGroupCode;
    }

    public String getMachineGroupDescription() {
        return machineGroupDescription;
    }

    /**
     * Compares this MachineGroup's code to the passed in group's code.
     * @param other com.cms.production.core.MachineGroup
     * @return negative, zero or positive if this code is less than, equal to, greater than other's
     */
    public int compareTo(Object other) {
        MachineGroup temp = (MachineGroup) other;
        // Ordering uses the code alone and ignores the description. MachineGroups.sort relies on
        // this; a non-MachineGroup argument throws ClassCastException.
        return machineGroupCode.compareTo(temp.getMachineGroupCode());
    }

}
