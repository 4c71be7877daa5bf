/*
 * Callback signalled when a drag and drop in the working area ends.
 */
package com.cms.production.models;

import java.util.EventListener;

public interface WorkingAreaDragDropEndListener extends EventListener
{
    void workingAreaDragDropEnd();
}
