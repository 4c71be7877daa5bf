package com.cms.production.ui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Geometry helpers for drawing lines and arrows.
 */
public class LineGeometry {

    
    /**
     * Returns the point where the two lines cross.
     * Method runs in constant time.
     * @param line1 Line2D.
     * @param line2 Line2D.
     * @return Point2D, or null if a line is null or the lines do not cross in one point.
     */
    public static Point2D getIntersection(Line2D line1, Line2D line2) {

        // Return null if the lines are invalid, or if they do not intersect.
        if (line1 == null || line2 == null || !line1.intersectsLine(line2)) {
            // Segments that come close but never touch also return null, because intersectsLine
            // tests the segments and not the infinite lines.
            return null;
        }

        // We have already determined that the lines intersect.
        double x0, x1, x2, x3, y0, y1, y2, y3;

        // Get the coordinates of the end points of the first line.
        x0 = line1.getP1().getX();
        x1 = line1.getP2().getX();
        y0 = line1.getP1().getY();
        y1 = line1.getP2().getY();

        // Get the coordinates of the end points of the second line.
        x2 = line2.getP1().getX();
        x3 = line2.getP2().getX();
        y2 = line2.getP1().getY();
        y3 = line2.getP2().getY();


        // Collinear lines that overlap have no single crossing point.
        double denominator = (x3 - x2) * (y1 - y0) - (y3 - y2) * (x1 - x0);
        // The segments are known to touch, so a zero denominator means they are collinear or one
        // has zero length. The formula below would divide by zero.
        if (denominator == 0) {
            return null;
        }

        // Position along the second line where it meets the first one.
        double ub = ((y2 - y0) * (x1 - x0) - (y1 - y0) * (x2 - x0)) / denominator;

        // ub is the fraction of the way from line2's P1 to its P2. Example: line1 (0,0)-(2,2) and
        // line2 (0,2)-(2,0) give denominator 8, ub 0.5 and the point (1,1).
        return new Point2D.Double(ub * (x3 - x2) + x2, ub * (y3 - y2) + y2);
    }
       
