/*
 * Callback asking for focus on a work order given as a string.
 */
package com.cms.production.models;

import java.util.EventListener;

public interface WorkOrderFocusListener extends EventListener {

    public void focusWorkOrder(String wo);
}
