/*
 * A table cell renderer that returns the same opaque label, aligned left and bottom, for every
 * cell. It ignores value, selection and focus, so each cell shows only the label's current text
 * and colors.
 */
package com.cms.production.util;

import com.cms.common.ui.component.CmsLabel;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

@SuppressWarnings ("serial")
class SimpleRenderer extends CmsLabel implements TableCellRenderer {

	public SimpleRenderer() {
		super();
		setOpaque(true);
		setHorizontalAlignment(LEFT);
		setVerticalAlignment(BOTTOM);
	}

	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
			final boolean hasFocus, final int row, final int column) {
		return this;
	}
}
