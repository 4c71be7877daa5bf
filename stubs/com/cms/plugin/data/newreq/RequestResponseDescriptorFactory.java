// Stand-in for the ERP client framework (not the maker's code): base class of the plug-ins' descriptor factories.
package com.cms.plugin.data.newreq;

public class RequestResponseDescriptorFactory {
    public RequestResponseDescriptorFactory() {
    }
}
