/*
 * Builds a preferences screen where the user moves sequence attribute names between a remaining
 * list and an ordered selected list, and turns status icons on or off. The constructor lays out
 * two DisplayedSequenceInformationPanel lists with arrow buttons. init then loads comma-separated
 * names from java.util.prefs under keys prefixed by the plugin string, appends known options that
 * are absent from both lists, and fills the panels. The selection and remaining fields hold the
 * last loaded or stored state: store copies the panels into them, writes them back to the
 * preferences and notifies DescriptionModeListeners, while cancel pushes them back into the
 * panels. buildPanel must run before init, because init sets the checkbox that buildPanel creates.
 */
package com.cms.production.util;

import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsCheckBox;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.util.EDTRunner;
import com.cms.production.ProductionRB;
import com.cms.production.ui.ProductionImageLoader;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * This panel allows the user to set their attribute display preferences.
 * The user selects which items they want to appear in the sequence box
 * by selecting items in the UI and using a button to "push" the items
 * to the right side of the panel.
 */
public class DisplayedSequenceInfoPreferencePanel extends CmsScrollPane
{
    /**
     * Left-hand list of attributes that are not shown; the right arrow moves its selected entry to
     * the end of selectedSequenceAttributes.
     */
    private DisplayedSequenceInformationPanel remainingSequenceAttributes = new DisplayedSequenceInformationPanel();
    /**
     * Right-hand ordered list of attributes to display; its order is what store saves and passes
     * to listeners, and only this list can be reordered with the up and down buttons.
     */
    private DisplayedSequenceInformationPanel selectedSequenceAttributes = new DisplayedSequenceInformationPanel();
    /**
     * Last loaded or stored selected names; cancel restores the panel from this list, and
     * listeners receive this list object itself.
     */
    private ArrayList<String> selection = new ArrayList<String> ();
    private ArrayList<String> remaining = new ArrayList<String>();
    private CmsButton left = new CmsButton();
    private CmsButton right = new CmsButton();
    private CmsButton up = new CmsButton();
    private CmsButton down = new CmsButton();
    
	private CmsCheckBox chkEnableStatusIcons;

	/**
	 * Status icon flag as last loaded or stored, used by cancel and passed to listeners.
	 */
	private boolean prefEnableStatusIcons;
  
    /**
     * Preference keys are prefixed with the plugin string, so each plugin keeps its own selected
     * list, remaining list and icon flag.
     */
    private static final String SELECTED_PREF_NAME = "SelectedSequenceAttributes";
    private static final String REMAINING_PREF_NAME = "RemainingSequenceAttributes";
	private static final String ENABLE_STATUS_ICONS_PREF_NAME = "EnableStatusIcons";
    /**
     * Selected list used when no preference exists yet for this plugin.
     */
    private static final String defaultSelection = "Part Number";
    public static final String QUANTITY_REMAINING = "Quantity Remaining";
    private static final String TOOL_ID = "Tool ID";
    public static final String TOOL_ID_2 = "Tool ID2";
    public static final String TOOL_ID_3 = "Tool ID 3";
    public static final String TOOL_ID_4 = "Tool ID 4";
    public static final String PART_DESCRIPTION = "Part Description";
    public static final String REQUIRED_DATE = "Required Date";
    public static final String QUANTITY_COMPLETE = "Quantity Complete";
    /**
     * Begins with a comma so it can be appended directly to an existing comma-separated list.
     */
    private static final String QUANTITY_REMAINING_AND_TOOL_ID = ","+QUANTITY_REMAINING+","+TOOL_ID;
    private static final String PURCHASE_ORDER_NUMBER = ",Purchase Order Number";

