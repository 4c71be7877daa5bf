// Stand-in for the ERP client framework (not the maker's code): the client's standard JLabel.
package com.cms.common.ui.component;

import javax.swing.JLabel;

public class CmsLabel extends JLabel
{
    public CmsLabel()
    {
    }

    public CmsLabel(String text)
    {
        super(text);
    }
}
