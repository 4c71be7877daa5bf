/*
 * Lets the user choose a time horizon as a day count from 1 to 90 plus a start date, and returns
 * it as a TimeRange. The range runs from midnight on the start date to midnight on the last day of
 * the horizon.
 */
package com.cms.production.ui;

import com.cms.common.dates.ComplexDate;
import com.cms.common.dates.TimeRange;
import com.cms.common.scheduler_refactored.util.ComplexDateControl;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.production.ProductionRB;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JFrame;

/**
 *	Time interval selection panel for the scheduling panel.
 */
public class TimeIntervalSelectionPanel extends CmsPanel
{

	private CmsComboBox horizonComboBox;
	private ComplexDateControl dateSpinner;

	public TimeIntervalSelectionPanel()
	{

		super();
		// Even columns hold the four components and odd columns are spacing; the first column is a
		// 10dlu leading gap.
		setLayout( new FormLayout(
					"left:10dlu:none, left:pref:none, left:5dlu:none, left:default:none, "
					+ "left:2dlu:none, left:pref:none, left:2dlu:none, left:pref:none",
					"bottom:pref:none" ) );
		init();

	}

	private void init()
	{

		ResourceBundle bundle = ProductionRB.getBundle();

		CmsLabel label = new CmsLabel( bundle.getString( "timeHorizon" ) + ": " );
		label.setFont( CmsUIDefaults.getDefaultFont() );

		// The model keeps no stored list: it reports 90 items, and the item at each index is the
		// Integer index + 1, giving the values 1 to 90.
		horizonComboBox = new CmsComboBox( new DefaultComboBoxModel()
		{
			@Override
			public int getSize()
			{
				return 90;
			}

			@Override
			public Object getElementAt( int index )
			{
				return index + 1;
			};
		} );
		// Index 6 holds the value 7, so the default horizon is seven days.
		horizonComboBox.setSelectedIndex( 6 );

		// Fixes the combo width at 40 pixels and keeps its natural height.
		horizonComboBox.setPreferredSize( new Dimension( 40, horizonComboBox.getPreferredSize().height ) );

		CmsLabel label2 = new CmsLabel( bundle.getString( "daysStarting" ) );
		label2.setFont( CmsUIDefaults.getDefaultFont() );

		dateSpinner = new ComplexDateControl();
		dateSpinner.setShowNoneButton( false );

		PanelBuilder builder = new PanelBuilder( this, ( FormLayout )getLayout() );

		CellConstraints constraints = new CellConstraints();
		builder.add( label, constraints.xy( 2, 1 ) );
		builder.add( horizonComboBox, constraints.xy( 4, 1 ) );
		builder.add( label2, constraints.xy( 6, 1 ) );
		builder.add( dateSpinner, constraints.xy( 8, 1 ) );

		setBorder( BorderFactory.createTitledBorder( bundle.getString( "selectTimeRange" ) ) );

	}

	/**
	 * Because the end date is found by adding days, an N-day horizon ends at the start of its last
	 * day rather than after it.
	 */
	public TimeRange getHorizon()
	{
		ComplexDate fromTime = dateSpinner.getComplexDate();
		fromTime.setHour( 0 );
		fromTime.setMinute( 0 );
		fromTime.setSecond( 0 );

		ComplexDate endTime = fromTime.copy();
		// The cast holds because the model only returns Integers. Example: a 7-day horizon
		// starting Monday 00:00 adds 6 days, so it ends the following Sunday at 00:00.
		endTime.add( Calendar.DATE, ( ( Integer )horizonComboBox.getSelectedItem() ).intValue() - 1 );

		return new TimeRange( fromTime, endTime );
	}

	/**
	 * The start date.
	 */
	public void setInitialStartDate( ComplexDate date )
	{
		// Stores a copy, so later changes to the caller's date do not affect the control.
		dateSpinner.setComplexDate( date.copy() );
	}

	public void setInitialHorizon( int days )
	{
		// The int is boxed to an Integer so that it can equal one of the model's values 1 to 90.
		horizonComboBox.setSelectedItem( days );
	}

	/**
	 * Shows the panel on its own in a frame.
	 */
	public static void main( String[] args )
	{
		JFrame frame = new JFrame();
		frame.setContentPane( new TimeIntervalSelectionPanel() );
		frame.pack();
		frame.setVisible( true );
	}
}
