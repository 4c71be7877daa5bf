/*
 * Builds the scheduler screen for one plug-in id and wires its panels together. The constructor
 * creates the white board, the sequence details and the horizon panel. It registers the shared
 * models under plug-in keyed properties and subscribes the panels to the preference panel and the
 * board. For the SCHEDULER id it also adds the scheduled production lists and the BOM analyzer in
 * tabs below the board. Only after every panel and listener exists does it send the options, work
 * order and resource requests. On an inquiry screen, the refresh preferences drive a timer that
 * signals the board model periodically.
 */
package com.cms.production;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.dates.TimeRange;
import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.scheduler_refactored.RequestFactory;
import com.cms.common.scheduler_refactored.models.ResourceTableModel;
import com.cms.common.ui.PluginScreen;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsTabbedPane;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.production.core.PlannedProduction;
import com.cms.production.core.WhiteBoardResource;
import com.cms.production.core.WorkOrderBOMProblemList;
import com.cms.production.models.ColorCodingModeListener;
import com.cms.production.models.WhiteBoardListener;
import com.cms.production.models.WhiteBoardRefreshInfo;
import com.cms.production.models.WhiteBoardRefreshRateListener;
import com.cms.production.ui.BOMAnalyzerDataStatusListener;
import com.cms.production.ui.BOMAnalyzerMainPanel;
import com.cms.production.ui.ProductionImageLoader;
import com.cms.production.ui.ScheduledProductionPanel;
import com.cms.production.ui.TimeIntervalSelectionPanel;
import com.cms.production.ui.UpdateSchedulerHorizonPanel;
import com.cms.production.ui.WhiteBoardPanel;
import com.cms.production.ui.WorkOrderSequenceDetailsPanel;
import com.cms.production.ui.WorkOrderTableModel;
import com.cms.production.util.RequeueOptionsListener;
import com.cms.production.util.SchedulerPreferencePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JSplitPane;
import javax.swing.Timer;

/**
 * The plug-in's screen: the white board with the sequence details, the horizon and, for the scheduler,
 * the scheduled production lists and the BOM analyzer, wired together.
 */
public class SchedulerScreen extends PluginScreen implements WhiteBoardRefreshRateListener
{
    /**
     * Handed to the white board's constructor as its row height and column width.
     */
    private static final int ROW_HEIGHT = 60;
    private static final int COLUMN_WIDTH = 200;

    private String plugin;
    private SchedulerPreferencePanel preferencePanel;
    private WhiteBoardPanel board;
    private WorkOrderSequenceDetailsPanel details;
    private ScheduledProductionPanel lists;
    private ResourceTableModel resourceModel;
    /**
     * Exists only while an inquiry screen's refresh mode is automatic; it is replaced whenever the
     * refresh preferences change.
     */
    private Timer refreshTimer;

