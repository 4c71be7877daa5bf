package com.cms.production.util;

import com.cms.common.dates.ComplexDate;
import com.cms.production.ui.DateSpinner;

import javax.swing.SpinnerDateModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Keeps the end date from being earlier than the start date. It does this by moving the other
 * spinner instead of rejecting the edit.
 */
public class DateSpinnerGroup {
    
	private DateSpinner startSpinner;
	
	private DateSpinner endSpinner;
	
	private ChangeListener startSpinnerListener;

	private ChangeListener endSpinnerListener;
    public DateSpinnerGroup(DateSpinner startSpinner, DateSpinner endSpinner) {
        super();
        
        this.startSpinner = startSpinner;
        this.endSpinner = endSpinner;
        init();
    }
    
    private void init(){
        	
        // Moving the start past the end pulls the end up to the start. The copy stops the two
        // spinners from sharing one date object.
        this.startSpinnerListener = new ChangeListener(){

            public void stateChanged(ChangeEvent e) {
                // the end date may not be before the start date
                ComplexDate csd = startSpinner.getSchedulerDate();
                ComplexDate esd = endSpinner.getSchedulerDate();
                if (esd.before(csd)){
                    //now need to reset the end time to the start time
                    ComplexDate startTime = startSpinner.getSchedulerDate();
                    ComplexDate carriedDate = startTime.copy();
                    endSpinner.setValue(carriedDate);
                }    
            }};
            
        // Moving the end before the start pulls the start back to it. Setting the other spinner
        // fires that spinner's listener, but the two values are now equal, so before() is false
        // and nothing loops.
        this.endSpinnerListener = new ChangeListener(){

            public void stateChanged(ChangeEvent e) {
                // the end date may not be before the start date
                ComplexDate csd = startSpinner.getSchedulerDate();
                ComplexDate esd = endSpinner.getSchedulerDate();
                if (esd.before(csd)){
                    //now need to reset the start time to the end time
                    ComplexDate endTime = endSpinner.getSchedulerDate();
                    ComplexDate carriedDate = endTime.copy();
                    startSpinner.setValue(carriedDate);
                }    
            }};
            
       ((SpinnerDateModel)startSpinner.getModel()).addChangeListener(startSpinnerListener);
       ((SpinnerDateModel)endSpinner.getModel()).addChangeListener(endSpinnerListener);
           
       }
       
      

}
