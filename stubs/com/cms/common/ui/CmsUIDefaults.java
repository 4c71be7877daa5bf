// Stand-in for the ERP client framework (not the maker's code): the colours and default font of the client look.
package com.cms.common.ui;

import java.awt.Color;
import java.awt.Font;

import javax.swing.UIManager;

public class CmsUIDefaults
{
    private static final Color BLACK = new Color(0, 0, 0);
    private static final Color BLUE = new Color(0, 0, 255);
    private static final Color CYAN = new Color(0, 255, 255);
    private static final Color DARK_GRAY = new Color(64, 64, 64);
    private static final Color GREEN = new Color(0, 180, 0);
    private static final Color LIGHT_GRAY = new Color(211, 211, 211);
    private static final Color MAGENTA = new Color(255, 0, 255);
    private static final Color PINK = new Color(255, 175, 175);
    private static final Color RED = new Color(255, 0, 0);
    private static final Color WHITE = new Color(255, 255, 255);
    private static final Color YELLOW = new Color(255, 255, 0);

    public static Color getColorBlack() { return BLACK; }
    public static Color getColorBlue() { return BLUE; }
    public static Color getColorCyan() { return CYAN; }
    public static Color getColorDarkGray() { return DARK_GRAY; }
    public static Color getColorGreen() { return GREEN; }
    public static Color getColorLightGray() { return LIGHT_GRAY; }
    public static Color getColorMagenta() { return MAGENTA; }
    public static Color getColorPink() { return PINK; }
    public static Color getColorRed() { return RED; }
    public static Color getColorWhite() { return WHITE; }
    public static Color getColorYellow() { return YELLOW; }

    public static Font getDefaultFont()
    {
        Font font = UIManager.getFont("Label.font");
        return font != null ? font : new Font(Font.DIALOG, Font.PLAIN, 12);
    }
}