    public SchedulerScreen(String plugin, boolean inquiryOnly)
    {
        this.plugin = plugin;
        resourceModel = new ResourceTableModel(plugin);
        // Only the SCHEDULER id gets the work order list model, the scheduled lists, the BOM
        // analyzer and the work order list request.
        boolean scheduler = plugin.equals(SelectorFactory.SCHEDULER);

        ProductionImageLoader.loadProductionImages();
        preferencePanel = new SchedulerPreferencePanel(plugin, inquiryOnly);
        // The board's first range is the default horizon of a fresh interval selection panel.
        TimeRange range = new TimeIntervalSelectionPanel().getHorizon();
        board = new WhiteBoardPanel(ROW_HEIGHT, COLUMN_WIDTH, range, plugin, inquiryOnly);

        // Registered under a key built from the plug-in id, so the models of several plug-in
        // screens do not collide.
        WhiteBoardPanel.setProperty("ResourceListModel_" + plugin, resourceModel);
        if (scheduler) {
            WhiteBoardPanel.setProperty("WorkOrderListModel_" + plugin, new WorkOrderTableModel(plugin));
        }

        details = new WorkOrderSequenceDetailsPanel(plugin, resourceModel.getResources(), inquiryOnly);
        UpdateSchedulerHorizonPanel horizon = new UpdateSchedulerHorizonPanel(plugin);
        // the split's start gives the side its minimum width: that of the horizon's fields, not the panel's fixed 375 pixels
        horizon.setMinimumSize(new Dimension(horizon.getLayout().preferredLayoutSize(horizon).width, horizon.getMinimumSize().height));

        // The board's view updates reach the details panel first, then the BOM analyzer and the
        // scheduled lists when they are added below.
        board.addViewUpdateListener(details);
        if (!inquiryOnly) {
            board.addResourceScheduleListener(board.getWhiteBoardModel()); // the inquiry board's editor has no capacity utility to hand it to
        }
        preferencePanel.addDescriptionModeListener(board);
        preferencePanel.addRescheduleModeListener(board);
        preferencePanel.addSelectedSequenceOptionsListener(board);
        preferencePanel.addColorCodingModeListener(board);
        preferencePanel.addColorCodingModeListener(details);
        if (plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER)) {
            board.setRepetitiveSchedulerActionListener(new RepetitiveSchedulerActions(plugin));
        }
        // Applies the current refresh preferences at once, so an automatic refresh starts without
        // waiting for the user to change a setting.
        if (inquiryOnly) {
            preferencePanel.addWhiteBoardRefreshRateListener(this);
            refreshInfoChanged(preferencePanel.getRefreshPrferences());
        }

