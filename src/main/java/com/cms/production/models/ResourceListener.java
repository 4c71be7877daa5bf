/*
 * Callbacks for removing one or several resources, moving a white board resource to an index, and
 * clearing the alternate resources filter.
 */
package com.cms.production.models;

import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.production.core.WhiteBoardResource;

import java.util.EventListener;

public interface ResourceListener extends EventListener {
    public void removeResource(BasicResource resourceToRemove);
    public void removeResources(BasicResourceList resourcesToRemove);
    public void moveResource(WhiteBoardResource resourceToMove, int insertIndex);
    public void clearAlternateResourcesFilter();
}
