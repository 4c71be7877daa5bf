/*
 * Describes one operation step for a part: its sequence and queue numbers, set-up and run
 * standards with their unit code, efficiency, and priority group. It also holds the default
 * resource, the resource the step is currently assigned to, the alternate and parallel resource
 * lists, and the family components. isValidAlternateResource decides whether another resource may
 * take the step, using the parallel flag, the alternate list, the default resource and machine
 * groups. copy returns a new Sequence with its own component and resource lists, and the inner
 * AvailabilityDetails holds on-hand and net-available quantities for this plant and for other
 * plants.
 */
package com.cms.production.core;

import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.production.models.WorkOrderUserDefinedFieldList;

import java.util.ArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Sequence
{
  private static Logger logger = LogManager.getLogger(Sequence.class);
  private int sequenceNumber;
  private String queueNumber, partNumber, partDescription;
  private double setUpStandard, resourceEfficiency, runStandard;
  private String schedulePriorityGroup;
  private String standardType;
  /**
   * Set only through setResource and null until then; the machine-group check in
   * isValidAlternateResource reads it, so it must be set before a non-default resource is checked.
   */
  private WhiteBoardResource resource;
  /**
   * Besides equals, the validity check treats any resource with this one's department and resource
   * codes as the default.
   */
  private ResourcePartRunInfo defaultResource;
  private BasicResourceList parallelResources;
  private BasicResourceList alternateResources;
  /**
   * Read without a null check by isFamilySequence and copy, so the constructor needs a list, empty
   * when there are no components.
   */
  private ArrayList<FamilyComponent> familyComponents;
  private String partDescription2;
  private String partDescription3;
  private AvailabilityDetails availabilityDetails;
  /**
   * Starts as an empty list; copy passes this same list object to the copy, so both sequences see
   * later changes to it.
   */
  private WorkOrderUserDefinedFieldList fields = new WorkOrderUserDefinedFieldList();

  public Sequence(String partNumber, String partDescription, int sequenceNumber, String queueNumber, 
        ResourcePartRunInfo defaultResource, double setUpStandard, double resourceEfficiency, double runStandard,
        String standardType, String schedulePriorityGroup, BasicResourceList alternateResources, BasicResourceList parallelResources,
        ArrayList<FamilyComponent> familyComponents) {
    
    this.partNumber = partNumber;
    this.partDescription = partDescription;
    this.sequenceNumber = sequenceNumber;
    this.queueNumber = queueNumber;
    this.defaultResource = defaultResource;
    this.setUpStandard = setUpStandard;
    this.resourceEfficiency = resourceEfficiency;
    this.runStandard = runStandard;
    this.standardType = standardType;
    this.schedulePriorityGroup = schedulePriorityGroup;
    this.alternateResources = alternateResources;
    this.parallelResources = parallelResources;
    this.familyComponents = familyComponents;
    availabilityDetails = null;
  }

  public int getSequenceNumber()
  {
    return sequenceNumber;
  }

  public String getPartNumber()
  {
    return partNumber;
  }

  public BasicResourceList getParallelResources()
  {
    return parallelResources;
  }

  public void setParallelResources(BasicResourceList parallelResources) {this.parallelResources = parallelResources;}
  /**
   * A step counts as parallel whenever its parallel-resource list has any entry; the list must not
   * be null.
   */
  public boolean isParallel() {return !(parallelResources.getDataCount() == 0);}
  public void setQueue(String queue) {this.queueNumber = queue;}
  public String getQueueNumber() {return queueNumber;}
  public void setPartNumber(String partNumber) { this.partNumber = partNumber; }
  public String getPartDescription() {return this.partDescription;}
  public String getPartDescription2() {return partDescription2;}
  public void setPartDescription2(String partDescription2) {this.partDescription2 = partDescription2;}
  public String getPartDescription3() {return partDescription3;}
  /**
   * Two members share this line: the description-3 setter and the getter for the currently
   * assigned resource.
   */
  public void setPartDescription3(String partDescription3) {this.partDescription3 = partDescription3;}  public WhiteBoardResource getResource() { return resource; } 
  public BasicResourceList getAlternateResources() {return alternateResources;}
  public ArrayList<FamilyComponent> getFamilyComponents() {return this.familyComponents;}
  /**
   * True when at least one family component is present; an empty list marks an ordinary sequence.
   */
  public boolean isFamilySequence() {return !(familyComponents.size() == 0);}
  public double getSetUpStandard() { return this.setUpStandard; }
  public double getResourceEfficiency() { return this.resourceEfficiency; }  
  public double getRunStandard() { return this.runStandard; }    
  /**
   * Uses the same code-to-label mapping as ResourcePartRunInfo: A, B and C give the three unit
   * labels, and anything else logs a warning and returns an empty string. standardType must not be
   * null.
   */
  public String getStandardTypeString() {
    
    String str = "";
      
    if(standardType.equals("A"))
      str = "Pieces/Hour";
    else if(standardType.equals("B"))
      str = "Hours/100Pieces";
    else if(standardType.equals("C"))
      str = "Hours";
    else
      logger.warn("Unknown Standard Type: "+ standardType);
    
    return str;
  }

  public String getSchedulePriorityGroup() {return this.schedulePriorityGroup;}
  public String getStandardType() { return this.standardType; }  
  /**
   * Both overloads go to the same check; a WhiteBoardResource is accepted there as a BasicResource
   * subtype.
   */
  public boolean isValidAlternateResource(BasicResource resource) {return isValidAlternateResourceAbstract(resource);}
  public boolean isValidAlternateResource(WhiteBoardResource resource) {return isValidAlternateResourceAbstract(resource);}

  /**
   * For a parallel step, only the currently assigned resource qualifies. Otherwise a resource
   * qualifies if it is in the alternate list, is the default or assigned resource, or has the
   * default's department and resource codes. Any other resource qualifies only by sharing a
   * machine group with the assigned resource. Example: a non-parallel step assigned to a machine
   * in group G1 accepts an unlisted resource in G1, but rejects one in G2, and rejects both if the
   * assigned group is blank.
   */
  private boolean isValidAlternateResourceAbstract(BasicResource resourceComparison)
  {
    // Checked first, so the alternate list is never consulted for parallel steps.
    if(isParallel() )
      return resourceComparison.equals(this.resource) ? true: false;
    else
    {    
      for(int i=0; i < alternateResources.getDataCount(); i++)
      {
        BasicResource alternateResource = alternateResources.getBasicResource(i);
        if(alternateResource.equals(resourceComparison))
          return true;
      }
      // The three negated tests are the default, assigned and same-codes cases; a match on any of
      // them falls to the final else and returns true.
      if(!resourceComparison.equals(defaultResource) && !resourceComparison.equals(this.resource) &&
          !(resourceComparison.getDepartmentCode().equals(defaultResource.getDepartmentCode()) && 
            resourceComparison.getResourceCode().equals(defaultResource.getResourceCode())) )
      {
        // Trimming makes a group of only spaces count as empty, so it never matches.
        String queResMachineGroup = resource.getMachineGroupCode().trim();
        String compareResMachineGroup = null;
        
        if(resourceComparison instanceof BasicResource)
          compareResMachineGroup = resourceComparison.getMachineGroupCode().trim();
        else if(resourceComparison instanceof WhiteBoardResource) 
          compareResMachineGroup= ((WhiteBoardResource)resourceComparison).getMachineGroupCode().trim();
        
        // valid only when both resources share a non-empty machine group
        return (queResMachineGroup.length() != 0 && 
                compareResMachineGroup != null && queResMachineGroup.equals(compareResMachineGroup) )
                ? true 
                : false;
      }
      else
        return true;
      
    }
  }

  public boolean isDefaultResource(BasicResource resource) {return resource.equals(this.defaultResource);}
  public BasicResource getDefaultResource() { return defaultResource; }
  public void setResource(WhiteBoardResource resource) { this.resource = resource; }

  /**
   * Family components are copied one by one, and the alternate and parallel lists through their
   * own copy methods. The default resource, the assigned resource and the user-defined field list
   * are the same objects in both sequences.
   */
  public Sequence copy()
  {
    ArrayList copiedFamilies = new ArrayList();
    for(FamilyComponent component: this.familyComponents)
      copiedFamilies.add(component.copy());
    
    Sequence copy = new Sequence(this.partNumber, this.partDescription, this.sequenceNumber, this.queueNumber,
                                 this.defaultResource, this.setUpStandard, this.resourceEfficiency, this.runStandard,
                                 this.standardType, this.schedulePriorityGroup, alternateResources.copy(), parallelResources.copy(),
                                 copiedFamilies);

    copy.setResource(this.resource);
    copy.setPartDescription2(this.getPartDescription2());
    copy.setPartDescription3(this.getPartDescription3());
    // Null details stay null; otherwise the copied details are bound to the same enclosing
    // Sequence as the original, because AvailabilityDetails is an inner class.
    copy.setAvailabilityDetails(this.availabilityDetails == null ? null : this.availabilityDetails.copy());
    copy.setUserDefinedFields(this.fields);
    return copy;
  }

  public WorkOrderUserDefinedFieldList getUserDefinedFields()
  {
    return fields;
  }
  
  public void setUserDefinedFields(WorkOrderUserDefinedFieldList fields)
  {     
    this.fields = fields;
  }
  
  /**
   * setter method
   * @param ad the AvailabilityDetails to set
   */
  public void setAvailabilityDetails(AvailabilityDetails ad) {
	  this.availabilityDetails = ad;
  }
	  
   /**
    * getter method
    * @return the AvailabilityDetails
    */
   public AvailabilityDetails getAvailabilityDetails() {
	   return availabilityDetails;
   }
     
   /**
    * A non-static inner class, so instances can only be created through an existing Sequence; all
    * four quantities are 0.0 until set.
    */
   public class AvailabilityDetails {
	    
		private double quantityOnHandCurrentPlant, netAvailableCurrentPlant;
	
		private double quantityOnHandOtherPlants, netAvailableOtherPlants;
			
		/**
		 * @return the quantityOnHandCurrentPlant
		 */
		public double getQuantityOnHandCurrentPlant() {
			return quantityOnHandCurrentPlant;
		}
		/**
		 * @param quantityOnHandCurrentPlant the quantityOnHandCurrentPlant to set
		 */
		public void setQuantityOnHandCurrentPlant(double quantityOnHandCurrentPlant) {
			this.quantityOnHandCurrentPlant = quantityOnHandCurrentPlant;
		}

		/**
		 * @return the netAvailableCurrentPlant
		 */
		public double getNetAvailableCurrentPlant() {
			return netAvailableCurrentPlant;
		}
		/**
		 * @param netAvailableCurrentPlant the netAvailableCurrentPlant to set
		 */
		public void setNetAvailableCurrentPlant(double netAvailableCurrentPlant) {
			this.netAvailableCurrentPlant = netAvailableCurrentPlant;
		}
		/**
		 * @return the quantityOnHandOtherPlants
		 */
		public double getQuantityOnHandOtherPlants() {
			return quantityOnHandOtherPlants;
		}
		/**
		 * @param quantityOnHandOtherPlants the quantityOnHandOtherPlants to set
		 */
		public void setQuantityOnHandOtherPlants(double quantityOnHandOtherPlants) {
			this.quantityOnHandOtherPlants = quantityOnHandOtherPlants;
		}
		/**
		 * @return the netAvailableOtherPlants
		 */
		public double getNetAvailableOtherPlants() {
			return netAvailableOtherPlants;
		}
		/**
		 * @param netAvailableOtherPlants the netAvailableOtherPlants to set
		 */
		public void setNetAvailableOtherPlants(double netAvailableOtherPlants) {
			this.netAvailableOtherPlants = netAvailableOtherPlants;
		}
		/**
		 * Copies the four quantities into a new object that shares this one's enclosing Sequence.
		 */
		public AvailabilityDetails copy()
	    {    
	    	AvailabilityDetails copy = new AvailabilityDetails();
	    	copy.setQuantityOnHandCurrentPlant(quantityOnHandCurrentPlant);
	    	copy.setNetAvailableCurrentPlant(netAvailableCurrentPlant);
	    	copy.setQuantityOnHandOtherPlants(quantityOnHandOtherPlants);
	    	copy.setNetAvailableOtherPlants(netAvailableOtherPlants);    	
	        return copy;
	    }  		
   }
}
