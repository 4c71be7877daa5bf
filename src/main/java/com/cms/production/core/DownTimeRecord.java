/*
 * Describes one down time span with its reason, an optional service work order, and response
 * messages, hours, department and resource set after construction. It feeds SAX output as an
 * UpdateInfo element built from the start date, both times and the reason code, and answers date
 * and date-time containment checks as a WhiteBoardEntry. Dates are kept by reference, not copied.
 */
package com.cms.production.core;

import com.cms.common.dates.ComplexDate;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.xml.xmliface.SaxRepresentable;

/**
 * Collects and stores information about down time for the machine.
 * 
 */
public class DownTimeRecord implements SaxRepresentable, WhiteBoardEntry {
    private ComplexDate startTime;

    private ComplexDate endTime;

    private DownTimeReason downTimeReason;

    private ServiceResponseMessageList messageList;

    private String serviceWorkOrder;

    private double hours;
    private String departmentCode;

    private String resourceCode;

    /**
     * DownTimeRecord constructor.
     * 
     * @param startTime ComplexDate
     * @param endTime ComplexDate
     * @param downTimeReason DownTimeReason
     */
    public DownTimeRecord(ComplexDate startTime, ComplexDate endTime, DownTimeReason downTimeReason) {
        // The dates and reason are stored as passed, so later changes by the caller show through;
        // downTimeReason must be non-null for the code and reason getters and getDetails.
        this.startTime = startTime;
        this.endTime = endTime;
        this.downTimeReason = downTimeReason;
    }

    /**
     * DownTimeRecord constructor.
     * 
     * @param startTime ComplexDate
     * @param endTime ComplexDate
     * @param downTimeReason DownTimeReason
     * @param serviceWorkOrder String
     */
    public DownTimeRecord(ComplexDate startTime, ComplexDate endTime, DownTimeReason downTimeReason,
            String serviceWorkOrder) {
        this(startTime, endTime, downTimeReason);
        this.serviceWorkOrder = serviceWorkOrder;
    }

    /**
     * @return com.cms.common.dates.ComplexDate
     */
    public ComplexDate getStartTime() {
        return startTime;
    }

    /**
     * @return com.cms.common.dates.ComplexDate
     */
    public ComplexDate getEndTime() {
        return endTime;
    }

    /**
     * @return String
     */
    public String getDownTimeCode() {
        return downTimeReason.getDownTimeCode();
    }

    /**
     * @return String
     */
    public String getDownTimeReason() {
        return downTimeReason.getDownTimeReason();
    }

    /**
     * @return String
     */
    public String getServiceWorkOrder() {
        return serviceWorkOrder;
    }

    /**
     * @return boolean
     */
    public boolean isServiceWorkOrder() {
        // Treats both null and an empty string as no work order, so a record built with the
        // three-argument constructor reports false.
        return (serviceWorkOrder != null) && (!serviceWorkOrder.equals(""));
    }

    public String getElementName() {
        return "UpdateInfo";
    }

    public String getElementValue() {
        return null;
    }

    public SaxRepresentable[] getDetails() {
        SaxRepresentable[] members = new SaxRepresentable[4];
        // The Date element comes from startTime only, so a span ending on a later date is sent as
        // the start date plus two bare times.
        members[0] = new SimpleElement("Date", startTime.dateToStringAS400Format());
        members[1] = new SimpleElement("StartTime", startTime.timeToStringAS400Format());
        members[2] = new SimpleElement("EndTime", endTime.timeToStringAS400Format());
        members[3] = new SimpleElement("ReasonCode", downTimeReason.getDownTimeCode());

        return members;
    }

    public ServiceResponseMessageList getMessages() {
        return messageList;
    }

    /**
     * @param messageList com.cms.plugin.data.newreq.ServiceResponseMessageList
     */
    public void setMessages(ServiceResponseMessageList messageList) {
        this.messageList = messageList;
    }

    public boolean containsDate(ComplexDate date) {
        // Uses before and after, unlike containsDateTime, which uses lessThan; both bounds are
        // inclusive, so a date equal to startTime or endTime counts.
        if (!date.before(startTime) && !date.after(endTime)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean containsDateTime(ComplexDate dateTime) {
        // Inclusive at both ends: a dateTime equal to startTime or endTime returns true, since
        // neither lessThan test holds.
        if (!dateTime.lessThan(startTime) && !endTime.lessThan(dateTime)) {
            return true;
        }
        return false;
    }

    /**
     * Always returns null here, so callers reading a critical start time must handle null.
     */
    public ComplexDate getCriticalStartTime() {
        return null;
    }

    @Override
    public boolean isScheduleFixed() {
        return false;
    }

    /**
     * Not derived from startTime and endTime; it stays 0 until setHours is called.
     */
    public double getHours() {
        return hours;
    }

    public void setHours(double hours) {
        this.hours = hours;
    }

    public String getDepartmentCode() {
        return departmentCode;
    }

    public void setDepartmentCode(String departmentCode) {
        this.departmentCode = departmentCode;
    }

    public String getResourceCode() {
        return resourceCode;
    }

    public void setResourceCode(String resourceCode) {
        this.resourceCode = resourceCode;
    }
}
