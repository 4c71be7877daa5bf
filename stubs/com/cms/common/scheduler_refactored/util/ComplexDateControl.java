// Stand-in for the ERP client framework (not the maker's code): date picker (spinner + optional "None" button) editing a ComplexDate and telling DateSelectionListeners.
package com.cms.common.scheduler_refactored.util;

import com.cms.common.dates.ComplexDate;
import com.cms.common.ui.component.DateSelectionListener;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

public class ComplexDateControl extends JPanel
{
    private final SpinnerDateModel model;
    private final JSpinner spinner;
    private final JButton noneButton = new JButton("None");
    private final List<DateSelectionListener> listeners = new ArrayList<DateSelectionListener>();
    /** True after "None": no date is selected. */
    private boolean none;
    /** True while the value is set by code (no listener notification). */
    private boolean adjusting;

    /** Today, without the "None" button. */
    public ComplexDateControl()
    {
        super(new BorderLayout(2, 0));
        model = new SpinnerDateModel(today(), null, null, Calendar.DAY_OF_MONTH);
        spinner = new JSpinner(model);
        spinner.setEditor(new JSpinner.DateEditor(spinner, "MM/dd/yyyy"));
        add(spinner, BorderLayout.CENTER);
        add(noneButton, BorderLayout.EAST);
        noneButton.setVisible(false);
        noneButton.setMargin(new java.awt.Insets(0, 4, 0, 4));
        noneButton.addActionListener(e -> {
            none = true;
            ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().setText("");
            fireDateSelectionChanged(null);
        });
        model.addChangeListener(e -> {
            none = false;
            if (!adjusting) {
                fireDateSelectionChanged(model.getDate());
            }
        });
    }

    private static Date today()
    {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    public void setShowNoneButton(boolean show)
    {
        noneButton.setVisible(show);
        revalidate();
    }

    /** Shows the date of the ComplexDate (null: no date); does not notify the listeners. */
    public void setComplexDate(ComplexDate date)
    {
        adjusting = true;
        try {
            if (date == null) {
                none = true;
                ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().setText("");
            } else {
                model.setValue(new ComplexDate(date.getYear(), date.getMonth(), date.getDay()).getTime());
                none = false;
            }
        } finally {
            adjusting = false;
        }
    }

    /** The selected day at 00:00:00, or null after "None". */
    public ComplexDate getComplexDate()
    {
        if (none) {
            return null;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(model.getDate());
        return new ComplexDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
    }

    /** The selected day as a java.util.Date, or null after "None". */
    public Date getValue()
    {
        return none ? null : model.getDate();
    }

    public void addDateSelectionListener(DateSelectionListener l)
    {
        if (l != null) {
            listeners.add(l);
        }
    }

    public void removeDateSelectionListener(DateSelectionListener l)
    {
        listeners.remove(l);
    }

    private void fireDateSelectionChanged(Date date)
    {
        for (DateSelectionListener l : new ArrayList<DateSelectionListener>(listeners)) {
            l.dateSelectionChanged(date);
        }
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        spinner.setEnabled(enabled);
        noneButton.setEnabled(enabled);
    }
}
