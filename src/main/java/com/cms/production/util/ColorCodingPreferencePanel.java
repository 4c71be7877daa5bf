/*
 * Lets the user choose between two work order color coding modes with radio buttons, each shown
 * above a color legend. The choice is stored in the java.util.prefs user node for this package,
 * under a key prefixed with the plugin name. store reads the buttons, writes the preference and
 * notifies every ColorCodingModeListener. cancel puts the buttons back to the last loaded or
 * stored mode. A listener that is added is told the current mode at once. The constructor must
 * build the buttons before init selects one.
 */
package com.cms.production.util;

import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.production.ProductionRB;
import com.cms.production.models.ColorCodingModeListener;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ResourceBundle;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ColorCodingPreferencePanel extends CmsPanel {

    /**
     * Persisted as its decimal string, "0", and passed to listeners as is.
     */
    public static final int WO_NUMBER_DEPENDENT = 0;

    /**
     * Persisted as "1".
     */
    public static final int STATE_DEPENDENT = 1;

    /**
     * Holds the last loaded or stored mode; it only changes from the buttons inside store.
     */
    private int selection = 0;

    private JRadioButton b1 = null;

    private JRadioButton b2 = null;

    /**
     * Prefixed with the plugin name so each plugin keeps its own value.
     */
    private final static String PREF_NAME = "WorkOrderColorCoding"; //$NON-NLS-1$

    /**
     * Set in init; store would fail if called before init.
     */
    private Preferences prefs;

    private String plugin;

    private ResourceBundle uiText = null;

    public ColorCodingPreferencePanel(Color bgColor, String plugin) {
        super();
        this.plugin = plugin;
        this.uiText = ProductionRB.getBundle(); //$NON-NLS-1$
        setBackground(bgColor);
        buildPanel();
        // Must follow buildPanel, because initSelection selects b1 or b2.
        init();
    }

    private void buildPanel() {
        ButtonGroup bg = new ButtonGroup();

        b1 = new JRadioButton(uiText.getString("workOrderNumberDependent"), true); //$NON-NLS-1$

        b2 = new JRadioButton("Work Order Sequence State Dependent", false); //$NON-NLS-1$
        
        // Must come after both buttons are created, since it sets their backgrounds.
        setBackgroundColor(getBackground());

        // The group keeps the two buttons mutually exclusive.
        bg.add(b1);
        bg.add(b2);

        // Column 2 is a 5dlu indent; the buttons span columns 2 to 3 and the legends sit in column
        // 3, so each legend is indented under its button.
        FormLayout layout = new FormLayout("left:3dlu:none,left:5dlu:none,fill:pref:none,left:3dlu:none",
                "bottom:5dlu:none,fill:pref:none,bottom:3dlu:none,fill:pref:none,bottom:5dlu:none," + "fill:pref:none,bottom:3dlu:none,fill:pref:none,bottom:5dlu:none"); //$NON-NLS-1$
        PanelBuilder builder = new PanelBuilder(this, layout);
        CellConstraints cc = new CellConstraints();

        builder.add(b1, cc.xyw(2, 2, 2));

        JPanel colorPanel0 = buildColorLegendPanelOp0(getBackground());
        builder.add(colorPanel0, cc.xy(3, 4));

        builder.add(b2, cc.xyw(2, 6, 2));
        
        JPanel colorPanel1 = buildColorLegendPanelOp1(getBackground());

        builder.add(colorPanel1, cc.xy(3, 8));

        // The builder was given this panel, so the titled border frames the whole preference
        // panel.
        builder.getPanel().setBorder(BorderFactory.createTitledBorder(uiText.getString("workOrderColorCoding"))); //$NON-NLS-1$
    }

    private void setBackgroundColor(Color bg) {
        //set background for the radio buttons
        b1.setBackground(bg);
        b2.setBackground(bg);
    }

    private void init() {
        //now read the backing pref
        prefs = Preferences.userNodeForPackage(this.getClass());
        // A missing key defaults to "0". A stored non-number makes parseInt throw
        // NumberFormatException. Any other number leaves b1 selected as built.
        selection = Integer.parseInt(prefs.get(this.plugin + ColorCodingPreferencePanel.PREF_NAME,
                String.valueOf(ColorCodingPreferencePanel.WO_NUMBER_DEPENDENT)));
        initSelection();
    }

    /**
     * If neither button is selected, the previous mode is kept.
     */
    private void setSelection() {
        if (b1.isSelected()) {
            selection = ColorCodingPreferencePanel.WO_NUMBER_DEPENDENT;
        } else if (b2.isSelected()) {
            selection = ColorCodingPreferencePanel.STATE_DEPENDENT;
        }
    }

    /**
     * Selecting one button deselects the other through the ButtonGroup.
     */
    private void initSelection() {
        if (selection == ColorCodingPreferencePanel.WO_NUMBER_DEPENDENT) {
            b1.setSelected(true);
        } else if (selection == ColorCodingPreferencePanel.STATE_DEPENDENT) {
            b2.setSelected(true);
        }
    }

    /**
     * Listeners get the mode just written, even when it did not change.
     */
    public void store() throws BackingStoreException {
        setSelection();
        prefs.put(this.plugin + ColorCodingPreferencePanel.PREF_NAME, String.valueOf(selection));
        ColorCodingModeListener[] listeners = listenerList.getListeners(ColorCodingModeListener.class);
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].colorCodingModeUpdate(selection);
        }
    }

    /**
     * Discards unsaved clicks by reselecting the button for the last loaded or stored mode.
     */
    public void cancel() {
        initSelection();
    }

    public void addColorCodingModeListener(ColorCodingModeListener listener) {
        listenerList.add(ColorCodingModeListener.class, listener);
        // The new listener is called right away so it starts in sync with the current mode.
        listener.colorCodingModeUpdate(selection);
    }

    public void removeColorCodingModeListener(ColorCodingModeListener listener) {
        listenerList.remove(ColorCodingModeListener.class, listener);
    }

    /**
     * Legend for mode 0: two red swatches, one for the selected sequence border and one for the
     * selected work order font.
     */
    private JPanel buildColorLegendPanelOp0(Color bg) {
        Dimension minimumSize = new Dimension(20, 20);

        FormLayout layout = new FormLayout("left:7dlu:none,fill:pref:none,left:10dlu:none,fill:pref:none,left:7dlu:none", //column
                "bottom:5dlu:none,fill:pref:none,bottom:5dlu:none,fill:pref:none,bottom:5dlu:none"); //row
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();

        CmsLabel l1 = new CmsLabel(); 
        // Opacity is needed for a label's background color to be painted.
        l1.setOpaque(true);
        l1.setBackground(CmsUIDefaults.getColorRed());
        l1.setPreferredSize(minimumSize);
        l1.setBorder(BorderFactory.createLoweredBevelBorder());
        builder.add(l1, cc.xy(2, 2));
        builder.addLabel(uiText.getString("selectedSequenceBorderColor"), cc.xy(4, 2)); //$NON-NLS-1$

        CmsLabel l2 = new CmsLabel(); 
        l2.setOpaque(true);
        l2.setBackground(CmsUIDefaults.getColorRed());
        l2.setPreferredSize(minimumSize);
        l2.setBorder(BorderFactory.createLoweredBevelBorder());
        builder.add(l2, cc.xy(2, 4));
        builder.addLabel(uiText.getString("selectedWorkOrderFontColor"), cc.xy(4, 4)); //$NON-NLS-1$

        JPanel thePanel = builder.getPanel();
        thePanel.setBackground(bg);
        // An empty title still draws the frame around the legend.
        thePanel.setBorder(BorderFactory.createTitledBorder("")); //$NON-NLS-1$

        return thePanel;
    }
    
    /**
     * Legend for mode 1: red for overdue, green for completed on time, and yellow for the selected
     * sequence border and the selected work order font.
     */
    private JPanel buildColorLegendPanelOp1(Color bg) {
        Dimension minimumSize = new Dimension(20, 20);
        
        CmsLabel l1 = new CmsLabel(); 
        l1.setOpaque(true);
        l1.setPreferredSize(minimumSize);
        l1.setBackground(CmsUIDefaults.getColorRed());
        l1.setBorder(BorderFactory.createLoweredBevelBorder());
        
        CmsLabel l4 = new CmsLabel();
        l4.setOpaque(true);
        l4.setPreferredSize(minimumSize);
        l4.setBackground(CmsUIDefaults.getColorGreen());
        l4.setBorder(BorderFactory.createLoweredBevelBorder());
        
        FormLayout layout = new FormLayout("left:7dlu:none,fill:pref:none,left:10dlu:none,fill:pref:none,left:7dlu:none", //column
                "bottom:5dlu:none,fill:pref:none,bottom:5dlu:none,fill:pref:none,bottom:5dlu:none,fill:pref:none,bottom:5dlu:none,fill:pref:none,bottom:5dlu:none"); //row
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();
        
        // Starts at 2 and steps by 2, so the swatches land in pref rows 2, 4, 6 and 8, skipping
        // the gap rows.
        int i = 2;
        builder.add(l1, cc.xy(2, i));
        builder.addLabel(uiText.getString("overdueWorkOrderSequence"), cc.xy(4, i)); //$NON-NLS-1$
        i = i + 2;
        
        builder.add(l4, cc.xy(2, i));
        builder.addLabel(uiText.getString("completedOnTimeWorkOrderSequence"), cc.xy(4, i)); //$NON-NLS-1$
        i = i + 2;

        
        CmsLabel l2 = new CmsLabel();
        l2.setOpaque(true);
        l2.setBackground(CmsUIDefaults.getColorYellow());
        l2.setPreferredSize(minimumSize);
        l2.setBorder(BorderFactory.createLoweredBevelBorder());
        builder.add(l2, cc.xy(2, i));
        builder.addLabel(uiText.getString("selectedSequenceBorderColor"), cc.xy(4, i)); //$NON-NLS-1$
        i = i + 2;
        
        CmsLabel l3 = new CmsLabel();
        l3.setOpaque(true);
        l3.setBackground(CmsUIDefaults.getColorYellow());
        l3.setPreferredSize(minimumSize);
        l3.setBorder(BorderFactory.createLoweredBevelBorder());
        builder.add(l3, cc.xy(2, i));
        builder.addLabel(uiText.getString("selectedWorkOrderFontColor"), cc.xy(4, i)); //$NON-NLS-1$
        
        
        
        JPanel thePanel = builder.getPanel();
        thePanel.setBackground(bg);
        thePanel.setBorder(BorderFactory.createTitledBorder("")); //$NON-NLS-1$

        return thePanel;
    }

}
