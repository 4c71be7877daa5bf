// Stand-in for the ERP client framework (not the maker's code): adapter with one callback for any outcome of a request.
package com.cms.plugin.data.newreq;

public abstract class ResponseCompletedListener implements NewResponseListener {
    public abstract void requestCompleted();

    public void requestSucceeded() {
        requestCompleted();
    }

    public void requestSucceeded(ServiceResponseMessageList messages) {
        requestCompleted();
    }

    public void requestFailed(ServiceResponseMessageList messages) {
        requestCompleted();
    }

    public void requestFailed(ServiceResponseMessageList messages, Object data) {
        requestCompleted();
    }
}
