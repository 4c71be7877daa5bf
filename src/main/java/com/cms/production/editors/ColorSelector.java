/*
 * Hands out display colors: each work order number gets a color picked at random from a fixed
 * palette of nine and kept in a shared static map, so later calls with the same number return the
 * same color. Shift numbers map directly onto a second fixed palette.
 */
package com.cms.production.editors;

import com.cms.common.ui.CmsUIDefaults;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Random;

public class ColorSelector {

	private static Random indexGenerator = new Random();
	private final static Hashtable colorMap = new Hashtable();

	private final static Color colors[] = { new Color(0xb9e798),
			new Color(0x9de1d9), new Color(0xdaa5cf), new Color(0xebbe1d),
			new Color(0xffb591), new Color(0x6f6fff), new Color(0x408080),
			new Color(0xff84ff), new Color(0xbbbb00) };

	private final static Color shiftColors[] = {
			CmsUIDefaults.getColorBlue(), CmsUIDefaults.getColorGreen(),
			CmsUIDefaults.getColorCyan(), CmsUIDefaults.getColorMagenta(),
			Color.orange,
			CmsUIDefaults.getColorPink(), CmsUIDefaults.getColorRed(),
			CmsUIDefaults.getColorYellow(), new Color(0x804000) };

	public static Color getWOColor(String woNo) {
		Color returnColor = (Color) colorMap.get(woNo);
		if (returnColor == null) {
			returnColor = colors[indexGenerator.nextInt(colors.length)];
			colorMap.put(woNo, returnColor);
		}
		return returnColor;
	}

	/**
	 * Shift numbers are one-based: shift 1 gives the first entry and shift 9 the last, while 0 or
	 * anything above 9 throws ArrayIndexOutOfBoundsException.
	 */
	public static Color getShiftColor(int shiftNo) {
		return shiftColors[shiftNo - 1];
	}
}
