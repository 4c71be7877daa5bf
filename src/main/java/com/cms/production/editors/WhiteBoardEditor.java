/*
 * Edits one white-board table cell, which shows a resource's productions and downtime for one day
 * under a time slider. It turns mouse clicks, popup-menu choices and drag-and-drop into selection
 * changes and scheduler requests. The same editor instance is reused as the table moves between
 * cells: getTableCellEditorComponent loads the cell into selectedCellData, and every later hit
 * test, drop and menu action works against that cell. Selection is held in selectedProduction and
 * in the table model's selected list, and registered listeners are told about it. Drags set
 * dragInProgress and context, which the drop-target callbacks check, and each reschedule builds
 * queue numbers plus a flag per production before it dispatches a request.
 */
package com.cms.production.editors;

import com.cms.common.ClientResourceManager;
import com.cms.common.dates.ComplexDate;
import com.cms.common.dates.TimeRange;
import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.scheduler_refactored.RequestListener;
import com.cms.common.scheduler_refactored.models.ViewUpdateListener;
import com.cms.common.scheduler_refactored.ui.MultiLineToolTip;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.PluginScreen;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.production.ProductionRB;
import com.cms.production.SchedulerRequestFactory;
import com.cms.production.core.DownTimeRecord;
import com.cms.production.core.PlannedProduction;
import com.cms.production.core.PlannedProductions;
import com.cms.production.core.RepetitiveProduction;
import com.cms.production.core.ResourcePartRunInfo;
import com.cms.production.core.SchedulerDate;
import com.cms.production.core.WhiteBoardEntry;
import com.cms.production.core.WhiteBoardResource;
import com.cms.production.core.WorkOrder;
import com.cms.production.core.WorkingAreaProductionTransferable;
import com.cms.production.models.PeggingListener;
import com.cms.production.models.ResourceScheduleListener;
import com.cms.production.models.UpdateRequestListener;
import com.cms.production.models.WhiteBoardCellData;
import com.cms.production.models.WhiteBoardEntryCellData;
import com.cms.production.models.WhiteBoardListener;
import com.cms.production.models.WhiteBoardTableModel;
import com.cms.production.models.WorkOrderFocusListener;
import com.cms.production.models.WorkingAreaDragDropEndListener;
import com.cms.production.ui.LineGeometry;
import com.cms.production.ui.PlannedProductionTooltipBuilder;
import com.cms.production.ui.ProductionComponentFactory;
import com.cms.production.ui.ReleaseFixWarningUtility;
import com.cms.production.ui.TimeSlider;
import com.cms.production.ui.WhiteBoardEditingListener;
import com.cms.production.ui.WhiteBoardPanel;
import com.cms.production.ui.WhiteBoardTable;
import com.cms.production.ui.WorkOrderTableModel;
import com.cms.production.util.MaintainCapacityRecordsUtilityNew;
import com.cms.production.util.RequeueOptionsListener;
import com.cms.production.util.RescheduleOptionsPanel;
import com.cms.production.util.SplitWorkOrderUtility;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.EventObject;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Acts as the table's cell editor, as the drag source for the productions it shows, and as the
 * drop target for productions, working-area productions and resource lists; most menus and drop
 * paths branch on the plugin string held by the base class.
 */
public class WhiteBoardEditor extends WhiteBoardRenderer implements TableCellEditor, DragSourceListener, DragGestureListener, DropTargetListener, WorkingAreaDragDropEndListener 
{
	private static Logger logger = LogManager.getLogger(WhiteBoardEditor.class);

	/**
	 * Set only when the editor is not inquiry-only; inquiry editors register neither a drag
	 * gesture recognizer nor a drop target.
	 */
	private DragSource dragSource;
	
	/**
	 * Context menu for a production; initRemoveSetPopupMenu fixes its base items per plugin, and
	 * the right-click handler adds or removes the focus, priority and repetitive fix items before
	 * each showing.
	 */
	private JPopupMenu removeSetPopupMenu = new JPopupMenu();
	/**
	 * Shown on a right click of the time slider; it stays empty in inquiry-only mode because
	 * initMaintainCapacityPopupMenu returns early.
	 */
	private JPopupMenu maintainCapacityMenu = new JPopupMenu();

	/**
	 * Null in inquiry-only mode, like maintainCapacityRecordsUtility, which is why cleanup and the
	 * resource schedule listener methods test isInquiryOnly before touching them.
	 */
	private CmsDialog maintainCapacityDialog;
	private CmsDialog splitWorkOrderDialog;
	private MaintainCapacityRecordsUtilityNew maintainCapacityRecordsUtility; 
	private SplitWorkOrderUtility splitWorkOrderUtility;

	/**
	 * Set by each getTableCellEditorComponent call and cleared by stopCellEditing; hit tests, drag
	 * times and drops all read the cell it holds.
	 */
	private WhiteBoardCellData selectedCellData = null;
	/**
	 * Model of the edited table, taken on each editor call; the selected-production list and the
	 * resource row index come from it.
	 */
	private WhiteBoardTableModel selectedTableModel = null;
	private WhiteBoardTable whiteBoardTable;

	private JMenuItem setAnchor;
	private JMenuItem fixSchedule;
	private JMenuItem splitWorkOrder;
	private JMenuItem delete;
	private JMenuItem releaseFocusItem;

	private JMenuItem markPriority;
	private JMenuItem clearPriority;
	private JMenuItem jmniRepFix;
	private JMenuItem jmniRepReleaseFix;

	private JCheckBoxMenuItem showPegging;
	private JMenuItem viewNotes;

	/**
	 * Column being edited, or -1 before the first editor call; setDragTime and clearDragTime skip
	 * the header update while it is -1.
	 */
	private int currentColumn = -1;
	/**
	 * True from dragGestureRecognized until dragDropEnd; the drop callbacks reject the Production
	 * flavor while it is false, so only drags started by this editor can land as productions.
	 */
	private boolean dragInProgress = false;
	private ResourceBundle uiText = null;
	/**
	 * Compared with the anchor item's current label to tell whether choosing the item sets or
	 * clears the anchor.
	 */
	private String setAnchorText = null; //text of the set anchor menu item
	private boolean isInquiryOnly = false;
	private boolean filterAlternates;

	private RepetitiveSchedulerActionListener repetitiveSchedulerActionListener;
	private RequeueOptionsListener requeueOptionsListener;
	/**
	 * Step between consecutive queue numbers when a queue is renumbered; it stays 0 until
	 * requeueOptionsListener reports a value, and with 0 every renumbered production gets the same
	 * queue number.
	 */
	private int woRequeueIncrement;
	/**
	 * Drag source context captured on the first dragEnter or dragOver and cleared in dragDropEnd;
	 * while it is non-null the editor call leaves the drag cursors in place.
	 */
	private DragSourceContext context;
	
	/**
	 * The order matters: isInquiryOnly and setAnchorText must be assigned before initDnD and the
	 * menu setup read them. setMouseListeners can run before uiText is loaded because its handlers
	 * only read uiText when an event arrives.
	 */
	public WhiteBoardEditor(int rows, int columns, String plugin, boolean isInquiryOnly) {
		super(rows, columns, plugin);
		setName("WhiteBoardEditor");
		setMouseListeners();
		uiText = ProductionRB.getBundle();
		this.isInquiryOnly = isInquiryOnly;
		setAnchorText = uiText.getString("setAnchor");
		initDnD();
		initRemoveSetPopupMenu();
		initMaintainCapacityPopupMenu();
		initSplitWorkOrderUtility();
		// Only the scheduler plugin gets a requeue listener; other plugins get null from
		// getRequeueOptionsListener and keep an increment of 0.
		if (plugin.equals(SelectorFactory.SCHEDULER)) {
			requeueOptionsListener = new RequeueOptionsListener() {
				public void incrementChanged(int increment) {
					woRequeueIncrement = increment;
				}
			};
		}
	}
	
	/**
	 * Returns null both when nothing is selected and when the selection fails the
	 * PlannedProduction check.
	 */
	public PlannedProduction getSelectedProduction() {
		return (selectedProduction instanceof PlannedProduction) ? selectedProduction : null;
	}

	public void setAnchorProduction(PlannedProduction anchorProduction)
	{
		// Only replaces the reference; the anchor flag on the production itself is not touched
		// here.
		this.anchorProduction = anchorProduction;
	}
	
	public PlannedProduction getAnchorProduction()
	{
		return anchorProduction;
	}
	
	/**
	 * Only unchecks the item; setSelected fires no ActionEvent, so pegging listeners are not told
	 * through the item's action listener.
	 */
	public void clearPegging() 
	{
		showPegging.setSelected(false);
	}
	
