/*
 * Builds a Sequence from one sequence element. evaluate pops the element's start tag and sends
 * each child to a handler chosen by tag, storing the results in a map keyed by tag. Routing lists,
 * family components, the default resource and user defined fields each get their own handler.
 * After popping the end tag, it reads the map to construct the Sequence and set its optional
 * extras.
 */
package com.cms.production.handlers;

import com.cms.common.resource.BasicResourceList;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.production.core.ResourcePartRunInfo;
import com.cms.production.core.Sequence;
import com.cms.production.models.WorkOrderUserDefinedFieldList;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductionSequenceHandler implements XHandler {

	private final static ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

	/**
	 * AlternateRoutings and ParallelResourceList are both read by this one handler, and its
	 * results are cast to BasicResourceList.
	 */
	private AlternateRoutingsHandler alternateRoutingsHandler = new AlternateRoutingsHandler();
	private FamilyComponentsHandler familyComponentsHandler = new FamilyComponentsHandler();
	private ResourcePartRunInfoHandler resourcePartRunInfoHandler = new ResourcePartRunInfoHandler();
	private WorkOrderUserDefinedFieldsHandler workOrderUserDefinedFieldsHandler = new WorkOrderUserDefinedFieldsHandler();

	@Override
	public Object evaluate( Saxer saxer )
	{
		// A new map per call, so values from one sequence never carry into the next.
		HashMap<String, Object> valuePairListMap = new HashMap<String, Object>();

		// Pop the outer most start element.// 
		saxer.pop();

		// Get the following key value pairs.// 
		while( saxer.peek() instanceof StartElement ) {

			// Procure the tag.// 
			String tag = ((StartElement)saxer.peek()).getTag();

			// Dispatch.// 
			XHandler handler = getHandlerForTag( tag );
			// A tag seen more than once keeps only the last result, since put replaces by key.
			Object data = handler.evaluate( saxer );

			if( data instanceof KeyValue ) {
				valuePairListMap.put( tag, ((KeyValue)data).value );
			}
			else {
				valuePairListMap.put( tag, data );
			}
		}

		// Pop the closing element.// 
		saxer.pop();

		// Pull the variables.// 
		int sequenceNumber = Integer.parseInt( (String)valuePairListMap.get("SequenceNumber") );
		String partNumber = (String)valuePairListMap.get("PartNumber");
		// An absent FamilyComponents, AlternateRoutings or DefaultResource leaves null here, and
		// that null is passed to the constructor.
		ArrayList familyComponents = (ArrayList)valuePairListMap.get("FamilyComponents");
		String partDescription = (String)valuePairListMap.get("PartDescription");
		// SequenceNumber, SetUpStandard, ResourceEfficiency and RunStandard must be present and
		// numeric, since parseInt and parseDouble throw on a missing value; SequenceNumber must
		// also be whole.
		double setUpStandard = Double.parseDouble((String)valuePairListMap.get("SetUpStandard"));
		double resourceEfficiency = Double.parseDouble((String)valuePairListMap.get("ResourceEfficiency"));
		double runStandard = Double.parseDouble((String)valuePairListMap.get("RunStandard"));
		String standardType = (String)valuePairListMap.get("StandardType");
		String schedulePriorityGroupCode = (String)valuePairListMap.get("SchedulePriorityGroupCode");
		String scheduleQueue = (String)valuePairListMap.get("ScheduleQueue");
		BasicResourceList alternateRoutings = (BasicResourceList)valuePairListMap.get("AlternateRoutings");
		// Unlike alternate routings, a missing parallel resource list becomes an empty list.
		BasicResourceList parallelResourceList = valuePairListMap.get("ParallelResourceList") == null ? new BasicResourceList() : (BasicResourceList)valuePairListMap.get("ParallelResourceList");
		ResourcePartRunInfo defaultResource = (ResourcePartRunInfo)valuePairListMap.get("DefaultResource");

		Sequence sequence = new Sequence( partNumber, partDescription, sequenceNumber, scheduleQueue, defaultResource, setUpStandard, resourceEfficiency, runStandard, standardType, schedulePriorityGroupCode, alternateRoutings, parallelResourceList, familyComponents );

		// Set only when present; the value is cast without a type check.
		if( valuePairListMap.containsKey( "userDefineFields" ) ) {
			sequence.setUserDefinedFields( (WorkOrderUserDefinedFieldList)valuePairListMap.get( "userDefineFields" ) );
		}

		// These two descriptions are optional, and null is passed to the setter when a child is
		// absent.
		sequence.setPartDescription2( (String)valuePairListMap.get("PartDescription2") );
		sequence.setPartDescription3( (String)valuePairListMap.get("PartDescription3") );
		
		// Stow some fg availability info.
		if( valuePairListMap.containsKey( "FGCurrentPlantOnHand" ) ) {
			// FGCurrentPlantOnHand gates the whole block: when it is present, the three other FG
			// values must be present too, or parseDouble throws. AvailabilityDetails is an inner
			// class, so it is created through this sequence instance.
			Sequence.AvailabilityDetails details = sequence.new AvailabilityDetails();
			details.setQuantityOnHandCurrentPlant( Double.parseDouble( (String)valuePairListMap.get( "FGCurrentPlantOnHand" ) ) );
			details.setNetAvailableCurrentPlant( Double.parseDouble( (String)valuePairListMap.get( "FGCurrentPlantAvailableImmediate" ) ) );
			details.setQuantityOnHandOtherPlants( Double.parseDouble( (String)valuePairListMap.get( "FGAllPlantsOnHand" ) ) );
			details.setNetAvailableOtherPlants( Double.parseDouble( (String)valuePairListMap.get( "FGAllPlantsAvailableImmediate" ) ) );
			sequence.setAvailabilityDetails( details );
		}
		
		return( sequence );
	}

	private XHandler getHandlerForTag( String tag )
	{
		if( tag.equals("AlternateRoutings") || tag.equals("ParallelResourceList") ) {
			return alternateRoutingsHandler;
		}
		if( tag.equals("FamilyComponents") ) {
			return familyComponentsHandler;
		}
		if( tag.equals("DefaultResource") ) {
			return resourcePartRunInfoHandler;
		}
		if( tag.equals( "userDefineFields" ) ) {
			return workOrderUserDefinedFieldsHandler;
		}

		return ELEMENT_VALUE_HANDLER;
	}
}
