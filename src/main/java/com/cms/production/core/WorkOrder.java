/*
 * Carries one work order's scheduling data: part, customer, required and completed quantities,
 * four dates, the ordered list of resources it runs on, and a table from operation sequence to
 * status. The constructor fixes all of it except the focus flag and the user-defined field list.
 * Resource entries can later be swapped in place by replaceResource. The status table can be
 * handed out as a copy, so callers can edit entries without changing the order's own table.
 */
package com.cms.production.core;

import com.cms.common.dates.ComplexDate;
import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.production.models.WorkOrderUserDefinedFieldList;

import java.util.Enumeration;
import java.util.Hashtable;

public class WorkOrder {
    private String woNumber;
    private SimplePart part;
    private SimpleCustomer customer;
    private double quantityRequired;
    private double quantityCompleted;
    private ComplexDate requiredDate;
    private ComplexDate startDate;
    private ComplexDate stopDate;
    private ComplexDate criticalStartDate;
    private BasicResourceList resources;
    /**
     * Starts as an empty table, but the constructor overwrites it with the caller's table, which
     * is kept by reference.
     */
    private Hashtable sequenceToStatus = new Hashtable();
    /**
     * The constructor does not touch this field, so it stays an empty list until
     * setUserDefinedFieldList replaces it.
     */
    private WorkOrderUserDefinedFieldList userDefinedFieldList = new WorkOrderUserDefinedFieldList();
    private boolean focused;
    private String customerPart;
    private String releaseNumber;

    public WorkOrder( String woNumber, SimplePart part, SimpleCustomer customer,
                      double quantityRequired, double quantityCompleted,
                      ComplexDate requiredDate, ComplexDate startDate,
                      ComplexDate stopDate, ComplexDate criticalStartDate,
                      BasicResourceList resources, Hashtable sequenceToStatus,
                      String customerPart, String releaseNumber) {
        this.woNumber = woNumber;
        this.part = part;
        this.customer = customer;
        this.quantityRequired = quantityRequired;
        this.quantityCompleted = quantityCompleted;
        this.requiredDate = requiredDate;
        this.startDate = startDate;
        this.stopDate = stopDate;
        this.criticalStartDate = criticalStartDate;
        this.resources = resources;
        this.sequenceToStatus = sequenceToStatus;
        this.customerPart = customerPart;
        this.releaseNumber = releaseNumber;
    }

    /**
     * Replaces every position whose resource equals oldResource, not just the first. Removing at i
     * and inserting at i keeps the list length and order unchanged, so the index loop stays valid.
     * For example, resources [A,B,A] with old A and new N become [N,B,N].
     */
    public void replaceResource(WhiteBoardResource oldResource, WhiteBoardResource newResource) {
        // Search for old resource.
        for (int i = 0; i < resources.getResourceCount(); i++) {
            if (resources.getBasicResource(i).equals(oldResource)) {
                resources.removeResource(i);
                resources.addResource(i, newResource);
            }
        }
    }

    public Hashtable getSequenceToStatusCopy() {
        Hashtable copy = new Hashtable();
        Object key;
        // The put sits in the loop's update clause, so it runs after the body has read the next
        // key. Keys and values are the same objects as in the original; only the table is new.
        for (Enumeration enumeration = sequenceToStatus.keys(); enumeration.hasMoreElements(); copy.put(key, sequenceToStatus.get(key))) {
            key = enumeration.nextElement();
        }

        return copy;
    }

    public int getResourceCount() {
        return resources.getResourceCount();
    }

    public BasicResource getResource(int index) {
        return resources.getBasicResource(index);
    }

    public String getWoNumber() {
        return woNumber;
    }

    public SimplePart getPart() {
        return part;
    }

    public SimpleCustomer getCustomer() {
        return customer;
    }

    public String getCustomerPart() {
        return customerPart;
    }

    public String getReleaseNumber() {
        return releaseNumber;
    }

    public double getQuantityRequired() {
        return quantityRequired;
    }

    public double getQuantityCompleted() {
        return quantityCompleted;
    }

    public ComplexDate getRequiredDate() {
        return requiredDate;
    }

    public ComplexDate getStartDate() {
        return startDate;
    }

    public ComplexDate getStopDate() {
        return stopDate;
    }

    public ComplexDate getCriticalStartDate() {
        return criticalStartDate;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public boolean isFocused() {
        return focused;
    }

    public WorkOrderUserDefinedFieldList getUserDefinedFieldList() {
        return userDefinedFieldList;
    }

    public void setUserDefinedFieldList(WorkOrderUserDefinedFieldList userDefinedFieldList) {
        this.userDefinedFieldList = userDefinedFieldList;
    }
}