    /**
     * Default remaining list for the scheduler plugin; it expands to the names shown, followed by
     * Quantity Remaining, Tool ID, Tool ID2, Tool ID 3, Tool ID 4, Quantity Complete and Purchase
     * Order Number.
     */
    private static final String defaultRemainingWorkOrder = "Part Description,Sequence Number,Work Order,Start Time,Completion Time,Required Date,Required Quantity,Critical Start Time,Queue Number"
    							+QUANTITY_REMAINING_AND_TOOL_ID+","+TOOL_ID_2+","+TOOL_ID_3+","+TOOL_ID_4+","+QUANTITY_COMPLETE+PURCHASE_ORDER_NUMBER;
    private static final String defaultRemainingRepetitive = "Part Description,Sequence Number,Start Time,Completion Time,Required Date,Required Quantity,Queue Number";
    
    private Preferences prefs;    
    private String plugin;
    
    private static final ResourceBundle UI_TEXT = ProductionRB.getBundle();
    
    /**
     * Creates the panel
     * @param backgroundColor to be applied to this panel
     * @param plugin type for which this panel is being shown
     */
    public DisplayedSequenceInfoPreferencePanel( Color backgroundColor, String plugin )
    {
        this.plugin = plugin;

        setBackground(backgroundColor);
        // The button sub-panels copy getBackground while being built, so setBackground has to come
        // first.
        JPanel panel = buildPanel ();
        panel.setBackground (backgroundColor);
        remainingSequenceAttributes.setBackground (backgroundColor);
        selectedSequenceAttributes.setBackground (backgroundColor);
        // init fills the lists and sets the titled borders that setSequenceAttributePanelSize
        // later casts to TitledBorder.
        init ();
        setViewportView ( panel );
    }

    /**
     * Create the panel for selecting / de-selecting items
     * @return the panel
     */
    private JPanel buildPanel()
    {
    	// The four columns hold the remaining list, the left/right arrows, the selected list and
    	// the up/down arrows; row 1 is a 7dlu spacer, row 2 holds the lists, row 3 a separator and
    	// row 4 the checkbox panel.
    	FormLayout layout = new FormLayout (
                "left:pref:none,left:pref:none,left:pref:none,left:pref:none", // columns
                "bottom:7dlu:none,fill:pref:none, p, p");  // rows

        PanelBuilder builder = new PanelBuilder( layout );
        CellConstraints constraints = new CellConstraints();

        builder.add( remainingSequenceAttributes, constraints.xy( 1, 2 ) );
        builder.add( prepareLeftRightButtonPanel(), constraints.xy( 2, 2 ) );
        builder.add( selectedSequenceAttributes, constraints.xy( 3, 2 ) );
        builder.add( prepareUpDownButtonPanel(), constraints.xy( 4, 2 ) );
        
        // The separator and the checkbox panel both span all four columns.
        builder.addSeparator(UI_TEXT.getString("sequenceStatusIcons"), constraints.xyw(1,3,4));
        
        builder.add(prepareEnableIconsPanel(), constraints.xyw(1, 4, 4));
        
        return builder.getPanel();
        
    }

    private JPanel prepareLeftRightButtonPanel()
    {
        left.setIcon (new ImageIcon (
            ProductionImageLoader.getImage ( "LeftArrow" )));
        right.setIcon (new ImageIcon (
            ProductionImageLoader.getImage ( "RightArrow" )));
        left.addActionListener (new ActionListener ()
        {
            public void actionPerformed (ActionEvent e)
            {
                // The left arrow moves the selected entry of the selected list back to the end of
                // the remaining list; removeSequenceAttribute returns null when nothing is
                // selected, and in that case nothing is added.
                String attribute = selectedSequenceAttributes.removeSequenceAttribute ();
                if( attribute != null )
                    remainingSequenceAttributes.addSequenceAttribute (attribute);
            }
        });
        right.addActionListener (new ActionListener ()
        {
            public void actionPerformed (ActionEvent e)
            {
                // The right arrow is the mirror move and appends to the end of the selected list.
                String attribute = remainingSequenceAttributes.removeSequenceAttribute ();
                if( attribute != null )
                    selectedSequenceAttributes.addSequenceAttribute (attribute);
            }
        });

        // One column; the two buttons sit in rows 2 and 4 below a 15dlu gap with 3dlu between
        // them, and the last row grows to take leftover height.
        FormLayout layout = new FormLayout (
                "fill:pref:none", // columns
                "bottom:15dlu:none,bottom:pref:none,bottom:3dlu:none,bottom:pref:none,"
                +"bottom:10dlu:grow");  // rows

        PanelBuilder builder = new PanelBuilder( layout );
        CellConstraints constraints = new CellConstraints();
        builder.add( right, constraints.xy( 1, 2 ) );
        builder.add( left, constraints.xy( 1, 4 ) );

        JPanel panel = builder.getPanel ();
        // Matches the outer background, which the constructor set before calling buildPanel.
        panel.setBackground (getBackground ());

        return panel;
    }

