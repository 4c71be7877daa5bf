/*
 * Draws the read-only form of the editor's cell: a colour swatch followed by the queue number as a
 * label, laid out left to right. For each render it looks up the production for the view row
 * through the sort-filter model, then picks the swatch colour from colorCodingMode.
 */
package com.cms.production.ui;

import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsTableCellRenderer;
import com.cms.common.ui.component.table.SortFilterTableModel;
import com.cms.production.core.PlannedProduction;
import com.cms.production.editors.ColorSelector;
import com.cms.production.models.ProductionsTableModel;
import com.cms.production.util.ColorCodingPreferencePanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class ScheduledNonScheduledTableRenderer extends CmsPanel implements TableCellRenderer {

	protected CmsLabel woColor = new CmsLabel();
	protected CmsLabel text = new CmsLabel();
	/**
	 * Compared against WO_NUMBER_DEPENDENT; any other value uses the red/green critical-start
	 * rule.
	 */
	protected int colorCodingMode;
	
	
   public void updateColorCodingMode(int colorCodingMode){
	   this.colorCodingMode = colorCodingMode;
   }

	public ScheduledNonScheduledTableRenderer() {
		this.setBackground(CmsUIDefaults.getColorWhite());
		setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

		woColor.setPreferredSize(new Dimension(30, 20));
		woColor.setOpaque(true);
		woColor.setBorder(BorderFactory.createLineBorder(CmsUIDefaults.getColorBlack()));
		woColor.setVerticalAlignment(CmsLabel.CENTER);

		add(woColor);
		add(text);
	}

	public Component
	getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		// modelIndex maps the view row to the model row, so the lookup stays correct under sorting
		// and filtering.
		PlannedProduction item = ((ProductionsTableModel) ((SortFilterTableModel) table.getModel()).getTableModel())
				.getRow(((SortFilterTableModel) table.getModel()).modelIndex(row));
		// Red means a critical start time exists and is earlier than the sequence start date;
		// otherwise the swatch is green.
		woColor.setBackground(colorCodingMode == ColorCodingPreferencePanel.WO_NUMBER_DEPENDENT?ColorSelector.getWOColor(item.getWoNumber())
				: item.getCriticalStartTime() != null && item.getCriticalStartTime().lessThan(item.getSequenceStartDate())?CmsUIDefaults.getColorRed(): CmsUIDefaults.getColorGreen());
		text.setText(item.getQueueNumber());

		CmsTableCellRenderer.setCellStyle(row, isSelected, this);
		// The label is styled as well as the panel so its text follows the row's selection look.
		CmsTableCellRenderer.setCellStyle(row, isSelected, text);
		return this;
	}

}
