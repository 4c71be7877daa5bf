/*
 * Draws each list entry as a left-aligned label, reusing this one label for every cell and taking
 * the table selection colors from the look and feel.
 */
package com.cms.production.util;

import com.cms.common.ui.component.CmsLabel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

@SuppressWarnings ("serial")
class SequenceInformationListRenderer extends CmsLabel implements ListCellRenderer {
	public SequenceInformationListRenderer() {
		super();
		// Must be opaque or the selection and normal background colors would not be painted.
		setOpaque(true);
		setHorizontalAlignment(LEFT);
		setVerticalAlignment(CENTER);
	}

	/**
	 * Shows the value as text, using the table selection colors when the
	 * entry is selected.
	 */
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		// Entries must be Strings; any other type throws ClassCastException. Focus is ignored.
		final String fieldInfo = (String) value;
		if (isSelected) {
			setBackground((Color) UIManager.get("Table.selectionBackground"));
			setForeground((Color) UIManager.get("Table.selectionForeground"));
		} else {
			setBackground((Color) UIManager.get("Table.background"));
			setForeground((Color) UIManager.get("Table.foreground"));
		}
		setText(fieldInfo);

		return this;
	}
}
