// Stand-in for the ERP client framework (not the maker's code): builds the framework's resource-list request.
package com.cms.common.scheduler_refactored;

import com.cms.common.resource.BasicResourceList;
import com.cms.common.scheduler_refactored.models.ResourceTableModel;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDescriptor;
import com.cms.plugin.handlers.GetResourcesHandler;

public class RequestFactory {
    /** GetResources (no options); the reply's BasicResourceList is delivered to the model. The flag is the descriptor's cacheable flag. */
    public static Request getGetResourcesRequest(ResourceTableModel model, boolean cacheable) {
        RequestResponseDescriptor rrd = new RequestResponseDescriptor();
        rrd.setCacheable(cacheable);
        rrd.setRequestName("GetResources");
        rrd.setResponseName("CMS_Response_GetResources");
        rrd.setCmsDataModelClassName(BasicResourceList.class.getName());
        rrd.setDefaultHandler(GetResourcesHandler.class.getName());
        rrd.setPriority(1);
        rrd.setSingleton(false);
        rrd.setServiceType(1);
        return new Request(rrd, model);
    }
}
