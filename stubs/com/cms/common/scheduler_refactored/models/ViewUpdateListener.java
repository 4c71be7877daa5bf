// Stand-in for the ERP client framework (not the maker's code): callbacks of views that follow the white board's resources.
package com.cms.common.scheduler_refactored.models;

import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;

import java.util.EventListener;

public interface ViewUpdateListener extends EventListener
{
    /** The board's resources or their schedules changed: (resources, changed resources). */
    void refresh(BasicResourceList resources, BasicResourceList changedResources);

    /** A resource was removed from the board. */
    void removeResource(BasicResource resource);
}
