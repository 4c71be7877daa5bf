// Stand-in for the ERP client framework (not the maker's code): a panel with the standard inner margin.
package com.cms.common.ui.component;

import javax.swing.BorderFactory;

public class InsetPanel extends CmsPanel
{
    public InsetPanel()
    {
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    }
}
