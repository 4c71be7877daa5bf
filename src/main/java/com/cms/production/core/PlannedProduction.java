/*
 * Holds one planned run of a work order sequence: the run quantity, setup and run times, the
 * start, completion and setup-end dates, and order, tooling and customer fields. Part, queue and
 * resource questions are passed through to the wrapped Sequence, so it must be set before those
 * getters, equals, hashCode or getDetails are called. getDetails turns the object into an
 * XML-style element tree, and a bit mask picks which optional fields go into it. The object also
 * takes part in drag and drop by handing over itself, and it exposes its start and end dates as a
 * whiteboard entry. copy() builds a new instance with its own Sequence and date copies, but it
 * shares the user-defined field list and both problem lists with the original.
 */
package com.cms.production.core;

import com.cms.common.dates.ComplexDate;
import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.scheduler_refactored.core.DailyCapacityDetail;
import com.cms.common.scheduler_refactored.core.DailyCapacityDetails;
import com.cms.plugin.data.SimpleElement;
import com.cms.production.models.WorkOrderUserDefinedFieldList;
import com.cms.xml.xmliface.ComplexElement;
import com.cms.xml.xmliface.SaxRepresentable;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A piece of PlanningTemplate Production that can be placed on the Non-Scheduled
 * Production queue and the resources whiteboard.
 */
public class PlannedProduction implements java.awt.datatransfer.Transferable,WhiteBoardEntry {
    static Logger logger = LogManager.getLogger(PlannedProduction.class);

    /**
     * Queue number that marks production as sitting on the non-scheduled queue; isScheduled parses
     * the sequence's queue number string and compares it with this value.
     */
    public static final int NON_SCHEDULED_QUEUE = 999;

    //A description of the types of data sent to the intermediary data transfer
    //     transport during drag and drop operations
    private DataFlavor[] dataFlavors = new DataFlavor[1];

    /**
     * Both problem lists stay null until their setters run; the hasPartProblems and
     * hasMaterialProblems methods treat null as having no problems, and copy() passes the same
     * list instances on to the copy.
     */
    private PartBOMProblemList partProblems;
    private PartBOMProblemList materialProblems;

    /**
     * Source of part number, sequence number, queue, standards and resources; most of those
     * getters and setters only delegate here, so a null sequence makes them throw.
     */
    protected Sequence productionSequence;
    protected int runQuantity;
    protected double setUpTime;
    protected double runTime;
    protected String woNumber;
    private String parentWoNumber;
    private String orderNumber;
    private String orderItemNumber;
    private ComplexDate criticalStartTime;
    protected ComplexDate dateRequired;
    /**
     * Starts as an empty collection; getUnavailableCapacityTimeRanges only looks entries up by
     * date.
     */
    private DailyCapacityDetails unavailableCapacityTimeRanges =
            new DailyCapacityDetails();

    /**
     * The start and completion dates bound the range tested by containsDate and containsDateTime,
     * and they are also returned as the whiteboard start and end times.
     */
    protected ComplexDate sequenceStartDate;
    protected ComplexDate sequenceCompletionDate;
    protected ComplexDate setUpEndTime;
    /**
     * May be null; copy() copies it only when present.
     */
    private ComplexDate freeToStart;
    private double hoursTilReady;
    private int percWIPAvail;
    private int percSafetyUsed;
    protected boolean scheduleFixed;
    /**
     * Starts as an empty list; the setter replaces the reference, and copy() hands the same
     * instance to the copy.
     */
    private WorkOrderUserDefinedFieldList userDefinedFields = new WorkOrderUserDefinedFieldList();
    private double quantityRemaining;
    private int quantityComplete;
    private String toolId;
    private String toolId2;
    private String toolId3;
    private String toolId4;
    private boolean hasNotes = false;
    private boolean isPriority = false;
    private boolean isSelected = false;
    private String purchaseOrderNumber;
    private String workOrderNotes;
    private String firstMaterialPart;
    private String customerPart;
    private String releaseNumber;
    private double quantityRequiredWO;
    private boolean anchor;

