/*
 * Shows the row headers of a resource whiteboard as a list and turns mouse, popup-menu and
 * drag-and-drop actions on those rows into calls to registered listeners. A left or right click
 * stores the clicked row in selectedResource, tells WhiteBoardListeners about it, and on right
 * click opens a popup whose actions all work on that stored resource. Rows can be dragged within
 * the list to reorder them, and the cell width can be dragged wider or narrower from its last
 * pixel column. Requeue and down-time changes send scheduler requests, then push the resource
 * array of the shared table model, found by "WhiteBoardModel_" plus the plugin name, to
 * ResourceScheduleListeners.
 */
package com.cms.production.ui;

import com.cms.common.ClientResourceManager;
import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.scheduler_refactored.RequestListener;
import com.cms.common.scheduler_refactored.models.SelectorListener;
import com.cms.common.scheduler_refactored.models.ViewUpdateListener;
import com.cms.common.ui.PluginScreen;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ResponseCompletedListener;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.production.ProductionRB;
import com.cms.production.SchedulerRequestFactory;
import com.cms.production.core.PlannedProduction;
import com.cms.production.core.PlannedProductions;
import com.cms.production.core.WhiteBoardResource;
import com.cms.production.models.ResourceListener;
import com.cms.production.models.ResourceScheduleListener;
import com.cms.production.models.UpdateRequestListener;
import com.cms.production.models.WhiteBoardListener;
import com.cms.production.models.WhiteBoardTableModel;
import com.cms.production.util.RequeueOptionsListener;
import com.cms.production.util.ScheduleDownTimeUtility;
import com.cms.production.util.ShortTermSchedulingDialog;
import com.cms.production.util.ShortTermSchedulingUtility;
import com.cms.production.util.ShuffleUtility;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Every listener type used here is kept in the one listenerList inherited from JList, so each
 * notify loop fetches only the listeners registered under its own class key.
 */
