/*
 * Extends a planned production run with repetitive-scheduling data: shift, required and remaining
 * quantities, units, source, family-component flags, a reschedule/requeue index, order association
 * and a container code. The constructor fills the superclass with nulls and zeros for the values
 * it does not take, and the extra fields are set afterwards through setters. clone rebuilds the
 * object through that constructor and copies each extra field with a setter, giving the copy its
 * own production sequence; copy wraps clone. getDetails extends the superclass's element with
 * these fields and uses the family-component flag to choose between a family-components block and
 * an order block.
 */
package com.cms.production.core;

import com.cms.common.dates.ComplexDate;
import com.cms.plugin.data.SimpleElement;
import com.cms.xml.xmliface.ComplexElement;
import com.cms.xml.xmliface.SaxRepresentable;

import java.util.ArrayList;
import java.util.Arrays;

public class RepetitiveProduction extends PlannedProduction implements Cloneable
{
    private int shift, requiredQuantity, remainingQuantity;
    private String units;
    private String source; 
    private boolean isFamilyComponent;
    private boolean isFirstFamilyComponent;
    /**
     * Written out as the Index element by getDetails.
     */
    private int rescheduleAndRequeueSequence;
    private boolean orderAssociationAllowed;   
    private String containerCode;
    
    /**
     * Only the listed values reach the superclass; the remaining superclass arguments are fixed at
     * null, 0 or 0.0 here.
     */
    public RepetitiveProduction(Sequence productionSequence, int runQuantity, double setUpTime, double runTime, ComplexDate sequenceStartDate,
        ComplexDate sequenceCompletionDate, ComplexDate dateRequired, ComplexDate operationStartDate, String workOrderNumber,
        boolean repetitiveInformationSet) {
        
        super(productionSequence, runQuantity, setUpTime, runTime, sequenceStartDate, sequenceCompletionDate, null, null, dateRequired, 
              operationStartDate, null, null, workOrderNumber, null, repetitiveInformationSet, 0, 0, 0.0);
    }
    
    public void setSource(String source) {this.source = source;}
    public String getSource() {return source;}
    public void setUnits(String units) {this.units = units;}
    public String getUnits() {return units;}
    public void setShift(int shift) {this.shift = shift;}
    public int getShift() {return shift;}
    public void setRequiredQuantity(int requiredQuantity) {this.requiredQuantity = requiredQuantity;}
    public int getRequiredQuantity() {return requiredQuantity;}
    public void setRemainingQuantity(int remainingQuantity) {this.remainingQuantity = remainingQuantity;}
    public int getRemainingQuantity() {return remainingQuantity;}

    /**
     * Anything that is not a RepetitiveProduction is unequal at once; otherwise the comparison is
     * left entirely to the superclass.
     */
    public boolean equals(Object obj)
    {
        if(obj instanceof RepetitiveProduction)
            return super.equals(obj);
        else
            return false;
    }

    /**
     * Both the count and the indexed lookup read the production sequence's family-component list,
     * so that list must be non-null; getFamilyComponent throws for an index outside 0 to count-1.
     */
    public int getFamilyComponentCount() 
    {
        return productionSequence.getFamilyComponents().size();
    }

    public FamilyComponent getFamilyComponent(int i)
    {
        return productionSequence.getFamilyComponents().get(i);
    }
    
    public int getRescheduleAndRequeueSequence() {return rescheduleAndRequeueSequence;}
    public void setRescheduleAndRequeueSequence(int rescheduleAndRequeueSequence) {this.rescheduleAndRequeueSequence = rescheduleAndRequeueSequence;}

