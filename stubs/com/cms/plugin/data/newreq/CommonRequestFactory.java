// Stand-in for the ERP client framework (not the maker's code): builds framework-owned data requests.
package com.cms.plugin.data.newreq;

import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.data.CodeValueDataModel;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.handlers.CodeValueListHandler;

public class CommonRequestFactory {
    /** GetPartContainerCodes with option {@code <PartNumber>}; the reply (a code/value list) goes to the wrapper. */
    public static Request createPartContainerCodeListRequest(String partNumber, CmsDataModelWrapper wrapper) {
        RequestResponseDescriptor rrd = new RequestResponseDescriptor();
        rrd.setCacheable(false);
        rrd.setRequestName("GetPartContainerCodes");
        rrd.setResponseName("CMS_Response_GetPartContainerCodes");
        rrd.setCmsDataModelClassName(CodeValueDataModel.class.getName());
        rrd.setDefaultHandler(CodeValueListHandler.class.getName());
        rrd.setPriority(1);
        rrd.setSingleton(false);
        rrd.setServiceType(1);
        Request request = new Request(rrd, wrapper);
        request.addOption(new SimpleElement("PartNumber", partNumber == null ? "" : partNumber));
        return request;
    }

    /** GetPartRoutings (no options): code "part/sequence", value "resource,alternate,..."; the reply goes to the wrapper. */
    public static Request createPartRoutingListRequest(CmsDataModelWrapper wrapper) {
        RequestResponseDescriptor rrd = new RequestResponseDescriptor();
        rrd.setCacheable(false);
        rrd.setRequestName("GetPartRoutings");
        rrd.setResponseName("CMS_Response_GetPartRoutings");
        rrd.setCmsDataModelClassName(CodeValueDataModel.class.getName());
        rrd.setDefaultHandler(CodeValueListHandler.class.getName());
        rrd.setPriority(1);
        rrd.setSingleton(false);
        rrd.setServiceType(1);
        return new Request(rrd, wrapper);
    }
}
