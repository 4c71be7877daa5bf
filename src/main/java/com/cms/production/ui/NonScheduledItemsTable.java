package com.cms.production.ui;

import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.table.SortFilterTableModel;
import com.cms.production.core.PlannedProductions;
import com.cms.production.models.ProductionsTableModel;

import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.Autoscroll;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

/**
 * NonScheduledItemsTable.
 * This is a subclass of CmsTable whose selected rows can be dragged as planned productions,
 * with autoscroll support.
 */
public class NonScheduledItemsTable extends CmsTable implements Autoscroll, DragSourceListener, DragGestureListener {
    
    /** number of pixels to move when autoscrolling */
    private int scroll_amount= 35;
    
    /** distance from the visible edge within which autoscrolling moves towards that edge */
    private static int AUTOSCROLL_MARGIN = 30;
    
    /** inset used for the autoscroll insets */
    private int inset;
    
    /** the drag source used */
    private DragSource dragSource;
    
    /** true while a drag started by this table is in progress */
    private boolean dragInProgress = false;
    
    /** true disables drag and drop */
    private boolean isInquiryOnly = false;

    /**
     * Constructor, extend CmsTable.  non inquiry only.
     * 
     * @param tableModel
     * @param newInset
     */
    public NonScheduledItemsTable(SortFilterTableModel tableModel, int newInset) {
        // Drag and drop enabled.
        this(tableModel, newInset, false);
    }
    
