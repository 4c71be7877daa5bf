/*
 * A label for one planned production in a scheduling view. On top of its normal rendering it
 * paints a darkened, translucent set-up band, white unavailable-capacity bands and any pegging
 * lines handed to it. It trims its HTML text to fit its height and shows a row of status icons.
 * The display flags are set only in the constructor, and the icon strip is built once there. The
 * static sizeTestLabel is shared by every instance, so text measurement assumes calls come from
 * one thread.
 */
package com.cms.production.editors;

import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.component.CmsLabel;
import com.cms.production.core.PlannedProduction;
import com.cms.production.ui.ProductionImageLoader;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.ImageIcon;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

class ProductionLabel extends CmsLabel {

	private static Logger logger = LogManager.getLogger(ProductionLabel.class);

	private PlannedProduction plannedProduction;

	private int setUpWidth = 0;
	private Color background;
	private boolean overdue, freeToStart = true, anchor;
	private ArrayList unavailableCapacityPixels = new ArrayList();

	private boolean showFocused = true;
	private ArrayList intersectingLines = new ArrayList();

	private static Image fireImage = ProductionImageLoader.getImage("Fire");
	private static Image freeImage = ProductionImageLoader.getImage("Free");
	private static Image anchorImage = ProductionImageLoader.getImage("Anchor");
	private static Image scaleImage = ProductionImageLoader.getImage("Scale");
	private static Image notesImage = ProductionImageLoader.getImage("Notes");
	/**
	 * The two calendar-style icons are scaled to 24 by 24 pixels once, at class load; the other
	 * icons keep their loaded size.
	 */
	private static Image calendarWarningImage = ProductionImageLoader.getImage(
			"CalendarWarning").getScaledInstance(24, 24, Image.SCALE_SMOOTH);
	private static final Image IMAGE_FIXED_SCHEDULE = ProductionImageLoader
			.getImage("FixedSchedule").getScaledInstance(24, 24,
					Image.SCALE_SMOOTH);
	private static final int IMAGE_GAP = 5;

	boolean hasBOMProblems;
	boolean hasMaterialBOMProblems;
	boolean hasNotes;
	protected boolean isPriority;
	private boolean fixedSchedule;
	private boolean enableStatuIcons;

	/**
	 * Offscreen label shared by all instances, used only to measure how tall a given HTML text
	 * would render.
	 */
	private static final CmsLabel sizeTestLabel = new CmsLabel();

	public ProductionLabel(boolean showFocused, int setUpWidth,
			Color background, boolean overdue, boolean freeToStart,
			boolean anchor, ArrayList unavailableCapacityPixels,
			boolean hasBOMProblems, boolean hasMaterialBOMProblems,
			boolean hasNotes, boolean isPriority, boolean fixedSchedule,
			boolean enableStatuIcons) {
		this.showFocused = showFocused;

		this.setUpWidth = setUpWidth;
		this.background = background;
		this.overdue = overdue;
		this.freeToStart = freeToStart;
		this.anchor = anchor;
		this.unavailableCapacityPixels = unavailableCapacityPixels;
		this.hasBOMProblems = hasBOMProblems;
		this.hasMaterialBOMProblems = hasMaterialBOMProblems;
		this.hasNotes = hasNotes;
		this.isPriority = isPriority;
		this.fixedSchedule = fixedSchedule;
		this.enableStatuIcons = enableStatuIcons;

		this.setHorizontalAlignment(CENTER);
		sizeTestLabel.setHorizontalAlignment(CENTER);
		this.setVerticalAlignment(CENTER);
		sizeTestLabel.setVerticalAlignment(CENTER);
		// Must come after the field assignments above, because the icon strip is built from those
		// flags.
		setIcon();
	}

	public PlannedProduction getPlannedProduction() {
		return plannedProduction;
	}

	public void setPlannedProduction(PlannedProduction plannedProduction) {
		this.plannedProduction = plannedProduction;
	}

	public void setIntersectingLines(ArrayList lines) {
		intersectingLines = lines;
	}

