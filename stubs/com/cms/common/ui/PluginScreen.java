// Stand-in for the ERP client framework (not the maker's code): the top-level panel of a plug-in screen (dialogs are centred on it).
package com.cms.common.ui;

import com.cms.common.ui.component.CmsPanel;

public class PluginScreen extends CmsPanel
{
    public PluginScreen()
    {
    }
}
