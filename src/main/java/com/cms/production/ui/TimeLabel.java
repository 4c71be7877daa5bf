/*
 * Shows the time selected on a TimeSlider as HH:MM:SS text, updating whenever it is notified of a
 * slider change.
 */
package com.cms.production.ui;

import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.component.CmsLabel;

import javax.swing.BorderFactory;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TimeLabel extends CmsLabel implements ChangeListener
{

	public TimeLabel()
	{
		// Starts with the same text the slider's label table gives for value 0.
		super( "00:00:00" );

		setBorder( BorderFactory.createLineBorder( CmsUIDefaults.getColorBlack(), 2 ) );
		setHorizontalAlignment( CENTER );
		setVerticalAlignment( CENTER );

	}

	@Override
	public void stateChanged( ChangeEvent evt )
	{
		Object source = evt.getSource();

		if (source instanceof TimeSlider)
		{
			int value = ( ( TimeSlider )source ).getValue();
			// Converts the slider's value in seconds to text by looking it up in the slider's
			// label table.
			setText( ( String )( ( TimeSlider )source ).getTimeLabelTable().get( value ) );
		}

	}
}