    /**
     * Method returns an ArrayList of Line2D.Double. The lines in the list form the
     * arrow heads at both ends of the given line: the first two at the lower end,
     * the last two at the other end.
     * 
     * @param arc  This provides the direction of the arc we need to draw arrows at.
     * 
     * @return ArrayList 
     */
    public static ArrayList findArrowLines(Line2D.Double arc) {
        Point2D p1, p2;
        // Length of each arrow head stroke, in the same units as the arc coordinates.
        final int ARROW_LINE_LENGTH = 10;
        
        p1 = arc.getP1();
        p2 = arc.getP2();
        
        
        // these lines are used to draw the arrows
        Line2D.Double line30 = new Line2D.Double(0.0, 0.0, ARROW_LINE_LENGTH * Math.cos(Math.toRadians(30.0)), ARROW_LINE_LENGTH * Math.sin(Math.toRadians(30.0)));
        // All four strokes start at the origin. line30 and line330 lie at ±30° about 0° and serve
        // the base end. line150 and line210 lie at ±30° about 180° and serve the destination end.
        // With length 10, line30 ends near (8.66, 5).
        Line2D.Double line330 = new Line2D.Double(0.0, 0.0, ARROW_LINE_LENGTH * Math.cos(Math.toRadians(330.0)), ARROW_LINE_LENGTH * Math.sin(Math.toRadians(330.0)));
        Line2D.Double line150 = new Line2D.Double(0.0, 0.0, ARROW_LINE_LENGTH * Math.cos(Math.toRadians(150.0)), ARROW_LINE_LENGTH * Math.sin(Math.toRadians(150.0)));
        Line2D.Double line210 = new Line2D.Double(0.0, 0.0, ARROW_LINE_LENGTH * Math.cos(Math.toRadians(210.0)), ARROW_LINE_LENGTH * Math.sin(Math.toRadians(210.0)));
        
        // length of the arc
        double c = Math.sqrt(Math.pow(p1.getX() - p2.getX(), 2.0) + Math.pow(p1.getY() - p2.getY(), 2.0));
        
        /*
         * Sine and cosine of the rotation angle.  The rotation is described as:
         * 
         * x' = x*cos - y*sin
         * y' = x*sin + y*cos
         */
        double sinAngle, cosAngle;
        
        // the corner of the right triangle built on the arc
        Point2D.Double triangle_corner = null;
        
        /*
         * Here we actually compute the rotation.  There are several possible conditions
         * based on the orientation of each point relative to each other.
         */
        
        // this means the line runs along the vertical
        if(p1.getX() == p2.getX()) {
            // Vertical arc: rotate by 90°, so 0° runs along +y, from the smaller y to the larger.
            sinAngle = 1.0;
            cosAngle = 0.0;
        }
        // this means the line runs along the horizontal
        else if (p1.getY() == p2.getY()) {
            // Horizontal arc: no rotation, so 0° runs along +x, from the smaller x to the larger.
            sinAngle = 0.0;
            cosAngle = 1.0;
        }
        // the point with the larger x also has the larger y
        else if(((p1.getX() < p2.getX()) ? p2 : p1).equals((p1.getY() < p2.getY()) ? p2 : p1)) {
            // Positive slope: sin = dy/c and cos = dx/c, both positive. Example: arc (0,0)-(3,4)
            // gives c 5, corner (0,4), sin 0.8 and cos 0.6. c is never zero here, because equal x,
            // including a zero-length arc, is taken first.
            triangle_corner = new Point2D.Double(Math.min(p1.getX(), p2.getX()), (Math.max(p1.getY(), p2.getY())));
            double b = Math.max(p1.getX(), p2.getX()) - triangle_corner.getX();
            sinAngle = (triangle_corner.getY() - Math.min(p1.getY(), p2.getY())) / c;
            cosAngle = b / c;
        }        
        // the point with the larger x has the smaller y
        else { 
            // Negative slope: cos is negated, so the angle lies between 90° and 180°. In every
            // branch sin is never negative, so the rotated 0° runs from the end with the smaller y
            // to the other end.
            triangle_corner = new Point2D.Double(Math.max(p1.getX(), p2.getX()), (Math.max(p1.getY(), p2.getY())));
            double b = triangle_corner.getX() - Math.min(p1.getX(), p2.getX());
            sinAngle = (triangle_corner.getY() - Math.min(p1.getY(), p2.getY())) / c;
            cosAngle = -1.0 * (b / c);
        }
        
        /*
         * Now we use the angle to perform the rotation
         */
        Line2D.Double line30_r = new Line2D.Double(line30.getP1().getX()*cosAngle - line30.getP1().getY()*sinAngle,
                                                   line30.getP1().getX()*sinAngle + line30.getP1().getY()*cosAngle, 
                                                   line30.getP2().getX()*cosAngle - line30.getP2().getY()*sinAngle, 
                                                   line30.getP2().getX()*sinAngle + line30.getP2().getY()*cosAngle);
        
        // Rotation only: the strokes still start at the origin and are moved to the arc ends
        // below.
        Line2D.Double line150_r = new Line2D.Double(line150.getP1().getX()*cosAngle - line150.getP1().getY()*sinAngle,
                                                   line150.getP1().getX()*sinAngle + line150.getP1().getY()*cosAngle, 
                                                   line150.getP2().getX()*cosAngle - line150.getP2().getY()*sinAngle, 
                                                   line150.getP2().getX()*sinAngle + line150.getP2().getY()*cosAngle);
        
        Line2D.Double line210_r = new Line2D.Double(line210.getP1().getX()*cosAngle - line210.getP1().getY()*sinAngle,
                                                   line210.getP1().getX()*sinAngle + line210.getP1().getY()*cosAngle, 
                                                   line210.getP2().getX()*cosAngle - line210.getP2().getY()*sinAngle, 
                                                   line210.getP2().getX()*sinAngle + line210.getP2().getY()*cosAngle);
        
        Line2D.Double line330_r = new Line2D.Double(line330.getP1().getX()*cosAngle - line330.getP1().getY()*sinAngle,
                                                   line330.getP1().getX()*sinAngle + line330.getP1().getY()*cosAngle, 
                                                   line330.getP2().getX()*cosAngle - line330.getP2().getY()*sinAngle, 
                                                   line330.getP2().getX()*sinAngle + line330.getP2().getY()*cosAngle);
        /*
         * This is the case when either the line (arc) is vertical or horizontal
         * one point is always determined to be the base point and the other is the destination
         */
        Point2D base, destination;
        // Base must be the end that the rotated 0° direction starts from. Swapping base and
        // destination would make the strokes point away from the arc instead of along it.
        if(p1.getX() == p2.getX()) {
            base = (p1.getY() < p2.getY()) ? p1 : p2;
            destination = (p1.getY() < p2.getY()) ? p2 : p1;
        }
        else if(p1.getY() == p2.getY()) {
            base = (p1.getX() < p2.getX()) ? p1 : p2;
            destination = (p1.getX() < p2.getX()) ? p2 : p1;
        }
        // make the point with the smaller y the "base" 
        else if((p1.getY() > p2.getY())) {
            base = p2;
            destination = p1;                
        }
        // make the point with the smaller y the "base" 
        else {
            base = p1;
            destination = p2;
        }
        /*
         * Now we move the arrows to the ends of the arc by adding
         * the (x,y) coordinates of the base or destination point to each of them.
         */        
        Line2D.Double arrow1 = new Line2D.Double((line30_r.getP1()).getX() + base.getX(), line30_r.getP1().getY() + base.getY(), 
                line30_r.getP2().getX() + base.getX(), line30_r.getP2().getY() + base.getY());        
        // Both base strokes run from the base point into the arc, so the head's tip sits at base.
        Line2D.Double arrow3 = new Line2D.Double(line330_r.getP1().getX() + base.getX(), line330_r.getP1().getY() + base.getY(), 
                line330_r.getP2().getX()+ base.getX(), line330_r.getP2().getY() + base.getY());    
        
        // line150 and line210 point back along the arc, so this head's tip sits at destination.
        Line2D.Double arrow2 = new Line2D.Double(line150_r.getP1().getX() + destination.getX(), line150_r.getP1().getY() + destination.getY(), 
                line150_r.getP2().getX() + destination.getX(), line150_r.getP2().getY() + destination.getY());
        Line2D.Double arrow4 = new Line2D.Double(line210_r.getP1().getX() + destination.getX(), line210_r.getP1().getY() + destination.getY(), 
                line210_r.getP2().getX() + destination.getX(), line210_r.getP2().getY() + destination.getY());
        
        // Order: arrow1 and arrow3 at base, then arrow2 and arrow4 at destination, as the method
        // comment states.
        ArrayList line2DList = new ArrayList();
        
        line2DList.add(arrow1);
        line2DList.add(arrow3);
        
        line2DList.add(arrow2);
        line2DList.add(arrow4);
        
        return line2DList;
    }
    
    /**
     * Shows a sample line with its arrow heads in a window.
     * @param args
     */
    public static void main(String[] args) {
        JPanel panel = new JPanel();
        panel.setPreferredSize(new Dimension(200,200));
        JFrame frame = new JFrame();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        panel.setOpaque(true);
        frame.getContentPane().add(panel);
        frame.pack();
        frame.setVisible(true); 
        
        Graphics g = null;
        // wait until the panel can be drawn on
        while((g = panel.getGraphics()) == null);           
        // Sample arc that takes the positive-slope branch: the end (30,170) has both the larger x
        // and the larger y.
        Line2D.Double c_arc = new Line2D.Double(30, 170, 17, 44);
        ArrayList arrowLines = findArrowLines(c_arc);            
        // Coordinates are truncated to int for drawing.
        g.drawLine((int)c_arc.x1, (int)c_arc.y1, (int)c_arc.x2, (int)c_arc.y2);   
        for(int count=0; count < arrowLines.size(); count++) {  
            Line2D.Double arrow = (Line2D.Double)arrowLines.get(count);
            g.drawLine((int)arrow.x1, (int)arrow.y1, (int)arrow.x2, (int)arrow.y2);
        }           
    }
}