	public void paint(Graphics g) {
		super.paint(g);

		Graphics2D g2 = (Graphics2D) g;
		Color prevColor = g2.getColor();
		Composite prevComposite = g2.getComposite();

		// At 40% opacity the text and icons still show through the set-up and capacity bands.
		g2
				.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
						0.4f));
		g2.setColor(background.darker().darker().darker());
		// The set-up band covers the first setUpWidth pixels from the left edge; a width of 0
		// draws nothing.
		g2.fillRect(0, 0, setUpWidth, getHeight());

		g2.setColor(CmsUIDefaults.getColorWhite());
		// pixel list holds (x, width) pairs
		for (int i = 0; i < unavailableCapacityPixels.size(); i += 2) {
			g2.fillRect(((Integer) unavailableCapacityPixels.get((i)))
					.intValue(), 0, ((Integer) unavailableCapacityPixels
					.get(i + 1)).intValue(), getHeight());
		}
		g2.setColor(prevColor);
		g2.setComposite(prevComposite);

		// Pegging lines are drawn at full opacity, in their own colors and in this label's
		// coordinates, after the composite is restored.
		for (int i = 0; i < intersectingLines.size(); i++) {
			PeggingLine line = (PeggingLine) intersectingLines.get(i);
			g.setColor(line.getColor());
			g.drawLine((int) line.x1, (int) line.y1, (int) line.x2,
					(int) line.y2);
		}
		g.setColor(prevColor);
	}

	public void setText(String text) {
		// An unfocused label always shows empty text.
		if (!showFocused) {
			super.setText("");
			return;
		}

		// drop trailing lines until the text fits the label's height
		int height = getPreferredSize().height;
		sizeTestLabel.setText("<html>" + text + "</html>");
		double h = sizeTestLabel.getPreferredSize().getHeight();
		while (height < h) {
			// Each pass cuts at the last break marker and closes the text with </div>, which
			// assumes the text opens a div. When no marker is left, the text becomes empty.
			// Example: if three lines are too tall, the third is dropped first, then the second if
			// it is still too tall.
			int breakIndex = text.lastIndexOf("<br></br>");
			if (breakIndex == -1) {
				text = "";
				break;
			}
			text = text.substring(0, breakIndex);
			text += "</div>";
			sizeTestLabel.setText("<html>" + text + "</html>");
			h = sizeTestLabel.getPreferredSize().height;
		}

		super.setText("<html>" + text + "</html>");
	}

	/**
	 * Does nothing unless icons are enabled and the label is focused. The first pass sizes the
	 * strip: its width sums the width of each shown icon plus a 5-pixel gap between neighbours,
	 * and its height is the tallest icon. Example: two 16-pixel icons give a width of 37. Both
	 * sizes must be positive, or no icon is set.
	 */
	private void setIcon() {
		if (!enableStatuIcons) {
			return;
		}
		if (!showFocused)
			return;

		int width = 0, height = 0, nextOffset = 0;

		if (overdue) {
			height = fireImage.getHeight(null);
			width = fireImage.getWidth(null);
		}

		if (!freeToStart) {
			height = Math.max(height, freeImage.getHeight(null));
			width += (width == 0 ? 0 : IMAGE_GAP) + freeImage.getWidth(null);
		}

		if (hasBOMProblems || hasMaterialBOMProblems) {
			height = Math.max(height, scaleImage.getHeight(null));
			width += (width == 0 ? 0 : IMAGE_GAP) + scaleImage.getWidth(null);
		}

		if (anchor) {
			height = Math.max(height, anchorImage.getHeight(null));
			width += (width == 0 ? 0 : IMAGE_GAP) + anchorImage.getWidth(null);
		}

		if (hasNotes) {
			height = Math.max(height, notesImage.getHeight(null));
			width += (width == 0 ? 0 : IMAGE_GAP) + notesImage.getWidth(null);
		}

		if (isPriority) {
			height = Math.max(height, calendarWarningImage.getHeight(null));
			width += (width == 0 ? 0 : IMAGE_GAP) + calendarWarningImage.getWidth(null);
		}

		if (fixedSchedule) {
			height = Math.max(height, IMAGE_FIXED_SCHEDULE.getHeight(null));
			width += (width == 0 ? 0 : IMAGE_GAP)
					+ IMAGE_FIXED_SCHEDULE.getWidth(null);
		}

		if (height > 0 && width > 0) {
			BufferedImage bufferedImage = new BufferedImage(width, height,
					BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = bufferedImage.createGraphics();

			// The drawing pass places notes and priority before anchor, unlike the sizing pass,
			// but the total width is the same in either order. Each icon is centred vertically in
			// the strip.
			if (overdue) {
				nextOffset += fireImage.getWidth(null);
				g.drawImage(fireImage, 0, (bufferedImage.getHeight() - fireImage.getHeight(null)) / 2, null);
				nextOffset += IMAGE_GAP;
			}
			if (!freeToStart) {
				g.drawImage(freeImage, nextOffset, (bufferedImage.getHeight() - freeImage.getHeight(null)) / 2, null);
				nextOffset += freeImage.getWidth(null) + IMAGE_GAP;
			}

			if (hasBOMProblems || hasMaterialBOMProblems) {
				g.drawImage(scaleImage, nextOffset, (bufferedImage.getHeight() - scaleImage.getHeight(null)) / 2, null);
				nextOffset += scaleImage.getWidth(null) + IMAGE_GAP;
			}
			
			if (hasNotes) {
				g.drawImage(notesImage, nextOffset, (bufferedImage.getHeight() - notesImage.getHeight(null)) / 2, null);
				nextOffset += notesImage.getWidth(null) + IMAGE_GAP;
			}
			
			if (isPriority) {
				g.drawImage(calendarWarningImage, nextOffset, 
						(bufferedImage.getHeight() - calendarWarningImage.getHeight(null)) / 2, null);
				nextOffset += calendarWarningImage.getWidth(null) + IMAGE_GAP;
			}
			
			if (anchor) {
				g.drawImage(anchorImage, nextOffset, (bufferedImage.getHeight() - anchorImage.getHeight(null)) / 2, null);
				nextOffset += anchorImage.getWidth(null) + IMAGE_GAP;
			}

			// Last icon, so no gap is added after it.
			if (fixedSchedule) {
				g.drawImage(IMAGE_FIXED_SCHEDULE, nextOffset,
						(bufferedImage.getHeight() - IMAGE_FIXED_SCHEDULE
								.getHeight(null)) / 2, null);
			}
			g.dispose();

			this.setIcon(new ImageIcon(bufferedImage));
		}
	}
}
