/*
 * Reads one part Entry whose SequenceElement children yield BOM problems. It stamps each problem
 * with the entry's part number, description and group code and files it on the work order problem
 * set beforehand. The SequenceList wrapper is stepped over, so its children are read in the same
 * loop as the plain fields. evaluate returns an empty string; its real output is the change to the
 * work order problem.
 */
package com.cms.production.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.production.core.PartBOMProblem;
import com.cms.production.core.PartBOMProblemList;
import com.cms.production.core.WorkOrderBOMProblem;
import com.cms.xml.saxstreamer.EndElement;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

/**
 * <Entry>
 		<PartNumber>90627-45L</PartNumber>
 		<PartDescription>CHAIN &amp; HOOK TREE STD 6 BAR</PartDescription>
 		<MajorGroupCode>MF</MajorGroupCode>
 		<SequenceList />
 		<BuildDate>2010-09-07</BuildDate>
 </Entry>
 */

public class PartProblemHandler implements XHandler {

	private final static ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

	private WorkOrderBOMProblem woProblem;
	private SequenceHandler sequenceHandler = new SequenceHandler();

	/**
	 * Must be called before evaluate, which adds every collected problem to this object.
	 */
	public void setWorkOrderProblem( WorkOrderBOMProblem problem ) {
		this.woProblem = problem;
	}
	
	@Override
	public Object evaluate( Saxer saxer )
	{
		HashMap<String, Object> valuePairListMap = new HashMap<String, Object>();
		PartBOMProblemList partList = new PartBOMProblemList();
		// A fresh list per Entry means the stamping loop below touches only problems gathered
		// while reading this entry.
		sequenceHandler.setPartProblemList(partList);
		
		// Pop the Entry start element.
		saxer.pop();

		// Get the key value pairs.
		while( saxer.peek() instanceof StartElement ) {
			String key = ((StartElement)saxer.peek()).getTag();
			// Skipping the SequenceList tag
			if( key.equals("SequenceList") ) {
				saxer.pop();
				if( saxer.peek() instanceof EndElement ) {
					saxer.pop();
				}
				continue;
			}
			XHandler handler = getHandlerForTag( key );
			Object data = handler.evaluate( saxer );
			if( data instanceof KeyValue ) {
				valuePairListMap.put( key, ((KeyValue)data).value );
			}
			else {
				valuePairListMap.put( key, data );
			}

			// Skipping the SequenceList tag
			if( saxer.peek() instanceof EndElement && (((EndElement)saxer.peek()).getTag()).equals("SequenceList") ) {
				saxer.pop();
				continue;
			}

		}
		// Pop the Entry end element.
		saxer.pop();

		String part = (String)valuePairListMap.get("PartNumber");
		String description = (String)valuePairListMap.get("PartDescription");
		String group = (String)valuePairListMap.get("MajorGroupCode");

		for(int i=0; i < partList.getPartBOMProblemCount(); i++) {
			PartBOMProblem problem = partList.getPartBOMProblem(i);
			problem.setPart(part);
			problem.setDescription(description);
			problem.setGroupCode(group);
			// Material problems and work order part problems go to separate lists on the work
			// order problem.
			if( problem.isMaterial() ) {
				woProblem.addMaterialBOMProblem(problem);
			}
			else {
				woProblem.addWOPartBOMProblem(problem);
			}
		}

		return "";
	}

	private XHandler getHandlerForTag( String tag )
	{
		if( tag.equals("SequenceElement") ) {
			return sequenceHandler;
		}
		return ELEMENT_VALUE_HANDLER;
	}
}