    /**
     * Each flag is a distinct power of two, so they can be OR-ed together into the mask for
     * getDetails; for example QUANTITY_RESCHEDULE | START_TIME_RESCHEDULE = 10 emits RunQuantity,
     * SequenceStartDate and SequenceCompletionDate.
     */
    public static final int QUEUE_RESCHEDULE = 1;
    public static final int QUANTITY_RESCHEDULE = 2;
    public static final int SETUP_RESCHEDULE = 4;
    public static final int START_TIME_RESCHEDULE = 8;
    public static final int PARALLEL_RESOURCE_RESCHEDULE = 16;
    public static final int PURCHASE_ORDER_NUMBER_RESCHEDULE = 0x20;
    public static final int CUSTOMER_PART_RESCHEDULE = 0x40;
    public static final int RELEASE_NUMBER_RESCHEDULE = 0x80;
    public static final int WO_QUANTITY_REQUIRED_RESCHEDULE = 0x100;
    /** Creates a new instance of PlannedProduction */
    public PlannedProduction(Sequence productionSequence,
                             int runQuantity,
                             double setUpTime,
                             double runTime,
                             ComplexDate sequenceStartDate,
                             ComplexDate sequenceCompletionDate,
                             ComplexDate criticalStartTime,
                             ComplexDate freeToStart,
                             ComplexDate dateRequired,
                             ComplexDate setupEndTime,
                             String orderNumber,
                             String orderItemNumber,
                             String woNumber,
                             String parentWONumber,
                             boolean scheduleFixed,
                             int percWIPAvail,
                             int percSafetyUsed,
                             double hoursTilReady) {
        // The dates are stored as the references passed in; copy() passes fresh copies, so a copy
        // never shares date objects with its source.
        this.productionSequence = productionSequence;
        this.runQuantity = runQuantity;
        this.setUpTime = setUpTime;
        this.runTime = runTime;
        this.sequenceStartDate = sequenceStartDate;
        this.sequenceCompletionDate = sequenceCompletionDate;
        this.woNumber = woNumber;
        this.parentWoNumber = parentWONumber;
        this.orderNumber = orderNumber;
        this.orderItemNumber = orderItemNumber;
        this.criticalStartTime = criticalStartTime;
        this.freeToStart = freeToStart;
        this.dateRequired = dateRequired;
        this.setUpEndTime = setupEndTime;
        this.scheduleFixed = scheduleFixed;
        this.percWIPAvail = percWIPAvail;
        this.percSafetyUsed = percSafetyUsed;
        this.hoursTilReady = hoursTilReady;        
        // These text fields default to empty strings rather than null, so getDetails writes empty
        // text for them until they are set; the four tool ids, by contrast, stay null.
        this.setPurchaseOrderNumber("");
        this.setWorkOrderNotes("");
        this.setFirstMaterialPart("");
        this.setCustomerPart("");
        this.setReleaseNumber("");
        this.setQuantityRequiredWO(0);
        
        //Create the data flavor description for this object
        this.dataFlavors[0] = new DataFlavor(PlannedProduction.class, "Production");
    }

    public WorkOrderUserDefinedFieldList getUserDefinedFields() {
        return userDefinedFields;
    }

    public void setUserDefinedFields(WorkOrderUserDefinedFieldList userDefinedFields) {
        this.userDefinedFields = userDefinedFields;
    }

    /**
     * The resource is stored on the Sequence, not on this object; a copy made by copy() has its
     * own Sequence, so changing its resource leaves the original alone.
     */
    public void setResource(WhiteBoardResource resource) {
        productionSequence.setResource(resource);
    }

    public BasicResourceList getParallelResources() {
        return productionSequence.getParallelResources();
    }

    public boolean isParallel() {
        return productionSequence.isParallel();
    }

    public ComplexDate getDateRequired() {
        return dateRequired;
    }

    public int getRunQuantity() {
        return runQuantity;
    }

    public boolean isScheduleFixed() {
        return scheduleFixed;
    }

    public void setScheduleFixed(boolean scheduleFixed) {
        this.scheduleFixed = scheduleFixed;
    }

