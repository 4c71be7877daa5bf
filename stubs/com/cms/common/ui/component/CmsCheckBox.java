// Stand-in for the ERP client framework (not the maker's code): the client's standard JCheckBox.
package com.cms.common.ui.component;

import javax.swing.JCheckBox;

public class CmsCheckBox extends JCheckBox
{
    public CmsCheckBox()
    {
    }

    public CmsCheckBox(String text)
    {
        super(text);
    }
}
