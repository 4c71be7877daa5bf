package com.cms.production.core;

import com.cms.common.dates.ComplexDate;
import com.cms.common.dates.TimeRange;
import com.cms.common.resource.BasicResource;

/**
 * Collects and stores information on a BOM problem for a specific part and date range.
 * 
 */
public class PartBOMProblem {
    private String partNumber;
    private String description;
    private String groupCode;
    private String materialPartNumber;
    private String materialPartDescription;
    private String materialGroupCode;
    private int sequence;
    private TimeRange runTimeRange;  // actually, any range is available but only the run time is is used.
    private BasicResource resource;

    /**
     * isMaterial denotes whether this problem is due to impacted materials 
     * (T) or just days when this part can't be produced (F)
     */
    private boolean isMaterial;
    private boolean lastOp;

    /**
     * List of dates for which material availability is limited.
     */
    private DateBOMProblemList problemList = new DateBOMProblemList();

    /**
     * PartBOMProblem constructor.
     */
    public PartBOMProblem() {
        // Strings default to "" and sequence to 0. The resource and run time range stay null until
        // set.
        super();
        partNumber = "";
        description = "";
        groupCode = "";
        materialPartNumber = "";
        materialPartDescription = "";
        materialGroupCode = "";
        lastOp = false;
        isMaterial = false;
    }

    public void setSequence(int num) {
        sequence = num;
    }
    
    public void setResource(BasicResource res) {
        resource = res;
    }

    public void setPart(String partNumber) {
        this.partNumber = partNumber;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public void setLastOp(boolean last) {
        this.lastOp = last;
    }

    public void setMaterialPart(String partNumber) {
        this.materialPartNumber = partNumber;
    }

    public void setMaterialPartDescription(String description) {
        this.materialPartDescription = description;
    }

    public void setMaterialGroupCode(String code) {
        this.materialGroupCode = code;
    }

    public void setMaterialFlag(boolean material) {
        this.isMaterial = material;
    }

    /**
     * Adds a Date BOM Problem to the list.
     * @param problem DateBOMProblem
     */
    public void addDateBOMProblem(DateBOMProblem problem) {
        // Must be called in ascending date order, because getDateBOMProblem(ComplexDate) stops at
        // the first later date.
        problemList.addDateBOMProblem(problem);
    }

    /**
     * Gets the BOM problem for the passed-in date.
     * @param date com.cms.common.dates.ComplexDate
     * 
     * @return com.cms.production.core.DateBOMProblem
     */
    public DateBOMProblem getDateBOMProblem(ComplexDate date) {
        // Returns null both when no entry matches and when an earlier out-of-order entry ends the
        // scan.
        return problemList.getDateBOMProblem(date);
    }

    /**
     * Gets the BOMProblem at the index position.
     * @param index int
     * 
     * @return DateBOMProblem
     */
    public DateBOMProblem getDateBOMProblem(int index) {
        return problemList.getDateBOMProblem(index);
    }

    /**
     * Returns the number of Date-BOM problems.
     * @return int
     */
    public int getDateBOMProblemCount() {
        return problemList.getDateBOMProblemCount();
    }

    public String getPartNumber() {
        return partNumber;
    }

    public String getDescription() {
        return description;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public String getMaterialGroupCode() {
        return materialGroupCode;
    }

    public String getMaterialPartNumber() {
        return materialPartNumber;
    }

    public String getMaterialPartDescription() {
        return materialPartDescription;
    }

    public int getSequence() {
        return sequence;
    }

    public BasicResource getResource() {
        return resource;
    }
    
    /**
     * Queries the Date-BOM list for problems.
     * @return boolean
     */
    public boolean hasProblem() {
        // True when any date problem is stored, regardless of the run time range.
        return (problemList.getDateBOMProblemCount() != 0);
    }

    /**
     * Determines if there are problems for the passed in date.
     * @param date com.cms.common.dates.ComplexDate
     * 
     * @return boolean
     */
    public boolean hasProblem(ComplexDate date) {
        // Scans the whole list without relying on date order, so it can find a date that
        // getDateBOMProblem(ComplexDate) misses.
        for (int i = 0; i < problemList.getDateBOMProblemCount(); i++) {
            if (problemList.getDateBOMProblem(i).getDate().sameDate(date)) {
                return true;
            }
        }

        return false;
    }

    public boolean isMaterial() {
        return isMaterial;
    }

    public boolean isLastOp() {
        return lastOp;
    }

    /**
     * @param range com.cms.common.dates.TimeRange
     */
    public void setRunTimeRange(TimeRange range) {
        // Must be set before removeIrrelevantDates is called.
        runTimeRange = range;
    }
    
    /**
     * Removes problem Dates that do not lie within the set run time range. 
     */
    public void removeIrrelevantDates(){
    	// With no problems, the range is never read. With at least one problem, a null range
    	// throws NullPointerException. For dates 1st, 2nd and 3rd with a range covering only the
    	// 2nd: the 1st is removed and i drops to -1, the 2nd is kept at index 0, and the 3rd is
    	// removed at index 1.
    	for(int i=0; i<problemList.getDateBOMProblemCount(); i++){
    		DateBOMProblem dateBOMProblem = problemList.getDateBOMProblem(i);
    		if(!runTimeRange.contains(dateBOMProblem.getDate())){
    			problemList.removeDateBOMProblem(i);
    			i=i-1;	//Since each dateBOMProblem has been removed from this list, 
    					//the index i needs to be shifted accordingly.  This has been done
    					//by decrementing it.
    		}
    	}
    	return;
    }
    
}
