package com.cms.production.ui;

import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.Autoscroll;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;

/**
* This is a JTable that will automatically scroll up and down when the user drags
* objects over the boundaries of the JTable.
*/ 


public class CMSJTableAutoScroll extends JTable implements Autoscroll {
    /**
     * Pixels moved per autoscroll step; zoomScrollAmount changes it.
     */
    private int scroll_amount = 35;
    private static int AUTOSCROLL_MARGIN = 30;
    private int inset;
    
    /**
     * Forwards to JTable.editingCanceled. The spelling differs, so Swing's own calls to
     * editingCanceled do not reach this method.
     */
    public void editingCancelled(ChangeEvent ce) {
      super.editingCanceled(ce);
    }

    /**
     * Every cell is editable, whatever the model says.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
       return true;
    }
    
    /**
     * Create a CMSJTableAutoScroll with the given autoscroll inset
     */
    public CMSJTableAutoScroll(int insets) {
        super();
        this.inset = insets;
    }

    /**
     * Determine the appropriate new position of the JTable, and scroll to it
     * @param p the point the user has dragged to; we scroll when the point is close to a side.
     */
    public void autoscroll(Point p) {
        Rectangle visible = getVisibleRect();
        Point newPt = null;
        // Vertical and horizontal are checked separately, so a point near a corner scrolls both
        // ways. E.g. visible y=100, height=400: p.y above 470 scrolls toward p.y+35.
        if (p.y > visible.height + visible.y - AUTOSCROLL_MARGIN) {
            newPt = new Point(p.x, p.y + scroll_amount); } 
        else if (p.y < visible.y + AUTOSCROLL_MARGIN) {
            newPt = new Point(p.x, p.y - scroll_amount); }
        if (p.x > visible.width + visible.x - AUTOSCROLL_MARGIN) {
            newPt = new Point(p.x + scroll_amount, newPt == null ? p.y : newPt.y); }
        else if (p.x < visible.x + AUTOSCROLL_MARGIN) {
            newPt = new Point(p.x - scroll_amount, newPt == null ? p.y : newPt.y); }
        if (newPt != null) {
            scrollRectToVisible(new Rectangle(newPt));  
        }
    }
    
    /**
     * inc may be negative; the result is not bounded.
     */
    public void zoomScrollAmount(int inc) {
        scroll_amount = scroll_amount + inc;
    }

    public Insets getAutoscrollInsets() {
      Rectangle r = getVisibleRect();
      // Top, left, bottom, right: each is the distance from the table edge to the visible area
      // plus inset. So the autoscroll band lies inset pixels inside what is on screen.
      return new Insets(r.y+inset, r.x+inset, getHeight()-r.height-r.y+inset, getWidth()-r.width-r.x+inset);
    }

}
