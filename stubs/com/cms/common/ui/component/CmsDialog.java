// Stand-in for the ERP client framework (not the maker's code): the client's standard JDialog (packed and centred on first show if never sized, grown (never shrunk) to fit content added since).
package com.cms.common.ui.component;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class CmsDialog extends JDialog
{
    public CmsDialog(JFrame owner)
    {
        super(owner);
    }

    @Override
    public void setVisible(boolean visible)
    {
        if (visible && getWidth() == 0 && getHeight() == 0) {
            pack();
            setLocationRelativeTo(getOwner());
        } else if (visible && (getPreferredSize().width > getWidth() || getPreferredSize().height > getHeight())) {
            setSize(Math.max(getWidth(), getPreferredSize().width), Math.max(getHeight(), getPreferredSize().height));
        }
        super.setVisible(visible);
    }
}
