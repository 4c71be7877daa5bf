/*
 * Shows planned production jobs as a Swing table with one row per resource and one column per
 * displayed day, and accepts drag-and-drop onto that table. A dropped resource list asks for the
 * schedule of the enlarged resource set. A job dragged inside the board is rescheduled by start
 * time, by end time or against an anchor job. A production dragged from the working area becomes a
 * new repetitive run. Each drop path reads the cell under the pointer, turns the in-cell offset
 * into a rounded date through the WhiteBoardEditor, builds a Request with SchedulerRequestFactory
 * and hands it to RequestResponseDispatcher; the shared table model is read from WhiteBoardPanel
 * properties keyed by the plugin name. A pegging mode gathers one work order's active sequences,
 * turns their on-screen bounds into colored arrow lines and paints them over the table.
 */
package com.cms.production.ui;

import com.cms.common.dates.ComplexDate;
import com.cms.common.dates.TimeRange;
import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.scheduler_refactored.RequestListener;
import com.cms.common.scheduler_refactored.models.SelectorListener;
import com.cms.common.scheduler_refactored.ui.MultiLineToolTip;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.production.ProductionRB;
import com.cms.production.SchedulerRequestFactory;
import com.cms.production.core.PlannedProduction;
import com.cms.production.core.PlannedProductions;
import com.cms.production.core.WhiteBoardEntry;
import com.cms.production.core.WhiteBoardResource;
import com.cms.production.core.WorkOrder;
import com.cms.production.core.WorkingAreaProductionTransferable;
import com.cms.production.editors.PeggingLine;
import com.cms.production.editors.WhiteBoardEditor;
import com.cms.production.editors.WhiteBoardRenderer;
import com.cms.production.models.PlannedProductionCellData;
import com.cms.production.models.ResourceScheduleListener;
import com.cms.production.models.WhiteBoardCellData;
import com.cms.production.models.WhiteBoardEntryCellData;
import com.cms.production.models.WhiteBoardTableModel;
import com.cms.production.models.WorkingAreaDragDropEndListener;
import com.cms.production.util.RepetitiveDnDResolutionPreferencePanel;
import com.cms.production.util.RequeueOptionsListener;
import com.cms.production.util.RescheduleOptionsPanel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.Autoscroll;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The interfaces are served by the autoscroll methods, the DropTargetListener callbacks,
 * addResources/removeResources/showParts and workingAreaDragDropEnd below.
 */
