// Stand-in for the ERP client framework (not the maker's code): reads a <ResourceList> element into a BasicResourceList.
package com.cms.common.scheduler_refactored.handlers;

import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.xml.saxstreamer.EndElement;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.Map;

/**
 * Reads {@code <ResourceList><Resource><ResourceCode/><DepartmentCode/><Name/>?<MachineGroupCode/>?<OutsideService>Y|N</OutsideService>?</Resource>*</ResourceList>};
 * children of a Resource in any order, unknown ones ignored.
 */
public class ResourceListHandler implements XHandler {
    private final ElementValueHandler values = new ElementValueHandler();

    public ResourceListHandler() {
    }

    public Object evaluate(Saxer saxer) {
        BasicResourceList list = new BasicResourceList();
        saxer.pop();
        while (saxer.peek() instanceof StartElement) {
            Map<String, String> map = values.evaluateLeaves(saxer);
            map.replaceAll((tag, text) -> text.trim());
            list.addResource(createResource(map));
        }
        if (saxer.peek() instanceof EndElement) {
            saxer.pop();
        }
        return list;
    }

    private static BasicResource createResource(Map<String, String> map) {
        final String resourceName = map.getOrDefault("Name", "");
        final String machineGroup = map.getOrDefault("MachineGroupCode", "");
        BasicResource resource = new BasicResource() {
            {
                name = resourceName;
                machineGroupCode = machineGroup;
            }
        };
        resource.setResourceCode(map.getOrDefault("ResourceCode", ""));
        resource.setDepartmentCode(map.getOrDefault("DepartmentCode", ""));
        resource.setOutsideService("Y".equalsIgnoreCase(map.get("OutsideService")));
        return resource;
    }
}
