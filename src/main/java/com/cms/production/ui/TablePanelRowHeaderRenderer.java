package com.cms.production.ui;

import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.component.CmsLabel;
import com.cms.production.ProductionRB;
import com.cms.production.core.ResourcePartRunInfo;
import com.cms.production.core.WhiteBoardResource;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * A single label instance is reused for every row, so the icon, foreground and text are reset on
 * each call.
 */
class TablePanelRowHeaderRenderer extends CmsLabel implements ListCellRenderer
{
	private ResourceBundle uiText 				= null;
	/**
	 * The images are static and shared by all instances, and each new renderer loads them again.
	 */
	private static Image drumImage				= null;
	private static Image filterImage 			= null;
	private WhiteBoardResource resource 	 	= null;	
	private boolean displayFilter 				= false;

	private static final int IMAGE_GAP			= 5;

	public TablePanelRowHeaderRenderer()
	{
		super();
		setName( "TablePanelRowHeaderRenderer" );
		setOpaque( true );
		setBorder( BorderFactory.createRaisedBevelBorder() );
		uiText = ProductionRB.getBundle();

		// Setup images for later use
		drumImage = ProductionImageLoader.getImage( "DrumImage" );
		// The filter icon is always scaled to 24 by 24, whatever size the source image has.
		filterImage = ProductionImageLoader.getImage( "Filter" ).getScaledInstance( 24, 24, Image.SCALE_SMOOTH );

		setVerticalAlignment( TOP );
	}
	
	/**
	 * Returns the row header component rendered for the given resource.
	 *
	 * @param	 value The resource to display. Assumed to be an instance of WhiteBoardResource.
	 * @return This label with the resource text and icons assigned.
	 */
	@Override
	public Component getListCellRendererComponent(JList list,
                                                  Object value,
                                                  int index,
                                                  boolean isSelected,
                                                  boolean cellHasFocus)
	{
						
		// Remove all components first
		removeAll();
		
		// Make sure to clear our any previous icon
		setIcon( null );
				
		// Does this list have filters implemented?
		if (list instanceof RowHeaderList) {
			RowHeaderList rhl = (RowHeaderList)list;
			displayFilter = rhl.isFilteredList();
		}

		// There is work to be done, so top things off
		resource = ( WhiteBoardResource )value;

		// Create the text to display in the row header
		StringBuffer text = new StringBuffer( 50 );
		text.append( "<html>" )
			.append( resource.getName().trim() )
			.append( "<br>" )
			.append( resource.getDepartmentCode().substring( 3 ) )
			.append( "-" )
			.append( resource.getResourceCode() );

		// Only show the remaining buffer if this is a drum resource
		if( resource.isDrumResource() )
		{
			text.append( "<br>Buffer: " + resource.getDBRSafetyBuffer() + " hrs" );
		}

		// Add the run standard and machine group code for alternate resources
		if( resource.isAlternate() )
		{
			ResourcePartRunInfo partRunInfo = resource.getCurrentAlternateInfo();	
			// Alternate resources use the table selection color. The else branch resets the color
			// because the label is reused.
			setForeground( ( Color )UIManager.get( "Table.selectionBackground" ) );
			text.append( "<br><br>" )
				.append( uiText.getString( "runStandard" ) + ": " )
				.append( partRunInfo.getRunStandard() + " " )
				.append( partRunInfo.getStandardTypeString() )
				.append( "<br>" )
				.append( uiText.getString( "machineGroup" ) + ": " )
				.append( resource.getMachineGroupCode() );
		}
		else
		{
			setForeground( CmsUIDefaults.getColorBlack() );
		}
		
		// Close out text
		text.append( "</html>" );

		// Time to display the result
		setVerticalTextPosition( SwingConstants.TOP );
        setText( text.toString() );
		// Called after the text is set, because it reads the resource and displayFilter assigned
		// above.
		setIcon();

    	return this;
	}

	/**
	 * Sets the icons related to this resource as defined.
	 */
	private void setIcon()
	{
		
		// Figure out the proper icon size
		int height = 0;
		int width = 0;
		if( resource.isDrumResource() )
		{
			height = drumImage.getHeight( null );
			width = drumImage.getWidth( null );
		}
		// Width sums the icons with a gap only between them. For example, a 20-pixel drum plus a
		// filter gives 20 + 5 + 24 = 49. Height is the larger of the two.
		if( displayFilter )
		{
			height = Math.max( height, filterImage.getHeight( null ) );
			width += ( 0 != width ? IMAGE_GAP : 0 );
			width += filterImage.getWidth( null );
		}
		// With no drum and no filter, the icon stays null from the clear at the start of
		// rendering.
		if( ( 0 >= height ) || ( 0 >= width ) )
		{
			// Nothing to draw
			return;
		}
		
		// Create the buffered image to draw to
		BufferedImage bufImage = new BufferedImage( width, height, BufferedImage.TYPE_INT_ARGB );
		Graphics2D graphics = bufImage.createGraphics();

		// Setup our next draw point
		int currentPoint = 0;
		
		// Draw the drum image for this resource
		if( resource.isDrumResource() )
		{
			// Draw the drum image
			currentPoint = drumImage.getWidth( null );
			// Centers the drum vertically. For example, a 24-high buffer and a 16-high drum give
			// an offset of (24 - 16) / 2 = 4.
			int rowOffset = ( bufImage.getHeight() - drumImage.getHeight( null ) ) / 2;
			graphics.drawImage( drumImage, 0, rowOffset, null );

			// Set a new draw point
			currentPoint += IMAGE_GAP;
		}

		// Now draw the filter image
		if( displayFilter )
		{
			// Draw the filter image
			int rowOffset = ( bufImage.getHeight() - filterImage.getHeight( null ) ) / 2;
			graphics.drawImage( filterImage, currentPoint, rowOffset, null );

			// Set a new draw point
			currentPoint += filterImage.getWidth( null ) + IMAGE_GAP;
		}

		graphics.dispose();

		// Set the text icon so it displays
		setIcon( new ImageIcon( bufImage ) );
	}

}
