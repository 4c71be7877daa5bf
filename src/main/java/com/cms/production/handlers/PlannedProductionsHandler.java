/*
 * Turns a response listing planned productions into a PlannedProductions collection. For each
 * entry, evaluate gathers child values into one map. Sequence children go to a production sequence
 * handler, userDefineFields to a user defined fields handler, and all other children to the
 * element value handler. An entry with a ParentWorkOrder becomes a PlannedProduction; one without
 * becomes a RepetitiveProduction with extra order association fields. Required fields are parsed
 * straight from the map, while optional ones fall back to zero, an empty string or false.
 */
package com.cms.production.handlers;

import com.cms.common.dates.ComplexDate;
import com.cms.common.scheduler_refactored.util.DateTimeConverter;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.production.core.PlannedProduction;
import com.cms.production.core.PlannedProductions;
import com.cms.production.core.RepetitiveProduction;
import com.cms.production.core.Sequence;
import com.cms.production.models.WorkOrderUserDefinedFieldList;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class PlannedProductionsHandler extends NewCmsClientHandler {

	private final static ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	/**
	 * Child handlers belong to the instance and are reused for all entries of every call.
	 */
	private ProductionSequenceHandler sequenceHandler = new ProductionSequenceHandler();
	private WorkOrderUserDefinedFieldsHandler workOrderUserDefinedFieldsHandler = new WorkOrderUserDefinedFieldsHandler();
	
	/**
	 * Tag names of optional entry children; each is checked with containsKey before its value is
	 * used.
	 */
	private static final String XML_ELEMENT_QUANTITY_REMAINING = "QuantityRemaining";
    private static final String XML_ELEMENT_TOOL_ID = "ToolID";
    private static final String XML_ELEMENT_TOOL_ID2 = "ToolID2";
    private static final String XML_ELEMENT_TOOL_ID3 = "ToolID3";
    private static final String XML_ELEMENT_TOOL_ID4 = "ToolID4";
    private static final String XML_ELEMENT_QUANTITY_COMPLETE = "QuantityComplete";
    private static final String XML_ELEMENT_NOTES_EXIST = "NotesExist";
    private static final String XML_ELEMENT_PRIORITY = "Priority";
    private static final String XML_ELEMENT_CUSTOMER_PO_NUMBER = "CustomerPoNbr";
    private static final String XML_ELEMENT_WORK_ORDER_NOTES = "WorkOrderNotes";
    private static final String XML_ELEMENT_FIRST_MATERIAL_PART = "FirstMaterialPart";
    private static final String XML_ELEMENT_CUSTOMER_PART = "CustomerPart";
    private static final String XML_ELEMENT_RELEASE_NUMBER = "ReleaseNumber";
    private static final String XML_ELEMENT_QUANTITY_REQUIRED = "QuantityRequiredWO";
    
	@Override
	public Object evaluate(Saxer saxer) {
		// Pop the Responses start element.// 
		saxer.pop();
		
		// Processed data// 
		PlannedProductions plannedProductions = new PlannedProductions();
		
		HashMap<String, Object> valuePairListMap = new HashMap<String, Object>();
		// The helper is given this map object, which is later only cleared and never replaced, so
		// it remains the map filled for each entry.
		XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(PlannedProductionsHandler.class, valuePairListMap);
		
		// Incrementally process the scheduler data// 
		while( saxer.peek() instanceof StartElement ) {
			
			// Pop the start PlannedProductions element.
			saxer.pop();
			
			// Each entry starts without the optional values of the one before.
			valuePairListMap.clear();
			
			// Iterate across the Sequence objects.
			while( saxer.peek() instanceof StartElement ) {
				
				// Procure a trigger to the value handler// 
				String tag = ((StartElement)saxer.peek()).getTag();
				
				// A Sequence child yields a Sequence object and a userDefineFields child the
				// handler's own result; both are stored as is, while KeyValue results are
				// unwrapped to their value.
				XHandler handler = getHandlerForTag( tag );
				Object data = handler.evaluate( saxer );
				
				// Dispatch
				if(data instanceof KeyValue) {
					valuePairListMap.put( tag, ((KeyValue)data).value );
				}
				else {
					valuePairListMap.put( tag, data );
				}
				
			}
			
			// Pop the PlannedProductions end element.
			saxer.pop();
			
			String workOrder = (String)valuePairListMap.get("WorkOrder");
			String parentWorkOrder = (String)valuePairListMap.get("ParentWorkOrder");
			// RunQuantity, SetUpTime and RunTime must be present, since parseInt and parseDouble
			// throw on a null value. Quantities must also be whole numbers: 12.0 makes parseInt
			// throw.
			int runQty = Integer.parseInt((String)valuePairListMap.get("RunQuantity"));
			int quantityRemaining = 0;
			if( valuePairListMap.containsKey( XML_ELEMENT_QUANTITY_REMAINING ) ) {
				quantityRemaining = Integer.parseInt((String)valuePairListMap.get( XML_ELEMENT_QUANTITY_REMAINING ) );
			}
			int quantityComplete = 0;
			if( valuePairListMap.containsKey( XML_ELEMENT_QUANTITY_COMPLETE ) ) {
				quantityComplete = Integer.parseInt((String)valuePairListMap.get( XML_ELEMENT_QUANTITY_COMPLETE ) );
			}
			String toolId = "";
			if( valuePairListMap.containsKey( XML_ELEMENT_TOOL_ID ) ) {
				toolId = (String)valuePairListMap.get( XML_ELEMENT_TOOL_ID );
			}
			String toolId2 = "";
			if( valuePairListMap.containsKey( XML_ELEMENT_TOOL_ID2 ) ) {
				toolId2 = (String)valuePairListMap.get( XML_ELEMENT_TOOL_ID2 );
			}
			String toolId3 = "";
			if( valuePairListMap.containsKey( XML_ELEMENT_TOOL_ID3 ) ) {
				toolId3 = (String)valuePairListMap.get( XML_ELEMENT_TOOL_ID3 );
			}
			String toolId4 = "";
			if( valuePairListMap.containsKey( XML_ELEMENT_TOOL_ID4 ) ) {
				toolId4 = (String)valuePairListMap.get( XML_ELEMENT_TOOL_ID4 );
			}
			// A ParentWorkOrder child marks an ordinary planned production, and its absence marks
			// repetitive production. For example, an entry holding WorkOrder and ParentWorkOrder
			// builds a PlannedProduction, and one with only WorkOrder builds a
			// RepetitiveProduction.
			boolean isRepetitive = valuePairListMap.containsKey( "ParentWorkOrder" ) ? false : true;
			double setUpTime = Double.parseDouble((String)valuePairListMap.get("SetUpTime"));
			double runTime = Double.parseDouble((String)valuePairListMap.get("RunTime"));
			ComplexDate startDate = DateTimeConverter.getDate((String)valuePairListMap.get("SequenceStartDate"));
			ComplexDate completionDate = DateTimeConverter.getDate((String)valuePairListMap.get("SequenceCompletionDate"));
			// These three date children must be present but may be blank; a blank or all-space
			// value yields a null date instead of being converted.
			ComplexDate criticalStartDate = ((String)valuePairListMap.get("SequenceCriticalStartDate")).trim().length() == 0 ? null : DateTimeConverter.getDate((String)valuePairListMap.get("SequenceCriticalStartDate"));
			ComplexDate freeToStartDate = ((String)valuePairListMap.get("FreeToStartDate")).trim().length() == 0 ? null : DateTimeConverter.getDate((String)valuePairListMap.get("FreeToStartDate"));
			ComplexDate dateRequired = ((String)valuePairListMap.get("DateRequired")).trim().length() == 0 ? null : DateTimeConverter.getDate((String)valuePairListMap.get("DateRequired"));
			ComplexDate startRunDate = DateTimeConverter.getDate((String)valuePairListMap.get("StartRunDate"));
			// A PriorityIndicator of S or Y counts as priority; any other value, including an
			// empty one, does not.
			boolean priority = ((String)valuePairListMap.get("PriorityIndicator")).equals("S") || ((String)valuePairListMap.get("PriorityIndicator")).equals("Y");
			Sequence sequence = (Sequence)valuePairListMap.get("Sequence");
			String orderNumber = (String)valuePairListMap.get("OrderNumber");
			String orderItemNumber = (String)valuePairListMap.get("OrderItemNumber");
			// Readiness figures are optional and default to 0, so an entry without HoursTilReady
			// gets 0.0 hours.
			double hoursTilReady = valuePairListMap.containsKey("HoursTilReady") ? Double.parseDouble((String)valuePairListMap.get("HoursTilReady")) : 0;
			int percWipAvail = valuePairListMap.containsKey("PercWIPAvail") ? Integer.parseInt((String)valuePairListMap.get("PercWIPAvail")) : 0;
			int percSafetyUsed = valuePairListMap.containsKey("PercSafetyUsed") ? Integer.parseInt((String)valuePairListMap.get("PercSafetyUsed")) : 0;
			
			PlannedProduction plannedProd;

			if( !isRepetitive ) {
				plannedProd = new PlannedProduction( sequence, runQty, setUpTime, runTime, startDate, completionDate, criticalStartDate, freeToStartDate, dateRequired, startRunDate, orderNumber, orderItemNumber, workOrder, parentWorkOrder, priority, percWipAvail, percSafetyUsed, hoursTilReady );
			}
			else {
				// The repetitive constructor takes no critical start, free to start, order or
				// parent values and no readiness figures, so those parsed values go unused on this
				// path. The order number is set below, while the order item comes from the
				// OrderItem child rather than OrderItemNumber.
				plannedProd = new RepetitiveProduction( sequence, runQty, setUpTime, runTime, startDate, completionDate, dateRequired, startRunDate, workOrder, priority );
			}
			
			// Quantities and tool IDs apply to both kinds, with 0 and the empty string when their
			// children are absent.
			plannedProd.setQuantityRemaining( quantityRemaining );
			plannedProd.setQuantityComplete( quantityComplete );
			plannedProd.setToolId( toolId );
			plannedProd.setToolId2( toolId2 );
			plannedProd.setToolId3( toolId3 );		
			plannedProd.setToolId4( toolId4 );		

			if (isRepetitive) {	
				RepetitiveProduction rPlannedProduction = (RepetitiveProduction) plannedProd;
				// The helper's Boolean result is unboxed right away, so a null result would throw
				// here.
				Boolean orderAssociationAllowed = helper.parseBooleanYN("AllowOrderAssoc");
				rPlannedProduction.setOrderAssociationAllowed(orderAssociationAllowed.booleanValue());		
				rPlannedProduction.setOrderNumber( orderNumber );
				rPlannedProduction.setOrderItemNumber( helper.parseString( "OrderItem" ) );
				rPlannedProduction.setContainerCode( helper.parseString( "ContainerCode" ) );
				// Sequence must be present for repetitive entries, since its family flag is read
				// here.
				rPlannedProduction.setFamilyComponent( sequence.isFamilySequence() );
			}
			
			if( valuePairListMap.containsKey( "userDefineFields" ) ) {
				// The type check keeps a result of any other type stored under this key from being
				// set as the field list.
				if( valuePairListMap.get( "userDefineFields" ) instanceof WorkOrderUserDefinedFieldList ) {
					WorkOrderUserDefinedFieldList userDefinedFields = (WorkOrderUserDefinedFieldList)valuePairListMap.get( "userDefineFields" );
					plannedProd.setUserDefinedFields( userDefinedFields );
				}
			}
			
			// Stow a flag telling if associated work order has notes.// 
			if( valuePairListMap.containsKey( XML_ELEMENT_NOTES_EXIST ) ) {
				String notesFlag = (String)valuePairListMap.get( XML_ELEMENT_NOTES_EXIST );
				plannedProd.setHasNotes( notesFlag.equals( "Y" ) );
			}
			else {
				plannedProd.setHasNotes( false );
			}
			
			// Stow a priority flag.// 
			if( valuePairListMap.containsKey( XML_ELEMENT_PRIORITY ) ) {
				String priorityFlag = (String)valuePairListMap.get( XML_ELEMENT_PRIORITY );
				// Priority counts as set only for the value 1; an absent child or any other value
				// sets false.
				plannedProd.setPriority( priorityFlag.equals("1") );
			}
			else {
				plannedProd.setPriority( false );
			}
			
			// Stow a customer purchase order.// 
			if( valuePairListMap.containsKey( XML_ELEMENT_CUSTOMER_PO_NUMBER ) ) {
				String value = (String)valuePairListMap.get( XML_ELEMENT_CUSTOMER_PO_NUMBER );
				plannedProd.setPurchaseOrderNumber( value );
			}
			else {
				plannedProd.setPurchaseOrderNumber( "" );
			}
			
			// Stow work order notes.
			plannedProd.setWorkOrderNotes( valuePairListMap.containsKey( XML_ELEMENT_WORK_ORDER_NOTES ) ? (String) valuePairListMap.get( XML_ELEMENT_WORK_ORDER_NOTES ) : "" );
			plannedProd.setFirstMaterialPart( valuePairListMap.containsKey( XML_ELEMENT_FIRST_MATERIAL_PART ) ? (String) valuePairListMap.get( XML_ELEMENT_FIRST_MATERIAL_PART ) : "" );
			plannedProd.setCustomerPart( valuePairListMap.containsKey( XML_ELEMENT_CUSTOMER_PART ) ? (String) valuePairListMap.get( XML_ELEMENT_CUSTOMER_PART ) : "" );
			plannedProd.setReleaseNumber( valuePairListMap.containsKey( XML_ELEMENT_RELEASE_NUMBER ) ? (String) valuePairListMap.get( XML_ELEMENT_RELEASE_NUMBER ) : "" );
			
			if( valuePairListMap.containsKey( XML_ELEMENT_QUANTITY_REQUIRED ) ) {
				// Unlike the fields above, QuantityRequiredWO has no default, so when it is absent
				// the setter is never called. Double.valueOf accepts decimals, so 12.5 stays 12.5.
				Double dValue = Double.valueOf( (String) valuePairListMap.get( XML_ELEMENT_QUANTITY_REQUIRED ) );
				plannedProd.setQuantityRequiredWO( dValue );
			}
			
			// Productions are added in the order their entries appear in the response.
			plannedProductions.addPlannedProduction( plannedProd );
		}
		
		// Pop the Responses end element.
		saxer.pop();
		
		return plannedProductions;
	}

	/**
	 * Tags other than Sequence and userDefineFields, including every scalar field, go to the
	 * shared element value handler.
	 */
	private XHandler getHandlerForTag( String tag )
	{
		if( tag.equals("Sequence") ) {
			return sequenceHandler;
		}
		if( tag.equals( "userDefineFields" ) ) {
			return workOrderUserDefinedFieldsHandler;
		}
		return ELEMENT_VALUE_HANDLER;
	}
}
