/*
 * Provides a slider over the seconds of one day, with hourly major ticks and half-hour minor
 * ticks. After the normal painting, it draws a shifts image scaled into the tick area reported by
 * CustomSliderUI, then draws any pegging lines. A table that maps each second to HH:MM:SS text is
 * built in init and read by TimeLabel.
 */
package com.cms.production.ui;

import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.component.CmsPanel;
import com.cms.production.editors.PeggingLine;
import com.cms.production.editors.WorkOrderSelectionListener;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JFrame;
import javax.swing.JSlider;
import javax.swing.plaf.SliderUI;

public class TimeSlider extends JSlider
{

	/**
	 * Static, so it is shared by all instances and replaced each time any slider runs init.
	 */
	private static Hashtable labelTable;
	
	private BufferedImage shiftsImage;
	private ArrayList intersectingLines;
	
	
	public TimeSlider()
	{
		// The range 0 to 86400 counts the seconds in a day, and both ends are included.
		super( HORIZONTAL, 0, 86400, 0 );
		// A 1x1 placeholder gives paint an image to draw before setShiftsImage is called.
		shiftsImage = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		intersectingLines = new ArrayList();
		init();
		
	}
	
	public void init()
	{
		setUI( new CustomSliderUI( this ) );
		setMajorTickSpacing( 3600 );
		setMinorTickSpacing( 1800 );

		setPaintTicks( true );
		
		labelTable = createLabelTable();
		
	}
	
	/**
	 * Keeps the custom UI, which paint needs, when the look and feel changes.
	 */
	@Override
	public void updateUI()
	{
		setUI( new CustomSliderUI( this ) );
	}

	/**
	 * Sets the image drawn over the tick area of the slider.
	 */
	public void setShiftsImage( BufferedImage image )
	{
		shiftsImage = image;
	}

	// Adds WorkOrderSelectionListener
	public void addWorkOrderSelectionListener(WorkOrderSelectionListener listener)
	{
		listenerList.add(WorkOrderSelectionListener.class, listener);
	}

	// Removes WorkOrderSelectionListener
	public void removeWorkOrderSelectionListener(WorkOrderSelectionListener listener)
	{
		listenerList.remove(WorkOrderSelectionListener.class, listener);
	}

	
	@Override
	public void paint( Graphics g ){
		
		SliderUI sUI = getUI();
		
		// The normal slider is painted first so that the image and lines appear on top of it.
		super.paint( g );
		
		int sX = ( int )( (CustomSliderUI)sUI ).getXStartTickRect();
		int sY = ( int )( (CustomSliderUI)sUI ).getYStartTickRect();
		
		int width = ( int )( (CustomSliderUI)sUI ).getTickRectangleWidth();
		int height = ( int )( (CustomSliderUI)sUI ).getTickRectangleHeight();
		
		// The image is stretched to fit the tick rectangle, whatever its own size.
		g.drawImage( shiftsImage, sX, sY, width, height, this );
		
		// Each element is cast to PeggingLine, and its end points are truncated to ints.
		for( int i = 0; i < intersectingLines.size(); i++){
			
			PeggingLine pLine = (PeggingLine) intersectingLines.get( i );
			
			g.setColor( pLine.getColor() );
			g.drawLine( (int) pLine.getX1(), (int) pLine.getY1(), (int) pLine.getX2(), (int) pLine.getY2() );
		}
		
		// Resets the colour to black after the line colours.
		g.setColor( CmsUIDefaults.getColorBlack() );
		
	}
	
	public void setIntersectingLines( ArrayList lines )
	{
		// Keeps the caller's list itself, so clearIntersectingLines also empties that caller's
		// list.
		intersectingLines = lines;
	}
	
	public void clearIntersectingLines()
	{
		intersectingLines.clear();
	}
	
	
	private Hashtable createLabelTable()
	{
		
		Hashtable table = new Hashtable();
		
		int hours = 0;
		int minutes = 0;
		int seconds = 0;
		
		// The loop runs 86401 times. For example, i = 3599 gives "00:59:59", i = 3600 gives
		// "01:00:00", and i = 86400 gives "24:00:00".
		for( int i = 0; i <= 86400; i++ ){
			
			String time = new String();
			
			if( hours < 10 )
				time += "0";
				
			time += hours + ":";
			
			if( minutes < 10 )
				time += "0";
			
			time += minutes + ":";
			
			if( seconds < 10 )
				time += "0";
			
			time += seconds;
			
			// The keys are boxed Integers, matching the boxed int that TimeLabel uses for lookup.
			table.put( i, time );
			
			seconds++;
			
			if( seconds % 60 == 0 )
			{
				// At this point seconds is a multiple of 60, so this sets it back to 0; minutes
				// roll over to hours in the same way below.
				seconds = seconds % 60;
				minutes++;
				
				if( minutes % 60 == 0 )
				{
					minutes = minutes % 60;
					hours++;
				}
			}
		}
		
		return table;
		
	}
	
	public Hashtable getTimeLabelTable()
	{
		return labelTable;
	}
	
	@Override
	public Insets getInsets()
	{	
		// Reports no insets, whatever border is set.
		return new Insets( 0, 0, 0, 0 );	}

	public void zoomResizing()
	{
		
		((CustomSliderUI)getUI()).zoomResizing();
		
	}
	
	
	/**
	 * Demo that links a TimeLabel to a slider and exits when the window closes.
	 */
	public static void main( String[] args ){

		TimeSlider slider = new TimeSlider();
		slider.setPreferredSize( new Dimension( 200, 20 ) );
		TimeLabel label = new TimeLabel();
		
		slider.addChangeListener( label );
		CmsPanel panel = new CmsPanel();
		
		panel.add( label );
		panel.add( slider );
	
		JFrame frame = new JFrame();
		
		frame.setContentPane( panel );
		frame.pack();
		frame.setVisible( true );
		
		frame.addWindowListener( new WindowAdapter()
					{public void windowClosing( WindowEvent evt ) { System.exit( 0 ); }} );	
		
	}
	
}
