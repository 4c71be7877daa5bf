// Stand-in for the ERP client framework (not the maker's code): panel with a header label above a content component.
package com.cms.common.ui;

import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class ProviderPanel extends CmsPanel
{
    private final CmsLabel header = new CmsLabel();
    private Component content;

    public ProviderPanel()
    {
        setLayout(new BorderLayout());
        header.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        header.setVisible(false);
        add(header, BorderLayout.NORTH);
    }

    public JLabel getHeader()
    {
        return header;
    }

    public void setContentPane(Component component)
    {
        if (content != null) {
            remove(content);
        }
        content = component;
        if (component != null) {
            add(component, BorderLayout.CENTER);
        }
        revalidate();
        repaint();
    }
}
