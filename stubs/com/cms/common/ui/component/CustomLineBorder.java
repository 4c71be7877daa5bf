// Stand-in for the ERP client framework (not the maker's code): a line border that paints only the chosen edges.
package com.cms.common.ui.component;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.LineBorder;

public class CustomLineBorder extends LineBorder
{
    private boolean top = true;
    private boolean left = true;
    private boolean bottom = true;
    private boolean right = true;

    public CustomLineBorder(Color color)
    {
        super(color, 1);
    }

    public void setEdgesToPaint(boolean top, boolean left, boolean bottom, boolean right)
    {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
    {
        Color old = g.getColor();
        g.setColor(getLineColor());
        if (top) {
            g.drawLine(x, y, x + width - 1, y);
        }
        if (left) {
            g.drawLine(x, y, x, y + height - 1);
        }
        if (bottom) {
            g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
        }
        if (right) {
            g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
        }
        g.setColor(old);
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets)
    {
        insets.set(top ? 1 : 0, left ? 1 : 0, bottom ? 1 : 0, right ? 1 : 0);
        return insets;
    }
}
