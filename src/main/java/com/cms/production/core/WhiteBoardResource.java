/*
 * Holds one scheduling resource for the whiteboard. It extends BasicResource with a drum flag, a
 * safety-buffer string, alternate-routing state and three collections of its own: planned
 * productions, daily capacity details and downtime records. Both constructors create those
 * collections empty, so callers can add to them at once. The capacity and downtime setters swap in
 * whole containers, and adding planned productions points each one back at this resource before
 * storing it.
 */
package com.cms.production.core;

import com.cms.common.dates.ComplexDate;
import com.cms.common.resource.BasicResource;
import com.cms.common.scheduler_refactored.core.DailyCapacityDetail;
import com.cms.common.scheduler_refactored.core.DailyCapacityDetails;

public class WhiteBoardResource extends BasicResource {
    private boolean isDrumResource;
    private String DBRSafetyBuffer;
    private DailyCapacityDetails dailyCapacityDetails;
    private PlannedProductions plannedProductions;
    private DownTimeRecords downTimeRecords;
    private boolean isAlternate = false;
    /**
     * Run info for whichever alternate is being scheduled here. It is null until set, and neither
     * it nor the isAlternate flag is changed when the other is set.
     */
    private ResourcePartRunInfo currentAlternateInfo;

    /**
     * Leaves the drum flag false, the safety buffer null and the inherited code fields unset; only
     * the three collections are created.
     */
    public WhiteBoardResource() {
        this.plannedProductions = new PlannedProductions();
        this.dailyCapacityDetails = new DailyCapacityDetails();
        this.downTimeRecords = new DownTimeRecords();
    }

    /**
     * Codes and description go to inherited state. The outside-service flag, resource code and
     * department code go through setters, while machine group code, machine group description and
     * name are written straight into the superclass fields. resourceDesc becomes the value getName
     * returns.
     */
    public WhiteBoardResource(boolean isOutsideResource, String resourceCode, String resourceDesc, String departmentCode, String machineGroupCode, String machineGroupDesc, boolean isDrumResource, String DBRSafetyBuffer) {
        super();
        setOutsideService(isOutsideResource);
        setResourceCode(resourceCode);
        setDepartmentCode(departmentCode);
        this.machineGroupCode = machineGroupCode;
        this.machineGroupDesc = machineGroupDesc;
        this.name = resourceDesc;
        this.isDrumResource = isDrumResource;
        this.DBRSafetyBuffer = DBRSafetyBuffer;

        plannedProductions = new PlannedProductions();
        dailyCapacityDetails = new DailyCapacityDetails();
        downTimeRecords = new DownTimeRecords();
    }


    public String getDepartmentCode() {
        return departmentCode;
    }

    public void setDepartmentCode(String departmentCode) {
        this.departmentCode = departmentCode;
    }

    public void setAlternate(boolean alternate) {
        this.isAlternate = alternate;
    }

    public boolean isAlternate() {
        return this.isAlternate;
    }

    /**
     * Sets the run info of the alternate currently being scheduled on this resource.
     */
    public void setCurrentAlternateInfo(ResourcePartRunInfo currentAlternateInfo) {
        this.currentAlternateInfo = currentAlternateInfo;
    }

    public ResourcePartRunInfo getCurrentAlternateInfo() {
        return this.currentAlternateInfo;
    }

    public String getName() {
        return name;
    }

    public String getMachineGroupCode() {
        return machineGroupCode;
    }

    /**
     * Sets the back-reference first, so the production already knows its resource when the
     * collection receives it.
     */
    public void addPlannedProduction(PlannedProduction plannedProduction) {
        plannedProduction.setResource(this);
        plannedProductions.addPlannedProduction(plannedProduction);
    }

    /**
     * Walks the given list by index and rebinds each entry to this resource. The same
     * PlannedProduction objects then sit in both lists, and nothing is removed from the source
     * list.
     */
    public void addPlannedProductions(PlannedProductions plannedProductions) {
        for( int i = 0; i < plannedProductions.getPlannedProductionCount(); i++) {
            PlannedProduction pp = plannedProductions.getPlannedProduction(i);
            pp.setResource(this);
            this.plannedProductions.addPlannedProduction(pp);
        }
    }

    public PlannedProduction getPlannedProduction(int index) {
        return plannedProductions.getPlannedProduction(index);
    }

    /**
     * Returns the live collection, so changes made through it act on this resource;
     * getPlannedProductionsCopy returns the result of the collection's copy method instead.
     */
    public PlannedProductions getPlannedProductions() {
        return plannedProductions;
    }

    public void removePlannedProduction(PlannedProduction plannedProduction) {
        plannedProductions.removePlannedProduction(plannedProduction);
    }

    public int getPlannedProductionCount() {
        return plannedProductions.getPlannedProductionCount();
    }

    public DailyCapacityDetail getDailyCapacityDetail(ComplexDate date) {
        return dailyCapacityDetails.getCapacityDetail(date);
    }

    public DailyCapacityDetail getDailyCapacityDetail(int index) {
        return dailyCapacityDetails.getCapacityDetail(index);
    }

    public int getDailyCapacityDetailCount() {
        return dailyCapacityDetails.getDailyCapacityDetailCount();
    }

    public void addDailyCapacityDetail( DailyCapacityDetail detail) {
        dailyCapacityDetails.addDailyCapacityDetail(detail);
    }

    /**
     * Replaces the whole container, so details added earlier no longer belong to this resource;
     * the passed object is kept by reference.
     */
    public void setDailyCapacityDetails( DailyCapacityDetails dailyCapacityDetails) {
        this.dailyCapacityDetails = dailyCapacityDetails;
    }

    public PlannedProductions getPlannedProductionsCopy() {
        return plannedProductions.copy();
    }

    public void clearDailyCapacityDetails() {
        dailyCapacityDetails.clear();
    }

    public void clearPlannedProductions() {
        plannedProductions.clear();
    }

    public boolean isDrumResource() {
        return isDrumResource;
    }

    public String getDBRSafetyBuffer() {
        return DBRSafetyBuffer;
    }

    public void addDownTimeRecord(DownTimeRecord dtr) {
        downTimeRecords.addDownTimeRecord(dtr);
    }

    public void clearDownTimeRecords() {
        downTimeRecords.clearData();
    }

    public int getDownTimeRecordsDataCount() {
        return downTimeRecords.getDataCount();
    }

    public DownTimeRecord getDownTimeRecord(int index) {
        return downTimeRecords.getDownTimeRecord(index);
    }

    public DownTimeRecords getDownTimeRecordsCopy() {
        return downTimeRecords.getCopy();
    }

    /**
     * Replaces the whole container the same way the capacity setter does; records added earlier
     * stay with the old container.
     */
    public void setDownTimeRecords (DownTimeRecords downTimeRecords) {
        this.downTimeRecords = downTimeRecords;
    }

}
