/*
 * Callback telling listeners to show or hide pegging, as given by the boolean.
 */
package com.cms.production.models;

import java.util.EventListener;

public interface PeggingListener extends EventListener {
    public void showPegging(boolean showPegging);
}
