/*
 * Renders the BOM analyzer's net balance right-aligned and shows shortages in red.
 */
package com.cms.production.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/** Renders the net balance column of the BOM analyzer: right aligned, a shortage in red. */
public class BOMAnalyzerTableRenderer extends DefaultTableCellRenderer
{
    public BOMAnalyzerTableRenderer()
    {
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column)
    {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Selected cells keep the selection colours set by the superclass call.
        if (!isSelected) {
            // Only a negative Double turns red: -3.0 is red, while 0.0, or an Integer of -3, uses
            // the table's foreground.
            setForeground(value instanceof Double && ((Double) value).doubleValue() < 0 ? Color.RED : table.getForeground());
        }
        return this;
    }
}