class RowHeaderList extends JList implements TableModelListener,
        DragGestureListener, DragSourceListener, DropTargetListener,
        SelectorListener, NewResponseListener, FilteredListListener
{

	static Logger logger = LogManager.getLogger( RowHeaderList.class );
	private DragSource dragSource;
	private int minWidth;
	/**
	 * The resource that every popup action works on; it is set by mouseClicked and cleared by the
	 * remove action and resetSelection, so the menu actions depend on a row having been clicked
	 * first.
	 */
	private WhiteBoardResource selectedResource;
	/**
	 * Plugin key compared with SelectorFactory constants to choose menu items, request listeners
	 * and the table model property name.
	 */
	private String plugin;
	/**
	 * Created only when the list is not inquiry-only, so it stays null otherwise; cleanup disposes
	 * it.
	 */
	private ShortTermSchedulingDialog shortTermSchedulingDialog;
	private ShortTermSchedulingUtility shortTermSchedulingUtility;
    private JPopupMenu shiftsDownTimePopupMenu = new JPopupMenu();

    ResourceBundle uiText = null;
    private boolean isInquiryOnly = false;
    private boolean isFilteredList = false;
    /**
     * Kept as a field so each right click can add it to the popup or take it out, depending on
     * isFilteredList.
     */
    private JMenuItem clearAlternateResourceFilter;
  private RequeueOptionsListener requeueOptionsListener;
  /**
   * Step between the queue numbers assigned on requeue; it starts at 1 and changes only through
   * the listener made for the scheduler plugin.
   */
  private int woRequeueIncrement = 1;

	public RowHeaderList(int minWidth, String plugin, boolean isInquiry)
	{
      // isInquiryOnly must be set before the init calls below, because both the short-term utility
      // and drag-and-drop setup skip their work when it is true.
      this.plugin = plugin;
      this.isInquiryOnly = isInquiry;
      uiText = ProductionRB.getBundle();

      initShortTermSchedulingUtility();

      initDnD();
      setUpResizing();
      // initPopupMenu reads uiText and plugin, so it has to run after both are set; minWidth is
      // assigned later, which works because it is read only while a resize drag is under way.
      initPopupMenu();

      this.minWidth = minWidth;

      // For the scheduler, keep track of the requeue increment
      if( plugin.equals( SelectorFactory.SCHEDULER ) )
      {
        // Only the scheduler plugin gets this listener; for any other plugin
        // getRequeueOptionsListener returns null and the increment stays 1.
        requeueOptionsListener = new RequeueOptionsListener() {
          @Override
          public void incrementChanged( int increment )
          {
            woRequeueIncrement = increment;
          }
        };
      }
	}


    private void initShortTermSchedulingUtility()
    {
        if (!isInquiryOnly)
        {
            // The utility comes from the dialog, so the two always refer to the same short-term
            // scheduling session.
            shortTermSchedulingDialog = ProductionComponentFactory.getShortTermSchedulingDialog();
            shortTermSchedulingUtility = shortTermSchedulingDialog.getShortTermSchedulingUtility();
        }
    }

    public void cleanup()
  {
    if (shortTermSchedulingDialog != null)
    {
      shortTermSchedulingDialog.dispose();
    }
  }

    /**
     * Set on a left press while the resize cursor shows and cleared on release;
     * dragGestureRecognized checks it so a resize drag never starts a row drag.
     */
    private boolean resizing = false;
    /**
     * X position of the last resize step; mouseDragged adds the distance moved since this point to
     * the current width.
     */
    private double resizeStartX = 0;
    /**
     * Set only by disablePopupsAndDnD; it blocks both the right-click popup and the start of a row
     * drag.
     */
    private boolean popupsDisabled = false;

    private void setUpResizing()
	{
      addMouseMotionListener( new MouseMotionAdapter() {
        public void mouseMoved( MouseEvent e )
        {
          double x = (e.getPoint().getX());
          RowHeaderList list = (RowHeaderList) e.getComponent();

          // The resize cursor appears only when the pointer is exactly on the last pixel column of
          // the cell (x equal to width minus 1), and never replaces a wait cursor.
          if( x == ( list.getFixedCellWidth() - 1 )
                  && list.getCursor().getType() != Cursor.WAIT_CURSOR )
          {
            list.setCursor( Cursor
                    .getPredefinedCursor( Cursor.E_RESIZE_CURSOR ) );
          }
          else
          {
            list.setCursor( Cursor
                    .getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
          }
        }

        public void mouseDragged( MouseEvent e )
        {
          RowHeaderList list = (RowHeaderList) e.getComponent();
          int width = list.getFixedCellWidth();

          double x = (e.getPoint().getX());

          // Example: width 100, so the press sets resizeStartX to 99; a drag to x 110 gives 100 +
          // 11 = 111, and 110 becomes the new start point.
          int newWidth = width + (int) (x - resizeStartX);

          // Widths below minWidth are ignored and resizeStartX is left unchanged, so the drag
          // picks up again from the old point once the pointer moves back out.
          if( resizing && newWidth >= minWidth )
          {
            list.setFixedCellWidth( newWidth );
            resizeStartX = x;
          }
        }
      } );

		addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
              RowHeaderList rowHeaderList = (RowHeaderList) e.getComponent();

              if (e.getButton() == MouseEvent.BUTTON1 && rowHeaderList.getCursor().getType() == Cursor.E_RESIZE_CURSOR)
              {
                resizing = true;
                // The start point is set to the edge pixel rather than the press position, which
                // matches the only x at which the resize cursor can be showing.
                resizeStartX = rowHeaderList.getFixedCellWidth() - 1;
              }
              else if (e.getButton() == MouseEvent.BUTTON3 && !popupsDisabled)
              {
              }
            }

            public void mouseReleased(MouseEvent e)
            {
              RowHeaderList rowHeaderList = (RowHeaderList) e.getComponent();

                resizing = false;

                // The cursor is kept only if the button is released exactly on the edge column, so
                // the pointer can start another resize straight away.
                if (e.getPoint().getX() != (rowHeaderList.getFixedCellWidth() - 1))
                {
                    rowHeaderList.setCursor(
                            Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }

                resizeStartX = 0;
            }

            public void mouseClicked(MouseEvent mouseEvent)
            {
              if( SwingUtilities.isLeftMouseButton( mouseEvent ) || SwingUtilities.isRightMouseButton( mouseEvent ) )
              {
                Point p = mouseEvent.getPoint();
                JList source = (JList) mouseEvent.getComponent();
                // JList maps points below the last row to the nearest row, and returns -1 only
                // when there is no row to map to, for example in an empty list.
                int index = source.locationToIndex( p );

                if( index > -1 )
                {
                  if( SwingUtilities.isRightMouseButton( mouseEvent ) )
                  {
                    // A right click does not change the JList selection on its own, so the row
                    // under the pointer is selected here to make the popup act on that row and not
                    // on an older selection.
                    source.setSelectedIndex( index );
                  }

                  selectedResource = (WhiteBoardResource) source.getSelectedValue();

                  if( selectedResource != null )
                  {
                    // Listeners registered as ViewUpdateListener are filtered down to
                    // WhiteBoardListener, since only those receive resourceSelected.
                    ViewUpdateListener[] listeners = listenerList.getListeners( ViewUpdateListener.class );

                    for( int i = 0; i < listeners.length; i++ )
                    {
                      if( listeners[i] instanceof WhiteBoardListener )
                      {
                        ( (WhiteBoardListener) listeners[i] ).resourceSelected( selectedResource );
                      }
                    }
                  }

                  if( mouseEvent.getButton() == MouseEvent.BUTTON3 && !popupsDisabled )
                  {
                    if(isFilteredList())
                    {
                      // The filter-clearing item is put into the popup at each right click while
                      // the list is filtered and taken out otherwise, so it is listed only when
                      // there is a filter to clear.
                      shiftsDownTimePopupMenu.add(clearAlternateResourceFilter);
                    } else
                    {
                      shiftsDownTimePopupMenu.remove(clearAlternateResourceFilter);
                    }
                    shiftsDownTimePopupMenu.show(mouseEvent.getComponent(), (int) mouseEvent.getPoint().getX(), (int) mouseEvent.getPoint().getY());
                  }
                }
              }
            }
        });
    }

    /**
     * Besides popups, this also stops row drags, because dragGestureRecognized checks the same
     * flag.
     */
    public void disablePopupsAndDnD()
  {
    popupsDisabled = true;
  }

    /**
     * Builds every menu item, but which ones reach the popup depends on the mode: inquiry-only
     * lists get only the remove or close item, other lists add down time, and only the scheduler
     * plugin also gets requeue, short-term scheduling and shuffle.
     */
    private void initPopupMenu()
	{
      JMenuItem downTimeItem = new JMenuItem( uiText.getString( "maintainDownTimeRecords" ) );
      JMenuItem requeueItem = new JMenuItem( uiText.getString( "requeueResource" ) );
      JMenuItem runShortTermItem = new JMenuItem(uiText.getString( "runShortTermScheduling" ) );
      JMenuItem shuffleItem = new JMenuItem(uiText.getString( "shuffleUtility" ) );
      JMenuItem removeItem;

      // For the two repetitive scheduler plugins the remove action is labelled as close; the
      // action itself is the same.
      if( plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER ) ||
          plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER_CONFLICT_MONITOR ) )
      {
        removeItem = new JMenuItem( uiText.getString( "close" ) );
      }
      else
      {
        removeItem = new JMenuItem( uiText.getString( "removeResource" ) );
      }

      clearAlternateResourceFilter = new JMenuItem(uiText.getString( "clearAlternateResourcesFilter" ) );

      removeItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
              // Each ResourceListener is told to drop the selected resource, and then the local
              // selection is cleared so no later popup action uses the removed row.
              ResourceListener[] listeners = listenerList.getListeners(ResourceListener.class);

              for (int i = 0; i < listeners.length; i++)
              {
                listeners[i].removeResource(selectedResource);
              }
              clearSelection();
              selectedResource = null;

              repaint();
            }
        });

        requeueItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                boolean updateCompleted = true;

                // Make the check for any listeners...
                UpdateRequestListener[] urListeners = listenerList.getListeners(UpdateRequestListener.class);

                for (int i = 0; i < urListeners.length; i++)
                {
                    // The && short-circuits, so once any listener returns false the listeners
                    // after it are not asked, and the requeue stops.
                    updateCompleted = updateCompleted && urListeners[i].updateRequested();
                }

                if (!updateCompleted)
                {
                    return;
                }


                // If the requeue has passed, get the lowest queue number
                //
                PlannedProductions p = selectedResource.getPlannedProductionsCopy();

                if( p.getPlannedProductionCount() == 0 )
                  return;

                PlannedProduction pp;
                int startQ = PlannedProduction.NON_SCHEDULED_QUEUE;

                // Sorting first fixes the order in which the new, evenly spaced queue numbers are
                // handed out in the second loop.
                p.sort();

                for(int i = 0; i < p.getPlannedProductionCount(); i++ )
                {
                  pp = p.getPlannedProduction(i);

                  // parseInt throws NumberFormatException for a queue number that is not a plain
                  // integer.
                  int q = Integer.parseInt( pp.getQueueNumber() );

                  // remove any with 999
                  if( q == PlannedProduction.NON_SCHEDULED_QUEUE )
                  {
                    p.removePlannedProduction( pp );
                    // Stepping i back after a removal makes the next pass read the element that
                    // moved into slot i, so entries next to each other that are both non-scheduled
                    // are all removed.
                    i--;
                  }
                  else if( q < startQ )
                  {
                    // startQ ends as the lowest queue number that is scheduled; if every entry was
                    // non-scheduled, the copy is now empty and startQ keeps its starting value.
                    startQ = q;
                  }
                }

                // Each supported plugin maps to its own request listener; any other plugin logs an
                // error and stops before anything is sent.
                RequestListener requestListener = null;

                if( plugin.equals(SelectorFactory.SCHEDULER ) )
                {
                  requestListener = SelectorFactory.getRequestListener( SelectorFactory.SCHEDULER );
                }
                else if( plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER ) )
                {
                  requestListener = SelectorFactory.getRequestListener( SelectorFactory.REPETITIVE_SCHEDULER );
                }
                else if( plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER_CONFLICT_MONITOR ) )
                {
                  requestListener = SelectorFactory.getRequestListener( SelectorFactory.REPETITIVE_SCHEDULER_CONFLICT_MONITOR );
                }
                else
                {
                  logger.error( "Invalid plugin for UI component: " + plugin );
                  return;
                }


                if( !plugin.equals(SelectorFactory.SCHEDULER ) )
                {
                  logger.error("\nWhat now we have got to the requeue logic for plugin: " + plugin );
                }

                // Now handle each work order...
                int q = startQ;
                ArrayList overrideReplanList = new ArrayList();

                // Queue numbers restart from the lowest one and go up by the increment. Example:
                // sorted queues 5 and 12 with increment 10 become 5 and 15. The number stops
                // growing once adding the increment would reach the non-scheduled value, so later
                // entries share the last number below it.
                for(int i = 0; i < p.getPlannedProductionCount(); i++ )
                {
                  pp = p.getPlannedProduction(i);

                  pp.setQueueNumber( String.valueOf( q ) );

                  // Set the queue number for next repeat
                  if( q < PlannedProduction.NON_SCHEDULED_QUEUE - woRequeueIncrement )
                    q = q + woRequeueIncrement;

                  // add this to the "override" list
                  overrideReplanList.add( Integer.valueOf( PlannedProduction.QUEUE_RESCHEDULE ) );
                }

                // Tells the plugin's request listener that one request is outstanding before the
                // reschedule is dispatched.
                requestListener.sendRequest(1);

                // Send the reschedule request
                RequestResponseDispatcher.dispatchRequest(
                        SchedulerRequestFactory.getRescheduleProductionRequest(plugin, selectedResource, selectedResource, p, overrideReplanList ));

                // Update the resource details
                ResourceScheduleListener[] scheduleListeners = listenerList.getListeners(ResourceScheduleListener.class);

                // The model is looked up as a shared property keyed by plugin, and listeners get
                // its whole resource array at once, not just the resource that was requeued.
                BasicResourceList resources = ((WhiteBoardTableModel)WhiteBoardPanel.getProperty("WhiteBoardModel" + "_" + plugin)).getResources();
                BasicResource[] schedule = resources.getAsBasicResourceArray();

                for (int z = 0; z < scheduleListeners.length; z++)
                {
                    scheduleListeners[z].scheduleModified(schedule);
                }


            }
        });

		runShortTermItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
            {
                // substring(3) drops the first three characters of the department code, so the
                // code must have at least three characters or this throws.
                shortTermSchedulingDialog.setTitle(uiText.getString( "runShortTermSchedulingForResource" )+ ": " + selectedResource.getDepartmentCode().substring(3) + "-" + selectedResource.getResourceCode());
				// The utility gets the resource before the dialog is shown, so the dialog opens on
				// the resource that was clicked.
				shortTermSchedulingUtility.setResource(selectedResource);
                shortTermSchedulingDialog.setLocationRelativeTo( SwingUtilities.getAncestorOfClass( PluginScreen.class, RowHeaderList.this ) );
                shortTermSchedulingDialog.setVisible(true);
			}
		});

        shuffleItem.addActionListener( new ActionListener()
        {

            public void actionPerformed( ActionEvent actionEvent )
            {
                JFrame shell = (JFrame) ClientResourceManager.getResource("KEY_CLIENT_SHELL");
                final CmsDialog dialog = new CmsDialog( shell );
                dialog.setModal( true );
                dialog.setSize( new Dimension( 800, 500 ) );
                dialog.setTitle( uiText.getString( "shuffleUtilityForResource" ) + ": " + selectedResource.getDepartmentCode().substring( 3 ) + "-" + selectedResource.getResourceCode() );

                // Looks up the enclosing whiteboard panel to take its display settings, and hands
                // focus back to it when the dialog is closed from its window.
                final WhiteBoardPanel mainWhiteBoardPanel = (WhiteBoardPanel)SwingUtilities.getAncestorOfClass( WhiteBoardPanel.class, RowHeaderList.this );
                dialog.addWindowListener( new WindowAdapter() {
                    @Override
                    public void windowClosing( WindowEvent e )
                    {
                      if ( mainWhiteBoardPanel != null )
                        mainWhiteBoardPanel.getFocus( true );
                    }
                });

                ArrayList rectangleDescriptionMode = null;
                // Defaults used when the list is not inside a WhiteBoardPanel: no description mode
                // and status icons turned on.
                boolean enableStatusIcons = true;
                if( mainWhiteBoardPanel != null )
                {
                  rectangleDescriptionMode = mainWhiteBoardPanel.getDescriptionMode();
                  enableStatusIcons = mainWhiteBoardPanel.getEnableStatusIcons();
                }
                ShuffleUtility shuffleUtility = new ShuffleUtility( dialog, selectedResource, rectangleDescriptionMode, enableStatusIcons, plugin,
                                                                    mainWhiteBoardPanel.getCurrentRowHeight(),
                                                                    mainWhiteBoardPanel.getCurrentColumnWidth() );
                dialog.setContentPane( shuffleUtility );
                Container pluginScreen = SwingUtilities.getAncestorOfClass( PluginScreen.class, RowHeaderList.this );
                dialog.setLocationRelativeTo( pluginScreen );
                // If the shuffle utility reports itself completed right after it is built, only an
                // information message is shown and the dialog is disposed without being opened.
                if( shuffleUtility.completed() )
                {
                  JOptionPane.showMessageDialog( pluginScreen, uiText.getString( "shuffleUtilityHasCompletedMessage" ), uiText.getString( "shuffleUtility" ), JOptionPane.INFORMATION_MESSAGE );
                  dialog.dispose();
                }
                else
                {
                  if ( mainWhiteBoardPanel != null )
                    mainWhiteBoardPanel.getFocus( false );
                  dialog.setVisible( true );
                }
            }


        });

    downTimeItem.addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent e )
      {
        boolean updateCompleted = true;

        // Make the check for any listeners...
        UpdateRequestListener[] urListeners = listenerList.getListeners( UpdateRequestListener.class );

        for( int i = 0; i < urListeners.length; i++ )
        {
          // Same short-circuit check as the requeue action: one false result skips the remaining
          // listeners and cancels opening the dialog.
          updateCompleted = updateCompleted && urListeners[i].updateRequested();
        }

        if( !updateCompleted )
        {
          return;
        }

        // Host the down time utility in a modal dialog
        JFrame shell = (JFrame) ClientResourceManager.getResource("KEY_CLIENT_SHELL");
        final CmsDialog dialog = new CmsDialog( shell );

        dialog.setModal( true );
        dialog.setSize( new Dimension( 800, 500 ) );
        dialog.setTitle( uiText.getString( "maintainDownTimeRecordsForResource" ) + ": " + selectedResource.getDepartmentCode().substring( 3 ) + "-" + selectedResource.getResourceCode() );

        ScheduleDownTimeUtility downTimeUtility = new ScheduleDownTimeUtility( dialog, selectedResource, plugin );

        // Registering this list means requestSucceeded() runs after the down-time utility's
        // request succeeds, and it reloads the schedule for every resource in the model.
        downTimeUtility.addNewResponseListener( RowHeaderList.this );

        dialog.setContentPane( downTimeUtility );
        dialog.setLocationRelativeTo( SwingUtilities.getAncestorOfClass( JFrame.class, RowHeaderList.this ) );

        // The dialog is modal, so this call blocks until the down-time utility is closed.
        dialog.setVisible( true );
      }
    } );


    if (!isInquiryOnly)
    {
        shiftsDownTimePopupMenu.add( downTimeItem );


        if (plugin.equals(SelectorFactory.SCHEDULER) )
        {
            shiftsDownTimePopupMenu.add( requeueItem );
            shiftsDownTimePopupMenu.add( runShortTermItem );
            shiftsDownTimePopupMenu.add( shuffleItem );
        }
    }

    clearAlternateResourceFilter.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed( ActionEvent e )
      {
        ResourceListener[] listeners = listenerList.getListeners(ResourceListener.class);

        for (int i = 0; i < listeners.length; i++)
        {
          // Clearing the filter is passed on to the listeners; isFilteredList is changed only
          // through setFilteredList, not here.
          listeners[i].clearAlternateResourcesFilter();
        }
      }
    });

        // Added last, so the remove or close item is at the bottom of the base menu in every mode.
        shiftsDownTimePopupMenu.add(removeItem);
    }

    /**
     * Clears both the list selection and the stored resource, and resets the short-term utility
     * when it exists, so no stale resource is left in any popup action.
     */
    void resetSelection()
	{
		clearSelection();

		selectedResource = null;

        if (shortTermSchedulingUtility != null)
        {
            shortTermSchedulingUtility.reset();
        }
	}

	public void initDnD()
	{
        if (!isInquiryOnly)
        {
            dragSource = DragSource.getDefaultDragSource();
            // This list is both drag source and drop target, with move as the only action, which
            // lets rows be dragged to a new position in the same list.
            dragSource.createDefaultDragGestureRecognizer( this,
                    DnDConstants.ACTION_MOVE, this );

            new DropTarget(this, this);
        }
	}

	public void addViewUpdateListener(ViewUpdateListener listener)
	{
		listenerList.add(ViewUpdateListener.class, listener);
	}

	public void removeViewUpdateListener(ViewUpdateListener listener)
	{
		listenerList.remove(ViewUpdateListener.class, listener);
	}

	public void addResourceListener(ResourceListener listener)
	{
		listenerList.add(ResourceListener.class, listener);
	}

	public void removeResourceListener(ResourceListener listener)
	{
		listenerList.remove(ResourceListener.class, listener);
	}

    public void dragEnter(DragSourceDragEvent dsde)
    {
    }

    public void dragOver(DragSourceDragEvent dsde)
    {
    }

    public void dropActionChanged(DragSourceDragEvent dsde)
    {
    }

    /**
     * Runs on the source side once a drag ends. The resource is removed through listeners only
     * when the target reports a successful drop, and the Transferable is cast back to the
     * WhiteBoardResource that dragGestureRecognized passed in.
     */
    public void dragDropEnd(DragSourceDropEvent dsde)
    {
        if (dsde.getDropSuccess())
        {
            DragSourceContext context = dsde.getDragSourceContext();
            // This local copy hides the selectedResource field, so the stored popup selection is
            // left unchanged here.
            WhiteBoardResource selectedResource = (WhiteBoardResource)context.getTransferable();

            ResourceListener[] listeners = listenerList.getListeners(ResourceListener.class);

            clearSelection();

            for (int i = 0; i < listeners.length; i++)
            {
                listeners[i].removeResource(selectedResource);
            }
        }

        repaint();
    }

    public void dragExit(DragSourceEvent dsde)
    {
    }

    /**
     * Any cell editing is stopped first for every listener, even when the checks below then refuse
     * to start a drag.
     */
    public void dragGestureRecognized(DragGestureEvent dge)
	{
		Point dragOrigin = dge.getDragOrigin();
		JList rowList = (JList)dge.getComponent();

		WhiteBoardEditingListener[] listeners = listenerList.getListeners(WhiteBoardEditingListener.class);

		for (int i=0; i<listeners.length; i++)
		{
			listeners[i].stopEditing();
		}

		if (rowList.getModel().getSize() == 0)
		{
			return;
		}

		WhiteBoardResource dragResource = (WhiteBoardResource)rowList.getSelectedValue();

		// A drag counts only if it starts at or above the bottom edge of the selected row, that
		// is, at y no more than (selectedIndex + 1) times the cell height; it is refused when
		// nothing is selected.
		if ((dragOrigin.getY() > ((rowList.getSelectedIndex()+1) * getFixedCellHeight()))
			|| dragResource == null)
		{
			return;
		}

		// No drag starts while a column resize is in progress or after popups and drag-and-drop
		// were turned off.
		if (!resizing && !popupsDisabled )
		{
		  dragSource.startDrag( dge, null, null, new java.awt.Point( 2, 2 ), dragResource, this );
		}
	}

    public void dragEnter(DropTargetDragEvent dtde)
    {
        // The drag is accepted only if one of the offered flavours has BasicResource as its
        // representation class; anything else is rejected here and again in dragOver.
        DataFlavor[] flavours = dtde.getCurrentDataFlavors();

        for (int i=0; i<flavours.length; i++)
        {
            if (flavours[i].getRepresentationClass().equals(BasicResource.class))
            {
                dtde.acceptDrag(DnDConstants.ACTION_MOVE);
                return;
            }
        }

        dtde.rejectDrag();
    }

    public void dragOver(DropTargetDragEvent dtde)
    {
        DataFlavor[] flavours = dtde.getCurrentDataFlavors();

        for (int i=0; i<flavours.length; i++)
        {
            if (flavours[i].getRepresentationClass().equals(BasicResource.class))
            {
                dtde.acceptDrag(DnDConstants.ACTION_MOVE);
                return;
            }
        }

        dtde.rejectDrag();
    }

    public void dropActionChanged(DropTargetDragEvent dtde)
    {
    }

    public void drop(DropTargetDropEvent dtde)
    {
        Transferable t = dtde.getTransferable();

        WhiteBoardResource dropResource = null;

        try
        {
            // The flavour built here must match the one the dragged resource offers, since that
            // match is the only check before the cast to WhiteBoardResource.
            if (t.isDataFlavorSupported(
                    new DataFlavor(BasicResource.class, "AbstractResource")))
            {
                dropResource = (WhiteBoardResource)t.getTransferData(
                        new DataFlavor(BasicResource.class, "AbstractResource"));
            }
            else
            {
                dtde.rejectDrop();
                return;
            }
        }
        catch (UnsupportedFlavorException ufe)
        {
            // On either exception dropResource stays null, so the drop is skipped without moving
            // anything.
            logger.error("Sorting resources on whiteboard", ufe);
        }
        catch (IOException ioe)
        {
            logger.error("Sorting resources on whiteboard", ioe);
        }

        if (dropResource != null)
        {
            Point p = dtde.getLocation();

            // Defaults to the last row; the loop checks only the rows before it. Example: cell
            // height 20, five rows and a drop at y 45 give row bottoms 20 and 40, both not past
            // 45, then 60, so the index is 2.
            int index = getModel().getSize()-1;

            int height = getFixedCellHeight();

            for (int i=0; i<index; i++)
            {
                if (((i+1) * height) > p.getY())
                {
                    index = i;
                    break;
                }
            }

            ResourceListener[] listeners = listenerList.getListeners(ResourceListener.class);

            for (int i=0; i<listeners.length; i++)
            {
                listeners[i].moveResource(dropResource, index);
            }

            // Reporting the drop as not successful means dragDropEnd on the source side skips its
            // removeResource call, so a move inside the list only reorders the rows.
            dtde.dropComplete(false);
        }
    }

    public void dragExit(DropTargetEvent dte)
    {
    }

    public void tableChanged(TableModelEvent e)
    {
        // Posting revalidate and repaint to the event dispatch thread keeps the list's layout work
        // on that thread whichever thread fired the table event.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                revalidate();
                repaint();
            }
        });
    }

    public void addWhiteBoardEditingListener(WhiteBoardEditingListener listener)
    {
        listenerList.add(WhiteBoardEditingListener.class, listener);
    }

    public void removeWhiteBoardEditingListener(WhiteBoardEditingListener listener)
    {
        listenerList.remove(WhiteBoardEditingListener.class, listener);
    }

    public void addResources(BasicResourceList rl)
    {
    }

    public void removeResources(BasicResourceList rl)
    {
        ResourceListener[] listeners = listenerList.getListeners(ResourceListener.class);

        // Selection is cleared before the listeners remove anything, so no selected index refers
        // to a removed row.
        clearSelection();

        for (int i = 0; i < listeners.length; i++)
        {
            listeners[i].removeResources(rl);
        }
    }

	/**
	 * Called after a down-time request succeeds. It asks for a fresh schedule for all resources in
	 * the plugin's table model and counts one outstanding request before dispatching. The
	 * completion callback then calls notifyReceivedData on the same request listener.
	 * ResourceScheduleListeners get the current array right away, without waiting for that
	 * response.
	 */
	public void requestSucceeded()
	{
		WhiteBoardTableModel tm = (WhiteBoardTableModel)WhiteBoardPanel.getProperty("WhiteBoardModel" + "_" + plugin);

		RequestListener requestListener = SelectorFactory.getRequestListener( plugin );

		// Nothing is requested if the plugin has no request listener or no table model has been
		// stored for it; only an error is logged.
		if( requestListener != null && tm != null )
		{
			BasicResourceList rl = tm.getResources();

			Request getScheduleRequest = SchedulerRequestFactory.getGetScheduleRequest(rl, false, plugin);

			requestListener.sendRequest(1);
			getScheduleRequest.addNewResponseListener(new ResponseCompletedListener()
			{
				public void requestCompleted()
				{
					requestListener.notifyReceivedData();
				}
			});
			RequestResponseDispatcher.dispatchRequest(getScheduleRequest);

			ResourceScheduleListener[] listeners = listenerList.getListeners(ResourceScheduleListener.class);

			BasicResource[] schedule = rl.getAsBasicResourceArray();

			for (int i = 0; i < listeners.length; i++)
			{
				listeners[i].scheduleModified(schedule);
			}
		}
		else
		{
			logger.error( "Invalid plugin for UI component: " + plugin );
		}
	}

	public void requestSucceeded(ServiceResponseMessageList serviceResponseMessageList)
    {
        // Not required.

    }

    public void requestFailed(ServiceResponseMessageList serviceResponseMesssageList)
    {
        // Not required.
    }

	public void requestFailed( ServiceResponseMessageList messageList, Object tag )
	{
		
		
	}
	
	public void addUpdateRequestListener(UpdateRequestListener listener)
	{
		listenerList.add(UpdateRequestListener.class, listener);
	}

	public void removeUpdateRequestListener(UpdateRequestListener listener)
	{
		listenerList.remove(UpdateRequestListener.class, listener);
	}

	public void addResourceScheduleListener(ResourceScheduleListener listener)
	{
		listenerList.add(ResourceScheduleListener.class, listener);
	}

	public void removeResourceScheduleListener(ResourceScheduleListener listener)
	{
		listenerList.remove(ResourceScheduleListener.class, listener);
	}

    public void showParts(BasicResourceList rl)
    {
        // Not required.
    }

  public boolean isFilteredList()
  {
    return isFilteredList;
  }

  public void setFilteredList(boolean filteredList)
  {
    isFilteredList = filteredList;
  }

  /**
   * Non-null only for the scheduler plugin; whoever holds it sets the step that the requeue action
   * uses.
   */
  public RequeueOptionsListener getRequeueOptionsListener()
  {
    return requeueOptionsListener;
  }
}
