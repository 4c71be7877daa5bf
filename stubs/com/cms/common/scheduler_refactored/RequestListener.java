// Stand-in for the ERP client framework (not the maker's code): busy/progress indicator of a plug-in, told about outstanding requests.
package com.cms.common.scheduler_refactored;

public interface RequestListener
{
    /** n more requests are outstanding. */
    void sendRequest(int n);

    /** One outstanding request has completed. */
    void notifyReceivedData();
}
