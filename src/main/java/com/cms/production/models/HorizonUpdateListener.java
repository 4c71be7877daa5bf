/*
 * Callback that is invoked, with no arguments, when the horizon has been updated.
 */
package com.cms.production.models;

import java.util.EventListener;

public interface HorizonUpdateListener extends EventListener {
    public void horizonUpdated(); 
}
