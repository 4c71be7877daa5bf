// Stand-in for the ERP client framework (not the maker's code): outcome callbacks of a Request.
package com.cms.plugin.data.newreq;

import java.util.EventListener;

public interface NewResponseListener extends EventListener {
    void requestSucceeded();

    void requestSucceeded(ServiceResponseMessageList messages);

    void requestFailed(ServiceResponseMessageList messages);

    void requestFailed(ServiceResponseMessageList messages, Object data);
}
