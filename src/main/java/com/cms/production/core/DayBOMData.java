package com.cms.production.core;

import com.cms.common.dates.ComplexDate;

/**
 * Collects and stores information on a Part's BOM for a specific date.
 * 
 */
public class DayBOMData {

    private double systemDemand;
    private double plannedReceipt;
    /**
     * Stored as given; it is never computed here from demand, receipts or quantity on hand.
     */
    private double netBalance;
    private double quantityOnHand;
    private ComplexDate bomDate;

    /**
     * DayBOMData constructor.
     * 
     * @param bomDate 
     * @param systemDemand 
     * @param plannedReceipt 
     * @param netBalance 
     * @param quantityOnHand
     */
    public DayBOMData(ComplexDate bomDate, double systemDemand, double plannedReceipt, double netBalance,
            double quantityOnHand) {
        // No relation among the four quantities is checked or enforced. Each one is stored exactly
        // as supplied, and the date object is kept without copying.
        this.bomDate = bomDate;
        this.systemDemand = systemDemand;
        this.plannedReceipt = plannedReceipt;
        this.netBalance = netBalance;
        this.quantityOnHand = quantityOnHand;
    }

    /**
     * 
     * @return ComplexDate
     */
    public ComplexDate getDate() {
        return bomDate;
    }

    /**
     * @return double
     */
    public double getSystemDemand() {
        return systemDemand;
    }

    /**
     * @return double
     */
    public double getPlannedReceipt() {
        return plannedReceipt;
    }

    /**
     * @return double
     */
    public double getNetBalance() {
        return netBalance;
    }

    /**
     * @return double
     */
    public double getQuantityOnHand() {
        return quantityOnHand;
    }
}
