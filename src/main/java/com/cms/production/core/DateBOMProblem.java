package com.cms.production.core;

import com.cms.common.dates.ComplexDate;

/**
 * Collects and stores information on a BOM problem for a specific date and part.
 * 
 */
public class DateBOMProblem {
    /**
     * The date for this BOMProblem.
     */
    private ComplexDate date;
    /**
     * Determines whether a problem exists for this date (neg) or possible partial (pos).
     */
    private double netBalance;

    /**
     * DateBOMProblem constructor.
     * 
     * @param date
     * @param netBalance
     */
    public DateBOMProblem(ComplexDate date, double netBalance) {
        // The date object is kept as passed, not copied, unlike the dates in CapacityRecord.
        this.date = date;
        // The sign is what matters here: negative marks a problem date.
        this.netBalance = netBalance;
    }

    /**
     * @return com.cms.common.dates.ComplexDate
     */
    public ComplexDate getDate() {
        return date;
    }

    /**
     * @return double
     */
    public double getNetBalance() {
        return netBalance;
    }
}
