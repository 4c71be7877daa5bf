/*
 * Builds a tabbed preferences panel from four sub-panels (displayed sequence info, reschedule
 * options, color coding, whiteboard refresh), each given a white background and the plugin key.
 * store and cancel pass through to all four sub-panels in a fixed order. Each add/remove listener
 * method forwards to the sub-panel that owns that setting, so callers register here and never
 * touch the sub-panels. The refresh panel is always created, stored, cancelled and wired to
 * listeners, but its tab is shown only when isInquiryOnly is true.
 */
package com.cms.production.util;

import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.preferences.PreferencesBasePanel;
import com.cms.production.ProductionRB;
import com.cms.production.models.ColorCodingModeListener;
import com.cms.production.models.WhiteBoardRefreshInfo;
import com.cms.production.models.WhiteBoardRefreshRateListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ResourceBundle;
import java.util.prefs.BackingStoreException;

import javax.swing.JTabbedPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SchedulerPreferencePanel extends PreferencesBasePanel{
    private static Logger logger = LogManager.getLogger(SchedulerPreferencePanel.class);
    private DisplayedSequenceInfoPreferencePanel seqInfo;
    private RescheduleOptionsPanel rescheduleOptionsPanel;
    private ColorCodingPreferencePanel colorPreferencePanel;
    private ScheduleRefreshPreferencePanel refreshPanel;
    private JTabbedPane tabPane;
    /**
     * Plugin key handed to every sub-panel.
     */
    private String plugin;
    private boolean isInquiryOnly;
    
    public SchedulerPreferencePanel(String plugin, boolean isInquiryOnly) {
        super("");
        this.plugin = plugin;
        this.isInquiryOnly = isInquiryOnly;
        // init runs after both fields are set because it passes plugin to each sub-panel and reads
        // isInquiryOnly to decide on the refresh tab.
        init();
    }
    
    private void init(){
        Color bg = CmsUIDefaults.getColorWhite();
        seqInfo = new DisplayedSequenceInfoPreferencePanel(bg, plugin);
        rescheduleOptionsPanel = new RescheduleOptionsPanel(bg, plugin);
        colorPreferencePanel = new ColorCodingPreferencePanel(bg, plugin);
        refreshPanel = new ScheduleRefreshPreferencePanel(bg, plugin);
        
        // preferenceDisplayPanel comes from the base class; BorderLayout lets the tab pane fill it
        // through CENTER.
        preferenceDisplayPanel.setLayout(new BorderLayout());
        
        ResourceBundle bundle = ProductionRB.getBundle();
        tabPane = new JTabbedPane();
        tabPane.addTab(bundle.getString("displayedSequenceInformation"), seqInfo);
        tabPane.addTab(bundle.getString("dndRescheduleOptions"), rescheduleOptionsPanel);
        tabPane.addTab(bundle.getString("colorCodingOptions"), colorPreferencePanel);
        
        
         
        // When this is false the pane has three tabs and the refresh panel stays unseen, though it
        // still takes part in store, cancel and getRefreshPrferences.
        if(isInquiryOnly){
        	tabPane.addTab(bundle.getString("whiteboardRefreshOptions"), refreshPanel);
        }
        
        seqInfo.getViewport().setName("SchedulerPreferencePanel.Viewport");
        rescheduleOptionsPanel.getViewport().setName("SchedulerPreferencePanel.Viewport");
        colorPreferencePanel.setName("SchedulerPreferencePanel.Viewport");
        preferenceDisplayPanel.add(tabPane, BorderLayout.CENTER);
    }
    
    /**
     * Sub-panels are written in this order; if one throws BackingStoreException, the panels after
     * it are not stored.
     */
    public void store() throws BackingStoreException {
        seqInfo.store();
        rescheduleOptionsPanel.store();
        colorPreferencePanel.store();
        refreshPanel.store();
    }
    
    public void cancel() {
        seqInfo.cancel();
        rescheduleOptionsPanel.cancel();
        colorPreferencePanel.cancel();
        refreshPanel.cancel();
        // Once every sub-panel is reverted, the first tab is selected so the panel reopens on the
        // displayed sequence information tab.
        tabPane.setSelectedIndex(0);
    }
    
    public void addDescriptionModeListener(DescriptionModeListener l){
        seqInfo.addDescriptionModeListener(l);
    }
    
    public void removeDescriptionModeListener(DescriptionModeListener l){
        seqInfo.removeDescriptionModeListener(l);
    }
    
    public void addRescheduleModeListener(RescheduleModeListener l){
        rescheduleOptionsPanel.addRescheduleModeListener(l);
    }
    
    public void removeRescheduleModeListener(RescheduleModeListener l){
        rescheduleOptionsPanel.removeRescheduleModeListener(l);
    }
    
    public void addColorCodingModeListener(ColorCodingModeListener l){
        colorPreferencePanel.addColorCodingModeListener(l);
    }
    
    public void removeColorCodingModeListener(ColorCodingModeListener l){
        colorPreferencePanel.removeColorCodingModeListener(l);
    }
    
    public void addWhiteBoardRefreshRateListener(WhiteBoardRefreshRateListener l){
        refreshPanel.addWhiteBoardRefreshRateListener(l);
    }
    
    public void removeWhiteBoardRefreshRateListener(WhiteBoardRefreshRateListener l){
        refreshPanel.removeWhiteBoardRefreshRateListener(l);
    }
    
    /**
     * Reads straight from the refresh panel, whether or not its tab is shown.
     */
    public WhiteBoardRefreshInfo getRefreshPrferences(){
        return refreshPanel.getRefreshInfo();
    }
    
    /**
     * Selected-sequence and requeue listeners are routed through the reschedule options panel, not
     * a tab of their own.
     */
    public void addSelectedSequenceOptionsListener(SelectedSequenceOptionsListener l){
        rescheduleOptionsPanel.addSelectedSequenceOptionsListener(l);
    }
    
    public void removeSelectedSequenceOptionsListener(SelectedSequenceOptionsListener l){
        rescheduleOptionsPanel.removeSelectedSequenceOptionsListener(l);
    }
    
    public void addRequeueOptionsListener(RequeueOptionsListener l){
        rescheduleOptionsPanel.addRequeueOptionsListener(l);
    }
    
    public void removeRequeueOptionsListener(RequeueOptionsListener l){
        rescheduleOptionsPanel.removeRequeueOptionsListener(l);
    }
}
