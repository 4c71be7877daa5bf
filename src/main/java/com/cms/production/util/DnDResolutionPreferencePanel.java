/*
 * Shows five radio buttons for the rounding used in drag-and-drop rescheduling, and keeps the
 * chosen mode in the selection field as one of the RescheduleOptionsPanel constants. The
 * constructor builds the buttons; init then reads the stored value for this plugin from
 * java.util.prefs, publishes it through WhiteBoardPanel.setProperty under "DnDConfig_" plus the
 * plugin string, and selects the matching button. store reads the buttons back into selection,
 * saves and republishes the value, and notifies DnDReschedulingOptionsListeners; cancel reselects
 * the button for the last loaded or stored value. Fields and methods are protected, so subclasses
 * can reach the builder, the group and the mapping between buttons and modes.
 */
package com.cms.production.util;

import com.cms.common.ui.component.CmsPanel;
import com.cms.production.ProductionRB;
import com.cms.production.ui.WhiteBoardPanel;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.util.ResourceBundle;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * This class is used for handling the user's rounding technique preference.
 * The preference is saved in the user preferences.
 * To predetermine a rounding technique any module (whiteboard) plugin
 * that uses this should use the value 1 to 5 which correspond
 * to the following rounding techniques:
 * 1: Exact; 2: To nearest minute; 3: To nearest quarter hour; 4: To nearest half hour; 5: To nearest hour.
 */
public class DnDResolutionPreferencePanel extends CmsPanel
{
    /**
     * Holds the last loaded or stored mode; cancel and new listeners use it, and within this class
     * only init and store change it.
     */
    protected int selection = RescheduleOptionsPanel.EXACT;
    
    private JRadioButton b1 = null;
    private JRadioButton b2 = null;
    private JRadioButton b3 = null;
    private JRadioButton b4 = null;
    private JRadioButton b5 = null;

    /**
     * The key is prefixed with the plugin string, so each plugin stores its own mode.
     */
    private static final String PREF_NAME = "DnDSelection";
    protected Preferences prefs;
    private String plugin;
    
    protected ResourceBundle uiText = null;
    protected ButtonGroup group;
    
    protected PanelBuilder builder;
    protected CellConstraints constraints;

    public DnDResolutionPreferencePanel (Color backgroundColor, String plugin)
    {
        this.plugin = plugin;
    	uiText = ProductionRB.getBundle();

        setBackground (backgroundColor);
        buildPanel ();
        init ();
    }

    protected void buildPanel()
    {
        // The group makes the five buttons mutually exclusive.
        group = new ButtonGroup ();
        
        // add all available rounding techniques
        b1 = new JRadioButton (uiText.getString("exact"), true);
        b2 = new JRadioButton (uiText.getString("roundToNearestMinute"), false);
        b3 = new JRadioButton (uiText.getString("roundToNearestQuarterHour"), false);
        b4 = new JRadioButton (uiText.getString("roundToNearestHalfHour"), false);
        b5 = new JRadioButton (uiText.getString("roundToNearestHour"), false);

        // Must follow the button creation above, since setBackgroundColor touches all five
        // buttons.
        setBackgroundColor(getBackground());
        
        group.add (b1);
        group.add (b2);
        group.add (b3);
        group.add (b4);
        group.add (b5);
        
        // add the buttons to the panel
        FormLayout layout = new FormLayout(
        		"left:3dlu:none,fill:pref:none,left:3dlu:none", // columns
        		"bottom:5dlu:none fill:pref:none,bottom:5dlu:none fill:pref:none," +
        		"bottom:5dlu:none fill:pref:none,bottom:5dlu:none, fill:pref:none, bottom:5dlu:none, " +
        		"fill:pref:none,bottom:5dlu:none"); // rows
        
        // The builder lays out directly on this panel; buttons go in column 2 on even rows, with
        // the odd rows and the outer columns used as spacing.
        builder = new PanelBuilder(this, layout);
        constraints = new CellConstraints();
        
        builder.add( b1, constraints.xy(2, 2 ) );
        builder.add( b2, constraints.xy(2, 4 ) );
        builder.add( b3, constraints.xy(2, 6 ) );
        builder.add( b4, constraints.xy(2, 8 ) );
        builder.add( b5, constraints.xy(2, 10 ) );
       
      // titled border
      setBorder(BorderFactory.createTitledBorder(uiText.getString("roundingTechniqueForDragAndDropRescheduling")));
    }
    
