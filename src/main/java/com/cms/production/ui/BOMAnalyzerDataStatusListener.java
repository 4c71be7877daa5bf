package com.cms.production.ui;

import java.util.EventListener;

/**
 * Told by BOMAnalyzerMainPanel whether its table entries are currently valid.
 */
public interface BOMAnalyzerDataStatusListener extends EventListener {
    /**
     * Sets the status of the table entries contained in the main panel.  If the
     * status is true, then the table entries are valid.
     * 
     * @param isValid Set the status to true or false, true = entries valid
     */
    public void setStatus(boolean isValid);
}