    private JPanel prepareUpDownButtonPanel()
    {
        up.setIcon (new ImageIcon (
          ProductionImageLoader.getImage ( "UpArrow" )));
        down.setIcon (new ImageIcon (
          ProductionImageLoader.getImage ( "DownArrow" )));
        up.addActionListener (new ActionListener ()
        {
            public void actionPerformed (ActionEvent e)
            {
                // Reordering applies only to the selected list, whose order is what gets saved.
                selectedSequenceAttributes.moveUp();
            }
        });
        down.addActionListener (new ActionListener ()
        {
            public void actionPerformed (ActionEvent e)
            {
                selectedSequenceAttributes.moveDown();
            }
        });

        FormLayout layout = new FormLayout (
                "fill:pref:none", // columns
                "bottom:15dlu:none,bottom:pref:none,bottom:3dlu:none,bottom:pref:none,"
                +"bottom:10dlu:grow");  // rows

        PanelBuilder builder = new PanelBuilder( layout );
        CellConstraints constraints = new CellConstraints();
        builder.add( up, constraints.xy( 1, 2 ) );
        builder.add( down, constraints.xy( 1, 4 ) );

        JPanel panel = builder.getPanel ();
        panel.setBackground (getBackground ());

        return panel;
    }
    
    private CmsPanel prepareEnableIconsPanel() {
		// Assigned here rather than at its declaration, so the field stays null until buildPanel
		// has run.
		chkEnableStatusIcons = new CmsCheckBox(UI_TEXT.getString("enableStatusIcons"));
		
		CmsPanel enableIcons = new CmsPanel();
		
		// 5dlu margins on either side of a growing middle column.
		FormLayout layout = new FormLayout(
				"5dlu, p:grow, 5dlu", // columns
				"p"); // rows
		
		PanelBuilder builder = new PanelBuilder(enableIcons, layout);
		CellConstraints constraints = new CellConstraints();
		
		builder.add(chkEnableStatusIcons, constraints.xy(2, 1));
		
		return enableIcons;
	}

