package com.cms.production.editors;

import com.cms.production.core.PlannedProduction;

import java.util.EventListener;

/**
 * Notified about work order selection events.
 */
public interface WorkOrderSelectionListener extends EventListener {
  /**
   * Receives the production the user selected. The reset calls below take no argument.
   */
  public void productionSelected(PlannedProduction workorder);
  public void resetSelectedProduction(); //resets the last selected workorder
  public void resetAnchorProduction();
  public void resetBOMAnalyzerProduction();
  public void viewNotes(PlannedProduction workorder);
  public void setPriority(PlannedProduction workorder, boolean priority);
}
