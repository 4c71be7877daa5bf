// Stand-in for the ERP client framework (not the maker's code): tool tip that shows its text line by line (lines separated by '\n').
package com.cms.common.scheduler_refactored.ui;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JToolTip;

public class MultiLineToolTip extends JToolTip
{
    private static final int GAP = 3;

    public MultiLineToolTip()
    {
    }

    private String[] lines()
    {
        String text = getTipText();
        return text == null ? new String[0] : text.split("\n", -1);
    }

    private boolean isHtml()
    {
        String text = getTipText();
        return text != null && text.regionMatches(true, 0, "<html>", 0, 6);
    }

    @Override
    public Dimension getPreferredSize()
    {
        if (isHtml()) {
            return super.getPreferredSize();
        }
        FontMetrics fm = getFontMetrics(getFont());
        Insets in = getInsets();
        int width = 0;
        String[] lines = lines();
        for (String line : lines) {
            width = Math.max(width, fm.stringWidth(line));
        }
        return new Dimension(width + 2 * GAP + in.left + in.right,
                             lines.length * fm.getHeight() + 2 * GAP + in.top + in.bottom);
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        if (isHtml()) {
            super.paintComponent(g);
            return;
        }
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(getForeground());
        g.setFont(getFont());
        FontMetrics fm = g.getFontMetrics();
        Insets in = getInsets();
        int y = in.top + GAP + fm.getAscent();
        for (String line : lines()) {
            g.drawString(line, in.left + GAP, y);
            y += fm.getHeight();
        }
    }
}
