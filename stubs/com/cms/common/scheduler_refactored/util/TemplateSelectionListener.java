// Stand-in for the ERP client framework (not the maker's code): told when the board's resource template changes.
package com.cms.common.scheduler_refactored.util;

import java.util.EventListener;

public interface TemplateSelectionListener extends EventListener
{
    /** The resource template was modified (kind of change / index). */
    void templateModified(int change);
}
