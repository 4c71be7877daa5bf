// Stand-in for the ERP client framework (not the maker's code): dialog body with an optional header text, a content area and a ButtonBar.
package com.cms.common.ui;

import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

public class DialogPanel extends CmsPanel
{
    private CmsLabel header;
    private JComponent contentArea;
    private ButtonBar buttonBar;

    public DialogPanel()
    {
        this(false);
    }

    public DialogPanel(boolean showHeader)
    {
        setLayout(new BorderLayout());
        if (showHeader) {
            createHeader();
        }
    }

    private void createHeader()
    {
        header = new CmsLabel();
        header.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        add(header, BorderLayout.NORTH);
    }

    public void setText(String text)
    {
        if (header == null) {
            createHeader();
        }
        header.setText(text);
        revalidate();
        repaint();
    }

    public void setContentArea(JComponent content)
    {
        if (contentArea != null) {
            remove(contentArea);
        }
        contentArea = content;
        if (content != null) {
            add(content, BorderLayout.CENTER);
        }
        revalidate();
        repaint();
    }

    public void setButtonBar(ButtonBar bar)
    {
        if (buttonBar != null) {
            remove(buttonBar);
        }
        buttonBar = bar;
        if (bar != null) {
            add(bar, bar.isVertical() ? BorderLayout.EAST : BorderLayout.SOUTH);
        }
        revalidate();
        repaint();
    }
}
