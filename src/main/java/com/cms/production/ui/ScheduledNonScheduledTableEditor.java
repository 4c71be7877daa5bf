/*
 * Provides an editable table cell that shows a colour swatch and a queue-number field for one
 * production row. Pressing Tab, Enter, Up or Down with a changed number writes it to the
 * production, ends editing, moves the row selection, and dispatches a reschedule request for that
 * single production. getTableCellEditorComponent binds the table and the row's production, and the
 * key listener, updateQueue and drag handling all rely on that binding, since both fields start
 * unset. The same panel is also a move-drag source for the table's selected productions, and
 * isDragInProgress reports whether a drag it started is still running.
 */
package com.cms.production.ui;

import com.cms.common.scheduler_refactored.RequestListener;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.DoubleDocument;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsTableCellRenderer;
import com.cms.common.ui.component.CmsTextField;
import com.cms.common.ui.component.table.SortFilterTableModel;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.production.SchedulerRequestFactory;
import com.cms.production.core.PlannedProduction;
import com.cms.production.core.PlannedProductions;
import com.cms.production.editors.ColorSelector;
import com.cms.production.models.ProductionsTableModel;
import com.cms.production.util.ColorCodingPreferencePanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventObject;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

public class ScheduledNonScheduledTableEditor extends CmsPanel implements TableCellEditor, DragSourceListener,
		DragGestureListener {

	/**
	 * Swatch on the left of the cell; its background is recomputed for each row in
	 * getTableCellEditorComponent.
	 */
	private CmsLabel woColor = new CmsLabel();
	/**
	 * Queue-number field; isDataValid on its document is checked before any key or commit is acted
	 * on.
	 */
	private CmsTextField text = new CmsTextField(new DoubleDocument(3, 0, 1.0, 998.0));

	/**
	 * Production of the row being edited; it is reset to null after a commit, by updateQueue, on
	 * Up, and when a drag begins.
	 */
	private PlannedProduction production;
	private ScheduledItemsTable table;
	/**
	 * View row of the current edit, used to move the selection after a key commit; it stays -1
	 * until the first edit.
	 */
	private int editedRow = -1;

	private DragSource dragSource;
	/**
	 * Set when startDrag is called and cleared in dragDropEnd.
	 */
	private boolean dragInProgress = false;
	/**
	 * Any value other than WO_NUMBER_DEPENDENT selects the red/green critical-start colouring.
	 */
	private int colorCodingMode;

	public void updateColorCodingMode(int colorCodingMode) {
		this.colorCodingMode = colorCodingMode;
	}

	public ScheduledNonScheduledTableEditor() {

		initListeners();
		initDnD();

		woColor.setPreferredSize(new Dimension(30, 20));
		woColor.setOpaque(true);
		woColor.setBorder(BorderFactory.createLineBorder(CmsUIDefaults.getColorBlack()));
		setLayout(new BorderLayout());
		add(woColor, BorderLayout.WEST);
		add(text, BorderLayout.EAST);

	}

	public boolean isDragInProgress() {
		return dragInProgress;
	}

	private void initDnD() {

		dragSource = DragSource.getDefaultDragSource();

		// Recognizers are registered on both the panel and the text field, so a gesture that
		// starts over the field also begins a drag.
		dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_MOVE, this);

		dragSource.createDefaultDragGestureRecognizer(text, DnDConstants.ACTION_MOVE, this);

	}

	private void initListeners() {

		// A left click anywhere on the panel sends focus to the field so typing lands there.
		addMouseListener(new MouseAdapter() {

			public void mouseClicked(MouseEvent e) {

				if (e.getButton() == MouseEvent.BUTTON1) {
					text.requestFocus();
				}

			}

		});
		// Both collections are created once and shared by every key press; the modes list only
		// ever holds the value 1.
		ArrayList<Integer> rescheduleModes = new ArrayList<Integer>();
		final PlannedProductions productions = new PlannedProductions();
		rescheduleModes.add(1);

		text.addKeyListener(new KeyAdapter() {

			public void keyPressed(KeyEvent e) {
				// Emptied on each key press so a request carries only the production committed by
				// that press.
				productions.clear();
			    RequestListener rl = SelectorFactory.getRequestListener(SelectorFactory.SCHEDULER);
				int keyCode = e.getKeyCode();
				// Edit the queue number
				if (text.isDataValid() == false) {
					table.editingStopped(new ChangeEvent(table));
					table.requestFocus();
					return;
				}

				if (keyCode == KeyEvent.VK_TAB) {
					String queueNum = text.getText();
					// Blank or unchanged text only ends editing; Tab then reselects the same row
					// and column 1.
					if (queueNum.trim().equals("") || queueNum.equals(production.getQueueNumber())) {
						table.editingStopped(new ChangeEvent(table));
						table.setRowSelectionInterval(editedRow, editedRow);
						table.setColumnSelectionInterval(1, 1);
					} else {
						// The number is stored on the production and editing ends before the
						// request is built from that production.
						production.setQueueNumber(queueNum);
						table.editingStopped(new ChangeEvent(table));
						
						productions.addPlannedProduction(production);
						Request request = SchedulerRequestFactory.getRescheduleProductionRequest(
								SelectorFactory.SCHEDULER, production.getResource(), production.getResource(),
								productions, rescheduleModes);
						table.setRowSelectionInterval(editedRow, editedRow);
						table.setColumnSelectionInterval(1, 1);
						// The listener is notified before the request is dispatched; every commit
						// path keeps this order.
						rl.sendRequest(1);
						RequestResponseDispatcher.dispatchRequest(request);
					}
					table.requestFocus();

				} else if (keyCode == KeyEvent.VK_ENTER) {
					String queueNum = text.getText();
					if (queueNum.trim().equals("") || queueNum.equals(production.getQueueNumber())) {
						table.editingStopped(new ChangeEvent(table));

						// Enter wraps around: with 5 rows, editing row 4 selects row 0, while
						// editing row 2 selects row 3.
						if (editedRow == table.getRowCount() - 1) {
							table.setRowSelectionInterval(0, 0);
						} else {
							table.setRowSelectionInterval(editedRow + 1, editedRow + 1);
						}

					} else {
						production.setQueueNumber(queueNum);
						table.editingStopped(new ChangeEvent(table));
						
						productions.addPlannedProduction(production);
						Request request = SchedulerRequestFactory.getRescheduleProductionRequest(
								SelectorFactory.SCHEDULER, production.getResource(), production.getResource(),
								productions, rescheduleModes);
						if (editedRow == table.getRowCount() - 1) {
							table.setRowSelectionInterval(0, 0);
						} else {
							table.setRowSelectionInterval(editedRow + 1, editedRow + 1);
						}
						rl.sendRequest(1);
						RequestResponseDispatcher.dispatchRequest(request);
					}
					table.requestFocus();

				}

				else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
					String queueNum = text.getText();
					if (queueNum.trim().equals("") || queueNum.equals(production.getQueueNumber())) {
						table.editingStopped(new ChangeEvent(table));
						// Down does not wrap: on the last row the selection stays on that row.
						if (editedRow == table.getRowCount() - 1) {
							table.setRowSelectionInterval(table.getRowCount() - 1, table.getRowCount() - 1);
						} else {
							table.setRowSelectionInterval(editedRow + 1, editedRow + 1);
						}
					} else {
						production.setQueueNumber(queueNum);
						table.editingStopped(new ChangeEvent(table));
						if (editedRow == table.getRowCount() - 1) {
							table.setRowSelectionInterval(table.getRowCount() - 1, table.getRowCount() - 1);
						} else {
							table.setRowSelectionInterval(editedRow + 1, editedRow + 1);
						}
						
						productions.addPlannedProduction(production);
						Request request = SchedulerRequestFactory.getRescheduleProductionRequest(
								SelectorFactory.SCHEDULER, production.getResource(), production.getResource(),
								productions, rescheduleModes);
						rl.sendRequest(1);
						RequestResponseDispatcher.dispatchRequest(request);
					}
					table.requestFocus();

				}

				else if (keyCode == KeyEvent.VK_UP) {
					String queueNum = text.getText();
					if (queueNum.trim().equals("") || queueNum.equals(production.getQueueNumber())) {
						table.editingStopped(new ChangeEvent(table));
						// Up stops at the top: row 0 stays selected.
						if (editedRow == 0) {
							table.setRowSelectionInterval(0, 0);
						} else {
							table.setRowSelectionInterval(editedRow - 1, editedRow - 1);
						}
					} else {
						production.setQueueNumber(queueNum);
						table.editingStopped(new ChangeEvent(table));
						if (editedRow == 0) {
							table.setRowSelectionInterval(0, 0);
						} else {
							table.setRowSelectionInterval(editedRow - 1, editedRow - 1);
						}
						productions.addPlannedProduction(production);
						Request request = SchedulerRequestFactory.getRescheduleProductionRequest(
								SelectorFactory.SCHEDULER, production.getResource(), production.getResource(),
								productions, rescheduleModes);
						rl.sendRequest(1);
						RequestResponseDispatcher.dispatchRequest(request);
					}
					table.requestFocus();
					// Only the Up branch unbinds the production here; the other keys leave it set.
					production = null;
				}
			}

		});

	}

	/**
	 * Commits the field's text outside key handling, using the same blank, unchanged and validity
	 * checks. When the text is valid and non-blank, production must be bound because its queue
	 * number is read. The production is cleared on both paths.
	 */
	public void updateQueue() {
		RequestListener listener = SelectorFactory.getRequestListener(SelectorFactory.SCHEDULER);

		String queueNumber = text.getText();

		if (text.isDataValid() && !queueNumber.trim().equals("") && !queueNumber.equals(production.getQueueNumber())) {
			production.setQueueNumber(queueNumber);
			table.editingStopped(new ChangeEvent(table));

			PlannedProductions productions = new PlannedProductions();
			productions.addPlannedProduction(production);

			ArrayList<Integer> rescheduleModes = new ArrayList<Integer>();
			rescheduleModes.add(1);
			Request request = SchedulerRequestFactory.getRescheduleProductionRequest(SelectorFactory.SCHEDULER,
					production.getResource(), production.getResource(), productions, rescheduleModes);

			listener.sendRequest(1);
			RequestResponseDispatcher.dispatchRequest(request);
		} else {
			table.editingStopped(new ChangeEvent(table));

		}
		production = null;
	}

	/**
	 * Editing is ended through table.editingStopped calls elsewhere; these interface methods do
	 * nothing or return fixed values.
	 */
	@Override
	public void cancelCellEditing() {

	}

	@Override
	public boolean stopCellEditing() {

		return true;
	}

	@Override
	public Object getCellEditorValue() {
		// The edited number is never returned through here; it reaches the production directly
		// through setQueueNumber.
		return null;
	}

	@Override
	public boolean isCellEditable(EventObject anEvent) {

		return true;
	}

	@Override
	public boolean shouldSelectCell(EventObject anEvent) {
		return true;
	}

	@Override
	public void addCellEditorListener(CellEditorListener l) {

		// Listeners are kept in the listenerList inherited from the Swing component.
		listenerList.add(CellEditorListener.class, l);

	}

	@Override
	public void removeCellEditorListener(CellEditorListener l) {

		listenerList.remove(CellEditorListener.class, l);

	}

	@Override
	public Component getTableCellEditorComponent(final JTable table, Object value, boolean isSelected,
			int rowIndex, int colIndex) {

		String queueNumber = text.getText();

		// If the field still holds a valid, changed number for a bound production when a new edit
		// starts, that number is committed first. The method then returns null instead of the
		// editor, and clearing production lets the next call bind normally.
		if (text.isDataValid() && !queueNumber.trim().equals("") && production != null
				&& !production.getQueueNumber().equals(queueNumber)) {
			production.setQueueNumber(queueNumber);
			table.editingStopped(new ChangeEvent(table));

			PlannedProductions productions = new PlannedProductions();
			productions.addPlannedProduction(production);

			ArrayList<Integer> rescheduleModes = new ArrayList<Integer>();
			rescheduleModes.add(1);
			Request request = SchedulerRequestFactory.getRescheduleProductionRequest(SelectorFactory.SCHEDULER,
					production.getResource(), production.getResource(), productions, rescheduleModes);

			RequestListener listener = SelectorFactory.getRequestListener(SelectorFactory.SCHEDULER);
			listener.sendRequest(1);
			RequestResponseDispatcher.dispatchRequest(request);
			production = null;
			return null;
		}

		// The production comes from the table's own getRow, while the colour and text below use
		// the model lookup.
		production = ((ScheduledItemsTable) table).getRow(rowIndex);
		this.table = (ScheduledItemsTable) table;
		if (this.table.hasFocus() == false) {
			this.table.requestFocus();
		}
		this.editedRow = rowIndex;

		// The panel is styled as a selected cell for this row.
		CmsTableCellRenderer.setCellStyle(rowIndex, true, this);

		// modelIndex converts the view row, which may be sorted or filtered, to the underlying
		// model row.
		PlannedProduction item = ((ProductionsTableModel) ((SortFilterTableModel) table.getModel()).getTableModel())
				.getRow(((SortFilterTableModel) table.getModel()).modelIndex(rowIndex));
		// In WO_NUMBER_DEPENDENT mode the colour comes from the work-order number. Otherwise it is
		// red when a critical start time exists and is earlier than the sequence start date, and
		// green in every other case, including when there is no critical start time.
		woColor.setBackground(colorCodingMode == ColorCodingPreferencePanel.WO_NUMBER_DEPENDENT ? ColorSelector.getWOColor(item.getWoNumber())
				: item.getCriticalStartTime() != null && item.getCriticalStartTime().lessThan(item.getSequenceStartDate()) ? CmsUIDefaults.getColorRed()
						: CmsUIDefaults.getColorGreen());
		text.setText(item.getQueueNumber());
		return this;
	}

	CmsTextField getTextField() {
		return text;
	}

	public void clearProduction() {
		this.production = null;
	}

	@Override
	public void dragEnter(DragSourceDragEvent dsde) {

	}

	@Override
	public void dragOver(DragSourceDragEvent dsde) {

	}

	@Override
	public void dropActionChanged(DragSourceDragEvent dsde) {

	}

	@Override
	public void dragDropEnd(DragSourceDropEvent dsde) {

		dragInProgress = false;

	}

	@Override
	public void dragExit(DragSourceEvent dse) {
	}

	@Override
	public void dragGestureRecognized(DragGestureEvent dge) {

		// Clearing production before stopping the edit keeps getTableCellEditorComponent from
		// committing the field's text.
		if (table.isEditing()) {
			this.production = null;
			table.editingStopped(new ChangeEvent(dge.getSource()));
		}

		PlannedProductions productions = null;

		// Each selected view row is mapped to its model row before its production is collected.
		int[] index = table.getSelectedRows();
		SortFilterTableModel sortFilterModel = (SortFilterTableModel) table.getModel();
		ProductionsTableModel model = (ProductionsTableModel) sortFilterModel.getTableModel();

		productions = new PlannedProductions();
		for (int i = 0; i < index.length; i++) {
			productions.addPlannedProduction(model.getRow(sortFilterModel.modelIndex(index[i])));
		}

		// A single selection drags the PlannedProduction itself and several drag the whole
		// collection. With no selection no drag starts and the flag is left unchanged.
		if (productions.getPlannedProductionCount() == 1) {
			dragSource.startDrag(dge, null, null, new Point(2, 2), productions.getPlannedProduction(0), this);
			dragInProgress = true;
		} else if (productions.getPlannedProductionCount() > 1) {
			dragSource.startDrag(dge, null, null, new Point(2, 2), productions, this);
			dragInProgress = true;
		}

	}

}