    public void setRunQuantity(int qty) {
        runQuantity = qty;
    }

    public double getSetUpTime() {
        return setUpTime;
    }

    public void setSetUpTime(double setUpTime) {
        this.setUpTime = setUpTime;
    }

    public void setParallelResources(com.cms.common.resource.BasicResourceList resourceList) {
        productionSequence.setParallelResources(resourceList);
    }

    public double getRunTime() {
        return runTime;
    }

    public int getSequenceNumber() {
        return productionSequence.getSequenceNumber();
    }

    public String getPartDescription() {
        return productionSequence.getPartDescription();
    }

    public String getPartNumber() {
        return productionSequence.getPartNumber();
    }

    public String getSchedulingPriorityGroup() {
        return productionSequence.getSchedulePriorityGroup();
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getOrderItemNumber() {
        return orderItemNumber;
    }

    public void setOrderItemNumber(String orderItemNumber) {
        this.orderItemNumber = orderItemNumber;
    }

    public Sequence getProductionSequence() {
        return productionSequence;
    }

    public void setPartNumber(String partNumber) {
        productionSequence.setPartNumber(partNumber);
    }

    public WhiteBoardResource getResource() {
        return productionSequence.getResource();
    }

    public double getSetUpStandard() {
        return productionSequence.getSetUpStandard();
    }

    public ComplexDate getFreeToStartTime() {
        return freeToStart;
    }

    public double getResourceEfficiency() {
        return productionSequence.getResourceEfficiency();
    }

    public BasicResource getDefaultResource() {
        return productionSequence.getDefaultResource();
    }

    public com.cms.common.resource.BasicResourceList getAlternateResources() {
        return productionSequence.getAlternateResources();
    }

    public double getRunStandard() {
        return productionSequence.getRunStandard();
    }

    public String getStandardTypeString() {
        return productionSequence.getStandardTypeString();
    }

    public String getStandardType() {
        return productionSequence.getStandardType();
    }

    public ComplexDate getSequenceStartDate() {
        return sequenceStartDate;
    }

    public void setSequenceStartDate(ComplexDate sequenceStartDate) {
        this.sequenceStartDate = sequenceStartDate;
    }

    public ComplexDate getSequenceCompletionDate() {
        return sequenceCompletionDate;
    }

    public void setSequenceCompletionDate(ComplexDate sequenceCompletionDate) {
        this.sequenceCompletionDate = sequenceCompletionDate;
    }

    public ComplexDate getSetupEndTime() {
        return setUpEndTime;
    }

    public String getQueueNumber() {
        return productionSequence.getQueueNumber();
    }

    /**
     * Setting the queue to "999" makes isScheduled return false from then on.
     */
    public void setQueueNumber(String queueNumber) {
        productionSequence.setQueue(queueNumber);
    }

    public String getWoNumber() {
        return woNumber;
    }

    public String getParentWoNumber() {
    	return parentWoNumber;
    }	
    

    public void setPartProblems(PartBOMProblemList partProblems) {
        this.partProblems = partProblems;
    }

    public void setMaterialProblems(PartBOMProblemList materialProblems) {
        this.materialProblems = materialProblems;
    }
    
    
    public boolean isAnchor() {
        return anchor;
    }

    public void setAnchor(boolean anchor) {
        this.anchor = anchor;
    }
    
    /**
     * Identifies whether or not this production sequence
     * encompasses the provided date - does not include date times.
     * @param compareTo the date in question
     * @return true if the set up plus run time falls within this date.
     */
    public boolean containsDate(ComplexDate compareTo) {
        // Both ends are inclusive: a date equal to the start date or the completion date counts as
        // contained.
        if(!compareTo.before(sequenceStartDate) && !compareTo.after(sequenceCompletionDate)) return true;
        else return false;
    }

    /**
     * Identifies whether or not this production sequence
     * encompasses the provided date time.
     * @param compareTo the date time in question
     * @return true if the set up plus run time falls within this date.
     */
    public boolean containsDateTime(ComplexDate compareTo) {
        // Contained when start <= compareTo <= completion, written with lessThan only; again both
        // bounds are inclusive.
        if(!compareTo.lessThan(sequenceStartDate) && !sequenceCompletionDate.lessThan(compareTo)) return true;
        else return false;
    }

    public boolean isValidAlternativeResource(WhiteBoardResource resource) {
        return productionSequence.isValidAlternateResource(resource);
    }

    public boolean isValidAlternativeResource(BasicResource resource) {
        return productionSequence.isValidAlternateResource(resource);
    }

    public boolean isDefaultResource(BasicResource resource) {
        return productionSequence.isDefaultResource(resource);
    }

    /**
     * Looks up the detail for the given day in the unavailable-capacity collection.
     */
    public DailyCapacityDetail getUnavailableCapacityTimeRanges(ComplexDate date) {
        return unavailableCapacityTimeRanges.getCapacityDetail(date);
    }

    /**
     * Identity rests only on part number, sequence number and work order number; quantities, dates
     * and queue are ignored, so a copy compares equal to its source, and the argument's part
     * number and work order number must be non-null.
     */
    public boolean equals(Object o)  {
        if (o instanceof PlannedProduction) {
            PlannedProduction planningProduction = (PlannedProduction)o;

            if (planningProduction.getPartNumber().equals(this.getPartNumber()) &&
                    (planningProduction.getSequenceNumber() == this.getSequenceNumber()) &&
                    planningProduction.getWoNumber().equals(this.getWoNumber())) {
                return true;
            } else {
               return false;
            }
        } else {
           return false;
        }
    }

    /**
     * Built from the same three fields as equals, so equal objects hash alike; for example, part
     * "A1", work order "W7" and sequence 10 hash the string "A1W710".
     */
    public int hashCode() {
        return (this.getPartNumber() + this.woNumber + this.getSequenceNumber()).hashCode();
    }

    /**
     * The three identifying children always come first, followed by optional children in the fixed
     * order of the flag tests below, whatever order the bits were combined in.
     */
    public SaxRepresentable getDetails(int flags) {
        ArrayList<SaxRepresentable> elementList = new ArrayList<>();
        if ((flags & QUEUE_RESCHEDULE) == QUEUE_RESCHEDULE) {
            elementList.add(new SimpleElement("QueueNumber", productionSequence.getQueueNumber()));
        }

        if ((flags & QUANTITY_RESCHEDULE) == QUANTITY_RESCHEDULE) {
            // The int is written as plain digits, for example 250 becomes "250".
            elementList.add(new SimpleElement("RunQuantity", String.valueOf(runQuantity)));
        }

        if ((flags & SETUP_RESCHEDULE) == SETUP_RESCHEDULE) {
            elementList.add(new SimpleElement("SetUpTime", String.valueOf(setUpTime)));
        }

        if ((flags & START_TIME_RESCHEDULE) == START_TIME_RESCHEDULE) {
            // Requires non-null start and completion dates whenever START_TIME_RESCHEDULE is set.
            elementList.add(new SimpleElement("SequenceStartDate", sequenceStartDate.toStringAS400Format()));
            elementList.add(new SimpleElement("SequenceCompletionDate", sequenceCompletionDate.toStringAS400Format()));
        }
        
        if ((flags & PURCHASE_ORDER_NUMBER_RESCHEDULE) == PURCHASE_ORDER_NUMBER_RESCHEDULE) {
            elementList.add(new SimpleElement("CustomerPoNbr", purchaseOrderNumber));
        }
        if ((flags & CUSTOMER_PART_RESCHEDULE) == CUSTOMER_PART_RESCHEDULE) {
            elementList.add(new SimpleElement("CustomerPart", customerPart));
        }
        if ((flags & RELEASE_NUMBER_RESCHEDULE) == RELEASE_NUMBER_RESCHEDULE) {
            elementList.add(new SimpleElement("ReleaseNumber", releaseNumber));
        }
        if ((flags & WO_QUANTITY_REQUIRED_RESCHEDULE) == WO_QUANTITY_REQUIRED_RESCHEDULE) {
            // The quantity is a double, so String.valueOf writes the default 0 as "0.0" and 12.5
            // as "12.5".
            elementList.add(new SimpleElement("QuantityRequiredWO", String.valueOf(quantityRequiredWO)));
        }

        // The parallel resource list is read and turned into details on every call, before the
        // flag test, so getParallelResources must return a non-null list whatever the flags.
        BasicResourceList parallelResources = productionSequence.getParallelResources();
        SaxRepresentable[] parallelResourcesRepresentable =
                new SaxRepresentable[(parallelResources.getDataCount())];
                for (int currentResource = 0; currentResource < parallelResources.getDataCount(); currentResource++) {
                    parallelResourcesRepresentable[currentResource] =
                            parallelResources.getBasicResource(currentResource).getDetails();
                }

                if ((flags & PARALLEL_RESOURCE_RESCHEDULE) == PARALLEL_RESOURCE_RESCHEDULE) {
                    elementList.add(new ComplexElement("ParallelResources", parallelResourcesRepresentable));
                }

                // Sized as the three fixed identifiers plus the optional elements; for example,
                // flags 2 | 4 give two optional elements and an array of length 5, with
                // RunQuantity at index 3 and SetUpTime at index 4.
                SaxRepresentable[] childElements = new SaxRepresentable[(3+elementList.size())];
                childElements[0] = new SimpleElement("WorkOrder", woNumber);
                childElements[1] = new SimpleElement("SequenceNumber", String.valueOf(productionSequence.getSequenceNumber()));
                childElements[2] = new SimpleElement("PartNumber", productionSequence.getPartNumber());
                for (int currentElement = 0; currentElement < elementList.size(); currentElement++) {
                    childElements[(currentElement + 3)] = elementList.get(currentElement);
                }

                return new ComplexElement("PlannedProduction", childElements);
    }

    public DataFlavor[] getTransferDataFlavors() {
        return dataFlavors;
    }

    /**
     * Accepts any flavor whose representation class is PlannedProduction and whose name is
     * "Production", which matches the flavor built in the constructor.
     */
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        if ((flavor.getRepresentationClass()).equals(PlannedProduction.class) &&
                    flavor.getHumanPresentableName().equals("Production")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Hands over this live instance rather than a copy, so the drop target sees and changes the
     * same object.
     */
    public Object getTransferData(DataFlavor flavor) throws java.awt.datatransfer.UnsupportedFlavorException, java.io.IOException {
        if (this.isDataFlavorSupported(flavor)) {
            return this;
        } else {
            //When a user tries to drop this object in an object type that was not
            //     described in the data flavors passed for this Transferable object
            throw new UnsupportedFlavorException(flavor);
        }
    }

    public boolean isScheduled() {
        // parseInt throws NumberFormatException if the queue number is not an integer string;
        // "999" returns false and "12" returns true.
        if (Integer.parseInt(productionSequence.getQueueNumber()) == NON_SCHEDULED_QUEUE) {
            return false;
        } else {
            return true;
        }

    }
    
    /**
     * Returns the critical start time for this work order, which is the time 
     * when this work order must be started in order to meet its required 
     * date time.
     * 
     * 
     * @return The critical start time for this work order.
     */
    public ComplexDate getCriticalStartTime() {
        // May be null, as copy() allows for.
        return criticalStartTime;
    }
    
    /**
     * Returns the list of sequences for this production sequence if this
     * is a family sequence.
     * 
     * 
     * @return the list of sequences for this production sequence.
     */
    public ArrayList<FamilyComponent> getFamilyComponents() {
        return productionSequence.getFamilyComponents();
    }

    public boolean isFamilyProduction() {
        return productionSequence.isFamilySequence();
    }
    
  /**
   * Performs a deep copy of this Planned Production.
   * 
   * @return a deep copy of this Planned Production.
   */
    public PlannedProduction copy() {
        // The start, completion and setup-end dates are copied without a null check, so they must
        // be set; the three nullable dates are copied only when present.
        Sequence sequence = productionSequence.copy();

        ComplexDate freeToStart = null;
        ComplexDate criticalStartTime = null;
        ComplexDate dateRequired = null;

        if (this.freeToStart != null) {
            freeToStart = this.freeToStart.copy();
        }

        if (this.criticalStartTime != null) {
            criticalStartTime = this.criticalStartTime.copy();
        }

        if (this.dateRequired != null) {
            dateRequired = this.dateRequired.copy();
        }

        PlannedProduction production = new PlannedProduction(sequence, this.runQuantity,
                this.setUpTime, this.runTime, this.sequenceStartDate.copy(),
                this.sequenceCompletionDate.copy(), criticalStartTime, freeToStart,
                dateRequired, this.setUpEndTime.copy(),
                this.orderNumber, this.orderItemNumber, this.woNumber, this.parentWoNumber,
                this.scheduleFixed, this.percWIPAvail, this.percSafetyUsed,
                this.hoursTilReady);
        
        // Fields outside the constructor are carried over through setters; isSelected and the
        // unavailable-capacity collection are not, so the copy starts unselected with an empty
        // collection.
        production.setQuantityRemaining(this.quantityRemaining);
        production.setToolId(toolId);
        production.setToolId2(toolId2);
        production.setToolId3(toolId3);
        production.setToolId4(toolId4);
        production.setAnchor(anchor);
        production.setPurchaseOrderNumber(purchaseOrderNumber);
        production.setWorkOrderNotes(workOrderNotes);
        production.setFirstMaterialPart(firstMaterialPart);
        production.setReleaseNumber(releaseNumber);
        production.setCustomerPart(customerPart);
        production.setQuantityRequiredWO(quantityRequiredWO);
        production.setQuantityComplete(quantityComplete);
        production.setHasNotes(hasNotes);
        production.setPriority(isPriority);
        // These three are passed by reference, so changes to the lists inside are seen by both the
        // original and the copy.
        production.setUserDefinedFields(userDefinedFields);
        production.setPartProblems(partProblems);
        production.setMaterialProblems(materialProblems);
        
        return production;
    }
    
  /**
   * Returns true if this Planned Production associated Part BOM has at least 
   * one problem for the given ComplexDate.
   * 
   * @param compareTo the given ComplexDate in question
   * @return true if this Planned Production associated Part BOM has a problem
   * at the given ComplexDate, otherwise false.
   */
    public boolean hasPartProblems(ComplexDate compareTo) {
        // Stops at the first problem entry that reports a problem for the date; a null list or a
        // count of zero returns false.
        if (partProblems != null) {
            for (int index = 0; index < partProblems.getPartBOMProblemCount(); index++) {
                if (partProblems.getPartBOMProblem(index).hasProblem(compareTo)) {
                    return true;
                }
            }
        }
        return false;
    }
    
  /**
   * Returns true if this Planned Production associated Part BOM has at least one 
   * problem. 
   * 
   * @return true if this Planned Production associated Part BOM has at least 
   * one problem, otherwise false.
   */
    public boolean hasPartProblems() {
        // Same scan as the dated overload, but it asks each entry whether it has any problem at
        // all.
        if (partProblems != null) {
            for (int index = 0; index < partProblems.getPartBOMProblemCount(); index++) {
                if (partProblems.getPartBOMProblem(index).hasProblem()) {
                    return true;
                }
            }
        }
        return false;
    }
    
  /**
   * Returns true if this Planned Production associated Part BOM Material has
   * at least one problem for the given ComplexDate.
   * 
   * @param compareTo the given ComplexDate in question
   * @return true if this Planned Production associated Part BOM Material has 
   * a problem at the given ComplexDate, otherwise false.
   */
    public boolean hasMaterialProblems(ComplexDate compareTo) {
        // Scans the material problem list the same way as hasPartProblems(ComplexDate), returning
        // false for a null or empty list.
        if (materialProblems != null) {
            for (int index = 0; index < materialProblems.getPartBOMProblemCount(); index++) {
                if (materialProblems.getPartBOMProblem(index).hasProblem(compareTo)) {
                    return true;
                }
            }
        }
        return false;
    }
    
  /**
   * Returns true if this Planned Production associated Part BOM Material has 
   * at least one problem.
   * 
   * @return true if this Planned Production associated Part BOM Material has 
   * at least one problem, otherwise false.
   */
    public boolean hasMaterialProblems() {
        // Returns true on the first material entry with any problem, and false for a null or empty
        // list.
        if (materialProblems != null) {
            for (int index = 0; index < materialProblems.getPartBOMProblemCount(); index++) {
                if (materialProblems.getPartBOMProblem(index).hasProblem()) {
                    return true;
                }
            }
        }
        return false;
    }
    

    public double getHoursTilReady() {
        return hoursTilReady;
    }

    public int getPercWIPAvail() {
        return percWIPAvail;
    }

    public int getPercSafetyUsed() {
        return percSafetyUsed;
    }

    public double getQuantityRemaining()
    {
        return quantityRemaining;
    }

    public void setQuantityRemaining( double quantityRemaining )
    {
        this.quantityRemaining = quantityRemaining;
    }

    public int getQuantityComplete()
    {
        return quantityComplete;
    }

    public void setQuantityComplete( int quantityComplete )
    {
        this.quantityComplete = quantityComplete;
    }

    public String getToolId()
    {
        return toolId;
    }

    public void setToolId( String toolId )
    {
        this.toolId = toolId;
    }

    public String getToolId2()
    {
        return toolId2;
    }

    public void setToolId2( String toolId2 )
    {
        this.toolId2 = toolId2;
    }

    public String getToolId3()
    {
        return toolId3;
    }

    public void setToolId3( String toolId3 )
    {
        this.toolId3 = toolId3;
    }

    public String getToolId4()
    {
        return toolId4;
    }

    public void setToolId4( String toolId4 )
    {
        this.toolId4 = toolId4;
    }

    /**
     * Returns the same object as getSequenceStartDate, not a copy.
     */
    @Override
    public ComplexDate getStartTime() {
        return sequenceStartDate;
    }

    /**
     * Returns the same object as getSequenceCompletionDate, not a copy.
     */
    @Override
    public ComplexDate getEndTime() {
        return sequenceCompletionDate;
    }

    public boolean hasNotes()
    {
        return hasNotes;
    }

    public void setHasNotes( boolean hasNotes )
    {
        this.hasNotes = hasNotes;
    }

    public boolean isPriority()
    {
        return isPriority;
    }

    public void setPriority( boolean isPriority )
    {
        this.isPriority = isPriority;
    }

    public boolean isSelected()
    {
        return isSelected;
    }

    /**
     * Selection state belongs to this instance only; copy() does not carry it over.
     */
    public void setSelected( boolean isSelected )
    {
        this.isSelected = isSelected;
    }

    public String getPurchaseOrderNumber( )
    {
        return purchaseOrderNumber;
    }

    public String getCustomerPart( )
    {
        return customerPart;
    }

    public String getReleaseNumber( )
    {
        return releaseNumber;
    }

    public double getQuantityRequiredWO( )
    {
        return quantityRequiredWO;
    }

    public void setQuantityRequiredWO( double quantityRequiredWO )
    {
        this.quantityRequiredWO = quantityRequiredWO;
    }

    public void setPurchaseOrderNumber( String purchaseOrderNumber )
    {
        this.purchaseOrderNumber = purchaseOrderNumber;
    }

    public void setCustomerPart( String customerPart )
    {
        this.customerPart = customerPart;
    }

    public void setReleaseNumber( String releaseNumber )
    {
        this.releaseNumber = releaseNumber;
    }
    
    public String getWorkOrderNotes( )
    {
        return workOrderNotes;
    }

    public void setWorkOrderNotes( String workOrderNotes )
    {
        this.workOrderNotes = workOrderNotes;
    }

    public String getFirstMaterialPart( )
    {
        return firstMaterialPart;
    }

    public void setFirstMaterialPart( String firstMaterialPart )
    {
        this.firstMaterialPart = firstMaterialPart;
    }    
}
