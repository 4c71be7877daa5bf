package com.cms.production.core;

import com.cms.common.dates.ComplexDate;

import java.util.ArrayList;

/**
 * A class to hold the list of dates with BOM problems (not enough material).
 * 
 */
public class DateBOMProblemList {
    /**
     * Entries stay in insertion order and are never sorted. The date lookup below depends on
     * callers adding them in ascending date order.
     */
    private ArrayList dateBOMProblems = new ArrayList();

    public DateBOMProblemList() {
        super();
    }

    /**
     * Adds a Date BOM Problem to the list.
     * 
     * @param problem DateBOMProblem
     */
    public void addDateBOMProblem(DateBOMProblem problem) {
        dateBOMProblems.add(problem);
    }

    /**
     * Gets the BOM problem for the passed-in date.
     * 
     * @param date com.cms.common.dates.ComplexDate
     * 
     * @return com.cms.production.core.DateBOMProblem
     */
    public DateBOMProblem getDateBOMProblem(ComplexDate date) {
        // The scan stops at the first entry dated after the target. An entry added out of order
        // beyond that point is never reached.
        for (int i = 0; i < dateBOMProblems.size(); i++) {
            DateBOMProblem problem = (DateBOMProblem) dateBOMProblems.get(i);
            ComplexDate problemDate = problem.getDate();
            // For dates 3rd, 5th and 9th, a lookup of the 6th passes the 3rd and 5th, then stops
            // at the 9th and returns null.
            if (problemDate.after(date)) {
                return null; // no need to look further
            }
            if (problemDate.sameDate(date)) {
                return problem;
            }
        }

        return null;
    }

    /**
     * Removes the DateBOMProblem at the index position.
     * 
     * @param index int
     */
    public void removeDateBOMProblem(int index) {
        dateBOMProblems.remove(index);
    }

    /**
     * Get the DateBOMProblem at the index position.
     * 
     * @param index int
     * 
     * @return DateBOMProblem
     */
    public DateBOMProblem getDateBOMProblem(int index) {
        return (DateBOMProblem) dateBOMProblems.get(index);
    }

    /**
     * Get the number of DateBOMProblems.
     * 
     * @return int
     */
    public int getDateBOMProblemCount() {
        return dateBOMProblems.size();
    }
}
