/*
 * Reads a resource's run information for a part. Every child element is taken as a name/value pair
 * keyed by the KeyValue's own key. The outside-service flag, resource, department, run and set-up
 * standards and standard type are then copied into a new ResourcePartRunInfo.
 */
package com.cms.production.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.production.core.ResourcePartRunInfo;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ResourcePartRunInfoHandler implements XHandler {
    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

    public Object evaluate(Saxer saxer) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        saxer.pop();

        while (saxer.peek() instanceof StartElement) {
            KeyValue keyValue = ELEMENT_VALUE_HANDLER.evaluate(saxer);
            map.put(keyValue.key, keyValue.value);
        }

        saxer.pop();
        // Only the text "Y" marks an outside service; the element must be present, since equals is
        // called on its value.
        boolean outsideService = ((String) map.get("OutsideService")).equals("Y");
        String resourceCode = (String) map.get("Resource");
        String department = (String) map.get("Department");
        // Both standards must be numeric text, e.g. "1.25" gives 1.25. A missing element makes
        // parseDouble throw NullPointerException, and non-numeric text makes it throw
        // NumberFormatException.
        double runStandard = Double.parseDouble((String)map.get("RunStandard"));
        double setUpStandard = Double.parseDouble((String)map.get("SetUpStandard"));
        String standardType = (String)map.get("StandardType");

        ResourcePartRunInfo resourcePartRunInfo = new ResourcePartRunInfo(outsideService, resourceCode, department);
        resourcePartRunInfo.setRunStandard(runStandard);
        resourcePartRunInfo.setSetUpStandard(setUpStandard);
        resourcePartRunInfo.setStandardType(standardType);

        return resourcePartRunInfo;
    }
}
