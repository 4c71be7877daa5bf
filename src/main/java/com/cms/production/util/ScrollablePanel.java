/*
 * A panel that scrolls itself during drag-and-drop when the cursor nears an edge of its visible
 * area. It reports autoscroll insets that cover the hidden parts plus an extra border set in the
 * constructor.
 */
package com.cms.production.util;

import com.cms.common.ui.component.CmsPanel;

import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.Autoscroll;

@SuppressWarnings ("serial")
class ScrollablePanel extends CmsPanel implements Autoscroll {
	// Pixels past the cursor to scroll; AUTOSCROLL_MARGIN is the width of the edge band that
	// triggers scrolling.
	private int scroll_amount = 35;
	private static int AUTOSCROLL_MARGIN = 30;

	public boolean isCellEditable(int row, int column) {
		return true;
	}

	private int inset;

	public ScrollablePanel(int inset) {
		super();
		this.inset = inset;
	}

	@Override
	public void autoscroll(final Point cursorLocn) {
		final Rectangle r = this.getVisibleRect();
		Point scrollTarget = null;

		// Example: visible y=100 and height=200 give a bottom threshold of 270, so a cursor at
		// y=280 targets y=315. If the horizontal test below also matches, it replaces this target,
		// so at a corner only horizontal scrolling happens.
		if (cursorLocn.y > r.height + r.y - AUTOSCROLL_MARGIN) {
			scrollTarget = new Point(cursorLocn.x, cursorLocn.y + scroll_amount);
		} else if (cursorLocn.y < r.y + AUTOSCROLL_MARGIN) {
			scrollTarget = new Point(cursorLocn.x, cursorLocn.y - scroll_amount);
		}

		if (cursorLocn.x > r.width + r.x - AUTOSCROLL_MARGIN) {
			scrollTarget = new Point(cursorLocn.x + scroll_amount, cursorLocn.y);
		} else if (cursorLocn.x < r.x + AUTOSCROLL_MARGIN) {
			scrollTarget = new Point(cursorLocn.x - scroll_amount, cursorLocn.y);
		}

		if (scrollTarget != null)
			this.scrollRectToVisible(new Rectangle(scrollTarget));

	}

	@Override
	public Insets getAutoscrollInsets() {
		final Rectangle r = this.getVisibleRect();

		// Each inset is the distance from that component edge to the visible rectangle, plus
		// inset.
		return new Insets(r.y + inset, r.x + inset, getHeight() - r.y - r.height + inset, getWidth() - r.x - r.width + inset);

	}

}
