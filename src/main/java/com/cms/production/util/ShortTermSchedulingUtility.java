/*
 * A dialog panel that collects a start date and time and runs short-term scheduling for one
 * whiteboard resource. The constructor builds the controls, then init fills default values and
 * lays out labels, controls and buttons. setResource picks the resource and resets date and time
 * from the plugin's time range. Run joins the date control's date with the spinner's time,
 * dispatches a scheduling request and hides the parent dialog; Cancel only hides it.
 */
package com.cms.production.util;

import com.cms.common.dates.ComplexDate;
import com.cms.common.dates.TimeRange;
import com.cms.common.scheduler_refactored.util.ComplexDateControl;
import com.cms.common.scheduler_refactored.util.TimeSpinner;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.production.ProductionRB;
import com.cms.production.SchedulerRequestFactory;
import com.cms.production.core.PlannedProduction;
import com.cms.production.core.WhiteBoardResource;
import com.cms.production.ui.WhiteBoardPanel;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ShortTermSchedulingUtility extends DialogPanel{
	private static final Logger logger = LogManager.getLogger(ShortTermSchedulingUtility.class);
    private ComplexDateControl date;
    private TimeSpinner time;
    private ButtonBar buttonBar;
    private CmsDialog parentDialog;
    private String plugin;
    private ResourceBundle uiText = null;
    private WhiteBoardResource resource;
    
    public ShortTermSchedulingUtility(CmsDialog parentDialog, String plugin){
        date = new ComplexDateControl();
        time = new TimeSpinner();
        buttonBar = new ButtonBar(0);
        
        // These fields are set before init because initDateTime reads plugin and init reads
        // uiText.
        this.plugin = plugin;
        this.parentDialog = parentDialog;
        uiText = ProductionRB.getBundle();
        
        init();
    }
    
    /**
     * Each call also resets date and time to their defaults, discarding any earlier edits.
     */
    public void setResource(WhiteBoardResource resource){
        this.resource = resource;
        
        initDateTime();
    }
    
    /**
     * Clears only the resource; date and time keep their current values.
     */
    public void reset(){
        resource = null;
    }
    
    private void initDateTime(){
        date.setShowNoneButton(false);
        ComplexDate defaultDate = null;
        // The time range is read from a WhiteBoardPanel property keyed "TimeRange_" plus the
        // plugin; if none is found, a warning is logged and a new ComplexDate is used instead.
        TimeRange timeRange = (TimeRange)WhiteBoardPanel.getProperty("TimeRange_" + plugin);
        if(timeRange == null){
            logger.warn("Invalid plugin for UI component: " + plugin);
            defaultDate = new ComplexDate();
        }else{
            defaultDate = timeRange.getStartTime();
        }
        
        date.setComplexDate(defaultDate);
        // Start time defaults to midnight of the start date
        ComplexDate defaultTime = defaultDate.copy();
        defaultTime.setHour(0);
        defaultTime.setMinute(0);
        defaultTime.setSecond(0);
        
        time.setValue(defaultTime);
    }
    
    private void init(){
        initDateTime();
        
        // Both controls are made 10 pixels wider than their preferred width.
        date.setPreferredSize(new Dimension(date.getPreferredSize().width + 10, date.getPreferredSize().height));
        time.setPreferredSize(new Dimension(time.getPreferredSize().width + 10, time.getPreferredSize().height));
        
        // Columns are pad, label, gap, control, pad; rows are gap, date row, gap, time row.
        FormLayout contentAreaLayout = new FormLayout("left:5dlu:none," + 
                                                      "fill:pref:none," + 
                                                      "left:7dlu:none," +
                                                      "fill:pref:none," + 
                                                      "left:5dlu:none", 
                                                      "bottom:5dlu:none, " +
                                                      "bottom:pref:none, " + 
                                                      "bottom:5dlu:none, " +
                                                      "bottom:pref:none");
        PanelBuilder builder = new PanelBuilder(contentAreaLayout);
        CellConstraints cc = new CellConstraints();
        
        builder.addLabel(uiText.getString("startDate")+":", cc.xy(2, 2));
        builder.add(date, cc.xy(4, 2));
        
        builder.addLabel(uiText.getString("startTime")+":", cc.xy(2, 4));
        builder.add(time, cc.xy(4, 4));
                
        setContentArea(builder.getPanel());
        
        buildButtonBar();
        setButtonBar(buttonBar);
    }
    
    /**
     * Takes year, month and day from the date control and hour, minute and second from the
     * spinner; the time in the date control and the date in the spinner are ignored.
     */
    private ComplexDate getRunStartDateTime(){
        ComplexDate dateComp = date.getComplexDate();
        ComplexDate timeComp = time.getComplexDate();
        
        return new ComplexDate(dateComp.getYear(),
                               dateComp.getMonth(),
                               dateComp.getDay(),
                               timeComp.getHour(),
                               timeComp.getMinute(),
                               timeComp.getSecond());
    }
    
    private void buildButtonBar(){
        CmsButton runButton = new CmsButton(uiText.getString("run"));
        CmsButton cancelButton = new CmsButton(uiText.getString("cancel"));
        
        runButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                ComplexDate startDateTime = getRunStartDateTime();
                
                // The request uses the plugin, the current resource and the combined start from
                // getRunStartDateTime.
                Request request = SchedulerRequestFactory.getRunShortTermScheduling(plugin, 
                                                                                   resource,
                                                                                   startDateTime,
                                                                                   1,
                                                                                   PlannedProduction.NON_SCHEDULED_QUEUE);
                // The plugin's request listener is called before the request is dispatched, and
                // the dialog is hidden right after dispatch.
                SelectorFactory.getRequestListener(plugin).sendRequest(1);
                RequestResponseDispatcher.dispatchRequest(request);
                parentDialog.setVisible(false);
            }
        });
        
        cancelButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                parentDialog.setVisible(false);
            }
        });
        
        buttonBar.addButton(runButton);
        buttonBar.addButton(cancelButton);
        // build is called only after both buttons have been added.
        buttonBar.build();
    }
}
