/*
 * Holds a component's part number, order number, order item and container code, settable after
 * construction, and turns them into a Component XML element whose four child elements always
 * appear in that fixed order. copy returns a separate object with the same field values; the
 * strings are shared, which is harmless since Java strings are immutable.
 */
package com.cms.production.core;

import com.cms.plugin.data.SimpleElement;
import com.cms.xml.xmliface.ComplexElement;
import com.cms.xml.xmliface.SaxRepresentable;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects and stores information about a family component.
 * 
 */
public class FamilyComponent {
    /**
     * These fields are package-private, so classes in com.cms.production.core can read and write
     * them directly without the setters.
     */
    String partNumber;
    int orderNumber;
    int itemNumber;
    String containerCode;
    
    public static final String XML_ELEMENT_COMPONENT = "Component";
    public static final String XML_ELEMENT_PART_NUMBER = "PartNumber";
    public static final String XML_ELEMENT_ORDER_NUMBER = "OrderNumber";
    public static final String XML_ELEMENT_ORDER_ITEM = "OrderItem";
    public static final String XML_ELEMENT_CONTAINER_CODE = "ContainerCode";    

    /**
     * Leaves both strings null and both numbers 0 until the setters run.
     */
    public FamilyComponent() {
    }
    
    /**
     * FamilyComponent constructor.
     * @param partNumber 
     */
    public FamilyComponent(String partNumber) {
        this.partNumber = partNumber;
    }    
    
    public String getPartNumber() {
        return partNumber;
    }
    
    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    } 
    
    public int getOrderNumber() {
        return orderNumber;
    }    
    
    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }
    
    public int getItemNumber() {
        return itemNumber;
    }    
    
    public void setItemNumber(int itemNumber) {
        this.itemNumber = itemNumber;
    }

    public String getContainerCode() {
		return containerCode;
	}

	public void setContainerCode(String containerCode) {
		this.containerCode = containerCode;
	}

	/**
	 * Builds through the no-argument constructor and the setters so every field, including
	 * containerCode, is carried over.
	 */
	public FamilyComponent copy() {
        FamilyComponent famComponent = new FamilyComponent();
        famComponent.setPartNumber(partNumber);
        famComponent.setOrderNumber(orderNumber);
        famComponent.setItemNumber(itemNumber);
        famComponent.setContainerCode(containerCode);

        return famComponent;
    }

    public SaxRepresentable getSaxRepresentable() {
        List<SaxRepresentable> elementList = new ArrayList<SaxRepresentable>();

        elementList.add(new SimpleElement(XML_ELEMENT_PART_NUMBER, partNumber));
        // Numbers are always written, so an unset order number or item appears as "0" rather than
        // being left out.
        elementList.add(new SimpleElement(XML_ELEMENT_ORDER_NUMBER, Integer.toString(orderNumber)));
        elementList.add(new SimpleElement(XML_ELEMENT_ORDER_ITEM, Integer.toString(itemNumber)));
        elementList.add(new SimpleElement(XML_ELEMENT_CONTAINER_CODE, containerCode));

        return new ComplexElement(XML_ELEMENT_COMPONENT, elementList.toArray(new SaxRepresentable[elementList.size()]));
    }
}
