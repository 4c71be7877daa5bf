// Stand-in for the ERP client framework (not the maker's code): default table cell look with striped rows.
package com.cms.common.ui.component;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

public class CmsTableCellRenderer extends DefaultTableCellRenderer
{
    private static final Color STRIPE = new Color(235, 240, 250);

    public CmsTableCellRenderer()
    {
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column)
    {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        setCellStyle(row, isSelected, this);
        return this;
    }

    /** Applies the standard colours: selection colours, else white / light stripe on alternate rows. */
    public static void setCellStyle(int row, boolean isSelected, JComponent component)
    {
        component.setOpaque(true);
        if (isSelected) {
            Color bg = UIManager.getColor("Table.selectionBackground");
            Color fg = UIManager.getColor("Table.selectionForeground");
            component.setBackground(bg != null ? bg : new Color(184, 207, 229));
            component.setForeground(fg != null ? fg : Color.BLACK);
        } else {
            component.setBackground(row % 2 == 0 ? Color.WHITE : STRIPE);
            component.setForeground(Color.BLACK);
        }
    }
}
