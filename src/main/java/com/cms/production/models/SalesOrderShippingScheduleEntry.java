/*
 * Mutable holder for one line of a sales order shipping schedule: ship date and time, order, item
 * and release numbers, quantities with their units, part, bill of lading details, destination and
 * container. Each field has a plain getter and setter, and the XML_ELEMENT constants name the
 * element used for each field.
 */
package com.cms.production.models;

import com.cms.common.dates.ComplexDate;
import com.cms.common.dates.ComplexTime;

public class SalesOrderShippingScheduleEntry {
    /**
     * The ship date and the ship time are held as separate objects, and either may be null until
     * it is set.
     */
    private ComplexDate shipDate;
    private ComplexTime shipTime;
    /**
     * The order and item numbers are integers, while the release number is free text.
     */
    private int orderNumber;
    private int orderItemNumber;
    private String releaseNumber;
    /**
     * The order quantity is paired with orderUOM, and quantityOnHand with inventoryUOM. The two
     * quantities may be in different units.
     */
    private double orderQuantity;
    private String orderUOM;
    private double quantityOnHand;
    private String inventoryUOM;
    private String partNumber;
    /**
     * The bill of lading number and bolEntryNumber together identify a line on that bill.
     */
    private int bolNumber;
    private String shipTo;
    private int bolEntryNumber;
    private String containerCode;
    
    /**
     * One element name per field. The item number uses "ItemNumber" and the BOL entry number uses
     * "EntryNumber", so these names differ from the field names.
     */
    public static final String XML_ELEMENT_SHIP_DATE = "ShipDate";
    public static final String XML_ELEMENT_SHIP_TIME = "ShipTime";
    public static final String XML_ELEMENT_ORDER_NUMBER = "OrderNumber";
    public static final String XML_ELEMENT_ITEM_NUMBER = "ItemNumber";
    public static final String XML_ELEMENT_RELEASE_NUMBER = "ReleaseNumber";
    public static final String XML_ELEMENT_ORDER_QUANTITY = "OrderQuantity";
    public static final String XML_ELEMENT_ORDER_UOM="OrderUOM";
    public static final String XML_ELEMENT_QOH = "QOH";
    public static final String XML_ELEMENT_INVENTORY_UOM = "InventoryUOM";
    /**
     * The constant name is used exactly as spelled wherever this element is referenced.
     */
    public static final String XML_ELEMENT_PART_NUNMBER = "PartNumber";
    public static final String XML_ELEMENT_BOL_NUMBER = "BOLNumber";
    public static final String XML_ELEMENT_SHIP_TO = "ShipTo";
    public static final String XML_ELEMENT_ENTRY_NUMBER = "EntryNumber";
    public static final String XML_ELEMENT_CONTAINER_CODE = "ContainerCode";
    
    /**
     * Leaves every object field null and every numeric field zero until the setters are called.
     */
    public SalesOrderShippingScheduleEntry() {
        super();
    }

    public ComplexDate getShipDate() {
        return shipDate;
    }

    /**
     * No setter validates or copies its argument; each stores the value exactly as passed, null
     * included.
     */
    public void setShipDate(ComplexDate shipDate) {
        this.shipDate = shipDate;
    }

    public ComplexTime getShipTime() {
        return shipTime;
    }

    public void setShipTime(ComplexTime shipTime) {
        this.shipTime = shipTime;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }

    public int getOrderItemNumber() {
        return orderItemNumber;
    }

    public void setOrderItemNumber(int orderItemNumber) {
        this.orderItemNumber = orderItemNumber;
    }

    public String getReleaseNumber() {
        return releaseNumber;
    }

    public void setReleaseNumber(String releaseNumber) {
        this.releaseNumber = releaseNumber;
    }

    public double getOrderQuantity() {
        return orderQuantity;
    }

    /**
     * A fractional quantity is kept as given, with no rounding to the unit of measure.
     */
    public void setOrderQuantity(double orderQuantity) {
        this.orderQuantity = orderQuantity;
    }

    public String getOrderUOM() {
        return orderUOM;
    }

    public void setOrderUOM(String orderUOM) {
        this.orderUOM = orderUOM;
    }

    public double getQuantityOnHand() {
        return quantityOnHand;
    }

    public void setQuantityOnHand(double quantityOnHand) {
        this.quantityOnHand = quantityOnHand;
    }

    public String getInventoryUOM() {
        return inventoryUOM;
    }

    public void setInventoryUOM(String inventoryUOM) {
        this.inventoryUOM = inventoryUOM;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public int getBolNumber() {
        return bolNumber;
    }

    public void setBolNumber(int bolNumber) {
        this.bolNumber = bolNumber;
    }

    public String getShipTo() {
        return shipTo;
    }

    public void setShipTo(String shipTo) {
        this.shipTo = shipTo;
    }

    public int getBolEntryNumber() {
        return bolEntryNumber;
    }

    public void setBolEntryNumber(int bolEntryNumber) {
        this.bolEntryNumber = bolEntryNumber;
    }

    public String getContainerCode() {
        return containerCode;
    }

    public void setContainerCode(String containerCode) {
        this.containerCode = containerCode;
    }
}
