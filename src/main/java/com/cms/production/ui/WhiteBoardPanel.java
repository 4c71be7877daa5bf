/*
 * Builds and runs a scheduling board. A table shows one row per resource and one column per period
 * of a time range, with a resource list as its row header inside a scroll pane. The constructor
 * creates the table and model, publishes them in a static property map shared by every instance,
 * loads saved sizes and then wires everything in init. The panel is the hub for many listener
 * callbacks (selection, description mode, pegging, colour coding, reschedule mode, BOM problems)
 * and passes each change to both the cell renderer and the cell editor before repainting. It also
 * handles zooming through Alt+arrow keys or a Shift+right-button drag, and turns dropped resource
 * lists into a schedule request.
 */
package com.cms.production.ui;

import com.cms.common.data.CodeValue;
import com.cms.common.data.CodeValueDataModel;
import com.cms.common.dates.ComplexDate;
import com.cms.common.dates.TimeRange;
import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.scheduler_refactored.RequestListener;
import com.cms.common.scheduler_refactored.models.SelectorListener;
import com.cms.common.scheduler_refactored.models.ViewUpdateListener;
import com.cms.common.ui.Util;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.preferences.TablePreferences;
import com.cms.common.ui.preferences.UIPreferencesManager;
import com.cms.plugin.DefaultPlugin;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.production.ProductionRB;
import com.cms.production.SchedulerRequestFactory;
import com.cms.production.core.DownTimeRecord;
import com.cms.production.core.PlannedProduction;
import com.cms.production.core.WhiteBoardEntry;
import com.cms.production.core.WhiteBoardResource;
import com.cms.production.core.WorkOrder;
import com.cms.production.editors.RepetitiveSchedulerActionListener;
import com.cms.production.editors.WhiteBoardEditor;
import com.cms.production.editors.WhiteBoardRenderer;
import com.cms.production.editors.WorkOrderSelectionListener;
import com.cms.production.models.BOMProblemSelectionListener;
import com.cms.production.models.ColorCodingModeListener;
import com.cms.production.models.PeggingListener;
import com.cms.production.models.ResourceListener;
import com.cms.production.models.ResourceScheduleListener;
import com.cms.production.models.UpdateRequestListener;
import com.cms.production.models.WhiteBoardCellData;
import com.cms.production.models.WhiteBoardEntryCellData;
import com.cms.production.models.WhiteBoardListener;
import com.cms.production.models.WhiteBoardTableModel;
import com.cms.production.models.WorkOrderFocusListener;
import com.cms.production.models.WorkOrderNotes;
import com.cms.production.util.DescriptionModeListener;
import com.cms.production.util.RequeueOptionsListener;
import com.cms.production.util.RescheduleModeListener;
import com.cms.production.util.SelectedSequenceOptionsListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.AbstractListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Besides being the visible component, each instance registers itself as a listener on its own
 * model, table, editor and row headers, so most public methods here are callbacks driven by those
 * parts.
 */
