// Stand-in for the ERP client framework (not the maker's code): the client's standard JButton.
package com.cms.common.ui.component;

import javax.swing.Action;
import javax.swing.JButton;

public class CmsButton extends JButton
{
    public CmsButton()
    {
    }

    public CmsButton(String text)
    {
        super(text);
    }

    public CmsButton(Action action)
    {
        super(action);
    }
}
