/*
 * Shows planned productions in a single-selection Swing table whose rows can be dragged out,
 * either as one planned production or as a bundle of several. While a drag hovers near an edge,
 * the table scrolls itself, and only the first model column can be edited. Row lookups go through
 * the sort/filter wrapper to the underlying ProductionsTableModel, so view rows are mapped to
 * model rows before reading. Mouse and key listeners push a pending edit to the column's
 * ScheduledNonScheduledTableEditor when the user leaves the edited cell. Drag support is installed
 * only when the table is not inquiry-only, and dragInProgress is true from drag start until drag
 * end.
 */
package com.cms.production.ui;

import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.table.SortFilterTableModel;
import com.cms.production.core.PlannedProduction;
import com.cms.production.core.PlannedProductions;
import com.cms.production.models.ProductionsTableModel;

import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.Autoscroll;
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

import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;

public class ScheduledItemsTable extends CmsTable implements Autoscroll,
DragSourceListener, DragGestureListener {
    /**
     * Pixels the target point is moved past the cursor on each autoscroll step.
     */
    private int scroll_amount = 35;
    /**
     * Distance in pixels from a visible edge within which the cursor triggers autoscroll.
     */
    private static int AUTOSCROLL_MARGIN = 30;

    /**
     * Padding added to every side of the autoscroll insets.
     */
    private int inset;
    private DragSource dragSource;
    private boolean dragInProgress = false;
    /**
     * When true, no drag gesture recognizer is created and dragSource stays null.
     */
    private boolean isInquiryOnly = false;

    public ScheduledItemsTable(SortFilterTableModel model, int inset) {
        this(model, inset, false);
    }
   
    public ScheduledItemsTable(SortFilterTableModel model, int inset, boolean isInquiryOnly) {
        super(model);
        this.inset = inset;
        this.isInquiryOnly = isInquiryOnly;
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // initDnD reads isInquiryOnly, so the flag must be assigned before this call.
        initDnD();
        initListeners();
    }

    private void initListeners() {
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent event) {
                int column = columnAtPoint(event.getPoint());
                // Pushes the edit only while a cell is being edited and the press lands in another
                // column or the editing row is no longer the selected row; pressing inside the
                // same editing cell does nothing.
                if (getEditingRow() != -1
                        && (getEditingColumn() != column || getEditingRow() != getSelectedRow())) {
                    updateQueue();
                }
            }
        });
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent event) {
                int keyCode = event.getKeyCode();
                // Tab, Up, Down and Enter can move away from the edited cell, so the edit is
                // pushed, but only while a cell is being edited.
                if ((keyCode == KeyEvent.VK_TAB || keyCode == KeyEvent.VK_UP
                                || keyCode == KeyEvent.VK_DOWN || keyCode == KeyEvent.VK_ENTER)
                        && isEditing()) {
                    updateQueue();
                }
            }
        });
    }

    /**
     * Scans columns in model order and calls updateQueue on the first editor that is a
     * ScheduledNonScheduledTableEditor; other editors and columns without one are skipped, and the
     * scan stops after the first match.
     */
    private void updateQueue() {
        TableColumnModel columnModel = getColumnModel();
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            TableCellEditor editor = columnModel.getColumn(i).getCellEditor();
            if (editor != null
                    && editor instanceof ScheduledNonScheduledTableEditor) {
                ((ScheduledNonScheduledTableEditor) editor).updateQueue();
                break;
            }
        }
    }

    private void initDnD() {
        if(! isInquiryOnly){
            dragSource = DragSource.getDefaultDragSource();
            // This table is both the drag component and its gesture listener, and only move
            // actions are recognized.
            dragSource.createDefaultDragGestureRecognizer(this,
                    DnDConstants.ACTION_MOVE, this);
        }else{
            dragSource = null;
        }   
    }

    /*
     * Determine if a cell is editable.
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {

        // Converts the view column to its model index, so model column 0 stays the only editable
        // one even if columns are reordered; the row is ignored.
        int modelIndex = getColumnModel().getColumn(columnIndex)
        .getModelIndex();
        switch (modelIndex) {
        case 0:
            return true;
        }
        return false;
    }

    /* **************************************************************************
     * Implementation of the Autoscroll method. *
     * **************************************************************************
     */

    public void autoscroll(Point cursorLocation) {
        // If the cursor is within AUTOSCROLL_MARGIN of an edge, the target point is pushed
        // scroll_amount past the cursor toward that edge. For example, with visible y=100 and
        // height=400, a cursor at y=480 exceeds 470, so the target y is 515.
        Rectangle visibleRect = getVisibleRect();
        Point newp = null;
        // scroll vertically
        if (cursorLocation.y > (visibleRect.height + visibleRect.y)
                - AUTOSCROLL_MARGIN) {
            newp = new Point(cursorLocation.x, cursorLocation.y
                    + scroll_amount);
        } else if (cursorLocation.y < visibleRect.y + AUTOSCROLL_MARGIN) {
            newp = new Point(cursorLocation.x, cursorLocation.y
                    - scroll_amount);
        }
        // scroll horizontally
        if (cursorLocation.x > (visibleRect.width + visibleRect.x)
                - AUTOSCROLL_MARGIN) {
            // Keeps any vertical shift already computed, so a cursor near a corner scrolls along
            // both axes.
            newp = new Point(cursorLocation.x + scroll_amount,
                    newp == null ? cursorLocation.y : newp.y);
        } else if (cursorLocation.x < visibleRect.x + AUTOSCROLL_MARGIN) {
            newp = new Point(cursorLocation.x - scroll_amount,
                    newp == null ? cursorLocation.y : newp.y);
        }
        if (newp != null) {
            // A rectangle built from a point has zero size, so this scrolls just far enough to
            // bring that point into view.
            scrollRectToVisible(new Rectangle(newp));
        }
    }

    public Insets getAutoscrollInsets() {
        // Each inset is the distance from a table edge to the visible area plus inset. For a table
        // of height 1000, visible y=200, height=300 and inset 10, this gives a top of 210 and a
        // bottom of 510.
        Rectangle visibleRect = getVisibleRect();
        return new Insets(visibleRect.y + inset, visibleRect.x + inset,
                getHeight() - (visibleRect.height + visibleRect.y) + inset,
                getWidth() - (visibleRect.width + visibleRect.x) + inset);
    }

    /***************************************************************************
     * Implementation of DragSourceListener methods
     **************************************************************************/
    public void dragEnter(DragSourceDragEvent dsde) {
    }

    public void dragOver(DragSourceDragEvent dsde) {
    }

    public void dropActionChanged(DragSourceDragEvent dsde) {
    }

    public void dragDropEnd(DragSourceDropEvent dsde) {
        // Cleared when every drag ends, whether or not the drop succeeded.
        dragInProgress = false;
    }

    public void dragExit(DragSourceEvent dse) {
    }

    /***************************************************************************
     * Implementation of the DragGestureListener method
     **************************************************************************/
    public void dragGestureRecognized(DragGestureEvent ge) {

        // Stops the active edit first, so the rows read below hold the edited value.
        if (isEditing()) {
            editingStopped(new ChangeEvent(ge.getSource()));
        }

        Object transferable = null;

        int[] selectedRows = getSelectedRows();

        ProductionsTableModel manufacturingTableModel;
        // The model must be a SortFilterTableModel wrapping a ProductionsTableModel, or these
        // casts throw ClassCastException.
        SortFilterTableModel sortModel = (SortFilterTableModel) getModel();
        manufacturingTableModel = (ProductionsTableModel) sortModel
                .getTableModel();
        PlannedProductions productions = new PlannedProductions();

        for (int i = 0; i < selectedRows.length; i++) {
            productions.addPlannedProduction(manufacturingTableModel
                    .getRow(sortModel.modelIndex(selectedRows[i])));
        }

        // One selected row is dragged as the PlannedProduction itself, and several as the
        // PlannedProductions collection, both cast to Transferable. With nothing selected, no drag
        // starts and dragInProgress stays false.
        if (productions.getPlannedProductionCount() == 1) {
            transferable = productions.getPlannedProduction(0);
            dragSource.startDrag(ge, null, null, new Point(2, 2), (Transferable) (transferable),
                    this);
            dragInProgress = true;
        } else if (productions.getPlannedProductionCount() > 1) {
            transferable = productions;
            dragSource.startDrag(ge, null, null, new Point(2, 2), (Transferable) (transferable),
                    this);
            dragInProgress = true;
        }
    }

    /**
     * Takes a view row index and maps it through the sort/filter model before reading the
     * production.
     */
    public PlannedProduction getRow(int selectedRow) {
        ProductionsTableModel manufacturingTableModel;
        SortFilterTableModel sortModel = (SortFilterTableModel) getModel();

        manufacturingTableModel = (ProductionsTableModel) sortModel
                .getTableModel();
        return manufacturingTableModel.getRow(sortModel.modelIndex(selectedRow));
    }

    /**
     * Keeps the selected row selected when the table is reloaded.
     */
    public void tableChanged(TableModelEvent arg0) {
        // The selection is saved as a view index before super.tableChanged can reset it. If rows
        // were reordered, the restored index may point at a different production.
        int selectedRow = -1;
        if (selectionModel != null) {
            selectedRow = getSelectedRow();
        }
        super.tableChanged(arg0);
        // Restores the selection only if that index still exists after the update; for example, a
        // saved row 5 is dropped when only 4 rows remain.
        if (selectedRow != -1 && selectedRow < getRowCount()) {
            setRowSelectionInterval(selectedRow, selectedRow);
        }
    }

    public boolean isDragInProgress() {
        return dragInProgress;
    }

    @Override
	protected void restoreDefaultViewAction() {
        // Applies fixed default widths by view position 0 through 15, so the column model must
        // hold at least 16 columns.
        super.restoreDefaultViewAction();

        // Default width of each column
        setTableColumnWidth(columnModel.getColumn(0),  8);
        setTableColumnWidth(columnModel.getColumn(1), 20);
        setTableColumnWidth(columnModel.getColumn(2), 30);
        setTableColumnWidth(columnModel.getColumn(3),  3);
        setTableColumnWidth(columnModel.getColumn(4), 10);
        setTableColumnWidth(columnModel.getColumn(5), 10);
        setTableColumnWidth(columnModel.getColumn(6),  5);
        setTableColumnWidth(columnModel.getColumn(7), 11);
        setTableColumnWidth(columnModel.getColumn(8), 11);
        setTableColumnWidth(columnModel.getColumn(9), 22);
        setTableColumnWidth(columnModel.getColumn(10), 22);
        setTableColumnWidth(columnModel.getColumn(11), 22);
        setTableColumnWidth(columnModel.getColumn(12), 20);
        setTableColumnWidth(columnModel.getColumn(13), 20);
        setTableColumnWidth(columnModel.getColumn(14), 30);
        setTableColumnWidth(columnModel.getColumn(15), 20);
    }   
}
