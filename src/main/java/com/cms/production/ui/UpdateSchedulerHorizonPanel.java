/*
 * Dialog panel that lets the user pick a new scheduling horizon and, on Update, stores it under
 * the plugin's TimeRange key, reloads data from the server and notifies registered
 * HorizonUpdateListeners. The constructor builds the buttons and content area, then init seeds the
 * interval selector from the stored TimeRange and wires the Update action. Shared state lives in
 * WhiteBoardPanel properties keyed by a name plus the plugin id, so the time range, whiteboard
 * model and resource list model for this plugin must be registered before the panel is built or
 * Update is pressed. statusChanged enables or disables the Update button as the module's
 * availability changes.
 */
package com.cms.production.ui;

import com.cms.common.dates.TimeRange;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.scheduler_refactored.RequestFactory;
import com.cms.common.scheduler_refactored.RequestListener;
import com.cms.common.scheduler_refactored.models.ResourceTableModel;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.production.ProductionRB;
import com.cms.production.SchedulerRequestFactory;
import com.cms.production.models.HorizonUpdateListener;
import com.cms.production.models.ModuleStatusListener;
import com.cms.production.models.WhiteBoardTableModel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

public class UpdateSchedulerHorizonPanel
    extends DialogPanel
    implements ModuleStatusListener {

  private TimeIntervalSelectionPanel timeIntervalSelectionPanel = new
      TimeIntervalSelectionPanel();
  private CmsButton update = null;
  private CmsButton cancel = null;
  private String plugin;
  private ButtonBar buttonBar = null;

  private static final Dimension panelDimension = new Dimension(375, 175);

  public UpdateSchedulerHorizonPanel(final String plugin) {
    super(true);
    this.plugin = plugin;
    ResourceBundle rb= ProductionRB.getBundle();
    update = new CmsButton(rb.getString("update"));
    buttonBar = new ButtonBar(1);
    buttonBar.addButton(update);

    // Only the repetitive-scheduler variant gets a Cancel button, so getCancel returns null for
    // every other plugin; the header text differs the same way.
    if(plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER)) {
      cancel = new CmsButton(rb.getString("cancel"));
      buttonBar.addButton(cancel);
      setText(rb.getString("updateWhiteboardHorizon"));
    }else {
      setText(rb.getString("updateSchedulerHorizon"));
    }


    this.setMinimumSize(panelDimension);
    this.setPreferredSize(panelDimension);
    setContentArea(timeIntervalSelectionPanel);
    buttonBar.build();
    setButtonBar(buttonBar);
    init();
  }

  private void init() {

    // Reads the horizon last stored for this plugin; if none is stored, timeRange is null and the
    // next call throws.
    TimeRange timeRange = (TimeRange) WhiteBoardPanel.getProperty("TimeRange_" +
        plugin);
    timeIntervalSelectionPanel.
        setInitialHorizon(timeRange.getDayDuration());
    timeIntervalSelectionPanel.setInitialStartDate(timeRange.getStartTime().
        copy());

    update.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent evt) {

        // Sending the work order list, resource and schedule requests to the server.
        WhiteBoardTableModel wbtm = (WhiteBoardTableModel)WhiteBoardPanel.getProperty("WhiteBoardModel_" +
            plugin);
        BasicResourceList brl = wbtm.getResources();
        RequestListener requestListener = SelectorFactory.getRequestListener(
            plugin);

        TimeRange range = timeIntervalSelectionPanel.getHorizon();
        // The new range is stored before any request is built, so anything reading this key
        // afterwards sees the new horizon.
        WhiteBoardPanel.setProperty("TimeRange_" + plugin, range);
        wbtm.setHorizonUpdateInProgress();

        Request scheduleRequest, woRequest = null;
        scheduleRequest = woRequest = null;

        // Only the main scheduler reloads its work order list and resources; sendRequest(2)
        // matches the two requests dispatched here, resources on the next line and the work order
        // list just below.
        if (plugin.equals(SelectorFactory.SCHEDULER)) {
          woRequest=SchedulerRequestFactory.getGetWorkOrderListRequest(plugin);
          Request resourcesRequest = RequestFactory.getGetResourcesRequest(
                                                          (ResourceTableModel)WhiteBoardPanel.getProperty(
                                                              "ResourceListModel_" +
                                                              plugin),false);
          requestListener.sendRequest(2);
          RequestResponseDispatcher.dispatchRequest(resourcesRequest);
        }
        if (woRequest != null) {
          RequestResponseDispatcher.dispatchRequest(woRequest);
        }
        // With resources, a schedule request is announced with sendRequest(1) and dispatched; with
        // an empty list no request goes out and the empty list is handed straight to the
        // whiteboard model instead.
        if (brl.getDataCount() != 0) {
          scheduleRequest = SchedulerRequestFactory.getGetScheduleRequest(brl,
              false, plugin);
          requestListener.sendRequest(1);
          RequestResponseDispatcher.dispatchRequest(scheduleRequest);
        }else {
          wbtm.setDataModel(brl);
        }

        // Listeners are told right after the requests are dispatched, not when the responses
        // arrive.
        HorizonUpdateListener[] horizonUpdateListeners =
            listenerList.getListeners(
                HorizonUpdateListener.class);

        for (int i = 0; i < horizonUpdateListeners.length; i++) {
          horizonUpdateListeners[i].horizonUpdated();
        }
      }
    });

  }

  public void statusChanged(boolean available) {
    final boolean statusChanged = available;
    // The button change is queued onto the Swing event thread with invokeLater; the final local
    // lets the anonymous Runnable capture the flag.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        update.setEnabled(statusChanged);

      }
    });
  }

  public void addHorizonUpdateListener(HorizonUpdateListener horizonUpdateListener) {
    listenerList.add(HorizonUpdateListener.class, horizonUpdateListener);
  }

  public void removeHorizonUpdateListener(HorizonUpdateListener horizonUpdateListener) {
    listenerList.remove(HorizonUpdateListener.class, horizonUpdateListener);
  }


  public CmsButton getCancel() {
    return cancel;
  }



  public CmsButton getUpdate() {
    return update;
  }


}