	/**
	 * Inquiry-only editors can neither start nor receive drags.
	 */
	private void initDnD() {
		if (isInquiryOnly)
			return;

		new DropTarget(this, this);
		dragSource = DragSource.getDefaultDragSource();
		// Only move gestures are recognized; each one is passed to dragGestureRecognized.
		dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_MOVE, this);
	}
	
	private void initRemoveSetPopupMenu() {
		setAnchor = new JMenuItem(setAnchorText);
		setAnchor.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				if (selectedProduction != null) {
					// Unscheduled productions, whose queue number equals NON_SCHEDULED_QUEUE,
					// cannot become the anchor; the queue number must parse as an int or parseInt
					// throws.
					if (Integer.parseInt(selectedProduction.getQueueNumber()) == PlannedProduction.NON_SCHEDULED_QUEUE) {
						JOptionPane.showMessageDialog(SwingUtilities.getAncestorOfClass(WhiteBoardPanel.class, whiteBoardTable), uiText.getString("unableToSetAnchorJobMessage"), setAnchorText, JOptionPane.INFORMATION_MESSAGE);
						return;
					}
					
					// The right-click handler changes this item's label to the clear-anchor text
					// when the selection is already the anchor, so the label decides whether the
					// anchor is set or cleared.
					if (setAnchor.getText().equals(setAnchorText)) {
						selectedProduction.setAnchor(true);
						// The anchor is kept as a copy; rescheduleWithAnchor later compares this
						// copy's resource with the resource of the drop cell.
						anchorProduction = selectedProduction.copy();						
					} else {
						selectedProduction.setAnchor(false);
						anchorProduction = null;
					}
					
					whiteBoardTable.repaint();

				}
			}
		});      	
    	
		// The label stays empty for any plugin other than these three; the delete item is only
		// placed in the menu for the repetitive plugins.
		String buttonText = "";
    	if (plugin.equals(SelectorFactory.SCHEDULER)) {
    		buttonText = uiText.getString("deleteWorkOrder");
    	} else if (plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER)
    			|| plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER_CONFLICT_MONITOR)) {
    		buttonText = uiText.getString("delete");
    	}
    	
		delete = new JMenuItem(buttonText);
		delete.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				String headerText = "";
				String entryNounText = "";
				if (plugin.equals(SelectorFactory.SCHEDULER)) {
					headerText = uiText.getString("deleteWorkOrder");
					entryNounText = uiText.getString("workOrder");
				} else if (plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER) 
						|| plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER_CONFLICT_MONITOR)) {
					// Every UpdateRequestListener must agree; once one returns false, the &&
					// short-circuits and the remaining listeners are not asked.
					boolean updateAllowed = true;
					UpdateRequestListener listeners[] = listenerList.getListeners(UpdateRequestListener.class);
					for (int i = 0; i < listeners.length; i++) {
						updateAllowed = (updateAllowed && listeners[i].updateRequested()) ? true : false;
					}

					if (!updateAllowed)
						return;
					
					headerText = uiText.getString("deleteRepetitiveRun");
					entryNounText = uiText.getString("run");
				} else {
					// An unknown plugin is only logged, and the confirmation dialog still appears
					// with empty header text.
					logger.error("Invalid plugin: " + plugin);
				}
				
    			int option = JOptionPane.showConfirmDialog(WhiteBoardEditor.this, uiText.getString("areYouSureYouWantToDelete"), headerText, JOptionPane.YES_NO_OPTION);
    			// Closing the dialog and answering no both cancel; only YES reaches
    			// removeWorkOrder.
    			switch(option) {
		    		case JOptionPane.CLOSED_OPTION:
		    		case JOptionPane.NO_OPTION: 
		    			return;
		    	}    			
				removeWorkOrder();
			}
		});
		
		// The label starts empty; the right-click handler sets the fix or undo-fix text before the
		// menu is shown.
		fixSchedule = new JMenuItem("");
		fixSchedule.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent ae) {
				boolean updateAllowed = true;
				
				// Only the repetitive plugins consult UpdateRequestListeners; the scheduler goes
				// straight to the request.
				if (plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER) 
						|| plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER_CONFLICT_MONITOR)) {
					UpdateRequestListener listeners[] = listenerList.getListeners(UpdateRequestListener.class);
					for (int i = 0; i < listeners.length; i++) {
						updateAllowed = (updateAllowed && listeners[i].updateRequested()) ? true : false;
					}
				}

				if (!updateAllowed)
					return;
				
				boolean fix = true;
				JMenuItem menuItem = (JMenuItem)ae.getSource();
				String menuText = menuItem.getText();
				// fix is true only when the item's current label equals this literal exactly; any
				// other label sends the request with fix false.
				if (menuText.equals("Fix Sequence Schedule")) {
					fix = true;
				} else {
					fix = false;
				}
				fixSequenceSchedule(fix);
			}
		});
		
		// The checkbox state is the only source of the flag; each toggle sends the new state to
		// every PeggingListener.
		showPegging = new JCheckBoxMenuItem(uiText.getString("showPeggingView"));
		showPegging.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent ae) {
				boolean show = false;
				if (showPegging.isSelected())
					show = true;
				
				PeggingListener listeners[] = listenerList.getListeners(PeggingListener.class);
				for (int i = 0; i < listeners.length; i++) {
					listeners[i].showPegging(show);
				}
			}
		});
		
		splitWorkOrder = new JMenuItem(uiText.getString("splitWorkOrder"));
		splitWorkOrder.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent ae) {
				if (selectedProduction == null)
					return;
				
				// The work order model is looked up under a key built from the plugin name, so a
				// plugin without one registered only logs.
				WorkOrderTableModel workOrderModel = (WorkOrderTableModel)WhiteBoardPanel.getProperty("WorkOrderListModel_" + plugin);
				if (workOrderModel != null) {
					WorkOrder workOrder = workOrderModel.getWorkOrder(selectedProduction.getWoNumber());
					Container parent = SwingUtilities.getAncestorOfClass(WhiteBoardPanel.class, whiteBoardTable );
					// A null work order means the list model no longer holds the selected
					// production's work order, so the user is asked to refresh instead of seeing
					// the dialog.
					if (workOrder != null) {
						splitWorkOrderUtility.setWorkOrder(workOrder, selectedProduction.getOrderNumber(), selectedProduction.getOrderItemNumber());
						splitWorkOrderDialog.setLocationRelativeTo(parent);
						splitWorkOrderDialog.setVisible(true);
					} else {
						JOptionPane.showMessageDialog(parent, uiText.getString("refreshYourDataMessage"), uiText.getString("splitWorkOrder"), JOptionPane.ERROR_MESSAGE);						
					}
				} else {
					logger.error("Invalid plugin for split work order utility: " + plugin);
				}
			}
		});

		// Passing null to focusWorkOrder releases the focus; the item is only in the menu while
		// the clicked production's work order is the focused one.
		releaseFocusItem = new JMenuItem(uiText.getString("releaseFocus"));
		releaseFocusItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				WorkOrderFocusListener listeners[] = listenerList.getListeners(WorkOrderFocusListener.class);
				for (int i = 0; i < listeners.length; i++) {
					listeners[i].focusWorkOrder(null);
				}
			}
			
		});

		viewNotes = new JMenuItem(uiText.getString("viewNotes"));
		viewNotes.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				if (selectedProduction != null) {
					WorkOrderSelectionListener listeners[] = listenerList.getListeners(WorkOrderSelectionListener.class);
					for (int i = 0; i < listeners.length; i++) {
						listeners[i].viewNotes(selectedProduction);
					}
				}
			}
		});

		markPriority = new JMenuItem(uiText.getString("markAsPriority"));
		markPriority.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				setProductionPriority(true);
			}
		});

		clearPriority = new JMenuItem(uiText.getString("clearPriority"));
		clearPriority.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				setProductionPriority(false);
			}
		});
		
		// Both repetitive fix actions wrap the one selected production in a PlannedProductions
		// list and hand it to repetitiveSchedulerActionListener, and do nothing if that listener
		// was never set.
		jmniRepFix = new JMenuItem(new AbstractAction(uiText.getString("fix")) {
			public void actionPerformed(ActionEvent e) {
				if (!isUpdatedAllowed())
					return;
				
				PlannedProductions productions = new PlannedProductions();
				productions.addPlannedProduction(selectedProduction);
				if (repetitiveSchedulerActionListener != null)
					repetitiveSchedulerActionListener.fixSchedule(productions);
			}
		});

		jmniRepReleaseFix = new JMenuItem(new AbstractAction(uiText.getString("releaseFix")) {
			public void actionPerformed(ActionEvent e) {
				// Choice 0 from the warning continues; any other choice cancels before
				// UpdateRequestListeners are asked.
				int choice = ReleaseFixWarningUtility.showReleaseFixWarning(WhiteBoardEditor.this);
				if (choice == 0) {
					if (!isUpdatedAllowed())
						return;
					PlannedProductions productions = new PlannedProductions();
					productions.addPlannedProduction(selectedProduction);
					if (repetitiveSchedulerActionListener != null)
						repetitiveSchedulerActionListener.releaseFixSchedule(productions);
				}
			}
		});

		// Scheduler editors get fix, anchor, pegging and split items, or only pegging when
		// inquiry-only, plus view notes; the repetitive plugins get only delete, and other plugins
		// start with an empty menu.
		if (plugin.equals(SelectorFactory.SCHEDULER)) {
			if (!isInquiryOnly) {
				removeSetPopupMenu.add(fixSchedule);
				removeSetPopupMenu.add(setAnchor);
				removeSetPopupMenu.add(showPegging);
				removeSetPopupMenu.add(splitWorkOrder);
			} else {
				removeSetPopupMenu.add(showPegging);
			}
			
			if (plugin.equals(SelectorFactory.SCHEDULER)) {
				removeSetPopupMenu.add(viewNotes);
			}
			
		} else if (plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER) || plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER_CONFLICT_MONITOR)) {
			removeSetPopupMenu.add(delete);
		}
	}
	
	/**
	 * The capacity dialog is modal, and its content is a capacity utility built for this plugin
	 * with the dialog passed in.
	 */
	private void initMaintainCapacityPopupMenu() {
		if (isInquiryOnly)
			return;
		
		JMenuItem maintainCapacityItem = new JMenuItem(uiText.getString("maintainCapacityRecords"));
		// The owner frame comes from the client resource registry under KEY_CLIENT_SHELL; the cast
		// expects that resource to be a JFrame.
		JFrame parent = (JFrame)ClientResourceManager.getResource("KEY_CLIENT_SHELL");
		maintainCapacityDialog = new CmsDialog(parent);
		maintainCapacityRecordsUtility = new MaintainCapacityRecordsUtilityNew(maintainCapacityDialog, plugin);
		maintainCapacityDialog.setContentPane(maintainCapacityRecordsUtility);
		maintainCapacityDialog.setModal(true);
		maintainCapacityDialog.setSize(new Dimension(700, 500));
		maintainCapacityItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean updateAllowed = true;
				UpdateRequestListener listeners[] = listenerList.getListeners(UpdateRequestListener.class);
				for (int i = 0; i < listeners.length; i++) {
					updateAllowed = (updateAllowed && listeners[i].updateRequested()) ? true : false;
				}

				if (!updateAllowed)
					return;
				
				Container parent = SwingUtilities.getAncestorOfClass(PluginScreen.class, whiteBoardTable );
				// The size is reapplied before each showing, so a resize during an earlier use
				// does not carry over.
				maintainCapacityDialog.setSize(new Dimension(700, 500));
				if (parent != null)
					maintainCapacityDialog.setLocationRelativeTo(parent);
				maintainCapacityDialog.setVisible(true);
			}
		});

		maintainCapacityMenu.add(maintainCapacityItem);
	}

	/**
	 * Built for every plugin and mode, unlike the capacity dialog, so cleanup always disposes it.
	 */
	private void initSplitWorkOrderUtility() {
		JFrame parent = (JFrame)ClientResourceManager.getResource("KEY_CLIENT_SHELL");
		splitWorkOrderDialog = new CmsDialog(parent);
		splitWorkOrderUtility = new SplitWorkOrderUtility(splitWorkOrderDialog);
		splitWorkOrderDialog.setContentPane(splitWorkOrderUtility);
		splitWorkOrderDialog.setModal(true);
		splitWorkOrderDialog.pack();
		splitWorkOrderDialog.setTitle(uiText.getString("splitWorkOrderUtility"));
	}
		
	private void setMouseListeners() {
		timeSlider.addMouseListener(new MouseAdapter() 
		{
			public void mousePressed(MouseEvent me) 
			{
				// A right click on the slider prepares the capacity utility for the current cell's
				// resource and date before the menu appears.
				if ((me.getButton() == MouseEvent.BUTTON3) && !isInquiryOnly) 
				{
					WhiteBoardResource resource = selectedCellData.getResource();
					ComplexDate date = selectedCellData.getDate();
					maintainCapacityRecordsUtility.prepareUtility(resource, date);
					maintainCapacityMenu.show(me.getComponent(), me.getX(), me.getY());
				}
			}
		});
		
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent me) {
				// A single left click selects; a right click without shift opens the production
				// menu. A shift right click is ignored here.
				if ((me.getButton() == MouseEvent.BUTTON1) 
						&& me.getClickCount() == 1) {
					editor_mouseClicked(me);
				} else if ((me.getButton() == MouseEvent.BUTTON3)
						&& !me.isShiftDown()) {
					// The menu only opens for the production that is already selected: the entry
					// under the pointer must equal selectedProduction, so another production needs
					// a left click first.
					if (selectedProduction == null)
						return;

					Point p = me.getPoint();
					WhiteBoardEntry entry = null;
					// Hit test: the first cell entry whose rectangle holds the point wins, so
					// where rectangles overlap the lower index is chosen.
					for (int i = 0; i < selectedCellData.getCellEntriesCount(); i++) {
						if (getContainingRectangle(selectedCellData.getCellData(i)).contains(p.getX(), p.getY())) {
							entry = selectedCellData.getCellData(i).getWhiteBoardEntry();
							break;
						}
					}

					if (entry == null)
						return;
					
					if (!(entry instanceof PlannedProduction))
						return;

					if (!entry.equals(selectedProduction))
						return;

					// The release-focus item is present only while the clicked production's work
					// order is the focused one, and it is removed otherwise.
					if (focusWorkOrder != null) {
						if (((PlannedProduction)entry).getWoNumber().equals(focusWorkOrder)) {
							removeSetPopupMenu.add(releaseFocusItem);	
						} else {
							removeSetPopupMenu.remove(releaseFocusItem);
						}
					} else {
						removeSetPopupMenu.remove(releaseFocusItem);
					}
					
					// A fixed schedule disables delete and switches the fix item to its undo text,
					// which the fix action then reads.
					if (entry.isScheduleFixed()) {
						delete.setEnabled(false);
						fixSchedule.setText(uiText.getString("undoFixSequenceSchedule"));
					} else {
						delete.setEnabled(true);
						fixSchedule.setText(uiText.getString("fixSequenceSchedule"));
					}

					// Only one anchor at a time: while another production is the anchor, the set
					// item stays visible but disabled until that anchor is cleared.
					if (selectedProduction.isAnchor()) {
						setAnchor.setText(uiText.getString("clearAnchor"));
						setAnchor.setEnabled(true);
					} else {
						if (anchorProduction == null) {
							setAnchor.setText(uiText.getString("setAnchor"));
							setAnchor.setEnabled(true);
						} else {
							setAnchor.setText(uiText.getString("setAnchor"));
							setAnchor.setEnabled(false);
						}
					}
					
					viewNotes.setEnabled(true);
					
					// remove menu items if necessary
					removeSetPopupMenu.remove(markPriority);
					removeSetPopupMenu.remove(clearPriority);

					// The optional items are removed first, so each showing starts from the base
					// menu and nothing is added twice.
					removeSetPopupMenu.remove(jmniRepFix);
					removeSetPopupMenu.remove(jmniRepReleaseFix);

					// add markPriority / clearPriority menu items if necessary
					if (plugin.equals(SelectorFactory.SCHEDULER) && !isInquiryOnly && (selectedProduction != null)) {
						// Editable scheduler editors offer clear-priority when the production is
						// already a priority and mark-priority otherwise.
						if (selectedProduction.isPriority()) 
						{
							removeSetPopupMenu.add(clearPriority);
						} else 
						{
							removeSetPopupMenu.add(markPriority);
						}
					}
					
					// Fix / Release Fix menu option for the repetitive scheduler
					int selectedCount = selectedTableModel.getSelectedPlannedProductions(
							whiteBoardTable.getEditingRow()).getPlannedProductionCount();
					// The repetitive fix or release item appears only when exactly one production
					// in the editing row is selected, and the selection's fixed flag picks which
					// one.
					if (plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER) && selectedCount == 1) {
						if (selectedProduction.isScheduleFixed())
							removeSetPopupMenu.add(jmniRepReleaseFix);
						else
							removeSetPopupMenu.add(jmniRepFix);
					}

					removeSetPopupMenu.show(me.getComponent(), me.getX(), me.getY());
					
				}
			}
			
			// The tooltip follows the entry under the pointer; null removes it over empty space.
			public void mouseEntered( MouseEvent event ) {
		        Point p = event.getPoint();
		        
				WhiteBoardEntry entry = null;
				for (int i = 0; i < selectedCellData.getCellEntriesCount(); i++) {
					if (getContainingRectangle(selectedCellData.getCellData(i)).contains(p.getX(), p.getY())) {
						entry = selectedCellData.getCellData(i).getWhiteBoardEntry();
						break;
					}
				}

				setToolTipText(entry == null ? null : getToolTipText(entry));
			}
		});
		
	    // Repeats the mouseEntered hit test on every move so the tooltip changes as the pointer
	    // crosses entries.
	    addMouseMotionListener( new MouseMotionAdapter() {
		       public void mouseMoved( MouseEvent event )
		       {		    	   
			       Point p = event.getPoint();
					WhiteBoardEntry entry = null;
					for (int i = 0; i < selectedCellData.getCellEntriesCount(); i++) {
						if (getContainingRectangle(selectedCellData.getCellData(i)).contains(p.getX(), p.getY())) {
							entry = selectedCellData.getCellData(i).getWhiteBoardEntry();
							break;
						}
					}

					setToolTipText(entry == null ? null : getToolTipText(entry));
		          
		       }  // end method mouseMoved
		    }  // end anonymous inner class
	    ); // end call to addMouseMotionListener
	}

    /**
     * Every tooltip this editor shows is a MultiLineToolTip.
     */
    public JToolTip createToolTip() 
    {
	    return new MultiLineToolTip();
    }
    
    /**
     * Only productions and downtime records have tooltip text; any other entry type gives null,
     * which shows none.
     */
    private String getToolTipText(WhiteBoardEntry entry) {
		if (entry instanceof PlannedProduction) {
			return PlannedProductionTooltipBuilder.buildToolTipText(plugin, (PlannedProduction)entry);
		} else if (entry instanceof DownTimeRecord) {
			return PlannedProductionTooltipBuilder.buildToolTipText(plugin, (DownTimeRecord)entry);
		}
		
		return null;
    }

	/**
	 * False when nothing is selected; otherwise the selected production decides, which drives both
	 * the alternate marking and getAlternateResources.
	 */
	public boolean isValidAlternateResource(WhiteBoardResource wbr) 
	{
		if (selectedProduction != null)
		{
			return selectedProduction.isValidAlternativeResource(wbr);
		} else 
		{
		return false;
		}
	}
	
	public void addPeggingListener(PeggingListener listener) {
		listenerList.add(PeggingListener.class, listener);
	}

	public void removePeggingListener(PeggingListener listener) {
		listenerList.remove(PeggingListener.class, listener);
	}
	
	/**
	 * Null when nothing is selected; checkOverdue reads the same dates straight from the
	 * production.
	 */
	public ComplexDate getCriticalStartTime() 
	{
		if (selectedProduction == null) 
		{
			return null;
		} else 
		{
			return selectedProduction.getCriticalStartTime();
		}
	}
	
	public ComplexDate getFreeToStartTime() 
	{
		if (selectedProduction == null) 
		{
			return null;
		} else 
		{
			return selectedProduction.getFreeToStartTime();
		}
	}
	
	/**
	 * Converts an x offset in the cell to seconds after the start of the cell's day; for example x
	 * 300 at 0.05 pixels per second gives 6000 seconds.
	 */
	private double getTime(Point p)
	{
		return p.getX()/pixelsPerSecond;
	}
	
	/**
	 * Splits the seconds into hour, minute and second, places them on d's year, month and day,
	 * then lets SchedulerDate.round apply the plugin's rounding. Example: 45000 seconds gives hour
	 * 12, the remainder 1800 gives minute 30, the remainder 0 gives second 0, so 12:30:00 on d's
	 * date.
	 */
	public ComplexDate getRounded(Point p, ComplexDate d)
	{
		double time = getTime(p);
		
		int hour = (int)Math.floor(time / 3600.0);
		time = time % 3600.0;
		
		int minute = (int)Math.floor(time / 60.0);
		time = time % 60.0;
		
		int second = (int)time;
		
		ComplexDate cd = new ComplexDate(d.getYear(), d.getMonth(), d.getDay(), hour, minute, second);
		return SchedulerDate.round(plugin, cd);
	}

	/**
	 * JTable calls this whenever a cell starts editing; the table is cached on the first call, and
	 * the state set here is what the mouse, drag and drop handlers read afterwards.
	 */
	public Component getTableCellEditorComponent(JTable table, Object object, boolean isSelected, int row, int column) 
	{
		
		if (this.whiteBoardTable == null)
			this.whiteBoardTable = (WhiteBoardTable)table;
		
		currentColumn = column;

		// Restore the default cursor unless the table is busy or a drag is under way
		if (whiteBoardTable.getCursor().getType() != Cursor.WAIT_CURSOR 
				&& context == null
				) {
			timeSlider.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			cellSchedulePanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		
		WhiteBoardCellData cellData = (WhiteBoardCellData)object;
		
        // The shifts image is computed for this cell and then given to the time slider below.
        currentShiftsImage = getShiftsCapacityImage(cellData);        

		
        // Each entry row gets an equal share of the height under the time slider; for example a
        // cell height of 120, a slider height of 20 and 4 rows give 25 pixels per row, and a cell
        // with no rows gets 0 so nothing is divided by zero.
        if (cellData.getRows() != 0) {
			plannedProductionWidth = (cellHeight - TIMESLIDER_WIDTH) / cellData.getRows();
        } else {
        	plannedProductionWidth = 0;
        }
        
		// The schedule panel is rebuilt for this cell before setIntersectingLines clips pegging
		// lines to the children's bounds.
		buildCellSchedulePanel(cellData);
		
        timeSlider.setShiftsImage(currentShiftsImage);
        
        setIntersectingLines(row, column);
	
        add(timeSlider, constraints.xy(1, 1));
        add(cellSchedulePanel, constraints.xy(1, 2));
        
		// The cell matching bomProblemRow and bomProblemColumn gets a blue slider border; every
		// other cell gets red.
		if (row == bomProblemRow && column == bomProblemColumn) {
			timeSlider.setBorder(BorderFactory.createLineBorder(CmsUIDefaults.getColorBlue()));
		} else {
			timeSlider.setBorder(BorderFactory.createLineBorder(CmsUIDefaults.getColorRed()));
		}

		// The cell data and the model are stored only now; the handlers that run later rely on
		// both.
		selectedCellData = (WhiteBoardCellData)object;
		selectedTableModel = (WhiteBoardTableModel)table.getModel();
		
		whiteBoardTable.setEditedCell(row, column);
		
        return this;
	}
	

	
	public void cancelCellEditing() 
	{		
	}

	/**
	 * Always reports success, and drops the cell data at the same time; cancelCellEditing does
	 * nothing, so the cell data survives a cancel.
	 */
	public boolean stopCellEditing() 
	{
		selectedCellData = null;
		return true;
	}

	/**
	 * The editor yields no value; its changes go out as scheduler requests instead.
	 */
	public Object getCellEditorValue() 
	{
		return null;
	}

	/**
	 * Any event may start editing, so the editor is installed on the first interaction with a
	 * cell.
	 */
	public boolean isCellEditable(EventObject event) 
	{
		return true;
	}

	public boolean shouldSelectCell(EventObject event) 
	{
		return true;
	}

	public void addCellEditorListener(CellEditorListener cellEditorListener) 
	{
		listenerList.add(CellEditorListener.class, cellEditorListener);
	}

	public void removeCellEditorListener(CellEditorListener cellEditorListener) 
	{
		listenerList.remove(CellEditorListener.class, cellEditorListener);
		
	}

	/**
	 * Non-null only while a drag from this editor has entered a drop site.
	 */
	public DragSourceContext getCurrentDragContext() {
		return context;
	}
	
	public boolean isDragInProgress() {
		return dragInProgress;
	}
	
	/**
	 * Only the first event stores the context; dragOver does the same in case dragEnter was
	 * missed.
	 */
	public void dragEnter(DragSourceDragEvent dsde) {
		if (context == null)
			context = dsde.getDragSourceContext();
	}

	public void dragOver(DragSourceDragEvent dsde) {
		if (context == null)
			context = dsde.getDragSourceContext();
	}

	public void dropActionChanged(DragSourceDragEvent dsde) {

	}
	
	/**
	 * A failed drop reverts the table, slider and panel cursors to the default; in both cases the
	 * context and the flag are reset so the next gesture starts fresh.
	 */
	public void dragDropEnd(DragSourceDropEvent event) {
		if (!event.getDropSuccess()) {
			// revert cursor back since the drop failed
			whiteBoardTable.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			timeSlider.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			cellSchedulePanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		context = null;
		dragInProgress = false;
	}

	public void dragExit(DragSourceEvent dse) {
	}
	
	/**
	 * Starts a move drag of a production when allowed; nothing happens with no selection, a fixed
	 * schedule, a point that is not on a production, or an update refused on a repetitive plugin.
	 */
	public void dragGestureRecognized(DragGestureEvent dge) {
		if (selectedProduction == null)
			return;

		// a production with a fixed schedule cannot be dragged
		if (selectedProduction.isScheduleFixed())
			return;
		
		// The gesture origin is hit-tested on its own because the pointer may be on a production
		// other than selectedProduction.
		WhiteBoardEntry entry = null;
		Point p = dge.getDragOrigin();
		for (int i = 0; i < selectedCellData.getCellEntriesCount(); i++) {
			if (getContainingRectangle(selectedCellData.getCellData(i)).contains(p.getX(), p.getY())) {
				entry = selectedCellData.getCellData(i).getWhiteBoardEntry();
				break;
			}
		}
		
		// instanceof is false for null, so a gesture over empty space ends here.
		if (!(entry instanceof PlannedProduction)) 
			return;

		boolean updateAllowed = true;
		
		if (plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER)
				|| plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER_CONFLICT_MONITOR)) {
			UpdateRequestListener listeners[] = listenerList.getListeners(UpdateRequestListener.class);
			for (int i = 0; i < listeners.length; i++) {
				updateAllowed = (updateAllowed && listeners[i].updateRequested()) ? true : false;
			}
		}
		
		if (!updateAllowed)
			return;

		PlannedProduction prod = (PlannedProduction)entry;
		if (prod.isScheduleFixed())
			return;
		
		/*
		 * drag the selected production if prod is the selected production, or if prod is a repetitive
		 * production and several productions are selected (dragging multiple productions is only
		 * allowed for the repetitive scheduler); otherwise prod becomes the selected production
		 */
		if (prod.equals(selectedProduction) ||
				((prod instanceof RepetitiveProduction) 
				&& (!(prod instanceof RepetitiveProduction) 
						|| ((prod instanceof RepetitiveProduction) 
								&& selectedTableModel.getSelectedPlannedProductions(whiteBoardTable.getEditingRow()).getPlannedProductionCount() >= 2) ))) {
			// The condition reduces to: prod is the selected production, or prod is repetitive and
			// at least two productions are selected in the editing row; then selectedProduction
			// itself is the Transferable handed to startDrag.
			dge.startDrag(null, null, new Point(2, 2), selectedProduction, this);

		} else {
			// Otherwise the production under the pointer becomes the selection first, so the
			// listeners and the alternate marking match what is dragged.
			setUseProduction(prod);

			dge.startDrag(null, null, new Point(2, 2), prod, this);
		}
		// Set after startDrag so the drop callbacks accept the Production flavor from this drag.
		dragInProgress = true;
	}

	/**
	 * For the scheduler plugin the model's selected list is cleared so the dragged production
	 * stands alone, while the repetitive plugins keep their multi-selection. Alternates are then
	 * recomputed; WhiteBoardListeners are told only of a non-null selection, and
	 * WorkOrderSelectionListeners are always told.
	 */
	private void setUseProduction(PlannedProduction selectedProduction) {
		// clear selected production list only if there is something in the list
		if (!plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER) 
				&& !plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER_CONFLICT_MONITOR))
			selectedTableModel.clearSelectedPlannedProductions();
		
		this.selectedProduction = selectedProduction;
		
		identifyAlternateResources();
		
		if (this.selectedProduction != null) {
			ViewUpdateListener listeners[] = listenerList.getListeners(ViewUpdateListener.class);
			for (int i = 0; i < listeners.length; i++) {
				if (listeners[i] instanceof WhiteBoardListener)
				((WhiteBoardListener)listeners[i]).productionSelected(this.selectedProduction);
			}
		}
		
		WorkOrderSelectionListener listeners[] = listenerList.getListeners(WorkOrderSelectionListener.class);
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].productionSelected(this.selectedProduction);
		}
	}

    /**
     * Draws markers straight onto the table's Graphics when the drop time is after the critical
     * start (a red line with its label to the left) or before the free-to-start time (a blue line
     * with its label to the right). The repaint queued at the end clears them on the next paint,
     * so each dragEnter and dragOver draws them again.
     */
    private void checkOverdue(Point point) {
    	ComplexDate dropDate = getRounded(point, selectedCellData.getDate());
    	
    	if (selectedProduction == null)
    		return;
    	
        ComplexDate freeToStart = selectedProduction.getFreeToStartTime();
        ComplexDate criticalStart = selectedProduction.getCriticalStartTime();

        if ( (criticalStart != null && criticalStart.lessThan(dropDate)) || 
				    (freeToStart != null && dropDate.lessThan(freeToStart)) ) {
            
	        // The time range is looked up per plugin; without it the table coordinates cannot be
	        // computed.
	        TimeRange tr = (TimeRange)WhiteBoardPanel.getProperty("TimeRange_" + plugin);
	        if (tr == null) {
	        	logger.error("Invalid plugin for UI component: " + plugin);
	        	return;
	        }
            
            ComplexDate trDate = tr.getStartTime().copy();
            ComplexDate cellDate = selectedCellData.getDate().copy();
            
            // Counts days forward from the range start to the cell's date to find the column: a
            // range starting two days before the cell gives dayCount 2, and with cellWidth 150 and
            // a point x of 40, x becomes 340 in table coordinates. The loop only moves forward, so
            // the cell date is expected on or after the range start.
            int dayCount = 0;
            while (!trDate.sameDate(cellDate)) {
                trDate.add(Calendar.DAY_OF_YEAR, 1);
                dayCount++;
            }
            
            int x = dayCount * cellWidth + (int)point.getX();
            // y is the resource's row index times cellHeight plus the point's y in the cell.
            int y = selectedTableModel.getIndexForResource(selectedCellData.getResource()) * cellHeight + (int)point.getY();

            Graphics g = whiteBoardTable.getGraphics();
            FontMetrics fm = getFontMetrics(CmsUIDefaults.getDefaultFont());

            if (criticalStart != null && criticalStart.lessThan(dropDate)) {

            	g.setColor(CmsUIDefaults.getColorRed());
            	g.drawLine(x, 0, x, whiteBoardTable.getSize().height);

            	
                // triangle pointing  such that the tip is at x, y.
                g.drawLine(x-10, y, x, y);
                g.drawLine(x-10, y, x-5, y+2);
                g.drawLine(x-10, y, x-5, y-2);

                String str = criticalStart.toString();
                Rectangle2D r2d = fm.getStringBounds(str, g);
                // The label box is the text size plus 10 pixels of padding; the red box ends 10
                // pixels left of x, where the arrow starts.
                int lw = (int)r2d.getWidth() + 10;
                int lh = (int)r2d.getHeight() + 10;
                
                g.drawRect(x-10-lw-2, y-(lh/2)-1, lw+2, lh+2);
                g.setColor(CmsUIDefaults.getColorWhite());
                g.fillRect(x-10-lw-1, y-(lh/2), lw, lh);                
                
                g.setColor(CmsUIDefaults.getColorBlack());
                g.drawString(str, x-10-lw+5, y+(lh/2)-5);
                
                x += 5;
            }
            if ( (freeToStart != null) && dropDate.lessThan(freeToStart)) {
            	g.setColor(CmsUIDefaults.getColorBlue());
            	g.drawLine(x, 0, x, whiteBoardTable.getSize().height);
            	
                // triangle pointing  such that the tip is at x, y.
                g.drawLine(x, y, x+10, y);
                g.drawLine(x+10, y, x+5, y+2);
                g.drawLine(x+10, y, x+5, y-2);

                String str = selectedProduction.getFreeToStartTime().toString();
                Rectangle2D r2d = fm.getStringBounds(str, g);
                int lw = (int)r2d.getWidth() + 10;
                int lh = (int)r2d.getHeight() + 10;
                
                g.drawRect(x+10, y-(lh/2)-1, lw+2, lh+2);
                g.setColor(CmsUIDefaults.getColorWhite());
                g.fillRect(x+11, y-(lh/2), lw, lh);                
                
                g.setColor(CmsUIDefaults.getColorBlack());

                g.drawString(str, x+5+10, y+(lh/2)-5);
            }
            // The Graphics came from getGraphics, so it is disposed here.
            g.dispose();
            whiteBoardTable.repaint();
            
        }
    }

    /**
     * Writes the rounded drop time into the current column's header and repaints the header; the
     * time is computed as the drop methods compute it, so the header shows where a drop would
     * land.
     */
    private void setDragTime(Point point, ComplexDate cellDate) {
    	ComplexDate dropDate = getRounded(point, cellDate);
    	
    	String time = "";
    	if (!cellDate.sameDate(dropDate))
    		time += " next day";

        if (currentColumn != -1) {
            whiteBoardTable.getWhiteBoardModel().addTimeInColumnName(currentColumn, dropDate);
            whiteBoardTable.getColumnModel().getColumn(currentColumn).setHeaderValue(whiteBoardTable.getWhiteBoardModel().getColumnName(currentColumn));

            whiteBoardTable.getTableHeader().resizeAndRepaint();
        }
    }
    

    /**
     * Undoes setDragTime; called on drop and on dragExit.
     */
    private void clearDragTime() {
        if (currentColumn != -1) {
            whiteBoardTable.getWhiteBoardModel().removeTimeInColumnName(currentColumn);
            whiteBoardTable.getColumnModel().getColumn(currentColumn).setHeaderValue(whiteBoardTable.getWhiteBoardModel().getColumnName(currentColumn));

            whiteBoardTable.getTableHeader().resizeAndRepaint();
        }
    }

	/**
	 * For the Production flavor, accepts only a drag this editor started, over a point outside the
	 * time slider band, and in reschedule-and-requeue mode only over a planned production. A
	 * working-area production must be valid on the cell's resource. Any other flavor is accepted
	 * here and checked in drop.
	 */
	public void dragEnter(DropTargetDragEvent event) {
		Point p = event.getLocation();
		
		if (event.isDataFlavorSupported(new DataFlavor(PlannedProduction.class, "Production"))) {
			if (!dragInProgress) {
				event.rejectDrag();
				return;
			}

			// also check for cases where we are in reschedule and requeue mode - no drop targets
			// available - anywhere other than an existing PlannedProduction
			if (isRescheduleAndRequeueMode() && getRescheduleAndRequeueDropEntry(event.getLocation()) == null) {
				event.rejectDrag();
				return;
			}
			
			setDragTime(p, selectedCellData.getDate());

			// if date and x are both in lhs, reject drag
			Rectangle rect = new Rectangle(0, 0, cellWidth, TIMESLIDER_WIDTH);
			// The rectangle is the time slider band across the top of the cell, from y 0 down to
			// TIMESLIDER_WIDTH.
			if (rect.contains(p)) {
				event.rejectDrag();
			} else {
				event.acceptDrag(DnDConstants.ACTION_MOVE);
			}
			
			timeSlider.setCursor(DragSource.DefaultMoveNoDrop);
			cellSchedulePanel.setCursor(DragSource.DefaultMoveDrop);

			// The overdue markers are drawn even when the point was rejected over the slider band.
			checkOverdue(p);

			return;
		} else if (event.isDataFlavorSupported(new DataFlavor(WorkingAreaProductionTransferable.class, "WorkingAreaProduction"))) {
			timeSlider.setCursor(DragSource.DefaultMoveNoDrop);

			setDragTime(p, selectedCellData.getDate());

			// This is in the WorkingAreaProduction flavor
			PlannedProduction workingAreaProduction = null;
			// A failed getTransferData is only logged; the production stays null, so neither
			// accept nor reject is called.
			try {
				workingAreaProduction = (PlannedProduction)event.getTransferable().getTransferData(new DataFlavor(WorkingAreaProductionTransferable.class, "WorkingAreaProduction"));
			} catch (UnsupportedFlavorException e) {
				logger.error(e);
			} catch (IOException e) {
				logger.error(e);
			}
			
			if (workingAreaProduction != null) {
				Rectangle rect = new Rectangle(0, 0, cellWidth, TIMESLIDER_WIDTH);
				if (workingAreaProduction.isValidAlternativeResource(selectedCellData.getResource()) && !rect.contains(p)) {
					event.acceptDrag(DnDConstants.ACTION_MOVE);
					cellSchedulePanel.setCursor(DragSource.DefaultMoveDrop);
				} else {
					event.rejectDrag();
					cellSchedulePanel.setCursor(DragSource.DefaultMoveNoDrop);
				}
			}
			return;
		}
		
		event.acceptDrag(DnDConstants.ACTION_MOVE);
	}

	/**
	 * Repeats the dragEnter checks on every move, so acceptance, the header time and the overdue
	 * markers follow the pointer.
	 */
	public void dragOver(DropTargetDragEvent event) {
		Point p = event.getLocation();

		if (event.isDataFlavorSupported(new DataFlavor(PlannedProduction.class, "Production"))) {
			if (!dragInProgress) {
				event.rejectDrag();
				return;
			}
			
			// also check for cases where we are in reschedule and requeue mode - no drop targets
			// available - anywhere other than an existing PlannedProduction
			if (isRescheduleAndRequeueMode() && getRescheduleAndRequeueDropEntry(event.getLocation()) == null) {
				event.rejectDrag();
				return;
			}
			
			
			setDragTime(p, selectedCellData.getDate());

			// if date and x are both in lhs, reject drag
			Rectangle rect = new Rectangle(0, 0, cellWidth, TIMESLIDER_WIDTH);
			if (rect.contains(p)) {
				event.rejectDrag();
			} else {
				event.acceptDrag(DnDConstants.ACTION_MOVE);
			}
		
			cellSchedulePanel.setCursor(DragSource.DefaultMoveDrop);
			timeSlider.setCursor(DragSource.DefaultMoveNoDrop);
			
			checkOverdue(p);
			return;
		} else if (event.isDataFlavorSupported(new DataFlavor(WorkingAreaProductionTransferable.class, "WorkingAreaProduction"))) {
			timeSlider.setCursor(DragSource.DefaultMoveNoDrop);

			setDragTime(p, selectedCellData.getDate());

			// This is in the WorkingAreaProduction flavor
			PlannedProduction workingAreaProduction = null;
			try {
				workingAreaProduction = (PlannedProduction)event.getTransferable().getTransferData(new DataFlavor(WorkingAreaProductionTransferable.class, "WorkingAreaProduction"));
			} catch (UnsupportedFlavorException e) {
				logger.error(e);
			} catch (IOException e) {
				logger.error(e);
			}
			
			if (workingAreaProduction != null) {
				Rectangle rect = new Rectangle(0, 0, cellWidth, TIMESLIDER_WIDTH);
				if (workingAreaProduction.isValidAlternativeResource(selectedCellData.getResource()) && !rect.contains(p)) {
					event.acceptDrag(DnDConstants.ACTION_MOVE);
					cellSchedulePanel.setCursor(DragSource.DefaultMoveDrop);
				} else {
					event.rejectDrag();
					cellSchedulePanel.setCursor(DragSource.DefaultMoveNoDrop);
				}
			}
			return;
		}
		event.acceptDrag(DnDConstants.ACTION_MOVE);
	}
	
	public void addNewResponseListener(NewResponseListener listener) {
		listenerList.add(NewResponseListener.class, listener);
	}
	
	public void removeNewResponseListener(NewResponseListener listener) {
		listenerList.remove(NewResponseListener.class, listener);
	}

	public void dropActionChanged(DropTargetDragEvent event) {

	}

	/**
	 * For the scheduler, rebuilds the whole queue of the cell's resource with the selected
	 * production moved to the drop time; other plugins send only the moved production. data holds
	 * one flag per production, at the same index as in pp.
	 */
	private void rescheduleToStartTime(final DropTargetDropEvent dtde) {
		if (selectedProduction == null)
			return;
	
		ComplexDate d = selectedCellData.getDate();
		WhiteBoardResource rsrc = selectedCellData.getResource();
		
		ComplexDate dropDate = getRounded(dtde.getLocation(), d);
		
		// Every WhiteBoardEditingListener is told to stop editing before the request goes out.
		WhiteBoardEditingListener wbel[] = listenerList.getListeners(WhiteBoardEditingListener.class);
		for (int i = 0; i < wbel.length; i++)
			wbel[i].stopEditing();

		RequestListener rl = SelectorFactory.getRequestListener(plugin);
		PlannedProductions pp;
		ArrayList<Integer> data = new ArrayList<Integer>();
		if (plugin.equals(SelectorFactory.SCHEDULER)) {
			// get list of planned productions
			pp = rsrc.getPlannedProductionsCopy();
			
			// get a copy of selected production
			PlannedProduction prodToSchedule = selectedProduction.copy();
			// change time
			ComplexDate sequenceStartDate = prodToSchedule.getSequenceStartDate();
			// The copy's start date is set field by field from the rounded drop date.
			sequenceStartDate.setYear(dropDate.getYear());
			sequenceStartDate.setMonth(dropDate.getMonth());
			sequenceStartDate.setDay(dropDate.getDay());
			sequenceStartDate.setHour(dropDate.getHour());
			sequenceStartDate.setMinute(dropDate.getMinute());
			sequenceStartDate.setSecond(dropDate.getSecond());
			
			// drop old selected production and add prodToSchedule
			pp.removePlannedProduction(selectedProduction);			
			pp.addPlannedProduction(prodToSchedule);

			// find the lowest production queue number
			int minQueue = PlannedProduction.NON_SCHEDULED_QUEUE;
			// Removes every non-scheduled production except the moved one and finds the lowest
			// remaining queue number; i-- revisits the index after a removal because the next
			// element shifts into it. Example: queues 5, NON_SCHEDULED_QUEUE, 12 lose the middle
			// entry and give minQueue 5.
			for (int i = 0; i < pp.getPlannedProductionCount(); i++) {
				PlannedProduction pprod = pp.getPlannedProduction(i);

				// don't consider 999 productions
				int queue = Integer.parseInt(pprod.getQueueNumber());
				if (queue == PlannedProduction.NON_SCHEDULED_QUEUE && !pprod.equals(selectedProduction)) {
					pp.removePlannedProduction(pprod);
					i--;
				} else {
					if (minQueue > queue) {
						minQueue = queue;
					}
				}
			}
			
			// The order after sorting decides the new queue numbers in the next loop.
			pp.sort();
			
			// scheduled productions get a fresh queue number; each production gets its own flag
			int flag = 0;
			int queue = minQueue;
			// With minQueue 10 and an increment of 5, scheduled productions get 10, 15, 20 in
			// sorted order; growth stops once the number reaches NON_SCHEDULED_QUEUE minus the
			// increment, so renumbering never reaches NON_SCHEDULED_QUEUE. Unscheduled entries
			// keep their number and flag 0 unless one is the moved production.
			for (int i = 0; i < pp.getPlannedProductionCount(); i++) {
				PlannedProduction pprod = pp.getPlannedProduction(i);
				flag = 0;

				// send out a 1 for scheduled productions
				if (pprod.isScheduled()) {
					pprod.setQueueNumber(String.valueOf(queue));
					flag = PlannedProduction.QUEUE_RESCHEDULE;
					if (queue < PlannedProduction.NON_SCHEDULED_QUEUE - woRequeueIncrement)
						queue = queue + woRequeueIncrement;
					
				} 	
				// The moved production gets the drop date and START_TIME_RESCHEDULE, OR-ed with
				// QUEUE_RESCHEDULE when it is scheduled.
				if (pprod.equals(selectedProduction)) {
					// send out a 8 for the new position
					pprod.setSequenceStartDate(dropDate);
					
					if (flag == 0) {
						flag = PlannedProduction.START_TIME_RESCHEDULE;
					} else {
						flag = flag | PlannedProduction.START_TIME_RESCHEDULE;
					}
				}
				
				data.add(flag);					
			}
			
		} else {
			// Other plugins send only the moved copy with the single flag START_TIME_RESCHEDULE.
			pp = new PlannedProductions();

			PlannedProduction prodToSchedule = selectedProduction.copy();
			// change time
			ComplexDate sequenceStartDate = prodToSchedule.getSequenceStartDate();
			sequenceStartDate.setYear(dropDate.getYear());
			sequenceStartDate.setMonth(dropDate.getMonth());
			sequenceStartDate.setDay(dropDate.getDay());
			sequenceStartDate.setHour(dropDate.getHour());
			sequenceStartDate.setMinute(dropDate.getMinute());
			sequenceStartDate.setSecond(dropDate.getSecond());
			
			pp.addPlannedProduction(prodToSchedule);
			
			data.add(PlannedProduction.START_TIME_RESCHEDULE);
		}
		
		
		// The count passed to sendRequest matches the single request dispatched below.
		rl.sendRequest(1);
		
		// The request carries both the drop cell's resource and the production's current resource,
		// so a move to another resource shows as the two differing.
		Request req = SchedulerRequestFactory.getRescheduleProductionRequest(plugin, rsrc, selectedProduction.getResource(), pp, data);
		if (plugin.equals(SelectorFactory.SCHEDULER)) {
			// The "F" scheduling-type option is added only for the scheduler.
			req.addOption(new SimpleElement("SchedulingType", "F"));
		}
		
		RequestResponseDispatcher.dispatchRequest(req);		
		
		// The drop is completed right after dispatch, without waiting for a response.
		dtde.dropComplete(true);
	}
	
	/**
	 * Backward scheduling for the scheduler plugin only: the selected copy gets the drop time as
	 * its sequence completion date and the request carries the option "B". Unlike the start-time
	 * path, every production left in the list is renumbered and flagged QUEUE_RESCHEDULE,
	 * scheduled or not.
	 */
	private void rescheduleFromEndTime(final DropTargetDropEvent dtde) {
		if (selectedProduction == null)
			return;
		if (!plugin.equals(SelectorFactory.SCHEDULER))
			return;
		
		ComplexDate d = selectedCellData.getDate();
		WhiteBoardResource rsrc = selectedCellData.getResource();
		
		ComplexDate dropDate = getRounded(dtde.getLocation(), d);
		
		WhiteBoardEditingListener wbel[] = listenerList.getListeners(WhiteBoardEditingListener.class);
		for (int i = 0; i < wbel.length; i++)
			wbel[i].stopEditing();

		RequestListener rl = SelectorFactory.getRequestListener(plugin);
		PlannedProductions pp;
		ArrayList<Integer> data;
		pp = rsrc.getPlannedProductionsCopy();

		// change time
		PlannedProduction prodToSchedule = selectedProduction.copy();
		
		ComplexDate sequenceCompletionDate = prodToSchedule.getSequenceCompletionDate();
		sequenceCompletionDate.setYear(dropDate.getYear());
		sequenceCompletionDate.setMonth(dropDate.getMonth());
		sequenceCompletionDate.setDay(dropDate.getDay());
		sequenceCompletionDate.setHour(dropDate.getHour());
		sequenceCompletionDate.setMinute(dropDate.getMinute());
		sequenceCompletionDate.setSecond(dropDate.getSecond());
		
		// drop old selected production and add prodToSchedule
		pp.removePlannedProduction(selectedProduction);			
		pp.addPlannedProduction(prodToSchedule);
		
		// find the lowest production queue number
		int minQueue = PlannedProduction.NON_SCHEDULED_QUEUE;
		// Same filtering as the start-time path: non-scheduled productions other than the moved
		// one are removed, and the lowest queue number is kept.
		for (int i = 0; i < pp.getPlannedProductionCount(); i++) {
			PlannedProduction pprod = pp.getPlannedProduction(i);

			int queue = Integer.parseInt(pprod.getQueueNumber());
			// don't consider 999 productions
			if (queue == PlannedProduction.NON_SCHEDULED_QUEUE && !pprod.equals(selectedProduction)) {
				pp.removePlannedProduction(pprod);
				i--;
			} else {
				if (minQueue > queue) {
					minQueue = queue;
				}
			}
		}
		
		pp.sort();
		
		int queue = minQueue;
		data = new ArrayList<Integer>();
		for (int i = 0; i < pp.getPlannedProductionCount(); i++) {
			PlannedProduction pprod = pp.getPlannedProduction(i);

			// renumber the queue numbers
			pprod.setQueueNumber(String.valueOf(queue));
			if (queue < PlannedProduction.NON_SCHEDULED_QUEUE - woRequeueIncrement)
				queue = queue + woRequeueIncrement;
				
			// in a backwards schedule, care should be taken
			// to see that all quantity is always scheduled and if the pp
			// isn't scheduled, then none of the qty is scheduled either
			int flag;
			// The moved production always carries START_TIME_RESCHEDULE, and adds QUEUE_RESCHEDULE
			// only when it is scheduled.
			if (pprod.equals(selectedProduction)) {
				flag = PlannedProduction.START_TIME_RESCHEDULE;
				if (pprod.isScheduled())
					flag = flag | PlannedProduction.QUEUE_RESCHEDULE;
			} else {
				flag = PlannedProduction.QUEUE_RESCHEDULE;
			}
			
			data.add(flag);					
		}

	
		SimpleElement option = new SimpleElement("SchedulingType", "B");
		rl.sendRequest(1);
		
		Request req = SchedulerRequestFactory.getRescheduleProductionRequest(plugin, rsrc, selectedProduction.getResource(), pp, data);
		req.addOption(option);
		RequestResponseDispatcher.dispatchRequest(req);		
		
		dtde.dropComplete(true);
		
	}

	/**
	 * The same first-match hit test the mouse handlers use, against the current cell.
	 */
	public WhiteBoardEntry getWhiteBoardEntryAtPoint(Point p) {
		WhiteBoardEntry wbe = null;
		for (int i = 0; i < selectedCellData.getCellEntriesCount(); i++) {
			if (getContainingRectangle(selectedCellData.getCellData(i)).contains(p.getX(), p.getY())) {
				wbe = selectedCellData.getCellData(i).getWhiteBoardEntry();
				break;
			}
		}
		return wbe;
	}
	
	private boolean isRescheduleAndRequeueMode() {
		return whiteBoardTable.isRescheduleAndRequeueMode();
	}
	
	/**
	 * Returns null for empty space and for entries that are not planned productions.
	 */
	private WhiteBoardEntry getRescheduleAndRequeueDropEntry(Point p) {
		WhiteBoardEntry wbe = getWhiteBoardEntryAtPoint(p);
		if (wbe == null || !(wbe instanceof PlannedProduction))
			return null;
		return wbe;
	}
	
	/**
	 * Branches on the transfer flavor: productions go to reschedule-and-requeue or to one of the
	 * reschedule strategies, working-area productions become new repetitive runs, resource lists
	 * add resources to the loaded schedule, and anything else is rejected.
	 */
	public void drop(DropTargetDropEvent dtde) {
		Transferable tf = dtde.getTransferable();
		
		BasicResourceList brl = null;
		
		// The model is looked up per plugin; the resource array later sent to
		// ResourceScheduleListeners comes from it.
		WhiteBoardTableModel wtbm = (WhiteBoardTableModel)WhiteBoardPanel.getProperty("WhiteBoardModel_" + plugin);
		BasicResourceList aBasicResourceList = wtbm.getResources();
		
		if (dtde.isDataFlavorSupported(new DataFlavor(PlannedProduction.class, "Production"))) {
			if (!dragInProgress) {
				dtde.rejectDrop();
				return;
			}

			clearDragTime();
			
			// reschedule and requeue - dropping on a Planned Production indicates that the planned productions
			// being rescheduled and requeued is to be inserted before the planned production that is the 
			// receiver of the drop.  For all other modes, rescheduling is done in order to move resources
			// to a different queue position
			final WhiteBoardEntry wbe = getRescheduleAndRequeueDropEntry(dtde.getLocation());
			// In reschedule-and-requeue mode with a production under the pointer, every selected
			// production in the editing row goes to rescheduleAndRequeue, and
			// ResourceScheduleListeners are not told here.
			if (isRescheduleAndRequeueMode() && wbe != null && wbe instanceof PlannedProduction) {
				PlannedProductions prods = selectedTableModel.getSelectedPlannedProductions(whiteBoardTable.getEditingRow());
				rescheduleAndRequeue((PlannedProduction)wbe, prods, dtde.getLocation(), this);
				return;
			}
			
			// pick the reschedule strategy from the reschedule mode
			if (rescheduleMode == RescheduleOptionsPanel.PROMPT) {
				// For the scheduler in prompt mode the popup is only shown, and drop returns
				// without telling listeners; the chosen action later reschedules with the same
				// event. For other plugins woPromptOnDrop returns false, no reschedule runs, and
				// the listeners are still told.
				if (woPromptOnDrop(dtde))
					return;
			} else if (rescheduleMode == RescheduleOptionsPanel.ANCHOR)  {
				rescheduleWithAnchor(dtde);
			} else if (rescheduleMode == RescheduleOptionsPanel.FROM_END)  {
				rescheduleFromEndTime(dtde);
			} else {
				rescheduleToStartTime(dtde);
			}	
				
			// Listeners get every resource in the model, not only the ones the drop touched.
			ResourceScheduleListener rsl[] = listenerList.getListeners(ResourceScheduleListener.class);
			BasicResource brarr[] = aBasicResourceList.getAsBasicResourceArray();
			for (int i = 0; i < rsl.length; i++) {
				rsl[i].scheduleModified(brarr);
			}
			
			return;
			
		} else if (dtde.isDataFlavorSupported(new DataFlavor(WorkingAreaProductionTransferable.class, "WorkingAreaProduction"))) {
			clearDragTime();

			// This is in the WorkingAreaProduction flavor
			PlannedProduction plprod = null;
			try {
				plprod = (PlannedProduction)tf.getTransferData(new DataFlavor(WorkingAreaProductionTransferable.class, "WorkingAreaProduction"));
			} catch (UnsupportedFlavorException e) {
				logger.error(e);
			} catch (IOException e) {
				logger.error(e);
			}		
			
			// A working-area production that could not be read is skipped, but listeners are still
			// told.
			if (plprod != null)
				createNewRepetitiveRun(dtde, plprod);

			ResourceScheduleListener rsl[] = listenerList.getListeners(ResourceScheduleListener.class);
			BasicResource brarr[] = aBasicResourceList.getAsBasicResourceArray();
			for (int i = 0; i < rsl.length; i++) {
				rsl[i].scheduleModified(brarr);
			}
			
			return;
			
		} else {
				try {
					if (!tf.isDataFlavorSupported(new DataFlavor(BasicResourceList.class, "ResourceList"))) {
						dtde.rejectDrop();
						return;
					}
					brl = (BasicResourceList)tf.getTransferData(new DataFlavor(BasicResourceList.class, "ResourceList"));
				
				} catch (UnsupportedFlavorException ufe) {
				    logger.error(ufe.getMessage());
				} catch (IOException ioe) {
				    logger.error(ioe.getMessage());
				}
		}
				
		BasicResourceList listToSchedule = new BasicResourceList();
			
		// if repetitive scheduler, remove all duplicate resources
		WhiteBoardTableModel model = (WhiteBoardTableModel)WhiteBoardPanel.getProperty("WhiteBoardModel_" + plugin);
		if (model == null) {
			logger.error("Invalid plugin for UI component: " + plugin);
			return;
		}
		
		// Repetitive plugins drop resources already shown, so each appears once; for example, with
		// A and B in the model and B and C dropped, only C remains. The scheduler keeps
		// duplicates.
		if (brl != null && (plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER) || plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER_CONFLICT_MONITOR))) {
			for (int i = 0; i < brl.getDataCount(); i++) {
				if (model.containsResource(brl.getBasicResource(i))) {
					brl.removeResource(i);
					i--;
				}
			}
		}
		
		// The request lists the existing resources followed by the dropped ones, which is A, B, C
		// in the example above. When no dropped resources remain, nothing is sent and dropComplete
		// is not called.
		if ((brl != null) && (brl.getDataCount() != 0)) {
			for (int i = 0; i < aBasicResourceList.getDataCount(); i++) {
				listToSchedule.addResource(aBasicResourceList.getBasicResource(i));
			}
			
			for (int i = 0; i < brl.getDataCount(); i++) {
				listToSchedule.addResource(brl.getBasicResource(i));
			}

			
			Request req = SchedulerRequestFactory.getGetScheduleRequest(listToSchedule, false, plugin);
			
			RequestListener rl = SelectorFactory.getRequestListener(plugin);
			
			if ((rl == null) || (req == null)) {
				logger.error("Invalid plugin for UI component: " + plugin);
				return;
			}
			
			rl.sendRequest(1);
			RequestResponseDispatcher.dispatchRequest(req);
			dtde.dropComplete(true);
		}
	}

	/**
	 * Leaving the cell removes the drop time from the column header.
	 */
	public void dragExit(DropTargetEvent dte) {
		clearDragTime();
	}
	
	/**
	 * Ctrl toggles the production's own flag before the model update, shift leaves the flag to the
	 * model, and a plain click sets it; in all three cases the model gets the editing row, the
	 * event and the mode.
	 */
	private void determineSelection(MouseEvent me, PlannedProduction pprod) {
		
		if (me.isControlDown()) {
			pprod.setSelected(!pprod.isSelected());
			selectedTableModel.setProductionSelected(whiteBoardTable.getEditingRow(), pprod, me, isRescheduleAndRequeueMode());
		} else if (me.isShiftDown()) {
			selectedTableModel.setProductionSelected(whiteBoardTable.getEditingRow(), pprod, me, isRescheduleAndRequeueMode());
		} else {
			// select the clicked production
			pprod.setSelected(true);
			selectedTableModel.setProductionSelected(whiteBoardTable.getEditingRow(), pprod, me, isRescheduleAndRequeueMode());
		}

	}

	/**
	 * Left-click selection: the first entry under the pointer becomes selectedWhiteBoardEntry, a
	 * production becomes selectedProduction, and any other entry clears it. A miss leaves found
	 * false and clears the model's selected list, but over empty space selectedProduction keeps
	 * its previous value.
	 */
	private void editor_mouseClicked(MouseEvent me)
	{
		System.out.println("Editor_mouseClicked" + me);
		
		boolean found = false;
		for (int i = 0; i < selectedCellData.getCellEntriesCount(); i++) {
			if (getContainingRectangle(selectedCellData.getCellData(i)).contains(me.getX(), me.getY())) {
				selectedWhiteBoardEntry = selectedCellData.getCellData(i).getWhiteBoardEntry();
				if (selectedWhiteBoardEntry instanceof PlannedProduction) {
					selectedProduction = (PlannedProduction)selectedWhiteBoardEntry;
					
					// ctrl / shift down decide how the production is added to the selected production list
					determineSelection(me, selectedProduction);
															
					found = true;
				} else {
					selectedProduction = null;
				}
				break;
			}
		}
		
		if (!found)	{
			selectedTableModel.clearSelectedPlannedProductions();
		}
		
		// Alternates are recomputed after every click so the resource marking follows the
		// selection.
		identifyAlternateResources();
		
		if (selectedProduction != null)
		{
			ViewUpdateListener listeners[] = listenerList.getListeners(ViewUpdateListener.class);
			for (int i = 0; i < listeners.length; i++)
			{
				if (listeners[i] instanceof WhiteBoardListener)
					((WhiteBoardListener)listeners[i]).productionSelected(selectedProduction);
			}
		}
		
		WorkOrderSelectionListener listeners[] = listenerList.getListeners(WorkOrderSelectionListener.class);
		for (int i = 0; i < listeners.length; i++)
			listeners[i].productionSelected(selectedProduction);
		
	}

	
	/**
	 * Collects every resource from the model's unfiltered list that the selected production may
	 * run on; the list is empty when nothing is selected or the model is missing.
	 */
	public BasicResourceList getAlternateResources()
	{
		BasicResourceList rv = new BasicResourceList();

		if (selectedProduction == null)
			return rv;
		
		WhiteBoardTableModel wbtm = (WhiteBoardTableModel)WhiteBoardPanel.getProperty("WhiteBoardModel_" + plugin);
		if (wbtm == null) {
			logger.error("Invalid plugin for UI component: " + plugin);
			return rv;
		}
		
		BasicResourceList resources = wbtm.getUnfilteredResources(); 

		for (int i = 0; i < resources.getDataCount(); i++)
		{
			WhiteBoardResource wbr = (WhiteBoardResource)resources.getBasicResource(i);
			if (isValidAlternateResource(wbr))
			{
				rv.addResource(wbr);
			}
		}
		
		return rv;
	}
		
	public void setFilterSelectedProductionAlternates(boolean filterAlternates)
	{
		this.filterAlternates = filterAlternates;
	}
	
	/**
	 * Marks each unfiltered resource as an alternate or not for the selected production and
	 * attaches the run info to use on it; with no selection every mark and run info is cleared.
	 */
	public void identifyAlternateResources()
	{
		WhiteBoardTableModel wbtm = (WhiteBoardTableModel)WhiteBoardPanel.getProperty("WhiteBoardModel_" + plugin);
		if (wbtm == null) {
			logger.error("Invalid plugin for UI component: " + plugin);
			return;
		}
		
		BasicResourceList resources = wbtm.getUnfilteredResources();

		
		if (selectedProduction == null)
		{
			for (int i = 0; i < resources.getDataCount(); i++)
			{
				WhiteBoardResource wbr = (WhiteBoardResource)resources.getBasicResource(i);
				wbr.setAlternate(false);
				wbr.setCurrentAlternateInfo(null);
			}
			return;
		}
		
		BasicResourceList alternates = selectedProduction.getAlternateResources();
		
		WhiteBoardResource wbrDefault = selectedProduction.getResource();

		// Built from the production's current resource and its own run, set-up and standard-type
		// values; it serves that resource and is the template for alternates that have no info of
		// their own.
		ResourcePartRunInfo wbrDefaultRPRI = new ResourcePartRunInfo(wbrDefault.isOutsideService(), wbrDefault.getResourceCode(), wbrDefault.getDepartmentCode());
		wbrDefaultRPRI.setRunStandard(selectedProduction.getRunStandard());
		wbrDefaultRPRI.setStandardType(selectedProduction.getStandardType());
		wbrDefaultRPRI.setSetUpStandard(selectedProduction.getSetUpStandard());
		
		ResourcePartRunInfo rpri = (ResourcePartRunInfo)selectedProduction.getDefaultResource();
		
		for (int i = 0; i < resources.getDataCount(); i++)
		{
			WhiteBoardResource wbr = (WhiteBoardResource)resources.getBasicResource(i);
			if (isValidAlternateResource(wbr))
			{
				wbr.setAlternate(true);
				// The run info is looked up in order: the production's alternate list by
				// department and resource code, then its default resource info, then the
				// current-resource info, then a new info copying the current resource's standards.
				ResourcePartRunInfo tempRPRI = (ResourcePartRunInfo)alternates.getResource(wbr.getDepartmentCode(), wbr.getResourceCode());
				if (tempRPRI == null)
				{
					if (wbr.equals(rpri))
						tempRPRI = rpri;
					else if (wbr.equals(wbrDefault))
						tempRPRI = wbrDefaultRPRI;
					else
					{
						tempRPRI = new ResourcePartRunInfo(wbr.isOutsideService(), wbr.getResourceCode(), wbr.getDepartmentCode());
						tempRPRI.setRunStandard(wbrDefaultRPRI.getRunStandard());
						tempRPRI.setSetUpStandard(wbrDefaultRPRI.getSetUpStandard());
						tempRPRI.setStandardType(wbrDefaultRPRI.getStandardType());
					}
				}
					
				wbr.setCurrentAlternateInfo(tempRPRI);
			} else
			{
				wbr.setAlternate(false);
				wbr.setCurrentAlternateInfo(null);
			}
		}
	}

	/**
	 * Each listener is registered both here and on the time slider, and removal undoes both.
	 */
	public void addWorkOrderSelectionListener(WorkOrderSelectionListener listener)
	{
		listenerList.add(WorkOrderSelectionListener.class, listener);
		timeSlider.addWorkOrderSelectionListener(listener);
	}
	
	public void removeWorkOrderSelectionListener(WorkOrderSelectionListener listener)
	{
		listenerList.remove(WorkOrderSelectionListener.class, listener);
		timeSlider.removeWorkOrderSelectionListener(listener);
	}

	/**
	 * Like the single-argument version, but the row height comes from the model's row count for
	 * the given table row; for example cellHeight 120, a slider height of 20 and 4 rows give 25.
	 */
	public Rectangle getContainingRectangle(WhiteBoardEntryCellData pc, int intCurrentRow) 
	{
		WhiteBoardTableModel model = (WhiteBoardTableModel)WhiteBoardPanel.getProperty("WhiteBoardModel_" + plugin);
		int rowHeight = ((cellHeight - TIMESLIDER_WIDTH) / model.getRowCountAtRow(intCurrentRow));
		
		return new Rectangle(new Point((int)Math.ceil(pc.getDurationSecondsSinceDayStart() * getPixelsPerSecond()),
				(int)Math.ceil(pc.getRow() * rowHeight + TIMESLIDER_WIDTH)),
				new Dimension((int)Math.floor(getPixelsPerSecond() * pc.getDurationSeconds()),
				(int)Math.floor(rowHeight)));
	}

	/**
	 * Rectangle of an entry in cell pixels: x from the seconds since day start, width from the
	 * duration, and y from the row times plannedProductionWidth below the slider. Example: 0.01
	 * pixels per second, a start at 3600 s, a duration of 1800 s, row 1, a row height of 25 and a
	 * slider height of 20 give x 36, y 45, width 18 and height 25.
	 */
	public Rectangle getContainingRectangle(WhiteBoardEntryCellData pc) 
	{
		return new Rectangle(new Point((int)Math.ceil(pc.getDurationSecondsSinceDayStart() * getPixelsPerSecond()),
				(int)Math.ceil(pc.getRow() * plannedProductionWidth + TIMESLIDER_WIDTH)),
				new Dimension((int)Math.floor(getPixelsPerSecond() * pc.getDurationSeconds()),
				(int)Math.floor(plannedProductionWidth)));
	}
	
	/**
	 * Sends a fix or release request for the selected production, logging instead when the plugin
	 * has no request or listener.
	 */
	private void fixSequenceSchedule(boolean fix) {
		if (selectedProduction == null)
			return;

		Request req = SchedulerRequestFactory.getFixSequenceScheduleRequest(plugin, fix, selectedProduction);
		RequestListener rl = SelectorFactory.getRequestListener(plugin);
		
		if ((req == null) || (rl == null)) {
			logger.error("Invalid plugin for UI component: " + plugin);
			return;
		}

		rl.sendRequest(1);
		RequestResponseDispatcher.dispatchRequest(req);
	}
	
	/**
	 * Priority is passed to every WorkOrderSelectionListener; no request is sent from here.
	 */
	private void setProductionPriority(boolean setPriority) {
		if (selectedProduction == null) {
			return;
		}

		WorkOrderSelectionListener listeners[] = listenerList.getListeners(WorkOrderSelectionListener.class);
		for (int i = 0; i < listeners.length; i++)
			listeners[i].setPriority(selectedProduction, setPriority);
	}
	
	
	/**
	 * Deletes by the selected production's work order number, with the same count-then-dispatch
	 * order as the other requests.
	 */
	private void removeWorkOrder() {
		if (selectedProduction == null) {
			return;
		}
		
		Request req = SchedulerRequestFactory.getDeleteWorkOrderRequest(plugin, selectedProduction.getWoNumber());
		SelectorFactory.getRequestListener(plugin).sendRequest(1);
		RequestResponseDispatcher.dispatchRequest(req);
	}
	
	public void addViewUpdateListener(ViewUpdateListener listener)
	{
		listenerList.add(ViewUpdateListener.class, listener);
	}

	public void removeViewUpdateListener(ViewUpdateListener listener)
	{
		listenerList.remove(ViewUpdateListener.class, listener);		
	}

	public void addWhiteBoardEditingListener(WhiteBoardEditingListener listener) 
	{
		listenerList.add(WhiteBoardEditingListener.class, listener);
	}

	public void removeWhiteBoardEditingListener(WhiteBoardEditingListener listener) 
	{
		listenerList.remove(WhiteBoardEditingListener.class, listener);
	}

	/**
	 * Creates a repetitive run from a working-area production at the drop time on the cell's
	 * resource, with location "F" for family productions and "P" otherwise and the direction
	 * "Forward". NewResponseListeners are attached to the request, and the drop is completed
	 * before the request is dispatched.
	 */
	private void createNewRepetitiveRun(final DropTargetDropEvent dtde, final PlannedProduction plprod) {
		
		Point p = dtde.getLocation();
		
		ComplexDate d = selectedCellData.getDate();
		WhiteBoardResource rsrc = selectedCellData.getResource();
		
		
		ComplexDate dropDate = getRounded(p, d);
		
		String location = "F";
		if (!plprod.isFamilyProduction())
			location = "P";

		Request req = SchedulerRequestFactory.getCreateNewRunRequest(plprod.getPartNumber(), 
				plprod.getSequenceNumber(), 
				String.valueOf(plprod.getRunQuantity()), 
				plprod.getQueueNumber(), 
				"Forward", 
				dropDate, 
				rsrc.getResourceCode(), 
				rsrc.getDepartmentCode(),
				location);

		WhiteBoardEditingListener wbel[] = listenerList.getListeners(WhiteBoardEditingListener.class);
		RequestListener rl = SelectorFactory.getRequestListener(plugin);
		
		for (int i = 0; i < wbel.length; i++)
			wbel[i].stopEditing();

		NewResponseListener nrl[] = listenerList.getListeners(NewResponseListener.class);
		for (int i = 0; i < nrl.length; i++) {
			req.addNewResponseListener(nrl[i]);
		}
		
		dtde.dropComplete(true);
		rl.sendRequest(1);
		RequestResponseDispatcher.dispatchRequest(req);
	}
	
	/**
	 * Every failed check completes the drop as unsuccessful and shows a message: no selection, an
	 * unscheduled production, no anchor, or an anchor on another resource.
	 */
	private void rescheduleWithAnchor(final DropTargetDropEvent dtde) {
		Point p = dtde.getLocation();
		
		if (selectedProduction == null) {
			dtde.dropComplete(false);
			return;
		}
		
		ComplexDate d = selectedCellData.getDate();
		WhiteBoardResource rsrc = selectedCellData.getResource();
		PlannedProductions pp = rsrc.getPlannedProductionsCopy();
		
		ComplexDate dropDate = getRounded(p, d);
		
		String headerText = uiText.getString("rescheduleWithAnchor");
		
		if (Integer.parseInt(selectedProduction.getQueueNumber()) == PlannedProduction.NON_SCHEDULED_QUEUE) {
			dtde.dropComplete(false);
			String messageText = uiText.getString("unableToRescheduleMessage");
			JOptionPane.showMessageDialog(whiteBoardTable, messageText, headerText, JOptionPane.INFORMATION_MESSAGE);
			return;
		}
			
		if (anchorProduction == null) {
			dtde.dropComplete(false);
			String messageText = uiText.getString("anchorJobShouldBeSelectedMessage");
			JOptionPane.showMessageDialog(whiteBoardTable, messageText, headerText, JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		
		// The anchor must be on the resource of the drop cell.
		if (!anchorProduction.getResource().equals(rsrc)) {
			dtde.dropComplete(false);
			String messageText = uiText.getString("anchorJobScheduledMessage");
			JOptionPane.showMessageDialog(whiteBoardTable, messageText, headerText, JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		
		WhiteBoardEditingListener wbel[] = listenerList.getListeners(WhiteBoardEditingListener.class);
		RequestListener rl = SelectorFactory.getRequestListener(plugin);
		
		for (int i = 0; i < wbel.length; i++)
			wbel[i].stopEditing();

		// A production that is not the anchor, or an anchor moved earlier, is replaced by a copy
		// at the drop time before sorting, so the sort places it by the new time. An anchor
		// dropped at exactly its own start time matches neither this branch nor the later one, so
		// the list stays as loaded.
		if (!selectedProduction.isAnchor() || 
				selectedProduction.isAnchor() && dropDate.lessThan(selectedProduction.getSequenceStartDate())) {
			PlannedProduction prodToSchedule = selectedProduction.copy();
			// change time
			ComplexDate sequenceStartDate = prodToSchedule.getSequenceStartDate();
			sequenceStartDate.setYear(dropDate.getYear());
			sequenceStartDate.setMonth(dropDate.getMonth());
			sequenceStartDate.setDay(dropDate.getDay());
			sequenceStartDate.setHour(dropDate.getHour());
			sequenceStartDate.setMinute(dropDate.getMinute());
			sequenceStartDate.setSecond(dropDate.getSecond());
			
			// drop old selected production and add prodToSchedule
			pp.removePlannedProduction(selectedProduction);			
			pp.addPlannedProduction(prodToSchedule);
		}
		
		// sort before all queue numbers are renumbered
		pp.sort();

		
		// to take care of cases where we are requeuing an "anchored" production beyond the original anchor date,
		// the copy keeps the original position in the list
		if (selectedProduction.isAnchor() && selectedProduction.getSequenceStartDate().lessThan(dropDate)) {
			// An anchor moved later is replaced after sorting at the index that
			// removePlannedProduction returns, so it keeps its queue position instead of moving
			// behind later productions.
			PlannedProduction prodToSchedule = selectedProduction.copy();
			// change time
			ComplexDate sequenceStartDate = prodToSchedule.getSequenceStartDate();
			sequenceStartDate.setYear(dropDate.getYear());
			sequenceStartDate.setMonth(dropDate.getMonth());
			sequenceStartDate.setDay(dropDate.getDay());
			sequenceStartDate.setHour(dropDate.getHour());
			sequenceStartDate.setMinute(dropDate.getMinute());
			sequenceStartDate.setSecond(dropDate.getSecond());
			
			pp.addPlannedProduction(prodToSchedule, pp.removePlannedProduction(selectedProduction));
		}
			
		// find the lowest production queue number
		int minQueue = PlannedProduction.NON_SCHEDULED_QUEUE;
		// The minimum is taken over all productions before the unscheduled ones are removed; i--
		// revisits the shifted index after each removal.
		for (int i = 0; i < pp.getPlannedProductionCount(); i++) {
			PlannedProduction pprod = pp.getPlannedProduction(i);

			int queue = Integer.parseInt(pprod.getQueueNumber());
			if (minQueue > queue) {
				minQueue = queue;
			}
			
			if (!pprod.isScheduled()) {
				pp.removePlannedProduction(pprod);
				i--;
			} 	
		}
		
		int queue = minQueue;
		int anchorPos = -1;
		ArrayList<Integer> data = new ArrayList<Integer>();
		for (int i = 0; i < pp.getPlannedProductionCount(); i++) {
			PlannedProduction pprod = pp.getPlannedProduction(i);

			pprod.setQueueNumber(String.valueOf(queue));
			int flag = PlannedProduction.QUEUE_RESCHEDULE;
			
			if (queue < PlannedProduction.NON_SCHEDULED_QUEUE - woRequeueIncrement)
				queue = queue + woRequeueIncrement;

			// note the position of the anchor plprod
			if (pprod.isAnchor()) {
				anchorPos = i;
			}
			
			// The moved production gets QUEUE_RESCHEDULE OR-ed with START_TIME_RESCHEDULE; every
			// other production keeps QUEUE_RESCHEDULE alone.
			if (pprod.equals(selectedProduction)) {
				// send out 1 + 8 for the new position
				flag = flag | PlannedProduction.START_TIME_RESCHEDULE;
			}
			
			data.add(flag);
		}
		
		// nextQueue is the renumbered queue of the production right after the anchor, or
		// NON_SCHEDULED_QUEUE when the anchor is last or missing; it bounds the short-term
		// scheduling request together with NON_SCHEDULED_QUEUE.
		int nextQueue = PlannedProduction.NON_SCHEDULED_QUEUE;
		// check if there is a entry in the queue after the anchored production
		if (anchorPos != -1 
				&& anchorPos + 1 < pp.getPlannedProductionCount()) {
			// there is a next value whose queue number should be value below 999
			nextQueue = Integer.parseInt(pp.getPlannedProduction(anchorPos + 1).getQueueNumber());
		}
			
		// The count 2 matches the two requests dispatched below: the reschedule first, the
		// short-term scheduling second.
		rl.sendRequest(2);

		Request reschedRequest = SchedulerRequestFactory.getRescheduleProductionRequest(plugin, rsrc, 
				selectedProduction.getResource(), pp, data);
		
		Request runSchedRequest = SchedulerRequestFactory.getRunShortTermScheduling(plugin, rsrc, 
				dropDate, nextQueue, PlannedProduction.NON_SCHEDULED_QUEUE);
		
		RequestResponseDispatcher.dispatchRequest(reschedRequest);		
		
		RequestResponseDispatcher.dispatchRequest(runSchedRequest);		
		
		dtde.dropComplete(true);
	}
	
	/**
	 * Passes the pegging lines crossing this cell on to the child components.
	 */
	private void setIntersectingLines(int row, int column) 
	{
		// Lines are clipped to each top-level child's bounds; for JPanel children those clipped
		// lines are clipped again to each grandchild, whose bounds are in the panel's coordinates
		// like the converted lines.
		ArrayList<PeggingLine> topLevelList = whiteBoardTable.getIntersectingLines(row, column);
		boolean showPegging = whiteBoardTable.getShowPegging();
		
		Component children[] = this.getComponents();
		for (int i = 0; i < children.length; i++)
		{
			Component comp = children[i];
			
			ArrayList<PeggingLine> l = setIntersectingLinesForChild(comp, comp.getBounds(), topLevelList, showPegging);
			
			if (comp instanceof JPanel)
			{
				Component jp1[] = ((JPanel)comp).getComponents();
				for (int j = 0; j < jp1.length; j++)
				{
					Component comp1 = jp1[j];
					setIntersectingLinesForChild(comp1, comp1.getBounds(), l, showPegging);
				}
			}	
		}
	}
	
	/**
	 * Clips each pegging line to rect and shifts it into the child's coordinates; an empty list is
	 * passed on when pegging is hidden, which clears the child's lines.
	 */
	private ArrayList<PeggingLine> setIntersectingLinesForChild(Component comp, Rectangle rect, ArrayList<PeggingLine> intersectingLines, boolean showPegging) {
		
		ArrayList<PeggingLine> toDraw = new ArrayList<PeggingLine>();
	
		if (showPegging) {
			Point p = rect.getLocation();
			
			if (intersectingLines.size() != 0) {
				for (int i = 0; i < intersectingLines.size(); i++) {
					PeggingLine pl = intersectingLines.get(i);

					Line2D.Double line1 = new Line2D.Double(rect.x, rect.y, rect.x+rect.width, rect.y);
					Line2D.Double line2 = new Line2D.Double(rect.x, rect.y+rect.height, rect.x+rect.width, rect.y+rect.height);
					Line2D.Double line3 = new Line2D.Double(rect.x, rect.y, rect.x, rect.y+rect.height);
					Line2D.Double line4 = new Line2D.Double(rect.x+rect.width, rect.y, rect.x+rect.width, rect.y+rect.height);

					// The four edges are top, bottom, left and right; the first two edge
					// intersections become p1 and p2.
					Point2D intPoint1 = LineGeometry.getIntersection(line1, pl);
					Point2D intPoint2 = LineGeometry.getIntersection(line2, pl);
					Point2D intPoint3 = LineGeometry.getIntersection(line3, pl);
					Point2D intPoint4 = LineGeometry.getIntersection(line4, pl);

					Point2D p1 = null;
					Point2D p2 = null;
					
					if (intPoint1 != null && p1 == null) {
						p1 = intPoint1;
					} 
					if (intPoint2 != null) {
						if (p1 == null)	
							p1 = intPoint2;
						else if (p2 == null)
							p2 = intPoint2;
					}
					if (intPoint3 != null) {
						if (p1 == null)	
							p1 = intPoint3;
						else if (p2 == null)
							p2 = intPoint3;
					}
					if (intPoint4 != null) {
						if (p1 == null)	
							p1 = intPoint4;
						else if (p2 == null)
							p2 = intPoint4;
					}
					
					// With no edge hit and the first endpoint inside, the whole segment lies
					// inside; with one hit, the second point is whichever endpoint lies inside and
					// differs from the hit.
					if (p1 == null && rect.contains(pl.getP1())) {
						p1 = pl.getP1();
						p2 = pl.getP2();
					} else if (p2 == null) {
						if (rect.contains(pl.getP1()) && !p1.equals(pl.getP1()))
							p2 = pl.getP1();
						else if (rect.contains(pl.getP2()) && !p1.equals(pl.getP2()))
							p2 = pl.getP2();
					}
					
					if (p1 != null && p2 != null) {
						// Both points are shifted by the rectangle's location; for example a rect
						// at (100, 40) turns (130, 55) into (30, 15).
						Point2D converted1 = new Point2D.Double(p1.getX() - p.getX(), p1.getY() - p.getY());
						Point2D converted2 = new Point2D.Double(p2.getX() - p.getX(), p2.getY() - p.getY());
						
						toDraw.add(new PeggingLine(converted1.getX(), converted1.getY(), converted2.getX(), converted2.getY(), pl.getColor()));
					}
				}
			}
		}
		
		// Only these three child types take lines, but the list is returned either way for the
		// nested children.
		if (comp instanceof TimeSlider) {
			((TimeSlider)comp).setIntersectingLines(toDraw);
		} else if (comp instanceof ProductionLabel) {
			((ProductionLabel)comp).setIntersectingLines(toDraw);
		} else if (comp instanceof PeggingPanel) {
			((PeggingPanel)comp).setIntersectingLines(toDraw);
		}
		
		return toDraw;
	}
	
	public void addWorkOrderFocusListener(WorkOrderFocusListener l) {
		listenerList.add(WorkOrderFocusListener.class, l);
	}
	
	public void removeWorkOrderFocusListener(WorkOrderFocusListener l) {
		listenerList.remove(WorkOrderFocusListener.class, l);
	}

	/**
	 * Only resets the slider and panel cursors when a working-area drag ends.
	 */
	public void workingAreaDragDropEnd() {
		timeSlider.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		cellSchedulePanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	
	public void addUpdateRequestListener(UpdateRequestListener listener) {
		listenerList.add(UpdateRequestListener.class, listener);
	}
	
	public void removeUpdateRequestListener(UpdateRequestListener listener) {
		listenerList.remove(UpdateRequestListener.class, listener);
	}
	
	/**
	 * Also forwarded to the capacity utility, which exists only when the editor is not
	 * inquiry-only.
	 */
	public void addResourceScheduleListener(ResourceScheduleListener listener) {
		listenerList.add(ResourceScheduleListener.class, listener);
		if (!isInquiryOnly)
			maintainCapacityRecordsUtility.addResourceScheduleListener(listener);
	}
	
	public void removeResourceScheduleListener(ResourceScheduleListener listener) {
		listenerList.remove(ResourceScheduleListener.class, listener);
		if (!isInquiryOnly)
			maintainCapacityRecordsUtility.removeResourceScheduleListener(listener);
	}
	
	/**
	 * The capacity dialog exists only outside inquiry mode; the split dialog is always disposed.
	 */
	public void cleanup() {
		if (!isInquiryOnly)
			maintainCapacityDialog.dispose();
		splitWorkOrderDialog.dispose();
	}

	public void setRepetitiveSchedulerActionListener(RepetitiveSchedulerActionListener repetitiveSchedulerActionListener) {
		this.repetitiveSchedulerActionListener = repetitiveSchedulerActionListener;
	}
	
	/**
	 * Asks the UpdateRequestListeners first, then hands off to the repetitive listener, and does
	 * nothing if that listener was never set.
	 */
	public void rescheduleAndRequeue(PlannedProduction pp, PlannedProductions pprods, Point p, Component editor) {
		if (!isUpdatedAllowed())
			return;
		
		if (repetitiveSchedulerActionListener != null) {
			repetitiveSchedulerActionListener.rescheduleAndRequeue(pp, pprods, p, editor);
		}
	}
	
	/**
	 * True only when every UpdateRequestListener agrees; after the first false the && skips the
	 * remaining listeners, and with no listeners the result is true.
	 */
	private boolean isUpdatedAllowed() {
		boolean updateAllowed = true;
		UpdateRequestListener listeners[] = listenerList.getListeners(UpdateRequestListener.class);
		for (UpdateRequestListener l: listeners) {
			updateAllowed = (updateAllowed && l.updateRequested()) ? true : false;
		}
		
		return updateAllowed;
	}
	
	/**
	 * For the scheduler in prompt mode, shows a popup of the three strategies at the drop point,
	 * each bound to the same drop event, and returns true; otherwise it returns false and does
	 * nothing.
	 */
	private boolean woPromptOnDrop(final DropTargetDropEvent dtde) {
		boolean handled = false;
		if (!plugin.equals(SelectorFactory.SCHEDULER)) 
			return handled;
		
		if (rescheduleMode == RescheduleOptionsPanel.PROMPT) {
			JPopupMenu popupMenu = ProductionComponentFactory.getWorkOrderPromptOnDropMenu(
					new AbstractAction() {
						public void actionPerformed(ActionEvent e) {
							rescheduleToStartTime(dtde);
						}
					},
					new AbstractAction() {
						public void actionPerformed(ActionEvent e) {
							rescheduleWithAnchor(dtde);
						}
					},
					new AbstractAction(uiText.getString("backwardsSchedule")) {
						public void actionPerformed(ActionEvent e) {
							rescheduleFromEndTime(dtde);
						}
					}
			);
				
			popupMenu.show(WhiteBoardEditor.this, dtde.getLocation().x, dtde.getLocation().y);
			handled = true;
		}
		
		return handled;
	}

	/**
	 * Null for every plugin other than the scheduler.
	 */
	public RequeueOptionsListener getRequeueOptionsListener() {
		return requeueOptionsListener;
	}

}