    /**
     * Initialize the values for display
     */
    private void init()
    {
        // Node chosen by this class's package; any other class in the same package that calls
        // userNodeForPackage gets the same node.
        prefs = Preferences.userNodeForPackage( getClass() );
        // Without a stored value, the selected list holds only Part Number.
        String selectedAttributes = prefs.get (plugin + SELECTED_PREF_NAME, defaultSelection);
        String remainingAttributes;
        // The default remaining list depends on the plugin; any plugin other than the two
        // schedulers starts with no names.
        if (plugin.equals (SelectorFactory.SCHEDULER) ) {
            remainingAttributes = defaultRemainingWorkOrder;
        } else if (plugin.equals (SelectorFactory.REPETITIVE_SCHEDULER) ) {
            remainingAttributes = defaultRemainingRepetitive;
        } else {
            remainingAttributes = "";
        }

        // A stored value, when present, replaces the plugin default entirely; the checks below can
        // only add names to it.
        String storeSequenceAttributes  = prefs.get (plugin + REMAINING_PREF_NAME,remainingAttributes);

        //Add missing options for seq info in the pref panel:
        //an option that is neither selected nor remaining is appended to the remaining options
        if(!selectedAttributes.contains( TOOL_ID ) && !storeSequenceAttributes.contains( TOOL_ID )){
        	// Each check runs String.contains on both joined strings and appends a name only when
        	// neither string mentions it, so names absent from a stored value are still offered;
        	// Quantity Remaining is appended together with Tool ID and has no check of its own.
        	// Example: for a plugin with no defaults, the string becomes ",Quantity Remaining,Tool
        	// ID" and then gains the later names, and assignPreference drops the leading empty
        	// entry.
        	storeSequenceAttributes +=QUANTITY_REMAINING_AND_TOOL_ID;
        }
        if(!selectedAttributes.contains(TOOL_ID_2) && !storeSequenceAttributes.contains( TOOL_ID_2 )) {
        	storeSequenceAttributes+= ","+TOOL_ID_2;
        }
        //Add tool ID3 and 4
        if(!selectedAttributes.contains(TOOL_ID_3) && !storeSequenceAttributes.contains(TOOL_ID_3)) {
        	storeSequenceAttributes+= ","+TOOL_ID_3;
        }
        if(!selectedAttributes.contains(TOOL_ID_4) && !storeSequenceAttributes.contains(TOOL_ID_4)) {
        	storeSequenceAttributes+= ","+TOOL_ID_4;
        }
        //Add quantity complete
        if(!selectedAttributes.contains(QUANTITY_COMPLETE) && !storeSequenceAttributes.contains(QUANTITY_COMPLETE)) {
        	storeSequenceAttributes+= ","+QUANTITY_COMPLETE;
        }
        if(!selectedAttributes.contains(PART_DESCRIPTION) && !storeSequenceAttributes.contains(PART_DESCRIPTION)) {
            storeSequenceAttributes+= ","+PART_DESCRIPTION;
        }
        if(!selectedAttributes.contains("Purchase Order Number") && !storeSequenceAttributes.contains("Purchase Order Number")) {
            storeSequenceAttributes+= PURCHASE_ORDER_NUMBER;
        }
        
        // Both lists are parsed before the panels are filled; setAttributes gives each panel its
        // own copy, so edits made in the UI leave selection and remaining unchanged until store
        // runs.
        assignPreference ( selectedAttributes, selection );
        assignPreference ( storeSequenceAttributes, remaining );
        remainingSequenceAttributes.setAttributes (remaining);
        remainingSequenceAttributes.setBorder (BorderFactory.createTitledBorder (
                "Remaining Sequence Attributes"
        ));
        selectedSequenceAttributes.setAttributes (selection);
        selectedSequenceAttributes.setBorder (BorderFactory.createTitledBorder (
                "Selected Sequence Attributes"
        ));
        // Must come after setBorder, since it casts both borders to TitledBorder.
        setSequenceAttributePanelSize ();
        
		// Icons are enabled when the stored value equals "1" and when nothing is stored; store
		// writes "1" or "0".
		prefEnableStatusIcons = prefs.get(plugin + ENABLE_STATUS_ICONS_PREF_NAME, "1").equals("1");
		// The checkbox update is handed to EDTRunner; it relies on chkEnableStatusIcons, which
		// buildPanel has already created.
		new EDTRunner() {
			@Override
			public void action() {
				chkEnableStatusIcons.setSelected(prefEnableStatusIcons);
			}
		}.doAction();
        
    }

    private void setSequenceAttributePanelSize()
    {
        // Both lists get one common preferred size so the columns line up: the taller of the two
        // heights, and the widest of the two list widths and the two border title widths plus 10
        // pixels. Example: list widths 120 and 140 with title widths 180 and 170 give a width of
        // 190.
        int height = Math.max (
                        remainingSequenceAttributes.getPreferredSize ().height,
              selectedSequenceAttributes.getPreferredSize ().height
            );

        int width = Math.max( Math.max( Math.max( remainingSequenceAttributes.getPreferredSize ().width,
                                             selectedSequenceAttributes.getPreferredSize ().width),
                                   ((TitledBorder)remainingSequenceAttributes.getBorder ()).
                                           getMinimumSize (remainingSequenceAttributes).width),
                             ((TitledBorder)selectedSequenceAttributes.getBorder ()).
                                   getMinimumSize (selectedSequenceAttributes).width );
        width += 10;

        Dimension newSize = new Dimension ( width, height );
        selectedSequenceAttributes.setPreferredSize ( newSize );
        remainingSequenceAttributes.setPreferredSize ( newSize );
    }

