/*
 * Customizes BasicSliderUI with a fixed 5-by-10 thumb, track and tick areas five pixels narrower
 * than the content area, and its own tick painting over a white background. paintTicks fills the
 * tick rectangle, then steps from the minimum to the maximum value by the minor spacing and then
 * by the major spacing. It shifts the graphics origin into the tick area for each pass and
 * restores it afterward. Getters expose the tick rectangle's size and position, and zoomResizing
 * recomputes the layout through BasicSliderUI.calculateGeometry.
 */
package com.cms.production.ui;

import com.cms.common.ui.CmsUIDefaults;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JSlider;
import javax.swing.plaf.basic.BasicSliderUI;

class CustomSliderUI extends BasicSliderUI {

    private final Dimension thumbDimension = new Dimension(5,10);


    public CustomSliderUI(JSlider b) {
        super(b);
    }

    public void paintTicks(Graphics g) {
        Rectangle tickBounds = tickRect;
        int y, x, i;
        int value;

        //Paint the background for tick area
        g.setColor(CmsUIDefaults.getColorWhite());
        // The whole tick area is painted white first, so the black ticks drawn after it stand on a
        // clean background.
        g.fillRect(tickBounds.x, tickBounds.y, tickBounds.width, tickBounds.height);
        g.setColor(CmsUIDefaults.getColorBlack());
        int majorSpacing = slider.getMajorTickSpacing();
        int minorSpacing = slider.getMinorTickSpacing();
        int max;
        int min;

        if (slider.getOrientation() == JSlider.HORIZONTAL) {
            // Moves the origin to the top of the tick area so tick positions are drawn relative to
            // it; the matching translate afterward must stay, or later painting is offset.
            g.translate(0, tickBounds.y);

            x = 0;
            i = 0;
            value = slider.getMinimum();
            max = slider.getMaximum();

            // A spacing of zero or less turns that tick kind off. With minimum 0, maximum 10 and
            // minor spacing 2, ticks are painted at 0, 2, 4, 6, 8 and 10.
            if (minorSpacing > 0) {
                while (value <= max) {
                    x = xPositionForValue(value);
                    paintMinorTickForHorizSlider(g, tickBounds, x);
                    value += minorSpacing;
                }
            }
            if (majorSpacing > 0) {
                min = slider.getMinimum();
                max = slider.getMaximum();

                value = min;
                while (value <= max) {
                    x = xPositionForValue(value);
                    paintMajorTickForHorizSlider(g, tickBounds, x);
                    value += majorSpacing;
                }
            }
            g.translate(0, -tickBounds.y);
        }
        else {
            g.translate(tickBounds.x, 0);


            x = 0;
            i = 0;
            value = slider.getMinimum();
            max = slider.getMaximum();

            if (minorSpacing > 0) {
                int xOffset = 0;
                if (!slider.getComponentOrientation().isLeftToRight()) {
                    // In right-to-left vertical sliders the minor ticks shift right by half the
                    // tick width, rounded up, so a width of 9 gives 9 - 4 = 5.
                    xOffset = tickBounds.width - tickBounds.width/2;
                    g.translate(xOffset, 0);
                }
                while (value <= max) {
                    y = yPositionForValue(value);
                    paintMinorTickForVertSlider(g, tickBounds, y);
                    value += minorSpacing;
                }
                if (!slider.getComponentOrientation().isLeftToRight()) {
                    g.translate(-xOffset, 0);
                }
            }
            if (majorSpacing > 0) {
                min = slider.getMinimum();
                max = slider.getMaximum();

                value = min;

                if (!slider.getComponentOrientation().isLeftToRight()) {
                    // Major ticks shift two pixels in right-to-left layouts, and the shift is
                    // undone after the loop.
                    g.translate(2, 0);
                }
                while (value <= max) {
                    y = yPositionForValue(value);
                    paintMajorTickForVertSlider(g, tickBounds, y);
                    value += majorSpacing;
                }
                if (!slider.getComponentOrientation().isLeftToRight()) {
                    g.translate(-2, 0);
                }
            }
            g.translate(-tickBounds.x, 0);
        }
    }

    public void calculateTrackRect() {
        super.calculateTrackRect();
        // The width becomes the content width minus five, while the height computed by the
        // superclass is kept.
        trackRect.setSize((int)contentRect.getWidth()-5, (int)trackRect.getHeight());
    }

    public void calculateTickRect() {
        super.calculateTickRect();
        tickRect.setSize((int)contentRect.getWidth()-5, (int)tickRect.getHeight());
    }

    public void calculateThumbRect() {
        // Unlike the track and tick overrides, this one does not call the superclass and only sets
        // the size to the fixed 5-by-10 dimension.
        thumbRect.setSize(thumbDimension);
    }

    public java.awt.Dimension getThumbSize() {
        return thumbDimension;
    }

    public double getTickRectangleWidth() {
        return tickRect.getWidth();
    }

    public double getTickRectangleHeight() {
        return tickRect.getHeight();
    }

    public double getXStartTickRect() {
        return tickRect.getLocation().getX();
    }

    public double getYStartTickRect() {
        return tickRect.getLocation().getY();
    }

    public void zoomResizing() {
        calculateGeometry();
    }
}
