// Stand-in for the ERP client framework (not the maker's code): the client's standard JScrollPane.
package com.cms.common.ui.component;

import java.awt.Component;

import javax.swing.JScrollPane;

public class CmsScrollPane extends JScrollPane
{
    public CmsScrollPane()
    {
    }

    public CmsScrollPane(Component view)
    {
        super(view);
    }

    public CmsScrollPane(int verticalPolicy, int horizontalPolicy)
    {
        super(verticalPolicy, horizontalPolicy);
    }
}