public class WhiteBoardTable extends CmsTable implements Autoscroll,
		DropTargetListener, SelectorListener,
		WorkingAreaDragDropEndListener
{
	static Logger logger = LogManager.getLogger(WhiteBoardTable.class);

	/**
	 * When false, isCellEditable refuses every cell; setEditable is the only writer.
	 */
	private boolean editableTable = true;
	/**
	 * Pixels that autoscroll moves past the pointer once it is within AUTOSCROLL_MARGIN of a
	 * visible edge; the margin also pads every side in getAutoscrollInsets.
	 */
	private static final int SCROLL_AMOUNT = 100;
	private static final int AUTOSCROLL_MARGIN = 50;
    /**
     * Written only by setRescheduleMode, which accepts 1 to 4; drop and woPromptOnDrop compare it
     * with the RescheduleOptionsPanel constants to choose a rescheduling routine.
     */
    private int rescheduleMode;
    /**
     * True while pegging is on; the pegging dialogs in buildActiveSequenceToProductionMap,
     * fillSequenceToBoundsMap and postDialogForEndPoints turn it off when a work order cannot be
     * pegged.
     */
    private boolean showPegging = false;
    /**
     * False while a schedule request for the work order's missing resources is outstanding;
     * tableChanged sets it true and builds the pegging info when the refreshed model arrives, and
     * paint draws lines only while it is true.
     */
    private boolean hasResourcesForWorkOrder = false;
    /**
     * Cell remembered by tableChanged through setEditedCell; repaint reopens the editor there. -1
     * in either field means no cell is remembered.
     */
    private int editedRow = -1;
    private int editedColumn = -1;
    /**
     * Plugin key: appended to WhiteBoardPanel property names such as WhiteBoardModel_ and compared
     * with SelectorFactory constants to choose behavior, so it must not be null.
     */
    private String plugin;  
   
    private ResourceBundle uiText;
   
    /**
     * Created only for the SCHEDULER plugin; getRequeueOptionsListener returns null for every
     * other plugin.
     */
    private RequeueOptionsListener requeueOptionsListener;
    
    /**
     * Step between consecutive queue numbers when the reschedule routines renumber a resource's
     * jobs. Example: smallest queue 10 and increment 5 give three scheduled jobs the numbers 10,
     * 15 and 20.
     */
    private int woRequeueIncrement = 1;
	
    /**
     * Set false by updatePeggingOnZoom; the next paint rebuilds the pegging geometry for the new
     * cell sizes and sets it back to true.
     */
    private boolean zoomTableRepaintDone = true;
	/**
	 * When the pointer enters the table, the cell under it is put into editing at once, so the
	 * WhiteBoardEditor receives the later mouse events instead of the renderer; the superclass
	 * call comes first so registered mouse listeners still see the event.
	 */
	protected void processMouseEvent(MouseEvent e)
	{
		super.processMouseEvent(e);
		if (e.getID() == MouseEvent.MOUSE_ENTERED)
		{
			int selectRow = rowAtPoint(e.getPoint());
			int selectColumn = columnAtPoint(e.getPoint());
			editCellAt(selectRow, selectColumn);
		}
	}
	/**
	 * Registers the table as its own drop target, so the DropTargetListener methods below receive
	 * every drag over it. For the SCHEDULER plugin the requeue listener writes each new increment
	 * straight into woRequeueIncrement.
	 */
	public WhiteBoardTable(String plugin)
	{		
		this.plugin = plugin;
		
		uiText = ProductionRB.getBundle();
		
		new DropTarget(this, this);
		if (plugin.equals(SelectorFactory.SCHEDULER)) {
			requeueOptionsListener = new RequeueOptionsListener() {
				public void incrementChanged(int increment) {
					woRequeueIncrement = increment;
				}
			};
		}
		
	}
	/**
	 * Named differently from JTable.editingCanceled, so it is a separate entry point that only
	 * forwards to it; tableChanged calls it.
	 */
	public void editingCancelled(ChangeEvent event)
	{
		super.editingCanceled(event);
	}
	
	/**
	 * Column whose header currently shows the drag time, or -1; setDragTime and clearDragTime keep
	 * it in step with the header text so at most one header carries a time.
	 */
	private int lastDragColumn = -1;
	/**
	 * Sequence number to Boolean active flag, replaced by a copy from the selected work order in
	 * bringWoToWhiteBoard; its keys are sorted before use.
	 */
	private Hashtable sequenceToStatus = new Hashtable();
	/**
	 * Active sequence number to a copy of its production; a sequence with no production on the
	 * board keeps an empty-string placeholder, which fillSequenceToBoundsMap treats as a gap.
	 */
	private Hashtable activeSequenceToProduction = new Hashtable();
    /**
     * One horizontal Line2D.Double per sequence with a production, in ascending sequence order,
     * running through the vertical middle of that sequence's on-screen bounds.
     */
    private ArrayList sequenceToEndPoints = new ArrayList();
    /**
     * Arrow lines joining consecutive sequence lines; rebuilt by preparePeggingLines, painted by
     * paintPegging and clipped per cell by getIntersectingLines.
     */
    private ArrayList<PeggingLine> peggingLines = new ArrayList<PeggingLine>();
    private WorkOrder selectedWorkOrder;
    private String peggingViewText = null;
 
    public WorkOrder getSelectedWorkOrder() {
		return selectedWorkOrder;
	}
	/**
	 * to unset renderer & editor in pegging mode
	 */
	public void prepareForClear(){
		
		// Acts only in pegging mode: clears the selected production held by the default renderer
		// and the default editor, skipping either one that is not installed.
		if (!showPegging)
			return;
		
		WhiteBoardRenderer renderer = (WhiteBoardRenderer) getDefaultRenderer(WhiteBoardCellData.class);
		WhiteBoardEditor editor = (WhiteBoardEditor) getDefaultEditor(WhiteBoardCellData.class);
		
		if (renderer != null)
			renderer.setSelectedProduction(null);

		if (editor != null)
			editor.setSelectedProduction(null);	
        
	}

    /**
	 * @param showPegging of the work order - NOT the local PEggingline list
	 * @param order - workOrder of interest 
	 */
	public void showPegging(boolean showPegging, WorkOrder order)
	{
		// Entering loads the work order's missing resources and builds the lines. Leaving passes
		// null, which empties the status map; with nothing to load, the pegging info is rebuilt
		// from that empty map, which leaves no lines to paint.
		this.showPegging = showPegging;
		
		if (this.showPegging) {
			bringWoToWhiteBoard(order);
		}
		else {	// leaving pegging
			bringWoToWhiteBoard(null);
		} 	
	}

	public boolean getPegging()
	{
		return showPegging;
	}
	/**
	 * Runs the pegging stages in order: validate statuses and seed the active-sequence map, attach
	 * productions, compute line bounds and arrow colors, then build the arrows. Everything after
	 * the first stage is skipped when it rejects the work order.
	 */
	private void buildPeggingInfo()
	{
		if (buildActiveSequenceToProductionMap())
		{
			fillActiveSequenceToProductionMap();
			ArrayList colors = fillSequenceToBoundsMap();
			preparePeggingLines(colors);
		}		
	}
	public boolean getShowPegging()
	{
		return showPegging;
	}
    
    /**
     * Cell sizes change on zoom, so stored pegging coordinates become stale; clearing
     * zoomTableRepaintDone makes the next paint rebuild them before drawing.
     */
    public void updatePeggingOnZoom()
    {
    	if (showPegging) {
   	// recalculate after zoom in or out
    		zoomTableRepaintDone = false;
    		this.repaint();
    	}
    }
  // for pegging
	public ArrayList getIntersectingLines(int row, int column)
	{
		// Returns, for one cell, the part of every pegging segment that crosses it, shifted into
		// cell-relative coordinates so a cell painter can draw inside its own bounds. Up to two
		// points are taken from the cell's sides in the order top, bottom, left, right; if fewer
		// than two are found, an endpoint inside the cell completes the pair. Example: segment
		// (10,50)-(200,50) over a cell at (100,0) sized 80x100 crosses left at (100,50) and right
		// at (180,50), giving (0,50)-(80,50).
		ArrayList intersectingLines = new ArrayList();

		for (int i = 0; i < peggingLines.size(); i++) {
			Rectangle cellRect = this.getCellRect(row, column, true);
			Point corner = cellRect.getLocation();
			PeggingLine aPeggingLine = peggingLines.get(i);

			// Each pegging line is processed as the list of straight segments returned by split().
			ArrayList segments = aPeggingLine.split();

			for(int j=0; j <segments.size(); j++)
			{
				Line2D.Double line = (Line2D.Double)segments.get(j);
				
				// sides of the cell
				final Line2D.Double topOfCell = new Line2D.Double(corner.x, corner.y, corner.x + cellRect.width, corner.y);
				final Line2D.Double bottomOfCell = new Line2D.Double(corner.x, corner.y + cellRect.height, corner.x+ cellRect.width,  corner.y + cellRect.height);
				final Line2D.Double leftOfCell = new Line2D.Double(corner.x, corner.y, corner.x, corner.y + cellRect.height );
				final Line2D.Double rightOfCell = new Line2D.Double(corner.x + cellRect.width, corner.y, corner.x + cellRect.width, corner.y + cellRect.height);							

				// The four crossing tests run only for segments whose line touches the cell
				// rectangle.
				if (line.intersects(cellRect))
				{
					Point2D topPoint = LineGeometry.getIntersection(topOfCell, line);
					Point2D bottomPoint = LineGeometry.getIntersection(bottomOfCell, line);
					Point2D leftPoint = LineGeometry.getIntersection(leftOfCell, line);
					Point2D rightPoint = LineGeometry.getIntersection(rightOfCell, line);
					Point2D point1 = null;
					Point2D point2 = null;

					// Crossings fill point1 first and then point2; a third crossing, as when the
					// segment passes exactly through a corner, is ignored.
					if (topPoint != null)
						point1 = topPoint;

					if (bottomPoint != null)
					{
						if (point1 == null)
							point1 = bottomPoint;
						else
							if (point2 == null)
								point2 = bottomPoint;
					}
					if (leftPoint != null)
					{
						if (point1 == null)
							point1 = leftPoint;
						else if (point2 == null)
							point2 = leftPoint;
					}
					if (rightPoint != null)
					{
						if (point1 == null)
							point1 = rightPoint;
						else if (point2 == null)
							point2 = rightPoint;
					}
					// check for points in the cell.
					if((point1 == null )&& cellRect.contains(line.getP1()))
					{
						point1 = line.getP1();
						point2 = line.getP2();
					}
					else if(point2 == null)
					{
						// One crossing only: the pair is completed by whichever endpoint lies
						// inside the cell and differs from that crossing.
						if(cellRect.contains(line.getP1()) && !point1.equals(line.getP1()))
							point2 = line.getP1();
						else if(cellRect.contains(line.getP2()) && !point1.equals(line.getP2()))
							point2 = line.getP2();
					}

					// A segment for which only one point was found is left out of the result.
					if (point1 != null && point2 != null)
					{	
						Point2D.Double startPoint = new Point2D.Double(point1.getX() - corner.getX(), point1.getY() - corner.getY());
						Point2D.Double endPoint = new Point2D.Double(point2.getX() - corner.getX(), point2.getY() - corner.getY());
						PeggingLine newPeggingLine = new PeggingLine(startPoint.getX(), startPoint.getY(),endPoint.getX(), endPoint.getY(),  aPeggingLine.getColor());
						intersectingLines.add(newPeggingLine);
					}
				}
			}
		}

		return intersectingLines;
	}	
	/**
	 * Editing is all or nothing for the whole table; the row and column are not consulted.
	 */
	public boolean isCellEditable(int row, int column)
	{
		if (editableTable)
			return true;
		return false;
	}
	public void setEditable(boolean editable)
	{
		editableTable = editable;
	}
	/**
	 * Uses column 0 as representative, since tableChanged gives every column the renderer's cell
	 * width on a header change; the table needs at least one column.
	 */
	public int getColumnWidth()
	{
		return getColumnModel().getColumn(0).getPreferredWidth();
	}
	
	/**
	 * Values outside 1 to 4 are logged and ignored, leaving the previous mode. An accepted mode is
	 * passed to the default editor and renderer before the field is set, then the table is laid
	 * out and repainted so cells reflect it.
	 */
	public void setRescheduleMode(int mode)
	{
		if(mode < 1 || mode > 4 ){
			logger.error("Unkown reschedule mode in WhiteBoard: " + mode);
		} else {
			
			  WhiteBoardEditor cellEditor = (WhiteBoardEditor)this.getDefaultEditor(WhiteBoardCellData.class);
	          WhiteBoardRenderer cellRenderer = (WhiteBoardRenderer)this.getDefaultRenderer(WhiteBoardCellData.class);
	          cellEditor.setRescheduleMode(mode);
	          cellRenderer.setRescheduleMode(mode);
			  rescheduleMode = mode;
			  this.revalidate();
			  this.repaint();
		}
	}
	
	/**
	* Get the reschedule-mode
	*
	* @return mode int the current reschedule mode
	*/	
	public int getRescheduleMode()
    {
        return rescheduleMode;
    }
	
	/**
	 * Tooltips are created as MultiLineToolTip instances instead of the standard JToolTip.
	 */
	public JToolTip createToolTip()
	{
		return new MultiLineToolTip();
	}
	/**
	 * Scrolls by SCROLL_AMOUNT past the pointer when it lies within AUTOSCROLL_MARGIN of a visible
	 * edge. A horizontal hit replaces a vertical one, so near a corner only the horizontal scroll
	 * happens. Example: visible y from 0, height 400, pointer y 370 is past 350, so the point
	 * (x,470) is scrolled into view.
	 */
	public void autoscroll(Point cursorLoc)
	{
		Rectangle visRect = getVisibleRect();
		Point newPoint = null;
		if(cursorLoc.y > visRect.height + visRect.y - AUTOSCROLL_MARGIN)
		{			
			newPoint= new Point(cursorLoc.x, cursorLoc.y + SCROLL_AMOUNT);
		}
		else if (cursorLoc.y < visRect.y + AUTOSCROLL_MARGIN)
		{
			newPoint= new Point(cursorLoc.x, cursorLoc.y - SCROLL_AMOUNT);
		}
		if (cursorLoc.x > visRect.width + visRect.x - AUTOSCROLL_MARGIN )
		{
			newPoint= new Point(cursorLoc.x + SCROLL_AMOUNT, cursorLoc.y);
		}
		else if (cursorLoc.x < visRect.x + AUTOSCROLL_MARGIN)
		{
			newPoint= new Point(cursorLoc.x - SCROLL_AMOUNT, cursorLoc.y);
		}			
		if (newPoint != null)
		{
			Rectangle newRect = new Rectangle(newPoint);
			scrollRectToVisible(newRect);
		}
	}
	/**
	 * Each inset reaches from the component's own edge to the matching visible edge and then
	 * AUTOSCROLL_MARGIN further in, so the autoscroll band follows the visible area rather than
	 * the full table.
	 */
	public Insets getAutoscrollInsets()
	{
		Rectangle visRect = getVisibleRect();
		Insets insets = new Insets(visRect.y + AUTOSCROLL_MARGIN, visRect.x+ AUTOSCROLL_MARGIN, getHeight() - (visRect.height + visRect.y) + AUTOSCROLL_MARGIN, getWidth() - (visRect.width +visRect.x) + AUTOSCROLL_MARGIN);
		return insets;
	}
	/**
	 * Decides on the first recognised flavor. Resource lists are accepted. A job dragged inside
	 * the board is accepted only while the editor reports its own drag, the target resource is a
	 * valid alternate and the pointer is below the cell's top band; it also updates the header
	 * time, cursor and overdue markers. A working-area production is accepted when it can run on
	 * the target resource outside that band. Offers with no recognised flavor are rejected.
	 */
	public void dragEnter(DropTargetDragEvent dtde)
	{
		Point p = dtde.getLocation();
		DataFlavor[] dfs = dtde.getCurrentDataFlavors();

		for (int i = 0; i < dfs.length; i++)
		{
			DataFlavor df = dfs[i];
			if (df.getRepresentationClass().equals(BasicResourceList.class))
			{
				dtde.acceptDrag(DnDConstants.ACTION_MOVE);
				return;
			}
			else if (df.getRepresentationClass().equals(PlannedProduction.class))
			{
				WhiteBoardEditor editor = (WhiteBoardEditor)this.getCellEditor();
				if (editor != null && editor.isDragInProgress())  // is it with a drag from within whiteboard?
				{
					// In reschedule-and-requeue mode rescheduleAndRequeueDrag has already accepted
					// or rejected the drag; null means the pointer is not on a job in the editing
					// row.
					if (isRescheduleAndRequeueMode()) {
						if (rescheduleAndRequeueDrag(dtde) == null) {	// invalid drop location (not on a job)
							return;
						}
					}
					setDragTime(p);
					int column = columnAtPoint(p);
					int row = rowAtPoint(p);

					WhiteBoardCellData data = (WhiteBoardCellData) getValueAt(
							row, column);
					WhiteBoardResource resource = data.getResource();
					Rectangle cellRect = this.getCellRect(row, column, true);
					// Pointer position relative to the cell's top-left corner, the form the
					// editor's getRounded and the band test below expect.
					Point corner = new Point(
							(int) (p.getX() - cellRect.getX()),
							(int) (p.getY() - cellRect.getY()));

					// Top 20-pixel band of the cell, the same offset getContainingRectangle places
					// above the first entry row; a pointer inside this band is refused.
					final Rectangle itemRect = new Rectangle(0, 0,
							cellRect.width, 20);

					if ((editor.isValidAlternateResource(resource))
							&& !itemRect.contains(corner))
						dtde.acceptDrag(DnDConstants.ACTION_MOVE);
					else
						dtde.rejectDrag();

					// The cursor chosen by the editor's drag source context is applied to this
					// table so it stays visible while over it.
					if (editor.getCurrentDragContext() != null)
						this.setCursor(editor.getCurrentDragContext()
								.getCursor());

					checkOverdue(p, corner, editor, data);
					return;
				}
				else
				{
					dtde.rejectDrag();
					return;
				}
			}
			else if(df.getRepresentationClass().equals(WorkingAreaProductionTransferable.class))
			{
				// For this flavor the transfer data is the PlannedProduction itself; a read error
				// is logged and leaves pp null.
				Transferable t = dtde.getTransferable();
				PlannedProduction pp = null;

				try
				{
					pp = (PlannedProduction) t.getTransferData(df);
				}
				catch(UnsupportedFlavorException ufe)
				{
					logger.error(ufe);
				}
				catch(IOException ioe)
				{
					logger.error(ioe);
				}

				if(pp != null)
				{
					int column = columnAtPoint(p);
					int row = rowAtPoint(p);

					WhiteBoardCellData data = (WhiteBoardCellData) getValueAt(
							row, column);
					WhiteBoardResource resource = data.getResource();
					Rectangle cellRect = this.getCellRect(row, column, true);
					Point corner = new Point(
							(int) (p.getX() - cellRect.getX()),
							(int) (p.getY() - cellRect.getY()));
					final Rectangle itemRect = new Rectangle(0, 0,
							cellRect.width, 20);

					if ((pp.isValidAlternativeResource(resource))
							&& !itemRect.contains(corner))
					{
						dtde.acceptDrag(DnDConstants.ACTION_MOVE);
						return;
					}
					else
					{
						dtde.rejectDrag();

						Cursor cursor = null;

						// On rejection the cursor comes from the transferable, read under a second
						// flavor whose representation class is Transferable.
						try
						{
							WorkingAreaProductionTransferable cellTrans = (WorkingAreaProductionTransferable) t.getTransferData(
									new DataFlavor(Transferable.class, "Transferable"));

							if(cellTrans != null)
							{
								cursor = cellTrans.getCurrentDnDCursor();
							}
						}
						catch(UnsupportedFlavorException ufe)
						{
							logger.error(ufe);
						}
						catch(IOException ioe)
						{
							logger.error(ioe);
						}

						if(cursor != null)
							this.setCursor(cursor);
					}

					setDragTime(p);
				}
				return;
			}
		}
		dtde.rejectDrag();
	}
	/**
	 * Draws straight onto the table's Graphics, outside the paint cycle, markers for the rounded
	 * drop time: when it lies after the critical start time, a red vertical line, a leftward arrow
	 * and a boxed label with that time; when it lies before the free-to-start time, a blue line, a
	 * rightward arrow and a boxed label with that time. A repaint is then requested whenever
	 * either marker was drawn.
	 */
	private void checkOverdue(Point p, Point loc, WhiteBoardEditor editor, WhiteBoardCellData data)
	{
		ComplexDate date = editor.getRounded(loc, data.getDate());
		int x = (int) p.getX();
		int y = (int) p.getY();
		Graphics graphics = this.getGraphics();
		FontMetrics metrics = this.getFontMetrics(CmsUIDefaults.getDefaultFont());
         ComplexDate overdue = editor.getCriticalStartTime();

         // have cursor passed the overdue mark ?
        if (overdue != null && overdue.lessThan(date))
        {
            // Moves the blue marker 5 pixels right so it does not sit on the red one when both
            // apply.
            x +=5;
            graphics.setColor(CmsUIDefaults.getColorRed());
            graphics.drawLine((int) p.getX(), 0, (int) p.getX(), this.getSize().height);
            graphics.drawLine((int) p.getX(), y, (int) (p.getX() -10), y);
            graphics.drawLine((int)(p.getX()-10), y, (int) (p.getX() -5), y - 2);
            graphics.drawLine((int)(p.getX()-10), y, (int) (p.getX() - 5), y + 2);
            String text = overdue.toString();
            Rectangle2D bounds = metrics.getStringBounds(text, graphics);
    	    int w = (int)bounds.getWidth();
    	    int h = (int)bounds.getHeight();
    	    // Label box is the text bounds plus 10 pixels each way, centered vertically on the
    	    // pointer and ending 10 pixels left of it; the outline is drawn 1 pixel outside the
    	    // white fill.
    	    int width = w + 10;
    	    int height = h + 10;
    	    int x1 = (int)p.getX() - 10;
    	    int y1 = y;
    	    graphics.drawRect(x1 - width -2, y1 - height/2 -1, width + 2, height + 2);
    	    graphics.setColor(CmsUIDefaults.getColorWhite());
    	    graphics.fillRect(x1 - width -1, y1 - height/2, width, height);
    	    graphics.setColor(CmsUIDefaults.getColorBlack());
    	    graphics.drawString(text, x1 - width + 5, y1 + height/2 - 5);
        }
        
        // The blue label sits to the right of its line, mirroring the red one on the left.
        ComplexDate startTime = editor.getFreeToStartTime();
        // have cursor passed the dashed line ?
        if (startTime != null && date.lessThan(startTime))
        {
            graphics.setColor(CmsUIDefaults.getColorBlue());
            graphics.drawLine(x, 0, x, this.getSize().height);
            graphics.drawLine(x, y, x+10, y);
            graphics.drawLine(x+10, y, x +5, y - 2);
            graphics.drawLine(x+10, y, x +5, y + 2);
            String text = editor.getFreeToStartTime().toString();
            Rectangle2D bounds = metrics.getStringBounds(text, graphics);
    	    int w = (int)bounds.getWidth();
    	    int h = (int)bounds.getHeight();
    	    int width = w + 10;
    	    int height = h + 10;
    	    int x1 = x + 10;
    	    int y1 = y;
    	    graphics.drawRect(x1, y1 - height/2 -1, width + 2, height + 2);
    	    graphics.setColor(CmsUIDefaults.getColorWhite());
    	    graphics.fillRect(x1+ 1, y1 - height/2, width, height);
    	    graphics.setColor(CmsUIDefaults.getColorBlack());
    	    graphics.drawString(text, x1 + 5, y1 + height/2 - 5);
        }
        // The Graphics came from getGraphics, so this method owns it and releases it here.
        graphics.dispose();
            
        // Same two tests as above: a repaint is requested only when a marker was actually drawn.
        if ((editor.getCriticalStartTime() != null && editor.getCriticalStartTime().lessThan(date)) ||
        		(editor.getFreeToStartTime() != null && date.lessThan(editor.getFreeToStartTime())))
            repaint();	
		
	}
	
	/**
	 * Runs the dragEnter decision again on every pointer move, so the accept state, header time,
	 * cursor and overdue markers follow the pointer. For a working-area production the cursor and
	 * header time are updated whether the drag is accepted or rejected, and an unreadable transfer
	 * falls through to the final reject.
	 */
	public void dragOver(DropTargetDragEvent dtde)
	{
		Point p = dtde.getLocation();
		DataFlavor[] dfs = dtde.getCurrentDataFlavors();

		for (int i = 0; i < dfs.length; i++)
		{
			DataFlavor df = dfs[i];
			if (df.getRepresentationClass().equals(BasicResourceList.class))
			{
				dtde.acceptDrag(DnDConstants.ACTION_MOVE);
				return;
			}
			else if (df.getRepresentationClass().equals(PlannedProduction.class))
			{
				WhiteBoardEditor editor = (WhiteBoardEditor)this.getCellEditor();
				if (editor != null && editor.isDragInProgress())  // is it with a drag from within whiteboard?
				{
					if (isRescheduleAndRequeueMode()) {
						if (rescheduleAndRequeueDrag(dtde) == null) {	// invalid drop location (not on a job)
							return;
						}
					}
					setDragTime(p);
					int column = columnAtPoint(p);
					int row = rowAtPoint(p);

					WhiteBoardCellData data = (WhiteBoardCellData) getValueAt(
							row, column);
					
					WhiteBoardResource resource = data.getResource();
					Rectangle cellRect = this.getCellRect(row, column, true);
					Point corner = new Point(
							(int) (p.getX() - cellRect.getX()),
							(int) (p.getY() - cellRect.getY()));

					final Rectangle itemRect = new Rectangle(0, 0,
							cellRect.width, 20);

					if ((editor.isValidAlternateResource(resource))
							&& !itemRect.contains(corner))
						dtde.acceptDrag(DnDConstants.ACTION_MOVE);
					else
						dtde.rejectDrag();

					if (editor.getCurrentDragContext() != null)
						this.setCursor(editor.getCurrentDragContext()
								.getCursor());

					checkOverdue(p, corner, editor, data);
					return;
				}
				else
				{
					dtde.rejectDrag();
					return;
				}
			}
			else if(df.getRepresentationClass().equals(WorkingAreaProductionTransferable.class))
			{
				Transferable t = dtde.getTransferable();
				PlannedProduction pp = null;
				
				try
				{
					pp = (PlannedProduction) t.getTransferData(df);
				}
				catch(UnsupportedFlavorException ufe)
				{
					logger.error(ufe);
				}
				catch(IOException ioe)
				{
					logger.error(ioe);
				}
				
				if(pp != null)
				{
					int column = columnAtPoint(p);
					int row = rowAtPoint(p);
					
					WhiteBoardCellData data = (WhiteBoardCellData) getValueAt(row, column);
					WhiteBoardResource resource = data.getResource();
					Rectangle cellRect = this.getCellRect(row, column, true);
					Point corner = new Point((int) (p.getX() - cellRect.getX()), (int) (p.getY() - cellRect.getY()));
					final Rectangle itemRect = new Rectangle(0, 0, cellRect.width, 20);
					
					if ((pp.isValidAlternativeResource(resource)) && !itemRect.contains(corner))
					{
						dtde.acceptDrag(DnDConstants.ACTION_MOVE);
					}
					else
					{
						dtde.rejectDrag();
					}

					Cursor cursor = null;

					try
					{
						WorkingAreaProductionTransferable cellTrans = (WorkingAreaProductionTransferable) t.getTransferData(new DataFlavor(Transferable.class, "Transferable"));
						
						if(cellTrans != null)
						{
							cursor = cellTrans.getCurrentDnDCursor();
						}
					}
					catch(UnsupportedFlavorException ufe)
					{
						logger.error(ufe);
					}
					catch(IOException ioe)
					{
						logger.error(ioe);
					}					
					
					if(cursor != null)
						this.setCursor(cursor);
					
					setDragTime(p);
					
					return;
				}
			}
		}
		
		dtde.rejectDrag();
	}

	/**
	 * No reaction: the accept decision depends only on location and flavor, which dragOver
	 * re-evaluates.
	 */
	public void dropActionChanged(DropTargetDragEvent dtd)
	{
	}
	/**
	 * Reads one payload, trying resource list, board job and working-area production in that
	 * order. A resource list ends in getSchedule. Otherwise the header time is cleared and the
	 * payload routed: a working-area production creates a new repetitive run, a board job goes to
	 * the prompt menu or to the routine matching rescheduleMode. After a successful routine every
	 * ResourceScheduleListener is told that all resources on the board changed. A read error is
	 * only logged, leaving every payload null.
	 */
	public void drop(DropTargetDropEvent dtd)
	{
		Transferable t = dtd.getTransferable();
		BasicResourceList resList = null;
		PlannedProduction production = null;
		PlannedProduction wap = null;
			
		try
		{			
			if(t.isDataFlavorSupported(new DataFlavor(BasicResourceList.class, "ResourceList")))
			{	
				resList = (BasicResourceList) t.getTransferData(new DataFlavor(BasicResourceList.class, "ResourceList")) ;
			}
			else if(t.isDataFlavorSupported(new DataFlavor(PlannedProduction.class, "Production")))
			{	
				WhiteBoardEditor editor = (WhiteBoardEditor)this.getCellEditor();
				// A board job is taken only while the editor is running its own drag; otherwise
				// the drop is refused.
				if (editor == null || !editor.isDragInProgress()) {
					dtd.rejectDrop();
					return;
				}
				
				if (isRescheduleAndRequeueMode()) {	// the drop is handled by the editor
					PlannedProduction hitJob = rescheduleAndRequeueDrag(dtd);					
					if (hitJob != null) {						
						// The editor receives the job under the pointer and the selected
						// productions of the drop row, and performs the reschedule itself.
						editor.rescheduleAndRequeue(hitJob,
								((WhiteBoardTableModel) this.getModel())
										.getSelectedPlannedProductions(rowAtPoint(dtd.getLocation())),
								dtd.getLocation(), this);
					}
					return;
				}
				
				production = (PlannedProduction) t.getTransferData(new DataFlavor(PlannedProduction.class, "Production")) ;
			}
			else if(t.isDataFlavorSupported(new DataFlavor(WorkingAreaProductionTransferable.class, "WorkingAreaProduction")))
			{
				wap = (PlannedProduction) t.getTransferData(new DataFlavor(WorkingAreaProductionTransferable.class, "WorkingAreaProduction"));
			}
			else {
				dtd.rejectDrop();
				return;
			}
							
		}catch(UnsupportedFlavorException ufe)
		{
			logger.error(ufe.getMessage());
		}
		catch(IOException ioe)
		{
			logger.error(ioe.getMessage());
		}
		
		// getSchedule returns true for every resource-list drop, including ones that send nothing,
		// so those drops stop here; false means the payload was a production.
		if (getSchedule(resList)) {
			return;
		}
		
		clearDragTime();
		boolean success = true;
		
		if (wap != null) {		//	repetitive scheduling
			createNewRepetitiveRun(dtd, wap);

		} 
		
		// rescheduling of jobs
		else {			
			// In SCHEDULER prompt mode a popup menu takes over and the chosen action runs a
			// routine later, so drop returns now without notifying listeners.
			if (woPromptOnDrop(dtd, production)) 
				return;			
			// Any mode other than ANCHOR and FROM_END reschedules by start time.
			if(rescheduleMode == RescheduleOptionsPanel.ANCHOR) {
				success = rescheduleWithAnchorMode(dtd, production);
			}
			else if (rescheduleMode == RescheduleOptionsPanel.FROM_END)
			{
				success = rescheduleFromEndTime(dtd, production);
			}
			else {
				success = rescheduleToStartTime(dtd, production);
			}
		}
		if(success == false)
			return;
		   
		// Listeners receive every resource on the board, read from the shared model, not only the
		// drop target's.
		WhiteBoardTableModel aModel = (WhiteBoardTableModel) WhiteBoardPanel.getProperty("WhiteBoardModel_"+plugin);		
		BasicResourceList resources = aModel.getResources();
		
        ResourceScheduleListener[] listeners = listenerList.getListeners(ResourceScheduleListener.class);
        BasicResource[] sources = resources.getAsBasicResourceArray();
		for(int i = 0; i < listeners.length; i++)
		{       
            listeners[i].scheduleModified(sources);
		}		
	}
    /**
     * Single-resource counterpart of the notification at the end of drop.
     */
    public void fireScheduleModified(BasicResource resource)
    {
        ResourceScheduleListener[] listeners = listenerList.getListeners(ResourceScheduleListener.class);
        for (ResourceScheduleListener listener : listeners) {
            listener.scheduleModified(resource);
        }
    }
	
	/**
	 * Creates a new run for a production dropped from the working area.
	 */
	private void createNewRepetitiveRun(DropTargetDropEvent dtd, PlannedProduction wap){
		
		// Rounds the in-cell drop offset to a date through the default editor and requests a new
		// run of the production's part on the target resource and department, populated forward,
		// marked F for a family production and P otherwise. Editing is stopped so the cell paints
		// normally, every registered NewResponseListener is attached to the request, and the drop
		// is completed before the request goes out.
		Point p = dtd.getLocation();
	    int column = this.columnAtPoint(p);
	    int row = this.rowAtPoint(p);
	    WhiteBoardCellData data = (WhiteBoardCellData)this.getValueAt(row, column);
		WhiteBoardEditor editor = (WhiteBoardEditor) getDefaultEditor(WhiteBoardCellData.class);
		
		Rectangle cellRect = this.getCellRect(row, column, true);
		Point corner = new Point((int) (p.getX() - cellRect.getX()), (int) (p.getY() - cellRect.getY()));
		ComplexDate date = editor.getRounded(corner, data.getDate());
		
		//pop attributes
		WhiteBoardResource repetitive = data.getResource();
		String partNo = wap.getPartNumber();
		String qty = String.valueOf(wap.getRunQuantity());
		String queue = wap. getQueueNumber();
		String populate = "Forward";
		String resourceID = repetitive.getResourceCode();
		String operId = repetitive.getDepartmentCode();
		String isFamily = wap.isFamilyProduction() ? "F":"P";
		
		Request request = SchedulerRequestFactory.getCreateNewRunRequest(partNo, wap.getSequenceNumber(), qty, queue, populate, date, resourceID, operId, isFamily);
		
		// stop editor to allow cell painted normally as well as has to be disposed.		
		WhiteBoardEditingListener[] wbListeners = listenerList.getListeners(WhiteBoardEditingListener.class);
		for(int i = 0; i < wbListeners.length; i++)
		{
			wbListeners[i].stopEditing();
		}
		
		NewResponseListener[] listeners = listenerList.getListeners(NewResponseListener.class);
	   	for(int i=0;i<listeners.length;i++) {
	   		request.addNewResponseListener(listeners[i]);
	   	}

	   	dtd.dropComplete(true);
		RequestListener listener = SelectorFactory.getRequestListener(plugin);
		// The plugin's request listener is told of one request just before the single request
		// below is dispatched.
		listener.sendRequest(1);
		RequestResponseDispatcher.dispatchRequest(request);
	}
	

	/**
	 * Moves a job so it starts at the rounded drop time. For SCHEDULER it edits a copy of the
	 * target resource's job list: the job's copy replaces it, non-scheduled jobs other than the
	 * moved one are removed, the list is sorted and scheduled jobs are renumbered from the
	 * smallest queue in steps of woRequeueIncrement. A parallel status list, one flag per job,
	 * marks requeued jobs and adds START_TIME_RESCHEDULE for the moved one. Other plugins send
	 * just the moved copy. Returns false only for a null production.
	 */
	private boolean rescheduleToStartTime(DropTargetDropEvent dtd, PlannedProduction production)
	{
		if (production == null)
		{
			return false;
		}

		Point p = dtd.getLocation();
		int column = this.columnAtPoint(p);
		int row = this.rowAtPoint(p);
		WhiteBoardCellData data = (WhiteBoardCellData) this.getValueAt(row,	column);
		WhiteBoardEditor editor = (WhiteBoardEditor) getCellEditor();
		Rectangle cellRect = this.getCellRect(row, column, true);
		Point corner = new Point((int) (p.getX() - cellRect.getX()), (int) (p.getY() - cellRect.getY()));
		ComplexDate date = editor.getRounded(corner, data.getDate());
		WhiteBoardResource targetResource = data.getResource();
		// Editing is stopped before the request is built so the edited cell is painted normally
		// again.
		WhiteBoardEditingListener[] wbListeners = listenerList.getListeners(WhiteBoardEditingListener.class);
		
		for (int j = 0; j < wbListeners.length; j++)
		{
			wbListeners[j].stopEditing();
		}

		PlannedProductions prods = null;
		RequestListener sequencer = SelectorFactory.getRequestListener(plugin);
		ArrayList movedPopStat = new ArrayList();
				
		if (plugin.equals(SelectorFactory.SCHEDULER))
		{
			prods = targetResource.getPlannedProductionsCopy();				

			PlannedProduction productionCopy = production.copy();
			ComplexDate sequenceStart = productionCopy.getSequenceStartDate();
			// The copy's start date takes the drop date's fields one by one before the copy goes
			// into the list.
			sequenceStart.setYear(date.getYear());
			sequenceStart.setMonth(date.getMonth());
			sequenceStart.setDay(date.getDay());
			sequenceStart.setHour(date.getHour());
			sequenceStart.setMinute(date.getMinute());
			sequenceStart.setSecond(date.getSecond());
			// Removing the original before adding the copy keeps one entry for the job in the
			// list.
			prods.removePlannedProduction(production);
			prods.addPlannedProduction(productionCopy);

			// remove all 999s except the instance just moved,
			// sort, find first queue number, requeue from there

			int minQueue = PlannedProduction.NON_SCHEDULED_QUEUE;
			int queueNbr = 0;
			PlannedProduction queuedPop = null;
			// Jobs whose queue is NON_SCHEDULED_QUEUE are removed, except the moved one; the
			// minimum is taken over the others. Decrementing n after a removal re-reads the index
			// the next job moved into. Example: queues 12, NON_SCHEDULED_QUEUE and 7 leave 12 and
			// 7, so minQueue is 7.
			for (int n = 0; n < prods.getPlannedProductionCount(); n++)
			{
				queuedPop = prods.getPlannedProduction(n);
				queueNbr = Integer.parseInt(queuedPop.getQueueNumber());
				if (queueNbr == PlannedProduction.NON_SCHEDULED_QUEUE && !queuedPop.equals(production)){
					prods.removePlannedProduction(queuedPop);
					--n;
				}
				else
					if (minQueue > queueNbr)
						minQueue = queueNbr;
			}
			sequencer.sendRequest(1);

			// Sorting comes before renumbering so the new queue numbers follow the sorted order.
			prods.sort();
			int newQueueNumber = minQueue;
			int popStat = 0;

			for (int i = 0; i < prods.getPlannedProductionCount(); i++)
			{
				PlannedProduction plannedProduction = prods.getPlannedProduction(i);
				popStat = 0;
				if(plannedProduction.isScheduled())
				{								
					plannedProduction.setQueueNumber(String.valueOf(newQueueNumber));
					popStat = PlannedProduction.QUEUE_RESCHEDULE;
					// The counter stops growing once the next step would reach
					// NON_SCHEDULED_QUEUE, so renumbered jobs never take that value; with
					// increment 5 it stops at NON_SCHEDULED_QUEUE minus 5 and later jobs share
					// that number.
					if (newQueueNumber < PlannedProduction.NON_SCHEDULED_QUEUE - woRequeueIncrement) {
						newQueueNumber = newQueueNumber + woRequeueIncrement;
					}
				}	
				// The moved job keeps its requeue flag when scheduled and gains
				// START_TIME_RESCHEDULE; other unscheduled jobs get status 0.
				if (plannedProduction.equals(production))
				{
					plannedProduction.setSequenceStartDate(date);
					if (popStat == 0)
						popStat = PlannedProduction.START_TIME_RESCHEDULE;
					else
						popStat |= PlannedProduction.START_TIME_RESCHEDULE;
				}
				// Status entries are added in list order, so entry i belongs to job i of prods.
				movedPopStat.add(popStat);
				
			}
		}
		else
		{			
			// Non-SCHEDULER plugins send only the moved job, with a start-time flag and no
			// requeue.
			prods = new PlannedProductions();

			PlannedProduction productionCopy = production.copy();
			ComplexDate sequenceStart = productionCopy.getSequenceStartDate();
			sequenceStart.setYear(date.getYear());
			sequenceStart.setMonth(date.getMonth());
			sequenceStart.setDay(date.getDay());
			sequenceStart.setHour(date.getHour());
			sequenceStart.setMinute(date.getMinute());
			sequenceStart.setSecond(date.getSecond());
			
			prods.addPlannedProduction(productionCopy);
			movedPopStat.add(PlannedProduction.START_TIME_RESCHEDULE);
		}
		
		// Source is the job's current resource and target the drop row's, so the same request
		// covers moves between resources.
		Request request = SchedulerRequestFactory.getRescheduleProductionRequest(plugin, targetResource, production.getResource(), prods, movedPopStat);
		
		RequestResponseDispatcher.dispatchRequest(request);
        dtd.dropComplete(true);

		return true;
	}

    // scheduler plugin only
	private boolean rescheduleFromEndTime(DropTargetDropEvent dtd, PlannedProduction production)
	{
		// Follows the rescheduleToStartTime procedure, but the drop time becomes the job's
		// completion date and the request carries the option SchedulingType B. Returns false
		// without doing anything when production is null or the plugin is not SCHEDULER.
		if (production != null & plugin.equals(SelectorFactory.SCHEDULER))
		{
			Point p = dtd.getLocation();
			int column = this.columnAtPoint(p);
			int row = this.rowAtPoint(p);

			WhiteBoardCellData data = (WhiteBoardCellData) this.getValueAt(row,	column);
			WhiteBoardEditor editor = (WhiteBoardEditor) getCellEditor();
			Rectangle cellRect = this.getCellRect(row, column, true);
			Point corner = new Point((int) (p.getX() - cellRect.getX()), (int) (p.getY() - cellRect.getY()));
			ComplexDate date = editor.getRounded(corner, data.getDate());
			WhiteBoardResource targetResource = data.getResource();

			WhiteBoardEditingListener[] wbListeners = listenerList.getListeners(WhiteBoardEditingListener.class);
			for (int j = 0; j < wbListeners.length; j++)
			{
				wbListeners[j].stopEditing();
			}

			RequestListener sequencer = SelectorFactory.getRequestListener(plugin);
			ArrayList movedPopStat = new ArrayList();	
										
			PlannedProductions prods = targetResource.getPlannedProductionsCopy();				
	
			PlannedProduction productionCopy = production.copy();
			ComplexDate completion = productionCopy.getSequenceCompletionDate();
			completion.setYear(date.getYear());
			completion.setMonth(date.getMonth());
			completion.setDay(date.getDay());
			completion.setHour(date.getHour());
			completion.setMinute(date.getMinute());
			completion.setSecond(date.getSecond());
			prods.removePlannedProduction(production);
			// The copy with the new completion date replaces the original, as in the start-time
			// path.
			prods.addPlannedProduction(productionCopy);
			
			// remove all 999s except the instance just moved,
			// sort, find first queue number, requeue from there
			int minQueue = PlannedProduction.NON_SCHEDULED_QUEUE;
			int queueNbr = 0;
			PlannedProduction queuedPop = null;
			// Same pruning of non-scheduled jobs, sparing the moved one, and same search for the
			// smallest queue as in rescheduleToStartTime.
			for (int n = 0; n < prods.getPlannedProductionCount(); n++)
			{
				queuedPop = prods.getPlannedProduction(n);
				queueNbr = Integer.parseInt(queuedPop.getQueueNumber());
				if (queueNbr == PlannedProduction.NON_SCHEDULED_QUEUE && !queuedPop.equals(production)){
					prods.removePlannedProduction(queuedPop);
					--n;
				}
				else
					if (minQueue > queueNbr)
						minQueue = queueNbr;
			}
			sequencer.sendRequest(1);
	
			prods.sort();
			int newQueueNumber = minQueue;
			int popStat = 0;

			// Renumbering and status flags follow the start-time path; the moved job's flag is
			// START_TIME_RESCHEDULE here too.
			for (int i = 0; i < prods.getPlannedProductionCount(); i++)
			{
				PlannedProduction plannedProduction = prods.getPlannedProduction(i);
				popStat = 0;
				if(plannedProduction.isScheduled())
				{
					plannedProduction.setQueueNumber(String.valueOf(newQueueNumber));
					popStat = PlannedProduction.QUEUE_RESCHEDULE;
					if (newQueueNumber < PlannedProduction.NON_SCHEDULED_QUEUE - woRequeueIncrement) {
						newQueueNumber = newQueueNumber + woRequeueIncrement;
					}
				} 	
	
				if (plannedProduction.equals(production))
				{
					plannedProduction.setSequenceCompletionDate(date);
					if (popStat == 0)
						popStat = PlannedProduction.START_TIME_RESCHEDULE;
					else
						popStat |= PlannedProduction.START_TIME_RESCHEDULE;
				}												
				movedPopStat.add(popStat);
			}
			
			Request request = SchedulerRequestFactory.getRescheduleProductionRequest(plugin, targetResource, production.getResource(), prods, movedPopStat);
			// The added option is the only difference in the request from the start-time path.
			request.addOption(new SimpleElement("SchedulingType", "B"));
			RequestResponseDispatcher.dispatchRequest(request);
			
	        dtd.dropComplete(true);
	
			return true;
		}
		return false;
	}

	/**
	 * Restores the header text that the drag changed when the pointer leaves the table.
	 */
	public void dragExit(DropTargetEvent dte)
	{
		clearDragTime();
	}
	/**
	 * Each repaint reopens the editor on the cell remembered by setEditedCell, so the editing
	 * component is put back after model changes; nothing happens while no cell is remembered.
	 */
	public void repaint()
	{
		super.repaint();
		if(this.getModel() != null && editedRow != -1 && editedColumn != -1)		
			this.editCellAt(editedRow, editedColumn);					
    }

	/**
	 * Pegging lines are drawn over the finished table. After a zoom the first paint rebuilds the
	 * geometry, marks it done and calls itself again to draw; no lines are drawn while the work
	 * order's resources are still loading.
	 */
	public void paint(Graphics graphics)
	{
		super.paint(graphics);
		if(showPegging)
		{
			if(hasResourcesForWorkOrder && zoomTableRepaintDone)
				paintPegging(graphics);
			else if (!zoomTableRepaintDone) // zoom after table is updated
			{
				buildPeggingInfo();
				zoomTableRepaintDone = true;
				paint(graphics);
			}
		}
    }
    /**
     * Called from tableChanged with the current editing cell, which is -1,-1 when nothing is being
     * edited.
     */
    public void setEditedCell(int editedRow, int editedColumn)
    {
    	this.editedRow = editedRow;
    	this.editedColumn = editedColumn;		
    }
    /**
     * Listeners are kept in JComponent's listenerList and told to stop editing before each drop
     * request.
     */
    public void addWhiteBoardEditingListener(WhiteBoardEditingListener listener)
    {
    	listenerList.add(WhiteBoardEditingListener.class, listener);
    }
    public void removeWhiteBoardEditingListener(WhiteBoardEditingListener listener)
    {
    	listenerList.remove(WhiteBoardEditingListener.class, listener);
    }
    /**
     * If the changed rows include the editing row, editing is cancelled before the model update so
     * the editor does not hold stale data; the editing cell is then remembered for repaint. In
     * pegging mode the first change after missing resources were requested marks them loaded and
     * builds the pegging info. A HEADER_ROW change, as sent for a structure change, fixes every
     * column's width at the renderer's cell width.
     */
    public void tableChanged(TableModelEvent e)
    {
    	final int row = this.getEditingRow();
    	if((e.getFirstRow() <= row) && (row <= e.getLastRow()))
			this.editingCancelled(new ChangeEvent(this));
    	

    	// remember the edited cell
    	setEditedCell(row, getEditingColumn());

    		if(showPegging && !hasResourcesForWorkOrder)
    		{
    			hasResourcesForWorkOrder = true;
    			buildPeggingInfo();
    		}

    		super.tableChanged(e);

    	// defaultRenderersByColumnClass can still be null when JTable's constructor sends its
    	// first model event, so that call skips the column setup.
    	if(e.getFirstRow() == TableModelEvent.HEADER_ROW && defaultRenderersByColumnClass != null)
		{
			TableCellRenderer rend = getDefaultRenderer(WhiteBoardCellData.class);
			if(rend != null && rend instanceof WhiteBoardRenderer)
			{
				
				TableColumnModel aModel = getColumnModel();
				for(int i = 0; i < getColumnCount(); i++)
				{
					aModel.getColumn(i).setResizable(false);
					aModel.getColumn(i).setPreferredWidth(((WhiteBoardRenderer)rend).getCellWidth());
				}
			}
		}		
    }
    
    /**
     * Reschedules relative to the anchor job chosen in the editor, then asks for short-term
     * scheduling from the drop date. The drop is refused with a message when the moved job is
     * unscheduled, no anchor is selected, or the anchor lies on another resource. Otherwise every
     * job on the target resource is renumbered from the smallest queue and flagged for requeue,
     * the moved job also for start time, and the queue number after the anchor bounds the
     * short-term run.
     */
    private boolean rescheduleWithAnchorMode(DropTargetDropEvent dtd, PlannedProduction production)
    {
		Point p = dtd.getLocation();
		
		if (production == null)
		{
			// Every refusal reports dropComplete(false) so the drag source knows nothing moved.
			dtd.dropComplete(false);
			return false;
		}
		
	    int column = this.columnAtPoint(p);
	    int row = this.rowAtPoint(p);
	    
	    WhiteBoardCellData data = (WhiteBoardCellData)this.getValueAt(row, column);
		WhiteBoardEditor editor = (WhiteBoardEditor)this.getCellEditor();
		
		Rectangle cellRect = this.getCellRect(row, column, true);
		Point corner = new Point((int)(p.getX() - cellRect.getX()), (int) (p.getY() - cellRect.getY()));
		ComplexDate date = editor.getRounded(corner, data.getDate());
		WhiteBoardResource targetResource = data.getResource();
		
		PlannedProductions prods = targetResource.getPlannedProductionsCopy();
		WhiteBoardPanel frame = (WhiteBoardPanel)SwingUtilities.getAncestorOfClass(WhiteBoardPanel.class, this);

		String title = uiText.getString("rescheduleWithAnchor");
		
		// A job in the non-scheduled queue has no place in the anchor sequence, so it is refused.
		if (Integer.parseInt(production.getQueueNumber()) == PlannedProduction.NON_SCHEDULED_QUEUE)
		{
			dtd.dropComplete(false);
			String message = uiText.getString("unableToRescheduleMessage");
			JOptionPane.showMessageDialog(frame, 
											message, 
											title,
											JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		
		PlannedProduction anchorProduction = editor.getAnchorProduction();
		
		if (anchorProduction == null)
		{
			dtd.dropComplete(false);
			String message = uiText.getString("anchorJobShouldBeSelectedMessage");
			JOptionPane.showMessageDialog(frame, 
											message, 
											title,
											JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		
		else if (!anchorProduction.getResource().equals(targetResource))
		{
			dtd.dropComplete(false);
			String message = uiText.getString("anchorJobScheduledMessage");
			JOptionPane.showMessageDialog(frame, 
											message, 
											title,
											JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
				
		WhiteBoardEditingListener[] wbListeners = listenerList.getListeners(WhiteBoardEditingListener.class);
		RequestListener sequencer = SelectorFactory.getRequestListener(plugin);
		
		for (int j = 0; j < wbListeners.length; j++)
		{
			wbListeners[j].stopEditing();
		}
		
		// We need to determine if the production that is being moved is before the anchor in
		// ALL cases (over the anchor, before the anchor, after the anchor.  In order to accomplush
		// this we need to compare its TIME to the anchor production's TIME.
		
		// Part 1: If the production being moved is the anchor, then compare the drop time to the anchor's
		// CURRENT time.  If its time is earlier, then remove the drop from the list of productions, since
		// the first production during scheduling is interpreted to be the anchor, and we do not want it moving.
				// If it is an anchor, it does get autoincremented, therefore, we don't remove it.
				// If it's the first time and its drop time is earlier, then we need to remove it from
				// the first position.  So, in order to keep the anchor in the first position, we remove it.
		if (!production.isAnchor() || (production.isAnchor() && date.lessThan(production.getSequenceStartDate())))
		{
				// This copy carries the drop time so the sort below places the job by that time.
				PlannedProduction productionCopy = production.copy();
				ComplexDate sequenceStart = productionCopy.getSequenceStartDate();
				sequenceStart.setYear(date.getYear());
				sequenceStart.setMonth(date.getMonth());
				sequenceStart.setDay(date.getDay());
				sequenceStart.setHour(date.getHour());
				sequenceStart.setMinute(date.getMinute());
				sequenceStart.setSecond(date.getSecond());
				
				prods.removePlannedProduction(production);
				prods.addPlannedProduction(productionCopy);
		}
			
		// Part 2: We need to re-sort the jobs in case
		// the anchor itself was created on the whiteboard more as a check.
		// If we don't re-sort, it will be put in the correct position but
		// its time has not been properly reset so its time will conflict with
		// all of its prior productions.
		prods.sort();					
		
		// To determine where the drop was performed (and in what position) with regards
		// to the anchor production, we need to determine the time with respect to the
		// anchor's time.
			// 1. if the production is the anchor, and if its drop time is after it's current time
			//    then we know that the production should be positioned directly after the anchor.
		if (production.isAnchor() && production.getSequenceStartDate().lessThan(date))
		{	
			// remove the anchor from its time location, and add it after the production that was in it's location
			PlannedProduction productionCopy = production.copy();
			ComplexDate sequenceStart = productionCopy.getSequenceStartDate();
			sequenceStart.setYear(date.getYear());
			sequenceStart.setMonth(date.getMonth());
			sequenceStart.setDay(date.getDay());
			sequenceStart.setHour(date.getHour());
			sequenceStart.setMinute(date.getMinute());
			sequenceStart.setSecond(date.getSecond());
			// The anchor's copy is inserted at the position value returned by removing the
			// original, not placed by the sort.
			prods.addPlannedProduction(productionCopy, prods.removePlannedProduction(production));
		}
				
		//find first queue number
		int minQueue = PlannedProduction.NON_SCHEDULED_QUEUE;
		// Every non-scheduled entry is removed here, with no exception for the moved job, which
		// was already refused above if it was unscheduled.
		for (int n = 0; n < prods.getPlannedProductionCount(); n++)
		{
			PlannedProduction queuedPop = prods.getPlannedProduction(n);
			int queueNbr = Integer.parseInt(queuedPop.getQueueNumber());
			if(minQueue > queueNbr)
				minQueue = queueNbr;
			
			if (queueNbr == PlannedProduction.NON_SCHEDULED_QUEUE) // remove 999
			{
				prods.removePlannedProduction(queuedPop);
				n--;
			}
		}
		int newQueueNumber = minQueue;
		int anchor = -1;
		int nextAnch = PlannedProduction.NON_SCHEDULED_QUEUE;
		ArrayList movedPopStat = new ArrayList();	
		int popStat;
		// Every remaining job is renumbered, not only scheduled ones; anchor ends as the index of
		// the last anchor job in the list.
		for (int n = 0; n < prods.getPlannedProductionCount(); n++)
		{
			PlannedProduction plannedProduction = prods.getPlannedProduction(n);
			plannedProduction.setQueueNumber(String.valueOf(newQueueNumber));
			popStat = PlannedProduction.QUEUE_RESCHEDULE;
			if (newQueueNumber < PlannedProduction.NON_SCHEDULED_QUEUE - woRequeueIncrement) {
				newQueueNumber = newQueueNumber + woRequeueIncrement;
			}
			if (plannedProduction.isAnchor())
				anchor = n;
			if (plannedProduction.equals(production))
				popStat |= PlannedProduction.START_TIME_RESCHEDULE;
			
			movedPopStat.add(popStat);
		}		
		
		// nextAnch becomes the new queue number of the job right after the anchor, and stays
		// NON_SCHEDULED_QUEUE when the anchor is last or absent. Example: minQueue 10, increment 1
		// and the anchor at index 2 give the anchor 12, so nextAnch is 13.
		if (anchor != -1)
		{
			anchor++;
			if (anchor < prods.getPlannedProductionCount())					
				nextAnch = Integer.parseInt(prods.getPlannedProduction(anchor).getQueueNumber());
		}
		
		// The request listener is told of two requests: the reschedule is dispatched first, then
		// short-term scheduling from the drop date over the queue range nextAnch to
		// NON_SCHEDULED_QUEUE.
		sequencer.sendRequest(2);
		Request request = SchedulerRequestFactory.getRescheduleProductionRequest(plugin, targetResource, production.getResource(), prods, movedPopStat);
		Request shortTermSchedulingRequest = SchedulerRequestFactory.getRunShortTermScheduling(plugin, targetResource, date, nextAnch, PlannedProduction.NON_SCHEDULED_QUEUE);
		
		RequestResponseDispatcher.dispatchRequest(request);
		RequestResponseDispatcher.dispatchRequest(shortTermSchedulingRequest);
        dtd.dropComplete(true);
		
		return true;
    }
    
    /**
     * Shows the rounded drop time in the hovered column's header. Moving to another column first
     * restores the previous header through clearDragTime. The time is the default editor's
     * rounding of the in-cell offset against the cell's date; without a default editor the header
     * is left unchanged.
     */
    private void setDragTime(Point p)
    {
    	int row = this.rowAtPoint(p);
        int column = this.columnAtPoint(p);
        if (lastDragColumn != -1 && lastDragColumn != column)
        {
        	clearDragTime();
        }
        
        if (lastDragColumn == -1)
        	lastDragColumn = column;
        
        Rectangle cellRect = this.getCellRect(row, column, true);
		Point corner = new Point((int) (p.getX() - cellRect.getX()), (int) (p.getY() - cellRect.getY()));	        
        WhiteBoardEditor editor = (WhiteBoardEditor) getDefaultEditor(WhiteBoardCellData.class);
        ComplexDate date = ((WhiteBoardCellData) getValueAt(row, column)).getDate();
        if (editor == null)
        {
        	return;
        }
        ComplexDate newDate = editor.getRounded(corner, date);
        String nextDayString = "";
        if (!date.sameDate(newDate))
        {
        	nextDayString += " next day";
        }
        
        // The model stores the time inside its column name; the header value is re-read from it,
        // and resizeAndRepaint makes the header show the new text.
        getWhiteBoardModel().addTimeInColumnName(column, newDate);
        this.getColumnModel().getColumn(column).setHeaderValue(getWhiteBoardModel().getColumnName(column));
        this.getTableHeader().resizeAndRepaint();
    }
    
    /**
     * Acts only while a column is marked and rows exist: restores that header from the model and
     * resets lastDragColumn to -1.
     */
    private void clearDragTime()
    {    	
    	if (lastDragColumn != -1 && this.getRowCount() > 0)
        {
    		getWhiteBoardModel().removeTimeInColumnName(lastDragColumn);
    		this.getColumnModel().getColumn(lastDragColumn).setHeaderValue(getWhiteBoardModel().getColumnName(lastDragColumn));
            this.getTableHeader().resizeAndRepaint();
    		lastDragColumn = -1;
        }
    }
    
    /**
     * Reads the model shared through WhiteBoardPanel under WhiteBoardModel_ plus the plugin name,
     * the same one drop and the pegging code read.
     */
    public WhiteBoardTableModel getWhiteBoardModel()
    {
    	return (WhiteBoardTableModel) WhiteBoardPanel.getProperty("WhiteBoardModel_"+plugin);
    }
    /**
     * Draws each pegging line whole unless it crosses the cell being edited; then every segment
     * crossing that cell is cut so only the parts outside it are drawn, leaving the editor area
     * free of lines.
     */
    private void paintPegging(Graphics graphics)
    {    	
        int row = this.getEditingRow();
        int column = this.getEditingColumn();
        Rectangle editingCellRect = null;
        
        // get bounds of the edited cell
        if(row != -1 && column != -1)
        {
        	// Bounds without intercell spacing, so lines may still run through the gaps between
        	// cells.
        	editingCellRect = this.getCellRect(row, column, false);
        }

        for(int i = 0; i < peggingLines.size(); i++)
		{
        	PeggingLine line = peggingLines.get(i);
        	if(editingCellRect == null || !line.intersects(editingCellRect))
        	{
        		line.paintPeggingLine(graphics);
        	}
        	else
        	{
        		graphics.setColor(line.getColor());

        		ArrayList segments = line.split();

        		for(int j = 0; j < segments.size(); j++)
         		{
        			Line2D.Double lineSegment = (Line2D.Double) segments.get(j);
        			if(lineSegment.intersects(editingCellRect))
        			{
        				Line2D.Double[] splitLines = splitPeggingLineAroundRectangle(lineSegment, editingCellRect);
        				
        				for(int k = 0; k < splitLines.length; k++)
        				{
        					Line2D.Double splitSegment = splitLines[k];
        					
        					if(splitSegment != null)
        					{
        				    	graphics.drawLine((int) splitSegment.x1, (int) splitSegment.y1, (int) splitSegment.x2, (int) splitSegment.y2);
        					}
        				}
        			}
        			else
        				graphics.drawLine((int) lineSegment.x1, (int) lineSegment.y1, (int) lineSegment.x2, (int) lineSegment.y2);
         		}
        	}
		}
    }

    /**
     * Returns up to two pieces of a segment lying outside rect, with null entries for missing
     * pieces. Crossings are collected from top, bottom, left and right as in getIntersectingLines.
     * With one end inside, the piece runs from the outside end to the first crossing. With both
     * ends outside, each end joins the crossing nearer to p1 or p2. Example: (0,50)-(300,50)
     * through a rect spanning x 100 to 200 gives (100,50)-(0,50) and (200,50)-(300,50).
     */
    private Line2D.Double[] splitPeggingLineAroundRectangle(Line2D.Double lineSegment, Rectangle rect)
    {
    	Line2D.Double[] splitLines = new Line2D.Double[2];
    	final Line2D.Double topOfCell = new Line2D.Double(rect.x, rect.y, rect.x + rect.width, rect.y);
		final Line2D.Double bottomOfCell = new Line2D.Double(rect.x, rect.y + rect.height, rect.x + rect.width,  rect.y + rect.height);
		final Line2D.Double leftOfCell = new Line2D.Double(rect.x, rect.y, rect.x, rect.y + rect.height );
		final Line2D.Double rightOfCell = new Line2D.Double(rect.x + rect.width, rect.y, rect.x + rect.width, rect.y + rect.height);							

		Point2D topPoint = LineGeometry.getIntersection(topOfCell, lineSegment);
		Point2D bottomPoint = LineGeometry.getIntersection(bottomOfCell, lineSegment);
		Point2D leftPoint = LineGeometry.getIntersection(leftOfCell, lineSegment);
		Point2D rightPoint = LineGeometry.getIntersection(rightOfCell, lineSegment);
		Point2D point1 = null;
		Point2D point2 = null;

		if (topPoint != null)
			point1 = topPoint;

		if (bottomPoint != null)
		{
			if (point1 == null)
				point1 = bottomPoint;
			else
				if (point2 == null)
					point2 = bottomPoint;
		}
		if (leftPoint != null)
		{
			if (point1 == null)
				point1 = leftPoint;
			else if (point2 == null)
				point2 = leftPoint;
		}
		if (rightPoint != null)
		{
			if (point1 == null)
				point1 = rightPoint;
			else if (point2 == null)
				point2 = rightPoint;
		}
		
		Point2D p1 = lineSegment.getP1();
		Point2D p2 = lineSegment.getP2();
		
        // No crossing found: both entries stay null and nothing of this segment is drawn.
        if ((point1 == null && point2 == null))
        	return splitLines;
        if (!rect.contains(p1) && rect.contains(p2))
        	splitLines[0] = new Line2D.Double(p1, point1);
        else if (rect.contains(p1) && !rect.contains(p2))
        	splitLines[0] = new Line2D.Double(p2, point1);
        else if (!rect.contains(p1) && !rect.contains(p2))
        {
        	// d1 and d2 are distances from p1 to each crossing; p1 pairs with the nearer one and
        	// p2 with the other.
        	double d1 = Math.sqrt(Math.pow(p1.getX() - point1.getX(), 2) + Math.pow(p1.getY() - point1.getY(), 2));
        	double d2 = Math.sqrt(Math.pow(p1.getX() - point2.getX(), 2) + Math.pow(p1.getY() - point2.getY(), 2));
        	
        	if (d1 < d2)
        	{
        		splitLines[0] = new Line2D.Double(point1, p1);
        		splitLines[1] = new Line2D.Double(point2, p2);
        	}
        	else
        	{
        		splitLines[0] = new Line2D.Double(point1, p2);
        		splitLines[1] = new Line2D.Double(point2, p1);
        	}        		
        }
        
        return splitLines;
    }
	
	/**
	 * Makes wo the selected work order and copies its sequence statuses. Resources of the order
	 * not yet on the board are merged with the board's current resources into one schedule
	 * request, and pegging is built later in tableChanged when the new model arrives. When nothing
	 * is missing, or wo is null, the pegging info is rebuilt at once and the table repainted.
	 */
	private void bringWoToWhiteBoard(WorkOrder wo)
	{
		WhiteBoardTableModel whiteBoardModel = (WhiteBoardTableModel) WhiteBoardPanel.getProperty("WhiteBoardModel_"+plugin);
        BasicResourceList resources = null;
        RequestListener listener = SelectorFactory.getRequestListener(plugin);

        // The map is cleared first so a null work order leaves it empty.
        sequenceToStatus.clear();
        selectedWorkOrder = wo;
        
        if(selectedWorkOrder != null)
        {
            sequenceToStatus = selectedWorkOrder.getSequenceToStatusCopy();

            for(int i = 0; i < selectedWorkOrder.getResourceCount(); i++)
            {
            	BasicResource resource = selectedWorkOrder.getResource(i);
            	if(!whiteBoardModel.containsResource(resource))
            	{
            		if(resources == null)
            		{
                        resources = new BasicResourceList();
            		}
            		
            		resources.addResource(resource);
            	}
            }
        }

        if(resources != null)
        {
            BasicResourceList modelResources = whiteBoardModel.getResources();
            
            // Missing resources come first, then the board's existing ones, so the requested
            // schedule covers both.
            for(int j = 0; j < modelResources.getDataCount(); j++)
            {
            	resources.addResource(modelResources.getBasicResource(j));
            }
            
			Request request = SchedulerRequestFactory.getGetScheduleRequest(resources, false, plugin);
            listener.sendRequest(1);
            hasResourcesForWorkOrder = false;
			RequestResponseDispatcher.dispatchRequest(request);
        }
        else
        {
			hasResourcesForWorkOrder = true;
			buildPeggingInfo();
			repaint();
        }        
	}
	
	/**
	 * Checks that the work order can be pegged and seeds activeSequenceToProduction with
	 * empty-string placeholders for its active sequences. Sorted sequence numbers must have their
	 * active ones in one unbroken run; an inactive sequence after an active one, or a work order
	 * with exactly one sequence, shows a message, clears pegging in the editor and returns false.
	 * Example: 10 inactive, 20 active, 30 active passes; 10 active, 20 inactive fails at 20.
	 */
	private boolean buildActiveSequenceToProductionMap()
	{
		activeSequenceToProduction.clear();
		Object[] sequenceNumbers = sequenceToStatus.keySet().toArray();
		Arrays.sort(sequenceNumbers);
        int index = -1;
        WhiteBoardEditor editor = (WhiteBoardEditor) getDefaultEditor(WhiteBoardCellData.class);
        WhiteBoardPanel frame = (WhiteBoardPanel)SwingUtilities.getAncestorOfClass(WhiteBoardPanel.class, this);

        peggingViewText = uiText.getString("peggingView");
        
        
        // is the WO only on one sequence ?
        if(sequenceToStatus.size() == 1)
        {
        	String message = uiText.getString("unableToShowPeggingProductionMessage");
        	JOptionPane.showMessageDialog(frame, 
        									message, 
        									peggingViewText, 
        									JOptionPane.INFORMATION_MESSAGE);
        	editor.clearPegging();
        	this.showPegging = false;
            return false;   		
        }
        
        // is the WO active in sequential order ?
        for(int i = 0; i < sequenceNumbers.length; i++)
        {
            boolean active = ((Boolean) sequenceToStatus.get(sequenceNumbers[i])).booleanValue();
            
            if(active)
            {
            	if(index == -1)
                    index = i;
            	
                activeSequenceToProduction.put(sequenceNumbers[i],"");
            }
            else if(!active && index >= 0)
            {
            	String message = uiText.getString("unableToShowPeggingAreSequencesMessage"); 
            			message = MessageFormat.format(message,	selectedWorkOrder.getWoNumber());
            	
            	JOptionPane.showMessageDialog(frame, 
            									message,
            									peggingViewText, 
            									JOptionPane.INFORMATION_MESSAGE);
            	editor.clearPegging();
            	this.showPegging = false;
                return false;
            }
        }

        return true;
	}
	
	/**
	 * Replaces placeholders with copies of the work order's productions found on board resources.
	 * A production counts only if its work order matches, its sequence is already a key, so
	 * inactive sequences are not added, and it does not start after the end of the displayed
	 * range. Resources not on the board are skipped; several productions with one sequence leave
	 * the last found.
	 */
	private void fillActiveSequenceToProductionMap()
	{
		WhiteBoardTableModel whiteBoardModel = (WhiteBoardTableModel) WhiteBoardPanel.getProperty("WhiteBoardModel_"+ plugin);
        TimeRange range = (TimeRange) WhiteBoardPanel.getProperty("TimeRange_"+plugin);

        if(selectedWorkOrder == null)
        {
        	return;
        }

        for(int i = 0; i < selectedWorkOrder.getResourceCount(); i++)
        {
        	BasicResource resource = selectedWorkOrder.getResource(i);
        	int index = whiteBoardModel.getIndexForResource(resource);            	

        	if(index != -1)
        	{
        		WhiteBoardResource whiteBoardResource = whiteBoardModel.getResourceAt(index);

    			PlannedProductions prods = whiteBoardResource.getPlannedProductionsCopy();

                for(int j = 0; j < prods.getPlannedProductionCount(); j++)
                {
                	PlannedProduction production = prods.getPlannedProduction(j);
                    Integer sequenceNumber = production.getSequenceNumber();
                    // a sequence starting after the last day shown is not on the white board
                    if(production.getWoNumber().equals(selectedWorkOrder.getWoNumber()) &&
                       activeSequenceToProduction.get(sequenceNumber) != null &&
                       !production.getSequenceStartDate().after(range.getEndTime()))
                    {
                        activeSequenceToProduction.put(sequenceNumber, production.copy());
                    }
                }
        	}
        }		
	}
	/**
	 * Builds a table-coordinate rectangle from the job's box in its start-day column to the right
	 * edge of its box in its end-day column, keeping the start box's y and height. A start before
	 * the first displayed day maps to column 0, an end date outside the range to the last column.
	 * The start box is matched by the entry itself, the end box by work order and sequence number;
	 * each is the editor's in-cell rectangle shifted by the cell's origin.
	 */
	private Rectangle getSequenceBoundsOnScreen(PlannedProduction production)
	{
		WhiteBoardTableModel whiteBoardModel = (WhiteBoardTableModel) WhiteBoardPanel.getProperty("WhiteBoardModel_"+plugin);
        TimeRange range = (TimeRange) WhiteBoardPanel.getProperty("TimeRange_"+plugin);
        WhiteBoardEditor editor = (WhiteBoardEditor)getDefaultEditor(WhiteBoardCellData.class);
    	int row = whiteBoardModel.getIndexForResource(production.getResource());
        int firstColumn = -1;
        int lastColumn = -1;
        ComplexDate sequenceStartDate = production.getSequenceStartDate().copy();
        ComplexDate sequenceEndDate = production.getSequenceCompletionDate().copy();

        //sometimes sequence start comes before first time range day
        for(int i = 0; i < range.getDayDuration(); i++)
        {
        	ComplexDate date = range.getDate(i);

            if(firstColumn < 0 && sequenceStartDate.before(date))
            {
            	firstColumn = 0;
            	break;
            }
            else if(date.sameDate(sequenceStartDate))
            {
            	firstColumn = i;
            	break;
            }
        }
        
        // find last column
        for(int i = 0; i < range.getDayDuration(); i++)
        {
            if(range.getDate(i).sameDate(sequenceEndDate))
            {
            	lastColumn = i;
            	break;
            }
        }

        if(lastColumn < 0)
        {
        	lastColumn = this.getColumnCount() - 1;
        }

        Rectangle firstRect = null;
        Rectangle lastRect = null;

        // get starting position
        WhiteBoardCellData data = (WhiteBoardCellData) whiteBoardModel.getValueAt(row, firstColumn);

        for(int i = 0; i < data.getCellEntriesCount(); i++)
        {
        	WhiteBoardEntryCellData workingDataCell = data.getCellData(i);

            if(production.equals(workingDataCell.getWhiteBoardEntry()))
            {
                Rectangle cellRect = this.getCellRect(row, firstColumn, true);
                Rectangle dataRect = editor.getContainingRectangle(workingDataCell, row);
                firstRect = new Rectangle((int) (dataRect.getX() + cellRect.getX()), (int) (dataRect.getY() + cellRect.getY()), (int) dataRect.getWidth(), (int) dataRect.getHeight());
            	break;
            }
        }

        // get ending position
        data = (WhiteBoardCellData) whiteBoardModel.getValueAt(row, lastColumn);

        for(int i = 0; i < data.getCellEntriesCount(); i++)
        {
        	PlannedProductionCellData cellProduction = data.getCellProduction(i);

            if(cellProduction != null)
            {
            	PlannedProduction aProductionInCell = cellProduction.getProduction();

                if(aProductionInCell.getWoNumber().equals(production.getWoNumber()) && aProductionInCell.getSequenceNumber() == production.getSequenceNumber())
                {
                    Rectangle cellRect = this.getCellRect(row, lastColumn, true);
                    Rectangle dataRect = editor.getContainingRectangle(cellProduction, row);
                	lastRect = new Rectangle((int) (dataRect.getX() + cellRect.getX()), (int) (dataRect.getY() + cellRect.getY()), (int) dataRect.getWidth(), (int) dataRect.getHeight());
                    break;
                }
            }
        }                
        Rectangle combinedRect = new Rectangle((int) firstRect.getX(), (int) firstRect.getY(), (int) (lastRect.getX() + lastRect.getWidth() - firstRect.getX()), (int) firstRect.getHeight());
        return combinedRect;
	}
	
	/**
	 * Walks active sequences in ascending order, adding a line for each one with a production and,
	 * from the second on, a color for the arrow leading to it: dark green when it has no
	 * free-to-start time or does not start before it, red when it starts earlier. A placeholder
	 * after a found sequence marks a gap, and a later production then clears everything and shows
	 * a message. A single line at the end is refused with a message. Colors come out one fewer
	 * than lines.
	 */
	private ArrayList fillSequenceToBoundsMap()
	{
		ArrayList colors = new ArrayList();
        sequenceToEndPoints.clear();
        boolean sequenceFound = false;
        boolean gapFound = false;
        WhiteBoardEditor editor = (WhiteBoardEditor) getDefaultEditor(WhiteBoardCellData.class);
		Object[] sequenceNumbers = activeSequenceToProduction.keySet().toArray();
		Arrays.sort(sequenceNumbers);

        for(int i = 0; i < sequenceNumbers.length; i++)
        {        		
        	Object obj = activeSequenceToProduction.get(sequenceNumbers[i]);
        	PlannedProduction production = null;
        	
        	if(obj instanceof PlannedProduction)
        	{
        		production = (PlannedProduction) obj;
        	}
        	
        	if(production != null)
        	{        		
                ComplexDate freeToStartTime = production.getFreeToStartTime();

                // does this sequence have material overlap ? (none without a free-to-start time)
                if(sequenceFound)
                {
                    if(freeToStartTime == null || !production.getSequenceStartDate().lessThan(production.getFreeToStartTime()))
                    {
                    	colors.add(CmsUIDefaults.getColorGreen().darker().darker());
                    }
                    else
                    {
                    	colors.add(CmsUIDefaults.getColorRed());
                    }
                }                 
                
                // The line runs through the vertical middle of the sequence's bounds, from its
                // left edge to its right edge.
                Rectangle rect = getSequenceBoundsOnScreen(production);
        		Point startPoint = new Point(rect.getLocation().x, rect.getLocation().y + rect.height/2);
            	Point endPoint = new Point(rect.getLocation().x + rect.width, rect.getLocation().y + rect.height/2);
				Line2D.Double line = new Line2D.Double(startPoint, endPoint);
            	sequenceToEndPoints.add(line);
                sequenceFound = true;

                // an active sequence after a gap of sequences without production
                if(gapFound)
                {
                	sequenceToEndPoints.clear();
                	colors.clear();
                	if(postDialogForEndPoints(editor))
                	{
                		return colors;
                	}
                }
        	}
            else if(sequenceFound)
            {
            	gapFound = true;
            }            
        }

        // One line cannot be joined to anything, so pegging is switched off after the message.
        if(sequenceToEndPoints.size() == 1)
        {        	
        	sequenceToEndPoints.clear();
        	colors.clear();
        	String message = uiText.getString("unableToShowPeggingOneSequenceMessage");
        	Object[] options =  {"OK" };
        	WhiteBoardPanel frame = (WhiteBoardPanel)SwingUtilities.getAncestorOfClass(WhiteBoardPanel.class, this);
        	int n = JOptionPane.showOptionDialog(frame,
        										message,
        										peggingViewText,
        										JOptionPane.YES_NO_OPTION,
        										JOptionPane.INFORMATION_MESSAGE,
        										null,
        										options, options[0]);
        	editor.clearPegging();
        	showPegging = false;
        	
        	if(n == -1 || n == 0)
        	{
            	return colors;
        	}        	
        }

        return colors;
	}
	/**
	 * Joins each sequence line to the one before it by an arrow from the previous line's midpoint
	 * to the current one's, with the head at the current sequence. Arrow k takes colors[k],
	 * indexed by the current list size. Example: lines from x 100 to 300 at y 40 and from x 400 to
	 * 500 at y 80 give an arrow from (200,40) to (450,80).
	 */
	private void preparePeggingLines(ArrayList colors)
	{
		Line2D.Double previous = null;

        peggingLines.clear();

        for(int i = 0; i < sequenceToEndPoints.size(); i++)
        {
			Line2D.Double sequenceLine = (Line2D.Double) sequenceToEndPoints.get(i);
            
            if(previous != null)
            {
				final Point startLocation = new Point((int)(sequenceLine.getX1() + sequenceLine.getBounds().width/2), (int)(sequenceLine.getY1() + sequenceLine.getBounds().height/2));
				final Point endLocation = new Point((int)(previous.getX1() + previous.getBounds().width/2), (int)(previous.getY1() +previous.getBounds().height/2));
				final Color color = (Color) colors.get(peggingLines.size());
            	PeggingLine line = new PeggingLine(endLocation, startLocation, color);
            	line.setHeadPoint(startLocation);
            	line.calculateArrowWings();
            	peggingLines.add(line);
	        }
            previous = sequenceLine;
		}       
	}

	/**
	 * Shows the gap message with a single OK option, clears pegging in the editor and turns
	 * pegging off in every case; returns true when OK is chosen (index 0) or the dialog is closed
	 * (-1).
	 */
	private boolean postDialogForEndPoints(WhiteBoardEditor editor)
	{
    	Object[] options =  {"OK" }; 
    	String message = uiText.getString("unableToShowPeggingActiveSequencesMessage");
    	WhiteBoardPanel frame = (WhiteBoardPanel)SwingUtilities.getAncestorOfClass(WhiteBoardPanel.class, this);
    	int n = JOptionPane.showOptionDialog(frame,
    										message,
    										peggingViewText,
    										JOptionPane.YES_NO_OPTION,
    										JOptionPane.INFORMATION_MESSAGE,
    										null,
    										options, options[0]);
    	editor.clearPegging();
    	this.showPegging = false;
    	
    	if(n == -1 || n == 0)
    	{
    		return true;
    	}

    	return false;
	}
	/**
	 * Returns false only for a null list, telling drop the payload was not a resource list; every
	 * other outcome returns true. For the repetitive scheduler plugins, resources already on the
	 * board are first removed from the passed list itself. Any that remain are appended after the
	 * board's current resources and one schedule request for the combined list is sent; an emptied
	 * list sends nothing.
	 */
	private boolean getSchedule(BasicResourceList resList)
	{
	    if (resList == null)	// not a resource list drop
	        return false;

		BasicResourceList resources = new BasicResourceList();
		WhiteBoardTableModel whiteBoardModel = (WhiteBoardTableModel) WhiteBoardPanel.getProperty("WhiteBoardModel_"+plugin);

		if(whiteBoardModel == null)
		{
			logger.error("Invalid plugin for UI component: "+plugin);
			return true;
		}

		if(resList.getDataCount() != 0 && (plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER) || plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER_CONFLICT_MONITOR)))
		{
			//filter added resources that are already in model.
			for(int i = 0; i < resList.getDataCount(); i++)
			{
				if(whiteBoardModel.containsResource(resList.getBasicResource(i)))
				{
				    // i-- re-checks the index the removal shifted the next resource into.
				    resList.removeResource(i);
				    i--;
                }
			}
		}

		if(resList.getDataCount() != 0)
		{
            //get resource from model.
            BasicResourceList modelResources = whiteBoardModel.getResources();

            for(int i = 0; i < modelResources.getDataCount(); i++)
            {
                resources.addResource(modelResources.getBasicResource(i));
            }

            //add the dropped resources.
            for(int i = 0; i < resList.getDataCount(); i++)
            {
                resources.addResource(resList.getBasicResource(i));
            }

			Request request = SchedulerRequestFactory.getGetScheduleRequest(resources, false, plugin);
			RequestListener sequencer = SelectorFactory.getRequestListener(plugin);
			// A plugin with no request listener, or no request built, is only logged.
			if(sequencer != null && request != null)
			{
				sequencer.sendRequest(1);
				RequestResponseDispatcher.dispatchRequest(request);
				return true;
			}
			else
			{
				logger.error("Invalid plugin for UI component: "+plugin);
				return true;
			}
        }
		else
			return true;
	}

    /**
     * Requests the schedule for the added resources.
     * 
     *  @param list added resources.
     */	
	public void addResources(BasicResourceList list)
	{
		// Goes through getSchedule, so for repetitive plugins resources already on the board are
		// removed from list before the request.
		System.out.println("WhiteBoard Table "+ this +  " got addResources request()");
		getSchedule(list);
	}

	/**
	 * Empty: resources removed through this entry point leave the table unchanged.
	 */
	public void removeResources(BasicResourceList list)
	{
	}

	/**
	 * Registers the listener with both this table and the default editor, so responses to requests
	 * built by either reach it; createNewRepetitiveRun reads this table's registrations.
	 */
	public void addNewResponseListener(NewResponseListener listener)
	{
		listenerList.add(NewResponseListener.class, listener);
		((WhiteBoardEditor)getDefaultEditor(WhiteBoardCellData.class)).addNewResponseListener(listener);
	}
	public void removeNewResponseListener(NewResponseListener listener)
	{
		listenerList.remove(NewResponseListener.class, listener);
		((WhiteBoardEditor)getDefaultEditor(WhiteBoardCellData.class)).removeNewResponseListener(listener);
	}
	
	/**
	 * Resets the cursor that dragEnter or dragOver may have taken from a working-area
	 * transferable.
	 */
	public void workingAreaDragDropEnd()
	{
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
    
    /**
     * Registered listeners are notified at the end of a successful drop and by
     * fireScheduleModified.
     */
    public void addResourceScheduleListener(ResourceScheduleListener listener)
    {
        this.listenerList.add(ResourceScheduleListener.class, listener);
    }
    
    public void removeResourceScheduleListener(ResourceScheduleListener listener)
    {
        this.listenerList.remove(ResourceScheduleListener.class, listener);
    }
    
    /**
     * Empty: part list requests have no effect on this table.
     */
    public void showParts(BasicResourceList resList)
    {
    }

    /** For repetitive scheduler only. */
    public boolean isRescheduleAndRequeueMode() {
    	// True only for the REPETITIVE_SCHEDULER plugin when the WhiteBoardPanel property
    	// DnDConfig_ plus plugin equals RESCHEDULE_AND_REQUEUE.
    	if (plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER)
    			&& (Integer) WhiteBoardPanel.getProperty("DnDConfig_" + plugin) == RepetitiveDnDResolutionPreferencePanel.RESCHEDULE_AND_REQUEUE) {
    		return true;
    	}
    	return false;
    }
    
    /** For Requeue mode of scheduling.
     * @return the job (pop) hit by drag drop or null if not over a job on the editing row
     */
    private PlannedProduction rescheduleAndRequeueDrag (DropTargetEvent dtevent) {
    	// Finds the job under the pointer only when the pointer is on the editing row; another row
    	// or empty space gives null. The given drag or drop event is accepted or rejected here, so
    	// callers only need to return when null comes back.
    	Point location = null;
		if (dtevent instanceof DropTargetDragEvent)
			location = ((DropTargetDragEvent)dtevent).getLocation();
		else if (dtevent instanceof DropTargetDropEvent)
			location = ((DropTargetDropEvent)dtevent).getLocation();	

    	PlannedProduction job = null;
    	if (getEditingRow() == rowAtPoint(location)) {// reject if on another row
    		WhiteBoardEntry entry = getWhiteBoardEntryAtPoint(location);
    		if (entry instanceof PlannedProduction)
    			job = (PlannedProduction) entry;
    	}
    	if (dtevent instanceof DropTargetDropEvent) {
    		DropTargetDropEvent dtdevent = (DropTargetDropEvent) dtevent;
    		if (job == null)
    			dtdevent.rejectDrop();
    		else
    			dtdevent.acceptDrop(DnDConstants.ACTION_MOVE);
    	}
		if (dtevent instanceof DropTargetDragEvent) {
			DropTargetDragEvent dtdevent = (DropTargetDragEvent) dtevent;
			if (job == null)
				dtdevent.rejectDrag();
			else
				dtdevent.acceptDrag(DnDConstants.ACTION_MOVE);
		}
		return job;
    }
    
    /** For Requeue mode of scheduling.
     * @return the whiteBoardEntry located at the screen location
     */
    private WhiteBoardEntry getWhiteBoardEntryAtPoint(Point p)
    {
        // Tests the pointer's in-cell offset against each entry's rectangle in list order and
        // returns the first hit's entry, or null when none contains it.
        int row = this.rowAtPoint(p);
        int column = this.columnAtPoint(p);
        Rectangle cellRect = this.getCellRect(row, column, true);
        Point location = cellRect.getLocation();
        Point corner = new Point((int) (p.getX() - location.getX()), (int) (p.getY() - location.getY()));
        WhiteBoardCellData data = (WhiteBoardCellData)this.getModel().getValueAt(row, column);
        for(int i = 0; i < data.getCellEntriesCount(); i++)
        {
            WhiteBoardEntryCellData wb = data.getCellData(i);
            Rectangle containRect = this.getContainingRectangle(wb, data.getRows());
            if(containRect.contains(corner))
                return wb.getWhiteBoardEntry();
        }
        return null;
    }

    /**
     * Computes an entry's box inside a cell: below the top 20 pixels the rest of the editor's cell
     * height is split into rows equal strips, x is seconds since day start times pixels per second
     * rounded up, width is the duration in pixels rounded down. Example: cell height 120, 4 rows,
     * 0.01 px/s, an entry in row 1 starting at 3600 s lasting 1800 s gives x 36, y 45, width 18,
     * height 25.
     */
    private Rectangle getContainingRectangle(WhiteBoardEntryCellData entry, int rows)
    {
        WhiteBoardEditor editor = (WhiteBoardEditor)this.getDefaultEditor(WhiteBoardCellData.class);
        double h = (editor.getCellHeight() - 20) / rows;
        Point p = new Point((int)Math.ceil(entry.getDurationSecondsSinceDayStart() * editor.getPixelsPerSecond()), (int)Math.ceil((entry.getRow() * h) + 20));
        Dimension d = new Dimension((int)Math.floor(editor.getPixelsPerSecond() * entry.getDurationSeconds()), (int)Math.floor(h));
        return new Rectangle(p, d);
    }

	/**
	 * Only for SCHEDULER in PROMPT mode: shows a popup at the drop point whose three actions run
	 * start-time, anchor or end-time rescheduling with the same event and production, and returns
	 * true so drop stops. The chosen action completes the drop later.
	 */
	private boolean woPromptOnDrop (final DropTargetDropEvent dropEvent, final PlannedProduction production) {
		if (plugin.equals(SelectorFactory.SCHEDULER)
				&& (rescheduleMode == RescheduleOptionsPanel.PROMPT) ) {
			ProductionComponentFactory.getWorkOrderPromptOnDropMenu(
		            new AbstractAction(){
		                public void actionPerformed(ActionEvent ae)
		                {
		                	rescheduleToStartTime(dropEvent, production);
		                }
		            },
		            new AbstractAction() {
		                public void actionPerformed(ActionEvent ae)
		                {
		                	rescheduleWithAnchorMode(dropEvent, production);
		                }
		            },
		            new AbstractAction() {
		                public void actionPerformed(ActionEvent ae)
		                {			                
		            		rescheduleFromEndTime(dropEvent, production);
		                }
		            }).show(WhiteBoardTable.this, dropEvent.getLocation().x, dropEvent.getLocation().y);
			return true;
		}
		return false;
	}

	/**
	 * Null unless the plugin is SCHEDULER; when set, changes sent to it update woRequeueIncrement.
	 */
	public RequeueOptionsListener getRequeueOptionsListener() {
		return requeueOptionsListener;
	}
}
