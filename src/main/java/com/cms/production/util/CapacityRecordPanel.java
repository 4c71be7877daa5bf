/*
 * Edits one capacity record as a read-only date plus start and end time spinners. The constructor
 * defaults the date to today and the end time to one minute after the start. getCapacityRecord
 * merges the stored date with each spinner's hour, minute and second to produce the record's two
 * bounds.
 */
package com.cms.production.util;

import com.cms.common.dates.ComplexDate;
import com.cms.common.dates.ComplexTime;
import com.cms.common.scheduler_refactored.util.TimeSpinner;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsTextField;
import com.cms.production.ProductionRB;
import com.cms.production.core.CapacityRecord;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CapacityRecordPanel extends CmsPanel {
    
    static Logger logger = LogManager.getLogger(CapacityRecordPanel.class);

    /**
     * Only its day matters to getCapacityRecord, because hour, minute and second are overwritten
     * there.
     */
    private ComplexDate date; //private variable that stores the capacity record date.

    private TimeSpinner startTimeSpinner = new TimeSpinner();

    private TimeSpinner endTimeSpinner = new TimeSpinner();

    private CmsTextField dateText = new CmsTextField();

    public CapacityRecordPanel() {
        super();
        TimeSpinnerGroup.group(startTimeSpinner, endTimeSpinner, TimeSpinnerGroup.HM);
        GregorianCalendar gc = new GregorianCalendar();
        // The text field stays empty until setDate is called, even though today's date is already
        // stored.
        date = new ComplexDate(gc.get(Calendar.YEAR), gc.get(Calendar.MONTH), gc.get(Calendar.DAY_OF_MONTH));

        dateText.setEditable(false);
        // The end spinner starts one minute after the start, for example start 9:30 gives end
        // 9:31.
        startTimeSpinner.clearSeconds();
        ComplexDate endTimeDate = startTimeSpinner.getComplexDate().copy();
        endTimeDate.add(Calendar.MINUTE, 1);
        endTimeSpinner.setValue(endTimeDate);

        // Shows 12-hour times with AM/PM and no seconds, for example 2:05 PM.
        startTimeSpinner.setTimeFormat(new SimpleDateFormat("h:mm a"));
        endTimeSpinner.setTimeFormat(new SimpleDateFormat("h:mm a"));

        buildPanel();
    }

    public void setDate(ComplexDate date) {
        this.date = date;
        dateText.setText(date.dateToStringJavaFormat());

    }

    //this date represents just the start time.
    public void setStartTime(ComplexDate startTimeDate) {
        // Only the time part of the spinner value is used later, because the day comes from the
        // stored date.
        startTimeSpinner.setValue(startTimeDate);
    }

    //this date represents just the end.
    public void setEndTime(ComplexDate endTimeDate) {
        endTimeSpinner.setValue(endTimeDate);
    }

    private void buildPanel() {
        // widen the spinners so they take up some room
        startTimeSpinner.setPreferredSize(new Dimension(startTimeSpinner.getPreferredSize().width + 20,
                startTimeSpinner.getPreferredSize().height));

        endTimeSpinner.setPreferredSize(new Dimension(endTimeSpinner.getPreferredSize().width + 20,
                endTimeSpinner.getPreferredSize().height));

        // Two columns, label and value, between 6dlu margins, with three content rows for date,
        // start and end.
        FormLayout layout = new FormLayout("left:6dlu:none,fill:pref:none,left:3dlu:none,fill:pref:none,left:6dlu:none",
                "bottom:6dlu:none,fill:pref:none,bottom:6dlu:none,fill:pref:none, bottom:6dlu:none,fill:pref:none, bottom:6dlu:none");
        PanelBuilder builder = new PanelBuilder(this, layout);
        CellConstraints cc = new CellConstraints();
        CellConstraints cc2 = new CellConstraints();
        ResourceBundle uiText = ProductionRB.getBundle();
        
        builder.add(new CmsLabel(uiText.getString("date") + ": "), cc2.xy(2, 2), dateText, cc.xy(4, 2));
        builder.add(new CmsLabel(uiText.getString("startTime") + ": "), cc2.xy(2, 4), startTimeSpinner, cc.xy(4, 4));
        builder.add(new CmsLabel(uiText.getString("endTime") + ": "), cc2.xy(2, 6), endTimeSpinner, cc.xy(4, 6));

    }

    /**
     * Example: stored date June 3, start spinner 08:00:00 and end spinner 17:00:00 give a record
     * from June 3 08:00:00 to June 3 17:00:00.
     */
    public CapacityRecord getCapacityRecord() {

        ComplexTime startTime = this.startTimeSpinner.getComplexTime();
        ComplexTime endTime = this.endTimeSpinner.getComplexTime();

        // Each bound is built from its own copy() of the stored date before its time fields are
        // set.
        ComplexDate startDate = date.copy();
        startDate.setHour(startTime.getHour());
        startDate.setMinute(startTime.getMinute());
        startDate.setSecond(startTime.getSecond());

        ComplexDate endDate = date.copy();
        endDate.setHour(endTime.getHour());
        endDate.setMinute(endTime.getMinute());
        endDate.setSecond(endTime.getSecond());

        return new CapacityRecord(startDate, endDate);

    }

}
