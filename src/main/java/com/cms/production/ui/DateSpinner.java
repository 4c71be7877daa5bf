/*
 * A JSpinner over java.util.Date values that takes and returns ComplexDate, converting with
 * getTime on the way in and with a GregorianCalendar's fields on the way out. The editor shows the
 * default locale's medium date pattern.
 */
package com.cms.production.ui;

import com.cms.common.dates.ComplexDate;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * A spinner modified to work with ComplexDates 
 */
public class DateSpinner extends JSpinner {
    
    public DateSpinner() {
        this.setModel(new SpinnerDateModel());
        // The cast assumes the medium-style DateFormat is a SimpleDateFormat, since only that
        // class exposes the pattern passed to the editor.
        SimpleDateFormat formatter = (SimpleDateFormat)DateFormat.getDateInstance(DateFormat.MEDIUM);
        String pattern = formatter.toPattern();
        
        this.setEditor(new JSpinner.DateEditor(this, pattern));
    }
    
    public void setMinValue(ComplexDate startDate) {
        SpinnerDateModel model = (SpinnerDateModel)getModel();
        // The bounds live on the SpinnerDateModel, so a null startDate throws before the model is
        // touched.
        model.setStart(startDate.getTime());
    }
    public void setMaxValue(ComplexDate endDate) {
        SpinnerDateModel model = (SpinnerDateModel)getModel();
        model.setEnd(endDate.getTime());
    }
    public void setValue(ComplexDate value) {
        getModel().setValue(value.getTime());
    }
    
    public ComplexDate getSchedulerDate() {
        Date d = (Date)getValue();
        
        GregorianCalendar gc = new GregorianCalendar();
        
        gc.setTime(d);
        
        // Fields are passed using Calendar's conventions, where MONTH is zero-based (March is 2),
        // and milliseconds are dropped.
        ComplexDate cd = new ComplexDate(gc.get(Calendar.YEAR),
                                         gc.get(Calendar.MONTH),
                                         gc.get(Calendar.DAY_OF_MONTH),
                                         gc.get(Calendar.HOUR_OF_DAY),
                                         gc.get(Calendar.MINUTE),
                                         gc.get(Calendar.SECOND));
        return cd;
    }
    
    public void setColumns(int columns) {
        // Relies on the DateEditor installed in the constructor; any other editor would make this
        // cast throw ClassCastException.
        JSpinner.DateEditor d = (JSpinner.DateEditor)getEditor();
        d.getTextField().setColumns(columns);
    }
}