    /**
     * Builds the copy through the constructor rather than Object.clone, so nothing in the body
     * raises CloneNotSupportedException. The production sequence is deep-copied with
     * Sequence.copy, while the date objects are passed as the same references. Each field of this
     * class, plus the order number and item, is then set on the copy; a field added to this class
     * is lost on copy unless it is also set here.
     */
    public Object clone() throws CloneNotSupportedException 
    { 
        RepetitiveProduction rep = new RepetitiveProduction(
        productionSequence.copy(), runQuantity, setUpTime, runTime, sequenceStartDate, sequenceCompletionDate, dateRequired,
        setUpEndTime, woNumber, scheduleFixed);
        
        rep.setShift(shift);
        rep.setRequiredQuantity(requiredQuantity);
        rep.setRemainingQuantity(remainingQuantity);
        rep.setSource(source);
        rep.setUnits(units);
        rep.setFamilyComponent(isFamilyComponent);
        rep.setFirstFamilyComponent(isFirstFamilyComponent);
        rep.setRescheduleAndRequeueSequence(rescheduleAndRequeueSequence);
        rep.setOrderAssociationAllowed(orderAssociationAllowed);
        rep.setOrderNumber(getOrderNumber());
        rep.setOrderItemNumber(getOrderItemNumber());
        rep.setContainerCode(containerCode);
        return rep;
    }

    public boolean isFamilyComponent() {return isFamilyComponent;}
    public void setFamilyComponent(boolean isFamilyComponent) {this.isFamilyComponent = isFamilyComponent;}
    public boolean isFirstFamilyComponent() {return isFirstFamilyComponent;}
    public void setFirstFamilyComponent(boolean isFirstFamilyComponent) {this.isFirstFamilyComponent = isFirstFamilyComponent;}
    public String getPartDescription2() {return productionSequence.getPartDescription2();}
    public String getPartDescription3() {return productionSequence.getPartDescription3();}
    public Sequence.AvailabilityDetails getAvailabilityDetails() {return productionSequence.getAvailabilityDetails();} 
    public boolean isOrderAssociationAllowed() {return orderAssociationAllowed;}    
    public void setOrderAssociationAllowed(boolean orderAssociationAllowed) {this.orderAssociationAllowed = orderAssociationAllowed;}
    public String getContainerCode() {return containerCode;}    
    public void setContainerCode(String containerCode) {this.containerCode = containerCode;}
    /**
     * Wraps each family component's own representation in one FamilyComponents element, keeping
     * list order; an empty list gives an element with no children.
     */
    private SaxRepresentable getFamilyComponentsSaxRepresentable()
    {
        ArrayList list = new ArrayList();    
        
        for(FamilyComponent component : getFamilyComponents())
            list.add(component.getSaxRepresentable());
        
        return new ComplexElement("FamilyComponents", (SaxRepresentable[])list.toArray(new SaxRepresentable[list.size()]));
    }

    /**
     * The superclass result must be a ComplexElement or the cast throws; it is rebuilt under the
     * same name, with the inherited children first and the new ones appended after them.
     */
    public SaxRepresentable getDetails(int flags)
    {
        ComplexElement baseElement = (ComplexElement)super.getDetails(flags);
        ArrayList list = new ArrayList();
        
        list.addAll(Arrays.asList(baseElement.getDetails()));
        // Index carries the reschedule/requeue number as text, e.g. 3 becomes "3".
        list.add(new SimpleElement("Index", Integer.toString(getRescheduleAndRequeueSequence())));

        // Fix is an empty marker element that is present only for fixed schedules.
        if(this.isScheduleFixed())
            list.add(new SimpleElement("Fix", ""));        
        
        // A family-component run writes FamilyComponents and no OrderNumber, OrderItem or
        // ContainerCode; any other run writes those three and no FamilyComponents.
        if(isFamilyComponent() )
        {
            list.add(getFamilyComponentsSaxRepresentable());
        }            
        else
        { 
            list.add(new SimpleElement("OrderNumber", getOrderNumber()));
            list.add(new SimpleElement("OrderItem", getOrderItemNumber()));
            list.add(new SimpleElement("ContainerCode", getContainerCode()));
        }    
       
       return new ComplexElement(baseElement.getElementName(),(SaxRepresentable [])list.toArray(new SaxRepresentable[list.size()]));
    }
    
    /**
     * If clone throws, the stack trace is printed and null is returned, so callers get null rather
     * than an exception.
     */
    public PlannedProduction copy() 
    { 
        try 
        {  
            return (RepetitiveProduction) this.clone(); 
        }
        catch (CloneNotSupportedException e) 
        {  
            e.printStackTrace();
            return null;
        }
    }
}
