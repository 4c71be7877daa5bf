/*
 * A colored line segment drawn as an arrow, with its shaft running from the first point to the
 * second. The head point, which defaults to the truncated second point, picks which wing segments
 * from LineGeometry.findArrowLines are kept when calculateArrowWings runs. Painting, rectangle hit
 * testing and split all include those kept wings, so calculateArrowWings has to be called again
 * after the head point changes for them to stay in step.
 */
package com.cms.production.editors;

import com.cms.production.ui.LineGeometry;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

public class PeggingLine extends Line2D.Double {

	private Color color;
	private Point headPoint;
	private ArrayList arrowWings = new ArrayList();

	public PeggingLine(double x1, double y1, double x2, double y2, Color color) {
		super(x1, y1, x2, y2);
		this.color = color;
		this.headPoint = new Point((int) x2, (int) y2);
	}

	public PeggingLine(Point2D p1, Point2D p2, Color color) {
		super(p1, p2);
		this.color = color;
		this.headPoint = new Point((int) p2.getX(), (int) p2.getY());
	}

	public Color getColor() {
		return color;
	}

	public Point getHeadPoint() {
		return headPoint;
	}

	public void setHeadPoint(Point point) {
		headPoint = point;
	}

	/**
	 * Keeps only wings with an endpoint equal to the head point; Point2D equality compares
	 * coordinates, so a head point that is off every wing end leaves no wings.
	 */
	public void calculateArrowWings() {
		arrowWings.clear();
		ArrayList wings = LineGeometry.findArrowLines(this);
		for (int i = 0; i < wings.size(); i++) {
			Line2D.Double wing = (Line2D.Double) wings.get(i);
			if (wing.getP1().equals(headPoint)
					|| wing.getP2().equals(headPoint))
				arrowWings.add(wing);
		}
	}

	public void paintPeggingLine(Graphics g) {
		Color prevColor = g.getColor();
		g.setColor(color);
		Point2D p1 = this.getP1();
		Point2D p2 = this.getP2();
		g.drawLine((int) p1.getX(), (int) p1.getY(), (int) p2.getX(), (int) p2
				.getY());
		for (int i = 0; i < arrowWings.size(); i++) {
			Line2D.Double wing = (Line2D.Double) arrowWings.get(i);
			p1 = wing.getP1();
			p2 = wing.getP2();
			g.drawLine((int) p1.getX(), (int) p1.getY(), (int) p2.getX(),
					(int) p2.getY());
		}
		g.setColor(prevColor);
	}

	@Override
	public boolean intersects(Rectangle2D r) {
		if (super.intersects(r))
			return true;
		for (int i = 0; i < arrowWings.size(); i++)
			if (((Line2D.Double) arrowWings.get(i)).intersects(r))
				return true;
		return false;
	}

	/**
	 * Returns the line itself followed by its wings, so the list is never empty.
	 */
	public ArrayList split() {
		ArrayList returnLines = new ArrayList();

		// first add the line itself
		returnLines.add(this);

		// now add the wings
		for (int i = 0; i < arrowWings.size(); i++)
			returnLines.add(arrowWings.get(i));

		return returnLines;
	}
}