    /**
     * Constructor, extend CmsTable
     * 
     * @param tableModel the table model to use
     * @param newInset for determing border
     * @param newIsInquiryOnly actually do an inquiry only mode (no drag and drop)
     */
    public NonScheduledItemsTable(SortFilterTableModel tableModel, int newInset, boolean newIsInquiryOnly) {
        super(tableModel);
        inset = newInset;
        isInquiryOnly = newIsInquiryOnly;
        // With single selection, getSelectedRows returns at most one row. A drag therefore carries
        // a single planned production unless the selection mode is changed.
        setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        initDnD();  
    }

    
    /** initialize drag and drop actions */
    private void initDnD() {
        // The gesture recognizer is registered only here, once. A later setInquiryOnly neither
        // adds nor removes it. In inquiry mode dragSource stays null and this table is not
        // registered as a gesture listener.
        if(!isInquiryOnly) {
            dragSource = DragSource.getDefaultDragSource();
            // Move is the only drag action offered.
            dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_MOVE, this);
        }
        else
        dragSource = null;
    }
    
    /** @see javax.swing.JTable#isCellEditable(int, int) */
    public boolean isCellEditable(int row, int column) {
        return false;
    }
    
    /** @see java.awt.dnd.Autoscroll#autoscroll(java.awt.Point) */
    public void autoscroll(Point p) {
        Rectangle r = getVisibleRect();
        Point scrollP = null;
        // Example: visible y 100, height 200. A point with y over 270 scrolls down to p.y + 35,
        // and one under 130 scrolls up. Vertical and horizontal are checked separately, so a
        // corner scrolls both ways.
        if (p.y > r.height + r.y - AUTOSCROLL_MARGIN) {  // bottom?
            scrollP = new Point(p.x, p.y + scroll_amount);
        } else if (p.y < r.y + AUTOSCROLL_MARGIN) {         //top?
            scrollP = new Point(p.x, p.y - scroll_amount);
        }

        // Keeps any vertical target already chosen above.
        if (p.x > r.width + r.x - AUTOSCROLL_MARGIN) {      // right?
            scrollP = new Point(p.x + scroll_amount, scrollP == null ? p.y : scrollP.y);
        } else if (p.x < r.x + AUTOSCROLL_MARGIN) {         // left ?
            scrollP = new Point(p.x - scroll_amount, scrollP == null ? p.y : scrollP.y);
        }
        if (scrollP != null)
            scrollRectToVisible(new Rectangle(scrollP));
    }
    
    /** @see java.awt.dnd.Autoscroll#getAutoscrollInsets() */
    public Insets getAutoscrollInsets() {
        Rectangle r = getVisibleRect();
        // Each inset is the distance from the table edge to the visible edge, plus inset. Example:
        // height 1000, visible y 100, visible height 200, inset 5 give top 105 and bottom 705.
        // autoscroll picks the direction with AUTOSCROLL_MARGIN, not with inset.
        return new Insets(r.y + inset, r.x + inset, getHeight() - r.height - r.y + inset, getWidth() - r.width - r.x + inset);
    }
    
    /** listeners for drag and drop */
    public void dragEnter(DragSourceDragEvent dragSourceDragEvent) {}
    public void dragOver(DragSourceDragEvent dragSourceDragEvent) {}
    public void dropActionChanged(DragSourceDragEvent dragSourceDragEvent) {}
    /**
     * Reset whether the drop succeeded or not.
     */
    public void dragDropEnd(DragSourceDropEvent dragSourceDropEvent) {dragInProgress = false;}
    public void dragExit(DragSourceEvent dragSourceEvent) {}    
    
    /**
     * @see java.awt.dnd.DragGestureListener#dragGestureRecognized(java.awt.dnd.DragGestureEvent)
     */
    public void dragGestureRecognized(DragGestureEvent dragGestureEvent) {
    
        int[] selectedRows = getSelectedRows();
        
        // The model must be a SortFilterTableModel wrapping a ProductionsTableModel, or these
        // casts throw ClassCastException.
        SortFilterTableModel sortFilterTableModel = (SortFilterTableModel)getModel();
        ProductionsTableModel productionsTableModel = (ProductionsTableModel)sortFilterTableModel.getTableModel();
        
        PlannedProductions plannedProductions = new PlannedProductions();
        
        for (int index = 0; index < selectedRows.length; index++) {
            // Selected rows are view indices; modelIndex maps them through sorting and filtering
            // before the row is read.
            plannedProductions.addPlannedProduction(
                productionsTableModel.getRow(sortFilterTableModel.modelIndex(selectedRows[index])));
        }
        
        // One row drags that planned production and several rows drag the whole collection. With
        // no selection no drag starts and the flag stays false.
        if (plannedProductions.getPlannedProductionCount() == 1) {                
            dragSource.startDrag(dragGestureEvent, (java.awt.Cursor)null, null,
                new Point(2, 2), plannedProductions.getPlannedProduction(0), this);         
            dragInProgress = true;
        } else if (plannedProductions.getPlannedProductionCount() > 1) {
            dragSource.startDrag(dragGestureEvent, (java.awt.Cursor)null, null,
                new Point(2, 2), plannedProductions, this);
            dragInProgress = true;
        }
    }
    
    /**
     * If our drag flag is in progress, then it is true.
     * @return boolean true if in progress
     */
    public boolean isDragInProgress() {
        return dragInProgress;
    }
    
    /**
     * Changes inquiry only mode; drag and drop is only set up when the table is constructed.
     * @param newIsInquiryOnly true if in inquiry only mode
     */
    public void setInquiryOnly(boolean newIsInquiryOnly) {
        isInquiryOnly = newIsInquiryOnly;
    }
    
    /**
     * Restores the default column widths.
     */
    protected void restoreDefaultViewAction() {
        // Widths are set after the superclass restore so they replace its widths. The table needs
        // at least 16 columns, or getColumn throws.
        super.restoreDefaultViewAction();
        setTableColumnWidth(getColumnModel().getColumn(0), 8);      
        setTableColumnWidth(getColumnModel().getColumn(1), 20);
        setTableColumnWidth(getColumnModel().getColumn(2), 30);
        setTableColumnWidth(getColumnModel().getColumn(3), 3);
        setTableColumnWidth(getColumnModel().getColumn(4), 10);
        setTableColumnWidth(getColumnModel().getColumn(5), 10);
        setTableColumnWidth(getColumnModel().getColumn(6), 5);
        setTableColumnWidth(getColumnModel().getColumn(7), 11);
        setTableColumnWidth(getColumnModel().getColumn(8), 11);
        setTableColumnWidth(getColumnModel().getColumn(9), 22);
        setTableColumnWidth(getColumnModel().getColumn(10), 22);
        setTableColumnWidth(getColumnModel().getColumn(11), 22);
        setTableColumnWidth(getColumnModel().getColumn(12), 20);
        setTableColumnWidth(getColumnModel().getColumn(13), 20);
        setTableColumnWidth(getColumnModel().getColumn(14), 30);
        setTableColumnWidth(getColumnModel().getColumn(15), 20);
    }
   
    
}
