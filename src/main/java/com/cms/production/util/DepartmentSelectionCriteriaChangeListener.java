/*
 * Selection criteria listener that also gets a department string when the plant selection changes.
 */
package com.cms.production.util;

import com.cms.common.scheduler_refactored.SelectionCriteriaChangeListener;

public interface DepartmentSelectionCriteriaChangeListener extends SelectionCriteriaChangeListener{
    public void updatePlantSelection(String dept);
}
