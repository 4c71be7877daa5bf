/*
 * Callbacks reporting a modified schedule, given as a resource array, as a single resource, or as
 * HTML with an index.
 */
package com.cms.production.models;

import com.cms.common.resource.BasicResource;

import java.util.EventListener;

public interface ResourceScheduleListener extends EventListener {
    public void scheduleModified(BasicResource[] resourceSchedule);
    public void scheduleModified(BasicResource resourceSchedule);
    public void scheduleModified(String htmlCode, int index);
}