    /**
     * Assigns the preference values to the list
     * @param preference
     * @param list
     */
    private void assignPreference(String preference, ArrayList<String> list)
    {
        // Clearing first means a null preference leaves the list empty instead of keeping old
        // names.
        list.clear();
        if ( preference == null )
             return;

        // Empty pieces are skipped, so leading or doubled commas leave no blank entries: ",A,,B"
        // gives [A, B].
        String[] values = preference.split (",");

        for (int i = 0; i < values.length; i++)
        {
            if ( values[i].length() > 0 )
                list.add (values[i]);
        }
    }

    /**
     * Stores the values in the user preferences
     * @throws java.util.prefs.BackingStoreException
     */
    public void store() throws BackingStoreException
    {
        // Copies the panels into selection and remaining first, so the saved strings and the
        // listener notification both reflect what is on screen.
        fill ();
        prefs.put (plugin + SELECTED_PREF_NAME, buildPreferenceString ( selection ));
        prefs.put (plugin + REMAINING_PREF_NAME, buildPreferenceString ( remaining ));
		// The flag is updated before the notification, so listeners and any later cancel see the
		// saved state.
		prefEnableStatusIcons = chkEnableStatusIcons.isSelected();
		prefs.put (plugin + ENABLE_STATUS_ICONS_PREF_NAME, prefEnableStatusIcons ? "1" : "0");

        // Each registered DescriptionModeListener receives the selection list and the icon flag.
        DescriptionModeListener [] listeners = listenerList.getListeners (DescriptionModeListener.class);
        for (int i = 0; i < listeners.length; i++)
            listeners[i].descriptionModeChanged ( selection, prefEnableStatusIcons );
    }

    /**
     * Restores the stored values in the display.
     */
    public void cancel()
    {
        // Puts back the lists from the last init or store, discarding any moves made since;
        // setAttributes copies them, so the lists themselves stay intact.
        selectedSequenceAttributes.setAttributes (selection);
        remainingSequenceAttributes.setAttributes (remaining);
        chkEnableStatusIcons.setSelected(prefEnableStatusIcons);
    }

    /**
     * Gets the full list of attributes from the panels
     */
    private void fill()
    {
        // Rebuilds both lists from the panels' current contents.
        fillSelection ();
        fillRemaining ();
    }

    /**
     * Fills the selection list
     */
    private void fillSelection()
    {
        selection.clear ();
        for (int i = 0; i < selectedSequenceAttributes.getAttributeCount (); i++)
        {
            selection.add (selectedSequenceAttributes.getAttribute (i));
        }
    }

    /**
     * Fills the remaining items list
     */
    private void fillRemaining()
    {
        remaining.clear ();
        for (int i = 0; i < remainingSequenceAttributes.getAttributeCount (); i++)
        {
            remaining.add (remainingSequenceAttributes.getAttribute (i));
        }
    }

    /**
     * Builds the preference string from the list
     * @param list
     * @return the comma separated values
     */
    private String buildPreferenceString(ArrayList<String> list)
    {
        // Adds a comma only between names, never before the first: [A, B] gives "A,B", and an
        // empty list gives a string with no names, which assignPreference reads back as an empty
        // list.
        String preference = "";
        for (int i = 0; i < list.size (); i++)
        {
            if ( preference.length() != 0 )
                preference += ",";
            preference += list.get (i);
        }

        return preference;
    }

    public void addDescriptionModeListener (DescriptionModeListener listener)
	{
        // A new listener is called at once with the current selection and icon flag, so it needs
        // no separate initial query.
        listenerList.add (DescriptionModeListener.class, listener);
        listener.descriptionModeChanged (selection, prefEnableStatusIcons);
	}

    public void removeDescriptionModeListener (DescriptionModeListener listener)
	{
		// Removed listeners get no further notifications from store.
		listenerList.remove (DescriptionModeListener.class, listener);
	}
}
