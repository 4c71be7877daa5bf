/*
 * Turns a routing element into a BasicResourceList. When the opening tag is AlternateRoutings,
 * each child goes to ResourcePartRunInfoHandler; otherwise each child's inner elements are read as
 * key/value pairs and become one BasicResource.
 */
package com.cms.production.handlers;

import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.production.core.ResourcePartRunInfo;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;
import java.util.Map;

public class AlternateRoutingsHandler implements XHandler {

	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	
	private ResourcePartRunInfoHandler resourcePartRunInfoHandler;
	
	public AlternateRoutingsHandler(){
		resourcePartRunInfoHandler = new ResourcePartRunInfoHandler();
	}

	@Override
	public Object evaluate(Saxer saxer) {
		String tag = ((StartElement) saxer.peek()).getTag();
		// The tag is read before the pop so that one branch is chosen for the whole element.
		boolean parsePartRunInfo = tag.equals("AlternateRoutings");
		
		saxer.pop();
		
		// The map is not cleared between children, so a key absent from a later child keeps the
		// value from an earlier one.
		Map<String, String> attributes = new HashMap<String, String>();
		
		BasicResourceList resourceList = new BasicResourceList();
		
		while (saxer.peek() instanceof StartElement) {
			// In this branch the inner loop consumes every child, so the outer loop runs only
			// once.
			if (parsePartRunInfo) {
				while (saxer.peek() instanceof StartElement) {
					resourceList.addResource((ResourcePartRunInfo) resourcePartRunInfoHandler.evaluate(saxer));
				}
			}
			else {
				saxer.pop();
				
				while (saxer.peek() instanceof StartElement) {
					KeyValue keyValue = ELEMENT_VALUE_HANDLER.evaluate(saxer);
					attributes.put(keyValue.key, keyValue.value);
				}
				
				saxer.pop();
				
				// Only the exact value Y counts as outside service. A missing OutsideService
				// element makes get return null and equals throw NullPointerException.
				boolean outSideService = attributes.get("OutsideService").equals("Y");
				final String departmentCode = attributes.get("Department");
				String resourceCode = attributes.get("Resource");
	
				BasicResource resource = new BasicResource() {
					@Override
					public String getDepartmentCode() {
						return departmentCode;
					}
				};
				resource.setDepartmentCode(departmentCode);
				resource.setOutsideService(outSideService);
				resource.setResourceCode(resourceCode);
				resourceList.addResource(resource);
			}
		}
		saxer.pop();
		
		return resourceList;
	}

}
