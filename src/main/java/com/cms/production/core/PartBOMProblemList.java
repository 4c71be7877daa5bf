package com.cms.production.core;

import java.util.ArrayList;

/**
 * A class to hold the list of parts which have BOM problems (not enough material).  The actual
 * problems (days in question) are contained in the individual PartBOMProblems.
 * 
 */
public class PartBOMProblemList {
    /**
     * Raw list that should hold only PartBOMProblem objects, because every read casts.
     */
    private ArrayList partBOMProblems;
    
    public PartBOMProblemList() {
        super();
        partBOMProblems = new ArrayList();
    }
    
    /**
     * Add the individual part problem to the list.
     * @param problem com.cms.production.core.PartBOMProblem
     */
    public void addPartBOMProblem(PartBOMProblem problem) {
        partBOMProblems.add(problem);
    }
    
    /**
     * Returns the part's "problem".
     * @param partNum java.lang.String
     * 
     * @return com.cms.production.core.PartBOMProblem
     */
    public PartBOMProblem getPartBOMProblem(String partNum) {
        // Returns the first match only. A problem still carrying the default "" part number
        // matches an empty search string. A null argument matches nothing, so the result is null.
        PartBOMProblem problem = null;
        
        for (int i=0; i<partBOMProblems.size(); i++) {
            problem = (PartBOMProblem)partBOMProblems.get(i);
            if (problem.getPartNumber().equals(partNum)) {
                return problem;
            }
        }
        
        return null;
    }
    
    /**
     * Get the problem at the index position.
     * @param index int
     * 
     * @return com.cms.production.core.PartBOMProblem
     */
    public PartBOMProblem getPartBOMProblem(int index) {
        // Index must be within 0 to count minus one, or it throws IndexOutOfBoundsException.
        return (PartBOMProblem)partBOMProblems.get(index);
    }
    
    /**
     * Get the number of part problems.
     * @return int
     */
    public int getPartBOMProblemCount() {
        return partBOMProblems.size();
    }
}