    protected void setBackgroundColor(Color backgroundColor) {
        b1.setBackground (backgroundColor);
        b2.setBackground (backgroundColor);
        b3.setBackground (backgroundColor);
        b4.setBackground (backgroundColor);
        b5.setBackground (backgroundColor);
	}

	private void init()
    {
    	prefs = Preferences.userNodeForPackage( getClass() );
    	// A missing value falls back to EXACT; a stored value that is not an integer makes
    	// parseInt throw NumberFormatException.
    	selection = Integer.parseInt(prefs.get(plugin + PREF_NAME, String.valueOf(RescheduleOptionsPanel.EXACT)));
    	
    	// Publishes the loaded mode under a per-plugin key, the same key that store writes to.
    	WhiteBoardPanel.setProperty("DnDConfig_" + plugin, selection);
    	initSelection();
    }
    
    protected void setSelection() 
    {
    	// Maps the buttons to constants in order; if none of the first four buttons is selected,
    	// the result is HOUR.
    	if ( b1.isSelected() ) {
            selection = RescheduleOptionsPanel.EXACT;
        } else if (b2.isSelected() ) {
            selection = RescheduleOptionsPanel.MINUTE;
        } else if (b3.isSelected() ) {
            selection = RescheduleOptionsPanel.QUARTER_HOUR;
        } else if (b4.isSelected() ) {
            selection = RescheduleOptionsPanel.HALF_HOUR;
        } else {
            selection = RescheduleOptionsPanel.HOUR;
        }
    }
    
    protected void initSelection() 
    {
    	// Any value matching none of the first four constants, including unknown stored numbers,
    	// selects the last button.
    	if ( selection == RescheduleOptionsPanel.EXACT ) {
            b1.setSelected ( true );
        } else if (selection == RescheduleOptionsPanel.MINUTE ) {
            b2.setSelected ( true );
        } else if (selection == RescheduleOptionsPanel.QUARTER_HOUR ) {
            b3.setSelected ( true );
        } else if (selection == RescheduleOptionsPanel.HALF_HOUR ) {
            b4.setSelected ( true );
        } else {
            b5.setSelected ( true );
        }
    }
    
    /**
     * Stores the preference related to the rounding technique
     * @throws java.util.prefs.BackingStoreException
     */
    public void store() throws BackingStoreException
    {
        // The buttons are read into selection first, so the saved value, the published property
        // and the listeners all get the same mode.
        setSelection();
        prefs.put(plugin + PREF_NAME, String.valueOf(selection));
        WhiteBoardPanel.setProperty("DnDConfig_" + plugin, selection);

        DnDReschedulingOptionsListener [] listeners = listenerList.getListeners(DnDReschedulingOptionsListener.class);
        for ( DnDReschedulingOptionsListener listener: listeners ) {
            listener.reschedulingModeChanged(selection);
        }
    }

    /**
     * Restores the stored selection in the display.
     */
    public void cancel()
    {
       // Only the buttons are reset; selection already holds the last loaded or stored value,
       // because only init and store change it in this class.
       initSelection();
    }

    public void addDnDReschedulingOptionListener(DnDReschedulingOptionsListener listener)
    {
        listenerList.add(DnDReschedulingOptionsListener.class, listener);
        // New listeners are told the current mode immediately.
        listener.reschedulingModeChanged(selection);
    }

    public void removeDnDReschedulingOptionListener(DnDReschedulingOptionsListener listener)
    {
        listenerList.remove(DnDReschedulingOptionsListener.class, listener);
    }

}
