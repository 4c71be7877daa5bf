/*
 * Callback contract that passes a selected resource, evaluation date, message text and integer
 * entry type.
 */
package com.cms.production.models;

import com.cms.common.dates.ComplexDate;
import com.cms.common.resource.BasicResource;

import java.util.EventListener;

public interface BOMProblemSelectionListener extends EventListener {
    public void selectionMade(BasicResource resource, ComplexDate evalDate, String message, int entryType);
}
