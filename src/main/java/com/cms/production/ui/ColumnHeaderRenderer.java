/*
 * A raised, centered, opaque label that acts as a table cell renderer and displays each value's
 * toString. The same label instance is reused for every cell it paints.
 */
package com.cms.production.ui;

import com.cms.common.ui.component.CmsLabel;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class ColumnHeaderRenderer extends CmsLabel implements TableCellRenderer {

    public ColumnHeaderRenderer() {
        super();
        setOpaque(true);
        setBorder(BorderFactory.createRaisedBevelBorder());
        setHorizontalAlignment(CENTER);
    }
    
    public Component getTableCellRendererComponent(JTable table, 
                                                   java.lang.Object value, 
                                                   boolean isSelected, 
                                                   boolean hasFocus, 
                                                   int row, int column) {
        // Clears any child components before the label is reused; value must not be null, because
        // toString on null throws.
        removeAll();
        setText(value.toString());
        return this;
    }
}
