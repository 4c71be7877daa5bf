/*
 * Parses a material element into a PartBOMProblem flagged as material. Plain child values are
 * collected by tag, and each Problem child becomes a DateBOMProblem added in stream order.
 * PartNumber, PartDescription and MajorGroupCode are copied in after the element ends.
 */
package com.cms.production.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.production.core.DateBOMProblem;
import com.cms.production.core.PartBOMProblem;
import com.cms.xml.saxstreamer.EndElement;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;
import java.util.Map;

public class MaterialHandler implements XHandler {

	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	
	private DateProblemHandler dateProblemHandler = new DateProblemHandler();
	
	@Override
	public Object evaluate(Saxer saxer) {
		Map<String, Object> attributes = new HashMap<String, Object>();
		
		PartBOMProblem problem = new PartBOMProblem();
		problem.setMaterialFlag(true);
		
		saxer.pop();
		
		while (saxer.peek() instanceof StartElement) {
			String tag = ((StartElement) saxer.peek()).getTag();
			
			// A Problems wrapper is stepped into rather than handled, so its Problem children are
			// read by this same loop. An empty wrapper has its end popped at once.
			if (tag.equals("Problems")){
				saxer.pop();
				if (saxer.peek() instanceof EndElement){
					saxer.pop();
				}
				continue;
			}
			XHandler xHandler = getHandlerForTag(tag);
			
			Object o = xHandler.evaluate(saxer);
			
			if (o instanceof KeyValue) {
				KeyValue keyValue = (KeyValue) o;
				attributes.put(tag, keyValue.value);
			}
			else {
				attributes.put(tag, o);
			}
			
			// The Problems end is popped here, after its last child, so the loop goes on over the
			// material's remaining elements instead of stopping at that end.
			if (saxer.peek() instanceof EndElement && ((EndElement) saxer.peek()).getTag().equals("Problems")){
				saxer.pop();
			}
			
			DateBOMProblem date = (DateBOMProblem) attributes.get("Problem");
			if (date != null) {
				problem.addDateBOMProblem(date);
				attributes.remove("Problem");
			}
		}
		
		saxer.pop();
		// Any of these three elements that is absent leaves its setter with null.
		String materialPart = (String) attributes.get("PartNumber");
		String partDescription = (String) attributes.get("PartDescription");
		String majorGroupCode = (String) attributes.get("MajorGroupCode");
		
		problem.setMaterialPart(materialPart);
		problem.setMaterialPartDescription(partDescription);
		problem.setMaterialGroupCode(majorGroupCode);
		
		return problem;
	}

	private XHandler getHandlerForTag(String tag) {
		if (tag.equals("Problem")) {
			return dateProblemHandler;
		}
		else {
			return ELEMENT_VALUE_HANDLER;
		}
	}

}
