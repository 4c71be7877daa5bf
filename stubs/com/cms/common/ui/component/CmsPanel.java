// Stand-in for the ERP client framework (not the maker's code): the client's standard JPanel.
package com.cms.common.ui.component;

import javax.swing.JPanel;

public class CmsPanel extends JPanel
{
    public CmsPanel()
    {
    }
}