public class WhiteBoardPanel extends CmsPanel 
	implements DropTargetListener, MouseMotionListener, MouseListener,
	WorkOrderSelectionListener, WhiteBoardEditingListener, DescriptionModeListener, 
	PeggingListener, ResourceListener, BOMProblemSelectionListener, 
	RescheduleModeListener, WorkOrderFocusListener, ColorCodingModeListener,
	SelectedSequenceOptionsListener, FilteredListListener
{

	// Class Variables
	private static Logger logger = LogManager.getLogger(WhiteBoardPanel.class);

	// Sizes. 
	private final static int ROW_HEADER_MIN_WIDTH = 120;
	/**
	 * Lower bound used by zoomY: a shrink that would end below 38 pixels is ignored.
	 */
	private int MIN_ROW_HEIGHT = 38;
	/**
	 * Lower bound used by zoomX: a narrowing that would end below 75 pixels is ignored.
	 */
	private int MIN_COLUMN_WIDTH = 75;

	/**
	 * Loaded in the constructor and read only by selectionMade for dialog titles and message
	 * patterns.
	 */
	private ResourceBundle uiText = null;

	// Statics
	private static Hashtable<String, Object> whiteBoardProperties = new Hashtable<>();

	// Instance Variables. 
	// alternate resource filter
	private boolean filterAlternateResources;
	/**
	 * Filled by addViewUpdateListener only with listeners that also implement WhiteBoardListener,
	 * and told of selections only in the alternate-resource branch of productionSelected.
	 */
	private ArrayList<WhiteBoardListener> whiteBoardListeners = new ArrayList<>();

	// zoom
	private int rowHeight;
	/**
	 * Current zoom sizes for rowHeight and columnWidth. They start from the constructor arguments
	 * or saved preferences, then move in 30-pixel steps. The renderer, editor, row headers and
	 * scroll increments must be kept in step with them.
	 */
	private int columnWidth;

	// Objects. 
	private WhiteBoardRenderer tableCellRenderer;
	/**
	 * The renderer paints the cells, and the editor sits over the cell being edited. Every zoom,
	 * selection, mode and BOM update is sent to both so the editor's copy of a cell looks like the
	 * painted one.
	 */
	private WhiteBoardEditor tableCellEditor;
	private WhiteBoardTableModel tableModel;
	private WhiteBoardTable whiteBoardTable;
	/**
	 * Created at field initialisation so that init can attach the drop target and the views to it.
	 */
	private CmsScrollPane scrollPane = new CmsScrollPane();
	/**
	 * Resource names down the left side. Its list model reads straight from tableModel, so its
	 * rows match the table rows.
	 */
	private RowHeaderList rowHeaders;

	//plugin ID - SCHEDULER, REPETITIVE_SCHEDULER or CONFLICT_MONITOR
	private String plugin;
	//Designates whether in testing / fake mode.
	private boolean fake;

	/**
	 * When true, the constructor does not subscribe this panel to the model's editing events. The
	 * flag is also passed to the row headers and the editor.
	 */
	protected boolean isInquiryOnly = false;
	/**
	 * Holds the production last passed to productionSelected. It is compared with the next one to
	 * decide whether alternates are shown again.
	 */
	private PlannedProduction selectedProduction;
	/**
	 * Set through the model's filtered-list notification (init registers this panel for it) and
	 * read in productionSelected.
	 */
	private boolean filteredList;
	/**
	 * Built only for the SCHEDULER plugin, so it stays null for the other plugins, in the order
	 * row headers, editor, table.
	 */
	private ArrayList<RequeueOptionsListener> requeueOptionsListeners;

	/**
	 * Set by getFocus; while false, the Alt+arrow dispatcher ignores keys so another board can
	 * take them.
	 */
	private boolean hasFocus = true;

	//zoom stuff
	private Point lastPoint = null;
	/**
	 * Net count of drag events in each axis, not pixels: each event adds or subtracts one per
	 * axis, whatever the distance moved.
	 */
	private int xPixelsMoved = 0;
	private int yPixelsMoved = 0;
	/**
	 * Used both as the number of same-direction drag events that triggers a zoom step and as the
	 * pixel amount each step adds or removes.
	 */
	private static double ZOOM_TRIGGER_PIXELS = 30d;
	/**
	 * Row and column under the pointer when a Shift+right-button drag starts. Both are reset to -1
	 * on any mouse release.
	 */
	int startZoomRow = -1;
	int startZoomColumn = -1;

	/**
	 * Constructor for a white board that is not inquiry only.
	 * @param origRowHeight Row height to set in table -could be overridden by saved settings
	 * @param origColumnWidth Column width to set in table -could be overridden by saved settings
	 * @param rangeIn time range this white board will represent
	 * @param pluginIdIn plugin this white board belongs to
	 */
	public WhiteBoardPanel(int origRowHeight, int origColumnWidth, TimeRange rangeIn, String pluginIdIn)
	{
		// Delegates with isInquiryOnly false, so editing events from the model reach this panel.
		this(origRowHeight, origColumnWidth, rangeIn, pluginIdIn, false);
	}

	/**
	 * The five-argument form; isInquiryOnlyIn true keeps the panel off the model's editing
	 * listeners and makes the row headers and editor inquiry-only.
	 */
	public WhiteBoardPanel(int origRowHeight, int origColumnWidth, TimeRange rangeIn, String pluginIdIn, boolean isInquiryOnlyIn)
	{
		super();
		
		uiText = ProductionRB.getBundle();

		this.setPreferredSize(new Dimension(800, 310));
		this.setMinimumSize(new Dimension(0, 0));

		//fake used only in testing.
		fake = pluginIdIn.startsWith("fake");
		// Test ids are split on underscores and the second part becomes the plugin, e.g. fake_X
		// gives X. Such an id must therefore contain at least one underscore.
		plugin = fake ? pluginIdIn.split("_")[1] : pluginIdIn;
		isInquiryOnly = isInquiryOnlyIn;

		whiteBoardTable = new WhiteBoardTable(plugin);
		tableModel = new WhiteBoardTableModel(rangeIn, plugin);

		// Must follow the model's creation because it stores the model and its horizon in the
		// shared properties.
		initProperties();
		rowHeaders = new RowHeaderList(ROW_HEADER_MIN_WIDTH, plugin, isInquiryOnly);

		// The model is set before any listener registration so that the row headers and this panel
		// subscribe to the model the table actually shows.
		whiteBoardTable.setModel(tableModel);

		//add the row headers as a listener to update when the resource list is updated
		tableModel.addTableModelListener(rowHeaders);
		
		// Inquiry-only boards never receive editing callbacks from the model.
		if (!isInquiryOnly)
		{
			tableModel.addWhiteBoardEditingListener(this);
		}
		
		tableModel.addWorkOrderSelectionListener(this);

		// Runs before init because init sizes the renderer, editor, row headers and scroll
		// increments from rowHeight and columnWidth.
		loadPreferences(origRowHeight, origColumnWidth);

		init();
	}

	public int getCurrentRowHeight()
	{
		return rowHeight;
	}

	public int getCurrentColumnWidth()
	{
		return columnWidth;
	}

	/**
	 * Picks the starting row height and column width. In fake mode no preferences are read and the
	 * arguments are used. Otherwise a saved fixed size wins and is read back from the table after
	 * the load, and a missing one falls back to the argument.
	 */
	private void loadPreferences(int origRowHeight, int origColumnWidth)
	{
		//load up ui preferences
		TablePreferences prefs = null;
		if (!fake)
		{
			prefs = (TablePreferences) whiteBoardTable.getUIPreferences();
			// Preference keys carry the plugin id, so each plugin keeps its own saved sizes.
			prefs.setFixedWidthPreferenceKey("whiteboard_table_fixed_width_" + plugin);
			prefs.setFixedHeightPreferenceKey("whiteboard_table_fixed_height_" + plugin);
			prefs.setClassForPreferences(getClass());
			prefs.load();

			// Only the scheduler and the two repetitive plugins register the table with the
			// preferences manager, and the conflict monitor shares the repetitive group name.
			if (plugin.equals(SelectorFactory.SCHEDULER))
			{
				UIPreferencesManager.addComponent("SCHEDULER", whiteBoardTable);
			}
			else if (plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER) 
				|| plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER_CONFLICT_MONITOR))
			{
				UIPreferencesManager.addComponent("REPETITIVE_SCHEDULER", whiteBoardTable);
			}
		}

		if (prefs != null && prefs.hasFixedRowHeightPreference())
		{
			rowHeight = whiteBoardTable.getRowHeight();
		}
		else
		{
			rowHeight = origRowHeight;
			// Only the height is pushed to the table here; the column width reaches the columns
			// later through setColumnWidth in init.
			whiteBoardTable.setRowHeight(rowHeight);
		}

		if (prefs != null && prefs.hasFixedColumnWidthPreference())
		{
			columnWidth = whiteBoardTable.getColumnWidth();
		}
		else
		{
			columnWidth = origColumnWidth;
		}
	}

	/**
	 * The map is static, so every panel in the JVM shares it. Keys are made distinct per board by
	 * suffixing the plugin id, e.g. WorkOrderListModel_ plus the plugin.
	 */
	public static synchronized Object getProperty(String propName)
	{
		return whiteBoardProperties.get(propName);
	}

	/**
	 * Linear scan of the CodeValueDataModel stored under SystemOptions. It returns the value of
	 * the first entry whose code matches, and null when no model is stored or nothing matches.
	 */
	public static synchronized String getSystemOption(String code)
	{
		CodeValueDataModel model = (CodeValueDataModel) whiteBoardProperties.get("SystemOptions");

		if (model == null)
		{
			return null;
		}

		for (int i = 0; i < model.getDataCount(); i++)
		{
			CodeValue codeValue = model.getCodeValue(i);
			if (codeValue.getCode().equals(code))
			{
				return codeValue.getValue();
			}
		}
		return null;
	}

	/**
	 * The backing Hashtable throws NullPointerException for a null name or value, so a property
	 * cannot be cleared by storing null.
	 */
	public static synchronized void setProperty(String propName, Object propValue)
	{
		whiteBoardProperties.put(propName, propValue);
	}

	/**
	 * A new two-element array each call, with the row headers first and the table second.
	 */
	public SelectorListener[] getSelectorListeners()
	{
		SelectorListener[] listeners = new SelectorListener[2];
		listeners[0] = rowHeaders;
		listeners[1] = whiteBoardTable;

		return listeners;
	}

	public WhiteBoardTableModel getWhiteBoardModel()
	{
		return tableModel;
	}

	public WhiteBoardTable getWhiteBoardTable()
	{
		return whiteBoardTable;
	}

	/**
	 * Wires the parts together after the constructor has set the model and sizes. It registers
	 * listeners, configures the table, builds the renderer and editor with the current sizes and
	 * mounts everything in the scroll pane. It then applies column widths and installs the zoom
	 * hot keys.
	 */
	private void init()
	{
		scrollPane.setName("WhiteBoardPanel.scrollPane");

		// The DropTarget constructor attaches itself to the scroll pane, so drag and drop events
		// over it arrive at this panel's DropTargetListener methods.
		new DropTarget(scrollPane, this);

		// Resource changes made in the row headers go to the model, and the model reports resource
		// changes back to this panel.
		rowHeaders.addResourceListener(tableModel);
		tableModel.addResourceListener(this);
		rowHeaders.addWhiteBoardEditingListener(this);
		//tells rowheaders and this that there is a filtered list in place
		tableModel.addFilteredListListener(rowHeaders);
		tableModel.addFilteredListListener(this);

		whiteBoardTable.setIntercellSpacing(new Dimension(1, 0));
		whiteBoardTable.addMouseMotionListener(this);
		whiteBoardTable.addMouseListener(this);
		whiteBoardTable.addWhiteBoardEditingListener(this);
		whiteBoardTable.uninstallTableColumnChooser();
		// With auto-resize off, each column keeps the preferred width from setColumnWidth and the
		// table scrolls horizontally instead of squeezing columns.
		whiteBoardTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		whiteBoardTable.getTableHeader().setReorderingAllowed(false);
		
		// Renderer and editor are both built with the current sizes, which is why loadPreferences
		// must run first.
		tableCellRenderer = new WhiteBoardRenderer(columnWidth, rowHeight, plugin);
		whiteBoardTable.setDefaultRenderer(WhiteBoardCellData.class, tableCellRenderer);
		
		tableCellEditor = new WhiteBoardEditor(columnWidth, rowHeight, plugin, isInquiryOnly);
		tableCellEditor.addWorkOrderSelectionListener(this);
		tableCellEditor.addWhiteBoardEditingListener(this);
		tableCellEditor.addWorkOrderFocusListener(this);
		tableCellEditor.addPeggingListener(this);

		whiteBoardTable.setDefaultEditor(WhiteBoardCellData.class, tableCellEditor);
		//the editor covers the cell under the pointer: hand its Shift+right-drag zoom on to the table's handlers
		MouseAdapter zoomForwarder = new MouseAdapter()
		{
			// Latched on press, so drag and release are forwarded only for gestures that began as
			// a Shift+right-button press. Any other press resets it.
			private boolean zooming = false;

			public void mousePressed(MouseEvent e)
			{
				zooming = e.isShiftDown() && e.getButton() == MouseEvent.BUTTON3;
				if (zooming)
				{
					// The event is converted into table coordinates so that lastPoint, rowAtPoint
					// and the drag comparisons in mouseDragged all use the same space whether the
					// pointer is over the editor or the table.
					WhiteBoardPanel.this.mousePressed(SwingUtilities.convertMouseEvent(e.getComponent(), e, whiteBoardTable));
				}
			}

			public void mouseDragged(MouseEvent e)
			{
				if (zooming)
				{
					WhiteBoardPanel.this.mouseDragged(SwingUtilities.convertMouseEvent(e.getComponent(), e, whiteBoardTable));
				}
			}

			public void mouseReleased(MouseEvent e)
			{
				if (zooming)
				{
					// Cleared before forwarding, so a release ends the gesture even if the handler
					// below fails.
					zooming = false;
					WhiteBoardPanel.this.mouseReleased(SwingUtilities.convertMouseEvent(e.getComponent(), e, whiteBoardTable));
				}
			}
		};
		// Both registrations are needed: presses and releases arrive through MouseListener, drags
		// through MouseMotionListener.
		tableCellEditor.addMouseListener(zoomForwarder);
		tableCellEditor.addMouseMotionListener(zoomForwarder);

		rowHeaders.setCellRenderer(new TablePanelRowHeaderRenderer());
		// Header cells use the same fixed height as table rows so that names line up; zoomY
		// updates both together.
		rowHeaders.setFixedCellHeight(rowHeight);
		rowHeaders.setFixedCellWidth(ROW_HEADER_MIN_WIDTH);

		scrollPane.setViewportView(whiteBoardTable);
		scrollPane.setRowHeaderView(rowHeaders);
		// The upper-left corner shows the editor's time label instead of staying empty.
		scrollPane.setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER, tableCellEditor.getTimeLabel());

		this.setLayout(new BorderLayout());
		add(scrollPane, BorderLayout.CENTER);
		
		// One scroll-arrow click moves by one column or one row; the zoom methods keep these
		// increments current.
		scrollPane.getHorizontalScrollBar().setUnitIncrement(columnWidth);
		scrollPane.getVerticalScrollBar().setUnitIncrement(rowHeight);

		// The list model reads the row count and resource live from the table model instead of
		// copying them.
		rowHeaders.setModel(new AbstractListModel()
		{
			public int getSize()
			{
				return tableModel.getRowCount();
			}

			public Object getElementAt(int i)
			{
				return tableModel.getResourceAt(i);
			}

		});

		// Applies the width to every column that exists now and locks their resizing.
		setColumnWidth(columnWidth);

		initZoomHotKeys();

		// Requeue listeners exist only for the SCHEDULER plugin; the other plugins get null from
		// getRequeueOptionListeners.
		if (plugin.equals(SelectorFactory.SCHEDULER))
		{
			//Listeners - will be added later to preserve order.
			requeueOptionsListeners = new ArrayList<>();
			requeueOptionsListeners.add(rowHeaders.getRequeueOptionsListener());
			requeueOptionsListeners.add(tableCellEditor.getRequeueOptionsListener());
			requeueOptionsListeners.add(whiteBoardTable.getRequeueOptionsListener());
		}
	}

	//registers the model and its horizon as shared properties unless in fake mode
	private void initProperties()
	{
		if (!fake)
		{
			// A second panel for the same plugin overwrites these entries, so the shared map
			// points at the newest model.
			whiteBoardProperties.put("WhiteBoardModel_" + plugin, tableModel);
			whiteBoardProperties.put("TimeRange_" + plugin, tableModel.getHorizon());
		}
	}

	/**
	 * Sets the initial description mode for the renderer and editor.
	 */
	public void initDescriptionMode(ArrayList<String> list, boolean enableStatusIcons)
	{
		// Same effect as descriptionModeChanged; both the renderer and editor receive their own
		// copy of the list.
		descriptionModeChanged(list, enableStatusIcons);
	}

	/**
	 * Initializes the options to allow the user to zoom in or out on the white board -uses the alt+up, alt+down, alt+left
	 * and alt+right hot keys
	 */
	private void initZoomHotKeys()
	{
		// Installed on the application-wide focus manager, so it sees every key event before any
		// component and has to filter out events meant for other boards.
		KeyEventDispatcher zoomKeyDispatcher = new KeyEventDispatcher()
		{
			private long lastZoomOperationTime = 0;

			@Override
			public boolean dispatchKeyEvent(KeyEvent e)
			{
				// Hidden boards pass every key on.
				if (!isShowing())
				{
					return false;
				}

				if (e.getID() != KeyEvent.KEY_PRESSED || !hasFocus)
				{
					return false;
				}

				//add a small delay - limiting it to every 250ms - since there will be a lot of repaints.
				if (e.getWhen() - lastZoomOperationTime < 250 || !e.isAltDown())
				{
					return false;
				}
				int code = e.getKeyCode();
				// Any open cell editor is closed before an arrow zoom resizes the cells.
				if (whiteBoardTable.isEditing() && (code == KeyEvent.VK_UP || code == KeyEvent.VK_LEFT
					|| code == KeyEvent.VK_DOWN || code == KeyEvent.VK_RIGHT))
				{
					stopEditing();
				}
				// Alt+Up shrinks rows by 30 pixels, Alt+Down grows them, Alt+Left narrows columns
				// and Alt+Right widens them. The timestamp updates even when a zoom is refused at
				// the minimum size.
				if (code == KeyEvent.VK_UP)
				{
					zoomY(2);
					lastZoomOperationTime = e.getWhen();
				}
				else if (code == KeyEvent.VK_DOWN)
				{
					zoomY(1);
					lastZoomOperationTime = e.getWhen();
				}
				else if (code == KeyEvent.VK_LEFT)
				{
					zoomX(2);
					lastZoomOperationTime = e.getWhen();
				}
				else if (code == KeyEvent.VK_RIGHT)
				{
					zoomX(1);
					lastZoomOperationTime = e.getWhen();
				}
				else
				{
					return false;
				}

				// Returning true consumes the Alt+arrow, so no component receives it.
				return true;
			}
		};

		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(zoomKeyDispatcher);
		// Stored under KeyEventDispatcher_ plus the plugin so other code can find this board's
		// dispatcher.
		setProperty("KeyEventDispatcher_" + plugin, zoomKeyDispatcher);
	}

	//necessary for focus to the panel to disable hot keys when focus on another panel.
	public void getFocus(boolean focusIn)
	{
		hasFocus = focusIn;
	}

	/**
	 * An argument of 1 widens columns by 30 pixels and any other value narrows them by 30. A
	 * narrowing below 75 is refused with no change, e.g. 100 would become 70, so nothing happens.
	 * The renderer and editor are told first, then the columns, scroll increment and pegging
	 * follow.
	 */
	public void zoomX(int expandOrContract)
	{
		//calculate change amount
		int zoomOffset = 0;
		if (expandOrContract == 1)
		{
			zoomOffset = (int) ZOOM_TRIGGER_PIXELS;
		}
		else
		{
			zoomOffset = (int) ZOOM_TRIGGER_PIXELS * -1;
		}

		if (columnWidth + zoomOffset < MIN_COLUMN_WIDTH)
		{
			return;
		}

		tableCellRenderer.zoomX(zoomOffset);
		tableCellEditor.zoomX(zoomOffset);

		//resize column
		columnWidth += zoomOffset;
		setColumnWidth(columnWidth);
		scrollPane.getHorizontalScrollBar().setUnitIncrement(columnWidth);
		whiteBoardTable.updatePeggingOnZoom();
	}

	/**
	 * Same rule as zoomX for rows against the 38-pixel minimum: from 60 a shrink to 30 is refused,
	 * from 68 a shrink to 38 is allowed. Pegging is updated both before and after the sizes
	 * change.
	 */
	public void zoomY(int expandOrContract)
	{
		//calculate change amount
		int zoomOffset = 0;
		if (expandOrContract == 1)
		{
			zoomOffset = (int) ZOOM_TRIGGER_PIXELS;
		}
		else
		{
			zoomOffset = (int) ZOOM_TRIGGER_PIXELS * -1;
		}

		if (rowHeight + zoomOffset < MIN_ROW_HEIGHT)
		{
			return;
		}
		whiteBoardTable.updatePeggingOnZoom();
		tableCellRenderer.zoomY(zoomOffset);
		tableCellEditor.zoomY(zoomOffset);

		//resize row
		rowHeight += zoomOffset;
		whiteBoardTable.updatePeggingOnZoom();
		whiteBoardTable.setRowHeight(rowHeight);
		// The row headers must follow or their names drift away from the resized rows.
		rowHeaders.setFixedCellHeight(rowHeight);
		scrollPane.getVerticalScrollBar().setUnitIncrement(rowHeight);
	}

	/**
	 * Sets the preferred width and turns off user resizing for each column in the current column
	 * model. Columns added later are not touched until this runs again.
	 */
	private void setColumnWidth(int width)
	{
		TableColumnModel colModel = whiteBoardTable.getColumnModel();
		TableColumn column;
		for (int i = 0; i < colModel.getColumnCount(); i++)
		{
			column = colModel.getColumn(i);
			column.setPreferredWidth(width);
			column.setResizable(false);
		}
	}

	public WhiteBoardTable getTable()
	{
		return whiteBoardTable;
	}

	public JList getRowHeaders()
	{
		return rowHeaders;
	}

	/**
	 * Accepts a move only when the pointer is over the viewport or a table and one of the offered
	 * flavours carries a BasicResourceList; every other case is rejected.
	 */
	public void dragEnter(DropTargetDragEvent dtde)
	{
		Point pt = dtde.getLocation();
		if ((scrollPane.getComponentAt(pt) instanceof JViewport) || (getComponentAt(pt) instanceof JTable))
		{
			DataFlavor[] flavors = dtde.getCurrentDataFlavors();
			int i = 0;

			while (i < flavors.length)
			{
				DataFlavor fl = flavors[i];
				if (fl.getRepresentationClass().equals(com.cms.common.resource.BasicResourceList.class))
				{
					dtde.acceptDrag(DnDConstants.ACTION_MOVE);
					return;
				}
				i++;
			}
		}
		dtde.rejectDrag();
	}

	/**
	 * Same test as dragEnter, repeated on each move so acceptance follows the pointer.
	 */
	public void dragOver(DropTargetDragEvent dtde)
	{
		Point pt = dtde.getLocation();
		if ((scrollPane.getComponentAt(pt) instanceof JViewport) || (getComponentAt(pt) instanceof JTable))
		{
			DataFlavor[] flavors = dtde.getCurrentDataFlavors();
			int i = 0;

			while (i < flavors.length)
			{
				DataFlavor fl = flavors[i];
				if (fl.getRepresentationClass().equals(com.cms.common.resource.BasicResourceList.class))
				{
					dtde.acceptDrag(DnDConstants.ACTION_MOVE);
					return;
				}
				i++;
			}
		}
		dtde.rejectDrag();
	}

	public void dropActionChanged(DropTargetDragEvent dtde)
	{
	}

	/**
	 * Reads the dropped resources and asks for one schedule covering the board's current resources
	 * plus the new ones. If the data cannot be read, the error is logged, the list stays null and
	 * no request is sent.
	 */
	public void drop(DropTargetDropEvent dtde)
	{
		Transferable trans = dtde.getTransferable();
		BasicResourceList resourceList = null;

		try
		{
			if (trans.isDataFlavorSupported(new DataFlavor(BasicResourceList.class, "ResourceList")))
			{
				resourceList = (BasicResourceList) trans.getTransferData(new DataFlavor(BasicResourceList.class, "ResourceList"));
			}
			else
			{
				dtde.rejectDrop();
				return;
			}
		}
		catch (UnsupportedFlavorException ufe)
		{
			logger.error(ufe.getMessage());
		}
		catch (IOException ioe)
		{
			logger.error(ioe.getMessage());
		}

		BasicResourceList resList = new BasicResourceList();

		//Pruning resources already on screen from list to be added to pull-in schedule
		//Only need to do this check in RepetitiveScheduler. In Scheduler the assumption is that the changes haven't been committed to the DB.
		if (resourceList != null && resourceList.getDataCount() != 0 && (plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER) || plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER_CONFLICT_MONITOR)))
		{
			for (int i = 0; i < resourceList.getDataCount(); i++)
			{
				BasicResource br = resourceList.getBasicResource(i);
				if (tableModel.containsResource(br))
				{
					resourceList.removeResource(i);
					i--;
				}
			}
		}

		// If pruning removed everything, no request is made.
		if ((resourceList != null) && (resourceList.getDataCount() != 0))
		{
			// The request list holds the current board resources first, followed by the dropped
			// ones.
			BasicResourceList currentTableWBResources = tableModel.getResources();

			for (int i = 0; i < currentTableWBResources.getDataCount(); i++)
			{
				resList.addResource(currentTableWBResources.getBasicResource(i));
			}

			for (int i = 0; i < resourceList.getDataCount(); i++)
			{
				resList.addResource(resourceList.getBasicResource(i));
			}

			RequestListener rl = null;
			// The request listener matching the plugin is told with sendRequest(1) before the
			// request is dispatched.
			Request req = SchedulerRequestFactory.getGetScheduleRequest(resList, false, plugin);
			if (plugin.equals(SelectorFactory.SCHEDULER))
			{
				rl = SelectorFactory.getRequestListener(SelectorFactory.SCHEDULER);
			}
			else if (plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER))
			{
				rl = SelectorFactory.getRequestListener(SelectorFactory.REPETITIVE_SCHEDULER);
			}
			else if (plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER_CONFLICT_MONITOR))
			{
				rl = SelectorFactory.getRequestListener(SelectorFactory.REPETITIVE_SCHEDULER_CONFLICT_MONITOR);
			}
			else
			{
				logger.error("Invalid plugin for UI component: " + plugin);
			}

			rl.sendRequest(1);
			RequestResponseDispatcher.dispatchRequest(req);
			dtde.dropComplete(true);
		}
	}

	public void dragExit(DropTargetEvent dte)
	{
	}

	/**
	 * Zooms only while a Shift+right-button press has set lastPoint. Dragging right widens
	 * columns, left narrows them, down grows rows and up shrinks them. Opposite moves cancel, and
	 * since the counter is reset after each step, a step needs 30 net same-direction events.
	 */
	public void mouseDragged(MouseEvent e)
	{
		if (lastPoint == null)
		{
			return;
		}

		Point p = e.getPoint();

		double pX = p.getX();
		double pY = p.getY();

		boolean changed = false;

		double lpX = lastPoint.getX();
		double lpY = lastPoint.getY();

		if (pX > lpX)
		{
			xPixelsMoved++;
		}
		else if (pX < lpX)
		{
			xPixelsMoved--;
		}
		if (pY > lpY)
		{
			yPixelsMoved++;
		}
		else if (pY < lpY)
		{
			yPixelsMoved--;
		}

		if ((Math.abs(xPixelsMoved) % ZOOM_TRIGGER_PIXELS == 0) && (xPixelsMoved != 0))
		{
			if (xPixelsMoved < 0)
			{
				zoomX(2);
			}
			else
			{
				zoomX(1);
			}
			xPixelsMoved = 0;
			changed = true;
		}
		if ((Math.abs(yPixelsMoved) % ZOOM_TRIGGER_PIXELS == 0) && (yPixelsMoved != 0))
		{
			if (yPixelsMoved < 0)
			{
				zoomY(2);
			}
			else
			{
				zoomY(1);
			}
			yPixelsMoved = 0;
			changed = true;
		}
		// Any zoom step closes the cell editor so it does not keep the old cell size.
		if (changed)
		{
			stopEditing();
		}
		// Each event is compared with the previous one, not with the press point.
		lastPoint = p;
	}

	/**
	 * Finds the cell under the pointer, converts the pointer into cell-relative coordinates and
	 * gives the renderer the tooltip of the first entry whose rectangle contains it, or no tooltip
	 * when none does.
	 */
	public void mouseMoved(MouseEvent e)
	{
		Point p = e.getPoint();
		int r = whiteBoardTable.rowAtPoint(p);
		int c = whiteBoardTable.columnAtPoint(p);
		Point curLoc = whiteBoardTable.getCellRect(r, c, true).getLocation();

		Point pt = new Point((int) (p.getX() - curLoc.getX()), (int) (p.getY() - curLoc.getY()));

		WhiteBoardCellData cellData = (WhiteBoardCellData) tableModel.getValueAt(r, c);
		for (int i = 0; i < cellData.getCellEntriesCount(); i++)
		{
			WhiteBoardEntryCellData entryCell = cellData.getCellData(i);

			// Set the tooltip text of the entry under the mouse.
			Rectangle rect = getContainingRectangle(entryCell, cellData.getRows());
			if (rect.contains(pt))
			{
				WhiteBoardEntry entry = entryCell.getWhiteBoardEntry();
				tableCellRenderer.setToolTipText(getToolTipText(entry));
				return;
			}
		}
		tableCellRenderer.setToolTipText(null);
	}

	/**
	 * Planned productions and downtime records get built tooltips; any other entry type gets an
	 * empty string.
	 */
	private String getToolTipText(WhiteBoardEntry entry)
	{
		String toolTip = "";

		if (entry instanceof PlannedProduction)
		{
			toolTip = PlannedProductionTooltipBuilder.buildToolTipText(plugin, (PlannedProduction) entry);
		}
		else if (entry instanceof DownTimeRecord)
		{
			toolTip = PlannedProductionTooltipBuilder.buildToolTipText(plugin, (DownTimeRecord) entry);
		}

		return toolTip;
	}

	/**
	 * Leaves a 20-pixel band at the top of the cell and splits the rest evenly among the cell's
	 * sub-rows. X comes from seconds since the day start and width from duration, both times
	 * pixels per second. For example, height 100 with 4 rows gives 20 per row, so row 2 starts at
	 * y 60; at 0.0625 pixels per second, start 3600 s gives x 225 and 7200 s gives width 450.
	 */
	private Rectangle getContainingRectangle(WhiteBoardEntryCellData entryCell, int rows)
	{
		int yBuffer = 20;
		double rowHeight = (tableCellEditor.getCellHeight() - yBuffer) / rows;

		return new Rectangle(new Point((int) Math.ceil(entryCell.getDurationSecondsSinceDayStart() * tableCellEditor.getPixelsPerSecond()), (int) Math.ceil(entryCell
			.getRow()
			* rowHeight + yBuffer)),
			new Dimension((int) Math.floor(tableCellEditor.getPixelsPerSecond() * entryCell.getDurationSeconds()), (int) Math.floor(rowHeight)));
	}

	public void mouseClicked(MouseEvent e)
	{
	}

	/**
	 * Same hit test as mouseMoved, so the tooltip is right as soon as the pointer enters.
	 */
	public void mouseEntered(MouseEvent e)
	{
		Point p = e.getPoint();
		int r = whiteBoardTable.rowAtPoint(p);
		int c = whiteBoardTable.columnAtPoint(p);
		Point curLoc = whiteBoardTable.getCellRect(r, c, true).getLocation();

		Point pt = new Point((int) (p.getX() - curLoc.getX()), (int) (p.getY() - curLoc.getY()));

		WhiteBoardCellData cellData = (WhiteBoardCellData) tableModel.getValueAt(r, c);
		for (int i = 0; i < cellData.getCellEntriesCount(); i++)
		{
			WhiteBoardEntryCellData entryCell = cellData.getCellData(i);

			Rectangle rect = getContainingRectangle(entryCell, cellData.getRows());
			if (rect.contains(pt))
			{
				WhiteBoardEntry entry = entryCell.getWhiteBoardEntry();
				tableCellRenderer.setToolTipText(getToolTipText(entry));
				return;
			}
		}
		tableCellRenderer.setToolTipText(null);
	}

	public void mouseExited(MouseEvent e)
	{
	}

	/**
	 * Only Shift with the right button starts a zoom drag: it closes any editor, records the start
	 * point and cell and shows the move cursor. Every other press clears lastPoint so ordinary
	 * drags never zoom.
	 */
	public void mousePressed(MouseEvent e)
	{
		if (!e.isShiftDown())
		{
			lastPoint = null;
		}
		else if (e.getButton() == MouseEvent.BUTTON3)
		{
			//pre-stopEditing - in case there is a prod editor currently open
			tableCellEditor.stopCellEditing();
			whiteBoardTable.setEditedCell(-1, -1); // no cells are being edited
			whiteBoardTable.editingStopped(new ChangeEvent(this));
			whiteBoardTable.setEditingColumn(-1);
			whiteBoardTable.setEditingRow(-1);
			// In table coordinates, including presses forwarded from the editor.
			lastPoint = e.getPoint();
			startZoomRow = whiteBoardTable.rowAtPoint(lastPoint);
			startZoomColumn = whiteBoardTable.columnAtPoint(lastPoint);
			setCursorRecursively(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
		}
		else
		{
			lastPoint = null;
		}
	}

	/**
	 * Runs for every release, not only zoom drags. lastPoint is left as is because the next press
	 * always replaces it.
	 */
	public void mouseReleased(MouseEvent e)
	{
		xPixelsMoved = 0;
		yPixelsMoved = 0;
		startZoomRow = -1;
		startZoomColumn = -1;
		setCursorRecursively(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Registers the listener with this component's own listener list and with the model, editor
	 * and row headers. WhiteBoardListener ones are also kept for productionSelected, and adding
	 * one twice keeps two entries.
	 */
	public void addViewUpdateListener(ViewUpdateListener vul)
	{
		listenerList.add(ViewUpdateListener.class, vul);
		tableModel.addViewUpdateListener(vul);
		tableCellEditor.addViewUpdateListener(vul);
		rowHeaders.addViewUpdateListener(vul);

		if (vul instanceof WhiteBoardListener)
		{
			whiteBoardListeners.add((WhiteBoardListener) vul);
		}
	}

	/**
	 * Undoes each registration made by addViewUpdateListener; the WhiteBoardListener list loses
	 * one occurrence.
	 */
	public void removeViewUpdateListener(ViewUpdateListener vul)
	{
		listenerList.remove(ViewUpdateListener.class, vul);
		tableModel.removeViewUpdateListener(vul);
		tableCellEditor.removeViewUpdateListener(vul);
		rowHeaders.removeViewUpdateListener(vul);

		if (vul instanceof WhiteBoardListener)
		{
			whiteBoardListeners.remove(vul);
		}
	}

	public void clearAlternateResourcesFilter()
	{
		//@todo decide whether needed
	}

	/**
	 * Is there a list currently being displayed that does not show all resources?
	 * @param filteredListIn
	 */
	public void setFilteredList(boolean filteredListIn)
	{
		// Read by productionSelected to decide whether reselecting the same production shows its
		// alternates again.
		this.filteredList = filteredListIn;
	}

	//WhiteBoard events
	public void productionSelected(PlannedProduction prod)
	{
		//special case for alternate resource filter
		if (filterAlternateResources && prod != null
			&& (!prod.equals(selectedProduction) || (prod.equals(selectedProduction) && !filteredList)))
		{
			// Runs when the alternate filter is on, the production is non-null, and either it
			// differs from the previous selection or no filtered list is shown yet. Reselecting
			// the same production while a filtered list is shown skips this. The model shows the
			// editor's alternate resources, then listeners are told and the selection is
			// re-resolved.
			tableModel.displayAlternates(tableCellEditor.getAlternateResources());
			for (WhiteBoardListener wbList : whiteBoardListeners)
			{
				wbList.productionSelected(prod);
			}
			resetSelectedProduction();
		}

		// Stored only after the check above, so that check compares against the previous
		// selection.
		selectedProduction = prod;
		// stop editing of prod editors if one is open
		int r = whiteBoardTable.getEditingRow();
		int c = whiteBoardTable.getEditingColumn();
		whiteBoardTable.setEditedCell(r, c); // cell we were editing
		tableCellEditor.stopCellEditing();
		whiteBoardTable.editingStopped(new ChangeEvent(this));
		whiteBoardTable.setEditingColumn(-1);
		whiteBoardTable.setEditingRow(-1);

		// A null production leaves the previous highlight in the renderer and editor.
		if (prod != null)
		{
			tableCellRenderer.setSelectedProduction(prod);
			tableCellEditor.setSelectedProduction(prod);
		}
		whiteBoardTable.repaint();
		rowHeaders.repaint();

		// For the scheduler, the selected production's work order is looked up in the shared work
		// order model and pegging is redrawn with the table's current on/off state; with no
		// production the work order is null.
		if (plugin.equals(SelectorFactory.SCHEDULER))
		{
			WorkOrderTableModel workOrderModel = (WorkOrderTableModel) getProperty("WorkOrderListModel_" + plugin);
			WorkOrder selectedWorkOrder = null;

			if (prod != null)
			{
				selectedWorkOrder = workOrderModel.getWorkOrder(prod.getWoNumber());
			}

			whiteBoardTable.showPegging(whiteBoardTable.getPegging(), selectedWorkOrder);
		}
	}

	public void resetAnchorProduction()
	{
		// Replaces the editor's anchor with the equal production held by the model under the same
		// department and resource codes, and marks it anchored. If that resource or production is
		// no longer on the board, the anchor is cleared.
		PlannedProduction prodToAnchor = tableCellEditor.getAnchorProduction();
		if (prodToAnchor == null)
		{
			tableCellEditor.setAnchorProduction(null);
		}
		else
		{
			WhiteBoardResource resource = prodToAnchor.getResource();

			BasicResourceList resources = tableModel.getResources();

			WhiteBoardResource resourceToCheck = (WhiteBoardResource) resources.getResource(resource.getDepartmentCode(), resource.getResourceCode());

			if (resourceToCheck == null)
			{
				tableCellEditor.setAnchorProduction(null);
			}
			else
			{
				boolean prodFound = false;
				int i = 0;

				while (!prodFound && i < resourceToCheck.getPlannedProductionCount())
				{
					PlannedProduction prodToCheck = resourceToCheck.getPlannedProduction(i);
					if (prodToCheck.equals(prodToAnchor))
					{
						prodToCheck.setAnchor(true);
						tableCellEditor.setAnchorProduction(prodToCheck);
						prodFound = true;
					}
					i++;
				}

				if (!prodFound)
				{
					tableCellEditor.setAnchorProduction(null);
				}
			}
		}
	}

	/**
	 * Clears the row header selection, then searches every resource's productions for one equal to
	 * the editor's selection. The first match becomes the selection in both the editor and
	 * renderer; with no match or no selection, both are cleared. Alternates are then recomputed
	 * and, for the scheduler, pegging is redrawn.
	 */
	public void resetSelectedProduction()
	{
		rowHeaders.resetSelection();
		PlannedProduction prodToSelect = tableCellEditor.getSelectedProduction();
		boolean prodFound = false;
		BasicResourceList resources = tableModel.getResources();
		int i = 0;

		if (prodToSelect != null)
		{
			while (!prodFound && i < resources.getDataCount())
			{
				WhiteBoardResource resource = (WhiteBoardResource) resources.getBasicResource(i);
				int j = 0;

				while (!prodFound && j < resource.getPlannedProductionCount())
				{
					PlannedProduction prodToCheck = resource.getPlannedProduction(j);
					if (prodToCheck.equals(prodToSelect))
					{
						if (plugin.equals(SelectorFactory.SCHEDULER))
						{
							if (!prodToCheck.getResource().equals(prodToSelect.getResource()))
							{
								WorkOrderTableModel workOrderTableModel = (WorkOrderTableModel) getProperty("WorkOrderListModel_" + plugin);
								WorkOrder workOrder = workOrderTableModel.getWorkOrder(prodToCheck.getWoNumber());
								// The match sits on a different resource than the old selection,
								// so the work order is updated to point at the new resource.
								workOrder.replaceResource(prodToSelect.getResource(), prodToCheck.getResource());
							}
						}

						tableCellEditor.setSelectedProduction(prodToCheck);
						tableCellRenderer.setSelectedProduction(prodToCheck);
						prodFound = true;
					}
					j++;
				}
				i++;
			}

			if (!prodFound)
			{
				tableCellEditor.setSelectedProduction(null);
				tableCellRenderer.setSelectedProduction(null);
			}
		}
		else
		{
			tableCellEditor.setSelectedProduction(null);
			tableCellRenderer.setSelectedProduction(null);
		}

		//recalculate the alternate resources for the current selection
		tableCellEditor.identifyAlternateResources();
		if (plugin.equals(SelectorFactory.SCHEDULER))
		{
			// The selection and its work order are resolved now, so the later pegging redraw uses
			// the state at this call.
			final PlannedProduction selectedProduction = tableCellEditor.getSelectedProduction();
			final WorkOrder workOrder = (selectedProduction == null) ? 
				null : 
				((WorkOrderTableModel) getProperty("WorkOrderListModel_" + plugin)).getWorkOrder(selectedProduction.getWoNumber());
			
			//invoked when clicking while another production is selected
			javax.swing.SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					whiteBoardTable.showPegging(whiteBoardTable.getPegging(), workOrder);
				}
			});
		}
	}

	/**
	 * Closes any open editor and resets the edited cell and the editing row and column to -1, so
	 * no cell counts as being edited.
	 */
	public void stopEditing()
	{
		whiteBoardTable.editingStopped(new ChangeEvent(this));
		tableCellEditor.stopCellEditing();
		whiteBoardTable.setEditedCell(-1, -1);
		whiteBoardTable.setEditingColumn(-1);
		whiteBoardTable.setEditingRow(-1);
	}

	/**
	 * Sets the cursor on every descendant so the move cursor shows over the table, editor and
	 * headers alike during a zoom drag.
	 */
	public void setCursorRecursively(final Cursor cursor)
	{
		Component[] comps = Util.getChildrenRecursive(this);
		for (int i = 0; i < comps.length; i++)
		{
			comps[i].setCursor(cursor);
		}
	}

	/**
	 * Makes the table read-only and turns off the row headers' popups and drag and drop.
	 */
	public void disablePanel()
	{
		whiteBoardTable.setEditable(false);
		rowHeaders.disablePopupsAndDnD();
	}

	/**
	 *
	 * @param modeStrings  The modes which are to be displayed
	 * @param enableStatusIcons Are status icons to be displayed?
	 */
	@SuppressWarnings(
	{
		"unchecked"
	})
	public void descriptionModeChanged(ArrayList modeStrings, boolean enableStatusIcons)
	{
		// Each side gets its own clone of the list, so later changes to the caller's list or to
		// one copy do not reach the other.
		tableCellRenderer.descriptionModeChanged((ArrayList<String>) modeStrings.clone(), enableStatusIcons);
		tableCellEditor.descriptionModeChanged((ArrayList<String>) modeStrings.clone(), enableStatusIcons);
		whiteBoardTable.revalidate();
		whiteBoardTable.repaint();
	}

	/**
	 * The mode comes from the renderer and the icon flag from the editor; descriptionModeChanged
	 * sets both together.
	 */
	public ArrayList getDescriptionMode()
	{
		return tableCellRenderer.getDescriptionMode();
	}

	public boolean getEnableStatusIcons()
	{
		return tableCellEditor.getEnableStatusIcons();
	}

	/**
	 * Shows or hides the pegging for the work order of the selected production.
	 * 
	 * @param showPegging
	 */
	public void showPegging(boolean showPegging)
	{
		// Finds the first row of the shared work order model whose number matches the selected
		// production and applies the flag for it. If no row matches, nothing changes; with no
		// selection, the table is told with a null work order.
		PlannedProduction selectedProduction = tableCellEditor.getSelectedProduction();

		// Get current WorkOrder
		if (selectedProduction != null)
		{
			WorkOrderTableModel workOrderTableModel = (WorkOrderTableModel) getProperty("WorkOrderListModel_" + plugin);

			for (int j = 0; j < workOrderTableModel.getRowCount(); j++)
			{
				WorkOrder workOrder = workOrderTableModel.getRow(j);

				if (selectedProduction.getWoNumber().equals(workOrder.getWoNumber()))
				{
					whiteBoardTable.showPegging(showPegging, workOrder);
					return;
				}
			}
		}
		else
		{
			whiteBoardTable.showPegging(showPegging, null);
		}
	}

	/**
	 * Removes one or more resources from the white board.
	 * @param resources the resources that are to be removed
	 */
	public void removeResources(BasicResourceList resources)
	{
		//@todo implement best method to do this from resources
		resetSelectedProduction();
	}

	/**
	 * Removes one resource from the white board.
	 * @param resource - the resource that is to be removed
	 */
	public void removeResource(BasicResource resource)
	{
		// Re-resolves the selection against the model and clears any BOM problem highlight.
		resetSelectedProduction();
		resetBOMAnalyzerProduction();
	}

	/**
	 * Reset the selected production (for a BOM Problem).
	 */
	public void resetBOMAnalyzerProduction()
	{
		// Runs later on the event thread; -1, -1 and null mean no highlighted problem, the same
		// values selectionMade uses when nothing is found.
		javax.swing.SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				tableCellRenderer.setSelectedBOMProblem(-1, -1, null);
				tableCellEditor.setSelectedBOMProblem(-1, -1, null);
				whiteBoardTable.repaint();
			}
		});
	}

	/**
	 * Display the notes.
	 *
	 * @param plannedProduction the planned production to be viewed
	 */
	public void viewNotes(PlannedProduction plannedProduction)
	{
		// Builds a notes object for the production's work order number and gets a panel from the
		// factory using the DefaultPlugin stored for this plugin. The notes are fetched before the
		// dialog is shown.
		WorkOrderNotes notes = new WorkOrderNotes();
		notes.setWoNumber(plannedProduction.getWoNumber());
		PlannedProductionNotesPanel notesPanel = ProductionComponentFactory.getWorkOrderNotesComponent(notes, false,
				(DefaultPlugin) getProperty("DefaultPlugin_" + plugin));
		notesPanel.setDataModel(notes);
		CmsDialog notesDialog = ProductionComponentFactory.getWorkOrderNotesDialog(notesPanel);
		notesPanel.getNotes();
		notesDialog.setVisible(true);
	}

	/**
	 * Set the priority on one planned production.
	 *
	 * @param plannedProduction the planned production to be set
	 * @param set true if the priority is to be set otherwise false
	 */
	public void setPriority(PlannedProduction plannedProduction, boolean set)
	{
		// The priority request is dispatched first, then the model is told that the production's
		// resource schedule changed.
		RequestResponseDispatcher.dispatchRequest(SchedulerRequestFactory.getMarkWorkOrderPriorityRequest(plannedProduction, set));
		tableModel.scheduleModified(plannedProduction.getResource());
	}

	public void addWorkOrderSelectionListener(WorkOrderSelectionListener worderListener)
	{
		// Only the editor raises work order selection events, so these listeners are registered
		// there.
		tableCellEditor.addWorkOrderSelectionListener(worderListener);
	}

	public void removeWorkOrderSelectionListener(WorkOrderSelectionListener worderListener)
	{
		tableCellEditor.removeWorkOrderSelectionListener(worderListener);
	}

	/**
	 * Resets the BOM analyzer selection after a resource was moved and, in the scheduler, refreshes the pegging.
	 * @param wbResource resource that was moved
	 * @param direction the kind of move
	 */
	public void moveResource(WhiteBoardResource wbResource, int direction)
	{
		// Clears the BOM problem highlight and, for the scheduler, redraws pegging for the
		// selected production's work order, or for null when nothing is selected.
		resetBOMAnalyzerProduction();
		
		if (plugin.equals(SelectorFactory.SCHEDULER))
		{
			PlannedProduction selectedPlannedProduction = tableCellEditor.getSelectedProduction();
			WorkOrder selectedWorkOrder = null;

			if (selectedPlannedProduction != null)
			{
				WorkOrderTableModel workOrderTableModel = (WorkOrderTableModel) getProperty("WorkOrderListModel_" + plugin);
				selectedWorkOrder = workOrderTableModel.getWorkOrder(selectedPlannedProduction.getWoNumber());
			}

			whiteBoardTable.showPegging(whiteBoardTable.getPegging(), selectedWorkOrder);
		}
	}

	/**
	 * Selects the production of a BOM problem and scrolls to its cell, warning the user when it can't be found.
	 * 
	 * @param resource the resource to find
	 * @param date the date to find
	 * @param workOrder the work order number
	 * @param sequenceNbr the sequence number in the work order
	 */
	public void selectionMade(BasicResource resource, ComplexDate date, String workOrder, int sequenceNbr)
	{
		// Looks up the resource row and date column and warns when the resource, the date or the
		// production cannot be found. The indices and production are always sent to the renderer
		// and editor, even as -1 or null. The view scrolls only when both indices were found.
		int resourceIndex = -1, dateIndex = -1;
		PlannedProduction selectedProduction = null;

		resourceIndex = tableModel.getIndexForResource(resource);
		dateIndex = tableModel.getIndexForDate(date);

		String headerText = uiText.getString("BOMAnalyzerUtility");

		if (resourceIndex == -1)
		{
			// The department code is shown without its first three characters, e.g. ABCXYZ shows
			// XYZ, so codes shorter than three characters would throw.
			Object[] formatArgs =
			{
				resource.getDepartmentCode().substring(3),
				resource.getResourceCode()
			};

			MessageFormat formatter = new MessageFormat(uiText.getString("resourceNotFoundMessage"));
			JOptionPane.showMessageDialog(this, formatter.format(formatArgs), headerText, JOptionPane.WARNING_MESSAGE);
		}
		else if (dateIndex == -1)
		{
			MessageFormat formatter = new MessageFormat(uiText.getString("dateNotFoundMessage"));
			JOptionPane.showMessageDialog(this, formatter.format(new Object[]
			{
				date.dateToStringJavaFormat()
			}),
				headerText, JOptionPane.WARNING_MESSAGE);
		}
		else
		{
			selectedProduction = tableModel.getSelectedBOMProblemProduction(resourceIndex, dateIndex, workOrder, sequenceNbr);

			if (selectedProduction == null)
			{
				Object[] formatArgs =
				{
					sequenceNbr,
					workOrder,
					resource.getDepartmentCode().substring(3),
					resource.getResourceCode(),
					date.dateToStringJavaFormat()
				};

				MessageFormat formatter = new MessageFormat(uiText.getString("sequenceOfWorkOrderMessage"));
				JOptionPane.showMessageDialog(this, formatter.format(formatArgs), headerText, JOptionPane.WARNING_MESSAGE);
			}
		}

		tableCellRenderer.setSelectedBOMProblem(resourceIndex, dateIndex, selectedProduction);
		tableCellEditor.setSelectedBOMProblem(resourceIndex, dateIndex, selectedProduction);
		whiteBoardTable.repaint();

		if ((resourceIndex != -1) && (dateIndex != -1))
		{
			whiteBoardTable.scrollRectToVisible(whiteBoardTable.getCellRect(resourceIndex, dateIndex, true));
		}
	}

	/**
	 * Sets the reschedule mode of the white board table if it differs from the current one.
	 *
	 * @param rescheduleMode
	 */
	public void rescheduleModeUpdate(int rescheduleMode)
	{
		// Only a changed mode is passed on to the table.
		if (whiteBoardTable.getRescheduleMode() != rescheduleMode)
		{
			whiteBoardTable.setRescheduleMode(rescheduleMode);
		}
	}

	/**
	 * Highlights the given work order in the renderer and editor.
	 *
	 * @param workOrderNumber
	 */
	public void focusWorkOrder(String workOrderNumber)
	{
		// Renderer and editor both highlight the work order, then one repaint shows it.
		tableCellRenderer.setFocusWorkOrder(workOrderNumber);
		tableCellEditor.setFocusWorkOrder(workOrderNumber);
		whiteBoardTable.repaint();
	}

	public void addWorkOrderFocusListener(WorkOrderFocusListener focusListener)
	{
		tableCellEditor.addWorkOrderFocusListener(focusListener);
	}

	public void removeWorkOrderFocusListener(WorkOrderFocusListener focusListener)
	{
		tableCellEditor.removeWorkOrderFocusListener(focusListener);
	}

	/**
	 * Update requests can come from both the editor and the row headers, so the listener joins
	 * both.
	 */
	public void addUpdateRequestListener(UpdateRequestListener updateRequestListener)
	{
		tableCellEditor.addUpdateRequestListener(updateRequestListener);
		rowHeaders.addUpdateRequestListener(updateRequestListener);
	}

	public void removeUpdateRequestListener(UpdateRequestListener updateRequestListener)
	{
		tableCellEditor.removeUpdateRequestListener(updateRequestListener);
		rowHeaders.removeUpdateRequestListener(updateRequestListener);
	}

	/**
	 * 
	 * @param resourceScheduleListener - the resource schedule listener
	 */
	public void addResourceScheduleListener(ResourceScheduleListener resourceScheduleListener)
	{
		// The listener is added to the row headers, editor and table, which can each report
		// schedule changes.
		rowHeaders.addResourceScheduleListener(resourceScheduleListener);
		tableCellEditor.addResourceScheduleListener(resourceScheduleListener);
		whiteBoardTable.addResourceScheduleListener(resourceScheduleListener);
	}

	/**
	 * 
	 * @param resourceScheduleListener - the resource schedule listener
	 */
	public void removeResourceScheduleListener(ResourceScheduleListener resourceScheduleListener)
	{
		rowHeaders.removeResourceScheduleListener(resourceScheduleListener);
		tableCellEditor.removeResourceScheduleListener(resourceScheduleListener);
		whiteBoardTable.removeResourceScheduleListener(resourceScheduleListener);
	}

	public void setRepetitiveSchedulerActionListener(RepetitiveSchedulerActionListener listener)
	{
		// The editor holds one such listener, set rather than added.
		tableCellEditor.setRepetitiveSchedulerActionListener(listener);
	}

	/**
	 * Applies a new color coding mode to the renderer and editor if it changed.
	 *
	 * @param newMode
	 */
	public void colorCodingModeUpdate(int newMode)
	{
		// The renderer's mode is the reference for the check; the editor is assumed to match it.
		final int oldMode = tableCellRenderer.getColorCodingMode();

		if (oldMode == newMode)
		{
			return;
		}

		tableCellRenderer.setColorCodingMode(newMode);
		tableCellEditor.setColorCodingMode(newMode);
		whiteBoardTable.repaint();
	}

	/**
	 * @param filterAlternateResources whether the alternate resources of the selected production are filtered
	 */
	public void filterAlternateResourcesChanged(boolean filterAlternateResources)
	{
		// Only a true-to-false change clears the model's filter. Turning the filter on just stores
		// the flag, and alternates appear at the next productionSelected.
		if (this.filterAlternateResources && !filterAlternateResources)
		{
			clearAlternateResourcesFilter();
			tableModel.clearAlternateResourcesFilter();
		}
		this.filterAlternateResources = filterAlternateResources;
		tableCellEditor.setFilterSelectedProductionAlternates(filterAlternateResources);
	}

	/**
	 * Only the editor and row headers are cleaned up here.
	 */
	public void cleanup()
	{
		tableCellEditor.cleanup();
		rowHeaders.cleanup();
	}

	public ArrayList<RequeueOptionsListener> getRequeueOptionListeners()
	{
		// Returns the list built in init, so every caller shares one instance; for non-scheduler
		// plugins this is null.
		return requeueOptionsListeners;
	}

}
