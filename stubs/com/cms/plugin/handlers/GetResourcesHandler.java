// Stand-in for the ERP client framework (not the maker's code): reads the GetResources reply (a <ResourceList>) into a BasicResourceList.
package com.cms.plugin.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.scheduler_refactored.handlers.ResourceListHandler;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.xml.saxstreamer.EndElement;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

/** Reads {@code <CMS_Response_GetResources><ID>n</ID><ResourceList>...</ResourceList></CMS_Response_GetResources>}. */
public class GetResourcesHandler extends NewCmsClientHandler {
    public GetResourcesHandler() {
    }

    public Object evaluate(Saxer saxer) {
        saxer.pop();
        Long id = getID(saxer);
        CmsDataModel found = findModelForData();
        BasicResourceList model = found instanceof BasicResourceList ? (BasicResourceList) found : new BasicResourceList();
        ElementValueHandler skipper = new ElementValueHandler();
        while (saxer.peek() instanceof StartElement) {
            if ("ResourceList".equals(((StartElement) saxer.peek()).getTag())) {
                model.addAll((BasicResourceList) new ResourceListHandler().evaluate(saxer));
            } else {
                skipper.evaluate(saxer);
            }
        }
        if (saxer.peek() instanceof EndElement) {
            saxer.pop();
        }
        model.dataReady();
        RequestResponseDispatcher.requestFulfilled(id, model);
        return model;
    }
}
