// Stand-in for the ERP client framework (not the maker's code): a row (each button its own width) or column (one width) of buttons placed at the bottom of a DialogPanel.
package com.cms.common.ui;

import com.cms.common.ui.component.CmsButton;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ButtonBar extends JPanel
{
    private final int orientation;
    private final List<CmsButton> buttons = new ArrayList<CmsButton>();

    public ButtonBar(int orientation)
    {
        this.orientation = orientation;
    }

    public void addButton(CmsButton button)
    {
        buttons.add(button);
    }

    public void build()
    {
        removeAll();
        boolean vertical = isVertical();
        JPanel grid = new JPanel(vertical ? new GridLayout(0, 1, 5, 5) : new FlowLayout(FlowLayout.RIGHT, 5, 0));
        for (CmsButton b : buttons) {
            grid.add(b);
        }
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        if (vertical) {
            setLayout(new BorderLayout());
            add(grid, BorderLayout.NORTH);
        } else {
            setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
            add(grid);
        }
        revalidate();
        repaint();
    }

    boolean isVertical()
    {
        return orientation == SwingConstants.VERTICAL;
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        for (CmsButton b : buttons) {
            b.setEnabled(enabled);
        }
    }
}