        JSplitPane side = new JSplitPane(JSplitPane.VERTICAL_SPLIT, horizon, details);
        JSplitPane main = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, board, side);
        // A weight of 1.0 gives all extra width to the board, so the horizon and details side
        // keeps its size when the window grows.
        main.setResizeWeight(1.0);
        setLayout(new BorderLayout());

        if (scheduler) {
            lists = new ScheduledProductionPanel(resourceModel.getResources(), inquiryOnly);
            final BOMAnalyzerMainPanel bom = new BOMAnalyzerMainPanel();
            // The board supplies the listeners here and the preference panel only feeds them, so
            // requeue options reach whatever the board uses internally.
            for (RequeueOptionsListener l : board.getRequeueOptionListeners()) {
                preferencePanel.addRequeueOptionsListener(l);
            }
            board.addViewUpdateListener(bom);
            bom.addBOMProblemSelectionListener(board);
            final CmsButton analyze = new CmsButton(ProductionRB.getBundle().getString("analyzeBOM"));
            analyze.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    Request request = SchedulerRequestFactory.getAnalyzeBOMRequest(plugin, board.getWhiteBoardModel());
                    // A null request means there is nothing to analyze, so nothing is sent and the
                    // busy count is not raised.
                    if (request != null) {
                        dispatch(plugin, request);
                    }
                }
            });
            bom.addBOMAnalyzerDataStatusListener(new BOMAnalyzerDataStatusListener() {
                public void setStatus(boolean stale) {
                    // When the analyzer reports its data as stale, the button reads "analyze
                    // again"; otherwise it reads "analyze".
                    analyze.setText(ProductionRB.getBundle().getString(stale ? "analyzeBOMAgain" : "analyzeBOM"));
                }
            });
            bom.add(analyze, BorderLayout.NORTH);
            board.addViewUpdateListener(new ScheduledListsUpdater());
            // The lists field is set only in this branch, so this listener and the lists updater
            // are registered only where it is non-null.
            preferencePanel.addColorCodingModeListener(new ColorCodingModeListener() {
                public void colorCodingModeUpdate(int mode) {
                    lists.updateColorCodingMode(mode);
                }
            });
            CmsTabbedPane tabs = new CmsTabbedPane();
            tabs.addTab(ProductionRB.getBundle().getString("scheduledProduction"), lists);
            tabs.addTab(ProductionRB.getBundle().getString("BOMAnalyzerUtility"), bom);
            // The tabs keep at least 260 pixels of height, and the resize weight of 1.0 below
            // gives any growth to the board area instead.
            tabs.setMinimumSize(new Dimension(0, 260));
            JSplitPane vertical = new JSplitPane(JSplitPane.VERTICAL_SPLIT, main, tabs);
            vertical.setResizeWeight(1.0);
            add(vertical, BorderLayout.CENTER);
        } else {
            add(main, BorderLayout.CENTER);
        }

        // Once the options model is set, it is published as the "SystemOptions" property; later
        // updates need no action here.
        CmsDataModelWrapper systemOptions = new CmsDataModelWrapper() {
            public void setDataModel(CmsDataModel model) {
                WhiteBoardPanel.setProperty("SystemOptions", model);
            }
            public void dataModelUpdated() {
            }
        };
        // Sent directly rather than through dispatch, so this request is not counted on the busy
        // indicator.
        RequestResponseDispatcher.dispatchRequest(SchedulerRequestFactory.getGetSchedulerOptionsRequest(systemOptions));
        if (scheduler) {
            dispatch(plugin, SchedulerRequestFactory.getGetWorkOrderListRequest(plugin));
        }
        dispatch(plugin, RequestFactory.getGetResourcesRequest(resourceModel, false));
    }

    /** Sends the request, counted on the plug-in's busy indicator. */
    static void dispatch(String plugin, Request request)
    {
        // Counts the request on the indicator before it is dispatched, so the indicator already
        // shows it when the response comes back.
        SelectorFactory.getRequestListener(plugin).sendRequest(1);
        RequestResponseDispatcher.dispatchRequest(request);
    }

    /** Inquiry board: re-reads its resources every N minutes when the refresh is automatic. */
    public void refreshInfoChanged(WhiteBoardRefreshInfo refreshInfo)
    {
        // Stops the previous timer first, so changing the rate never leaves two timers signalling
        // the board.
        if (refreshTimer != null) {
            refreshTimer.stop();
            refreshTimer = null;
        }
        if (refreshInfo.getRefreshMode() == WhiteBoardRefreshInfo.AUTOMATIC_REFRESH) {
            // The rate is in minutes; for example, a rate of 5 gives 5 × 60000 = 300000 ms. A
            // Swing timer repeats by default and fires on the event thread.
            refreshTimer = new Timer(refreshInfo.getRefreshRate() * 60000, new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Tells the board model its schedule changed, using a new empty resource
                    // rather than any particular row.
                    board.getWhiteBoardModel().scheduleModified(new BasicResource());
                }
            });
            refreshTimer.start();
        }
    }

    public WhiteBoardPanel getWhiteBoardPanel() { return board; }
    public SchedulerPreferencePanel getPreferencePanel() { return preferencePanel; }
    public ResourceTableModel getResourceTableModel() { return resourceModel; }

    /** Shows the selected resource's productions in the scheduled lists, kept to its new data; empty once it is removed. */
    private class ScheduledListsUpdater implements WhiteBoardListener
    {
        /**
         * The last resource selected on the board, or null. It is compared with equals, so a new
         * instance of the same resource still matches.
         */
        private WhiteBoardResource shown;

        public void resourceSelected(WhiteBoardResource resource) { shown = resource; lists.refreshResource(resource); }
        public void productionSelected(PlannedProduction plannedProduction) { }
        public void refreshBOMAnalyzerData(WorkOrderBOMProblemList workOrderBOMAnalyzerData) { }
        public void refresh(BasicResourceList resources, BasicResourceList added)
        {
            // After a refresh, the shown resource is looked up in the new list and its new
            // instance is reselected, so the lists show the new data; a resource that is gone
            // stays shown as it was.
            int index = resources.indexOf(shown);
            if (index != -1) {
                resourceSelected((WhiteBoardResource) resources.getBasicResource(index));
            }
        }
        public void removeResource(BasicResource resource)
        {
            if (resource.equals(shown)) {
                resourceSelected(null);
            }
        }
    }
}
