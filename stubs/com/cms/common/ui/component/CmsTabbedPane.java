// Stand-in for the ERP client framework (not the maker's code): the client's standard JTabbedPane.
package com.cms.common.ui.component;

import javax.swing.JTabbedPane;

public class CmsTabbedPane extends JTabbedPane
{
    public CmsTabbedPane()
    {
    }
}
