// Stand-in for the ERP client framework (not the maker's code): callback for a newly selected date of a date control.
package com.cms.common.ui.component;

import java.util.Date;
import java.util.EventListener;

public interface DateSelectionListener extends EventListener
{
    void dateSelectionChanged(Date date);
}
