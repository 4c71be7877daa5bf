/*
 * Shows one resource's down-time records in a single-selection table and can request those records
 * when it is built. The constructor puts the table in the centre and sets column widths, then
 * `init` registers the panel as a listener on the table model. It reads the plugin's `TimeRange`
 * from `WhiteBoardPanel`, keeps its start as `minDate` and, if asked, dispatches a request that
 * fills the model, showing a wait cursor. Each later model change swaps the model's message pane
 * into the south slot.
 */
package com.cms.production.util;

import com.cms.common.dates.ComplexDate;
import com.cms.common.dates.TimeRange;
import com.cms.common.resource.BasicResource;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTable;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.production.SchedulerRequestFactory;
import com.cms.production.core.DownTimeRecord;
import com.cms.production.models.DownTimeRecordsTableModel;
import com.cms.production.ui.WhiteBoardPanel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DownTimeRecordsPanel extends CmsPanel implements TableModelListener {
	static Logger logger = LogManager.getLogger(DownTimeRecordsPanel.class);
        
	private DownTimeRecordsTableModel downTimeRecordsTableModel = new DownTimeRecordsTableModel();
	private CmsTable downTimeRecordsTable;
	private BasicResource resource;
	/**
	 * Start of the plugin's time range, used as the lower bound of the records request; it stays
	 * null when no `TimeRange` is registered for the plugin, so `getMinDate` can return null.
	 */
	private ComplexDate minDate;
	
	private String plugin;
        
       /**
        * Applied both as the minimum and as the starting width of every column.
        */
       private static final int MIN_COLUMN_WIDTH = 150;

	public DownTimeRecordsPanel(BasicResource resource, String plugin, boolean getRecords) {
            setLayout(new BorderLayout());
            
		this.plugin = plugin;
		this.resource = resource;
		downTimeRecordsTable = new CmsTable(downTimeRecordsTableModel);
		downTimeRecordsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                
		add(new CmsScrollPane(downTimeRecordsTable), BorderLayout.CENTER);
		// Must run after the table is created, because the columns come from the table's column
		// model.
		setColumnWidth();
		init(getRecords);
	}
        
        private void setColumnWidth() {
            TableColumnModel columnModel = downTimeRecordsTable.getColumnModel();
            for (int i = 0; i < columnModel.getColumnCount(); ++i) {
                TableColumn column = columnModel.getColumn(i);
                column.setMinWidth(MIN_COLUMN_WIDTH);
                column.setWidth(MIN_COLUMN_WIDTH);
                column.setResizable(true);
            }
        }

	public ComplexDate getMinDate() {
		return minDate;
	}

	private void init(boolean getRecords) {
		// Registered before the request is dispatched, so model changes made while the request is
		// answered reach `tableChanged`.
		downTimeRecordsTableModel.addTableModelListener(this);
		
		GregorianCalendar currentDateFrom = new GregorianCalendar();
		currentDateFrom.add(Calendar.DATE, 1);
		
		// The range is looked up per plugin under the key "TimeRange_" plus the plugin name; when
		// it is absent, `minDate` stays unset and no request is sent.
		TimeRange timeRange = (TimeRange) WhiteBoardPanel.getProperty("TimeRange_" + plugin);
		if(timeRange == null) {
			logger.error("Invalid plugin for UI component: " + plugin);
			return;
		}
		minDate = timeRange.getStartTime().copy();
		
		if(getRecords) {
			RequestResponseDispatcher.dispatchRequest(SchedulerRequestFactory.getGetResourceDownTimeRecordsRequest(plugin, downTimeRecordsTableModel, resource, minDate));
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
	}

	public DownTimeRecordsTableModel getDownTimeRecordsModel() {
		return downTimeRecordsTableModel;
	}

	public DownTimeRecord getSelectedDownTimeRecord() {
		int row = downTimeRecordsTable.getSelectedRow();
		// -1 means nothing is selected, so the caller gets null; the selected row index is passed
		// to the model unchanged.
		if (row != -1) {
			return (downTimeRecordsTableModel.getDownTimeRecord(row));
		}
		return null;
	}

	// Listener to table model events
	public void tableChanged(TableModelEvent e) {
		CmsScrollPane scrollPane = downTimeRecordsTableModel.getMessagePanel();

		// Replace the message panel at the bottom of this panel
		if (getComponentCount() > 1) {
			remove(1);
		}
		add(scrollPane, BorderLayout.SOUTH);
		// The swapped component changes the layout, so the panel is revalidated and repainted at
		// once.
		invalidate();
		revalidate();
		repaint();
	}
}
