/*
 * Draws pegging lines over the cell's child components.
 */
package com.cms.production.editors;

import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.component.CmsPanel;

import java.awt.Graphics;
import java.util.ArrayList;

/** The cell's schedule area: holds the ProductionLabels and draws the pegging lines over them. */
public class PeggingPanel extends CmsPanel
{
	/**
	 * The list is kept as given, so later changes to it appear on the next paint.
	 */
	private ArrayList intersectingLines = new ArrayList();

	public void setIntersectingLines( ArrayList lines )
	{
		intersectingLines = lines;
	}

	public void paint( Graphics g )
	{
		// The children are painted first and the lines afterwards, so the lines lie on top of the
		// labels.
		super.paint( g );

		for( int i = 0; i < intersectingLines.size(); i++){
			PeggingLine pLine = (PeggingLine) intersectingLines.get( i );
			g.setColor( pLine.getColor() );
			// Coordinates are truncated toward zero, so 10.7 becomes 10.
			g.drawLine( (int) pLine.getX1(), (int) pLine.getY1(), (int) pLine.getX2(), (int) pLine.getY2() );
		}

		g.setColor( CmsUIDefaults.getColorBlack() );
	}
}
