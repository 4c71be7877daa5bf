package com.cms.production.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.production.core.FamilyComponent;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds a list of FamilyComponent objects. Uses the ComponentHandler inner class
 * for Component tags and the value handler for inner tags.
 */
public class FamilyComponentsHandler implements XHandler {
	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

	@Override
	public Object evaluate(Saxer saxer) {
		Map<String, Object> attributes = new HashMap<String, Object>();
		// Components come from two shapes. One is a Component block; the other is a bare
		// PartNumber child at this level, which yields a component with only its part number.
		List<FamilyComponent> componentList = new ArrayList<FamilyComponent>();
		
		saxer.pop();  //push past Components

		while(saxer.peek() instanceof StartElement){
			String tag = ((StartElement) saxer.peek()).getTag();
			
			XHandler xHandler = getHandlerForTag(tag);
			
			Object o = xHandler.evaluate(saxer);
			
			if(o instanceof KeyValue){
				KeyValue keyValue = (KeyValue) o;
				attributes.put(tag, keyValue.value);
			}else if (o instanceof FamilyComponent){
				componentList.add((FamilyComponent)o);
			}else {
				attributes.put(tag, o);
			}
			
			//Add component to the list if ready
			if (attributes.containsKey("PartNumber")) {
				componentList.add(new FamilyComponent((String) attributes.get("PartNumber")));
				// Removed after use so each PartNumber yields exactly one component.
				attributes.remove("PartNumber");
			}
		}
		
		saxer.pop();  //pop past Components
			
		return componentList;
	}
	
	
	/**
	 * Retrieves the correct handler for the element type being worked with
	 * @param tag the tag of the element to be handled
	 * @return the handler for the element
	 */
	private XHandler getHandlerForTag(String tag) {

		if(tag.equals("Component")){
			// A new instance is made per tag. It is an inner class so it can call this
			// getHandlerForTag.
			return new ComponentHandler();
		}else{
			return ELEMENT_VALUE_HANDLER;
		}
	}
	
	
	/**
	 * Handles "Component" tags (and all inner tags with ELEMENT_VALUE_HANDLER)
	 * Returns a FamilyComponent 
	 */
	class ComponentHandler implements XHandler {
		/**
		 * Retrieve attributes for key value pair tags and build FamilyComponent object after the Component end tag is reached
		 */
		@Override
		public Object evaluate(Saxer saxer) {
			Map<String, String> attributes = new HashMap<String, String>();
			// Filled only after the Component end tag has been popped.
			FamilyComponent comp = new FamilyComponent();
			
			saxer.pop();  //push past Component tag
			while (saxer.peek() instanceof StartElement) {
				String tag = ((StartElement) saxer.peek()).getTag();
				
				// Uses the outer lookup, so a Component nested in a Component is parsed in full.
				// Its result is then dropped, because only key/value results are kept.
				XHandler xHandler = getHandlerForTag(tag);
				
				Object o = xHandler.evaluate(saxer);
				if(o instanceof KeyValue){
					KeyValue keyValue = (KeyValue) o;
					attributes.put(tag, keyValue.value);
				}
			}
			
			saxer.pop();  //pop past Component
			
		    
			XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(ComponentHandler.class, attributes);
			comp.setPartNumber(helper.parseString("PartNumber"));
			comp.setOrderNumber(helper.parseInt("OrderNumber"));
			// The OrderItem element fills the item number.
			comp.setItemNumber(helper.parseInt("OrderItem"));
			comp.setContainerCode(helper.parseString("ContainerCode"));
			
			return comp;
		}
		
	}

}
