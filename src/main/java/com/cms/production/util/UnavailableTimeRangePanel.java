/*
 * Form panel for entering a resource down time as a date, a start time, an end time and a reason,
 * turned into a DownTimeRecord. The constructor seeds the date and times from the plugin's
 * TimeRange property on WhiteBoardPanel. It then links the two spinners through TimeSpinnerGroup
 * at second precision, so a start at or after the end moves the other spinner. The mode field
 * decides whether setEnabled may unlock the date control. getNewDownTimeRecord combines the date
 * control's day with the spinners' hour, minute and second.
 */
package com.cms.production.util;

import com.cms.common.dates.ComplexDate;
import com.cms.common.dates.TimeRange;
import com.cms.common.scheduler_refactored.util.ComplexDateControl;
import com.cms.common.scheduler_refactored.util.TimeSpinner;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.generic_selector.client_filtering_selector.LocalComboBoxSelector;
import com.cms.common.ui.generic_selector.core.SelectorElement;
import com.cms.common.ui.generic_selector.core.TableDescriptor;
import com.cms.common.ui.util.EDTRunner;
import com.cms.production.ProductionRB;
import com.cms.production.core.DownTimeReason;
import com.cms.production.core.DownTimeRecord;
import com.cms.production.ui.WhiteBoardPanel;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.Dimension;
import java.util.Calendar;
import java.util.ResourceBundle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class UnavailableTimeRangePanel extends CmsPanel
{
    private static final Logger logger = LogManager.getLogger(UnavailableTimeRangePanel.class);
    private ComplexDateControl date;
    private TimeSpinner startTime;
    private TimeSpinner endTime;
	private LocalComboBoxSelector downTimeReasonSelector;
    private CmsLabel resourceLabel;
    /**
     * Either "ADD", the default, or another value set by setMode; only ADD lets setEnabled unlock
     * the date control.
     */
    private String mode;
    /**
     * Plugin key used to look up the time range property, the down-time reason selector and the
     * descriptor columns.
     */
    private String plugin;

    public UnavailableTimeRangePanel(String plugin) {
        this.plugin = plugin;
        resourceLabel = new CmsLabel();
        mode = "ADD";
        downTimeReasonSelector = SelectorFactory.getDownTimeReasonSelector(this.plugin);
        // Complex Date
        date =  new ComplexDateControl();
        startTime = new TimeSpinner();
        endTime = new TimeSpinner();
        // Initial values are set before the spinners are grouped; from then on the group listeners
        // keep start before end for later changes.
        initDatesTimes();
        TimeSpinnerGroup.group(startTime, endTime, TimeSpinnerGroup.HMS);
        init();
        buildPanel();
    }

    private void initDatesTimes() {
        Object dateTimeRangeObject = WhiteBoardPanel.getProperty("TimeRange_" + this.plugin);
        // When the plugin has no TimeRange property the error is logged and the controls keep
        // their default values.
        if (dateTimeRangeObject == null) {
            logger.error("Invalid plugin for UI component: " + plugin);
            return;
        }
        TimeRange datetimeRange = (TimeRange) dateTimeRangeObject;
        ComplexDate current_date = datetimeRange.getStartTime();
        date.setComplexDate(current_date.copy());
        // Start takes the range's start time and end is one second later, e.g. 08:00:00 gives
        // 08:00:01, so the pair begins in the order the spinner group enforces.
        startTime.setValue(new ComplexDate(current_date.getYear(), current_date.getMonth(),
                                           current_date.getDay(), current_date.getHour(),
                                           current_date.getMinute(), current_date.getSecond()));
        ComplexDate endTimeDate = current_date.copy();
        endTimeDate.add(Calendar.SECOND, 1);
        endTime.setValue(endTimeDate);
    }

    private void init() {
        // Hides the date control's none option and widens each control by 50 pixels.
        date.setShowNoneButton(false);
        date.setPreferredSize(new Dimension(date.getPreferredSize().width+50, date.getPreferredSize().height));
        startTime.setPreferredSize(
                new Dimension(startTime.getPreferredSize().width+50, startTime.getPreferredSize().height));
        endTime.setPreferredSize(
                new Dimension(endTime.getPreferredSize().width+50, endTime.getPreferredSize().height));
    }

	/**
	 * Enables the ability to update the date.
	 */
	public void enableDateUpdate(boolean enable) {
		if(enable) {
			// Re-enabling resets the date and times to the range start and clears the reason, so a
			// new entry starts fresh; disabling leaves the values untouched.
			initDatesTimes(); // Reset to the start of the time range.
			downTimeReasonSelector.clearSelection();
			date.setEnabled(true); // Enable updating date
		} else {
			date.setEnabled(false); // Disable updating date
		}
	}

    public void setEnabled(final boolean enabled)
    {
    	// Runs through EDTRunner so the Swing changes happen on the event thread. The date is
    	// editable only in ADD mode when enabling; in any other mode only the times and the reason
    	// follow the flag.
    	new EDTRunner(){
    		public void action() {

    	        if (mode.equals("ADD") && enabled) {
    	            date.setEnabled(true);
    	        } else {
    	            date.setEnabled(false);
    	        }
    	        startTime.setEnabled(enabled);
    	        endTime.setEnabled(enabled);
    	        downTimeReasonSelector.setEnabled(enabled);
    		}
    	}.doAction();
    }

    public void setDate(ComplexDate date) {
        this.date.setComplexDate(date);
    }

    public void setStartTime(ComplexDate startDate) {
        this.startTime.setValue(startDate);
    }

    public void setEndTime(ComplexDate endDate) {
        this.endTime.setValue(endDate);
    }

	public void setDownTimeCodeReason(DownTimeRecord dtr)
	{
		//Select the entry built from the record's code and reason
        TableDescriptor tableDescriptor = SelectorFactory.getDescriptorForSelector("DownTime");
        
        // The attribute keys are the display names of the first two DownTime descriptor columns
        // for this plugin, holding the record's code and reason.
        SelectorElement element = new SelectorElement();
        element.addAttribute(tableDescriptor.getColumn(0, this.plugin).getDisplayName(), dtr.getDownTimeCode());
        element.addAttribute(tableDescriptor.getColumn(1, this.plugin).getDisplayName(), dtr.getDownTimeReason());
        downTimeReasonSelector.setSelection(element);
	}

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    private void buildPanel()
    {
        FormLayout layout;
        PanelBuilder builder;
        // Labels sit in column 2 and controls in column 4, with the odd columns as gaps. Rows come
        // in pairs of an 8 dlu gap and a content row, so content is on rows 2 to 12.
        layout = new FormLayout("left:3dlu:none,fill:default:none,left:8dlu:none,fill:default:none,left:3dlu:none,fill:default:none,left:3dlu:none");
        builder = new PanelBuilder(this, layout);
        RowSpec sizeRS = new RowSpec(RowSpec.BOTTOM, Sizes.PREFERRED, 0);
        RowSpec topRS = new RowSpec(RowSpec.BOTTOM, Sizes.dluY(8), 0);
        RowSpec fillRS = new RowSpec(RowSpec.BOTTOM, Sizes.dluY(8), 1.0);
        CellConstraints cc = new CellConstraints();
        CellConstraints fc = new CellConstraints();
        ResourceBundle uiText = ProductionRB.getBundle();
        layout.appendRow(topRS);
        layout.appendRow(sizeRS);
        builder.add(resourceLabel, cc.xyw(2, 2, 3));
        layout.appendRow(topRS);
        layout.appendRow(sizeRS);
        builder.add(new CmsLabel(uiText.getString("date")), cc.xy(2, 4), date, fc.xy(4, 4));
        layout.appendRow(topRS);
        layout.appendRow(sizeRS);
        builder.add(new CmsLabel(uiText.getString("startTime")), cc.xy(2, 6), startTime, fc.xy(4, 6));
        layout.appendRow(topRS);
        layout.appendRow(sizeRS);
        builder.add(new CmsLabel(uiText.getString("endTime")), cc.xy(2, 8), endTime, fc.xy(4, 8));
        layout.appendRow(topRS);
        layout.appendRow(sizeRS);
        // The reason label and the selector span columns 2 to 6.
        builder.add(new CmsLabel(uiText.getString("downTimeReason")), cc.xyw(2, 10, 5));
        layout.appendRow(topRS);
        layout.appendRow(sizeRS);
        builder.add(downTimeReasonSelector, fc.xyw(2, 12, 5));
        // The final row has weight 1.0 and absorbs extra height, keeping the form at the top.
        layout.appendRow(fillRS);
    }

	public boolean isReasonSelected() {
		// True once a reason is chosen; getNewDownTimeRecord returns null otherwise.
		return (downTimeReasonSelector.getSelection() != null);
	}

	public DownTimeRecord getNewDownTimeRecord() {

		if (downTimeReasonSelector.getSelection() == null) {
			return null;
		}
		// Both ends use the date control's day with each spinner's hour, minute and second, e.g.
		// 08:00:00 and 09:30:00 on the chosen day, so start and end always fall on the same day.
		ComplexDate currentDate = this.date.getComplexDate();
		ComplexDate startTimeDate = this.startTime.getComplexDate();
		ComplexDate endTimeDate = this.endTime.getComplexDate();
		ComplexDate startDateTime = currentDate.copy();
		startDateTime.setHour(startTimeDate.getHour());
		startDateTime.setMinute(startTimeDate.getMinute());
		startDateTime.setSecond(startTimeDate.getSecond());
		ComplexDate endDateTime = currentDate.copy();
		endDateTime.setHour(endTimeDate.getHour());
		endDateTime.setMinute(endTimeDate.getMinute());
		endDateTime.setSecond(endTimeDate.getSecond());
		DownTimeReason dtr = new DownTimeReason(downTimeReasonSelector.getSelection(),
				downTimeReasonSelector.getSelectionDescription());
		DownTimeRecord newDownTimeRecord = new DownTimeRecord(startDateTime, endDateTime, dtr);
		return newDownTimeRecord;
	}
}
